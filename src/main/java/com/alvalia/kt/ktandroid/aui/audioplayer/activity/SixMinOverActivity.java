/*
 * Shows a full-screen popup saying the 6-minute trial has ended and offering a membership. launch
 * can stop playback through PlayerController before starting the activity. onCreate reads the
 * MusicModel extra, and initViews then sets fixed texts and styles and records exposure events. In
 * onClick, the commit button opens the membership purchase screen and two close controls dismiss
 * the popup, each path recording a click event and then finishing.
 */
package com.alvalia.kt.ktandroid.aui.audioplayer.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class SixMinOverActivity extends Activity implements View.OnClickListener {

    public static final String MUSIC_MODEL = "MusicModel";

    private ImageView backgroundView;
    private TextView commitView;
    private TextView closeTextView;
    private ImageView closeIconView;
    private TextView notice1View;
    private TextView notice2View;

    private MusicModel musicModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_six_min_over);
        // The window fills the screen with a transparent background, so whatever the layout leaves
        // uncovered shows the screen beneath.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        musicModel = getIntent().getParcelableExtra(MUSIC_MODEL);
        initViews();
    }

    private void initViews() {
        backgroundView = (ImageView) findViewById(R.id.iv_bg);
        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);
        closeIconView = (ImageView) findViewById(R.id.iv_close);
        closeIconView.setOnClickListener(this);
        closeTextView = (TextView) findViewById(R.id.tv_close);
        closeTextView.setOnClickListener(this);
        notice1View = (TextView) findViewById(R.id.tv_notice1);
        notice2View = (TextView) findViewById(R.id.tv_notice2);
        notice2View.setVisibility(View.GONE);
        // The background, notice text, button text and colours are fixed here and do not depend on
        // the model. The second notice stays hidden.
        backgroundView.setImageResource(R.drawable.ic_lb_play_try_over_dlg_bg_vip);
        notice1View.setText("6分钟试听已结束，开通听书会员畅听完整版音频");
        commitView.setBackgroundResource(R.drawable.shape_lb_play_over_dlg_commit_btn_bg_yellow);
        commitView.setText("开通会员");
        commitView.setTextColor(Color.parseColor("#84442D"));
        closeTextView.setVisibility(View.VISIBLE);

        //埋点：弹窗曝光
        if (musicModel != null && musicModel.scInfo != null) {
            SensorsEventTracker.trackPopView("会员专享弹窗", musicModel.scInfo.whaleId, musicModel.articleTitle);
        }
        EventReporter.getInstance(this).savePopWindowEvent("NewAudioBookPlayActivity", "2", "会员专享");

    }

    /**
     * A null context returns before anything else, so playback is left running in that case. Only
     * when shouldRecordPlayerEvent is true is the player stopped before the popup starts. An
     * Application context needs FLAG_ACTIVITY_NEW_TASK because it has no task of its own.
     */
    public static void launch(Context context, int tryType, boolean shouldRecordPlayerEvent, MusicModel musicModel) {
        if (context == null) {
            AppLogger.logErrorAndSave(true, "SixMinOverActivity", "context is null");
            return;
        }
        if (shouldRecordPlayerEvent) {
            PlayerController.stop();
        }
        Intent intent = new Intent(context, SixMinOverActivity.class);
        intent.putExtra(MUSIC_MODEL, musicModel);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == commitView.getId()) {
            // When the model is null, an empty lesson ID is passed.
            VipBuyDetailActivity.launch(this, musicModel != null ? musicModel.lessonId : "", 0);
            //埋点：点击开通会员
            Map param = new HashMap();
            param.put("button_name", commitView.getText().toString());
            EventReporter.getInstance(this).saveCommonClickEvent("SixMinOverActivity", "tsplay_tcblock_button_click", "1", GsonUtils.getGson().toJson(param));
            SensorsEventTracker.trackPopClick(commitView.getText().toString());
            finish();
        } else if (v.getId() == closeIconView.getId()) {
            SensorsEventTracker.trackPopClick("关闭");
            finish();
        } else if (v.getId() == closeTextView.getId()) {
            SensorsEventTracker.trackPopClick(closeTextView.getText().toString());
            finish();
        }
        // This auto-track call runs for every click, including views that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
