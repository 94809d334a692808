// Stand-in for the Flutter engine (a host program, not served by any registry): no Dart runs, so no message is ever exchanged.
package io.flutter.plugin.common;

public class MethodChannel {
    public MethodChannel(BinaryMessenger messenger, String name) {
    }

    // With no Dart side, no call ever reaches the handler.
    public void setMethodCallHandler(MethodCallHandler handler) {
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
