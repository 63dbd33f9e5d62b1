/*
 * Inflates the bottom business layout into the zone on reset. It keeps the record switch, which
 * BarrageZoneWrapper reads as its right view, sets a localized title on the camera switch, and
 * hands both switches to the parent's bindSwitches. updateStatus passes a FaceRecordView to the
 * parent as listener.
 */
package ai.video.wrapper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.library.base.XApplication;
import com.melsanor.business.common.R;
import com.melsanor.support.ui.media.camera.CameraSwitchContainer;
import com.melsanor.support.ui.media.camera.RecordSwitchContainer;

import app.zone.RecordCameraWrapper;
import videorecord.FaceRecordView;

public class CameraSwitchZoneWrapper extends RecordCameraWrapper {
    public final ViewGroup zoneContainer;
    public RecordSwitchContainer recordSwitchContainer;
    public CameraSwitchZoneWrapper(ViewGroup container) {
        super(container);
        this.zoneContainer = container;
    }

    @Override
    public void reset() {
        // Inflating into zoneContainer returns the container, so both lookups below search
        // everything attached to it.
        View bottomView = LayoutInflater.from(zoneContainer.getContext()).inflate(com.melsanor.R.layout.activity_ai_video_bottom_business_layout, zoneContainer);
        recordSwitchContainer = bottomView.findViewById(R.id.record_switch_container);

        CameraSwitchContainer cameraSwitchContainer = bottomView.findViewById(R.id.camera_switch_container);
        cameraSwitchContainer.setCameraSwitchBottomTitle(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.homework_hint_video_switch));
        bindSwitches(cameraSwitchContainer, recordSwitchContainer);
    }

    public View getRecordSwitchContainer() {
        // Null until reset has inflated the layout.
        return recordSwitchContainer;
    }

    public void updateStatus(FaceRecordView status) {
        super.setListener(status);
    }
}
