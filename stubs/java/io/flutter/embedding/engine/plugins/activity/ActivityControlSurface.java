// Stand-in for the Flutter embedding's ActivityControlSurface (the Flutter engine is not served): the container
// activity showing the engine attaches to it, and its ActivityAware plugins hear of it.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityControlSurface {
    void attachToActivity(Activity activity);

    void detachFromActivity();
}
