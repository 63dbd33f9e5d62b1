package app.util.screen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.library.base.XApplication;

import app.lifecycle3.ActivityLifecycleHub;

/**
 * Counts the started activities of the process: the app is in the foreground while at least one is
 * started. The first start after none tells XApplication (dispatchForeground) and the lifecycle hub;
 * the last stop tells them the app went to the background. Registered once by XApplication.onCreate.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private static final ForegroundTracker INSTANCE = new ForegroundTracker();

    private Application application;
    private int startedCount;

    public static ForegroundTracker getInstance() {
        return INSTANCE;
    }

    public void register(Application app) {
        if (application == app) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        startedCount = 0;
        app.registerActivityLifecycleCallbacks(this);
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            if (application instanceof XApplication) {
                ((XApplication) application).dispatchForeground();
            }
            ActivityLifecycleHub.getInstance().onForeground(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount == 0) {
            return;
        }
        startedCount--;
        if (startedCount == 0) {
            if (application instanceof XApplication) {
                ((XApplication) application).dispatchBackground();
            }
            ActivityLifecycleHub.getInstance().onBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
