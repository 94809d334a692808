/*
 * Not a dialog subclass: it holds the punch id and the current reminder settings and builds a new
 * TimePickerDialog on each show. Picking a time saves state 1 with that time as "HH:mm". When the
 * reminder is on, an extra neutral button saves state 0 with the existing time. saveRemind posts
 * to the server; only on success does it replace the held settings and pass the new bean to the
 * listener, so a later show opens at the saved time.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.dialog;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.helper.ActivityUtils;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.MemberPunchDetailApi;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchDetailHeadBean;

import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 每日打卡提醒：选时间开启提醒，已开启时可关闭。保存成功后把新的提醒设置交给 OnSuccessListener。
 */
public class PunchRemindDialog {

    /**
     * Used when no time is saved; parseTime falls back to the same 20:00.
     */
    private static final String DEFAULT_REMIND_TIME = "20:00";

    public interface OnSuccessListener {
        void onSuccess(MemberPunchDetailHeadBean.RemindInfoBean info);
    }

    private String punchInfoId;
    /**
     * May be null, in which case the reminder counts as off and the picker opens at the default
     * time.
     */
    private MemberPunchDetailHeadBean.RemindInfoBean remindInfo;
    private OnSuccessListener onSuccessListener;

    public static PunchRemindDialog newInstance(String punchInfoId, MemberPunchDetailHeadBean.RemindInfoBean remindInfo) {
        PunchRemindDialog dialog = new PunchRemindDialog();
        dialog.punchInfoId = punchInfoId;
        dialog.remindInfo = remindInfo;
        return dialog;
    }

    public void setOnSuccessListener(OnSuccessListener listener) {
        this.onSuccessListener = listener;
    }

    public void show(FragmentActivity activity) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        // Only state 1 counts as on.
        boolean remindOn = remindInfo != null && remindInfo.remindState == 1;
        String time = remindInfo != null && remindInfo.remindTime != null ? remindInfo.remindTime : DEFAULT_REMIND_TIME;
        int[] hourMinute = parseTime(time);
        TimePickerDialog dialog = new TimePickerDialog(activity,
                (view, hourOfDay, minute) -> saveRemind(activity, 1, String.format(Locale.US, "%02d:%02d", hourOfDay, minute)),
                hourMinute[0], hourMinute[1], true);
        dialog.setTitle(remindOn ? "每日" + time + "提醒打卡" : "设置每日打卡提醒");
        if (remindOn) {
            // Turning the reminder off sends the current time unchanged, with state 0.
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "关闭提醒", (d, which) -> saveRemind(activity, 0, time));
        }
        dialog.show();
    }

    /**
     * "HH:mm" 转为时、分；格式不对时用默认的 20:00
     */
    private static int[] parseTime(String time) {
        try {
            // Only the first two parts are read, so "7:30:00" gives 7 and 30. "730" has a single
            // part, throws, and falls back to the default.
            String[] parts = time.split(":");
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            // Out-of-range values such as "24:00" also fall through to the default.
            if (hour >= 0 && hour < 24 && minute >= 0 && minute < 60) {
                return new int[]{hour, minute};
            }
        } catch (RuntimeException e) {
            // 用默认时间
        }
        return new int[]{20, 0};
    }

    private void saveRemind(FragmentActivity activity, int remindState, String remindTime) {
        // The request runs on the io scheduler and its result arrives on the main thread.
        RequestUtil.getInstance().create(MemberPunchDetailApi.class)
                .setRemind(punchInfoId, remindState, remindTime)
                .compose(RxStreamHelper.<SDResponse<Object>>processGlobalError(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Built from the values that were sent, not from the response body.
                    MemberPunchDetailHeadBean.RemindInfoBean info = new MemberPunchDetailHeadBean.RemindInfoBean();
                    info.remindState = remindState;
                    info.remindTime = remindTime;
                    remindInfo = info;
                    ToastUtil.show(activity, remindState == 1 ? "已开启每日" + remindTime + "打卡提醒" : "已关闭打卡提醒");
                    if (onSuccessListener != null) {
                        onSuccessListener.onSuccess(info);
                    }
                }, throwable -> ToastUtil.show(activity, throwable.getMessage()));
    }
}
