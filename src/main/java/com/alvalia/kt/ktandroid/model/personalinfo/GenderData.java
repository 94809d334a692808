/*
 * Mutable option pair. toString returns sexName unchanged, so it is null until setSexName runs,
 * and sex is stored as text rather than a number.
 */
package com.alvalia.kt.ktandroid.model.personalinfo;

/**
 * 性别选项：sex 为提交的值（1 男，2 女，0 未知），sexName 为显示的文字
 */
public class GenderData {

    private String sex;
    private String sexName;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSexName() {
        return sexName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    /**
     * 选择器按 toString 显示选项
     */
    @Override
    public String toString() {
        return sexName;
    }
}
