/*
 * Shows a full-width image popup built from a SendBookInfo. Tapping the image records a click
 * trace and, for a logged-in user, opens either the answer-book screen or the answer result
 * depending on answerStatus. The info sits in a static field set by newInstance, so every instance
 * shares it and it outlives any one dialog. The fragment listens on EventBus from onCreate to
 * onDestroy; a successful LoginEvent refetches the popup data and updates answerStatus in place,
 * so a user who logs in from the popup is routed by the fresh status on the next tap. Every
 * dismissal posts event 119.
 */
package com.alvalia.kt.ktandroid.widget.homedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.allenliu.versionchecklib.utils.UpdateEventPublisher;
import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.answerbook.AnswerBookActivity;
import com.alvalia.kt.ktandroid.aui.answerbook.AnswerRltActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.sendbook.SendBookInfo;
import com.alvalia.kt.ktandroid.task.sendbookpopup.GetSendBookPopupTask;
import com.alvalia.kt.ktandroid.task.sendbookpopup.SendBookPopupResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeSendBookDialog extends DialogFragment {
    /**
     * Static, so a later newInstance call replaces the info seen by any earlier instance still on
     * screen.
     */
    static SendBookInfo sendBookInfo;

    public static HomeSendBookDialog newInstance(SendBookInfo info) {
        HomeSendBookDialog dialog = new HomeSendBookDialog();
        sendBookInfo = info;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_home_popup, container, false);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        // A tap on the content area dismisses the popup just like the close button;
        // dismissAllowingStateLoss lets this happen even after the host has saved its state.
        view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        ImageView popupImg = (ImageView) view.findViewById(R.id.iv_popup);
        ViewGroup.LayoutParams params = popupImg.getLayoutParams();
        // The image is sized from the screen, not from the layout; see getWidth and getHeight for
        // the numbers.
        params.height = getHeight();
        params.width = getWidth();
        popupImg.setLayoutParams(params);
        // Without info or an image URL no load is started and the view keeps what the layout gives
        // it.
        if (sendBookInfo != null && !TextUtils.isEmpty(sendBookInfo.answerImageUrl)) {
            ImageLoader.loadImage(getActivity(), sendBookInfo.answerImageUrl, R.drawable.default_pic_630_800, popupImg);
        }
        popupImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TraceRecorder.getInstance(getContext()).tracePopupClick("1", "", "0", "4");
                // A logged-out user goes to login and the popup stays open, so once the login
                // event has refreshed answerStatus the same image can be tapped again.
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                if (sendBookInfo != null) {
                    // Status 0 opens the answer book, any other value opens the result screen;
                    // with null info the popup is dismissed without navigating.
                    if (sendBookInfo.answerStatus == 0) {
                        AnswerBookActivity.start(getActivity());
                    } else {
                        AnswerRltActivity.startAnswerRlt((Context) getActivity());
                    }
                }
                HomeSendBookDialog.this.dismissAllowingStateLoss();
            }
        });
        // The show trace is recorded each time the view is created, not once per dialog.
        TraceRecorder.getInstance(getContext()).tracePopupShow("1", "4");
        return view;
    }

    @Subscribe
    public void LoginNotification(LoginEvent event) {
        // Only login events with code 0 trigger a refetch.
        if (event.code == 0) {
            getSendBookInfo();
        }
    }

    public void getSendBookInfo() {
        new GetSendBookPopupTask(getActivity(), new TaskListener<SendBookPopupResult>() {
            @Override
            public void onTaskComplete(TaskListener<SendBookPopupResult> listener, SendBookPopupResult result, Exception e) {
                // A null result leaves the stored status as it was.
                if (result == null) {
                    return;
                }
                // The status is copied only when the response carries an image URL and shared info
                // exists; otherwise the old status stays.
                if (result.isSuccess() && result.data != null && result.data.information != null &&
                        !TextUtils.isEmpty(result.data.information.answerImageUrl) && sendBookInfo != null) {
                    sendBookInfo.answerStatus = result.data.information.answerStatus;
                }
            }

            @Override
            public void onTaskStart(TaskListener<SendBookPopupResult> listener) {

            }

            @Override
            public void onCancel() {

            }
        }, SendBookPopupResult.class).execute();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.HomePopUpStyle);
        // Registering here and unregistering in onDestroy keeps the subscription for the whole
        // fragment life, including times when the view is gone.
        EventBus.getDefault().register(this);
    }

    private int getHeight() {
        // Keeps a fixed 1:1.27 aspect; if the screen is 1080 px wide and dp2px(30.0) returns 90,
        // the width is 900 and the height is (int) 1143.0 = 1143.
        return (int) (getWidth() * 1.27);
    }

    private int getWidth() {
        // Screen width minus a 30 dp margin on each side.
        return ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30.0) * 2;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posts event 119 on every dismissal, whichever path closed the popup.
        UpdateEventPublisher.postEvent(119);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
