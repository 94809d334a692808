/*
 * path starts as an empty string, so it is null only if null is assigned.
 */
package com.alvalia.kt.ktandroid.model.web;

public class MiniProgramInfo {

    /**
     * 需要跳转的小程序的path页面
     */
    public String path = "";

}
