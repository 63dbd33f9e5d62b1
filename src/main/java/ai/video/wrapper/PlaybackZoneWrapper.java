/*
 * A toggle zone whose reset adds the parent's toggle view and whose updateStatus passes a
 * FaceRecordView to the parent as listener; the constructor swaps the argument order for the
 * parent.
 */
package ai.video.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import app.zone.ToggleWrapper;
import videorecord.FaceRecordView;

public class PlaybackZoneWrapper extends ToggleWrapper {
    public PlaybackZoneWrapper(Activity activity, ViewGroup container) {
        super(container, activity);
    }

    @Override
    public void reset() {
        addToggleView();
    }

    public void updateStatus(FaceRecordView status) {
        super.setListener(status);
    }
}
