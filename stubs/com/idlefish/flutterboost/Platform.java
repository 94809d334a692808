// Stand-in for FlutterBoost (not served by any registry): there is no Flutter engine, so Flutter pages cannot be shown.
package com.idlefish.flutterboost;

// The settings FlutterBoost would start its engine with.
public final class Platform {
    Platform() {
    }
}
