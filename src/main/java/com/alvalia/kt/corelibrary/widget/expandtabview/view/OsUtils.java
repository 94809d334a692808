/*
 * Reports the screen y of the window's visible bottom edge by filling a Rect with the decor view's
 * visible display frame and returning its bottom.
 */
package com.alvalia.kt.corelibrary.widget.expandtabview.view;

import android.app.Activity;
import android.graphics.Rect;

/**
 * 窗口尺寸工具
 */
final class OsUtils {

    private OsUtils() {
    }

    /**
     * 内容区域底边在屏幕上的 y 坐标（不含导航栏与软键盘），可与 getLocationOnScreen 的结果直接相减
     */
    static int getContentHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.bottom;
    }
}
