/*
 * Base for page controllers that react to activity lifecycle and switch callbacks. attach stores
 * the host and creates a handler on the activity's main looper, so getHandler returns null until
 * attach has run. The screen listener field is set by startScreenListener and unregistered by
 * stopScreenListener. Subclasses supply onChangeLayout, which notifyOrientation feeds with the
 * activity's current portrait state, while the other callbacks are empty defaults.
 */
package app.interaction;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.library.base.BaseActivity;
import com.library.util.ScreenListener;

import app.base.BasePresenter;
import app.page.SwitchCallback;
import com.melsanor.support.ui.SwitchView;
import app.page.SwitchHost;
import app.util.screen.ScreenUtil;
import app.zone.host.ActivityLifecycleHelper;

public abstract class BaseInteractionController extends ActivityLifecycleHelper implements SwitchCallback {
    public ScreenListener mScreenListener;
    public MainHandler mHandler;
    public SwitchHost mHost;


    public void attach(SwitchHost host, BasePresenter presenter) {
        this.mHost = host;
        // Uses the main looper, so messages posted to this handler run on the UI thread; the
        // presenter is not kept here.
        this.mHandler = new MainHandler(mHost.getActivity().getMainLooper());
    }

    public void onReset() {

    }

    /** The back key on the page; does nothing by default. */
    public void onEnter() {
    }

    /** The page's cancel (back) button; does nothing by default. */
    @Override
    public void onCancelClicked() {
    }

    /** The blur switch turned on / off; pages without the blur switch ignore it. */
    @Override
    public void onSwitchBound(SwitchView view) {
    }

    @Override
    public void onSwitchReleased(SwitchView view) {
    }

    /**
     * Receives true for portrait and false for landscape.
     */
    public abstract void onChangeLayout(boolean portrait);


    public void hideProgress(Activity activity) {
        // Only a BaseActivity has the progress bar; any other activity is ignored.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgressBar();
        }
    }

    public void showProgress(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressBar();
        }
    }


    public void startScreenListener(Activity activity, ScreenListener.ScreenStateListener listener) {
        // A null activity does nothing and leaves any earlier listener in place.
        if (activity == null) {
            return;
        }
        mScreenListener = new ScreenListener(activity);
        mScreenListener.begin(listener);
    }

    public void stopScreenListener() {
        // Does nothing if no listener was started; the field is not cleared afterwards.
        if (mScreenListener != null) {
            mScreenListener.unregisterListener();
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void release() {
    }

    public void notifyOrientation(Activity activity) {
        onChangeLayout(ScreenUtil.isPortrait(activity));
    }

    public Handler getHandler() {
        return this.mHandler;
    }

    public static class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }
    }


}
