// Stand-in for FlutterBoost (not served by any registry): there is no Flutter engine, so Flutter pages cannot be shown.
package com.idlefish.flutterboost;

import java.util.Map;

public class FlutterBoostPlugin {
    private static final FlutterBoostPlugin INSTANCE = new FlutterBoostPlugin();

    public static FlutterBoostPlugin singleton() {
        return INSTANCE;
    }

    // No Flutter page listens, so the event goes nowhere.
    public void sendEvent(String name, Map args) {
    }
}
