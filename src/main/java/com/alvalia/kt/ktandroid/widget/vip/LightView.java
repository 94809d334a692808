/*
 * Image view fixed to the ic_light drawable that can be made visible and faded between two alpha
 * values.
 */
package com.alvalia.kt.ktandroid.widget.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.animation.AnimatorCallbacks;
import com.alvalia.kt.ktandroid.helper.animation.ViewAnimatorBuilder;

@SuppressLint("AppCompatCustomView")
public class LightView extends ImageView {



    public LightView(Context context) {
        super(context);
        initView();
    }

    public LightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        setImageResource(R.drawable.ic_light);

    }


    /**
     * Runs the same fade as the four-argument overload, passing null as the end action.
     */
    public void startLight(int startAlpha, int endAlpha, int animDuration) {

        startLight(startAlpha,endAlpha,animDuration,null);

    }


    public void startLight(int startAlpha, int endAlpha, int animDuration, AnimatorCallbacks.Action endAction) {


        // Visibility is set first so that a hidden view takes part in the fade.
        setVisibility(VISIBLE);
        // Alpha bounds and duration go to ViewAnimatorBuilder unchanged, with a linear
        // interpolator, so alpha changes at a constant rate; endAction is handed to onEnd.
        ViewAnimatorBuilder.with(
                new View[]{this}).alpha(startAlpha,endAlpha)
                .duration(animDuration)
                .interpolator(new LinearInterpolator())
                .onEnd(endAction).start();

    }

}
