/*
 * Inflates the bottom tab bar layout into this LinearLayout, binds its views into a
 * YoungBottomMenu, and turns taps into tab indexes for a listener. A tap only reports the index
 * through MainBottomClickTabCallbackListener; the highlight changes only when the caller then
 * calls refreshUI with that index. refreshUI keeps the previous and current focus in lastIndex and
 * mCurrentFocus, so only those two tabs are redrawn, while refreshFocusTab and initMenu clear all
 * tabs first. The listener must be set before the first tap.
 */
package com.alvalia.kt.ktandroid.widget.young;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class YoungBottomView extends LinearLayout implements View.OnClickListener {

    private MainBottomClickTabCallbackListener mClickTabCallbackListener;

    private YoungBottomMenu mBottomMenu;

    //当前焦点索引
    int mCurrentFocus = -1;
    /**
     * Holds the focus from before the latest refreshUI call; its starting 0 is overwritten before
     * it is read.
     */
    int lastIndex = 0;

    public YoungBottomView(Context context) {
        super(context);
        init();
    }

    public YoungBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached directly to this view, so the findViewById calls below search its
        // children.
        inflater.inflate(R.layout.layout_young_home_bottom_menu, this);


        //bottom menu
        mBottomMenu = new YoungBottomMenu();
        for( int i = 0 ; i < YoungBottomMenu.ITEM_COUNT ; i++ ) {
            ((ViewGroup) findViewById(YoungBottomMenu.linears_id[i])).setOnClickListener(this);
            mBottomMenu.containers[i] = findViewById(YoungBottomMenu.linears_id[i]);
            try{
                // If the view under images_id is not a LottieAnimationView, the cast throws and a
                // new, detached LottieAnimationView fills the slot, so YoungBottomMenu never meets
                // an empty image entry.
                mBottomMenu.images[i] = (LottieAnimationView) findViewById(YoungBottomMenu.images_id[i]);
            }catch (Exception e) {
                mBottomMenu.images[i] = new LottieAnimationView(getContext());
            }
            mBottomMenu.texts[i] = (TextView) findViewById(YoungBottomMenu.texts_id[i]);
        }
    }

    public void setClickTabCallbackListener(MainBottomClickTabCallbackListener mClickTabCallbackListener) {
        this.mClickTabCallbackListener = mClickTabCallbackListener;
    }

    public int getCurrentFocus(){
        return mCurrentFocus;
    }

    public void refreshUI(int focusId) {
        // Example: with focus 0, refreshUI(1) unselects tab 0 and selects tab 1; on the first call
        // the old focus is -1, which setNormalMenu ignores.
        lastIndex = mCurrentFocus;
        mCurrentFocus = focusId;
        mBottomMenu.setNormalMenu(lastIndex);
        mBottomMenu.setSelectionMenu(mCurrentFocus);
    }

    /**
     * 刷新底部选中tab
     */
    public void refreshFocusTab(){
        mBottomMenu.resetMenu();
        // With the focus still at -1, every tab stays unselected.
        mBottomMenu.setSelectionMenu(mCurrentFocus);
    }





    /********************************************** 点击事件 *********************************************/

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tab handling runs before the click is reported to the analytics helper.
        onBottomMenuClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onBottomMenuClick(View v) {
        for (int i = 0; i < YoungBottomMenu.ITEM_COUNT; i++) {
            if (v.getId() == YoungBottomMenu.linears_id[i]) {
                // Only the index is reported; the caller decides whether to call refreshUI.
                mClickTabCallbackListener.onClickTab(i);
            }
        }
    }
    /******************************************************************************************************/

    /**
     * 点击事件回调接口
     */
    public interface MainBottomClickTabCallbackListener{
        void onClickTab(int index);
    }

    public void initMenu(){
        mBottomMenu.resetMenu();
    }
}
