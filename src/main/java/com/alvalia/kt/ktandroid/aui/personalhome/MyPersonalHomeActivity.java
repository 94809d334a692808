/*
 * Shows the signed-in user's own profile page: nickname, avatar, signature, a sex tag and an age
 * label derived from the birthday, all read from UserInfoUtil. initView binds the views and click
 * handlers once, then calls refreshInfo. refreshInfo runs again whenever a MyPersonalInfoEvent
 * arrives, so edits made on another screen show up here. Header taps open the follow or fans list,
 * open the edit screen or close the page, and each click is then reported to the analytics helper.
 */
package com.alvalia.kt.ktandroid.aui.personalhome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.followandfans.FollowAndFansActivity;
import com.alvalia.kt.ktandroid.aui.personalinfo.PersonalInformationActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.MyPersonalInfoEvent;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;

public class MyPersonalHomeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout hotLayout;
    private LinearLayout fansLayout;
    private LinearLayout followLayout;
    /*头像*/
    private ImageView avatarView;
    /*昵称*/
    private TextView nicknameView;
    /*性别*/
    private ImageView sexView;
    /*性别*/
    private LinearLayout sexTagLayout;
    /*年代*/
    private TextView timeShowView;
    /*个性签名*/
    private TextView signatureView;
    /*分割线*/
    private View lineView;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_personal_home;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_person_info_edit).setOnClickListener(this);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        sexView = findViewById(R.id.iv_sex);
        sexTagLayout = findViewById(R.id.ll_sex_tag);
        timeShowView = findViewById(R.id.tv_time_show);
        signatureView = findViewById(R.id.tv_signature);
        lineView = findViewById(R.id.line);
        hotLayout = (LinearLayout) findViewById(R.id.ln_activity_my_personal_home_hot);
        fansLayout = (LinearLayout) findViewById(R.id.ln_activity_my_personal_home_fans);
        followLayout = (LinearLayout) findViewById(R.id.ln_activity_my_personal_home_follow);
        hotLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        // Runs only after all the views above are bound, since refreshInfo writes into them.
        refreshInfo();

    }


    /**
     * Reads each value afresh from UserInfoUtil on every call and keeps no state of its own, so it
     * can simply be rerun after an update.
     */
    private void refreshInfo(){
        //昵称
        nicknameView.setText(UserInfoUtil.getNickName());
        //时代
        String timeShow = formatAge(UserInfoUtil.getBirthday());
        //个性签名
        signatureView.setText(UserInfoUtil.getSignature());
        //性别------------------------------------------
        switch(UserInfoUtil.getSex()){
            // Sex 0 hides the whole tag layout. A value other than 0, 1 or 2 matches no case and
            // leaves the tag as it was.
            case 0:
                sexTagLayout.setVisibility(View.GONE);
                break;
            case 1:
                // The divider view is hidden when there is no age text.
                if(TextUtils.isEmpty(timeShow)) lineView.setVisibility(View.GONE);
                sexView.setImageDrawable(getResources().getDrawable(R.drawable.icon_person_man_tag));
                sexTagLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                if(TextUtils.isEmpty(timeShow)) lineView.setVisibility(View.GONE);
                sexView.setImageDrawable(getResources().getDrawable(R.drawable.icon_person_girl_tag));
                sexTagLayout.setVisibility(View.VISIBLE);
                break;
        }
        //时代
        timeShowView.setText(timeShow);
        //头像
        ImageLoaderUtils.loadWithPlaceholder(getActivity(), UserInfoUtil.getAvatar(),
                avatarView, R.drawable.default_head_pic_200_200);
    }


    /**
     * 格式化年代
     */
    private String formatAge(String birthday) {
        String result = "";
        // A null, empty or shorter-than-four birthday gives an empty string, which leaves the age
        // label blank and, for sex 1 or 2, hides the divider.
        if (TextUtils.isEmpty(birthday) || birthday.length() < 4) return result;
        // Uses the third character as the decade digit. For example, "1995-03-12" gives '9' and so
        // "90后". The rest of the string is never checked.
        char c = birthday.charAt(2);
        result = c + "0后";
        return result;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch ((v.getId())) {
            // The hot row is clickable but does nothing beyond the analytics report at the end.
            case R.id.ln_activity_my_personal_home_hot:
                break;
            case R.id.ln_activity_my_personal_home_follow:
                //关注列表
                FollowAndFansActivity.launch(this,String.valueOf(UserInfoUtil.getUid()),0);
                break;
            case R.id.ln_activity_my_personal_home_fans:
                //粉丝列表
                FollowAndFansActivity.launch(this,String.valueOf(UserInfoUtil.getUid()),2);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_person_info_edit:
                startActivity(new Intent(this, PersonalInformationActivity.class));
                break;
            default:
                break;
        }
        // Runs after every branch, including finish, so every click is reported.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Subscribe
    public void updateInfomation(MyPersonalInfoEvent event){
        refreshInfo();
    }
}
