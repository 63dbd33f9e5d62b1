/*
 * A standalone network-error view that inflates the shared error layout into itself and sets the
 * localized hint and retry texts. Taps on the retry button are forwarded to the listener set with
 * setOnRefreshButtonClickListener. The hint text can be replaced afterwards with either setText.
 */
package com.melsanor.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NetworkErrorView extends RelativeLayout implements View.OnClickListener {

    /**
     * Null until set; while it is null, taps on the retry button are ignored.
     */
    public TextView hintView;
    public OnClickListener refreshListener;

    public NetworkErrorView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public NetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Inflation must come before the findViewById calls, because the button and hint exist only
     * once the layout is attached to this view.
     */
    public final void initView(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context)
                .inflate(R.layout.widget_network_error, this, true);

        ((TextView) findViewById(R.id.bt_try_again)).setText(context.getString(com.melsanor.i18n.R.string.refresh));
        findViewById(R.id.bt_try_again).setOnClickListener(this);

        hintView = findViewById(R.id.tv_network_error_hint);
        hintView.setText(context.getString(com.melsanor.i18n.R.string.network_error));
    }

    @Override
    public void onClick(View v) {
        if (refreshListener != null) {
            refreshListener.onClick(v);
        }
    }

    public void setOnRefreshButtonClickListener(OnClickListener listener) {
        refreshListener = listener;
    }

    /**
     * hintView is assigned in initView, which every constructor calls, so both setters work right
     * after construction.
     */
    public void setText(CharSequence content) {
        hintView.setText(content);
    }

    public void setText(int resId) {
        hintView.setText(resId);
    }
}
