/*
 * Shows a drawable and keeps it animating only while the view is on screen: any Animatable
 * drawable is started when the view is attached and shown, and stopped otherwise. The constructors
 * fall back to a circular progress spinner when no drawable came from the attributes. Attach,
 * detach, visibility changes and setImageDrawable all lead into updateAnimation or stopAnimation,
 * so the running state follows the view's state and callers never start anything themselves.
 */
package com.alvalia.kt.corelibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * 加载动画视图：播放设置的动图（任何 Animatable 图片，如 GIF/动画 drawable），没有设置时显示转圈动画。
 * The animation runs while the view is attached and visible.
 */
public class GifView extends AppCompatImageView {

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This only happens when the inflated attributes set no image; a drawable given in XML is
        // kept.
        if (getDrawable() == null) {
            CircularProgressDrawable spinner = new CircularProgressDrawable(context);
            spinner.setStyle(CircularProgressDrawable.DEFAULT);
            spinner.setColorSchemeColors(Color.parseColor("#7293CB"));
            setImageDrawable(spinner);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The old drawable is stopped before it is replaced, so it does not keep running after it
        // leaves the view.
        stopAnimation();
        super.setImageDrawable(drawable);
        updateAnimation();
    }

    private void updateAnimation() {
        // isShown is false if this view or any ancestor is not visible, so a hidden parent also
        // stops the animation.
        if (isAttachedToWindow() && isShown()) {
            Drawable drawable = getDrawable();
            if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
                ((Animatable) drawable).start();
            }
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
