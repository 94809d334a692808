package com.alvalia.kt.ktandroid.journey;

import com.alvalia.kt.corelibrary.util.ClickFilter;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Login taps (J13-J16): a tap that a view's own filter (MyInformationView's isRapidClick()) lets through goes on to
 * LoginHelper.startWxLogin, whose 800 ms filter must not drop it; a journey's tap runs both in one millisecond, so the
 * rule is tested here.
 */
public class FaultsJourneyTestClickRule {

    @Test
    public void aTapLetThroughOpensTheLoginWhoseFilterDropsOnlyARepeat() throws Exception {
        Thread.sleep(350);
        assertFalse(ClickFilter.isRapidClick());
        Thread.sleep(5);
        assertFalse(ClickFilter.isRapidClick(800L));
        Thread.sleep(5);
        assertTrue(ClickFilter.isRapidClick(800L));
    }
}
