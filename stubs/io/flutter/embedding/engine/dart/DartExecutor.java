// Stand-in for the Flutter engine (a host program, not served by any registry): no Dart runs, so no message is ever exchanged.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
}
