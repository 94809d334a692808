/*
 * Builds and shows dialogs with a row of bottom buttons through one BaseDialog created per
 * instance. showButtonDialog inflates the base button layout, sizes its container from the
 * content's width, puts the content and the buttons in place and shows it. showThreeSectionDialog
 * fills a header-and-scroll layout and passes that whole layout into showButtonDialog as its
 * content, and showTitleDialog does the same with a generated bold title header. Each
 * DialogBottomBtn is given the dialog reference so its click can act on it.
 */
package com.alvalia.kt.corelibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.R;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.widget.MaxHeightScrollView;
import com.alvalia.kt.corelibrary.widget.divider.HorizontalDivider;

/**
 *  Description : 显示按钮的弹窗,显示方式：
 *     <1>普通弹窗显示(带标题，内容，按钮)
 *     <2>自定义View显示（传入View，然后按钮）
 */
public class BottomButtonDialog {

    /**
     * Default corner radius in dp used by showTitleDialog; PADDING is in dp, and TEXT_SIZE goes to
     * TextView.setTextSize, which treats it as sp.
     */
    public static final int CORNER_SIZE_IN_DP = 8;
    public static final int PADDING = 14;
    public static final int TEXT_SIZE = 18;

    private Context context;

    private BaseDialog baseDialog;

    public BottomButtonDialog(Context context) {
        this.context = context;
        baseDialog = new BaseDialog(context);
    }

    public BaseDialog getBaseDialog(){
        return baseDialog;
    }

    public final void showButtonDialog(boolean isCancelable, final float cornerSizeInDp, @Nullable View contentView, @Nullable DialogBottomBtn... bottomBtns) {
        View layoutView = BaseDialog.getLayout(context, R.layout.dialog_base_button);
        // A null contentView leaves the layout's default content in place, and a null button array
        // leaves its default buttons.
        initDialogWidth(contentView, layoutView);
        initButtonDialogCustomContentView(contentView, layoutView);
        initBottomBtns(baseDialog.getDialog(), layoutView, bottomBtns);
        baseDialog.showBaseDialog(layoutView, isCancelable, cornerSizeInDp);
    }

    private void initDialogWidth(View contentView, View layoutView) {
        if (contentView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams;
        // For a ViewGroup the width comes from its first child, e.g. a wrapper whose first child
        // is 300 px wide gives a 300 px container; any other view uses its own params.
        if (contentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) contentView;
            if (viewGroup.getChildCount() <= 0) {
                return;
            }
            View firstView = viewGroup.getChildAt(0);
            if (firstView == null) {
                return;
            }
            layoutParams = firstView.getLayoutParams();
        } else {
            layoutParams = contentView.getLayoutParams();
        }

        if (layoutParams == null) {
            return;
        }
        int width = layoutParams.width;
        // Non-positive widths, which include MATCH_PARENT (-1) and WRAP_CONTENT (-2), keep the
        // layout's own container width.
        if (width <= 0) {
            return;
        }
        View containerLayout = layoutView.findViewById(R.id.dialog_container);
        containerLayout.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    private void initButtonDialogCustomContentView(View contentView, View layoutView) {
        if (contentView == null) {
            return;
        }
        FrameLayout contentFl = layoutView.findViewById(R.id.content_container);
        // Existing children are removed so the supplied view replaces, rather than adds to, the
        // layout's default content.
        contentFl.removeAllViews();
        contentFl.addView(contentView);
    }

    private void initBottomBtns(final Dialog dialog, View layoutView, @Nullable DialogBottomBtn... bottomBtns) {
        if (bottomBtns == null) {
            return;
        }
        LinearLayout btnContainer = layoutView.findViewById(R.id.btns_container);
        // An empty array leaves the row empty; array order becomes the order of children in the
        // container.
        btnContainer.removeAllViews();
        for (DialogBottomBtn btn : bottomBtns) {
            btn.setDialog(dialog);
            btnContainer.addView(btn);
        }
    }

    /**
     * 显示三段式弹窗
     */
    public final void showThreeSectionDialog(boolean isCancelable, boolean isMaxHeight, int height, final float cornerSizeInDp, @Nullable View headerView, @Nullable View contentView, @Nullable DialogBottomBtn... bottomBtns) {
        View layoutView = BaseDialog.getLayout(context, R.layout.dialog_base_three_section);
        initHeaderView(headerView, layoutView);
        initScrollView(isMaxHeight, height, layoutView);
        initCustomContentView(contentView, layoutView);
        // The assembled three-section layout is itself the content of the button dialog, so its
        // first child's width, if positive, sets the dialog width.
        showButtonDialog(isCancelable, cornerSizeInDp, layoutView, bottomBtns);
    }

    private void initHeaderView(View titleView, View layoutView) {
        if (titleView == null) {
            return;
        }
        FrameLayout titleContainer = layoutView.findViewById(R.id.header_container);
        titleContainer.removeAllViews();
        titleContainer.addView(titleView);
    }

    private void initScrollView(boolean isMaxHeight, int height, View layoutView) {
        MaxHeightScrollView maxHeightScrollView = layoutView.findViewById(R.id.hq_scrollview);
        // isMaxHeight decides whether height goes to the scroll view's setMaxHeight or to its
        // setHeight.
        if (isMaxHeight) {
            maxHeightScrollView.setMaxHeight(height);
        } else {
            maxHeightScrollView.setHeight(height);
        }
    }

    private void initCustomContentView(View customView, View layoutView) {
        if (customView == null) {
            return;
        }
        ScrollView contentContainer = layoutView.findViewById(R.id.hq_scrollview);
        // A ScrollView accepts only one direct child, so any existing child is removed before
        // adding.
        contentContainer.removeAllViews();
        contentContainer.addView(customView);
    }

    /**
     * 带标题的弹窗
     */
    public final void showTitleDialog(boolean isCancelable, boolean isMaxHeight, int height, @Nullable String title, @Nullable View content, @Nullable DialogBottomBtn... bottomBtns) {
        // An empty or null title yields no header view, so the layout's own header area is left as
        // it is.
        showThreeSectionDialog(isCancelable, isMaxHeight, height, CORNER_SIZE_IN_DP, getTitleHeader(title), content, bottomBtns);
    }

    private View getTitleHeader(String title) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Vertical stack of the title text above a horizontal divider, full width and as tall as
        // its content.
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(getTextView(title));
        linearLayout.addView(new HorizontalDivider(context));
        return linearLayout;
    }

    private TextView getTextView(String title) {
        TextView tv = new TextView(context);
        tv.setText(title);
        tv.setTextSize(TEXT_SIZE);
        // Converted with DensityUtils.dp2px so the padding scales with screen density.
        int padding = DensityUtils.dp2px(context,PADDING);
        tv.setPadding(padding, padding, padding, padding);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.getPaint().setFakeBoldText(true);
        tv.setTextColor(context.getResources().getColor(R.color.color_000000));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        return tv;
    }
}
