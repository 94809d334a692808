/*
 * Lays out a row of adapter-created items that can be squeezed from full width down to minWidth,
 * driven by a fractional offset. setAdapter must run first. It inflates one child per adapter item
 * and listens for data changes. After a change it adds or removes children at the end until the
 * counts match, then rebinds each child. setMaxWidth stores the offset and passes the same offset
 * and the shared viewList to the adapter. onMeasure turns that offset into this view's width, and
 * onLayout turns it into overlapping item positions.
 */
package com.alvalia.kt.ktandroid.widget.vip;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.alvalia.kt.corelibrary.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 父控件压缩，子控件的尺寸都要跟着变化
 */
public class FoldScollView extends ViewGroup {


    private FoldAdapter adapter;

    public FoldScollView(Context context) {
        super(context);
    }

    public FoldScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldScollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int minWidth = SmartUtil.dp2px(180);  //收缩后最小宽度
    /**
     * Set in onMeasure to itemWidth times the child count when there is at least one child. With
     * no children it keeps its last value, which starts at 0.
     */
    public int maxWidth ;

    /**
     * This is the width onMeasure requests: maxWidth while positionOffset is 0, otherwise the
     * value setMaxWidth last computed.
     */
    private int changeWidth = SmartUtil.dp2px(200) ;  //压缩变化时的宽度

    private int itemWidth = SmartUtil.dp2px(80) ;  //单个item宽度
    private float positionOffset = 0 ;
    private boolean isFold = false;

    private List<View> viewList = new ArrayList<>() ;


    /**
     * Inflates one child per adapter item, all from the same layout id. These children are not
     * bound here; bindView runs only when the adapter reports a change.
     */
    private void doBindAdapter(){

        int count = adapter.getCount() ;
        for (int i = 0 ; i<count ; i++) {
            int layoutId = adapter.getLayoutId() ;
            View childView = View.inflate(getContext(), layoutId, null) ;
            viewList.add(childView);
            addView(childView) ;
        }

    }

    public void setAdapter(FoldAdapter adapter) {
        this.adapter = adapter;
        doBindAdapter() ;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Each pass adds or removes at most one child, always at the end, so looping over
                // the larger count closes any gap. For example, 3 children and 5 items take five
                // passes, and only the first two add.
                int count = Math.max(adapter.getCount(), FoldScollView.this.getChildCount()) ;
                for (int i = 0 ; i<count ; i++){

                    if(FoldScollView.this.getChildCount()<adapter.getCount()){

                        int layoutId = adapter.getLayoutId() ;
                        View childView = View.inflate(FoldScollView.this.getContext(), layoutId, null) ;
                        viewList.add(childView);
                        FoldScollView.this.addView(childView) ;

                    }else if(FoldScollView.this.getChildCount()>adapter.getCount()){

                        View childView = FoldScollView.this.getChildAt(FoldScollView.this.getChildCount() - 1);
                        FoldScollView.this.removeView(childView);
                        viewList.remove(childView);

                    }

                }

                for(int j = 0; j< FoldScollView.this.getChildCount(); j++){
                    adapter.bindView(FoldScollView.this.getChildAt(j),j);
                }

                FoldScollView.this.requestLayout() ;

            }
        });
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        this.measureChildren(widthMeasureSpec,heightMeasureSpec); //测量子控件
        //父控件的总宽度以item的数量为基础，乘以单个item的宽度

        if(getChildAt(0)!=null){
            int childCount = this.getChildCount() ;
            maxWidth = itemWidth*childCount ;
        }

        //此处为单独判断左滑时的宽度设置
        if(positionOffset == 0){
            changeWidth = maxWidth ;
        }

        // Width is resolved against the parent's spec, so an AT_MOST or EXACTLY limit can cap it
        // below changeWidth.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec); //父控件测量的高度，其实是填充父窗体的高度
        //保存本控件的尺寸
        this.setMeasuredDimension(this.resolveSizeAndState(changeWidth,widthMeasureSpec,0),this.resolveSizeAndState(heightSize,heightMeasureSpec,0));

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = this.getChildCount();

        //此处为单独判断左滑时的各item位置
        int childL;//子控件的左坐标
        for (int i = 0; i < childCount; i++) {  //定位子控件

            // Children are placed in reverse order: the last child takes slot 0 at the left, and
            // the first child takes the rightmost slot. Later children draw over earlier ones, so
            // where items overlap, the left ones cover those to their right.
            View childView = this.getChildAt(childCount - i - 1);  //得到子控件
            int chileH = childView.getMeasuredHeight();   //获取子控件的测量高度
            int childR;//子控件的右坐标

            if (positionOffset==0) {
                childL = i * itemWidth;
                childR = childL + childView.getMeasuredWidth();    //得到子控件定位的右边界坐标
            } else {
                if (i < 5) {
                    // The first five slots share a pitch that shrinks as the offset grows. With
                    // itemWidth 80dp and minWidth 180dp, offset 1 gives childL 180 and a pitch of
                    // 80-(400-180)/4 = 25, so the slots start at 0, 25, 50, 75 and 100.
                    childL = 5 * itemWidth - (int) ((5 * itemWidth - minWidth) * positionOffset);
                    int width = itemWidth - (5 * itemWidth - childL) / 4;
                    childL = i * width; //单个item在缩小后的自动分配宽度，包含了在手指滑动中的不完全5个item时候的宽度
                } else {
                    int lastWidth = itemWidth - (5 * itemWidth - minWidth) / 4; //4个item在压缩状态中的自动分配宽度
                    lastWidth = lastWidth * 4; //最后4个item压缩后的集体宽度，自定义分布宽度
                    // Slots from index 5 on slide from i*itemWidth at offset 0 to lastWidth at
                    // offset 1. With the same numbers lastWidth is 100dp, so at offset 1 they all
                    // stack on slot 4, and at offset 0.5 slot 5 sits at 0.5*(400-100)+100 = 250.
                    childL = (int) ((1 - positionOffset) * (i * itemWidth - lastWidth) + lastWidth);  //最后面4个item在滑动状态中的自定义宽度
                }
                childR = childL + childView.getMeasuredWidth();
            }

            int childT = 0 ;  //按左上角0,0计算
            int childB = chileH ; //定位到子控件的测量高度
            childView.layout(childL,childT,childR,childB); //设置子控件的上下左右边界坐标
        }

    }


    /**
     * The offset runs from 0 (full width) to 1 (minWidth). For example, five 80dp items with
     * minWidth 180dp at offset 0.5 give 400-220*0.5 = 290dp. The adapter must already be set,
     * since setOffset is called on it.
     */
    public void setMaxWidth(float offset){

        AppLogger.logDebug("positionOffset","positionOffset       "+offset);

        changeWidth = maxWidth - (int)((maxWidth-minWidth)*offset) ;
        positionOffset = offset ;
        isFold = true ;

        requestLayout() ;
        adapter.setOffset(viewList,offset);

    }

    public boolean isFold() {
        return isFold;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }
}
