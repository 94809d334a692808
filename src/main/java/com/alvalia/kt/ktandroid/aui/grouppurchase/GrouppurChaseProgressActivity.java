/*
 * Shows the progress of one group purchase: a countdown, how many have joined and how many are
 * still needed, a progress bar and a product card. An invite button shares the group. onCreate
 * binds views, reads the type, activity id and config id from the intent, sets listeners, then
 * starts GrouppurChaseInfoTask with the two ids. A successful result is stored in groupInfo and
 * drawn by showInfo. The share dialog reads groupInfo, so inviting does nothing until data
 * arrives, and when the countdown ends the screen closes.
 */
package com.alvalia.kt.ktandroid.aui.grouppurchase;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoBean;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoResult;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoTask;
import com.alvalia.kt.ktandroid.widget.grouppurchase.GrouppurChaseCountDownView;
import com.alvalia.kt.ktandroid.widget.grouppurchase.GrouppurChaseProgressCardView;
import com.alvalia.kt.ktandroid.widget.grouppurchase.GrouppurChaseProgressView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.media.UMImage;

public class GrouppurChaseProgressActivity extends BaseActivity {

    /**
     * Product types passed as the GrouppurChaseType extra and handed to the progress card; a
     * missing extra falls back to course.
     */
    public static final int TYPE_COUSER = 1; // 课程
    public static final int TYPE_AUDIO_BOOK = 2;// 有声书
    public static final int TYPE_EBOOK = 3;// 电子书

    private int    groupType;
    /**
     * getStringExtra replaces these defaults and returns null when the extra is absent.
     */
    private String activityId = "";
    private String configId   = "";
    private GrouppurChaseCountDownView    countDownView;
    private TextView                      successNumView;
    private TextView                      needNumView;
    private GrouppurChaseProgressView     progressView;
    private GrouppurChaseProgressCardView progressCardView;
    private TextView                      inviteButton;

    /**
     * Null until the info request succeeds; failure or cancel leaves it null.
     */
    private GrouppurChaseInfoBean
            groupInfo;

    @Override
    protected int getContentView() {
        return R.layout.activity_grouppurchase_progress;
    }

    @Override
    protected CharSequence getTitleText() {
        return "拼团进度";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound before listeners are set and before loading, since both use them.
        bindViews();

        setListeners();

        loadInfo();
    }

    private void bindViews() {
        countDownView = findViewById(R.id.gc_countdown);
        successNumView = findViewById(R.id.tv_success_peoplenum);
        needNumView = findViewById(R.id.tv_need_peoplenum);
        progressView = findViewById(R.id.gc_prosses_view);
        progressCardView = findViewById(R.id.gc_gtouppurchase_info);
        inviteButton = findViewById(R.id.tv_invitation_grouppurchase);

        Intent intent = getIntent();
        groupType = intent.getIntExtra("GrouppurChaseType", TYPE_COUSER);
        activityId = intent.getStringExtra("Id");
        configId = intent.getStringExtra("configId");

    }

    private void setListeners() {
        // Ending the countdown closes the page; the countdown only starts once info has loaded in
        // showInfo.
        countDownView.setCountDownListenner(new GrouppurChaseCountDownView.CountDownListenner() {
            @Override
            public void CountDownEnd() {
                finish();
            }
        });
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showShareDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showInfo(GrouppurChaseInfoBean data) {
        // The time is set before startTime, so the countdown runs from the loaded remaining time.
        countDownView.setCountDownTime(data.getLeftTime());
        countDownView.startTime();
        // Appending "" turns the count into text; a bare int passed to setText would be read as a
        // string resource id.
        successNumView.setText(data.getSuccessPeopleNum() + "");
        needNumView.setText(data.getLeftPeopleNum() + "");
        progressView.setData(data);
        // The card is set up for the product type before its data is filled in.
        progressCardView.initView(groupType);
        progressCardView.SetInfoData(data);
    }

    private void showShareDialog() {
        // There is nothing to share until info has loaded.
        if (groupInfo == null) return;
        String needNum = groupInfo.getLeftPeopleNum() + "";
        String curPrice = StringUtils.formatCents(groupInfo.getSalePrice());
        String title = groupInfo.getLessonTitle();

        // For example, configId c1 and activityId a9 give SHARE_BASE_URL followed by
        // c1/group_buy/a9.
        String shareUrl = ApiPaths.SHARE_BASE_URL + configId + "/" + "group_buy/" + activityId;
        // With 2 seats left, the title reads 【仅剩2个名额】我用, then the formatted price, then 元拼了, then
        // the lesson title in 《》.
        String shareTitle = "【仅剩" + needNum + "个名额】我用" + curPrice + "元拼了《" + title + "》";
        WebShareContent shareContent = new WebShareContent(shareTitle, groupInfo.getLessonDesc()
                , shareUrl, new UMImage(this, groupInfo.getLessonImgUrl()));

        new ShareNewDialog
                .ShareDialogBuilder(shareContent)
                .setShareItems(ShareItems.getShareItemsByCode("1")) //分享内容类型代码
                .build()
                .showDialog(this);
    }

    private void loadInfo() {
        // The request carries activityId and configId exactly as read from the intent.
        new GrouppurChaseInfoTask(this, new TaskListener<GrouppurChaseInfoResult>() {
            @Override
            public void onTaskStart(TaskListener<GrouppurChaseInfoResult> listener) {
                getViewHelper().showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<GrouppurChaseInfoResult> listener, GrouppurChaseInfoResult result, Exception e) {
                handleInfoResult(listener, result, e);
            }

            public void handleInfoResult(TaskListener<GrouppurChaseInfoResult> listener, GrouppurChaseInfoResult result, Exception e) {
                // Loading is hidden on every completion. Only a successful result updates the
                // page, so on failure the countdown never starts and the page stays open without
                // data.
                getViewHelper().hideLoading();
                if (result != null && result.isSuccess()) {
                    groupInfo = result.transResult2Bean();
                    showInfo(groupInfo);
                }
            }


            @Override
            public void onCancel() {
                // Cancel also hides the loading view shown in onTaskStart.
                getViewHelper().hideLoading();
            }
        }, GrouppurChaseInfoResult.class, activityId, configId).execute();
    }

    /**
     * 页面启动方法
     *
     * @param context 上下文
     */
    public static void launch(Context context, int grouppurChaseType, String activityId, String configId) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GrouppurChaseProgressActivity.class);
        intent.putExtra("GrouppurChaseType", grouppurChaseType);
        intent.putExtra("Id", activityId);
        intent.putExtra("configId", configId);
        // An application context has no task to join, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // an activity from it.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and hands teardown to the countdown view started in showInfo.
        countDownView.onDestroy();
    }
}
