/*
 * Shows a four-page image guide in a ViewPager with a row of dot indicators beneath it. Each page
 * change updates the dots, tells the enclosing GuideGestureView whether the last page is showing,
 * and toggles the enter button and the skip button's text. Clicking either button ends the guide:
 * it records that the guide was seen, opens the next screen and finishes. The image id list is
 * filled before the views are built because the adapter reads that same list.
 */
package com.alvalia.kt.ktandroid.aui.guide;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.character.CharacterFollowActivity;
import com.alvalia.kt.ktandroid.aui.guide.adapter.VpAdapter;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.young.YoungHomeActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.util.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 *
 */

public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, GuideGestureView.ClosePageListener {

    private ViewPager viewPager;
    private LinearLayout dotLayout;

    private VpAdapter pagerAdapter;
    private TextView enterButton;
    private GuideGestureView gestureView;

    private TextView skipButton;    //    跳过按钮

    /**
     * Drawable ids of the guide pages in display order; the adapter holds this same list, and its
     * size decides which position counts as the last page.
     */
    private List<Integer> imageIds = new ArrayList<>();
    //        图片集

    @Override
    protected int getContentView() {
        return R.layout.activity_guide;
    }

    @Nullable
    @Override
    protected CharSequence getTitleText() {
        return null;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the ids must exist before initViews hands the list to VpAdapter, or the
        // pager would start with zero pages.
        initImageIds();
        initViews();
    }

    private void initImageIds() {
        imageIds.add(R.drawable.img_guide_page_1);
        imageIds.add(R.drawable.img_guide_page_2);
        imageIds.add(R.drawable.img_guide_page_3);
        imageIds.add(R.drawable.img_guide_page_4);
    }

    private void initViews() {
        gestureView = findViewById(R.id.activity_guide);
        gestureView.setClosePageListener(this);
        viewPager = findViewById(R.id.guide_ViewPager);
        dotLayout = findViewById(R.id.dot_Layout);
        // The dot count of 4 has to equal the number of ids in imageIds, since dot index i is
        // matched to page position i.
        addDots(dotLayout, 4);
        pagerAdapter = new VpAdapter(this, imageIds);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        enterButton = findViewById(R.id.btn_intent);
        enterButton.setOnClickListener(this);
        // Both buttons start hidden; onPageSelected shows the enter button only on the last page.
        enterButton.setVisibility(View.GONE);
        skipButton = findViewById(R.id.skip_btn);
        skipButton.setOnClickListener(this);
        skipButton.setVisibility(View.GONE);
    }

    /**
     * 增加小圆点
     */

    private void addDots(LinearLayout container, int totalCount) {
        for (int i = 0; i < totalCount; i++) {
            DotItemView dotView = new DotItemView(this);
            dotView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only the first dot starts selected, matching the pager's initial page 0.
            dotView.setSelectedFlag(i == 0);
            container.addView(dotView);
        }
    }

    /**
     * 设置当前的位置
     */
    public void setSelectDots(LinearLayout container, int position) {
        // Nothing is updated when the dot row is missing or hidden. Otherwise the child at index i
        // is selected only when i equals position, so with four dots and position 2 the third dot
        // lights up.
        if (container == null || container.getVisibility() == View.GONE) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View childView = container.getChildAt(i);
            if (childView instanceof DotItemView) {
                DotItemView dotItemView = (DotItemView) childView;
                dotItemView.setSelectedFlag(i == position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        setSelectDots(dotLayout, position);
        // With four images the last position is 3; only there is the gesture view allowed to
        // intercept swipes, and the buttons switch to the enter state.
        if (position == imageIds.size() - 1) {
            gestureView.setLastPosition(true);
            skipButton.setText("进入");
            enterButton.setVisibility(View.VISIBLE);
        } else {
            gestureView.setLastPosition(false);
            skipButton.setText("跳过");
            enterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_intent || id == R.id.skip_btn) {
            finishGuide();
        }
    }

    /**
     * 结束引导页
     */
    private void finishGuide() {
        // Marks the guide as seen and stores guide version 3. The next screen depends on the
        // is_to_interest preference: when it is set, young mode opens YoungHomeActivity and
        // otherwise MainActivity; when it is unset, CharacterFollowActivity opens.
        UserInfoUtil.setFirstTime(false);
        UserInfoUtil.setGuidancePageVersion(3);
        if (PreferenceUtil.getInstance().getBoolean("is_to_interest", false)) {
            if (UserInfoUtil.isYoungMode()) {
                YoungHomeActivity.launch(this);
            } else {
                MainActivity.launchWithAlphaAnim(GuideActivity.this);
            }
        } else {
            CharacterFollowActivity.Companion.launch(GuideActivity.this);
        }
        finish();
        onBack();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        // An Application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to
        // start the activity from it.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void close() {
    }
}
