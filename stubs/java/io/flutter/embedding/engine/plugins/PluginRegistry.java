// Stand-in for the Flutter embedding's PluginRegistry (the Flutter engine is not served): the plugins an engine keeps.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);
}
