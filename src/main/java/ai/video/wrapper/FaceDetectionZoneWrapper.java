/*
 * Controls the face-check container, which reset finds in the activity by id. bindStatus registers
 * three handlers with the parent. When the zone becomes active in face-check model, the container
 * is shown. When the action zone is ready, its layout is updated on the UI thread from the face AI
 * status. When the action key changes, the key is dispatched to animation, visibility or
 * verification handling. setCallback2 wires the container's buttons to a FaceRecordView and needs
 * reset to have run first. release stops detection, detaches the container and drops the
 * reference.
 */
package ai.video.wrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.library.util.AppInfo;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.student.video.record.view.FaceDetectionContainer;
import com.melsanor.support.log.UMULog;

import app.mivovia.zone.MivoViaMediaZoneStatus;
import app.zone.ZoneWrapper;
import app.zone.host.Resettable;
import app.zone.host.StatusListener;
import videorecord.FaceRecordView;

public class FaceDetectionZoneWrapper extends ZoneWrapper implements Resettable, StatusListener {
    /**
     * Null until setCallback2. The success action and both click handlers use it without a check.
     */
    public FaceRecordView callback;
    public final Activity activity;
    public FaceDetectionContainer faceDetectionContainer;

    public FaceDetectionZoneWrapper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback2(FaceRecordView callback) {
        this.callback = callback;
        // In debug builds, calling this before reset throws. Otherwise the callback is kept but no
        // listeners are wired.
        if (faceDetectionContainer == null) {
            if (AppInfo.isDebug()) {
                throw new RuntimeException("setCallback() faceDetectionContainer == null");
            }
            return;
        }
        // The callback must be non-null here, because its click listener is read directly.
        faceDetectionContainer.setBtGoClickListener(callback.getClickListener());
        faceDetectionContainer.setSwitchCameraClickListener(v -> this.onSwitchCameraClick(v));
        faceDetectionContainer.setCancelClickListener(v -> this.onCancelClick(v));
    }


    @Override
    public void onLoad(Object status) {
        bindStatus((MivoViaMediaZoneStatus) status);
    }

    @Override
    public void onDisplay(Object status) {
        onDisplayStatus((MivoViaMediaZoneStatus) status);
    }

    @Override
    public void reset() {
        if (activity == null) {
            return;
        }
        // Searched across the whole activity; it stays null if the layout lacks it, which every
        // later use checks.
        faceDetectionContainer = activity.findViewById(R.id.rl_root_check);
    }

    public final void dispatchStatusKey(MivoViaMediaZoneStatus.ActionZoneStatus actionZoneStatus) {
        String key = actionZoneStatus.key;
        // A null key throws from the String switch; unknown keys do nothing.
        switch (key) {
            case "anim_action_key": {
                if (faceDetectionContainer != null) {
                    // The start, stop and reset checks are tried in order, and at most one runs;
                    // if none matches, nothing happens.
                    if (actionZoneStatus.isStartAnimAction()) {
                        UMULog.d("MivoViaFaceCheckZoneWrapper", "rl_root_check.startAnimationAction");
                        faceDetectionContainer.postStartDetection();
                    } else if (actionZoneStatus.isStopAnimAction()) {
                        UMULog.d("MivoViaFaceCheckZoneWrapper", "rl_root_check.stopAnimationAction");
                        faceDetectionContainer.pauseScanning();
                    } else if (actionZoneStatus.isResetAnimAction()) {
                        UMULog.d("MivoViaFaceCheckZoneWrapper", "rl_root_check.resetAnimState()");
                        faceDetectionContainer.disableDetection();
                    }
                }
                break;
            }
            case "visible_status_key": {
                if (faceDetectionContainer != null) {
                    faceDetectionContainer.setVisibility(actionZoneStatus.isVisibleStatus() ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case "face_check_success_action": {
                if (faceDetectionContainer != null) {
                    // The verify-content action is checked before success, so it wins if both
                    // report true.
                    if (actionZoneStatus.isFaceCheckVerifyContentAction()) {
                        faceDetectionContainer.setValidationHintContent(false);
                    } else if (actionZoneStatus.isFaceCheckSuccessAction()) {
                        // Needs setCallback2 to have set callback.
                        faceDetectionContainer.postValidationResult(callback.getFaceCallback());
                    }
                }
                break;
            }
        }

    }

    /**
     * This getter and the two below return 0 when there is no container.
     */
    public int getDetectionTopMargin() {
        if (faceDetectionContainer != null) {
            return faceDetectionContainer.getDetectionTopMargin();
        }
        return 0;
    }

    public int getImgHeightSize() {
        if (faceDetectionContainer != null) {
            return faceDetectionContainer.getImgHeightSize();
        }
        return 0;
    }

    public int getImgWidthSize() {
        if (faceDetectionContainer != null) {
            return faceDetectionContainer.getImgWidthSize();
        }
        return 0;
    }

    public final void updateVisibility(final MivoViaMediaZoneStatus status) {
        // Only ever shows the container. Hiding happens through the visible status key or through
        // release.
        if (faceDetectionContainer != null && status.zoneStatus instanceof MivoViaMediaZoneStatus.DefaultZoneStatus && ((MivoViaMediaZoneStatus.DefaultZoneStatus) status.zoneStatus).isFaceCheckModel()) {
            faceDetectionContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void updateDetectionData(final MivoViaMediaZoneStatus status) {
        if (faceDetectionContainer != null) {
            faceDetectionContainer.updateLayout(status.actionZone.isFaceAiStatus());
        }
    }

    public final void runDetectionOnUiThread(final MivoViaMediaZoneStatus status) {
        // Activity.runOnUiThread runs at once when already on the UI thread and posts otherwise.
        activity.runOnUiThread(() -> {
            updateDetectionData(status);
        });
    }

    public final void handleStatusInfo(MivoViaMediaZoneStatus status) {
        dispatchStatusKey(status.actionZone);
    }

    public final void onSwitchCameraClick(View view) {
        callback.onViewAttached(view);
    }

    public final void onCancelClick(View view) {
        callback.onCancelClicked();
    }

    public void bindStatus(MivoViaMediaZoneStatus status) {
        // The three handlers are registered on every load, and each fires under its own parent
        // condition.
        handleActive(status.zoneStatus, () -> {
            updateVisibility(status);

        });

        handleReady(status.actionZone, () -> {
            runDetectionOnUiThread(status);
        });
        handleChangeKey(status.actionZone, () -> handleStatusInfo(status));
    }

    public void onDisplayStatus(MivoViaMediaZoneStatus status) {

    }

    public void release() {
        if (faceDetectionContainer == null) {
            return;
        }
        faceDetectionContainer.disableDetection();
        // Once removed, a later reset cannot find the container through the activity, so the
        // getters return 0.
        if (faceDetectionContainer.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) faceDetectionContainer.getParent();
            parent.removeView(faceDetectionContainer);
        }
        faceDetectionContainer = null;
    }

}
