/*
 * Shows the customer-service, feedback and share rows of the personal page. setDataAndShow fills
 * the tip texts and colours from the server data and stores the activity that the share dialog
 * needs, so it must be called before a share tap. Taps pass a rapid-click filter first. Feedback
 * and customer service need a logged-in user and open the login screen otherwise; share needs no
 * login. Each tap path reports the view to the auto-track helper.
 */
package com.alvalia.kt.ktandroid.widget.mine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.feedback.FeedbackActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.my.newmine.MineChoseInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.media.UMImage;

/**
 * 我的页-联系客服、意见反馈、分享
 */
public class MyClientFeedbackView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout rl_personal_item_service, rl_personal_item_opinion_, rl_personal_item_share;
    /**
     * Set only by setDataAndShow; the share dialog is shown on it.
     */
    private FragmentActivity activity;
    private TextView tv_personal_center_opinion,tv_personal_center_service;
    public MyClientFeedbackView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MyClientFeedbackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyClientFeedbackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setDataAndShow(MineChoseInfo data, FragmentActivity mActivity) {
        // With no data or no tipsInfo, the layout's default texts stay in place, but the activity
        // is still stored below.
        if (data != null&&data.tipsInfo != null){
            tv_personal_center_service.setText(data.tipsInfo.contactCustomerTips);
            // Color.parseColor throws on a string it cannot parse. Catching it keeps the new text
            // with its previous colour.
            try {
                tv_personal_center_service.setTextColor(Color.parseColor(data.tipsInfo.contactCustomerTipsColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_personal_center_opinion.setText(data.tipsInfo.feedbackTips);
            try {
                tv_personal_center_opinion.setTextColor(Color.parseColor(data.tipsInfo.feedbackTipsColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Assigned whatever the data, so sharing works even when no tips were given.
        activity = mActivity;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_personal_center_client_feedback, this, true);
        rl_personal_item_service = view.findViewById(R.id.rl_personal_item_service);
        // All three rows route to this view's onClick, which branches on the view id.
        rl_personal_item_service.setOnClickListener(this);
        rl_personal_item_opinion_ = view.findViewById(R.id.rl_personal_item_opinion_);
        rl_personal_item_opinion_.setOnClickListener(this);
        rl_personal_item_share = view.findViewById(R.id.rl_personal_item_share);
        rl_personal_item_share.setOnClickListener(this);
        tv_personal_center_opinion = view.findViewById(R.id.tv_personal_center_opinion);
        tv_personal_center_service = view.findViewById(R.id.tv_personal_center_service);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Rapid repeats are dropped but still reported to the auto-track helper.
        if(ClickFilter.isRapidClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int i = v.getId();
        if (i == R.id.rl_personal_item_opinion_) {
            // A logged-out user is sent to login and no feedback event is logged; the view click
            // is still reported.
            if (!UserInfoUtil.isLoggedIn()) {
                LoginHelper.startLogin(getContext(), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            FeedbackActivity.launch(getContext(), null);
            SensorsEventTracker.trackMyPageOperateClick("意见反馈",
                    UserInfoUtil.getAudioVipStatus(),UserInfoUtil.getVipStatus());
        } else if (i == R.id.rl_personal_item_service) {
            // Same login gate as feedback, applied before opening the customer-service web page.
            if (!UserInfoUtil.isLoggedIn()) {
                LoginHelper.startLogin(getContext(), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            WebViewActivity.launch(getContext(), ApiPaths.CUSTOMER_SERVICE_URL, "联系客服");
            SensorsEventTracker.trackMyPageOperateClick("联系客服入口",
                    UserInfoUtil.getAudioVipStatus(),UserInfoUtil.getVipStatus());
        } else if (i == R.id.rl_personal_item_share) {
            // Sharing has no login check.
            shareApp();
            SensorsEventTracker.trackMyPageOperateClick("分享晨光",
                    UserInfoUtil.getAudioVipStatus(),UserInfoUtil.getVipStatus());
        }
        // Reached by every handled row and by any other id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    // 分享应用
    private void shareApp() {
        // Builds web share content with a fixed title, text, the share URL and the app icon. The
        // dialog offers only copy-type items and uses the URL as its title.
        String url = ApiPaths.SHARE_APP_URL;

        WebShareContent webShareContent = new WebShareContent("晨光阅读",
                "听千本好书，帮你快速完成自我蜕变，阅读绽放人生",
                url,
                new UMImage(getContext(), R.drawable.ic_share));

        ShareNewDialog shareNewDialog = new ShareNewDialog.ShareDialogBuilder(webShareContent)
                .setShareItems(ShareItems.getCopyOnlyShareItems())
                .setTitle(url).build();
        shareNewDialog.showDialog(activity);
    }
}
