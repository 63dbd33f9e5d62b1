/*
 * Bundles the status holders for a media interaction provider: a base zone, an action zone, a text
 * zone, and a default model zone. Each setter stores a string token and then calls markLoadChanged
 * or setKey, and the is-methods compare fields against fixed tokens. Of these four zones, only the
 * default model zone is passed to addZone.
 */
package app.mivovia.zone;

import com.melsanor.support.log.UMULog;

import interaction.InteractionProvider;
import interaction.InteractionState;
import app.zone.host.KeyedStatusHolder;
import app.zone.host.StatusCallback;

public class MivoViaMediaZoneStatus extends InteractionProvider {

    public static class ZoneTextStatus extends KeyedStatusHolder {

        public String text;

        public ZoneTextStatus(InteractionProvider provider, StatusCallback observer) {
            super(provider, observer);
        }

        public String getText() {
            return text;
        }

        /**
         * The new text is stored before the holder is marked changed.
         */
        public void setText(String text) {
            this.text = text;
            markLoadChanged();
        }
    }

    public static class ActionZoneStatus extends ModelZoneStatus {

        public String animActionKey;

        public String faceAiStatus;

        public String visibleStatus;

        public String faceCheckAction;

        public ActionZoneStatus(InteractionProvider provider, StatusCallback observer) {
            super(provider, observer);
        }

        /**
         * These three checks compare animActionKey against fixed tokens, so a null or unknown key
         * makes all three false.
         */
        public boolean isResetAnimAction() {
            return "reset_anim_action".equals(animActionKey);
        }

        public boolean isStartAnimAction() {
            return "start_anim_action".equals(animActionKey);
        }

        public boolean isStopAnimAction() {
            return "stop_anim_action".equals(animActionKey);
        }

        /**
         * setFaceAiStatus writes exactly the token this check tests; the field is public, so it
         * can also be set directly.
         */
        public boolean isFaceAiStatus() {
            return "face_ai_status".equals(faceAiStatus);
        }

        /**
         * No setter here writes visibleStatus; it changes only through direct field access.
         */
        public boolean isVisibleStatus() {
            return "visible_status".equals(visibleStatus);
        }

        /**
         * The key passed to setKey is always "anim_action_key", whatever action value is stored.
         */
        public void setAnimAction(String animAction) {
            this.animActionKey = animAction;
            setKey("anim_action_key");
        }

        public void setFaceAiStatus() {
            this.faceAiStatus = "face_ai_status";
            markLoadChanged();
        }

        // ----- FaceCheck -----

        public void setFaceCheckAction(String faceCheckAction) {
            // setKey always receives "face_check_success_action", even when the stored action is
            // the verify-content token.
            this.faceCheckAction = faceCheckAction;
            setKey("face_check_success_action");
        }

        public boolean isFaceCheckSuccessAction() {
            return "face_check_success_action".equals(faceCheckAction);
        }

        public boolean isFaceCheckVerifyContentAction() {
            return "face_check_verify_content_action".equals(faceCheckAction);
        }

    }

    public static class DefaultZoneStatus extends ModelZoneStatus {

        public DefaultZoneStatus(InteractionProvider provider, StatusCallback observer) {
            super(provider, observer);
            UMULog.d("MivoViaMediaZoneStatus create");
        }
    }

    /**
     * Base for the default and action zones; modelType holds one of two tokens, and each setter
     * marks the zone changed after writing.
     */
    public static abstract class ModelZoneStatus extends InteractionProvider.PresentationState {

        public String modelType;

        public ModelZoneStatus(InteractionProvider provider, StatusCallback observer) {
            super(provider, observer);
            UMULog.d("ModelZoneStatus create");
        }

        public boolean isFaceCheckModel() {
            return "face_check_model".equals(modelType);
        }

        public boolean isRecordMediaModel() {
            return "record_media_model".equals(modelType);
        }

        public void setFaceCheckModel() {
            this.modelType = "face_check_model";
            markLoadChanged();
        }

        public void setRecordMediaModel() {
            this.modelType = "record_media_model";
            markLoadChanged();
        }
    }


    /**
     * Unlike the other zones, this constructor requires the concrete MivoViaMediaZoneStatus as its
     * provider.
     */
    public static class BaseZoneStatus extends InteractionState {
        public BaseZoneStatus(MivoViaMediaZoneStatus provider, StatusCallback observer) {
            super(provider, observer);
        }
    }

    public BaseZoneStatus baseZone;
    public ActionZoneStatus actionZone;
    public ZoneTextStatus textZone;
    public ModelZoneStatus zoneStatus;

    public MivoViaMediaZoneStatus(StatusCallback observer) {
        super(observer);

        baseZone = new BaseZoneStatus(this, observer);
        actionZone = new ActionZoneStatus(this, observer);
        // Assignment and registration happen in one expression, so zoneStatus and the zone passed
        // to addZone are the same object.
        addZone(zoneStatus = new DefaultZoneStatus(this, observer));
        textZone = new ZoneTextStatus(this, observer);
    }

}
