/*
 * Hosts one CalendarFragment in the R.id.fragment container. launch builds the start intent, and
 * onCreate binds views and adds the fragment only on a fresh start, because a recreated activity
 * gets its fragment back from the fragment manager and would otherwise show two copies.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

/**
 * Description: 日历
 */
public class CalendarActivity extends BaseActivity {

    @BindView(R.id.fragment)
    FrameLayout fragment;

    public static void launch(Context ctx) {
        Intent intent = new Intent(ctx, CalendarActivity.class);
        // An Application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK; activity contexts start it without the flag.
        if (ctx instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (savedInstanceState == null) {
            addCalendarFragment();
        }
    }

    private void addCalendarFragment() {
        // The punch info id is fixed at "1" here, and the fragment reads it back from its
        // arguments.
        CalendarFragment fragment = CalendarFragment.newInstance("1");

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment, fragment)
                .commit();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_calendar;
    }

    @Override
    protected CharSequence getTitleText() {
        return "日历测试页面";
    }

}
