/*
 * Runs the network tasks behind a member's punch calendar and forwards each result to a
 * MemberPunchCalendarCallback. Each load builds a task from the member id and a date string and
 * executes it; the callback runs in onTaskComplete with the result, and the exception is not
 * inspected. loadOtherDetail pages through results with lastValue, which it takes from each
 * successful response and sends on the next request. Helpers build calendar-view day markers and
 * format or parse dates.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCalendarInfoResult;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchCalendarInfoTask;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchCalendarResult;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchCalendarTask;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchOtherDetailResult;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchOtherDetailTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MemberPunchCalendarPresenter {

    private MemberPunchCalendarCallback callback;
    private String memberId;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    /**
     * Paging value sent with each loadOtherDetail request. It starts empty and changes only when a
     * response succeeds with non-null information; callers can reset it because the field is
     * public.
     */
    public String lastValue = "";
    private Context context;

    public MemberPunchCalendarPresenter(MemberPunchCalendarCallback callback, Context context,
                                        String memberId) {
        this.callback = callback;
        this.memberId = memberId;
        this.context = context;
    }

    /**
     * month is 1-based. The requested range runs from the 23rd of the previous month to the 7th of
     * the next, wrapping the year: for year Y and month 1 it is (Y-1)-12-23 to Y-2-07, and for
     * month 12 it is Y-11-23 to (Y+1)-1-07. Month numbers are not zero-padded.
     */
    public void loadCalendar(int year, int month) {

        int startYear = month == 1 ? year - 1 : year;
        int startMonth = month == 1 ? 12 : month - 1;
        int endYear = month == 12 ? year + 1 : year;
        int endMonth = month == 12 ? 1 : month + 1;
        new MemberPunchCalendarTask(
                context, memberId, startYear + "-" + startMonth + "-23", endYear + "-" + endMonth
                + "-07", new TaskListenerAdapter<MemberPunchCalendarResult>() {
            @Override
            public void onTaskComplete(
                    TaskListener<MemberPunchCalendarResult> taskListener,
                    MemberPunchCalendarResult memberPunchCalendarResult,
                    Exception exception) {
                // Invoked even when the task failed, in which case the result may be null.
                callback.onCalendarLoaded(memberPunchCalendarResult);
            }
        }, MemberPunchCalendarResult.class).execute();
    }

    /**
     * The date is sent unpadded, for example Y-3-5, and type is sent as a decimal string.
     */
    public void loadOtherDetail(int year, int month, int day, int type) {
        String date = year + "-" + month + "-" + day;
        new MemberPunchOtherDetailTask(context, memberId,
                date, type + "", lastValue,
                new TaskListenerAdapter<MemberPunchOtherDetailResult>() {
                    @Override
                    public void onTaskComplete(
                            TaskListener<MemberPunchOtherDetailResult> taskListener,
                            MemberPunchOtherDetailResult memberPunchOtherDetailResult,
                            Exception exception) {
                        if (memberPunchOtherDetailResult != null
                                && memberPunchOtherDetailResult.isSuccess()
                                && memberPunchOtherDetailResult.getData() != null
                                && memberPunchOtherDetailResult.getData().getInformation() != null) {
                            lastValue = memberPunchOtherDetailResult.getData()
                                    .getInformation().getLastValue();
                        }

                        // Called whether or not lastValue was updated, so the receiver must handle
                        // a null or failed result.
                        callback.onOtherDetailLoaded(memberPunchOtherDetailResult);
                    }
                }, MemberPunchOtherDetailResult.class).execute();
    }

    public void loadCalendarInfo(int year, int month, final int day) {
        String date = year + "-" + month + "-" + day;
        new MemberPunchCalendarInfoTask(context, memberId, date,
                new TaskListenerAdapter<MemberCalendarInfoResult>() {
                    @Override
                    public void onTaskComplete(
                            TaskListener<MemberCalendarInfoResult> taskListener,
                            MemberCalendarInfoResult memberCalendarInfoResult,
                            Exception exception) {
                        callback.onCalendarInfo(day, memberCalendarInfoResult);
                    }
                }, MemberCalendarInfoResult.class).execute();
    }

    /**
     * Marks one day for the calendar view with a scheme color and text, and attaches one empty
     * Scheme to it.
     */
    public com.sdds.calendarview.Calendar buildSchemeDay(int year, int month, int day, int color, String text) {
        com.sdds.calendarview.Calendar calendar = new com.sdds.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        com.sdds.calendarview.Calendar.Scheme scheme = new com.sdds.calendarview.Calendar.Scheme();
        calendar.addScheme(scheme);
        return calendar;
    }

    /**
     * Uses a lazily created yyyy-MM-dd formatter in the default locale. On a parse failure it
     * prints the stack trace and returns the calendar from the last successful parse, or null if
     * none succeeded.
     */
    public java.util.Calendar parseDate(String date) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        Date parsedDate = null;
        try {
            parsedDate = dateFormat.parse(date);
            calendar = java.util.Calendar.getInstance();
            calendar.setTime(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Zero-pads month and day to two digits without separators: (Y, 3, 5) gives Y0305.
     */
    public String formatCompactDate(int year, int month, int day) {
        return year + "" + (month < 10 ? "0" + month : month) + "" + (day < 10 ? "0" + day : day);
    }

    /**
     * Same padding with dashes: (Y, 3, 5) gives Y-03-05.
     */
    public String formatDate(int year, int month, int day) {
        return year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);

    }
}
