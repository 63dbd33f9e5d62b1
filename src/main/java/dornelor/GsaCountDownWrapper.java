/*
 * Shows a centered circular countdown over the container and hides it again. reset must run first,
 * because it creates the view that every later step uses. Status arrives through onLoad and
 * dispatchCountDown, and only the execute tag leads to updateCountDown on the UI thread.
 * updateCountDown starts, cancels or hides the countdown from the status flags. When a countdown
 * finishes or is cancelled, the container is hidden and the optional helper's onCreate is called.
 */
package dornelor;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.library.util.OS;
import com.melsanor.business.common.ai.business.view.CountDownCircleView;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.R;

import app.page.SwitchCallback;
import app.zone.ZoneWrapper;
import app.zone.host.PluginHost;
import app.zone.host.Resettable;
import app.zone.host.StatusListener;

import countdown.CountDownContainer;

import interaction.InteractionProvider;

public class GsaCountDownWrapper extends ZoneWrapper implements Resettable, StatusListener {

  public CountDownCircleView countDownView;//倒计时
  /**
   * Length of each countdown started in updateCountDown. Call setCountDownSeconds before the
   * countdown starts for the new length to apply.
   */
  public int countDownSeconds = 5;//倒计时秒数
  public PluginHost listener;
  public ViewGroup container;
  /**
   * Optional. It is notified once a countdown ends, whether it runs out or is cancelled, and is
   * skipped when null.
   */
  public SwitchCallback helper;

  public GsaCountDownWrapper(@NonNull ViewGroup rootView, Activity activity, PluginHost listener) {
    this.listener = listener;
    this.container = rootView;
  }
  @Override
  public void onLoad(Object data) {
    // data must be an InteractionProvider, or the cast throws ClassCastException.
    dispatchCountDown((InteractionProvider) data);
  }

  @Override
  public void onDisplay(Object data) {
    // onCountDownEvent has an empty body, so displaying does nothing.
    onCountDownEvent((InteractionProvider) data);
  }

  @Override
  public void reset() {
    CountDownCircleView v = new CountDownCircleView(container.getContext());
    // Both sides use the same dimension, which makes the view square.
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(container.getResources().getDimensionPixelSize(R.dimen.dimen_200_dp), container.getResources().getDimensionPixelSize(R.dimen.dimen_200_dp));
    v.setLayoutParams(lp);
    // The gravity is set on the params object after it is attached to the view. It still applies,
    // because addView below is the step that lays the view out.
    lp.gravity = Gravity.CENTER;

    // The view starts hidden and is shown only when a countdown starts.
    v.setVisibility(View.GONE);
    container.addView(v);
    this.countDownView = v;
  }

  /**
   * 是否在倒计时中
   *
   * @return true 在倒计时中 false 不在倒计时中
   */
  public boolean isCountingDown() {
    // Needs reset to have run. Before that countDownView is null and this call throws.
    return countDownView.isRunning();
  }

  public void dispatchCountDown(InteractionProvider status) {
    handleChangeKey(status.countDownStatus, () -> handleCountDownTag(status));
  }

  private void handleCountDownTag(InteractionProvider status) {
    // Any tag other than count_down_execute_tag is ignored. The tag is cleared before the UI work
    // is posted.
    switch (status.countDownStatus.tag) {
      case "count_down_execute_tag": {
        status.countDownStatus.clearTag();
        // View visibility and the countdown animation are changed on the UI thread.
        OS.runOnUiThread(() -> scheduleCountDownUpdate(status));
        break;
      }
      default: {
        break;
      }
    }
  }

  /**
   * Empty, so onDisplay has no effect.
   */
  public void onCountDownEvent(InteractionProvider status) {
  }

  private void scheduleCountDownUpdate(InteractionProvider status) {
    updateCountDown(status);
  }

  private void updateCountDown(InteractionProvider status) {
    // The status must really be a CountDownContainer.CountDownStatus, or this cast throws. Active
    // with cancel stops and hides. Active without cancel starts and shows. Inactive only hides.
    if (((CountDownContainer.CountDownStatus) status.countDownStatus).isCountDownActive()) {
      if (status.countDownStatus.isCancelCountDownStatus()) {
        UMULog.d("GsaThirdFloatLayerWrapper", "status.countDownStatus.isCancelCountDownStatus()");
        if (this.countDownView != null) {
          countDownView.stop();
          countDownView.setVisibility(View.GONE);
          container.setVisibility(View.GONE);
          // Without a helper, cancelling just hides the views.
          if (this.helper == null) {
            return;
          }
          this.helper.onCreate();
        }
      } else {
        if (this.countDownView != null) {
          UMULog.d("GsaThirdFloatLayerWrapper", "startCountDown");
          // Each start uses countDownSeconds, 5 unless changed. onFinish repeats the cancel path:
          // hide both views, then notify the helper if one is set. onTick ignores the remaining
          // seconds.
          countDownView.start(this.countDownSeconds, new CountDownCircleView.CountDownListener() {
            @Override
            public void onFinish() {
              countDownView.setVisibility(View.GONE);
              container.setVisibility(View.GONE);
              if (helper == null) {
                return;
              }
              helper.onCreate();
            }

            @Override
            public void onTick(int remainSeconds) {
            }
          });
          UMULog.d("GsaThirdFloatLayerWrapper", "startCountDown mCountDownCirCleView VISIBLE");
          countDownView.setVisibility(View.VISIBLE);
          // The container is made visible as well, because the cancel and finish paths hide it.
          container.setVisibility(View.VISIBLE);
        }
      }
    } else {
      UMULog.d("GsaThirdFloatLayerWrapper", "startCountDown mCountDownCirCleView GONE");
      if (this.countDownView != null) {
        countDownView.setVisibility(View.GONE);
      }
      // The container is hidden even when reset has not created countDownView yet.
      container.setVisibility(View.GONE);
    }
  }

  public void setHelper(SwitchCallback callback) {
    this.helper = callback;
  }

  public void setCountDownSeconds(int seconds) {
    this.countDownSeconds = seconds;
  }
}
