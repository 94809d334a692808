/*
 * A dot indicator item that inflates a layout holding two images, an unselected dot and a selected
 * dot, and shows exactly one of them depending on the flag passed to setSelectedFlag.
 */
package com.alvalia.kt.ktandroid.aui.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.alvalia.kt.ktandroid.R;

/**
 * 引导详情的轮播图小圆点
 *
 */
public class DotItemView extends LinearLayout {

    private static String TAG = "DotItemView";

    private ImageView normalView;    //!<  默认的小圆点
    private ImageView selectView;    //!<    选中的小圆点

    public DotItemView(Context context) {
        super(context);
        initView();
    }

    public DotItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DotItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 设置页面
     */
    private void initView() {
        // initView runs from every constructor, so both image fields are set before
        // setSelectedFlag can be called.
        inflate(getContext(), R.layout.layout_guide_dot_item_view, this);
        ButterKnife.bind(this);
        normalView = findViewById(R.id.iv_normal);
        selectView = findViewById(R.id.iv_select);
    }

    /**
     * 设置小圆点的当前状态
     */
    public void setSelectedFlag(boolean flag) {
        // The two visibilities are always opposite: true hides the normal dot and shows the
        // selected one, and false does the reverse.
        normalView.setVisibility(flag ? View.GONE : View.VISIBLE);
        selectView.setVisibility(!flag ? View.GONE : View.VISIBLE);
    }

}
