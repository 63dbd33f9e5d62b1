/*
 * Shows a horizontal banner built from the weak_network_banner layout, hidden until a caller makes
 * it visible; tapping its close button hides it and then runs the optional close callback.
 */
package exo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class WeakNetworkBannerView extends LinearLayout {
    /**
     * Set through setOnCloseClickListener; when null, closing only hides the banner.
     */
    public Runnable closeListener;

    public WeakNetworkBannerView(Context context) {
        super(context);
        initView(context);
    }

    public WeakNetworkBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeakNetworkBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.bg_weak_network_banner);
        setGravity(Gravity.CENTER);
        // Starts GONE, taking no layout space until shown.
        setVisibility(View.GONE);
        LayoutInflater.from(context).inflate(R.layout.weak_network_banner, this, true);
        // Inflating with attachToRoot true adds the layout's views directly under this banner, so
        // the close button is found on it.
        findViewById(R.id.weak_network_close).setOnClickListener(this::onCloseClick);
    }

    public final void onCloseClick(View v) {
        setVisibility(GONE);
        if (null != closeListener) {
            closeListener.run();
        }
    }

    public void setOnCloseClickListener(@Nullable Runnable listener) {
        closeListener = listener;
    }
}
