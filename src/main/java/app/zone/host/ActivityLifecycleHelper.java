/*
 * Filters application-wide activity lifecycle events down to the activities a subclass tracks,
 * records the latest event name and forwards each event to an overridable hook. register adds an
 * anonymous callback to the activity's Application. That callback checks isTrackedActivity, stores
 * the event in lastEvent through setLastEvent, then calls the helper's own empty method of the
 * same name. A start that comes right after a stop also fires onActivityReStarted. The first
 * tracked destroy unregisters the callback, which ends all forwarding.
 */
package app.zone.host;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.support.log.UMULog;

public abstract class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    /**
     * Name of the last forwarded event: onCreate, onStart, onResume, onPause or onStop. It is null
     * until the first tracked event, and destroy and save-state events leave it unchanged.
     */
    public String lastEvent;

    public static void setLastEvent(ActivityLifecycleHelper helper, String lastEvent) {
        helper.lastEvent = lastEvent;
    }

    public void onAttach(Activity activity) {}

    /**
     * Needs the activity only to reach its Application. Each call adds a separate callback, so
     * calling it twice makes every tracked event reach the hooks twice.
     */
    public void register(Activity activity) {
        // The Application reports every activity, which is why each relay first filters with
        // isTrackedActivity.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                if (isTrackedActivity(activity)) {
                    setLastEvent(ActivityLifecycleHelper.this, "onCreate");
                    ActivityLifecycleHelper.this.onActivityCreated(activity, bundle);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (isTrackedActivity(activity)) {
                    UMULog.d("ALEX", "activity.getApplication().unregisterActivityLifecycleCallbacks(this)");
                    ActivityLifecycleHelper.this.onActivityDestroyed(activity);
                    // Removes this anonymous callback after forwarding. Once any tracked activity
                    // is destroyed, no later event reaches the helper, even for another tracked or
                    // recreated activity. lastEvent is not updated on destroy.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (isTrackedActivity(activity)) {
                    setLastEvent(ActivityLifecycleHelper.this, "onPause");
                    ActivityLifecycleHelper.this.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (isTrackedActivity(activity)) {
                    setLastEvent(ActivityLifecycleHelper.this, "onResume");
                    ActivityLifecycleHelper.this.onActivityResumed(activity);
                }
            }

            // Save-state events are neither forwarded nor recorded.
            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (isTrackedActivity(activity)) {
                    // A start that follows a stop is the activity coming back: onActivityReStarted.
                    boolean restarted = "onStop".equals(lastEvent);
                    // The restart check must read lastEvent before this line overwrites it with
                    // onStart.
                    setLastEvent(ActivityLifecycleHelper.this, "onStart");
                    ActivityLifecycleHelper.this.onActivityStarted(activity);
                    // Worked sequence: create, start, resume, pause, stop, start. The second start
                    // reads onStop, so onActivityStarted runs and then onActivityReStarted. The
                    // first start read onCreate and fired no restart.
                    if (restarted) {
                        ActivityLifecycleHelper.this.onActivityReStarted(activity);
                    }
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (isTrackedActivity(activity)) {
                    setLastEvent(ActivityLifecycleHelper.this, "onStop");
                    ActivityLifecycleHelper.this.onActivityStopped(activity);
                }
            }
        });
    }

    // 是否是需要跟踪的 Activity
    public abstract boolean isTrackedActivity(Activity activity);

    public String getLastEvent() {
        return lastEvent;
    }

    /**
     * Empty defaults, so subclasses override only the events they need. Reached through register,
     * they receive only tracked activities.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {}
    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    /** A tracked activity started again after it had stopped. */
    public void onActivityReStarted(@NonNull Activity activity) {}
}
