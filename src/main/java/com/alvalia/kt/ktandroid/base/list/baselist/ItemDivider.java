package com.alvalia.kt.ktandroid.base.list.baselist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.widget.loadmorerecyclerview.RecyclerViewUtils;
import com.alvalia.kt.ktandroid.R;

/**
 * 列表间距
 */
public class ItemDivider extends RecyclerView.ItemDecoration {
    /**
     * The theme's listDivider is only the starting drawable. Both public constructors replace it
     * with their own.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private int orientation;
    private final Rect bounds = new Rect();
    private Drawable divider;

    private Paint paint;
    private int dividerColor;
    private int sideColor;

    private int leftInset;
    private int rightInset;

    private boolean includeHeader;

    private ItemDivider(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * @param height        高度
     * @param dividerColor  分割线颜色值
     * @param contentColor  内容颜色值
     * @param leftContentMargin 内容距离左边分割线的距离 单位px
     * @param rightContentMargin 内容距离右边分割线的距离 单位px
     */
    public ItemDivider(Context context,int height,boolean includeHeader, int dividerColor,int contentColor,int leftContentMargin,int rightContentMargin) {
        // Builds a vertical-list divider. height and the margins are in px. sideColor paints the
        // inset strips at both ends of each line.
        this(context, RecyclerView.VERTICAL);
        this.dividerColor = dividerColor;
        this.sideColor = contentColor;
        paint = new Paint();
        paint.setColor(dividerColor);
        leftInset = leftContentMargin;
        rightInset = rightContentMargin;
        this.includeHeader = includeHeader;

        // The shape has alpha 0 and only supplies the divider thickness as its intrinsic height.
        // The visible line is painted with the paint when dividerColor is non-zero.
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setAlpha(0);
        shapeDrawable.setIntrinsicWidth(-1);
        shapeDrawable.setIntrinsicHeight(height);
        setDivider(shapeDrawable);
    }

    /**
     * @param dividerColor  颜色值
     * @param leftContentMarginId 内容距离左边分割线的距离 单位px ｜ resid
     * @param rightContentMarginId 内容距离右边分割线的距离 单位px ｜ resid
     */
    public ItemDivider(Context context, boolean includeHeader,@ColorRes int dividerColor,@DimenRes int leftContentMarginId, @DimenRes int rightContentMarginId) {
        // Colour and dimension resource ids are turned into values once, here. sideColor is 0, so
        // the inset strips are painted fully transparent.
        this(context, RecyclerView.VERTICAL);
        this.dividerColor = context.getResources().getColor(dividerColor);
        this.sideColor = 0;
        paint = new Paint();
        paint.setColor(this.dividerColor);
        leftInset = context.getResources().getDimensionPixelSize(leftContentMarginId);;
        rightInset = context.getResources().getDimensionPixelSize(rightContentMarginId);;
        this.includeHeader = includeHeader;

        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setAlpha(0);
        shapeDrawable.setIntrinsicWidth(-1);
        shapeDrawable.setIntrinsicHeight(context.getResources().getDimensionPixelSize(R.dimen.global_divider_width));
        setDivider(shapeDrawable);
    }

    public void setOrientation(int orientation) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    private void setDivider(@NonNull Drawable drawable) {
        // The @NonNull annotation is not enforced at runtime, hence the explicit check.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn until a layout manager is attached.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            drawHorizontalDividers(c, parent);
        } else {
            drawVerticalDividers(c, parent);
        }
    }

    @SuppressLint("NewApi")
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int left;
        final int right;

        canvas.save();
        // With clipToPadding, lines span only the padded width and are clipped to the padded area.
        // Otherwise they span the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final int position = parent.getChildAdapterPosition(child);
            // Uses the same skip rule as getItemOffsets, so lines are drawn only where space was
            // reserved for them.
            if (isSkipped(parent, position)) {
                continue;
            }

            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding translationY makes the line move with items that are animating.
            final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            // The line fills the bottom pixels of the decorated bounds that getItemOffsets
            // reserved. For example, bottom 500 and height 2 gives 498 to 500.
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left + leftInset, top, right - rightInset, bottom);
            if (dividerColor != 0) {
                paint.setColor(sideColor);
                canvas.drawRect(left, top, leftInset, bottom, paint);
                canvas.drawRect(right - rightInset, top, right, bottom, paint);
                paint.setColor(dividerColor);
                canvas.drawRect(divider.getBounds(), paint);
            } else {
                // With dividerColor 0 the drawable itself is drawn. The ones built by the
                // constructors have alpha 0.
                divider.draw(canvas);
            }
        }

        canvas.restore();
    }

    @SuppressLint("NewApi")
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int top;
        final int bottom;

        canvas.save();
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        // Unlike the horizontal case, this loop skips no positions. Each line sits at the right
        // edge of its child.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            final int right = bounds.right + Math.round(ViewCompat.getTranslationX(child));
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed reports NO_POSITION (-1). That is below any skip count, even 0, so
        // such a view gets no offset.
        final int position = parent.getChildAdapterPosition(view);
        if (isSkipped(parent, position)) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        // Only a bottom offset, equal to the divider thickness.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    /**
     * No divider after header positions, after the last item, or on footers.
     */
    private boolean isSkipped(RecyclerView parent, int position) {
        if (isHeaderPosition(position, parent)
                || RecyclerViewUtils.isLastItem(position, parent)
                || RecyclerViewUtils.isFooter(position, parent)) {
            return true;
        }
        return false;
    }

    private boolean isHeaderPosition(int position, RecyclerView parent) {
        return position < getSkipCount(parent);
    }

    /**
     * For example, with 2 wrapped headers and includeHeader set, positions 0 to 2 get no divider.
     */
    public int getSkipCount(RecyclerView parent) {
        int skip = includeHeader ? 1 : 0;
        return skip + RecyclerViewUtils.getHeaderCount(parent);
    }
}
