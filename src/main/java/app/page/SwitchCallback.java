/*
 * Callbacks a switchable page receives: view attach and detach, SwitchView binding, release and
 * selection, loading, refresh and cancel events, and lifecycle stages. Selection and page-change
 * hooks default to no-ops, and getItemIdAt defaults to 0.
 */
package app.page;

import android.view.View;

import com.melsanor.support.ui.SwitchView;

public interface SwitchCallback {

    void onViewAttached(View view);

    void onViewDetached(View view);

    default void onSwitchSelected(SwitchView view) {

    }

    default void onSwitchDeselected(SwitchView view) {

    }

    void onSwitchBound(SwitchView view);

    void onSwitchReleased(SwitchView view);

    default void onPageChanged(int position) {

    }

    void onLoadStart();

    void onLoadingChanged(boolean active);

    void onDataLoaded();

    default long getItemIdAt(int position) {
        return 0;
    }

    void onRefresh();

    void onCancelClicked();

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
