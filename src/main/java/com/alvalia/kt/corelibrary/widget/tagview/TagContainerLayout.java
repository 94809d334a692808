/*
 * Flows added tags left to right in wrapped rows with 10dp gaps. Measuring and layout use the same
 * line-break rule, so the placed rows match the measured size. addTag builds each TagView and
 * wires both its click and its long click to the single tag listener, passing the tag's current
 * child index and text.
 */
package com.alvalia.kt.corelibrary.widget.tagview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签流式布局：标签从左到右排列，一行放不下时换行
 */
public class TagContainerLayout extends ViewGroup {

    /**
     * Gaps between tags in a row and between rows, each fixed at 10dp when the layout is built.
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private TagView.OnTagClickListener onTagClickListener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpacing = (int) Utils.dp2px(context, 10);
        verticalSpacing = (int) Utils.dp2px(context, 10);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void addTag(String text) {
        addTag(text, null, 0);
    }

    /**
     * 带图片的标签
     *
     * @param gapDp 图片与文字的间隔（dp）
     */
    public void addTag(String text, Bitmap image, int gapDp) {
        TagView tagView = new TagView(getContext(), text);
        tagView.setImage(image, gapDp);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    // The index is looked up at click time rather than stored when the tag is
                    // added, so it always matches the tag's present place among the children.
                    onTagClickListener.onTagClick(indexOfChild(v), getTagText(indexOfChild(v)));
                }
            }
        });
        tagView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagLongClick(indexOfChild(v), getTagText(indexOfChild(v)));
                    return true;
                }
                // Returning false without a listener leaves the long press unhandled by this view.
                return false;
            }
        });
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 第 position 个标签的文字；越界时为 null
     */
    public String getTagText(int position) {
        View child = getChildAt(position);
        // getChildAt returns null when the position is out of range, and a child that is not a
        // TagView also gives null.
        return child instanceof TagView ? ((TagView) child).getText().toString() : null;
    }

    public void removeAllTags() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space and add no gap.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A tag can be at most the inner width; a longer single-line text is cut to fit.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 check puts a tag wider than the row on its own row instead of leaving an
            // empty row before it.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight + verticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            // x carries a trailing gap after each tag, which usedWidth takes off again: tags of 80
            // and 60 with 10px gaps leave x at 160 and a used width of 150.
            x += child.getMeasuredWidth() + horizontalSpacing;
            usedWidth = Math.max(usedWidth, x - horizontalSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last row's height is added here, because inside the loop only a wrap adds a row.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // An exact width is taken as given; in any other mode the layout shrinks to its widest
        // row.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The break rule matches onMeasure, so rows fall where they were measured when this width
        // equals the one measured against.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                y += lineHeight + verticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + horizontalSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
