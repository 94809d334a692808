/*
 * Shows the user's liked content as a single PinterestFragment inside a NoScrollViewPager.
 * initViews builds a one-element fragment list, gives the fragment an empty-state message and a
 * jump button, and hands the list to ViewPagerPinterestAdapter together with a list of information
 * beans.
 */
package com.alvalia.kt.ktandroid.aui.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.discover.adapter.ViewPagerPinterestAdapter;
import com.alvalia.kt.ktandroid.aui.discover.pinterest.PinterestFragment;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.discover.DiscoverResult;
import com.alvalia.kt.ktandroid.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity {

    private NoScrollViewPager viewPager;
    private List<DiscoverResult.DataBean.InformationBean> informations;
    private List<LazyFragment> fragments;
    private ViewPagerPinterestAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        informations = new ArrayList<>(1);
        DiscoverResult.DataBean.InformationBean informationBean = new DiscoverResult.DataBean.InformationBean();
        informationBean.setContent("favorite");

        fragments = new ArrayList<>(1);
        // The casts below rely on index 0 being the PinterestFragment added here.
        fragments.add(PinterestFragment.newInstance("favorite", "favorite_page", "", ""));
        ((PinterestFragment)fragments.get(0)).setEmptyText("你还没有点赞的内容，快去发现吧~");
        ((PinterestFragment)fragments.get(0)).setEmptyJumpConfig(true, "去发现");
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new ViewPagerPinterestAdapter(getSupportFragmentManager(), fragments, informations);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Starts the screen with no extras, since onCreate reads nothing from the intent.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FavoriteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_favorite;
    }

    @Override
    protected CharSequence getTitleText() {
        return "我的喜欢";
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }
}
