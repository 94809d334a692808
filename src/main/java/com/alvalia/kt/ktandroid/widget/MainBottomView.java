/*
 * Builds the home screen's bottom tab bar from layout_main_bottom_menu and keeps each tab's
 * container, animation view and text view in a MainBottomMenu holder indexed 0 to tabCount-1. A
 * tap only reports the tab index to the registered listener. The highlighted tab changes only when
 * the owner calls refreshUI, which records the new index and schedules selectTab 50 ms later. Two
 * dot views can be shown or hidden on their own for the home and mine tabs.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainBottomMenu;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

//首页底部菜单
public class MainBottomView extends LinearLayout implements View.OnClickListener {

    /**
     * Starts at -1, so the first refreshUI hands -1 to deselectTab as the previous tab; only
     * refreshUI changes it.
     */
    int mCurrentFocus = -1;//当前栏目索引

    private MainBottomMenu mBottomMenu;
    private MainBottomClickTabCallbackListener mClickTabCallbackListener;
    private View containerView;
    private View targetView;
    /**
     * Previous focus index, copied from mCurrentFocus just before it is replaced.
     */
    int lastIndex = 0;
    private View mHomeDot;
    private View mMyDot;
    private Context mContext;

    public interface MainBottomClickTabCallbackListener {
        void onClickTab(int tab);
    }


    public MainBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MainBottomView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        containerView = (View) inflater.inflate(R.layout.layout_main_bottom_menu, this);

        mBottomMenu = new MainBottomMenu();
        mMyDot = findViewById(R.id.main_my_dot);
        mHomeDot = findViewById(R.id.main_home_dot);
        // The three id arrays in MainBottomMenu are read in parallel, so entry i of each must
        // belong to the same tab.
        for (int i = 0; i < MainBottomMenu.tabCount; i++) {
            ViewGroup viewGroup = findViewById(MainBottomMenu.tabLinearIds[i]);
            viewGroup.setOnClickListener(this);
            mBottomMenu.tabContainers[i] = viewGroup;
            // If the view under tabImageIds[i] is not a LottieAnimationView the cast throws, and a
            // new unattached LottieAnimationView fills the slot so the array still holds a view
            // object for that tab.
            try {
                mBottomMenu.tabAnimViews[i] = (LottieAnimationView) findViewById(MainBottomMenu.tabImageIds[i]);
            } catch (Exception e) {
                mBottomMenu.tabAnimViews[i] = new LottieAnimationView(getContext());
            }

            mBottomMenu.tabTextViews[i] = (TextView) findViewById(MainBottomMenu.tabTextIds[i]);
        }
        if (mBottomMenu.tabContainers.length > 2) {
            targetView = mBottomMenu.tabContainers[2];
        }

    }


    /**
     * Looks the tab container up again by id in the inflated tree; an index outside 0..tabCount-1
     * throws from the id array.
     */
    public View getBottomView(int index) {
        return containerView.findViewById(MainBottomMenu.tabLinearIds[index]);
    }

    public void setClickTabCallbackListener(MainBottomClickTabCallbackListener listener) {
        mClickTabCallbackListener = listener;
    }

    public int getCurrentFocus() {
        return mCurrentFocus;
    }

    /**
     * Example: with focus 1, refreshUI(3) sets lastIndex 1 and mCurrentFocus 3, calls
     * deselectTab(1) at once, and selectTab(3) runs 50 ms later.
     */
    public void refreshUI(int tab) {
        lastIndex = mCurrentFocus;
        mCurrentFocus = tab;
        mBottomMenu.deselectTab(lastIndex);
        setSelectionMenu(tab);
    }

    /**
     * Resets every tab through resetTabs and then reselects the stored focus after the same delay;
     * while focus is still -1 this passes -1 to selectTab.
     */
    public void refreshFocusTab() {
        mBottomMenu.resetTabs();
        setSelectionMenu(mCurrentFocus);
    }

    /**
     * The index argument is not read: the runnable fetches mCurrentFocus when it fires, so if
     * refreshUI is called twice within 50 ms, both runnables select the latest tab.
     */
    private void setSelectionMenu(int index) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mBottomMenu.selectTab(mCurrentFocus);
            }
        }, 50);
    }

    /**
     * initialize bottom menu UI
     */
    public void initMenu() {
        mBottomMenu.resetTabs();
    }


    /**
     * show red dot of mine section
     *
     * @param show false invisibility，true  visibility
     */
    public void showMineRedDot(boolean show) {
        mMyDot.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * show red dot of home
     *
     * @param show false invisibility，true  visibility
     */
    public void showHomeRedDot(boolean show) {
        mHomeDot.setVisibility(show ? VISIBLE : GONE);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        onBottomMenuClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Matches the clicked view's id against tabLinearIds and passes the matching position to the
     * listener; mCurrentFocus is left unchanged, so the listener must call refreshUI for the
     * highlight to follow.
     */
    private void onBottomMenuClick(View v) {
        for (int i = 0; i < MainBottomMenu.tabCount; i++) {
            if (v.getId() == MainBottomMenu.tabLinearIds[i]) {
                mClickTabCallbackListener.onClickTab(i);
            }
        }
    }

}
