/*
 * Wraps a LoadLayout made by LoadManager, registers the configured callbacks on it, and switches
 * which callback view the layout shows. The constructor calls setup at once, but the success view
 * is shown later through a handler post.
 */
package app.dorvidor;

import android.os.Handler;

import com.melsanor.business.widget.load.callback.Callback;
import com.melsanor.business.widget.load.callback.SuccessCallback;
import com.melsanor.business.widget.load.core.LoadLayout;

import java.util.List;

public class LoadLayoutController {

    public final String tag = this.getClass().getSimpleName();

    public LoadLayout loadLayout;

    public LoadLayoutController(LoadHost host, LoadLayout loadLayout, LoadManager.Builder config) {
        this.loadLayout = loadLayout;
        setup(config);
    }

    /**
     * setup callback and success view
     *
     * @param config base config
     */
    public final void setup(LoadManager.Builder config) {
        final List<Callback> callbacks = config.getCallbacks();
        final Class<? extends Callback> successClass = config.getSuccessClass();
        // A null or empty list registers nothing, and the success class can still be shown.
        if (callbacks != null && callbacks.size() > 0) {
            for (Callback callback : callbacks) {
                loadLayout.setupCallback(callback);
            }
        }

        // show default status.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // With no success class, the layout keeps whatever view it already shows.
                if (successClass != null) {
                    getLoadLayout(LoadLayoutController.this).showCallback(successClass);
                }
            }
        });
    }

    /**
     * show different page by status class
     *
     * @param status callback status
     */
    public void showCallback(Class<? extends Callback> status) {
        getLoadLayout(this).showCallback(status);
    }

    public void showSuccess() {
        getLoadLayout(this).showCallback(SuccessCallback.class);
    }

    /**
     * Static accessor that every show method goes through.
     */
    public static LoadLayout getLoadLayout(LoadLayoutController controller) {
        return controller.loadLayout;
    }
}
