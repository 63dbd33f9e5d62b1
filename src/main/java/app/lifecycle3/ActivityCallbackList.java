/*
 * Fans each lifecycle event out to every registered ActivityCallback, in registration order, by
 * iterating one shared list. The hub owns one instance and forwards every event to it.
 * Registration only appends: there is no removal and no duplicate check, so a callback added twice
 * receives each event twice.
 */
package app.lifecycle3;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityCallbackList implements ActivityCallback {
    /**
     * A raw list that receives ActivityCallback entries through addCallback; each dispatch casts
     * it back, so an element of another type added directly would fail with ClassCastException
     * during iteration.
     */
    public final List callbacks = new ArrayList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The for-each uses the ArrayList iterator, so a callback that registers another callback
        // while an event is being dispatched makes the loop throw ConcurrentModificationException.
        // An exception from one callback also stops delivery to the callbacks after it.
        for (ActivityCallback c : (List<ActivityCallback>) callbacks) {
            c.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityCallback c : (List<ActivityCallback>) callbacks) {
            c.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityCallback c : (List<ActivityCallback>) callbacks) {
            c.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityCallback c : (List<ActivityCallback>) callbacks) {
            c.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityCallback c : (List<ActivityCallback>) callbacks) {
            c.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityCallback c : (List<ActivityCallback>) callbacks) {
            c.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityCallback c : (List<ActivityCallback>) callbacks) {
            c.onActivityDestroyed(activity);
        }
    }

    /**
     * Appends without a null check, so a null entry causes a NullPointerException when the next
     * event reaches it.
     */
    public void addCallback(ActivityCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void onForeground(Activity activity) {
        for (ActivityCallback c : (List<ActivityCallback>) callbacks) {
            c.onForeground(activity);
        }
    }

    @Override
    public void onBackground(Activity activity) {
        for (ActivityCallback c : (List<ActivityCallback>) callbacks) {
            c.onBackground(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallback c : (List<ActivityCallback>) callbacks) {
            c.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPreCreate(Activity activity, Bundle savedInstanceState) {
        for (ActivityCallback c : (List<ActivityCallback>) callbacks) {
            c.onPreCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (ActivityCallback c : (List<ActivityCallback>) callbacks) {
            c.onConfigurationChanged(activity, newConfig);
        }
    }
}
