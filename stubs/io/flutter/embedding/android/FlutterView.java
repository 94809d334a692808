// Stand-in for the Flutter engine (a host program, not served by any registry): no Dart runs, so no message is ever exchanged.
package io.flutter.embedding.android;

public final class FlutterView {
    private FlutterView() {
    }

    public enum RenderMode {
        surface, texture
    }
}
