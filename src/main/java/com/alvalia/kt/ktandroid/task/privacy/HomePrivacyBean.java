/*
 * App-side model of the home privacy popup. transResult2Bean in HomePrivacyResult fills content,
 * popupVersion and type. The two display flags are never set there, so they start at 0 and false.
 */
package com.alvalia.kt.ktandroid.task.privacy;

import java.util.List;

public class HomePrivacyBean {

    public static final int EVERY_STATRT_APP = 1;
    public static final int EVERY_DAY_STATRT = 2;
    public static final int INSTALL_APP = 3;
    public static final int UPGRADE_APP = 4;
    public static final int DILOG_VERSION = 5;
    //是否需要显示弹框
    private int showDialogFlag = 0;
    //是否显示过弹框
    private boolean isShowDialog = false;

    private String content;
    private int popupVersion;
    /**
     * Null when the reply had no type list. Otherwise it is a separate copy, so changing it leaves
     * the parsed reply unchanged.
     */
    private List<Integer> type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPopupVersion() {
        return popupVersion;
    }

    public void setPopupVersion(int popupVersion) {
        this.popupVersion = popupVersion;
    }

    public List<Integer> getType() {
        return type;
    }

    public void setType(List<Integer> type) {
        this.type = type;
    }

    public int getShowDialogFlag() {
        return showDialogFlag;
    }

    public void setShowDialogFlag(int showDialogFlag) {
        this.showDialogFlag = showDialogFlag;
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }
}
