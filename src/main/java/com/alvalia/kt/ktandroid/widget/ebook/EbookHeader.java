/*
 * Pull-down header for a SmartRefreshLayout container that the ebook reader uses to add or remove
 * a bookmark. It is a right-aligned row of arrow, prompt text and bookmark icon. The layout calls
 * onInitialized first, which stores the kernel and asks it to paint the skinned background colour.
 * onStateChanged then rewrites the prompt, swaps the icon and rotates the arrow as the pull
 * crosses the release threshold. Callers set hasBookmark through setHasBookmark before the drag so
 * the prompt says add or remove, and skin switches reach applySkin.
 */
package com.alvalia.kt.ktandroid.widget.ebook;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class EbookHeader extends LinearLayout implements RefreshHeader, SkinCompatSupportable {
    /**
     * Colour set explicitly through setPrimaryColor; null means none has been set, which lets
     * setPrimaryColors apply the layout's theme colour.
     */
    protected Integer mPrimaryColor;
    /**
     * Colour handed to the kernel in onInitialized; starts as the skinned resource colour and is
     * replaced by any primary colour set later.
     */
    protected int mBackgroundColor ;
    protected RefreshKernel mRefreshKernel;

    private TextView mHeaderText;
    private ImageView mArrowView;
    private ImageView bookmarkView;
    private Context context;
    /**
     * Whether the page being pulled already has a bookmark; decides whether prompts say remove or
     * add. Nothing in this class changes it except setHasBookmark.
     */
    protected boolean hasBookmark;

    public EbookHeader(Context context) {
        this(context, null);
    }

    public EbookHeader(Context context, AttributeSet attrs ){
        super(context, attrs, 0);
        // Reads the colour through the application context, so it takes the skin active at
        // construction and is not reloaded by applySkin.
        mBackgroundColor = SkinCompatResources.getColor(BaseApplication.mAppContext, R.color.color_45464c);
        this.context = context;
        // Right gravity, together with the trailing 30dp spacer, pins the row near the right edge
        // of the header.
        setGravity(Gravity.RIGHT);

        mHeaderText = new TextView(context);
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderText.setTextColor(SkinCompatResources.getColor(context, R.color.ebook_header_text_color));

        mArrowView = new ImageView(context);
        mArrowView.setImageDrawable(SkinCompatResources.getDrawable(context, R.drawable.ic_ebook_header_arrow_down));

        bookmarkView = new ImageView(context);
        bookmarkView.setImageDrawable(SkinCompatResources.getDrawable(context, R.drawable.ic_ebook_header_un_bookmark));

        LayoutParams lpTitle = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTitle.gravity = Gravity.BOTTOM;
        lpTitle.setMargins(0, 0, 0, SmartUtil.dp2px(0));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        lp.setMargins(0, 0, 0, SmartUtil.dp2px(3));
        addView(mArrowView, lp);
        // Fixed-size Space views set the gaps: 4dp after the arrow, 15dp before the bookmark icon
        // and 30dp of right padding after it.
        addView(new Space(context), SmartUtil.dp2px(4), SmartUtil.dp2px(4));
        addView(mHeaderText,lpTitle);
        addView(new Space(context), SmartUtil.dp2px(15), SmartUtil.dp2px(15));
        addView(bookmarkView,lpTitle);
        addView(new Space(context), SmartUtil.dp2px(30), SmartUtil.dp2px(15));

        // Gives the header at least 30dp of height even though its children are only wrap-content.
        setMinimumHeight(SmartUtil.dp2px(30));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // FixedBehind keeps the header still behind the content, which slides down to reveal it
        // rather than dragging the header along.
        return SpinnerStyle.FixedBehind;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headerHeight, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Returns 0 so the layout waits no extra time before closing the header after a finish.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

        // None and PullDownToRefresh share one branch, so the prompt is reset both while pulling
        // and when the header returns to rest.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                // Signed-out users get only the text and arrow update; the bookmark icon keeps
                // whatever it last showed.
                if (!UserInfoUtil.isLoggedIn()) {
                    if(hasBookmark) {
                        mHeaderText.setText("下拉移除书签");
                    } else {
                        mHeaderText.setText("下拉添加书签");
                    }
                    mArrowView.setVisibility(VISIBLE);
                    mArrowView.animate().rotation(0);
                    break;
                }

                // Signed in, the icon mirrors the current state: filled if a bookmark exists,
                // hollow if not.
                if(hasBookmark) {
                    mHeaderText.setText("下拉移除书签");
                    bookmarkView.setImageDrawable(SkinCompatResources.getDrawable(context, R.drawable.ic_ebook_header_bookmark));
                } else {
                    mHeaderText.setText("下拉添加书签");
                    bookmarkView.setImageDrawable(SkinCompatResources.getDrawable(context, R.drawable.ic_ebook_header_un_bookmark));
                }
                mArrowView.setVisibility(VISIBLE);
                mArrowView.animate().rotation(0);
                break;
            // Past the threshold the icon flips to the opposite of the current state, previewing
            // the result of letting go; e.g. hasBookmark true shows the hollow icon.
            case ReleaseToRefresh:
                if (!UserInfoUtil.isLoggedIn()) {
                    if(hasBookmark) {
                        mHeaderText.setText("松手移除书签");
                    } else {
                        mHeaderText.setText("松手添加书签");
                    }
                    // Rotating 180 degrees turns the down arrow up to signal release; the pull
                    // branch rotates it back to 0.
                    mArrowView.animate().rotation(180);
                    break;
                }

                if(hasBookmark) {
                    mHeaderText.setText("松手移除书签");
                    bookmarkView.setImageDrawable(SkinCompatResources.getDrawable(context, R.drawable.ic_ebook_header_un_bookmark));
                } else {
                    mHeaderText.setText("松手添加书签");
                    bookmarkView.setImageDrawable(SkinCompatResources.getDrawable(context, R.drawable.ic_ebook_header_bookmark));
                }

                mArrowView.animate().rotation(180);
                break;
        }
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // Theme colours from the layout are skipped when the header has a bitmap background or no
        // colours are given.
        if (colors.length > 0 && !(getBackground() instanceof BitmapDrawable)) {
            if (mPrimaryColor == null) {
                setPrimaryColor(colors[0]);
                // Resetting to null after applying the colour keeps mPrimaryColor marking only
                // explicit calls, so later theme colours can still replace this one.
                mPrimaryColor = null;
            }
        }
    }

    public void setPrimaryColor(@ColorInt int color) {
        // Also updates mBackgroundColor so a kernel attached later via onInitialized paints the
        // same colour.
        mBackgroundColor = mPrimaryColor = color;
        // Before onInitialized there is no kernel yet; the colour is then applied when
        // onInitialized runs.
        if (mRefreshKernel != null) {
            mRefreshKernel.requestDrawBackgroundFor(this, mPrimaryColor);
        }
    }

    public void setHasBookmark(boolean mHasBookmark) {
        this.hasBookmark = mHasBookmark;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        // Background is drawn by the kernel behind the header rather than set on this view.
        mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void applySkin() {
        // Resets the bookmark icon to the hollow variant whatever hasBookmark is; the next state
        // change redraws it.
        mHeaderText.setTextColor(SkinCompatResources.getColor(context, R.color.ebook_header_text_color));
        mArrowView.setImageDrawable(SkinCompatResources.getDrawable(context, R.drawable.ic_ebook_header_arrow_down));
        bookmarkView.setImageDrawable(SkinCompatResources.getDrawable(context, R.drawable.ic_ebook_header_un_bookmark));
    }
}
