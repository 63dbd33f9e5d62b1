/*
 * Drives the help image from a CountDownContainer. onLoad routes status to bindHelpImageStatus,
 * which reacts to two tags through handleChangeKey. Each tag is reset, then UI-thread work either
 * sets the help visibility or switches between training and lecture modes.
 */
package dornelor;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.callback3.VoidCallback;
import app.zone.HelpWrapper;
import com.library.util.OS;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.R;

import countdown.CountDownContainer;

public class GsaHelpImageWrapper extends HelpWrapper {

  public GsaHelpImageWrapper(@NonNull ViewGroup rootView, Activity activity) {
    super(rootView, activity);
  }

  @Override
  public void onLoad(Object data) {
    // data must be a CountDownContainer, or the cast throws.
    bindHelpImageStatus((CountDownContainer) data);
  }

  public void bindHelpImageStatus(CountDownContainer status) {
    handleChangeKey(status.helpImageStatus, new VoidCallback() {
      @Override
      public void callback() {
        // Only these two tags act, and each resets its tag before posting UI work. Any other tag
        // does nothing.
        switch (status.helpImageStatus.tag) {
          case "visible_help_image_key": {
            status.helpImageStatus.resetTag();
            OS.runOnUiThread(() -> switchHelpState(status));
            break;
          }
          case "update_model_tag": {
            status.helpImageStatus.resetTag();
            OS.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                // Training mode shows the reference image and lecture mode shows the lecture
                // image. If neither mode is set, the help view is left unchanged.
                if (status.helpImageStatus.isTrainModel()) {//训练模式
                  UMULog.d("lee", "status.helpImageStatus.isTrainModel()");
                  helpView.showNormalMode(R.drawable.bg_reference);
                  helpView.setHelpVisible(true);
                } else if (status.helpImageStatus.isLectureModel()) {//演示模式
                  UMULog.d("lee", "status.helpImageStatus.isLectureModel()");
                  helpView.showLectureMode(R.drawable.lecture_mode);
                  helpView.setHelpVisible(true);
                }
              }
            });
            break;
          }
          default: {
            break;
          }
        }
      }
    });
  }

  private void switchHelpState(CountDownContainer status) {
    // Returns silently until the base class has set helpView.
    if (helpView == null) {
      return;
    }
    UMULog.d("lee", "helpImageView.switchHelpState: " + status.helpImageStatus.isHelpVisible());
    // The help view's visibility follows the isHelpVisible flag in the status.
    helpView.setHelpVisible(status.helpImageStatus.isHelpVisible());
  }

}
