/*
 * Exposes fields inherited from QuickStartBean through getters only. It adds no fields or setters,
 * so its values come only from how the parent fields were filled.
 */
package com.alvalia.kt.ktandroid.task.homelistenmember;

import com.alvalia.kt.ktandroid.task.home.QuickStartBean;

/**
 * 快捷入口（金刚位）的一项：QuickStartBean 的字段，以 getter 读取
 */
public class QuickStart extends QuickStartBean {

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMarkText() {
        return markText;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipTarget() {
        return skipTarget;
    }
}
