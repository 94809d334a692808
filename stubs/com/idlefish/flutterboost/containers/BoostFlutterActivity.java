// Stand-in for FlutterBoost (not served by any registry): there is no Flutter engine, so Flutter pages cannot be shown.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

// Without an engine there is no page to show, so the screen closes as soon as it opens.
public class BoostFlutterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public enum BackgroundMode {
        opaque, transparent
    }

    // The route, its parameters and the background would be read by the Flutter page; none is shown.
    public static class NewEngineIntentBuilder {
        private final Class<? extends BoostFlutterActivity> activityClass;

        public NewEngineIntentBuilder(Class<? extends BoostFlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder url(String url) {
            return this;
        }

        public NewEngineIntentBuilder params(Map params) {
            return this;
        }

        public NewEngineIntentBuilder backgroundMode(BackgroundMode backgroundMode) {
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass);
        }
    }
}
