/*
 * Header with two tabs, not-given and given-away, plus an underline that tracks a ViewPager.
 * initView inflates the layout and computes the underline's resting positions under the centres of
 * the left and right screen halves. It also wires each tab tap to switch the pager to page 0 or 1.
 * Once setPageListenner attaches a listener, each scroll callback recomputes both tab colours and
 * the underline's width and left margin, blending between the tabs as the offset goes from 0 to 1.
 */
package com.alvalia.kt.ktandroid.widget.vip;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VipGiveFrirendListHead extends FrameLayout {

    private final int DEFAULT_NORMAL_TEXT_COLOR = Color.parseColor("#999999");
    private final int DEFAULT_SELECT_TEXT_COLOR = Color.parseColor("#000000");

    /**
     * These are page indices in the bound ViewPager: the not-given tab is page 0 and the
     * given-away tab is page 1.
     */
    private int Type_Not_Given = 0; //未赠送
    private int Type_Given_Away = 1; //已赠送

    private TextView mTvNotGiven;
    private TextView mTvGivenAway;
    private View mLine;

    private ViewPager viewPager;
    private int notGivenColor = 0;  //未赠送颜色
    private int givenAwayColor = 0;  //已赠送颜色

    private int lineWidth = 0;  // 底部线条的宽度
    private int lineLeft = 0;  //底部线条左边界
    private int screenWidth; //获取屏幕宽度
    private int initLineLeft = 0;  //初始化左边界
    private int endLineLeft = 0;  //最终左边界
    private int initLineWidth;  //初始线条的宽度

    private float lineMinOffset = 0.4f;
    private float lineMexOffset = 0.6f;

    private ArgbEvaluator argbEvaluator = new ArgbEvaluator(); //实现颜色渐变

    public VipGiveFrirendListHead(@NonNull Context context) {
        super(context);
        initView();
    }

    public VipGiveFrirendListHead(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipGiveFrirendListHead(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_vip_givefrend_head,this);

        mTvNotGiven = findViewById(R.id.tv_not_given);
        mTvGivenAway = findViewById(R.id.tv_given_away);
        mLine = findViewById(R.id.line);

        screenWidth = ScreenUtil.getScreenWidth() ;
        initLineWidth = SmartUtil.dp2px(34) ; //初始底部预设宽度
        // The underline starts centred at a quarter of the screen width, and endLineLeft centres
        // it at three quarters. For a 1080px screen and a 100px line these come to 220 and 760.
        lineLeft = screenWidth/4-initLineWidth/2; //初始左边界
        endLineLeft = screenWidth/4-initLineWidth/2+screenWidth/2; //最终左边界
        initLineLeft = screenWidth/4-initLineWidth/2;
        setImageLine(initLineWidth,lineLeft);

        // Tapping a tab only changes the pager page; the colours and the underline follow from the
        // scroll callbacks.
        mTvNotGiven.setOnClickListener(v -> {
            if(viewPager!=null){
                viewPager.setCurrentItem(Type_Not_Given);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTvGivenAway.setOnClickListener(v -> {
            if(viewPager!=null){
                viewPager.setCurrentItem(Type_Given_Away);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Each call adds another listener to the pager. The tab taps do nothing until a pager has been
     * set here.
     */
    public void setPageListenner(ViewPager pager){
        this.viewPager = pager ;
        this.viewPager.addOnPageChangeListener(new TabPagerChanger());
    }


    private class TabPagerChanger implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ScrolledChange(position,positionOffset);
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    private void ScrolledChange(int position,float positionOffset) {

        // Position plus offset runs from 0 on the not-given page to 1 on the given-away page.
        // Values outside that range match no branch and leave the stored colours and underline
        // unchanged.
        float targetPosition = position + positionOffset;

        if (targetPosition == Type_Not_Given) {  //向右滑动到顶部
            lineLeft = initLineLeft;
            lineWidth = initLineWidth ;
            notGivenColor = DEFAULT_SELECT_TEXT_COLOR;
            givenAwayColor = DEFAULT_NORMAL_TEXT_COLOR;
        } else if (Type_Not_Given < targetPosition && targetPosition < Type_Given_Away) {    //向右滑动到底部
            //颜色渐变的效果
            notGivenColor = (int) argbEvaluator.evaluate( positionOffset, DEFAULT_SELECT_TEXT_COLOR,DEFAULT_NORMAL_TEXT_COLOR);
            // Colours are blended by the offset: at 0 the left tab is black and the right tab
            // grey, and by 1 they have swapped.
            givenAwayColor = (int) argbEvaluator.evaluate( positionOffset, DEFAULT_NORMAL_TEXT_COLOR,DEFAULT_SELECT_TEXT_COLOR);

            //底部线条位置变化的效果
            if (positionOffset < 0.25) {
                // Using the 1080/100/220 example, the move has three phases. Below 0.25 the line
                // stretches from 100 to 320 with its left edge fixed at 220. Between 0.25 and 0.75
                // it keeps width 320 while its left edge slides from 220 to 540. Above 0.75 it
                // shrinks back to 100 while its left edge moves on to 760.
                lineLeft = initLineLeft ;
                lineWidth = (int)(initLineWidth + positionOffset*4*initLineLeft) ;

            } else if (positionOffset > 0.25 && positionOffset < 0.75) {
                lineWidth = initLineWidth + initLineLeft ;
                lineLeft = (int) (initLineLeft + (positionOffset - 0.25) * 2 * (screenWidth / 2-initLineLeft));
            } else if (positionOffset > 0.75) {
                // At exactly 0.25 or 0.75 no phase matches, so the line keeps its previous width
                // and position.
                lineWidth = (int)(initLineWidth + (1-positionOffset)*4*initLineLeft);
                lineLeft = (int) (screenWidth / 2 + initLineLeft*(positionOffset - 0.75) * 4);
            }
        } else if (targetPosition == Type_Given_Away) {

            notGivenColor = DEFAULT_NORMAL_TEXT_COLOR;
            givenAwayColor = DEFAULT_SELECT_TEXT_COLOR;
            lineLeft = endLineLeft;
            lineWidth = initLineWidth ;

        }

        mTvNotGiven.setTextColor(notGivenColor);
        mTvGivenAway.setTextColor(givenAwayColor);
        setImageLine(lineWidth, lineLeft);

    }

    private void setImageLine(int lineWidth,int lineLeft) {

        // The params are cast to LinearLayout.LayoutParams, so mLine's parent must be a
        // LinearLayout. The line's horizontal position is its left margin.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLine.getLayoutParams();
        lp.leftMargin = lineLeft ;
        lp.width = lineWidth ;
        mLine.setLayoutParams(lp);

    }

}
