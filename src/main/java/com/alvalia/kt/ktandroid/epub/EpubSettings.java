package com.alvalia.kt.ktandroid.epub;

import com.alvalia.kt.util.util.StatusBarUtil;

/**
 * 阅读器配置
 */
public class EpubSettings {
    /**
     * 正文文字大小
     */
    public static int defaultTextSize = 18;

    /**
     * Starts equal to defaultTextSize. It is a mutable static, so every reader in the process
     * shares a change to it.
     */
    public static int textSize = 18;

    /**
     * 行间距
     */
    public static int lineSpacing = 30;


    /**
     * 段间距
     */
    public static int paragraphSpacing = 30;

    /**
     * 默认动画延迟时间
     */
    public static float animationDelay = 0.5f;

    /**
     * Shared static like the rest of this class, so a change affects every reader.
     */
    public static float defaultFactor = 1.0f;

    /**
     * 默认String之间的间隔
     */
    public static int textSpacing = 30;

    /**
     * 状态栏高度
     */
    public static int statusBarHeight = StatusBarUtil.getStatusBarHeight();

    /**
     * 标题大小
     */
    public static int titleSizeLevel1 = 14;

    /**
     * Title sizes rise by 1 per level, from 14 at level 1 to 22 at level 9.
     */
    public static int titleSizeLevel2 = 15;

    public static int titleSizeLevel3 = 16;

    public static int titleSizeLevel4 = 17;

    public static int titleSizeLevel5 = 18;

    public static int titleSizeLevel6 = 19;

    public static int titleSizeLevel7 = 20;

    public static int titleSizeLevel8 = 21;

    public static int titleSizeLevel9 = 22;


    public static String currentText = "";


}
