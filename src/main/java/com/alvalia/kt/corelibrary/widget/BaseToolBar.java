/*
 * Builds a title bar entirely in code: the constructor creates the back button, title, right
 * button row and bottom line and adds them in that order. The public methods only restyle, fill or
 * show these four views afterwards. Colors are passed as resource ids, and buttons join one
 * horizontal row in the order they are added.
 */
package com.alvalia.kt.corelibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvalia.kt.util.util.DensityUtil2;

/**
 * 标准标题栏：左侧返回键、居中标题、右侧按钮区和底部分隔线。
 * Buttons added with addButton stay hidden until showToolBarBtns is called.
 */
public class BaseToolBar extends RelativeLayout {

    private final ImageView backButton;
    private final TextView titleView;
    private final LinearLayout buttonContainer;
    private final View bottomLine;

    public BaseToolBar(Context context) {
        // The shorter constructors chain to the three-argument one with null attributes and style
        // 0, so all setup lives there.
        this(context, null);
    }

    public BaseToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sets a floor of 48 dp; layout params asking for more can still make the bar taller.
        setMinimumHeight(DensityUtil2.dp2px(48));

        backButton = new ImageView(context);
        backButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        backButton.setColorFilter(Color.parseColor("#333333"));
        int padding = DensityUtil2.dp2px(12);
        backButton.setPadding(padding, padding, padding, padding);
        // The back button spans the bar's full height at the start edge, and its 12 dp padding
        // enlarges the tap area around the icon.
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_START);
        backParams.addRule(CENTER_VERTICAL);
        addView(backButton, backParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#151515"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Reserves 160 dp beside the centered title, 80 dp per side; on a 1080 px wide screen at
        // density 3 the cap is 1080 - 480 = 600 px, and longer titles end with an ellipsis.
        titleView.setMaxWidth(DensityUtil2.getScreenWidth() - DensityUtil2.dp2px(160));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        buttonContainer.setGravity(Gravity.CENTER_VERTICAL);
        buttonContainer.setVisibility(GONE);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        buttonParams.addRule(ALIGN_PARENT_END);
        buttonParams.addRule(CENTER_VERTICAL);
        addView(buttonContainer, buttonParams);

        bottomLine = new View(context);
        // The line is one pixel tall rather than one dp, and with no background it draws nothing
        // until setBottomLineColor gives it a color.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        // Added last, so it draws over the other children where they meet the bottom edge.
        addView(bottomLine, lineParams);
    }

    /**
     * @param colorRes 颜色资源 id
     */
    public void setToolBarBg(int colorRes) {
        // colorRes goes through ContextCompat.getColor, so a raw color int instead of a resource
        // id fails the resource lookup.
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setBottomLineColor(int colorRes) {
        bottomLine.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setBaseInfo(CharSequence title, View.OnClickListener backListener) {
        titleView.setText(title);
        // Replaces any earlier back listener; null removes it.
        backButton.setOnClickListener(backListener);
    }

    public void updateTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setBottomLineVisible(boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideBackBtn() {
        backButton.setVisibility(GONE);
    }

    public void showToolBarBtns() {
        buttonContainer.setVisibility(VISIBLE);
    }

    /**
     * 第 index 个右侧按钮，按添加顺序；越界时为 null
     */
    public View getButton(int index) {
        return buttonContainer.getChildAt(index);
    }

    public View addButton(String text, View.OnClickListener listener) {
        return addButton(text, 15, listener);
    }

    /**
     * @param textSize 字号（sp）
     */
    public View addButton(String text, int textSize, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        button.setGravity(Gravity.CENTER);
        // addButtonView applies the shared padding, listener and full-height layout, so text and
        // image buttons line up in the row.
        addButtonView(button, listener);
        return button;
    }

    public View addButton(int imgResId, View.OnClickListener listener) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(imgResId);
        button.setScaleType(ImageView.ScaleType.CENTER);
        addButtonView(button, listener);
        return button;
    }

    private void addButtonView(View button, View.OnClickListener listener) {
        int padding = DensityUtil2.dp2px(12);
        // Only horizontal padding is added, 12 dp on each side, because the button already fills
        // the bar's height.
        button.setPadding(padding, 0, padding, 0);
        button.setOnClickListener(listener);
        buttonContainer.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
