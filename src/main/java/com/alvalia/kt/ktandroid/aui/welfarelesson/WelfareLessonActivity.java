/*
 * Shows the welfare screen: a tab header above a container with one fragment per tab. The start
 * tab comes from an optional "index" extra, defaulting to 1. Header taps call goChange, which
 * hides every tab fragment and then shows the chosen one. Each fragment is created the first time
 * its tab is opened and is found again later by a tag equal to its index.
 */
package com.alvalia.kt.ktandroid.aui.welfarelesson;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

public class WelfareLessonActivity extends BaseActivity implements WelfareHeaderView.OnChangeClickListener {
    public static final String WELFARE_COURSE = "welfarecourse";
    public static final String WELFARE_AUDIOBOOK = "welfareaudiobook";
    public static final String WELFARE_EBOOK = "welfareebook";
    public static final String WELFARE_GIFT = "welfaregift";
    private WelfareHeaderView headerView;
    // Fragment tags, one per tab index
    String[] tabs = {"1","2","3","4"};
    /**
     * Tab to open on start; it defaults to 1 and is overwritten from the launch intent.
     */
    private int currentIndex = 1;

    public static void launch(Context context) {
        Intent intent = new Intent(context, WelfareLessonActivity.class);
        if (context instanceof Application) {
            // An Application context has no task of its own, so a new task is required to start
            // the activity from it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context,int index) {
        Intent intent = new Intent(context, WelfareLessonActivity.class);
        // Read back in onCreate; the value is expected to be from 1 to 4.
        intent.putExtra("index",index);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override protected int getContentView() {
        return R.layout.activity_welfare_lesson;
    }

    @Override protected CharSequence getTitleText() {
        return "我的福利";
    }

    @Override public boolean needMusicBar() {
        return true;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent()!=null){
            // Returns 1 when the intent has no "index" extra.
            currentIndex = getIntent().getIntExtra("index",1);
        }
        initView();
        // The header starts with tab 1 painted, so only a different start tab needs the extra
        // selectTab call.
        if (currentIndex!=1){
            goChange(currentIndex);
            headerView.selectTab(currentIndex);
        }else{
            goChange(1);
        }

    }

    private void initView() {
        headerView = findViewById(R.id.head_view);
        headerView.setChangeClickListener(this);
    }

    @Override protected void onResume() {
        super.onResume();
    }

    /**
     * Example: the first call with 4 hides any existing fragments, finds no tag "4", creates the
     * gift fragment and adds it under tag "4"; a later call with 4 shows that same instance again.
     * commitAllowingStateLoss lets the switch commit even after the state is saved, at the cost of
     * it being lost on restore.
     */
    @Override public void goChange(int index) {
        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        Fragment fragment =
                getSupportFragmentManager().findFragmentByTag(index+"");
        if (fragment == null) {
            switch (index) {
                case 1:
                    fragment = new WelfareCourseFragment();
                    break;
                case 2:
                    fragment = new WelfareAudioBookFragment();
                    break;
                case 3:
                    fragment = new WelfareEBookFragment();
                    break;
                case 4:
                    fragment = new WelfareGiftFragment();
                    break;
            }
            transaction.add(R.id.fl_contain, fragment, index+"");
        }else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        // Tags here match the index+"" tags used in goChange, so every added tab fragment is
        // hidden.
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment =
                    getSupportFragmentManager().findFragmentByTag(tabs[i]);
            if (fragment != null){
                transaction.hide(fragment);
            }
        }

    }
}
