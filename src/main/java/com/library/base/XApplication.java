/*
 * Process-wide Application singleton that tracks open activities and relays app background and
 * foreground events. activityStack keeps activities oldest first, and its last element is the top
 * activity used by getTopContext and by event dispatch. The static accessors return the instance
 * stored in onCreate and are null before it runs. Activities can be finished at once, after a
 * one-second delay, or along with killing the process.
 */
package com.library.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Process;

import com.google.android.play.core.splitcompat.SplitCompat;
import com.melsanor.util.MemoryStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.lifecycle3.ActivityLifecycleHub;
import app.util.screen.ForegroundTracker;

public class XApplication extends Application {
    public List activityStack;
    /**
     * Assigned in onCreate; getTopContext throws a NullPointerException if called before that.
     */
    public static XApplication instance;
    public ForegroundTracker sdkManager;
    /**
     * Wall-clock milliseconds of the last dispatchBackground; while it is still 0,
     * dispatchForeground counts no time spent in the background.
     */
    public long backgroundTime;
    /**
     * Each element is cast to AppStateListener during dispatch, so only such objects may be added.
     */
    public List lifecycleListeners;

    public interface AppStateListener {
        void onBackground();

        void onForeground();
    }

    public XApplication() {
        this.activityStack = new LinkedList();
        this.lifecycleListeners = new LinkedList();
    }

    public static Context getTopContext() {
        Activity topActivity = instance.getTopActivity();
        // Falls back to the application context when no activity is tracked.
        return topActivity != null ? topActivity : instance;
    }

    public static XApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** getTopContext under the short name some callers use. */
    public static Context f() {
        return getTopContext();
    }

    /** The application context under the short name some callers use. */
    public static Context h() {
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null) {
            // Nulls and duplicates are ignored, so each activity appears at most once.
            if (!this.activityStack.contains(activity)) {
                // A splash activity is only tracked while no other activity is open
                if (!isSplashActivity(activity) || !hasNonSplashActivity()) {
                    this.activityStack.add(activity);
                }
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Lets this context load code and resources from installed split APKs.
        SplitCompat.install(this);
    }

    public void finishAllActivities() {
        Iterator it = this.activityStack.iterator();
        while (it.hasNext()) {
            ((Activity) it.next()).finish();
        }
        this.activityStack.clear();
    }

    public synchronized void finishActivitiesDelayed() {
        final ArrayList<Activity> delayedList = new ArrayList();
        // The list is copied and cleared at once, so getTopActivity returns null immediately even
        // though the activities finish only 1000 ms later.
        delayedList.addAll(this.activityStack);
        this.activityStack.clear();
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Iterator it = delayedList.iterator();
                while (it.hasNext()) {
                    ((Activity) it.next()).finish();
                }
                delayedList.clear();
            }
        }, 1000);
    }

    public void exitApp(boolean isKillProcess) {
        finishAllActivities();
        if (isKillProcess) {
            Process.killProcess(Process.myPid());
        }
    }

    public List getActivities() {
        // Returns the live list, so changes a caller makes alter the tracking itself.
        return this.activityStack;
    }

    public Activity getTopActivity() {
        if (this.activityStack.isEmpty()) {
            return null;
        }
        // The most recently added activity is treated as the top.
        return (Activity) this.activityStack.get(this.activityStack.size() - 1);
    }

    public final boolean hasNonSplashActivity() {
        for (Activity activity : (List<Activity>) this.activityStack) {
            if (!isSplashActivity(activity)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isSplashActivity(Activity activity) {
        // Compares getLocalClassName() with one fixed class name; null is never a splash activity.
        return activity != null && "com.melsanor.activity.login.SplashActivity".equals(activity.getLocalClassName());
    }

    public void dispatchBackground() {
        Activity curActivity = getTopActivity();
        if (curActivity instanceof AppStateListener) {
            ((AppStateListener) curActivity).onBackground();
        }
        // The top activity is notified first and skipped in the loop if it is also registered, so
        // it hears each event once.
        if (!this.lifecycleListeners.isEmpty()) {
            for (AppStateListener obj : (List<AppStateListener>) this.lifecycleListeners) {
                if (obj != curActivity) {
                    obj.onBackground();
                }
            }
        }
        this.backgroundTime = System.currentTimeMillis();
    }

    public void dispatchForeground() {
        Activity curActivity = getTopActivity();
        if (curActivity instanceof AppStateListener) {
            ((AppStateListener) curActivity).onForeground();
        }
        if (!this.lifecycleListeners.isEmpty()) {
            for (AppStateListener obj : (List<AppStateListener>) this.lifecycleListeners) {
                if (obj != curActivity) {
                    obj.onForeground();
                }
            }
        }
        long now = System.currentTimeMillis();
        long dWaste = 0;
        // dWaste is the time spent in the background, or 0 when no background was ever recorded.
        if (this.backgroundTime > 0) {
            dWaste = now - this.backgroundTime;
        }
        // Keep the stored run start time across background periods of up to a minute
        long runStartTime = MemoryStore.getInstance().getLong("runStartTime", 0L);
        // Example: a stored runStartTime of 100000 with 30000 ms in the background stores 130000.
        // After 90000 ms away, or with no stored value, the current time is stored instead.
        if (runStartTime != 0 && dWaste <= 60000) {
            now = Math.max(0, runStartTime + dWaste);
        }
        MemoryStore.getInstance().put("runStartTime", now);
    }

    /** A user has just logged in (from a web page's SSO); the app's own set-up for the user hooks in here. */
    public void onUserLogin() {
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            if (this.activityStack.contains(activity)) {
                this.activityStack.remove(activity);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the tracker and lifecycle callbacks are registered, so code they reach can
        // already use the static accessors.
        instance = this;
        this.sdkManager = ForegroundTracker.getInstance();
        this.sdkManager.register(this);
        registerActivityLifecycleCallbacks(ActivityLifecycleHub.getInstance());
    }
}
