/*
 * Shows the help-and-feedback screen with two tappable rows: the contact row opens an in-app web
 * page and the feedback row opens the feedback screen. initViews runs after super.onCreate so that
 * findViewById can find both rows.
 */
package com.alvalia.kt.ktandroid.aui.helpforfeedback;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.config.ApiConfig;
import com.alvalia.kt.ktandroid.aui.feedback.FeedbackActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

public class HelpForFeedbackActivity extends BaseActivity{
    @Override
    protected int getContentView() {
        return R.layout.activity_help_for_feedback;
    }

    @Override
    protected CharSequence getTitleText() {
        return "帮助反馈";
    }

    LinearLayout contactServerLl;
    LinearLayout feedbackLl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        contactServerLl = findViewById(R.id.contact_server_ll);
        feedbackLl = findViewById(R.id.feed_back_ll);
        contactServerLl.setOnClickListener(view -> openContactServer(view));
        feedbackLl.setOnClickListener(view -> openFeedback(view));
    }

    private void openContactServer(View view){
        // The page address is the configured base URL plus the fixed path /app/custom, and the
        // title means contact customer service.
        WebViewActivity.launch(this, ApiConfig.BASE_URL+"/app/custom","联系客服");
    }

    private void openFeedback(View view){
        FeedbackActivity.launch(this,null);
    }

}
