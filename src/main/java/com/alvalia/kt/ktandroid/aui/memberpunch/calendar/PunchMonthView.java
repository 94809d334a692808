/*
 * Draws each day cell of the punch calendar's month grid. For every cell it compares the cell's
 * date with the begin, end and today dates held in the CalendarData singleton, and from that picks
 * the gradient fills, the rings and the text colors. calculatTime packs each date into one int, so
 * every range test is a plain integer comparison. onPreviewHook sets the corner radius that the
 * fills and the outer ring share. The text paints and mSelectedPaint are shared base-class fields,
 * so each cell resets their color, shader or style before it draws.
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
import com.sdds.calendarview.MonthView;

public class PunchMonthView extends MonthView {

    /**
     * Used only for the small "今天" label under today's number: 10dp, color 0xff333333,
     * anti-aliased.
     */
    private Paint mTextPaint;

    /**
     * Corner radius for every drawRoundView fill and for the outer ring; it stays 0 until
     * onPreviewHook sets it to 12dp.
     */
    private int mRadius;

    /**
     * Gradient stops for every LinearGradient here: the first color sits at the top edge and the
     * second at the bottom edge.
     */
    private float position[] = new float[]{0f, 1f};

    /**
     * Line width that drawStroke sets on the paint on every call.
     */
    private int strokeWidth = SmartUtil.dp2px(2);
    /**
     * Half the side of each filled square, so every fill is 28dp across and centred on the cell.
     */
    private int spacWidth = SmartUtil.dp2px(14);

    private LinearGradient linearGradient;
    /**
     * Overwritten by each drawRoundView call, so it only holds the bounds of the last fill.
     */
    private RectF rect;

    /**
     * drawBackGroud matches this scheme string to choose the blue fill; any other non-null scheme
     * gets the translucent fill.
     */
    public static String TYPE_SELECT = "TYPE_SELECT";
    public static String TYPE_NOT_SELECT = "TYPE_NOT_SELECT";
    public static String TYPE_CURDAY = "TYPE_CURDAY";

    public PunchMonthView(Context context) {
        super(context);
        mTextPaint = new Paint();
        mTextPaint.setTextSize(SmartUtil.dp2px(10));
        mTextPaint.setColor(0xff333333);
        mTextPaint.setAntiAlias(true);
    }

    @Override
    protected void onPreviewHook() {
        mRadius = SmartUtil.dp2px(12);
    }

    /**
     * x and y are the cell's corner, so cx and cy are the cell centre on the canvas, and every
     * shape below is centred there.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        int nowTime = calculatTime(calendar.getYear(),calendar.getMonth(),calendar.getDay());
        int begionTime = calculatTime(CalendarData.getInstance().beginYear,CalendarData.getInstance().beginMonth,CalendarData.getInstance().beginDay);
        int endTime = calculatTime(CalendarData.getInstance().endYear,CalendarData.getInstance().endMonth,CalendarData.getInstance().endDay);
        int currentDayTime = calculatTime(CalendarData.getInstance().nowYear, CalendarData.getInstance().nowMonth, CalendarData.getInstance().nowDay);

        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        // The right-hand test compares begionTime, not nowTime, with the earlier of today and end.
        // So this block depends only on the cell being on or after begin, as long as the range has
        // started by today.
        if(nowTime >= begionTime && begionTime <= (currentDayTime < endTime ? currentDayTime : endTime)){
            if(calendar.isCurrentDay()){

                // The background goes first, then the inner ring (half-size SmartUtil.dp2px(12), corner
                // SmartUtil.dp2px(10)), then the outer ring (half-size SmartUtil.dp2px(14)), so the rings paint over
                // the fill.
                drawBackGroud(canvas,calendar,x,y);
                drawStroke(canvas, SmartUtil.dp2px(10), cx, cy, 0xffffffff, 0xffffffff, SmartUtil.dp2px(12), mSelectedPaint);
                //画圆
                drawStroke(canvas, mRadius, cx, cy, 0xffffd3ad, 0xfff0aaa1, SmartUtil.dp2px(14), mSelectedPaint);

            }else {

                // Non-today cells get a fill only when their timestamp is strictly between
                // beginMills and nowMills. A cell whose millis equal either bound gets the ring
                // alone.
                if(calendar.getTimeInMillis() > CalendarData.getInstance().beginMills
                        && calendar.getTimeInMillis() < CalendarData.getInstance().nowMills){
                    drawBackGroud(canvas,calendar,x,y);
                }
                drawStroke(canvas, mRadius, cx, cy, 0xffffd3ad, 0xfff0aaa1, SmartUtil.dp2px(14), mSelectedPaint);
            }

        }

        // Today gets the fill and both rings whatever the range test gave. When the block above
        // also ran, the same shapes are painted a second time.
        if(calendar.isCurrentDay()){

            drawBackGroud(canvas,calendar,x,y);
            drawStroke(canvas, SmartUtil.dp2px(10), cx, cy, 0xffffffff, 0xffffffff, SmartUtil.dp2px(12), mSelectedPaint);
            //画圆
            drawStroke(canvas, mRadius, cx, cy, 0xffffd3ad, 0xfff0aaa1, SmartUtil.dp2px(14), mSelectedPaint);

        }

        return false;

    }

    /**
     * Fills a cell only when its date lies in begin to min(end, today), both ends inclusive. For
     * example, if end is before today, the end day is filled and the day after end is not.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        final int cx = mItemWidth / 2;
        int cy = mItemHeight / 2;

        int nowTime = calculatTime(calendar.getYear(),calendar.getMonth(),calendar.getDay());
        int begionTime = calculatTime(CalendarData.getInstance().beginYear,CalendarData.getInstance().beginMonth,CalendarData.getInstance().beginDay);
        int endTime = calculatTime(CalendarData.getInstance().endYear,CalendarData.getInstance().endMonth,CalendarData.getInstance().endDay);
        int currentDayTime = calculatTime(CalendarData.getInstance().nowYear, CalendarData.getInstance().nowMonth, CalendarData.getInstance().nowDay);


        if(nowTime >= begionTime && nowTime <= (endTime >= currentDayTime ? currentDayTime : endTime)){
            //画圆

            drawBackGroud(canvas,calendar,x,y);

        }

        // Today is filled even outside that range; when it is also inside, drawBackGroud runs
        // twice on the same spot.
        if(calendar.isCurrentDay()){
            drawBackGroud(canvas,calendar,x,y);
        }

    }

    /**
     * Colors are chosen from where today sits against begin and end, then from where the cell
     * sits. Each of the three outer cases covers every cell date, so one setter always runs and no
     * color carries over from the previous cell.
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;


        int currentDayTime = calculatTime(CalendarData.getInstance().nowYear, CalendarData.getInstance().nowMonth, CalendarData.getInstance().nowDay);
        int nowTime = calculatTime(calendar.getYear(),calendar.getMonth(),calendar.getDay());
        int begionTime = calculatTime(CalendarData.getInstance().beginYear,CalendarData.getInstance().beginMonth,CalendarData.getInstance().beginDay);
        int endTime = calculatTime(CalendarData.getInstance().endYear,CalendarData.getInstance().endMonth,CalendarData.getInstance().endDay);

        // The range has not started yet, so no day is white and the range days use setBackeColor.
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
            // Today is inside the range: begin through today is white, the later range days use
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
            // The range has ended: the whole range is white and everything outside it is grey.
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

        // Whichever setter ran, the paint for today's number ends up white.
        mCurDayTextPaint.setColor(0xffffffff);

        // Selection takes priority over scheme. In the other two branches today uses
        // mCurDayTextPaint and days outside the shown month use mOtherMonthTextPaint.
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


        // Today's number is drawn again with the white mCurDayTextPaint, so it shows white even
        // when the selected paint was grey.
        if(calendar.isCurrentDay()){
            //当天再画一次日期，并在下方显示“今天”
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mCurDayTextPaint);

            // mTextPaint keeps Paint's default left alignment, so x is moved left by SmartUtil.dp2px(9)
            // instead of using cx as a center. y is the cell's bottom edge (cy + mItemHeight / 2)
            // plus SmartUtil.dp2px(3), inside the height added in onMeasure.
            canvas.drawText("今天", cx-SmartUtil.dp2px(9), cy + mItemHeight / 2 + SmartUtil.dp2px(3), mTextPaint);

        }

    }

    /**
     * A null scheme gets no scheme fill. Today's gradient square is drawn last, over any scheme
     * fill, so its color always shows on today.
     */
    private void drawBackGroud(Canvas canvas,Calendar calendar,int x,int y){

        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        if (calendar != null && calendar.getScheme() != null) {

            if (calendar.getScheme().equals(TYPE_SELECT)) {
                //画圆角矩形
                drawRoundView(canvas, cx, cy, 0xff88b8ff, 0xff8da8ff, mSchemePaint);
            } else {
                drawRoundView(canvas, cx, cy, 0x22000000, 0x22000000, mSchemePaint);
            }

        }

        if (calendar.isCurrentDay()) {
            //当天画特定颜色的圆角矩形背景
            drawRoundView(canvas, cx, cy, 0xfffeb474, 0xfff29c91, mSchemePaint);
        }
    }

    /**
     * Sets all five library text paints to white, for range days up to today.
     */
    private void setWhiteColor(){
        mSelectTextPaint.setColor(0xffffffff);
        mCurDayTextPaint.setColor(0xffffffff);
        mOtherMonthTextPaint.setColor(0xffffffff);
        mCurMonthTextPaint.setColor(0xffffffff);
        mSchemeTextPaint.setColor(0xffffffff);
    }

    /**
     * Sets colors for range days not yet reached: scheme and other-month text 0xff333333, plain
     * current-month text 0xffdddddd, and selected text dark except on today, where it is white.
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
     * Sets every paint except today's to 0xffdddddd; today's stays white.
     */
    private void setGerColor(){
        mSelectTextPaint.setColor(0xffdddddd);
        mCurMonthTextPaint.setColor(0xffdddddd);
        mCurDayTextPaint.setColor(0xffffffff);
        mOtherMonthTextPaint.setColor(0xffdddddd);
        mSchemeTextPaint.setColor(0xffdddddd);
    }

    /**
     * 自己画一个圆角矩形
     */
    private void drawRoundView(Canvas canvas,int x,int y,int startColor,int endColor,Paint paint){
        // The gradient runs top to bottom across the square's height, and CLAMP holds the end
        // colors beyond it. setShader replaces the paint's previous shader, so the paint keeps
        // this gradient after the call.
        LinearGradient linearGradient = new LinearGradient(x - spacWidth, y - spacWidth, x - spacWidth, y + spacWidth, new int[]{startColor,endColor}, position, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        rect = new RectF(x - spacWidth, y - spacWidth, x + spacWidth, y + spacWidth);
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
    }

    /**
     * 画矩形的边框
     */
    private void drawStroke(Canvas canvas, int radius, int cx, int cy, int startColor,int endColor,int width,Paint paint){

        // Leaves mSelectedPaint in STROKE style at 2dp with this shader. The stroke is centred on
        // the path, so a half-size of 12dp covers 11dp to 13dp from the centre and 14dp covers
        // 13dp to 15dp; the two rings meet without a gap.
        paint.setStyle(Paint.Style.STROKE);  // 设置空心填充
        paint.setStrokeWidth(strokeWidth); // 线宽
        int[] newColor = new int[]{startColor, endColor};
        LinearGradient linearGradient = new LinearGradient(cx - width, cy - width, cx - width, cy + width, newColor, position, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        RectF rect = new RectF(cx - width, cy - width, cx + width, cy + width);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    protected void onLoopStart(int x, int y) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the incoming value plus SmartUtil.dp2px(20), forced to EXACTLY. This extra room holds
        // the "今天" label drawn below the cell.
        setMeasuredDimension(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(heightMeasureSpec + SmartUtil.dp2px(20), View.MeasureSpec.EXACTLY));
    }

    /**
     * Packs a date as year*10000 + month*100 + day; for example, month 3 and day 9 add 309.
     * Integer order then matches date order while month and day stay below 100, and the
     * CalendarData fields must use the same month numbering as the Calendar getters.
     */
    private int calculatTime(int year,int month,int day){
        return year*10000 + month*100 + day;
    }
}
