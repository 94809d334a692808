package com.alvalia.kt.ktandroid.journey;

import org.junit.After;
import org.junit.Before;

import server.Store;

/**
 * The frame of a journey test class: each test gets a new {@link Journey} (the server's stand-in from its
 * seed files) before it starts, and the journey is ended after it (its screens closed, the app's clients
 * given back). A subclass's own @Before runs after this one's, its own @After before this one's.
 */
public abstract class JourneyPerTest {

    protected Journey journey;
    protected Store store;

    @Before
    public void startJourney() throws Exception {
        journey = new Journey();
        store = journey.route.server.store;
    }

    @After
    public void endJourney() {
        if (journey != null) {
            journey.end();
        }
    }
}
