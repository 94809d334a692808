/*
 * Shows the gift records on two pages of a ViewPager, each page a VipGiveFriendListFragment.
 * onCreate binds the views and then builds the pager. The header widget is attached to the pager,
 * then two fragments and their titles go into parallel lists that the adapter reads by position.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.widget.vip.VipGiveFrirendListHead;

import java.util.ArrayList;
import java.util.List;

public class VipGiveFriendListActivity extends BaseActivity {
    @BindView(R.id.vgf_head)
    VipGiveFrirendListHead vgfHead;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * The two lists run in parallel: the title at index i belongs to the fragment at index i, so
     * both must be filled in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setupPager();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_vip_givefriend_list;
    }

    @Override
    protected CharSequence getTitleText() {
        return "赠送记录";
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    private void setupPager() {
        vgfHead.setPageListenner(vpContent);

        // The first page is created with argument 2 and the second with 1; the titles below follow
        // the same order.
        fragments.add(VipGiveFriendListFragment.newInstance(2));
        fragments.add(VipGiveFriendListFragment.newInstance(1));
        titles.add("为赠出");
        titles.add("已赠出");

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // The page count follows fragments, which holds two entries after setupPager.
                return fragments == null ? 0 : fragments.size();
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        vpContent.setAdapter(adapter);
    }


    /**
     * A null context returns without starting anything; an Application context gets
     * FLAG_ACTIVITY_NEW_TASK because it is not an activity.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VipGiveFriendListActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
