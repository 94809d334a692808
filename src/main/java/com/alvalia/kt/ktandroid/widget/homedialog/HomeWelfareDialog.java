/*
 * Shows a gift popup whose image comes from a WelfareModel, and routes taps either to
 * WelfareActivity or to login. The model and host activity come in through newInstance as plain
 * fields. The EventBus subscription lasts from onCreateView to onDestroyView. During that time a
 * successful LoginEvent triggers refreshHomeWelfare, which fetches the gift switch from the
 * server. It then either dismisses the popup when the gift was already received or swaps in the
 * new model and reloads the image. Every dismissal posts event 119.
 */
package com.alvalia.kt.ktandroid.widget.homedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.allenliu.versionchecklib.utils.UpdateEventPublisher;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.welfare.WelfareActivity;
import com.alvalia.kt.ktandroid.aui.welfare.WelfareModel;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.task.newusergiftbag.GetNewUserGiftSwitchResult;
import com.alvalia.kt.ktandroid.task.newusergiftbag.GetNewUserGiftSwitchTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWelfareDialog extends DialogFragment {
    /**
     * Current gift state, replaced by refreshHomeWelfare and read at tap time, so a refresh
     * changes what the next tap does.
     */
    private WelfareModel model;
    /**
     * Host activity used for image loading and for starting the welfare and login screens, in
     * place of getActivity().
     */
    private BaseActivity baseActivity;
    private ImageView popIv, closeIv;


    public static HomeWelfareDialog newInstance(WelfareModel model, BaseActivity baseActivity) {
        HomeWelfareDialog fragment = new HomeWelfareDialog();
        fragment.model = model;
        fragment.baseActivity = baseActivity;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroyView, so login events arrive only while the
        // view exists; a recreated view registers again.
        EventBus.getDefault().register(HomeWelfareDialog.this);

        View view = inflater.inflate(R.layout.dialog_home_welfare, container, false);
        initViews(view);
        showAndRefreshViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(HomeWelfareDialog.this);

    }

    /**
     * MAIN thread mode makes refreshHomeWelfare start from the UI thread wherever the event was
     * posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(LoginEvent event) {
        if (event.code == 0) {
            refreshHomeWelfare();
        }
    }


    public void refreshHomeWelfare() {
        new GetNewUserGiftSwitchTask(getContext(), new TaskListener<GetNewUserGiftSwitchResult>() {
            @Override
            public void onTaskStart(TaskListener<GetNewUserGiftSwitchResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<GetNewUserGiftSwitchResult> listener, GetNewUserGiftSwitchResult result, Exception e) {
                // A null or failed result shows the network error toast when a context is still
                // attached and keeps the current model and image.
                if (null == result || !result.isSuccess()) {
                    Context context = getContext();
                    if (context != null) {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.network_error_tips));
                    }
                    return;
                }

                WelfareModel welfareModel = result.transResult2Model();
                // An already-received gift closes the popup with a toast; new or old welfare
                // replaces the model and redraws, and any other status leaves the dialog
                // unchanged.
                if (welfareModel.getStatus() == WelfareModel.WelfareStatus.HAD_RECEIVE) {
                    ToastUtil.showToast(getContext(), "你已经领过礼包啦～");
                    HomeWelfareDialog.this.dismissAllowingStateLoss();
                } else if (welfareModel.getStatus() == WelfareModel.WelfareStatus.NEW_WELFARE || welfareModel.getStatus() == WelfareModel.WelfareStatus.OLD_WELFARE) {
                    HomeWelfareDialog.this.model = welfareModel;
                    showAndRefreshViews();
                }
            }

            @Override
            public void onCancel() {
                ToastUtil.showToast(getContext(), getContext().getResources().getString(R.string.network_error_tips));
            }
        }, GetNewUserGiftSwitchResult.class).execute();
    }

    private void initViews(View view) {
        popIv = (ImageView) view.findViewById(R.id.iv_popup);
        closeIv = (ImageView) view.findViewById(R.id.iv_close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeWelfareDialog.this.dismissAllowingStateLoss();
            }
        });

        // The image size comes from the screen width rather than the layout, so the layout's own
        // size for it is overridden.
        ViewGroup.LayoutParams params = popIv.getLayoutParams();
        params.height = getHeight();
        params.width = getWidth();
        popIv.setLayoutParams(params);
        popIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to login with the popup left open, and the login event
                // then refreshes the model.
                if (UserInfoUtil.isLogin()) {
                    // A logged-in tap does nothing unless an activity is attached and the model is
                    // new or old welfare, so a null model or any other status ignores taps.
                    if (getActivity() != null && model != null
                            && (model.getStatus() == WelfareModel.WelfareStatus.NEW_WELFARE || model.getStatus() == WelfareModel.WelfareStatus.OLD_WELFARE)) {
                        SDKEventUtil.onEvent(getActivity(), "popWindowOnTapped", "welfare");
                        WelfareActivity.start(baseActivity);
                        HomeWelfareDialog.this.dismissAllowingStateLoss();
                    }
                } else {
                    //进入登录页面
                    WxLoginActivity.launch(baseActivity, false);
                }
            }
        });
    }

    private int getHeight() {
        // Square image: with a 1080 px wide screen and dp2px(30.0) returning 90, both sides are
        // 900 px.
        return getWidth() * 1;
    }


    private int getWidth() {
        return ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30.0) * 2;
    }


    private void showAndRefreshViews() {
        // With no model no load is started, so the image view keeps what the layout gives it.
        if (model != null) {
            ImageLoader.loadRoundImage(baseActivity, model.getImageUrl(), R.drawable.default_pic_630_800, 20, popIv);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.HomePopUpStyle);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posts event 119 on every dismissal, including the one triggered by an already-received
        // gift.
        UpdateEventPublisher.postEvent(119);
    }
}
