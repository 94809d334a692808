package com.alvalia.kt.ktandroid;

/**
 * State of the main page shared between its tabs: the selected tab, the header theme set by the
 * home channel and whether the floating audio bar is shown.
 */
public class AppStateHolder {

    private static final AppStateHolder INSTANCE = new AppStateHolder();

    /** False only once the user has closed the bar; the last played item shows until then. */
    public boolean floatVisible = true;
    public boolean pageTracked;

    private int currentTab;
    private boolean homeColumnSelected;
    /** 0: plain header, 1: coloured header, 2 and above: header image. */
    private int themeType;
    private String backgroundImage;
    /** Hex colour without "#". */
    private String backgroundColor = "FFFFFF";

    public static AppStateHolder getInstance() {
        return INSTANCE;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getCurrentIndex() {
        return currentTab;
    }

    public void setHomeColumnSelected(boolean homeColumnSelected) {
        this.homeColumnSelected = homeColumnSelected;
    }

    public int getThemeType() {
        return themeType;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getHeaderType() {
        return themeType;
    }

    public String getHeaderImage() {
        return backgroundImage;
    }

    public String getHeaderColor() {
        return backgroundColor;
    }
}
