/*
 * A horizontal row of star ImageViews that the user scores by tapping or dragging. The constructor
 * reads the drawables, sizes, counts and step from styled attributes, adds the stars, and installs
 * a touch listener and a click listener. The touch listener records the lift point on ACTION_UP,
 * and the click listener then maps that point to a star. onStarClicked turns the star into
 * selectedCount, and updateScore repaints and animates the stars and computes the score. Dragging
 * sets the score directly from the finger's x position. Taps, drags and clearScore all store the
 * result in score and notify the ScoreChangeListener, though dragging notifies only when the value
 * changes.
 */
package com.alvalia.kt.ktandroid.aui.vip.vipscore;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipRatingBar extends LinearLayout {
    /**
     * Selected drawable
     */
    private Drawable selectedDrawable;

    /**
     * Half Selected drawable
     */
    private Drawable halfDrawable;
    /**
     * Normal drawable
     */
    private Drawable normalDrawable;
    /**
     * Each star width
     */
    private float starWidth;
    /**
     * Each star height
     */
    private float starHeight;
    /**
     * Stars count
     */
    private int starCount;
    /**
     * Selected stars number
     */
    private int selectedCount;
    /**
     * Rating mini step size
     */
    private float stepSize;

    private ScoreChangeListener changeListener;

    /**
     * The star count last shown while dragging. A notification is sent only when this value
     * changes.
     */
    private int hoverScore;

    private Context context;

    /**
     * The touch point read by the click listener, by indexOfStar and by updateScore's half-star
     * test. Null until the first ACTION_UP.
     */
    private PointF downPoint;
    private int touchedViewId;

    /**
     * The last score computed by a tap, a drag or clearScore, returned by getScore.
     */
    private float score;

    public VipRatingBar setChangeListener(ScoreChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    /**
     * Only adds stars until there are count children. Lowering the count leaves the existing
     * children in place, although the painting loops use starCount.
     */
    public VipRatingBar setStarCount(int count){
        starCount = count;
        while (getChildCount() < starCount) {
            addView(createStarView(context));
        }
        return this;
    }

    public VipRatingBar setMaxSelected(int max){
        // Capped at starCount, so 7 with 5 stars gives 5. The change appears on screen only after
        // updateStars.
        this.selectedCount =  max > starCount ? starCount : max;
        return this;
    }

    /**
     * Paints the first selectedCount stars as selected and the rest as normal. It does not
     * animate, change score or notify the listener.
     */
    public void updateStars(){
        for (int i = 0; i < starCount; i++) {
            ImageView star = (ImageView) getChildAt(i);
            if (i < selectedCount) {
                star.setImageDrawable(selectedDrawable);
            } else {
                star.setImageDrawable(normalDrawable);
            }
        }
    }

    /**
     * Read only by createStarView, which runs in the constructor and when setStarCount adds stars.
     * Later calls do not resize stars that already exist.
     */
    public void setStarWidth(float width) {
        starWidth = width;
    }

    public void setStarHeight(float height) {
        starHeight = height;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Recorded on ACTION_UP because this listener runs before the view's own touch
                // handling, which performs the click when the finger lifts, so the click listener
                // sees this point.
                downPoint = new PointF(x, y);
                touchedViewId = v.getId();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // One equal slot per star. A 500 px bar with 5 stars gives 100 per star, and x =
                // 250 gives ceil(2.5) = 3 stars.
                float starWidth = (float) getWidth() / starCount;
                // A drag counts only while it stays within 20 px above or below the bar. An x at
                // or left of 0 gives zero stars, and an x past the end is capped at starCount.
                if (y > -20 && y < (getHeight() + 20)) {
                    int tempScore;
                    if (x <= 0) {
                        tempScore = 0;
                    } else {
                        tempScore = Math.min((int) Math.ceil(x / starWidth), starCount);
                    }
                    if (tempScore != hoverScore) {
                        hoverScore = tempScore;
                        for (int i = 0; i < starCount; i++) {
                            ImageView star = (ImageView) VipRatingBar.this.getChildAt(i);
                            if (i < hoverScore) {
                                star.setImageDrawable(selectedDrawable);
                            } else {
                                star.setImageDrawable(normalDrawable);
                            }
                        }
                        if (changeListener != null) {
                            changeListener.onScoreChanged(hoverScore);
                        }
                    }
                    // score follows the hover value on every move, but selectedCount is not
                    // updated, so a later updateScore repaints from the last tapped value.
                    score = hoverScore;
                }
            }
            // Returning false leaves the events to the view's own handling, which is what produces
            // the click.
            return false;
        }
    };

    public VipRatingBar(Context context) {
        this(context, null);
    }

    public VipRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // Attributes are read by index into R.styleable.VipRatingBar. The defaults are 120 px for
        // each side of a star, no stars selected, 5 stars and a step of 1.0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VipRatingBar, defStyleAttr, 0);
        normalDrawable = typedArray.getDrawable(1);
        selectedDrawable = typedArray.getDrawable(2);
        halfDrawable = typedArray.getDrawable(3);
        starWidth = typedArray.getDimension(6, 120);
        starHeight = typedArray.getDimension(5,120);
        selectedCount = typedArray.getInteger(0, 0);
        starCount = typedArray.getInteger(4, 5);
        stepSize = typedArray.getFloat(7, 1.0f);
        typedArray.recycle();

        setOrientation(LinearLayout.HORIZONTAL);

        // Clamped the same way as in setMaxSelected, before the first paint.
        selectedCount = selectedCount > starCount ? starCount : selectedCount;
        addStarViews(context);
        setOnTouchListener(touchListener);
        this.setOnClickListener(new OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View v) {


                // Taps on the bar's edge or outside it are ignored.
                if (downPoint != null && downPoint.x > 0 && downPoint.x < getWidth() && downPoint.y > 0
                        && downPoint.y < getHeight()) {
                    // Uses integer division. For example, width 500 with 5 children gives 100, so
                    // x = 260 picks index 2, the third star, and an x near the right edge is
                    // capped at the last index.
                    int starWidth = getWidth() / getChildCount();
                    int clickedItem = Math.min((int) (downPoint.x / starWidth), getChildCount() - 1);
                    View child = VipRatingBar.this.getChildAt(clickedItem);

                    onStarClicked(child);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void addStarViews(Context context) {
        for (int i = 0; i < starCount; i++) {
            addView(createStarView(context));
        }
        // The first paint runs without animation. Its returned score is discarded, so score stays
        // 0 until the user acts.
        updateScore(false);

    }

    /**
     * With selectedCount at 0, updateScore paints every star as normal and returns 0, which is
     * passed to the listener.
     */
    public void clearScore(){
        selectedCount = 0;
        AppLogger.logInfo("VipRatingBar", "onclicked itemed:" + selectedCount);
        score = updateScore(true);
        if(changeListener!=null){
            changeListener.onScoreChanged(score);
        }
    }

    private void onStarClicked(View v) {
        // selectedCount is one more than indexOfStar's result, so a tap on the left half of the
        // first star gives 0.
        selectedCount = (indexOfStar(v) + 1);
        AppLogger.logInfo("VipRatingBar", "onclicked itemed:" + selectedCount);
        score = updateScore(true);
        if(changeListener!=null){
            changeListener.onScoreChanged(score);
        }
    }

    public interface ScoreChangeListener {
        void onScoreChanged(float rating);
    }

    private int indexOfStar(View v) {
        if (indexOfChild(v) == 0) {
            // A tap left of half the first star's width counts as no star. For example, with 100
            // px stars, x = 30 returns -1.
            if (downPoint != null && downPoint.x < v.getWidth() / 2) {
                return -1;
            }
            return 0;
        }
        return indexOfChild(v);
    }

    public float getScore() {
        return this.score;
    }

    @NonNull private ImageView createStarView(Context context) {
        ImageView star = new ImageView(context);
        // A weight of 1 lets the stars share the bar's width, with 10 px margins on each side.
        LayoutParams params = new LayoutParams(Math.round(starWidth), Math.round(starHeight), 1);
        params.rightMargin = 10;
        params.leftMargin = 10;
        star.setLayoutParams(params);
        return star;
    }

    /**
     * Update stars score
     */
    private float updateScore(boolean isAnimable) {
        float tempScore = 0.0f;
        for (int i = 0; i < starCount; i++) {
            ImageView star = (ImageView) getChildAt(i);
            // Stars before the last selected one are full. The last one is drawn half when
            // stepSize is exactly 0.5 and the tap fell on or left of its centre, which gives 2.5
            // for the third star. Stars after it are normal. With selectedCount 0, every star is
            // normal and 0 is returned.
            if (i < (selectedCount - 1)) {
                star.setImageDrawable(selectedDrawable);
                if (isAnimable) {
                    // The delay grows by 80 ms per index, so the stars bounce one after another
                    // from left to right.
                    animateStar(star, i * 80);
                }
            } else if (i == selectedCount - 1) {
                if (stepSize == 0.5f && this.downPoint != null
                        && this.downPoint.x <= star.getLeft() + star.getWidth() / 2.0f) {
                    star.setImageDrawable(halfDrawable);
                    tempScore = selectedCount - 0.5f;
                } else {
                    star.setImageDrawable(selectedDrawable);
                    tempScore = selectedCount;
                }
                if (isAnimable) {
                    animateStar(star, i * 80);
                }
            } else {
                star.setImageDrawable(normalDrawable);
            }
        }

        return tempScore;
    }

    private void animateStar(View star, long startTime) {
        ObjectAnimator translationAnimator =
                ObjectAnimator.ofFloat(star, "translationY", 0, -1 * DensityUtil2.dp2px(2.0f), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnimator);
        animatorSet.setDuration(80);
        animatorSet.setStartDelay(startTime);
        animatorSet.start();
    }
}
