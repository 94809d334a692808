/*
 * Shows the user's group purchases in three tabs: course, audio book and e-book, each a
 * MyGrouppurChaseFragment for types 1, 2 and 3. initViews builds the pager with a header bound to
 * it. loadJumpType then asks the server which tab to open and switches to it. Until that answer
 * arrives, or if it fails, the first tab stays selected.
 */
package com.alvalia.kt.ktandroid.aui.grouppurchase;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.grouppurchase.MyGrouppurChaseJumpTypeResult;
import com.alvalia.kt.ktandroid.task.grouppurchase.MyGrouppurChaseJumpTypeTask;
import com.alvalia.kt.ktandroid.widget.grouppurchase.GrouppurChaseHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的拼团
 */
public class MyGrouppurChaseActivity extends BaseActivity {

    private ViewPager               viewPager;
    private GrouppurChaseHeadView   headView;
    /**
     * fragments and titles are parallel lists: one index is one tab's page and its title, so both
     * must be added in the same order and stay the same length.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String>   titles    = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_myregiment;
    }

    @Override
    protected CharSequence getTitleText() {
        return "我的拼团";
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        loadJumpType();
    }

    private void initViews() {
        viewPager = findViewById(R.id.vp_regiment);
        headView = findViewById(R.id.gc_head_view);
        headView.setPageListenner(viewPager);

        // Fragment types 1, 2 and 3 match the course, audio book and e-book constants in
        // GrouppurChaseProgressActivity.
        Fragment courseGrouppurChase = MyGrouppurChaseFragment.newInstance(1);
        Fragment audioBookGrouppurChase = MyGrouppurChaseFragment.newInstance(2);
        Fragment ebookGrouppurChase = MyGrouppurChaseFragment.newInstance(3);

        fragments.add(courseGrouppurChase);
        fragments.add(audioBookGrouppurChase);
        fragments.add(ebookGrouppurChase);

        titles.add("课程");
        titles.add("有声书");
        titles.add("电子书");

        // Returns the prebuilt instances; FragmentPagerAdapter calls getItem only when the
        // fragment manager has no fragment for that position yet.
        FragmentPagerAdapter fragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };

        viewPager.setAdapter(fragmentAdapter);
        // A limit of 3 covers the at most two neighbours any page has, so all three tabs stay
        // created once loaded.
        viewPager.setOffscreenPageLimit(3);
    }

    private void loadJumpType() {
        new MyGrouppurChaseJumpTypeTask(this, new TaskListener<MyGrouppurChaseJumpTypeResult>() {
            // No loading view is shown and cancel does nothing, so the first tab stays visible
            // while the request runs.
            @Override
            public void onTaskStart(TaskListener<MyGrouppurChaseJumpTypeResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<MyGrouppurChaseJumpTypeResult> listener, MyGrouppurChaseJumpTypeResult result, Exception e) {
               handleJumpType(listener,result,e);
            }

            public void handleJumpType(TaskListener<MyGrouppurChaseJumpTypeResult> listener, MyGrouppurChaseJumpTypeResult result, Exception e) {
                if (result != null && result.isSuccess()) {
                    // Server codes differ from the fragment types. Code 1 selects course at index
                    // 0, code 3 selects audio book at index 1, and code 4 selects e-book at index
                    // 2. Any other code leaves the current tab.
                    if (result.transResultType() == 1) {
                        viewPager.setCurrentItem(0);
                    } else if (result.transResultType() == 3) {
                        viewPager.setCurrentItem(1);
                    } else if (result.transResultType() == 4) {
                        viewPager.setCurrentItem(2);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }, MyGrouppurChaseJumpTypeResult.class).execute();
    }

    /**
     * 页面启动方法
     *
     * @param context 上下文
     */
    public static void launch(Context context) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MyGrouppurChaseActivity.class);
        // An application context has no task to join, so the new activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
