package lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.lifecycle3.ActivityLifecycleHub;

/**
 * The lifecycle of a page that is not a BaseActivity (the Flutter containers), passed to the
 * app's ActivityLifecycleHub as BaseActivity passes its own: the events the Application's
 * activity callbacks do not carry (before create, activity results, configuration changes). The
 * others (created, started, resumed, paused, stopped, saved, destroyed) already reach the hub
 * through those callbacks, so they are not sent twice.
 */
public class LifecycleDelegate {

    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        ActivityLifecycleHub.getInstance().onPreCreate(activity, savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityLifecycleHub.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
        ActivityLifecycleHub.getInstance().onConfigurationChanged(activity, newConfig);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityRestarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
