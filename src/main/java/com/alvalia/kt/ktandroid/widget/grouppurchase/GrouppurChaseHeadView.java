/*
 * Three-tab title bar (course, audio book, e-book) driven by a ViewPager. Tapping a title moves
 * the pager to page 0, 1 or 2. Scrolling the pager feeds position and offset into ScrolledChange,
 * which blends each title's color and text size and moves and stretches an indicator line under
 * the titles. The tab width and the line's starting X are measured in a post after first layout,
 * so those geometry fields stay 0 until then. setPageListenner has to be called before a title is
 * tapped, since the click handler uses the pager it stores.
 */
package com.alvalia.kt.ktandroid.widget.grouppurchase;

import android.animation.ArgbEvaluator;
import android.animation.IntEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.alvalia.kt.corelibrary.widget.ViewClickListener;
import com.alvalia.kt.ktandroid.R;

/**
 * 拼团课目头部栏目
 */

public class GrouppurChaseHeadView extends FrameLayout {
    private String TAG="HeadView";
    private LinearLayout mLlTitle;
    private TextView mTvCourse;
    private RelativeLayout mRlCourse;
    private TextView mTvAudioBook;
    private RelativeLayout mRlAudioBook;
    private TextView mTvEbook;
    private RelativeLayout mRlEbook;
    /**
     * Pixel X of the indicator under the first title; each further page adds titleWidth to it.
     */
    private int lineStartLeft;//第一个默认开始的X

    private ImageView mIvScollLine;//滑动指示线
    private ViewPager viewPager;//当前关联的ViewPager


    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();//颜色任意过度的Evaluator
    private IntEvaluator intEvaluator = new IntEvaluator();//Int过度

    //默认未选中颜色值#88191D27
    private final int DEFAULT_NORMAL_TEXT_COLOR = Color.parseColor("#88191D27");
    private final int DEFAULT_SELECT_TEXT_COLOR = Color.parseColor("#ff191D27");


    //可滑动的页面序号
    public final int COURSE=0;
    public final  int AUDIO_BOOK=1;
    public final   int EBOOK=2;

    public final  int ViewpageScollStop=2;//viepage滑动停止

    /**
     * Current color and size of each title, kept between calls; when positionSum falls outside 0
     * to 2, no branch in ScrolledChange runs and these previous values are applied again.
     */
    private int courseColor=0;
    private int audioBookColor=0;
    private int ebookColor=0;

    private float courseSize=0;
    private float audioBookSize=0;
    private float ebookSize=0;



    private int titleMarginLeft=0;//第一个titlemaginLeft
    /**
     * Width of the first title container, used as the distance the indicator moves per page.
     */
    private int titleWidth=0;//titlewidth
    private int lineStartWidth=0;
    private int lineWidth=0;
    /**
     * Offsets where the indicator stops growing and starts shrinking; between them its width is
     * held at 1.8 times lineStartWidth.
     */
    private float lineMinOffset=0.4f;
    private float lineMexOffset=0.6f;


    public GrouppurChaseHeadView(@NonNull Context context) {
        super(context);
        initView(context);
        initListenner();
    }

    public GrouppurChaseHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListenner();
    }

    //初始化
    private void initView(final Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_grouppurchase_head, this);
        mLlTitle = (LinearLayout) findViewById(R.id.ll_title);
        mTvCourse = (TextView) findViewById(R.id.tv_course);
        mRlCourse = (RelativeLayout) findViewById(R.id.rl__course);
        mTvAudioBook = (TextView) findViewById(R.id.tv_audio_book);
        mRlAudioBook = (RelativeLayout) findViewById(R.id.rl_audio_book);
        mTvEbook = (TextView) findViewById(R.id.tv_ebook);
        mRlEbook = (RelativeLayout) findViewById(R.id.rl_ebook);
        mIvScollLine = (ImageView) findViewById(R.id.iv_scoll_line);

        //获取titlewidth用于viewpage滚动动画绘制
        mRlCourse.post(new Runnable() {
            @Override
            public void run() {
                titleWidth=mRlCourse.getWidth();
                titleMarginLeft=mLlTitle.getLeft();
                //第一个的开始X=(title的宽度-导线的长度)/2+LlTitle的左边距
                lineStartWidth=SmartUtil.dp2px(48);
                // Example: a 120 px title, a 48 px line and a title row 20 px from the left give
                // (120-48)/2+20 = 56, centering the line under the first title.
                lineStartLeft=(titleWidth-lineStartWidth)/2+titleMarginLeft;
                mIvScollLine.offsetLeftAndRight(lineStartLeft);
                // Applies the page-0 styling right away instead of waiting for the first scroll
                // event.
                ScrolledChange(0,0f);
            }
        });




    }

    private void initListenner(){
        mRlCourse.setOnClickListener(titleOnlick);
        mRlAudioBook.setOnClickListener(titleOnlick);
        mRlEbook.setOnClickListener(titleOnlick);
    }

    /**
     * Maps each title container to its page index; a click on any other id does nothing.
     */
    View.OnClickListener titleOnlick =  new ViewClickListener() {
        @Override
        protected void onViewClick(View view) {
            switch (view.getId()){
                case R.id.rl__course:
                    viewPager.setCurrentItem(COURSE);
                    break;
                case R.id.rl_audio_book:
                    viewPager.setCurrentItem(AUDIO_BOOK);
                    break;
                case R.id.rl_ebook:
                    viewPager.setCurrentItem(EBOOK);
                    break;
            }
        }
    };


    public void setPageListenner(ViewPager viepager){//设置滑动页面变化监听
        this.viewPager=viepager;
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

    /**
     * Example: position 0 with offset 0.25 puts the course color a quarter of the way from
     * selected to normal, the course at size 17.5 and the audio book at 16.5, while the e-book
     * stays at normal color and size 16.
     */
    private void ScrolledChange(int position,float positionOffset){
        /**
         * 处理字体颜色大小变化
         */
        float positionSum=position+positionOffset;//综合数据处理TitleText变化
        if(positionSum==0){
            courseColor=DEFAULT_SELECT_TEXT_COLOR;
            audioBookColor=DEFAULT_NORMAL_TEXT_COLOR;
            ebookColor=DEFAULT_NORMAL_TEXT_COLOR;
            courseSize=18;
            audioBookSize=16;
            ebookSize=16;
        }else if(positionSum>0&&positionSum<1){
            courseColor= (int) argbEvaluator.evaluate(positionOffset,DEFAULT_SELECT_TEXT_COLOR,DEFAULT_NORMAL_TEXT_COLOR);
            audioBookColor = (int) argbEvaluator.evaluate(positionOffset,DEFAULT_NORMAL_TEXT_COLOR,DEFAULT_SELECT_TEXT_COLOR);
            ebookColor=DEFAULT_NORMAL_TEXT_COLOR;
            courseSize=18-positionOffset*2;
            audioBookSize=16+positionOffset*2;
            ebookSize=16;
        }else if(positionSum==1){
            courseColor=DEFAULT_NORMAL_TEXT_COLOR;
            audioBookColor=DEFAULT_SELECT_TEXT_COLOR;
            ebookColor=DEFAULT_NORMAL_TEXT_COLOR;
            courseSize=16;
            audioBookSize=18;
            ebookSize=16;
        }else if(positionSum>1&&positionSum<2){
            courseColor=DEFAULT_NORMAL_TEXT_COLOR;
            audioBookColor=(int) argbEvaluator.evaluate(positionOffset,DEFAULT_SELECT_TEXT_COLOR,DEFAULT_NORMAL_TEXT_COLOR);
            ebookColor=(int) argbEvaluator.evaluate(positionOffset,DEFAULT_NORMAL_TEXT_COLOR,DEFAULT_SELECT_TEXT_COLOR);
            courseSize=16;
            audioBookSize=18-2*positionOffset;
            ebookSize=16+2*positionOffset;
        }else if(positionSum ==2){
            courseColor=DEFAULT_NORMAL_TEXT_COLOR;
            audioBookColor=DEFAULT_NORMAL_TEXT_COLOR;
            ebookColor=DEFAULT_SELECT_TEXT_COLOR;
            courseSize=16;
            audioBookSize=16;
            ebookSize=18;
        }
        // setTextSize with a float argument takes sp units, so the titles swing between 16 and 18
        // sp.
        mTvCourse.setTextColor(courseColor);
        mTvAudioBook.setTextColor(audioBookColor);
        mTvEbook.setTextColor(ebookColor);
        mTvCourse.setTextSize(courseSize);
        mTvAudioBook.setTextSize(audioBookSize);
        mTvEbook.setTextSize(ebookSize);

        /**
         * 处理指示线的滑动宽度变化
         */
        //根据当前的滑动比例，确定特殊点，0.4，0.6
        if(positionOffset<lineMinOffset){
            lineWidth=(int)(lineStartWidth*(1+positionOffset*2));
        }else if(positionOffset>lineMinOffset&&positionOffset<lineMexOffset){
            lineWidth=(int)(lineStartWidth*(1+lineMinOffset*2));
        }else if(positionOffset>lineMexOffset){
            lineWidth=(int)(lineStartWidth*(3-positionOffset*2));
        }else if(positionOffset==0){
            lineWidth=lineStartWidth;
        }
        //根据滑动位置处理指示线的位移
        int startX=(int)(lineStartLeft+titleWidth*positionSum);
        // The cast requires the indicator's parent in the inflated layout to be a RelativeLayout;
        // any other parent type would throw ClassCastException here.
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) mIvScollLine.getLayoutParams();
        params.leftMargin=startX;//设置手动位移
        params.width=lineWidth;//重新设定宽度
        mIvScollLine.setLayoutParams(params);
    }

}
