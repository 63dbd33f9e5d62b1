/*
 * Static entry points that hold at most one SocketReconnector. start() creates one and connects
 * only if none exists. resume() asks the existing one to connect again. stop() releases it and
 * clears the field, so a later start() builds a fresh one.
 */
package app.socket4;

import android.app.Activity;
import android.app.Application;

import com.library.base.BaseActivity;
import com.library.base.XApplication;

import app.lifecycle2.LifecycleDispatcher;
import app.lifecycle2.LifecycleListener;

public abstract class ReconnectHelper {

    public static SocketReconnector reconnector;

    public static void start() {
        if (reconnector == null) {
            synchronized (ReconnectHelper.class) {
                if (reconnector == null) {
                    reconnector = new SocketReconnector();
                    reconnector.authorizeAndConnect();
                }
            }
        }
    }

    public static void resume() {
        if (reconnector != null) {
            reconnector.authorizeAndConnect();
        }
    }

    public static void stop() {
        if (reconnector != null) {
            reconnector.release();
            reconnector = null;
        }
    }

    /**
     * Resumes on each foreground event when the top activity is a BaseActivity that allows its
     * normal foreground routine. Each call registers a separate listener object, so a second call
     * would make every foreground event call resume() twice.
     */
    public static void registerForegroundListener() {
        LifecycleDispatcher.INSTANCE.addListener(new LifecycleListener() {
            @Override
            public void onApplicationForeground(Application application) {
                Activity topActivity = XApplication.getInstance().getTopActivity();
                if (topActivity instanceof BaseActivity) {
                    if (((BaseActivity) topActivity).shouldRunNormalForegroundRoutine()) {
                        resume();
                    }
                }
            }
        });
    }
}
