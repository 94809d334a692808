// Stand-in for FlutterBoost (not served by any registry): there is no Flutter engine, so Flutter pages cannot be shown.
package com.idlefish.flutterboost;

import android.app.Application;

import com.idlefish.flutterboost.interfaces.INativeRouter;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private final FlutterEngine engine = new FlutterEngine();

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    // No engine is started, so the lifecycle listener is never told of one.
    public void init(Platform platform) {
    }

    public FlutterEngine engineProvider() {
        return engine;
    }

    public interface BoostLifecycleListener {
        void beforeCreateEngine();

        void onEngineCreated();
    }

    public static class ConfigBuilder {
        public static final int ANY_ACTIVITY_CREATED = 1;

        // Flutter pages would open native pages through the router; none ever asks.
        public ConfigBuilder(Application application, INativeRouter router) {
        }

        public ConfigBuilder isDebug(boolean isDebug) {
            return this;
        }

        public ConfigBuilder whenEngineStart(int whenEngineStart) {
            return this;
        }

        public ConfigBuilder renderMode(FlutterView.RenderMode renderMode) {
            return this;
        }

        public ConfigBuilder lifecycleListener(BoostLifecycleListener listener) {
            return this;
        }

        public Platform build() {
            return new Platform();
        }
    }
}
