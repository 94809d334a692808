/*
 * A compound tab view that inflates a text-plus-arrow layout into itself and keeps the tab label
 * and an expanded flag. setTabChecked swaps the arrow drawable and the text color between two
 * fixed pairs, and setTabNameAndCheckStatus applies the label first and the state second.
 */
package com.alvalia.kt.corelibrary.widget.expandtabview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.R;

/**
 * description: 选择的tab
 *
 */
public class ChooseTab extends LinearLayout {

    private Context mContext;

    /**
     * tab文字
     */
    private TextView tabNameTv;

    /**
     * 箭头
     */
    private ImageView arrowIv;

    /**
     * tab文字
     */
    private String tabName;

    /**
     * 是否已经被拉下来展开
     */
    private boolean isChecked;

    public ChooseTab(Context context) {
        super(context);
        init(context);
    }

    public ChooseTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChooseTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this view, which is
     * why findViewById on this view finds the text and arrow views right after.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_choose_tab, this, true);
        tabNameTv = findViewById(R.id.tab_name_tv);
        arrowIv = findViewById(R.id.arrow_iv);
    }

    /**
     * 设置tab文本及是否是展开状态
     *
     * @param name
     * @param isChecked
     */
    public void setTabNameAndCheckStatus(String name, boolean isChecked) {
        setTabName(name);
        setTabChecked(isChecked);
    }

    /**
     * 设置tab是否展开
     *
     * @param isChecked
     */
    public void setTabChecked(boolean isChecked) {
        // The flag is stored before the visuals change, so getCheckStatus reports the same state
        // that the arrow and the color show.
        this.isChecked = isChecked;
        if (isChecked) {
            arrowIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_tab_view_arrow_up));
            tabNameTv.setTextColor(getResources().getColor(R.color.color_88aff1));
        } else {
            arrowIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_tab_view_arrow_down));
            tabNameTv.setTextColor(getResources().getColor(R.color.color_555555));
        }
    }

    /**
     * 设置tab上的文本
     *
     * @param tabName
     */
    public void setTabName(String tabName) {
        // A null name is ignored, so the previous label and text stay in place.
        if (tabName == null) {
            return;
        }
        this.tabName = tabName;
        tabNameTv.setText(this.tabName);
    }

    public String getTabName() {
        // Returns an empty string until a non-null name has been set.
        return tabName == null ? "" : tabName;
    }

    public boolean getCheckStatus() {
        return isChecked;
    }
}
