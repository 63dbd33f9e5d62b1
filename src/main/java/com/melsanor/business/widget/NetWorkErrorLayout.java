/*
 * Supplies the network-error layout as a load-state callback. It fills in the localized hint and
 * button text and wires up the retry button.
 */
package com.melsanor.business.widget;

import android.view.View;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.business.widget.load.callback.Callback;

public class NetWorkErrorLayout extends Callback {

    @Override
    public int onCreateView() {
        return R.layout.widget_network_error;
    }

    @Override
    public View getRootView() {
        final View rootView = super.getRootView();
        rootView.setOnClickListener(null);
        ((TextView) rootView.findViewById(R.id.tv_network_error_hint)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.network_error));
        ((TextView) rootView.findViewById(R.id.bt_try_again)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.refresh));
        rootView.findViewById(R.id.bt_try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onReloadEvent is asked first. The reload listener is told only when it returns
                // false, and with a null listener the tap does nothing.
                if (!onReloadEvent(context, rootView)) {
                    if (onReloadListener != null) {
                        onReloadListener.onReload(view);
                    }
                }
            }
        });
        return rootView;
    }
}
