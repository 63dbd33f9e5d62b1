/*
 * Supplies the global progress-bar layout as a load-state callback.
 */
package com.melsanor.business.widget;

import android.content.Context;
import android.view.View;

import com.melsanor.business.widget.load.callback.Callback;

public class ProgressDefaultLayout extends Callback {

    @Override
    public int onCreateView() {
        return R.layout.view_global_progress_bar_layout;
    }

    /**
     * Always returns true, which marks every reload event as handled here.
     */
    @Override
    public boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
