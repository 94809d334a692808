/*
 * ActionSheetDialog calls this with the tapped row's item after the sheet closes.
 */
package com.alvalia.kt.ktandroid.photo.listener;

import com.alvalia.kt.ktandroid.photo.widget.ActionSheetItem;

/**
 * 底部选项弹框的点击回调
 */
public interface ActionSheetListener {

    void onItemClick(ActionSheetItem item);
}
