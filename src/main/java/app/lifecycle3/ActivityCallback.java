/*
 * Extends the platform activity lifecycle callbacks with foreground, background, activity-result,
 * pre-create and configuration-change hooks; the platform itself calls only the inherited methods,
 * so these extras need explicit callers.
 */
package app.lifecycle3;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityCallback extends Application.ActivityLifecycleCallbacks {

    void onForeground(Activity activity);

    void onBackground(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPreCreate(Activity activity, Bundle savedInstanceState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);
}
