/*
 * Lets an object write its state into a Bundle and restore it.
 */
package app.bundle;

import android.os.Bundle;

/**
 * 保存和恢复bundle
 */
public interface BundleCallback {

    void onSaveBundle(Bundle outState);

    void onRestoreBundle(Bundle savedInstanceState);

}
