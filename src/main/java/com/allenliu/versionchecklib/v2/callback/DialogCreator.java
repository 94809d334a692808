/*
 * Lets the caller build the version dialog; DownloadBuilder passes in the host Activity and then
 * wires the commit view and cancel handling itself.
 */
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UpdateInfo;

/**
 * 自定义升级对话框。对话框中 id 为 versionchecklib_version_dialog_commit 的控件点击后开始下载
 */
public interface DialogCreator {

    Dialog createDialog(Context context, UpdateInfo updateInfo);
}
