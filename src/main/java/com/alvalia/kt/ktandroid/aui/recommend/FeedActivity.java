/*
 * Opens a feed page for one label. launch passes the label id and title as string extras. onCreate
 * reads them, sets the title from the title extra, and wraps them in a single InformationBean.
 * From that bean it builds a PinterestFragment for the tag. The fragment list and the information
 * list each hold one entry at the same index, and both go to ViewPagerPinterestAdapter, which
 * drives the ViewPager.
 */
package com.alvalia.kt.ktandroid.aui.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.discover.adapter.ViewPagerPinterestAdapter;
import com.alvalia.kt.ktandroid.aui.discover.pinterest.PinterestFragment;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.discover.DiscoverResult;

import java.util.ArrayList;
import java.util.List;

public class FeedActivity extends BaseActivity {

    private ViewPager viewPager;
    private ViewPagerPinterestAdapter pagerAdapter;
    private List<LazyFragment> fragments;

    private List<DiscoverResult.DataBean.InformationBean> informations;
    private String title;
    private String labelId;

    @Override
    protected int getContentView() {
        return R.layout.activity_feed;
    }

    @Override
    protected CharSequence getTitleText() {
        // Returns no title here; onCreate sets the title from the intent through vHelper instead.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        labelId = getIntent().getStringExtra("labelid_type");

        title = getIntent().getStringExtra("title_type");

        // Runs after super.onCreate, so vHelper is used only once the base activity has set up.
        vHelper.setTitle((CharSequence) title);

        fragments = new ArrayList<>();

        informations = new ArrayList<>();

        viewPager = findViewById(R.id.vp_feed);

        // The bean only carries the label id and title, so the adapter and fragment see the same
        // values as the intent extras.
        DiscoverResult.DataBean.InformationBean informationBean = new DiscoverResult.DataBean.InformationBean();
        informationBean.setLabelId(labelId);
        informationBean.setContent(title);
        informations.add(informationBean);

        PinterestFragment fragment = PinterestFragment.newInstanceForTag(informationBean.getContent(), informationBean.getLabelId());

        fragments.add(fragment);

        // Both lists are passed in together and are kept the same length, one bean per fragment.
        pagerAdapter = new ViewPagerPinterestAdapter(getSupportFragmentManager(), fragments, informations);

        viewPager.setAdapter(pagerAdapter);
    }

    public static void launch(Context context, String labelId, String title) {

        // No task flag is added here, so the context is expected to be one that can start an
        // activity directly.
        Intent intent = new Intent(context, FeedActivity.class);

        intent.putExtra("labelid_type", labelId);

        intent.putExtra("title_type", title);

        context.startActivity(intent);
    }
}
