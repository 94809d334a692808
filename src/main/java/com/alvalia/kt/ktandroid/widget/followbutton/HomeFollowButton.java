/*
 * Draws a centered follow label on top of BaseFollowButton, taking the label, its color and the
 * background drawable from the inherited isFollowStatus on every draw. The state methods only add
 * an invalidate to the base behavior so that each new state is repainted.
 */
package com.alvalia.kt.ktandroid.widget.followbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil2;

public class HomeFollowButton extends BaseFollowButton {


    private Paint mPaint, mTextPaint;
    private Drawable pressdrawble;
    private Drawable unpressdrawble;

    public HomeFollowButton(Context context) {
        super(context);
    }

    public HomeFollowButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFollowButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Prepares the outline and text paints and the two background drawables used by this subclass.
     */
    @Override
    protected void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(DensityUtil2.dpToPx(2));

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(0xFF6395F2);
        mTextPaint.setTextSize(DensityUtil2.dpToPx(12));
        mTextPaint.setAntiAlias(true);

        pressdrawble = getContext().getDrawable(R.drawable.bg_circle_home_follow_press);
        unpressdrawble = getContext().getDrawable(R.drawable.bg_circle_home_follow_uppress);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int raduis = this.getWidth() / 2;

        RectF canvasRect = new RectF(0, 0, this.getWidth(), this.getHeight());

        String content;
        // Followed shows a grey label on the uppress background, unfollowed a blue label on the
        // press background; the background is chosen again on every draw.
        if (isFollowStatus) {
            content = "已关注";
            mTextPaint.setColor(Color.parseColor("#999999"));
            this.setBackgroundResource(R.drawable.bg_circle_home_follow_uppress);
        } else {
            content = "关注";
            mTextPaint.setColor(Color.parseColor("#6395F2"));
            this.setBackgroundResource(R.drawable.bg_circle_home_follow_press);
        }
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Offset from the vertical center to the baseline that centers the text box: with top -30
        // and bottom 8 it is 38 / 2 - 8 = 11, so in a 60 px view the baseline lands at 30 + 11 =
        // 41.
        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        final float offsetY = canvasRect.centerY() + baseline;
        // The measured width is halved to start the text at the center minus half its width; the
        // int cast and integer division drop any fraction.
        int offsetX = (int) mTextPaint.measureText(content);
        canvas.drawText(content, canvasRect.centerX() - offsetX / 2, offsetY, mTextPaint);
    }

    @Override
    protected void showFollowState() {
        // invalidate after the base update makes onDraw run again and read the new isFollowStatus.
        super.showFollowState();
        invalidate();
    }

    @Override
    protected void showUnFollowState() {
        super.showUnFollowState();
        invalidate();
    }
}
