/*
 * Process-wide entry point for lifecycle events. Every ActivityCallback method, whether inherited
 * or extra, is forwarded unchanged to one ActivityCallbackList, and addCallback registers
 * listeners into that list. Listeners see only the events dispatched after they are added, since
 * nothing is replayed.
 */
package app.lifecycle3;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class ActivityLifecycleHub implements ActivityCallback {

    /**
     * Owned by the hub and never replaced, so callbacks registered through the hub stay registered
     * for the hub's lifetime.
     */
    public final ActivityCallbackList callbacks = new ActivityCallbackList();

    /**
     * Holder-class idiom: INSTANCE is created when Holder is first initialized, such as on the
     * first getInstance call, and JVM class initialization ensures this happens once across
     * threads.
     */
    public static abstract class Holder {
        public static final ActivityLifecycleHub INSTANCE = new ActivityLifecycleHub();

        public static ActivityLifecycleHub getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityLifecycleHub getInstance() {
        return Holder.getInstance();
    }

    /**
     * The constructor is public, so a separately constructed hub has its own empty list and does
     * not share callbacks with the shared instance.
     */
    public ActivityLifecycleHub() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        callbacks.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        callbacks.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        callbacks.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        callbacks.onActivityPaused(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        callbacks.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        callbacks.onActivityStopped(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        callbacks.onActivityDestroyed(activity);
    }

    public void addCallback(ActivityCallback callback) {
        callbacks.addCallback(callback);
    }

    @Override
    public void onForeground(Activity activity) {
        callbacks.onForeground(activity);
    }

    @Override
    public void onBackground(Activity activity) {
        callbacks.onBackground(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbacks.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPreCreate(Activity activity, Bundle savedInstanceState) {
        callbacks.onPreCreate(activity, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        callbacks.onConfigurationChanged(activity, newConfig);
    }
}
