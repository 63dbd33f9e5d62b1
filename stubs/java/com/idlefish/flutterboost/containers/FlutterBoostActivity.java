// Stand-in for FlutterBoost's FlutterBoostActivity (the Flutter engine is not served): an activity for one Flutter
// route, which it reads from its intent; it shows an empty view, as no Dart code runs. finishContainer hands the
// page's result back under "ActivityResult". Like the real FlutterActivity it is a plain Activity that is its own
// LifecycleOwner (not a ComponentActivity), so pages may be their own ActivityResultRegistryOwner. While it is on
// top the engine is attached to it (its ActivityAware plugins get it).
package com.idlefish.flutterboost.containers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FlutterBoostActivity extends Activity implements FlutterViewContainer, LifecycleOwner {
    static final String EXTRA_URL = "url";
    static final String EXTRA_URL_PARAM = "url_param";
    static final String EXTRA_UNIQUE_ID = "unique_id";
    static final String EXTRA_BACKGROUND_MODE = "background_mode";

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        attachEngine(this);
    }

    /** The engine's plugins serve the container on top, as FlutterBoost attaches the engine to it. */
    static void attachEngine(android.app.Activity activity) {
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        if (engine != null) {
            engine.getActivityControlSurface().attachToActivity(activity);
        }
    }

    @Override
    protected void onPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    /** The activity itself, as FlutterActivity's host gives it to the pages. */
    public android.app.Activity getActivity() {
        return this;
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> getUrlParams() {
        Serializable params = getIntent().getSerializableExtra(EXTRA_URL_PARAM);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<>();
    }

    @Override
    public String getUniqueId() {
        String id = getIntent().getStringExtra(EXTRA_UNIQUE_ID);
        if (id == null) {
            id = UUID.randomUUID().toString();
            getIntent().putExtra(EXTRA_UNIQUE_ID, id);
        }
        return id;
    }

    @Override
    public void finishContainer(Map<String, Object> result) {
        if (result != null) {
            Intent intent = new Intent();
            intent.putExtra("ActivityResult", new HashMap<>(result));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public static class CachedEngineIntentBuilder {
        private final Class<?> activityClass;
        private String url;
        private HashMap<String, Object> urlParams;
        private String uniqueId;
        private FlutterActivityLaunchConfigs.BackgroundMode backgroundMode =
                FlutterActivityLaunchConfigs.BackgroundMode.opaque;

        public CachedEngineIntentBuilder(Class<?> activityClass) {
            this.activityClass = activityClass;
        }

        public CachedEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineIntentBuilder urlParams(Map<String, Object> params) {
            this.urlParams = params == null ? null : new HashMap<>(params);
            return this;
        }

        public CachedEngineIntentBuilder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public CachedEngineIntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode mode) {
            this.backgroundMode = mode;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, activityClass);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name());
            if (urlParams != null) {
                intent.putExtra(EXTRA_URL_PARAM, urlParams);
            }
            if (uniqueId != null) {
                intent.putExtra(EXTRA_UNIQUE_ID, uniqueId);
            }
            return intent;
        }
    }
}
