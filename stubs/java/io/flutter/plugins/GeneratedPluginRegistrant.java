// Stand-in for the registrant that Flutter's build generates from the app's plugins (no Flutter build runs): it
// adds the tree's FlutterPlugins to the engine, which finds this class by name when it is made.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new audioplayer.AudioPlayerPlugin());
        flutterEngine.getPlugins().add(new app.media.VideoMetadataPlugin());
        flutterEngine.getPlugins().add(new app.audiorecorder.AudioRecorderPlugin());
        flutterEngine.getPlugins().add(new app.flutter2.LibUiPlugin());
        flutterEngine.getPlugins().add(new flutter.ClazzPlugin());
    }
}
