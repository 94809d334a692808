/*
 * An overlay that presents a web page inside an animated envelope. showLetter fades the container
 * in and loads the page into a freshly created LocalWebView. When the fade ends, it runs a
 * shared-element transition from the bubble into the letter dialog. When the transition ends, or
 * the seal is tapped, expandPaper measures the bag image and animateOpen folds the cover, grows
 * the triangle, and then stretches the paper. The opened flag lets the open sequence start only
 * once per showing. close destroys the web view and reset restores the envelope. Full-screen video
 * from the page is moved into videoContainer by LetterWebChromeClient.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.LocalWebView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sobot.chat.core.http.OkHttpUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

public class LetterView extends FrameLayout {
    public RelativeLayout letterDialog;
    private RelativeLayout container;
    private ConstraintLayout letterLayout;
    public ImageView letterBack;
    /**
     * Set true by whichever comes first, the seal click or the transition's end, and set back to
     * false only by reset.
     */
    private boolean opened = false;
    private ImageView bubbleButton;
    private ImageView sealButton, coverImage, bagBackground, triangleImage;
    private RelativeLayout paperLayout;
    private SharedElementTransition animationHelper;
    private AnimatorSet openAnimatorSet;
    private LocalWebView webView;
    /**
     * Base time in milliseconds. The cover fold and the triangle growth each take half of it,
     * 400ms, and the paper growth takes double, 1600ms.
     */
    private long duration = 800;
    private ConstraintLayout.LayoutParams paperParams;
    public FrameLayout videoContainer;
    private ImageView cancelButton;
    private String url;
    /**
     * Paper content height in dp, set through setHeight. A value of 0 is replaced with 400 when
     * the paper opens.
     */
    private int height;
    /**
     * Used only by the letterBack click, so setActivity must be called before that button can be
     * tapped.
     */
    private LifeBookListActivity activity;
    private LinearLayout contentLayout;
    public LetterWebChromeClient chromeClient;

    public LetterView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public LetterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LetterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setActivity(LifeBookListActivity activity) {
        this.activity = activity;
    }

    public void showLetter(String url,Activity activity){
        showWithUrl(url,activity);
    }

    LottieAnimationView envelopeView;

    /**
     * paperParams is captured once here and then mutated in place by reset, expandPaper and the
     * height animation. All of them therefore share the same LayoutParams object.
     */
    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_reverse_animation, this);

        bubbleButton = (ImageView) findViewById(R.id.btn_bubble);
        letterDialog = (RelativeLayout) findViewById(R.id.layout_letter_dialog);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        container = (RelativeLayout) findViewById(R.id.container);
        sealButton = (ImageView) findViewById(R.id.btn_seal);
        bagBackground = (ImageView) findViewById(R.id.ivBagBG);
        coverImage = (ImageView) findViewById(R.id.ivCover);
        videoContainer = (FrameLayout) findViewById(R.id.flVideoContainer);
        triangleImage = (ImageView) findViewById(R.id.ivTriangle);
        letterLayout = (ConstraintLayout) findViewById(R.id.layout_letter);
        letterBack = (ImageView) findViewById(R.id.iv_letter_back);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        paperLayout = (RelativeLayout) findViewById(R.id.layout_letter_paper);
        envelopeView = (LottieAnimationView) findViewById(R.id.la_envelope);
        paperParams = (ConstraintLayout.LayoutParams) paperLayout.getLayoutParams();

        // Returning true consumes every touch that reaches the container itself, so taps on the
        // overlay background do not fall through to views behind it.
        container.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        // The helper's end callback, set below, is what opens the envelope after the bubble has
        // moved into the letter dialog.
        animationHelper = SharedElementTransition.getInstance();
        letterBack.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                activity.onBack();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bubbleButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                animationHelper.startTransition(bubbleButton, container, letterDialog);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        sealButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A second tap after the envelope has opened, whether by a tap or by the
                // transition, is only tracked and does not restart the animation.
                if (opened) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                opened = true;

                expandPaper();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                close();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        animationHelper.setTransitionListener(new SharedElementTransition.TransitionListener() {
            @Override
            public void onTransitionEnd() {
                if (opened) {
                    return;
                }
                opened = true;

                expandPaper();
            }

            @Override
            public void onTransitionStart() {
                // The letter layout may still be GONE from the layout file, and it has to be
                // visible before the transition animates into it.
                if (letterLayout.getVisibility() == View.GONE) {
                    letterLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The destroyed web view is also removed from contentLayout, because showWithUrl adds a new
     * one each time. reset then returns the envelope to its closed state for the next showing.
     */
    public void close() {
        letterDialog.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        if (webView != null) {
            webView.destroy();
        }
        contentLayout.removeAllViews();
        reset();
    }

    private void reset() {
        // Cancelling first lets any end callbacks fired by the cancel, such as the one that hides
        // the cover, run before the cover and paper are restored below.
        if (openAnimatorSet != null) {
            openAnimatorSet.cancel();
        }
        coverImage.setScaleY(1);
        coverImage.setVisibility(VISIBLE);
        triangleImage.setVisibility(INVISIBLE);
        opened = false;
        paperLayout.setVisibility(INVISIBLE);
        // The paper shrinks back to the bag's current height, which is the starting height the
        // next opening animates from.
        paperParams.height = bagBackground.getHeight();
        paperLayout.setLayoutParams(paperParams);
    }

    /**
     * setupWebView must come first, because it creates webView and stores this.url, which the two
     * load calls use. The bubble transition starts only when the 700ms fade-in has ended.
     */
    private void showWithUrl(String url,Activity activity) {
        container.setVisibility(VISIBLE);
        setupWebView(url,activity);
        webView.loadUrl(this.url);
        SensorsDataAutoTrackHelper.loadUrl2(webView,this.url);
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "alpha", 0f, 1f);
        animator.setDuration(700);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationHelper.startTransition(bubbleButton, container, letterDialog);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Posting defers the read until after layout, so getHeight and getWidth return measured sizes
     * rather than 0. The paper width is set 20 pixels narrower than the bag.
     */
    private void expandPaper() {
        bagBackground.post(new Runnable() {
            @Override
            public void run() {
                paperParams.height = bagBackground.getHeight();
                paperParams.width = bagBackground.getWidth()-20;  // slightly narrower than the bag background
                animateOpen();
            }
        });
    }

    /**
     * Posts the visibility change to the main thread, so it can be called from an animator
     * callback without touching views off the UI thread.
     */
    private void showCancelButton() {
        OkHttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelButton.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Runs after the given bubble has been laid out, so its X and Y are final before they are
     * copied to bubbleButton.
     */
    public void alignBubble(final ImageView bubble) {
        bubble.post(new Runnable() {
            @Override
            public void run() {
                bubbleButton.setX(bubble.getX());
                bubbleButton.setY(bubble.getY());
            }
        });
    }

    /**
     * The animation order is cover scaleY 1 to 0, then triangle scaleY 0 to 1, then the paper
     * height from paperParams.height up to dp2px(height + 70). For example, with height left at 0
     * it becomes 400, so the paper grows to the pixel size of 470dp. All three run with the linear
     * interpolator set on the AnimatorSet.
     */
    public void animateOpen() {
        paperLayout.setLayoutParams(paperParams);
        // A pivot at the top edge folds the cover upward toward its top.
        coverImage.setPivotY(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(coverImage, "scaleY", 1f, 0f);
        animator.setDuration(duration / 2);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The cancel button and the paper appear as soon as the fold starts, not when it
                // ends.
                showCancelButton();
                paperLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                coverImage.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The pivot at the triangle's bottom makes it grow upward. Its height is measured by now,
        // because this runs from expandPaper's post.
        triangleImage.setPivotY(triangleImage.getHeight());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(triangleImage, "scaleY", 0f, 1f);
        animator2.setDuration(duration / 2);
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                triangleImage.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The default is stored in the field, so later openings also use 400 unless setHeight is
        // called.
        if (height == 0) {
            height = 400;
        }

        // Despite its name, this animator produces integer pixel heights, and each frame writes
        // the value into paperParams to resize the paper.
        ValueAnimator rotateAnim = ValueAnimator.ofInt(paperParams.height, DensityUtil2.dp2px(height + 70));
        rotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int rotate = (int) (animation.getAnimatedValue());
                AppLogger.logDebug("rotatesss","rotate    " + rotate);
                paperParams.height = rotate;
                paperLayout.setLayoutParams(paperParams);
            }
        });
        rotateAnim.setDuration(duration * 2);
        AnimatorSet animatorSet = new AnimatorSet();
        // Kept so that reset can cancel an opening that is still in progress.
        openAnimatorSet = animatorSet;
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(animator2).after(animator);
        animatorSet.play(rotateAnim).after(animator2);
        animatorSet.start();
    }

    /**
     * Each call creates a new LocalWebView filling contentLayout. The transparent colour plus a
     * zero-alpha background let the envelope artwork show through the page. The url is only stored
     * here, and showWithUrl loads it.
     */
    public void setupWebView(String url,Activity activity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        webView = new LocalWebView(activity);
        contentLayout.addView(webView, params);

        webView.setShowInCourse(true);

        chromeClient = new LetterWebChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        this.url = url;
    }

    //自定义WebChromeClient
    private class LetterWebChromeClient extends WebChromeClient {
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            webView.setVisibility(GONE);
            videoContainer.setVisibility(VISIBLE);
            videoContainer.addView(view);
            customViewCallback = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            // Leaving full-screen video also hides letterBack, then brings the web view back and
            // empties videoContainer.
            letterBack.setVisibility(View.GONE);
            webView.setVisibility(VISIBLE);
            videoContainer.setVisibility(GONE);
            videoContainer.removeAllViews();
            super.onHideCustomView();
        }
    }

    /**
     * Takes effect only if called before animateOpen, which reads the value when the paper starts
     * to grow.
     */
    public void setHeight(int height) {
        this.height = height;
    }

}
