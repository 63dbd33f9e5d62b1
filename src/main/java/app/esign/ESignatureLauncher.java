/*
 * Opens a routed signature page for a group, then turns the page's returned result into an
 * EventBus NameCount event with the group id and a publish state. One shared instance carries the
 * group id from openSignature to onActivityResult in pendingGroupId. onActivityResult acts only
 * when the request code matches and that id is still set. It also needs an OK result code, a map
 * result and a success flag. Of the ActivityCallback hooks, only onActivityResult does any work;
 * the rest are empty.
 */
package app.esign;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melsanor.model.GroupInfo;

import app.event.NameCount;

import intentutil.ActivityResultHelper;

import app.lifecycle3.ActivityCallback;

import app.router2.FlutterRouter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Global single-entry launcher for e-signature flow.
 *
 * <p>
 * Call startSignature(...) to open the signature page for a compliant group;
 * the page result is handled in onActivityResult(...).
 */
public class ESignatureLauncher implements ActivityCallback {

        /**
         * Passed to the router when the page is opened and checked again on return; a result with
         * any other request code is ignored.
         */
        private static final int REQUEST_CODE_SIGNATURE = 10092;

    public interface Callback2 {
        void onNotCompliant();
    }

    /**
     * The shared instance is built when Holder is first loaded, which happens on the first
     * getInstance call.
     */
    public static abstract class Holder {
        public static final ESignatureLauncher instance = new ESignatureLauncher();

        public static ESignatureLauncher get() {
            return instance;
        }
    }




    /**
     * Rule:
     * 1) If the activity or group is missing, or the group is not compliant, notify the callback and stop.
     * 2) Otherwise, open signature page on the caller activity.
     */
    public static void startSignature(Activity activity, GroupInfo groupInfo, Callback2 callback) {
        // The callback is dereferenced here, so it must be non-null whenever this check fails; it
        // is never called when the page opens.
        if (activity == null || groupInfo == null || !groupInfo.isCompliance()) {

            callback.onNotCompliant();

            return;
        }

        getInstance().openSignature(activity, groupInfo.groupId);
    }

    /**
     * Optional global access point.
     * Initialization is not required; Holder is initialized when getInstance() is used first.
     */
    public static ESignatureLauncher getInstance() {
        return Holder.get();
    }

    /**
     * Holds one pending group; a second openSignature before the first result returns replaces the
     * id.
     */
    public String pendingGroupId;

    @Override
    public void onPreCreate(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onBackground(Activity activity) {}

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {}

    @Override
    public void onForeground(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SIGNATURE) {
            return;
        }

        String groupId = pendingGroupId;
        // The id is cleared before any other check, so a cancelled or unsuccessful return also
        // resets it.
        pendingGroupId = null;
        if (groupId == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        // ActivityResultHelper must return the page's result as a Map; anything else is dropped
        // silently.
        Object activityResult = ActivityResultHelper.getActivityResult(data);
        if (!(activityResult instanceof Map)) {
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) activityResult;
        if (!isSuccess(result)) {
            // Sign failed; nothing to publish.
            return;
        }
        // Publish an event with the group's new publish state.
        int pubType = getPublishState(result);
        EventBus.getDefault().post(new NameCount(groupId, pubType));
    }


/**
 * Examples: Boolean true, the string "TRUE" and the Integer 1 (as "1") all count as success, while
 * a missing value ("null") or "yes" does not.
 */
public static boolean isSuccess(Map<String, Object> result) {
    if (result == null) return false;
    Object success = result.get("success");
    if (success instanceof Boolean) {
        return (Boolean) success;
    }
    String v = String.valueOf(success);
    return "true".equalsIgnoreCase(v) || "1".equals(v);
}

/**
 * Returns 3 when submit_result is not a map. Otherwise the string forms of release_status and
 * audit_status are passed to GroupInfo.getPublishState.
 */
public static int getPublishState(Map<String, Object> result) {
    Object ext = result.get("submit_result");
    if (!(ext instanceof Map)) {
        return 3;
    }
    @SuppressWarnings("unchecked")
    Map<String, Object> obj = (Map<String, Object>) ext;
    return GroupInfo.getPublishState(
            toStringOrNull(obj.get("release_status")),
            toStringOrNull(obj.get("audit_status"))
    );
}

public static String toStringOrNull(Object value) {
    if (value == null) return null;
    return String.valueOf(value);
}



public ESignatureLauncher() {}

    /**
     * Open signature page directly (no precondition check).
     */
    public final void openSignature(Activity activity, String groupId) {
        // Recorded before routing so that onActivityResult can tie the returning result to this
        // group.
        pendingGroupId = groupId;

        Map<String, Object> params = new HashMap<>();
        params.put("group_id", groupId);
        FlutterRouter.routeUrl(activity,"app://course/esignature/sign", params, REQUEST_CODE_SIGNATURE, null);
        // Passing 0, 0 turns off the enter and exit transition animations for this route.
        activity.overridePendingTransition(0, 0);
    }}
