package app.mivovia.zone;

import android.app.Activity;

import com.melsanor.R;

import ai.video.wrapper.BarrageZoneWrapper;
import ai.video.wrapper.CameraSwitchZoneWrapper;
import ai.video.wrapper.CaptionZoneWrapper;
import ai.video.wrapper.ExpandContentZoneWrapper;
import ai.video.wrapper.FaceDetectionZoneWrapper;
import ai.video.wrapper.HelpImageZoneWrapper;
import ai.video.wrapper.LeftVolumeZoneWrapper;
import ai.video.wrapper.PlaybackZoneWrapper;
import ai.video.wrapper.SmileRatioZoneWrapper;
import app.zone.host.PluginHost;
import app.zone.host.StatusCallback;
import videorecord.FaceRecordView;

/**
 * The zones of the AI video homework page (ai_video_record_layout): the camera's media zone,
 * the top bar with the smile ratio, the volume, the record and camera buttons, the rules list, the
 * help image and its toggle, the caption/prompt text and the face check overlay. It is the page
 * status's callback: every change of a MivoViaMediaZoneStatus goes to all zones, each showing the
 * statuses it reads.
 */
public class MivoViaZoneHost extends PluginHost implements StatusCallback {

    public SmileRatioZoneWrapper topZone;
    public LeftVolumeZoneWrapper volumeZone;
    public CameraSwitchZoneWrapper recordZone;
    public ExpandContentZoneWrapper rulesZone;
    public CaptionZoneWrapper mediaZone;
    public HelpImageZoneWrapper helpZone;
    public PlaybackZoneWrapper helpToggleZone;
    public BarrageZoneWrapper textZone;
    public FaceDetectionZoneWrapper faceZone;

    /** Shows the page's layout and sets its zones up on it. */
    public void setupZones(Activity activity) {
        activity.setContentView(R.layout.ai_video_record_layout);
        topZone = new SmileRatioZoneWrapper(activity, activity.findViewById(R.id.top_hole));
        volumeZone = new LeftVolumeZoneWrapper(activity, activity.findViewById(R.id.left_bottom_Hole));
        recordZone = new CameraSwitchZoneWrapper(activity.findViewById(R.id.bottom_hole));
        rulesZone = new ExpandContentZoneWrapper(activity.findViewById(R.id.right_bottom_zone));
        mediaZone = new CaptionZoneWrapper(activity.findViewById(R.id.record_container),
                activity.findViewById(R.id.layout_camera_preview), activity, this);
        helpZone = new HelpImageZoneWrapper(activity.findViewById(R.id.expand_float_zone), activity);
        helpToggleZone = new PlaybackZoneWrapper(activity, activity.findViewById(R.id.right_expand_hole));
        textZone = new BarrageZoneWrapper(activity.findViewById(R.id.text_zone), activity, this);
        faceZone = new FaceDetectionZoneWrapper(activity);
        setListeners(topZone, volumeZone, recordZone, rulesZone, mediaZone, helpZone, helpToggleZone, textZone, faceZone);
        registerPlugins(topZone, volumeZone, recordZone, rulesZone, mediaZone, helpZone, helpToggleZone, textZone, faceZone);
    }

    /** Hands the page's view to the zones that report taps and switches to it. */
    public void bind(FaceRecordView page, CaptionZoneWrapper.CaptionListener captionListener) {
        topZone.updateStatus(page);
        volumeZone.updateStatus(page);
        recordZone.updateStatus(page);
        rulesZone.bindStatus(page);
        mediaZone.setPresenter(page);
        mediaZone.setListener(captionListener);
        helpToggleZone.updateStatus(page);
        faceZone.setCallback2(page);
    }

    @Override
    public void onLoadChanged(Object holder) {
        notifyLoad(holder);
    }

    @Override
    public void onDisplayChanged(Object holder) {
        notifyDisplay(holder);
    }
}
