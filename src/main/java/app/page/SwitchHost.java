/*
 * Host contract for pages, supplying the Activity, a switching-enabled flag and the layout
 * container, on top of StatusCallback.
 */
package app.page;

import android.app.Activity;
import android.view.ViewGroup;

import app.zone.host.StatusCallback;

/**
 * page 宿主
 */
public interface SwitchHost extends StatusCallback {

    Activity getActivity();

    boolean isSwitchEnabled();

    /**
     * 布局容器
     *
     * @return 布局容器
     */
    ViewGroup getContainer();
}
