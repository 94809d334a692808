/*
 * Read-only bottom-bar result: the tab list and zip URL getters return null until filled, and each
 * TabBarBean holds only a public name.
 */
package com.alvalia.kt.ktandroid.model.home.bean;

import java.util.List;

/**
 * 自定义底部栏：各 tab 的名称与动画压缩包地址
 */
public class BottomBarResult {

    private List<TabBarBean> tabBars;
    private String zipUrl;

    public List<TabBarBean> getTabBars() {
        return tabBars;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public static class TabBarBean {
        public String name;
    }
}
