/*
 * Makes a single-line, centred label with an ellipsis at the end, set on a rounded light
 * background with fixed padding and 13sp text. It can also show a bitmap to the left of the text,
 * scaled to the text height. OnTagClickListener is the callback that TagContainerLayout calls on
 * click and long click.
 */
package com.alvalia.kt.corelibrary.widget.tagview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单个标签：圆角背景的文字，可在文字左侧带一张小图
 */
public class TagView extends AppCompatTextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(Color.parseColor("#333333"));
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        int h = (int) Utils.dp2px(context, 12);
        int v = (int) Utils.dp2px(context, 6);
        setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F5F5F5"));
        background.setCornerRadius(Utils.dp2px(context, 15));
        setBackground(background);
    }

    /**
     * 文字左侧的图片，按字号缩放，与文字间隔 gapDp
     */
    public void setImage(Bitmap bitmap, int gapDp) {
        if (bitmap == null) {
            // A null bitmap leaves the tag as text only.
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // getTextSize is in pixels, so the image height equals the text height.
        int size = (int) getTextSize();
        // The width keeps the aspect ratio, so a 100x50 bitmap at 39px text becomes 78x39; a
        // zero-height bitmap falls back to a square.
        int width = bitmap.getHeight() > 0 ? size * bitmap.getWidth() / bitmap.getHeight() : size;
        drawable.setBounds(0, 0, width, size);
        // setCompoundDrawables draws at the bounds set above, not at the bitmap's own size.
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding((int) Utils.dp2px(getContext(), gapDp));
    }
}
