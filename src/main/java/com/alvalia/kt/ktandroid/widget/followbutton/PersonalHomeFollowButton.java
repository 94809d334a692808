/*
 * Draws a follow button on top of BaseFollowButton: unfollowed, it shows a filled rounded
 * rectangle with a centered label, and followed, it shows only a tick bitmap. onDraw chooses
 * between the two from the inherited isFollowStatus, and the state methods add an invalidate so
 * every change is repainted.
 */
package com.alvalia.kt.ktandroid.widget.followbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil;

/**
 * 关注按钮
 */
public class PersonalHomeFollowButton extends BaseFollowButton {

    private float textSize = DensityUtil.dpToPx(12);
    private Paint textPaint;
    private Paint backPaint;
    private String textStr = "+ 关注";
    private RectF rectF;
    private Bitmap tickBitmap;
    private float cornerRadius;

    public PersonalHomeFollowButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PersonalHomeFollowButton(Context context) {
        this(context, null);
    }

    public PersonalHomeFollowButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void init() {
        super.init();
        this.post(new Runnable() {
            @Override
            public void run() {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        });
        backPaint = new Paint();
        backPaint.setStrokeWidth(2);
        backPaint.setAntiAlias(true);
        backPaint.setColor(getContext().getResources().getColor(R.color.color_88aff1));
        backPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getContext().getResources().getColor(R.color.white));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The tick is decoded once here and reused on every followed draw.
        tickBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_personal_home_button_follow);
        cornerRadius = DensityUtil.dpToPx(6);
        rectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is rebuilt on every draw so it follows size changes; it is inset 2 px at the
        // sides and 2 dp at top and bottom.
        rectF.set(2, DensityUtil.dpToPx(2), this.getWidth() - 2, this.getHeight() - DensityUtil.dpToPx(2));
        //绘制文字
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Baseline that centers the label's top-to-bottom box: with a height of 60, top -34 and
        // bottom 9 it is (60 - 9 + 34) / 2 = 42.
        int bottomY = (this.getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
        // The tick is centered horizontally with integer division, e.g. (120 - 60) / 2 = 30 for a
        // 120 px view and a 60 px bitmap, and drawn 2 px above the top edge; no background or
        // label is drawn in this state.
        if (isFollowStatus) {//已关注 走这里
            //居中对齐
            canvas.drawBitmap(tickBitmap, (this.getWidth() - tickBitmap.getWidth()) / 2, -2, backPaint);
        } else {//未关注状态 走这里
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backPaint);
            canvas.drawText(textStr, this.getWidth() / 2, bottomY, textPaint);
        }
    }


    @Override
    protected void showFollowState() {
        // The extra invalidate makes onDraw switch between the tick and the label.
        super.showFollowState();
        invalidate();
    }

    @Override
    protected void showUnFollowState() {
        super.showUnFollowState();
        invalidate();
    }
}
