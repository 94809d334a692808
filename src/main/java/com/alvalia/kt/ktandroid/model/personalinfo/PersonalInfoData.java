/*
 * Row built with name, hint and content. After that only hint and needAudit change through
 * setters, and needAudit stays false until setNeedAudit marks the row as under review. name is
 * fixed for the life of the row.
 */
package com.alvalia.kt.ktandroid.model.personalinfo;

/**
 * 个人资料页的一行：名称、右侧显示的文字（未填写时为提示语），以及是否在审核中
 */
public class PersonalInfoData {

    private String name;
    private String hint;
    private String content;
    private boolean needAudit;

    public PersonalInfoData(String name, String hint, String content) {
        this.name = name;
        this.hint = hint;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isNeedAudit() {
        return needAudit;
    }

    public void setNeedAudit(boolean needAudit) {
        this.needAudit = needAudit;
    }
}
