/*
 * Inflates the left-bottom layout into the zone on reset and binds its volume container through
 * the parent. BarrageZoneWrapper later fetches that volume view through getVolumeView.
 * updateStatus passes a FaceRecordView to the parent's onBind.
 */
package ai.video.wrapper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsanor.R;
import com.melsanor.support.ui.media.volume.VolumeShowContainer;

import app.zone.VolumeWrapper;
import videorecord.FaceRecordView;

public class LeftVolumeZoneWrapper extends VolumeWrapper {
    public ViewGroup zoneContainer;

    public LeftVolumeZoneWrapper(Activity activity, ViewGroup container) {
        super(activity, container);
        this.zoneContainer = container;

    }

    @Override
    public void reset() {
        // The layout is attached to zoneContainer, and the returned view is the container, so the
        // lookup covers all of it.
        View bottomView = LayoutInflater.from(zoneContainer.getContext()).inflate(R.layout.activity_ai_video_left_bottom_business_layout, zoneContainer);
        VolumeShowContainer rlVolume = bottomView.findViewById(com.melsanor.business.common.R.id.volumeShowContainer);
        // The parent receives both the inflated container and the volume view found inside it.
        bindVolumeView(bottomView,rlVolume);
    }

    public void updateStatus(FaceRecordView status) {
        super.onBind(status);
    }
}
