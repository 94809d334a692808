/*
 * Pair set once by the constructor: with no setters, name and content keep their values for the
 * life of the row.
 */
package com.alvalia.kt.ktandroid.model.setting;

/**
 * 设置页的一行：名称与右侧内容（如版本号、缓存大小）
 */
public class SettingDataItem {

    private String name;
    private String content;

    public SettingDataItem(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
