/*
 * Builds one gift row by inflating a layout into itself; bind then fills in a rounded icon, a name
 * and a labelled count.
 */
package com.alvalia.kt.ktandroid.aui.welfarelesson;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil;

public class WelfareGiftItemView extends LinearLayout {

    private TextView nameView;
    private TextView countView;
    private ImageView iconView;
    /**
     * Kept for the inflater in initView and the image loader in bind.
     */
    private Context context;

    /**
     * Only this constructor stores the context and inflates the row layout that bind writes into.
     */
    public WelfareGiftItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public WelfareGiftItemView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WelfareGiftItemView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the returned view is this layout, and its children are found
        // through it.
        View view = inflater.inflate(R.layout.view_welfare_gift_item, this, true);
        nameView = view.findViewById(R.id.tv_reward_gift_item_name);
        countView = view.findViewById(R.id.tv_reward_gift_item_count);
        iconView = view.findViewById(R.id.iv_reward_gift_item);
    }

    /**
     * Loads the icon with a default placeholder and corners of 5dp converted to px, prefixes the
     * count with a label, and returns this so creation and binding can be chained.
     */
    public WelfareGiftItemView bind(String url, String name, String count) {
        ImageLoaderUtils.loadRoundImage(context, url, R.drawable.default_pic_74_74, DensityUtil.dp2px(5.0F), iconView);
        nameView.setText(name);
        countView.setText("数量："+count);
        return this;
    }
}
