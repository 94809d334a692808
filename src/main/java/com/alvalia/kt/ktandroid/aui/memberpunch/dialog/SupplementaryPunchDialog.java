/*
 * Holds the inputs for one make-up punch and shows a ConfirmDialog on show. When canSupplement is
 * false, which includes the no-argument newInstance, only an informational dialog appears.
 * Otherwise, confirming runs MemberPunchSupplementTask for the given punch id and day, and on
 * success the listener is told that one coupon was used.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.dialog;

import androidx.fragment.app.FragmentActivity;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.helper.ActivityUtils;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchSupplementTask;

/**
 * 详情页按钮的补卡确认：有补卡券时确认后用一张券补 supplementDays 这一天，成功后回调；
 * 没有补卡券（无参 newInstance）时只提示无法补卡。
 */
public class SupplementaryPunchDialog {

    public interface OnSupplementListener {
        /**
         * @param count 本次用掉的补卡券张数
         */
        void onSupplement(int count);
    }

    /**
     * Defaults to false, which the no-argument factory relies on.
     */
    private boolean canSupplement;
    /**
     * Body text of the confirm dialog.
     */
    private String tips;
    private String punchInfoId;
    private String supplementDays;
    private OnSupplementListener onSupplementListener;

    /**
     * @param supplementDays 要补卡那一天的时间戳
     */
    public static SupplementaryPunchDialog newInstance(boolean canSupplement, String tips, String punchInfoId, String supplementDays) {
        SupplementaryPunchDialog dialog = new SupplementaryPunchDialog();
        dialog.canSupplement = canSupplement;
        dialog.tips = tips;
        dialog.punchInfoId = punchInfoId;
        dialog.supplementDays = supplementDays;
        return dialog;
    }

    /**
     * 没有补卡券
     */
    public static SupplementaryPunchDialog newInstance() {
        return new SupplementaryPunchDialog();
    }

    public void setOnSupplementListener(OnSupplementListener listener) {
        this.onSupplementListener = listener;
    }

    public void show(FragmentActivity activity) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        // Informational path only; nothing is submitted.
        if (!canSupplement) {
            new ConfirmDialog(activity).showConfirm(false, "使用补卡券", "没有补卡券了，无法补卡~", "确定", null);
            return;
        }
        // The cancel button has no action; only the confirm button submits.
        new ConfirmDialog(activity).showCancelAndConfirm(true, "使用补卡券", tips, "取消", "确定补卡",
                null, v -> submitSupplement(activity));
    }

    private void submitSupplement(FragmentActivity activity) {
        new MemberPunchSupplementTask(activity, punchInfoId, supplementDays, new TaskListenerAdapter<HttpResult>() {
            @Override
            public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception exception) {
                // Success needs a non-null result whose isSuccess is true; the count reported is
                // always 1.
                if (result != null && result.isSuccess()) {
                    ToastUtil.show(activity, "补卡成功");
                    if (onSupplementListener != null) {
                        onSupplementListener.onSupplement(1);
                    }
                } else if (result != null && result.getMessage() != null) {
                    ToastUtil.show(activity, result.getMessage());
                } else {
                    ToastUtil.show(activity, "补卡失败，请检查网络");
                }
            }
        }, HttpResult.class).execute();
    }
}
