/*
 * Debug screen whose buttons each record one tracking event with fixed sample arguments, so events
 * can be triggered by hand through EventReporter and EventTraceManager. ButterKnife binds the
 * views and routes clicks from three id groups to three handlers. Some bound ids have no case in
 * their handler's switch, and taps on those do nothing. The delete_all button clears the stored
 * events instead of adding one.
 */
package com.alvalia.kt.ktandroid.aui.testtrace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

import java.util.HashMap;

public class TestTraceActivity extends BaseActivity {

    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.active)
    TextView active;
    @BindView(R.id.start)
    TextView start;
    @BindView(R.id.use)
    TextView use;
    @BindView(R.id.follow)
    TextView follow;
    @BindView(R.id.unfollow)
    TextView unfollow;
    @BindView(R.id.view)
    TextView view;
    @BindView(R.id.read)
    TextView read;
    @BindView(R.id.praise)
    TextView praise;
    @BindView(R.id.share)
    TextView share;
    @BindView(R.id.comment)
    TextView comment;
    @BindView(R.id.partake)
    TextView partake;
    @BindView(R.id.punch)
    TextView punch;
    @BindView(R.id.play)
    TextView play;
    @BindView(R.id.share_count)
    TextView shareCount;
    @BindView(R.id.punch_finish)
    TextView punchFinish;

    /**
     * Returns 0 instead of a layout id; onCreate sets activity_test_trace itself after
     * super.onCreate.
     */
    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up each required
        // view in it.
        setContentView(R.layout.activity_test_trace);
        ButterKnife.bind(this);
    }

    /**
     * Of these eleven ids, only register, active and comment have a case; start, use, follow,
     * unfollow, view, read, praise and share reach the switch and match nothing.
     */
    @OnClick({R.id.register, R.id.active, R.id.start, R.id.use, R.id.follow, R.id.unfollow, R.id.view, R.id.read, R.id.praise, R.id.share, R.id.comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register:
                EventReporter.getInstance(this).saveRegisterEvent("userid_register");
                break;
            case R.id.active:
                EventReporter.getInstance(this).saveActiveEvent("userid_active", true);
                break;
            case R.id.comment:
                EventReporter.getInstance(this).saveCommentEvent("userid_comment", "signature", "3,7", "TEST");
                break;
        }
    }

    /**
     * Every id in this group has a case, and delete_all is the only one that removes events rather
     * than recording one.
     */
    @OnClick({R.id.partake, R.id.punch, R.id.play, R.id.share_count, R.id.punch_finish, R.id.delete_all})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.partake:
                EventReporter.getInstance(this).savePartakeEvent("userid_partake", "22", "78581");
                break;
            case R.id.punch:
                EventReporter.getInstance(this).savePunchEvent("userid_punch", "2230", "4562", 2, true);
                break;
            case R.id.play:
                EventReporter.getInstance(this).savePlayEvent("userid_play", "785", "0230", true);
                break;
            case R.id.share_count:
                EventReporter.getInstance(this).saveShareCountEvent("userid_share_count", "4551", "876", "weixin");
                break;
            case R.id.punch_finish:
                EventReporter.getInstance(this).savePunchFinishEvent("userid_punch_finish", "0201", "99");
                break;
            case R.id.delete_all:
                EventReporter.getInstance(this).clearEvents();
                break;
        }
    }

    @OnClick({R.id.new_trace})
    public void onViewClickedv3(View view) {
        switch (view.getId()) {
            case R.id.new_trace:
                // Records the same register event as the first handler, then a click through
                // EventTraceManager with a two-entry attribute map, so one tap feeds both tracking
                // paths.
                EventReporter.getInstance(this).saveRegisterEvent("userid_register");

                HashMap<String, String> map = new HashMap<>();
                map.put("key1", "value1");
                map.put("key2", "value2");
                EventTraceManager.getInstance(this).recordClick("eventid", "systemid", map);

                break;
        }
    }

    public static void launch(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so callers must pass an Activity context.
        context.startActivity(new Intent(context, TestTraceActivity.class));
    }
}
