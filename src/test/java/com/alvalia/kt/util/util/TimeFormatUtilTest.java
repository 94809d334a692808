/*
 * Plain JUnit checks of the time formatting in TimeFormatUtil and DurationFormatUtils. The helpers
 * take seconds, except isSameDay and millisToDays, which take epoch milliseconds.
 */
package com.alvalia.kt.util.util;

import com.alvalia.kt.corelibrary.util.DurationFormatUtils;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TimeFormatUtilTest {

    @Test
    public void playTimeShowsHoursOnlyFromOneHour() {
        // A negative time is shown as 00:00.
        assertEquals("00:00", TimeFormatUtil.formatTime(-5));
        // 75 s is 1 min 15 s, shown as minutes and seconds only.
        assertEquals("01:15", TimeFormatUtil.formatTime(75));
        assertEquals("59:59", TimeFormatUtil.formatTime(3599));
        // 3725 s = 3600 + 120 + 5, so it is 1 h 2 min 5 s, and the hours part appears once the
        // time reaches 3600 s.
        assertEquals("01:02:05", TimeFormatUtil.formatTime(3725));
        assertEquals("01:02:05", DurationFormatUtils.formatDuration(3725));
    }

    @Test
    public void durationInWordsPicksTheLargestUnit() {
        assertEquals("45秒", TimeFormatUtil.formatDuration(45));
        // 150 s is 2.5 minutes; the 30 s left over are dropped once there is at least one whole
        // minute.
        assertEquals("2分钟", TimeFormatUtil.formatDuration(150));
        // For 3725 s the hour and minute are shown and the 5 s are dropped.
        assertEquals("1小时2分钟", TimeFormatUtil.formatDuration(3725));
    }

    @Test
    public void countdownIsSplitIntoTwoDigitParts() {
        assertEquals("01", TimeFormatUtil.formatHours(3725));
        assertEquals("02", TimeFormatUtil.formatMinutes(3725));
        assertEquals("05", TimeFormatUtil.formatSeconds(3725));
        // 26 hours stay 26, so the hour part does not wrap at 24.
        assertEquals("26", TimeFormatUtil.formatHours(26 * 3600));
    }

    @Test
    public void sameDayComparesTheLocalDate() {
        Calendar morning = Calendar.getInstance();
        // The three times lie 10 minutes apart around local midnight, so they test the day
        // boundary in the default time zone.
        morning.set(2020, Calendar.MARCH, 8, 0, 5, 0);
        Calendar night = Calendar.getInstance();
        night.set(2020, Calendar.MARCH, 8, 23, 55, 0);
        Calendar nextDay = Calendar.getInstance();
        nextDay.set(2020, Calendar.MARCH, 9, 0, 1, 0);
        assertTrue(DurationFormatUtils.isSameDay(morning.getTimeInMillis(), night.getTimeInMillis()));
        assertFalse(DurationFormatUtils.isSameDay(night.getTimeInMillis(), nextDay.getTimeInMillis()));
        // Nine days plus one hour in milliseconds gives 9: the partial day is dropped.
        assertEquals(9, TimeFormatUtil.millisToDays(9 * 86400000L + 3600000L));
    }
}
