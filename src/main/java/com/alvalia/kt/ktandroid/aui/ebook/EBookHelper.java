/*
 * Static helpers for the e-book reader screen. They check chapter-end data to decide whether a
 * page turn is allowed and which part of the book is showing, hide the menu and system bars, and
 * run the phone-binding popup flow. In that flow, checkBindPopups runs a BindPopupsTask. When the
 * result asks for a popup, showBindPopup either records a popup click event for VIP users or shows
 * a confirm dialog that opens BindPhoneActivity. The class has no fields, so nothing is kept
 * between calls.
 */
package com.alvalia.kt.ktandroid.aui.ebook;

import android.view.View;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.PopWindowClickArgs;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SimpleTaskListener;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.aui.ebook.widget.EBookMenuLayout;
import com.alvalia.kt.ktandroid.aui.login.BindPhoneActivity;
import com.alvalia.kt.ktandroid.epub.cache.ChapterEndData;
import com.alvalia.kt.ktandroid.epub.view2.PageView;
import com.alvalia.kt.ktandroid.helper.SystemUiHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.common.BindPopupsResult;
import com.alvalia.kt.ktandroid.task.common.BindPopupsTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EBookHelper {

    /**
     * True only when firstLockedChapter is -1 or currentChapterIndex is below it, and the page is neither page 1
     * at progress 0 nor the last page (pageInChapter == chapterPageCount) at progress chapterCount - 1. For example,
     * with chapterCount 10, progress 9 on its last page gives false.
     */
    public static boolean canTurnPage(ChapterEndData end) {
        // The lock test comes first, so a chapter at or after the first locked one gives false
        // even on a middle page.
        if (end.firstLockedChapter == -1
                || end.currentChapterIndex < end.firstLockedChapter) {
            // This test rules out only the very first page of the book.
            if (!(end.currentChapterIndex == 0 && end.pageInChapter == 1)) {
                if (!(end.currentChapterIndex == end.chapterCount - 1 && end.pageInChapter == end.chapterPageCount)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 隐藏底部菜单栏和顶部导航栏
     */
    public static void dismissMenu(EBookMenuLayout ebookMenuLayout, PageView pageView, SystemUiHelper systemUiHelper) {
        // The readerConfig flag is cleared only when a menu layout is passed. The system UI is
        // hidden on its own, even when the layout is null.
        if (null != ebookMenuLayout) {
            ebookMenuLayout.hideMenu();//隐藏菜单
            if (null != pageView && null != pageView.readerConfig) {
                pageView.readerConfig.isChecked = false;
            }
        }
        // 隐藏虚拟按键
        if (null != systemUiHelper) {
            systemUiHelper.hideSystemUi();
        }
    }

    /**
     * 展示阅读器弹窗
     */
    public static void checkBindPopups(ActNovel activity) {
        // The listener is created inline so that it can capture the activity. onFailed is empty,
        // so a failed request shows nothing.
        new BindPopupsTask(activity, new SimpleTaskListener() {
            @Override
            public void onSucceed(HttpResult result) {
                // The cast works because BindPopupsResult.class is passed to the task as its
                // result type.
                handleResult((BindPopupsResult) result);
            }

            @Override
            public void onFailed(String error) {

            }

            public void handleResult(BindPopupsResult result) {
                // A null result, a failed result or shouldPopUps() being false all end here with
                // no popup.
                if (null != result && result.isSuccess() && result.shouldPopUps()) {
                    showBindPopup(result, activity);
                }
            }
        }, BindPopupsResult.class).execute();
    }

    /**
     * 展示绑定弹窗
     */
    public static void showBindPopup(BindPopupsResult result, ActNovel activity) {
        // VIP users never see the dialog. For them, only a click event is saved, and only when the
        // popup id is non-null.
        if (UserInfoUtil.isVip()) {
            // getData() and getInformation() must both be non-null here, since they are read
            // without a check.
            if (null != result.getData().getInformation().getPopupId()) {
                PopWindowClickArgs popWindowClickArgs = new PopWindowClickArgs();
                // pod joins id and type with a colon, so popup id 12 and type 3 give "12:3".
                popWindowClickArgs.pod = result.getData().getInformation().getPopupId() + ":" +
                        result.getData().getInformation().getPopupType();
                popWindowClickArgs.ote = "0";
                // The event is filed under the ActNovel page name, with the event name
                // "popWindowClick", type "3" and the args serialized to JSON.
                EventReporter.getInstance(activity).saveCommonClickEvent(ActNovel.class.getSimpleName(),
                        "popWindowClick",
                        "3",
                        GsonUtils.getGson().toJson(popWindowClickArgs));
            }
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            // Only the confirm button has a listener, since null is passed for the cancel action.
            confirmDialog.showCancelAndConfirm(false, "您的账号未绑定手机号", "为了保障您的账号安全，请立即绑定。", "暂不绑定", "立即绑定", null, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    BindPhoneActivity.launch(activity, 1);
                    // The click is reported to the Sensors analytics helper after the bind screen
                    // is launched.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 当前进度页面的状态
     *
     */
    public static int getPagePosition(ChapterEndData chapterEndData) {

        // Returns 1 at progress 0, 2 at progress chapterCount - 1, and 3 otherwise. With chapterCount 1
        // both of the first cases match and 1 wins.
        if (chapterEndData.currentChapterIndex == 0) {
            // 第一章
            return 1;
        } else if (chapterEndData.currentChapterIndex == chapterEndData.chapterCount - 1) {
            // 最后一章
            return 2;
        }

        // Every chapter strictly between the first and the last falls through to 3.
        return 3;
    }
}
