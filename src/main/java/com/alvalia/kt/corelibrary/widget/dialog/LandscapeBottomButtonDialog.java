/*
 * Shows dialogs made of a custom content area above a row of LandscapeDialogBottomBtn buttons, all
 * hosted by one BaseDialog that is created in the constructor and reused by every show call.
 * showButtonDialog inflates the base button layout, sizes its container from the content's
 * declared width, puts in the content and the buttons, and then shows the dialog.
 * showThreeSectionDialog first fills a header, a scroll area and content inside a three-section
 * layout, then passes that whole layout to showButtonDialog as its content. showTitleDialog adds a
 * generated title header on top of that.
 */
package com.alvalia.kt.corelibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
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

public class LandscapeBottomButtonDialog {
    private BaseDialog baseDialog;
    private Context context;
    /**
     * Title text size, applied through setTextSize(float), which uses scaled-pixel units.
     */
    public static final int TEXT_SIZE = 18;
    /**
     * Title padding in dp; getTextView converts it with DensityUtils.dpToPx before use.
     */
    public static final int PADDING = 14;
    /**
     * Corner radius used only by showTitleDialog; showButtonDialog takes its radius from the
     * caller.
     */
    public static final int CORNER_SIZE_IN_DP = 15;
    public LandscapeBottomButtonDialog(Context context){
        this.context=context;
        baseDialog = new BaseDialog(context);
    }

    public final void showButtonDialog(boolean isCancelable, float cornerSizeInDp
            , @Nullable View customContentView, @Nullable LandscapeDialogBottomBtn... bottomBtns) {
        // A fresh layout is inflated on each call, so no views from an earlier dialog carry over
        // into this one.
        View dialogView = BaseDialog.getLayout(context,R.layout.dialog_base_button);
        initDialogWidth(customContentView,dialogView);
        initButtonDialogCustomContentView(customContentView, dialogView);
        // Buttons must receive the dialog before it is shown, because LandscapeDialogBottomBtn
        // ignores clicks while its dialog is null.
        initBottomBtns(baseDialog.getDialog(), dialogView, bottomBtns);
        baseDialog.showBaseDialog(dialogView,isCancelable,cornerSizeInDp);
    }
    //适配customContentView的宽度
    private void initDialogWidth(@Nullable View customContentView,View dialogView) {
        if (customContentView==null){
            return;
        }
        ViewGroup.LayoutParams params = null;
        // For a ViewGroup the width comes from its first child, and for a plain view from the view
        // itself; for example, a LinearLayout whose first child declares a width of 600 px gives
        // the dialog container a width of 600 px.
        if (customContentView instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup)customContentView;
            if (viewGroup.getChildCount() > 0) {
                View child =viewGroup.getChildAt(0);
                if (child==null){
                    return;
                }
                params =child.getLayoutParams();
            }else {
                return;
            }
        }else{
            params = customContentView.getLayoutParams();
        }
        if (params==null){
            return;
        }
        // MATCH_PARENT (-1), WRAP_CONTENT (-2) and zero all return here, so only an explicit
        // positive width resizes the container.
        if (params.width <= 0){
            return;
        }
        View dialogContainerView = dialogView.findViewById(R.id.dialog_container);
        // Replaces the container's params with FrameLayout ones that keep the declared width, wrap
        // the height and centre the container vertically.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(params.width,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        dialogContainerView.setLayoutParams(layoutParams);
    }

    private void initButtonDialogCustomContentView(@Nullable View customContentView, View dialogView) {
        if (customContentView == null) return;
        FrameLayout contentContainer = (FrameLayout) dialogView.findViewById(R.id.content_container);
        contentContainer.removeAllViews();
        contentContainer.addView(customContentView);
    }
    private void initBottomBtns(Dialog dialog, View dialogView, @Nullable LandscapeDialogBottomBtn... bottomBtns) {
        // A null varargs array leaves the layout's button row as inflated, while an empty array
        // clears it.
        if (bottomBtns == null) return;
        LinearLayout bottomBtnContainer = (LinearLayout) dialogView.findViewById(R.id.btns_container);
        bottomBtnContainer.removeAllViews();
        for (LandscapeDialogBottomBtn bottomBtn : bottomBtns) {
            bottomBtn.setDialog(dialog);
            bottomBtnContainer.addView(bottomBtn);
        }
    }

    public final void showThreeSectionDialog(boolean isCancelable, boolean isMaxScrollHeight, int scrollHeight
            , float cornerSizeInDp, @Nullable View headerView, @Nullable View customContentView
            , @Nullable LandscapeDialogBottomBtn... bottomBtns) {
        // The filled three-section view becomes the content passed to showButtonDialog, so the
        // width adaptation there checks this layout's first child, not the caller's content view.
        View dialogView = BaseDialog.getLayout(context,R.layout.dialog_base_three_section);
        initHeaderView(headerView, dialogView);
        initScrollView(isMaxScrollHeight, scrollHeight, dialogView);
        initCustomContentView(customContentView, dialogView);
        showButtonDialog(isCancelable, cornerSizeInDp, dialogView, bottomBtns);
    }

    private void initScrollView(boolean isMaxScrollHeight, int scrollHeight, View dialogView) {
        MaxHeightScrollView scrollView = (MaxHeightScrollView) dialogView.findViewById(R.id.hq_scrollview);
        // scrollHeight is applied as a maximum when isMaxScrollHeight is true, and as a plain
        // height otherwise.
        if (isMaxScrollHeight) {
            scrollView.setMaxHeight(scrollHeight);
        } else {
            scrollView.setHeight(scrollHeight);
        }
    }

    private void initHeaderView(@Nullable View customContentView, View dialogView) {
        if (customContentView == null) return;
        FrameLayout headerContainer = (FrameLayout) dialogView.findViewById(R.id.header_container);
        headerContainer.removeAllViews();
        headerContainer.addView(customContentView);
    }

    private void initCustomContentView(@Nullable View customContentView, View dialogView) {
        if (customContentView == null) return;
        ScrollView scrollView = (ScrollView) dialogView.findViewById(R.id.hq_scrollview);
        // A ScrollView accepts only one direct child, so any existing child is removed before the
        // content is added.
        scrollView.removeAllViews();
        scrollView.addView(customContentView);
    }

    public final void showTitleDialog(boolean isCancelable, boolean isMaxScrollHeight, int scrollHeight
            , @Nullable String title, @Nullable View customContentView
            , @Nullable LandscapeDialogBottomBtn... bottomBtns) {
        // An empty title gives a null header, and initHeaderView then leaves the header container
        // as inflated.
        showThreeSectionDialog(isCancelable, isMaxScrollHeight, scrollHeight, CORNER_SIZE_IN_DP, getTitleHeader(title), customContentView, bottomBtns);
    }

    /**
     * Stacks the bold title text over a HorizontalDivider in a full-width vertical LinearLayout.
     */
    private View getTitleHeader(String title) {
        if (TextUtils.isEmpty(title)) return null;
        LinearLayout titleHeader = new LinearLayout(context);
        titleHeader.setOrientation(LinearLayout.VERTICAL);
        titleHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleHeader.addView(getTextView(title));
        titleHeader.addView(new HorizontalDivider(context));
        return titleHeader;
    }
    private TextView getTextView(String name) {
        TextView textView = new TextView(context);
        textView.setText(name);
        textView.setTextSize(LandscapeBottomButtonDialog.TEXT_SIZE);
        int paddingInPx = DensityUtils.dpToPx(context, LandscapeBottomButtonDialog.PADDING);
        textView.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        TextPaint tp = textView.getPaint();
        // Fake bold strokes the glyphs more heavily through the paint instead of switching to a
        // bold typeface.
        tp.setFakeBoldText(true);
        textView.setTextColor(context.getResources().getColor(R.color.color_000000));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        return textView;
    }
}
