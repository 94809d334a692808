/*
 * A custom ImageView that shows an animated BaseDrawable built from a Drawable_TYPE builder, and
 * lets callers start and stop the animation. The XML attributes pick the builder type, a tint
 * color and a duration-time percent. The builder is created first, then the drawable is built from
 * it and set as the image. The animation stops when the view is detached or becomes hidden, and it
 * never restarts by itself: callers must call startAnimation again.
 */
package com.alvalia.kt.ktandroid.widget.drawableanimation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alvalia.kt.ktandroid.R;

@SuppressLint("AppCompatCustomView")
public class DrawableAnimationView extends ImageView
{
    private BaseDrawable drawable;
    protected BaseBuilder baseBuilder;

    public DrawableAnimationView(Context context)
    {
        this(context, null);
    }

    public DrawableAnimationView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public DrawableAnimationView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        try {
            // Attributes are read by index: 2 is the ordinal into Drawable_TYPE.values() (default
            // 0, the first type), 0 is the tint (default opaque black) and 1 is the time percent
            // (default 1). An ordinal outside the enum's range throws. The exception is caught and
            // printed, so the view keeps no drawable and the start and stop calls do nothing.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.DrawableAnimationView);
            int builderType = a.getInt(2, 0);
            int color = a.getColor(0, 0xff000000);
            float percent = a.getFloat(1, 1f);
            a.recycle();
            setBuilder(Drawable_TYPE.values()[builderType], percent);
            setColorFilter(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置构造器
     *
     * @param type 显示的Drawable类型
     */
    public void setBuilder(@NonNull Drawable_TYPE type)
    {
        // Each call replaces the builder and builds a new drawable from it, so a drawable that was
        // running before is dropped.
        baseBuilder = type.newInstance();
        initDrawable();
    }

    /**
     * 设置构造器
     *
     * @param type    显示的Drawable类型
     * @param percent 设置动画的时间占比
     */
    public void setBuilder(@NonNull Drawable_TYPE type, double percent)
    {
        setBuilder(type);
        // The builder must already exist here, which is why setBuilder(type) runs first;
        // initDurationTimePercent throws when baseBuilder is null.
        initDurationTimePercent(percent);
    }


    private void initDrawable()
    {
        if (baseBuilder == null) {
            throw new RuntimeException("baseBuilder is null.");
        }
        drawable = new BaseDrawable(baseBuilder);
        drawable.initParams(getContext());
        setImageDrawable(drawable);
    }

    private void initDurationTimePercent(double timePercent)
    {
        if (baseBuilder == null) {
            throw new RuntimeException("baseBuilder is null.");
        }
        // 设置动画的时间占比
        baseBuilder.setDurationTimePercent(timePercent);
    }

    /**
     * 开始显现时触发
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    /**
     * 将要脱离时触发
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    /**
     * 当本布局visible变化时触发
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // The changed view can be this view or one of its ancestors, so the animation stops if
        // either one is not VISIBLE. Becoming visible again does not restart it.
        boolean isVisible = (visibility == VISIBLE && getVisibility() == VISIBLE);
        if (!isVisible) {
            stopAnimation();
        }
    }

    public void startAnimation()
    {
        // The drawable stays null if init failed, so this guard turns start and stop into no-ops.
        if (drawable != null) {
            drawable.start();
        }
    }

    public void stopAnimation()
    {
        if (drawable != null) {
            drawable.stop();
        }
    }

}
