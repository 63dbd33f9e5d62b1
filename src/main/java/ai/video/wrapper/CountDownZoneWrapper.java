/*
 * Shows a centered, 200dp square circular countdown above a container. reset creates the view
 * hidden and adds it. Once the countdown status is ready, the status is consumed, and on the UI
 * thread the countdown is either cancelled or started. Cancelling stops it and hides the view and
 * container; starting shows both. Both cancel and finish hide everything and call
 * callback.onCreate if a callback is set. onDisplay reaches an empty onUpdateStatus.
 */
package ai.video.wrapper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.library.util.OS;
import com.melsanor.business.common.ai.business.view.CountDownCircleView;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.R;

import app.page.SwitchCallback;
import app.zone.ZoneWrapper;
import app.zone.host.PluginHost;
import app.zone.host.Resettable;
import app.zone.host.StatusListener;
import interaction.InteractionProvider;

public class CountDownZoneWrapper extends ZoneWrapper implements Resettable, StatusListener {
    public CountDownCircleView countDownView;
    /**
     * Hidden and shown together with the countdown view.
     */
    public ViewGroup container;
    public SwitchCallback callback;


    public CountDownZoneWrapper(ViewGroup container, Activity activity, PluginHost host) {
        this.container = container;
    }


    @Override
    public void onLoad(Object status) {
        handleCountDownStatus((InteractionProvider) status);
    }


    @Override
    public void onDisplay(Object status) {
        onUpdateStatus((InteractionProvider) status);
    }

    @Override
    public void reset() {
        CountDownCircleView view = new CountDownCircleView(container.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(container.getResources().getDimensionPixelSize(R.dimen.dimen_200_dp),
                container.getResources().getDimensionPixelSize(R.dimen.dimen_200_dp));
        view.setLayoutParams(layoutParams);
        // Gravity is set on the same params object after setLayoutParams, so it still applies when
        // the view is laid out.
        layoutParams.gravity = Gravity.CENTER;
        view.setVisibility(View.GONE);
        container.addView(view);
        this.countDownView = view;
    }

    public final void updateCountDown(InteractionProvider status) {
        // countDownStatus is non-null here because handleCountDownStatus checks it before
        // scheduling this.
        if (status.countDownStatus.isCancelCountDownStatus()) {
            UMULog.d("MivoViaThirdFloatLayerWrapper", "status.countDownStatus.isCancelCountDownStatus()");
            // Before reset there is no view, so a cancel does nothing and the callback is not
            // called.
            if (countDownView != null) {
                countDownView.stop();
                countDownView.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
                if (callback != null) {
                    // A cancel reports through onCreate just like a finished countdown.
                    callback.onCreate();
                }
            }

        } else {
            if (countDownView != null) {
                UMULog.d("MivoViaThirdFloatLayerWrapper", "startCountDown");
                // Only onFinish matters; ticks are ignored.
                countDownView.start(5, new CountDownCircleView.CountDownListener() {
                    @Override
                    public void onTick(int second) {
                        // ignored, no implementation
                    }

                    @Override
                    public void onFinish() {
                        countDownView.setVisibility(View.GONE);
                        container.setVisibility(View.GONE);
                        if (callback == null) {
                            return;
                        }
                        callback.onCreate();
                    }
                });
                UMULog.d("MivoViaThirdFloatLayerWrapper", "startCountDown mCountDownCirCleView VISIBLE");
                countDownView.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
            }
        }
    }


    public final void refreshCountDown(InteractionProvider status) {
        updateCountDown(status);
    }

    public final void postCountDownUpdate(InteractionProvider status) {
        status.countDownStatus.consume();
        // The status is consumed on the calling thread before the view update is posted.
        OS.runOnUiThread(() -> refreshCountDown(status));
    }


    public void handleCountDownStatus(final InteractionProvider status) {
        if (status != null && status.countDownStatus != null) {
            // Runs only when the parent's handleReady judges the countdown status ready.
            handleReady(status.countDownStatus, () -> {
                postCountDownUpdate(status);
            });
        }
    }

    public void onUpdateStatus(final InteractionProvider status) {
    }

    public void setCallback(SwitchCallback callback) {
        this.callback = callback;
    }

    public boolean isRunningCountDown() {
        // Requires reset to have created the view.
        return countDownView.isRunning();
    }
}
