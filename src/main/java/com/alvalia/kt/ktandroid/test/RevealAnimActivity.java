/*
 * Screen that toggles a circular reveal on an image view each time launchTwitter is called from
 * the layout's click handler. onCreate looks up the views. revealAnim alternates between growing
 * the reveal over 700 ms and shrinking it over 400 ms. The expanded flag picks the direction and
 * is flipped on every call.
 */
package com.alvalia.kt.ktandroid.test;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.alvalia.kt.ktandroid.R;

public class RevealAnimActivity extends AppCompatActivity {
    /**
     * True means the next call grows the reveal. It starts true and is inverted right after each
     * animation is started.
     */
    boolean expanded = true;
    float density;
    ImageView linearView;
    ImageButton launchButton;
    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reveal_anim);
        density = getResources().getDisplayMetrics().density;
        imageView = (ImageView) findViewById(R.id.imageView);
        launchButton = (ImageButton) findViewById(R.id.launchTwitterAnimation);

        linearView = (ImageView) findViewById(R.id.linearView);

    }

    public void launchTwitter(View v) {

        // Circular reveal needs API 21, so on older devices taps do nothing and the flag never
        // changes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            revealAnim(imageView,linearView);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void revealAnim(ImageView toolbar, ImageView menuLayout) {
        // get the center for the clipping circle
        int cx = toolbar.getRight();
        // The clipping center is taken from the toolbar's right and bottom edges as returned by
        // getRight and getBottom.
        int cy =toolbar.getBottom();

        // get the final radius for the clipping circle
        int finalRadius = (int) Math.hypot(toolbar.getWidth(),toolbar.getHeight());

        Animator anim;
        if (expanded) {
            anim = ViewAnimationUtils.createCircularReveal(menuLayout, cx, cy, 0, finalRadius);
            anim.setDuration(700);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // The view is made visible before the grow animation starts so the expanding circle
            // shows from the first frame.
            menuLayout.setVisibility(View.VISIBLE);
            anim.start();
            expanded = false;
        } else {
            anim = ViewAnimationUtils.createCircularReveal(menuLayout, cx, cy, finalRadius, 0);
            anim.setDuration(400);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // By the time the shrink ends, expanded has already been set back to true, so
                    // the view is hidden. If another tap has started a grow in the meantime, the
                    // flag is false and the view stays visible.
                    if (expanded) {
                        menuLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            anim.start();
            expanded = true;
        }
    }
}
