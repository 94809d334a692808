// Stand-in for the Umeng share SDK (not served by any registry): lets the app's code run; shares nothing.
package com.umeng.socialize;

public class Config {
    private static final int MINI_RELEASE = 0;
    private static final int MINI_PREVIEW = 2;
    private static int miniType = MINI_RELEASE;

    public static void setMiniPreView() {
        miniType = MINI_PREVIEW;
    }

    public static int getMINITYPE() {
        return miniType;
    }
}
