/*
 * Activity that shows a PageView filled with sample catalog data. It binds the view, installs a
 * touch listener on it and builds thirty sample catalog entries. After a one-second delay it hands
 * those entries to the view's page loader.
 */
package com.alvalia.kt.ktandroid.aui.simulationpage;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.simulationpage.loader.PageLoader;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;

import java.util.ArrayList;
import java.util.List;

public class SimulationPageActivity extends BaseActivity {
    public final String TAG = SimulationPageActivity.class.getSimpleName();

    @BindView(R.id.pageview)
    PageView pageview;

    @Override
    protected int getContentView() {
        return R.layout.activity_simulation_page;
    }

    @Override
    protected CharSequence getTitleText() {
        return "仿真翻页";
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before pageview is used; until then the field is null.
        ButterKnife.bind(this);
        pageview.getPageLoader();
        // Held in a final local so the delayed Runnable below can reach the same loader.
        final PageLoader pageLoader = pageview.getPageLoader();
        pageview.setTouchListener(new PageView.PageViewTouchListener() {
            @Override
            public void onCatalogSelected(CatalogInfo catalogInfo) {

            }

            @Override
            public boolean onTouch() {
                return true;
            }

            @Override
            public void onCenter() {

            }

            @Override
            public void onPrevPage() {

            }

            @Override
            public void onNextPage() {

            }
        });
        // Sample catalog entries for previewing the page curl effect
        final List<CatalogInfo> catalogs = new ArrayList<>();
        // Each pass adds two entries, so 15 passes give 30 entries alternating index 1 (duration
        // 100, playing) and index 2 (duration 200, not playing).
        for (int i = 0; i < 15; i++) {
            CatalogInfo catalogInfo = new CatalogInfo();
            catalogInfo.setArticleName("章节名称比如说什么什么什么什么色饭书");
            catalogInfo.setTry(true);
            catalogInfo.setDuration(100L);
            catalogInfo.setIndex(1);
            catalogInfo.setTotalCount(250);
            catalogInfo.setPlaying(true);

            CatalogInfo ca2 = new CatalogInfo();
            ca2.setArticleName("小说的章节名称比如说什么什么什么什么色饭书小猫咪嘻嘻嘻嘻哈哈哈小说的章节名称比如说什喝么什么什么什么色");
            ca2.setTry(true);
            ca2.setDuration(200L);
            ca2.setIndex(2);
            ca2.setTotalCount(250);
            ca2.setPlaying(false);
            catalogs.add(catalogInfo);
            catalogs.add(ca2);
        }
        // The Runnable goes onto the view's message queue, so setCatalogList runs on the main
        // thread about 1000 ms after onCreate.
        pageview.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageLoader.setCatalogList(catalogs);
            }
        }, 1000);

    }

}
