/*
 * Draws a skinnable seek bar over a ruler: a horizontal base line inset by half the thumb width on
 * each side, with tickCount vertical ticks spaced evenly along it. The superclass draws the thumb
 * and progress. Colors and drawables come from the skin library, and applySkin refreshes the thumb
 * and line color when the skin changes.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

/**
 * 自定义SeekBar 用于电子书字体大小调整
 */
public class EBookFontSizeSeekBar extends AppCompatSeekBar implements SkinCompatSupportable {

    /**
     * seek bar 上 指示点个数
     */
    private int tickCount = 9;

    /**
     * 线条paint
     */
    private Paint linePaint;

    /**
     * 指示点paint
     */
    private Paint tickPaint;

    /**
     * 竖线宽度
     */
    private float tickWidth = DensityUtil.dp2px(1.0F);
    /**
     * 竖线 高度
     */
    private float tickHeight = DensityUtil.dp2px(10.0F);


    /**
     * 基线宽度
     */
    private float trackWidth = DensityUtil.dp2px(2.0F);


    /**
     * Half the pixel width of the thumb bitmap. The ruler is inset by this much on both ends.
     */
    private int thumbHalfWidth;

    /**
     * 当前seek bar 上指示点x轴坐标
     */
    private float tickX;


    public EBookFontSizeSeekBar(Context context) {
        super(context);
        init();
    }

    public EBookFontSizeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EBookFontSizeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setThumb(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.icon_ebook_setting_dialog_progress_indicator));
        setProgressDrawable(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.bg_ebook_progress_or_font_seekbar));
        linePaint = new Paint();
        linePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.ebook_menu_font_seekbar_back_color));
        tickPaint = new Paint();
        // Decodes the plain resource only to read its width. The bitmap is scaled for screen
        // density, so the width is in screen pixels.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ebook_setting_dialog_progress_indicator);
        thumbHalfWidth = thumb.getWidth() / 2;
    }


    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // getHeight() / 2 is integer division, so a height of 41 gives a centerY of 20.
        float centerY = getHeight() / 2;
        // linePaint is shared by the base line and the ticks, and the tick width set later stays
        // on it. The track width must therefore be reset on every draw.
        linePaint.setStrokeWidth(trackWidth);
        //1.先画基线
        float startX = thumbHalfWidth;
        float endX = getWidth() - thumbHalfWidth;
        c.drawLine(startX, centerY, endX, centerY, linePaint);
        //2.画首端竖线
        linePaint.setStrokeWidth(tickWidth);
        // The start tick is shifted right by half its stroke so the whole stroke stays inside
        // startX; the end tick below is shifted left the same way.
        c.drawLine(startX + (tickWidth / 2), centerY - tickHeight / 2, startX + (tickWidth / 2), centerY + tickHeight / 2, linePaint);
        //3.画中间标尺竖线
        tickX = 0;
        // Draws only the inner ticks, i = 1 through 7 when tickCount is 9. The two end ticks are
        // drawn separately with their half-width offsets, giving nine ticks in all.
        for (int i = 1; i < tickCount - 1; i++) {
            // The spacing uses float division. For example, with width 500 and half-thumb 20,
            // 460 / 8 = 57.5, so tick 1 sits at 77.5 and tick 7 at 422.5, while the end
            // tick sits at 480.
            tickX = (getWidth() - (thumbHalfWidth * 2)) / (float) (tickCount - 1) * i + thumbHalfWidth;
            c.drawLine(tickX, centerY - tickHeight / 2, tickX, centerY + tickHeight / 2, linePaint);
        }
        //4.画尾端竖线
        float stopX = getWidth() - thumbHalfWidth;
        c.drawLine(stopX - (tickWidth / 2), centerY - tickHeight / 2, stopX - (tickWidth / 2), centerY + tickHeight / 2, linePaint);

        // Drawing the superclass again after the ruler puts the thumb and progress on top of the
        // lines.
        super.onDraw(c);
    }

    @Override
    public void applySkin() {
        setThumb(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.icon_ebook_setting_dialog_progress_indicator));
        linePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.ebook_menu_font_seekbar_back_color));
        invalidate();
    }
}
