/*
 * Holds reader layout defaults as mutable static fields shared across the process, so a change
 * made in one place is seen by every later reader of them; statusBarHeight is computed once
 * through StatusBarUtil when the class is first loaded.
 */
package com.alvalia.kt.ktandroid.epub;

import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;

/**
 * 阅读器配置
 */
public class EpubSettings {
    /**
     * 正文文字大小
     */
    public static int titleTextSize = 18;

    /**
     * Starts equal to titleTextSize above, both 18.
     */
    public static int textSize = 18;

    /**
     * 行间距
     */
    public static int marginTop = 30;


    /**
     * 段间距
     */
    public static int marginBottom = 30;

    /**
     * 默认动画延迟时间
     */
    public static float lineSpacingRatio = 0.5f;

    /**
     * The default is twice lineSpacingRatio above, 1.0 against 0.5.
     */
    public static float paragraphSpacingRatio = 1.0f;

    /**
     * 默认String之间的间隔
     */
    public static int marginLeft = 30;

    /**
     * 状态栏高度
     */
    public static int statusBarHeight = StatusBarUtil.getStatusBarHeight();

    /**
     * 标题大小
     */
    public static int fontSizeOption1 = 14;

    /**
     * Together with fontSizeOption1 above, the nine options step by one from 14 to 22.
     */
    public static int fontSizeOption2 = 15;

    public static int fontSizeOption3 = 16;

    public static int fontSizeOption4 = 17;

    public static int fontSizeOption5 = 18;

    public static int fontSizeOption6 = 19;

    public static int fontSizeOption7 = 20;

    public static int fontSizeOption8 = 21;

    public static int fontSizeOption9 = 22;


    /**
     * Empty by default, so no font file path is set here.
     */
    public static String fontPath = "";


}
