/*
 * Base for engines that keep an untyped owner object and offer empty lifecycle hooks.
 */
package app.camera;

import android.content.Context;

public abstract class ProxyBase {

    public Object context;

    public ProxyBase(Object context) {
        this.context = context;
    }

    public abstract Context getAppContext();

    public Object getContext() {
        return context;
    }

    public void onDestroy() {}

    public void onPause() {}

    public void onResume() {}

}
