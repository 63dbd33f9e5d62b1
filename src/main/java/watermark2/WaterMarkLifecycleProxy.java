/*
 * Activity lifecycle listener that shows and hides a watermark through the single instance from
 * getInstance and its WaterMarkManager. On creation it starts loading the watermark config,
 * registers a fragment callback and attaches the watermark; on start and on each fragment resume
 * it shows the watermark when the device reports a version name and hides it otherwise. On stop it
 * hides the watermark and on destroy it releases it. SplashActivity and the web page at path
 * /authenticator/mfa/index are skipped by isExcludedActivity.
 */
package watermark2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sankuai.waimai.router.Router;
import com.melsanor.support.log.UMULog;

import java.io.File;

import app.callback3.StartableCallback;
import app.callbacks.DeviceInfo2;
import app.lifecycle3.ActivityCallback;
import app.watermark.WaterMarkConfigDelegate;
import app.watermark.WaterMarkLifecycle;
import app.watermark.WaterMarkManager;

public class WaterMarkLifecycleProxy implements ActivityCallback {

    public final WaterMarkLifecycle waterMarkHelper = new WaterMarkManager();

    public abstract static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, on the first getInstance call; class
         * initialisation runs it once even with concurrent callers.
         */
        public static final WaterMarkLifecycleProxy INSTANCE = new WaterMarkLifecycleProxy();
        public static WaterMarkLifecycleProxy getInstance() {
            return INSTANCE;
        }
    }
    public static WaterMarkLifecycleProxy getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void onPreCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isExcludedActivity(activity)) {
            return;
        }
        final WaterMarkConfigDelegate configDelegate = new WaterMarkConfigDelegate();
        configDelegate.loadConfig(new StartableCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure() {

            }
        });
        // Fragment 恢复时刷新水印

        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getSupportFragmentManager().
                    registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                        @Override
                        public void onFragmentResumed(FragmentManager fm, Fragment f) {
                            super.onFragmentResumed(fm, f);
                            refreshWaterMark(activity);
                        }
                    }, true);
        }
        // Runs for every activity that is not excluded, whether or not it is an AppCompatActivity.
        attachWaterMark(activity);
    }

    public void refreshWaterMark(Activity activity) {
        UMULog.d("FullScreenWaterMarkProxy", "onActivityResumed: " + activity.getClass().getSimpleName());
        if (isExcludedActivity(activity)) {
            return;
        }
        final DeviceInfo2 serviceLoader = Router.getService(DeviceInfo2.class);
        // A null or empty version name hides the watermark instead of showing it.
        if (!TextUtils.isEmpty(serviceLoader.getVersionName())) {
            waterMarkHelper.onResume(activity);
        } else {
            waterMarkHelper.hideWaterMark(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        UMULog.d("FullScreenWaterMarkProxy", "onActivityStarted: " + activity.getClass().getSimpleName());
        refreshWaterMark(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        UMULog.d("FullScreenWaterMarkProxy", "onActivityResumed: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        UMULog.d("FullScreenWaterMarkProxy", "onActivityPaused: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        UMULog.d("FullScreenWaterMarkProxy", "onActivityStopped: " + activity.getClass().getSimpleName());
        if (isExcludedActivity(activity)) {
            return;
        }
        hideWaterMark(activity);
    }

    public void hideWaterMark(Activity activity) {
        // Repeats the exclusion check, so direct calls also skip excluded activities.
        if (isExcludedActivity(activity)) {
            return;
        }
        UMULog.d("FullScreenWaterMarkProxy", "onActivityPaused1: " + activity.getClass().getSimpleName());
        waterMarkHelper.hideWaterMark(activity);
    }

    public void attachWaterMark(Activity activity) {
        waterMarkHelper.onCreate(activity);
    }

    public void applyWaterMark(ViewGroup windowDecordView) {
        waterMarkHelper.attachWaterMark(windowDecordView);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        UMULog.d("FullScreenWaterMarkProxy", "onActivityDestroyed: " + activity.getClass().getSimpleName());
        if (isExcludedActivity(activity)) {
            return;
        }
        waterMarkHelper.onDestroy(activity);
    }

    public final boolean isExcludedActivity(Activity activity) {
        // Matching uses the simple class name, so a class with either name in any package is
        // treated the same.
        String name = activity.getClass().getSimpleName();
        if ("UmuWebActivity".equals(name)) {
            Intent intent = activity.getIntent();
            String url = intent.getStringExtra("web_url");
            // A web activity without web_url is not excluded.
            if (null == url) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // Only the path is compared, so host and query are ignored; File.separator is / on
            // Android, giving /authenticator/mfa/index.
            return (File.separator + "authenticator/mfa/index").equals(path);
        } else {
            // Every other activity except SplashActivity gets a watermark.
            return "SplashActivity".equals(name);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // Unlike the other hooks, this one has no exclusion check and calls the helper's onPause.
        waterMarkHelper.onPause(activity);
    }

    @Override
    public void onBackground(Activity activity) {

    }

    @Override
    public void onForeground(Activity activity) {

    }

}
