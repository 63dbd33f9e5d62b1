/*
 * Drives a page's view states through an InteractionProvider that the subclass creates. Lifecycle
 * callbacks show or hide the switch and gestures and move the side and panel states. Orientation
 * changes scale the media zone or switch it to a landscape layout. attach registers for activity
 * callbacks, builds the provider, queues a one-shot idle handler that reports the first
 * orientation, and starts the screen listener. Most methods read mProvider without a null check,
 * so they need attach to have run.
 */
package app.interaction;

import android.app.Activity;
import android.os.Looper;
import android.os.MessageQueue;

import com.library.util.ScreenListener;
import com.melsanor.support.log.UMULog;

import app.base.BasePresenter;
import interaction.InteractionProvider;
import app.page.SwitchHost;
import app.util.screen.ScreenUtil;

public abstract class InteractionController extends BaseInteractionController implements ScreenListener.ScreenStateListener {

    public SwitchHost mHost2;
    public InteractionProvider mProvider;

    public abstract InteractionProvider createProvider(SwitchHost host);


    @Override
    public void onStart() {
        UMULog.d("onHorizontalScaleToNormalEnd");
        // Shows the switch, gestures and title again.
        mProvider.switchStatus.setVisibility("visible");
        mProvider.gestureStatus.setEnabled(true);
        mProvider.titleStatus.setVisibility("visible");
        // With the switch open, this path calls onDestroy.
        if (mProvider.switchStatus.isOpen()) {
            UMULog.d("onHorizontalScaleToNormalEnd mProvider.switchStatus.isOpen()");
            onDestroy();
        }
    }

    @Override
    public void onResume() {
        mProvider.sideStatus.setChange("left_change");
        mProvider.panelStatus.setChange("left_change");
    }

    @Override
    public void onPause() {
        UMULog.d("onHorizontalScaleSmallStart");
        // Hides the switch and disables gestures.
        mProvider.switchStatus.setVisibility("gone");
        mProvider.gestureStatus.setEnabled(false);
        UMULog.d("mProvider.switchStatus.isOpen(): " + mProvider.switchStatus.isOpen());
        // With the switch open, this path calls onLoadStart.
        if (mProvider.switchStatus.isOpen()) {
            UMULog.d("onHorizontalScaleSmallStart mProvider.switchStatus.isOpen()");
            onLoadStart();
        }
    }

    @Override
    public void onStop() {
        // The panel change is posted while the side change is set directly, the reverse order from
        // onResume.
        mProvider.panelStatus.postChange("right_change");
        mProvider.sideStatus.setChange("right_change");
    }

    @Override
    public void attach(SwitchHost host, BasePresenter presenter) {
        super.attach(host, presenter);
        // The same host is kept a second time in mHost2 for updateSwitchState.
        this.mHost2 = host;
        register(host.getActivity());
        // Runs after super.attach, so createProvider can already use mHost and mHandler.
        this.mProvider = createProvider(host);
        OrientationIdleHandler orientationIdleHandler = new OrientationIdleHandler(host.getActivity(), this);
        // Looper.myQueue() is the calling thread's queue, so attach needs a thread with a Looper;
        // the orientation is first reported once that queue is idle.
        Looper.myQueue().addIdleHandler(orientationIdleHandler);
        // This controller is passed in as the ScreenStateListener.
        startScreenListener(host.getActivity(), this);
    }


    /**
     * Reports the current orientation once the main queue becomes idle, then removes itself.
     */
    public static class OrientationIdleHandler implements MessageQueue.IdleHandler {

        public Activity activity;
        public BaseInteractionController controller;

        public OrientationIdleHandler(Activity activity, BaseInteractionController controller) {
            this.activity = activity;
            this.controller = controller;
        }

        @Override
        public boolean queueIdle() {
            UMULog.d("CommonInteractionController", "queueIdle");
            // The controller receives the orientation of the activity captured at construction.
            controller.onChangeLayout(ScreenUtil.isPortrait(activity));
            Looper.myQueue().removeIdleHandler(this);
            // Returning false already removes the handler, so it fires once.
            return false;
        }
    }

    public void updateSwitchState() {
        if (mProvider != null && mProvider.gateStatus != null) {
            // Gate enabled state mirrors mHost2.isSwitchEnabled(); nothing happens while the
            // provider or its gate is null.
            if (!mHost2.isSwitchEnabled()) {
                mProvider.gateStatus.setEnabled(false);
            } else {
                mProvider.gateStatus.setEnabled(true);
            }
        }
    }

    @Override
    public void onActivityReStarted(Activity activity) {
        super.onActivityReStarted(activity);
        // Orientation is re-applied only in the states isStateDefault (0) and isStateHidden (-1)
        // test for.
        if (isStateDefault() || isStateHidden()) {
            boolean portrait = ScreenUtil.isPortrait(activity);
            UMULog.d("CommonInteractionController", "onActivityReStarted setOrientation isPortrait=" + portrait);
            setOrientation(portrait, false);
        }
    }

    @Override
    public void onRefresh() {
        UMULog.d("onMediaZoneClick isScaleToNormal");
        // Toggles the media zone between normal and small scale.
        if (mProvider.mediaZoneStatus.isScaleToNormal()) {
            UMULog.d("onMediaZoneClick isScaleToNormal after");
            mProvider.mediaZoneStatus.setScaleToSmall();
        } else {
            UMULog.d("CommonInteractionController", "onMediaZoneClick  mProvider.mediaZoneStatus.setScaleToNormal");
            mProvider.mediaZoneStatus.setScaleToNormal();
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        UMULog.d("onToggleImageClick: " + loading);
        mProvider.imageStatus.setToggle(loading);
    }

    @Override
    public void onDataLoaded() {
        // Landscape layout: panel and bottom hidden, media zone in landscape, mini view shown;
        // restorePortraitLayout undoes these.
        mProvider.panelStatus.setVisibility("gone");
        mProvider.bottomStatus.setVisibility("gone");
        mProvider.mediaZoneStatus.toLandscape();
        mProvider.miniStatus.setVisibility("visible");
    }

    @Override
    public void onChangeLayout(boolean portrait) {
        UMULog.d("CommonInteractionController", "onChangeLayout: " + portrait);
        if (isExecuteOnChangeLayout(portrait)) {
            UMULog.d("CommonInteractionController", "isExecuteOnChangeLayout");
            if (mProvider != null && mProvider.orientationStatus != null) {
                UMULog.d("CommonInteractionController", "mProvider.orientationStatus.setPortrait: " + portrait);
                mProvider.orientationStatus.setPortrait(portrait);
            }
        }
    }

    public boolean isExecuteOnChangeLayout(boolean portrait) {
        // A portrait report while the media zone is small is skipped and orientationStatus stays
        // as it was; every other pair returns true.
        boolean isScaleSmall = mProvider.mediaZoneStatus.isScaleSmall();
        if (isScaleSmall && portrait) {
            UMULog.d("CommonInteractionController", "isExecuteOnChangeLayout special case");
            return false;
        }
        return true;
    }

    public void setOrientation(boolean portrait, boolean anim) {
        UMULog.d("CommonInteractionController", "setOrientation " + portrait);
        // anim is not used; both flag values lead to the same applyOrientation call.
        applyOrientation(portrait);
    }

    public final void applyOrientation(boolean portrait) {
        // Portrait returns a small media zone to normal scale; landscape gives a height-scaled
        // media zone the landscape layout via onDataLoaded.
        if (portrait) {
            if (mProvider.mediaZoneStatus.isScaleSmall()) {
                UMULog.d("CommonInteractionController", "mProvider.mediaZoneStatus.setScaleToNormal()");
                mProvider.mediaZoneStatus.setScaleToNormal();
            }
        } else {
            UMULog.d("CommonInteractionController", "setOrientation mProvider");
            if (mProvider.mediaZoneStatus.isScaleHeight()) {
                UMULog.d("CommonInteractionController", "setOrientation mProvider.mediaZoneStatus.isScaleHeight()");
                onDataLoaded();
            }
        }
    }

    public void showGate() {
        mProvider.gateStatus.setEnabled(true);
    }


    public void restorePortraitLayout(Activity activity) {
        if (ScreenUtil.isPortrait(activity)) {
            // Acts only when the panel is hidden, as after onDataLoaded; the panel keeps its left
            // and right values and only becomes visible again.
            if (mProvider.panelStatus.isHidden()) {
                mProvider.miniStatus.setVisibility("gone");
                mProvider.panelStatus.update(mProvider.panelStatus.getLeft(), mProvider.panelStatus.getRight(), "visible");
                mProvider.bottomStatus.setVisibility("visible");
                mProvider.mediaZoneStatus.toPortrait();
            }
        }
    }

    /**
     * The three state checks read one code: 0 default, -1 hidden, 1 network available.
     */
    public boolean isStateDefault() {
        return mProvider.stateStatus.getState() == 0;
    }

    public boolean isStateHidden() {
        return mProvider.stateStatus.getState() == -1;
    }

    public boolean isNetworkAvailable() {
        return mProvider.stateStatus.getState() == 1;
    }
}
