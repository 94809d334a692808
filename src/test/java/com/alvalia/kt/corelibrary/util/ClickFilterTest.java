/*
 * Checks ClickFilter's time-based checks with real sleeps. A second call within 200 ms counts as
 * rapid, and a later one does not. isRepeatedClick(3) turns true on the third quick call, and
 * counting then starts over.
 */
package com.alvalia.kt.corelibrary.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ClickFilterTest {

    @Test
    public void aClickInsideTheWindowIsRapid_oneAfterItIsNot() throws Exception {
        // Waits past the 200 ms window so that a call left over from an earlier test in the same
        // JVM cannot make this first call look rapid.
        Thread.sleep(350);
        assertFalse(ClickFilter.isRapidClickWithin(200));
        Thread.sleep(20);
        assertTrue(ClickFilter.isRapidClickWithin(200));
        Thread.sleep(250);
        assertFalse(ClickFilter.isRapidClick(200L));
    }

    @Test
    public void theThirdQuickClickReachesTheTarget_andTheCountStartsOver() throws Exception {
        // The longer wait lets any click count left from an earlier call run out before this test
        // counts.
        Thread.sleep(2300);
        assertFalse(ClickFilter.isRepeatedClick(3));
        assertFalse(ClickFilter.isRepeatedClick(3));
        assertTrue(ClickFilter.isRepeatedClick(3));
        assertFalse(ClickFilter.isRepeatedClick(3));
    }
}
