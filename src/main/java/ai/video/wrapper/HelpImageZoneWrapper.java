/*
 * Reacts to changes of the help-image status key on each load. The visibility key sets the help
 * view's visibility from the status on the UI thread. The model-update key shows the reference
 * drawable in normal mode, but only in train model. Other keys are ignored.
 */
package ai.video.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import com.library.util.OS;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.R;

import app.mivovia.zone.MivoViaMediaZoneStatus;
import app.callback3.VoidCallback;
import app.zone.HelpWrapper;

public class HelpImageZoneWrapper extends HelpWrapper {
    public HelpImageZoneWrapper(ViewGroup mzone, Activity activity) {
        super(mzone, activity);
    }

    @Override
    public void onLoad(Object status) {
        bindStatus((MivoViaMediaZoneStatus) status);
    }

    public void bindStatus(MivoViaMediaZoneStatus status) {

        handleChangeKey(status.helpImageStatus, new VoidCallback() {
            @Override
            public void callback() {
                // The key is read when the parent fires the change callback, not when bindStatus
                // runs.
                String key = status.helpImageStatus.key;
                switch (key) {
                    case "visible_help_image_key":
                        OS.runOnUiThread(() -> switchHelpState(status));
                        break;
                    case "update_model_tag":
                        OS.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Models other than train leave the help view unchanged.
                                if (status.helpImageStatus.isTrainModel()) {
                                    UMULog.d("lee", "status.helpImageStatus.isTrainModel()");
                                    helpView.showNormalMode(R.drawable.bg_reference);
                                }
                            }
                        });
                        break;
                }

            }

            // Defined on the anonymous callback. helpView is the inherited view and may be null,
            // which is checked.
            public final void switchHelpState(MivoViaMediaZoneStatus status) {
                if (helpView != null) {
                    UMULog.d("lee", "helpView.switchHelpState: " + status.helpImageStatus.isHelpVisible());
                    helpView.setHelpVisible(status.helpImageStatus.isHelpVisible());
                }
            }
        });
    }
}
