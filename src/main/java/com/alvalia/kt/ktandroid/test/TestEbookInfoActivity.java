/*
 * Test screen for the ebook info view: an EbookHeader, a bookmark icon and an EbookInfoFragment
 * under a pull-to-refresh layout. Pulling down loads nothing; it flips the bookmarked flag, which
 * is pushed to both the header and the icon so they stay in step. The BaseActivity hooks turn off
 * sliding, the standard toolbar, the title and wrapping the content in the base refresh layout,
 * since this layout supplies its own.
 */
package com.alvalia.kt.ktandroid.test;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.EbookInfoFragment;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.widget.ebook.EbookHeader;

import skin.support.widget.SkinCompatSupportable;

public class TestEbookInfoActivity extends BaseActivity implements SkinCompatSupportable {

    SmartRefreshLayout swipeLayout;
    EbookHeader header;
    ImageView bookmarkIcon;
    EbookInfoFragment catalogFragment;

    /**
     * Starts false, so the icon is hidden and the header shows no bookmark until the first pull.
     */
    boolean bookmarked = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_test_ebook_info;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean isAddContentToSwipeRefreshLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        swipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_layout);
        header = (EbookHeader) findViewById(R.id.header);
        bookmarkIcon = (ImageView) findViewById(R.id.bookmark_iv);
        updateBookmarkIcon();

        header.setHasBookmark(bookmarked);

        // 下拉切换书签状态，并更新图标
        swipeLayout.setEnableLoadMore(false);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends the refresh with no delay so the indicator closes at once; the toggle below
                // then runs on each pull.
                swipeLayout.finishRefresh(0);
                bookmarked = !bookmarked;
                header.setHasBookmark(bookmarked);
                updateBookmarkIcon();
            }
        });

        // 初始化目录和书签fragment，用于接收数据
        catalogFragment = (EbookInfoFragment) getSupportFragmentManager()
                .findFragmentByTag("content_catalog_fragment");
        // After the activity is recreated the fragment manager may already hold the tagged
        // fragment, so a new one is added only when the lookup fails; this keeps two catalog
        // fragments from stacking in the container.
        if (null == catalogFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            catalogFragment = EbookInfoFragment.newInstance("10001415", null, null);
            transaction.add(R.id.container, catalogFragment, "content_catalog_fragment");
            transaction.commitAllowingStateLoss();
        }
    }

    private void updateBookmarkIcon() {
        if (null != bookmarkIcon) {
            bookmarkIcon.setVisibility(bookmarked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void applySkin() {
        if (null != catalogFragment) {
            catalogFragment.refreshCurrentTab();
        }
    }
}
