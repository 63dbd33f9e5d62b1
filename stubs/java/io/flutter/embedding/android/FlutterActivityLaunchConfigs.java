// Stand-in for the Flutter embedding's FlutterActivityLaunchConfigs (the Flutter engine is not served).
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {
    public enum BackgroundMode {
        opaque,
        transparent
    }
}
