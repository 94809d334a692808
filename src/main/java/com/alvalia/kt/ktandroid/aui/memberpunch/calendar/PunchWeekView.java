/*
 * Draws each cell of the punch calendar's one-row week strip. The cell's date, packed by
 * calculatTime, is compared with the begin, end and today dates in the CalendarData singleton to
 * choose gradient fills, rings and text colors. The draw hooks receive only x, so every vertical
 * position is measured from the top of the row: drawBackGroud gets y = 0 and the centre is at
 * mItemHeight / 2. Text paints and mSelectedPaint are shared base-class fields that each cell
 * resets before drawing. No label is drawn under today's number.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.sdds.calendarview.Calendar;
import com.sdds.calendarview.CalendarData;
import com.sdds.calendarview.WeekView;

public class PunchWeekView extends WeekView {


    /**
     * Corner radius for the filled squares and the outer ring; it is 0 until onPreviewHook runs.
     */
    private int mRadius;

    /**
     * Stops for each LinearGradient: startColor at the top edge, endColor at the bottom.
     */
    private float position[] = new float[]{0f, 1f};

    /**
     * Line width that drawStroke applies to the paint each time.
     */
    private int strokeWidth = SmartUtil.dp2px(2);
    /**
     * Half the side of the filled square, making each fill 28dp wide around the cell centre.
     */
    private int spacWidth = SmartUtil.dp2px(14);

    /**
     * drawBackGroud compares the scheme with this string to pick the blue fill; other non-null
     * schemes are filled translucent.
     */
    public static String TYPE_SELECT = "TYPE_SELECT";
    public static String TYPE_NOT_SELECT = "TYPE_NOT_SELECT";
    public static String TYPE_CURDAY = "TYPE_CURDAY";

    public PunchWeekView(Context context) {
        super(context);
    }

    /**
     * The radius ends up fixed at SmartUtil.dp2px(12) whatever the cell size.
     */
    @Override
    protected void onPreviewHook() {
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mRadius = SmartUtil.dp2px(12);
    }

    /**
     * x is the cell's left edge in this row, so cx is its horizontal centre and cy is half the row
     * height.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean isSelectCalendar) {
        int nowTime = calculatTime(calendar.getYear(),calendar.getMonth(),calendar.getDay());
        int begionTime = calculatTime(CalendarData.getInstance().beginYear,CalendarData.getInstance().beginMonth,CalendarData.getInstance().beginDay);
        int endTime = calculatTime(CalendarData.getInstance().endYear,CalendarData.getInstance().endMonth,CalendarData.getInstance().endDay);
        //当前的时间
        int cuTime = calculatTime(CalendarData.getInstance().nowYear, CalendarData.getInstance().nowMonth, CalendarData.getInstance().nowDay);
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;

        // Only nowTime >= begionTime depends on the cell; the other test checks that begin is no
        // later than the earlier of today and end.
        if(nowTime >= begionTime && begionTime <= (cuTime < endTime ? cuTime : endTime)){
            if(calendar.isCurrentDay()){
                //在画一个底色
                drawBackGroud(canvas,calendar,x,0);
                // Order matters: the fill first, then the inner ring (half-size SmartUtil.dp2px(12)), then
                // the outer ring (half-size SmartUtil.dp2px(14)) on top.
                drawStroke(canvas, SmartUtil.dp2px(10), cx, cy, 0xffffffff, 0xffffffff, SmartUtil.dp2px(12), mSelectedPaint);
                //画圆
                drawStroke(canvas, mRadius, cx, cy, 0xffffd3ad, 0xfff0aaa1, SmartUtil.dp2px(14), mSelectedPaint);

            }else {

                // A fill is added only when the cell's millis are strictly between beginMills and
                // nowMills; a cell equal to either bound gets only the ring.
                if(calendar.getTimeInMillis() > CalendarData.getInstance().beginMills
                        && calendar.getTimeInMillis() < CalendarData.getInstance().nowMills){
                    drawBackGroud(canvas,calendar,x,0);
                }

                // Every selected cell that passed the range test gets the outer ring, with or
                // without a fill.
                drawStroke(canvas, mRadius, cx, cy, 0xffffd3ad, 0xfff0aaa1, SmartUtil.dp2px(14), mSelectedPaint);
            }
        }

        // Today gets its fill and both rings regardless of the test above, so these shapes can be
        // painted twice.
        if(calendar.isCurrentDay()){
            //在画一个底色
            drawBackGroud(canvas,calendar,x,0);
            drawStroke(canvas, SmartUtil.dp2px(10), cx, cy, 0xffffffff, 0xffffffff, SmartUtil.dp2px(12), mSelectedPaint);
            //画圆
            drawStroke(canvas, mRadius, cx, cy, 0xffffd3ad, 0xfff0aaa1, SmartUtil.dp2px(14), mSelectedPaint);
        }
        return false;
    }

    /**
     * Fills the cell when its date is within begin to min(end, today), both inclusive. For
     * example, with today before end, days after today stay unfilled.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        final int cx = mItemWidth / 2;
        int cy = mItemHeight / 2;

        int nowTime = calculatTime(calendar.getYear(),calendar.getMonth(),calendar.getDay());
        int beginTime = calculatTime(CalendarData.getInstance().beginYear,CalendarData.getInstance().beginMonth,CalendarData.getInstance().beginDay);
        int endTime = calculatTime(CalendarData.getInstance().endYear,CalendarData.getInstance().endMonth,CalendarData.getInstance().endDay);
        int currentDayTime = calculatTime(CalendarData.getInstance().nowYear, CalendarData.getInstance().nowMonth, CalendarData.getInstance().nowDay);

        if(nowTime >= beginTime && nowTime <= (endTime >= currentDayTime ? currentDayTime : endTime)){
            //画圆
            drawBackGroud(canvas,calendar,x,0);

        }
        // Today is filled even outside that range; inside it, the fill is drawn twice.
        if(calendar.isCurrentDay()){
            drawBackGroud(canvas,calendar,x,0);
        }
    }

    /**
     * The baseline is mTextBaseLine with no y offset, because the week row starts at the top of
     * this view.
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {

        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;

        int currentDayTime = calculatTime(CalendarData.getInstance().nowYear, CalendarData.getInstance().nowMonth, CalendarData.getInstance().nowDay);
        int nowTime = calculatTime(calendar.getYear(),calendar.getMonth(),calendar.getDay());
        int begionTime = calculatTime(CalendarData.getInstance().beginYear,CalendarData.getInstance().beginMonth,CalendarData.getInstance().beginDay);
        int endTime = calculatTime(CalendarData.getInstance().endYear,CalendarData.getInstance().endMonth,CalendarData.getInstance().endDay);

        // The range lies ahead of today: range days get setBackeColor and all other days are grey.
        if(currentDayTime < begionTime){
            if(nowTime < begionTime){
                //灰色
                setGerColor();
            }else if(nowTime >= begionTime && nowTime <= endTime){
                setBackeColor(calendar);
            }else if(nowTime > endTime){
                setGerColor();
            }
        }else if(currentDayTime >= begionTime && currentDayTime <= endTime){
            // Today falls inside the range: begin through today is white, later range days use
            // setBackeColor, and days outside the range are grey.
            if(nowTime < begionTime){
                //灰色
                setGerColor();
            }else if(nowTime >= begionTime && nowTime <= currentDayTime){
                //白色
                setWhiteColor();
            }else if(nowTime > currentDayTime && nowTime <= endTime){
                setBackeColor(calendar);
            }else if(nowTime > endTime){
                setGerColor();
            }
        }else if(currentDayTime > endTime){
            // The range is over: every day from begin to end is white and the rest are grey.
            if(nowTime < begionTime){
                //灰色
                setGerColor();
            }else if(nowTime >= begionTime && nowTime <= endTime){
                //白色
                setWhiteColor();
            }else if(nowTime > endTime){
                setGerColor();
            }
        }

        // Today's number paint ends up white, whichever setter ran above.
        mCurDayTextPaint.setColor(0xffffffff);

        // A selected cell uses mSelectTextPaint; otherwise today uses mCurDayTextPaint and
        // other-month days use mOtherMonthTextPaint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint :
                            mOtherMonthTextPaint);
        }
    }


    /**
     * 画底色
     */
    private void drawBackGroud(Canvas canvas,Calendar calendar,int x,int y){
        // With a null scheme no scheme fill is drawn. Today's gradient square goes on top last, so
        // it covers any scheme fill.
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        if (calendar != null && calendar.getScheme() != null) {

            if(TYPE_SELECT.equals(calendar.getScheme())){
                drawRoundView(canvas, cx, cy, 0xff88b8ff, 0xff8da8ff, mSchemePaint);
            }else {
                drawRoundView(canvas, cx, cy, 0x22000000, 0x22000000, mSchemePaint);
            }

        }

        if (calendar.isCurrentDay()) {
            //当天画特定颜色的圆角矩形背景
            drawRoundView(canvas, cx, cy, 0xfffeb474, 0xfff29c91, mSchemePaint);
        }
    }

    /**
     * 自己画一个圆角矩形
     */
    private void drawRoundView(Canvas canvas,int x,int y,int startColor,int endColor,Paint paint){
        // The vertical gradient spans the square's top to bottom edge, and CLAMP extends the end
        // colors beyond it. The paint keeps this shader after the call.
        LinearGradient linearGradient = new LinearGradient(x - spacWidth, y - spacWidth, x - spacWidth, y + spacWidth, new int[]{startColor,endColor}, position, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        RectF rect = new RectF(x - spacWidth, y - spacWidth, x + spacWidth, y + spacWidth);
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
    }

    /**
     * 画矩形的边框
     */
    private void drawStroke(Canvas canvas, int radius, int cx, int cy, int startColor,int endColor,int width,Paint paint){
        // Sets mSelectedPaint to STROKE at 2dp with this gradient and leaves it that way. The
        // centred stroke makes the 12dp ring cover 11dp to 13dp and the 14dp ring cover 13dp to
        // 15dp.
        paint.setStyle(Paint.Style.STROKE);  // 设置空心填充
        paint.setStrokeWidth(strokeWidth); // 线宽
        int[] newColor = new int[]{startColor, endColor};
        LinearGradient linearGradient = new LinearGradient(cx - width, cy - width, cx - width, cy + width, newColor, position, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        RectF rect = new RectF(cx - width, cy - width, cx + width, cy + width);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the incoming value plus SmartUtil.dp2px(20), forced to EXACTLY.
        setMeasuredDimension(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(heightMeasureSpec + SmartUtil.dp2px(20), View.MeasureSpec.EXACTLY));
    }

    /**
     * Makes every library text paint white, for range days that are already reached.
     */
    private void setWhiteColor(){
        mSelectTextPaint.setColor(0xffffffff);
        mCurDayTextPaint.setColor(0xffffffff);
        mOtherMonthTextPaint.setColor(0xffffffff);
        mCurMonthTextPaint.setColor(0xffffffff);
        mSchemeTextPaint.setColor(0xffffffff);
    }

    /**
     * For range days still ahead: dark scheme and other-month text, light current-month text, and
     * selected text dark except on today.
     */
    private void setBackeColor(Calendar calendar){
        mSchemeTextPaint.setColor(0xff333333);
        mCurDayTextPaint.setColor(0xffffffff);
        mOtherMonthTextPaint.setColor(0xff333333);
        mCurMonthTextPaint.setColor(0xffdddddd);
        if(calendar.isCurrentDay()){
            mSelectTextPaint.setColor(0xffffffff);
        }else {
            mSelectTextPaint.setColor(0xff333333);
        }
    }

    /**
     * Sets every paint except today's to 0xffdddddd; today's number stays white.
     */
    private void setGerColor(){
        mSelectTextPaint.setColor(0xffdddddd);
        mCurMonthTextPaint.setColor(0xffdddddd);
        mCurDayTextPaint.setColor(0xffffffff);
        mOtherMonthTextPaint.setColor(0xffdddddd);
        mSchemeTextPaint.setColor(0xffdddddd);
    }

    /**
     * Returns year*10000 + month*100 + day; for example, month 11 and day 2 add 1102. Comparisons
     * follow date order while month and day are below 100, and only if CalendarData uses the same
     * month numbering as Calendar.
     */
    private int calculatTime(int year,int month,int day){
        return year*10000 + month*100 + day;
    }
}
