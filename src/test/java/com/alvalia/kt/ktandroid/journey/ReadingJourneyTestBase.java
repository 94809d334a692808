package com.alvalia.kt.ktandroid.journey;

import org.junit.After;
import org.junit.Before;

/**
 * The frame of the reading journeys: after the journey is made, the device is prepared as they need it
 * ({@link ReadingJourneyTest#prepare()}), and released after each test ({@link ReadingJourneyTest#release(Journey)}).
 */
public abstract class ReadingJourneyTestBase extends JourneyPerTest {

    @Before
    public void prepareDevice() {
        ReadingJourneyTest.prepare();
    }

    @After
    public void releaseDevice() throws Exception {
        ReadingJourneyTest.release(journey);
    }
}
