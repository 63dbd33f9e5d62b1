/*
 * A media zone with a transparent background. Once the zone status is active, it tells its
 * listener whether a default zone status is in record-media model: onShow if it is, onHide if it
 * is not. Nothing is called when the zone status is another type or no listener is set. When
 * captions are enabled, tips are offset by the caption height less the small-screen bottom margin.
 */
package ai.video.wrapper;

import android.app.Activity;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.melsanor.business.common.R;
import com.melsanor.business.common.ai.business.view.CustomMediaContainer;

import app.mivovia.zone.MivoViaMediaZoneStatus;
import app.callback3.VoidCallback;
import app.zone.MediaZoneWrapper;
import app.zone.host.PluginHost;
import interaction.InteractionProvider;

public class CaptionZoneWrapper extends MediaZoneWrapper {
    public CaptionListener listener;

    public CaptionZoneWrapper(CustomMediaContainer container, ViewGroup mzone, Activity activity, PluginHost host) {
        super(container, mzone, activity, host);
        mzone.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), com.melsanor.support.ui.R.color.Transparent));
    }

    @Override
    public int getTipOffset(InteractionProvider status) {
        // Any null along the chain gives 0. For example, a 120px caption height and a 40px margin
        // give an offset of 80px.
        if (status != null && status.captionStatus != null && status.captionStatus.isEnabled()) {
            Resources resources = getMediaZone().getResources();
            return resources.getDimensionPixelSize(R.dimen.ai_video_landscape_caption_height) - resources.getDimensionPixelSize(R.dimen.gsa_dimen_small_screen_bottom_margin);
        }
        return 0;
    }

    public void updateCaptionStatus(MivoViaMediaZoneStatus status) {
        // The parent binds the status first; the callback below then runs when the parent's
        // handleActive fires it.
        super.bindStatus(status);
        handleActive(status.zoneStatus, new VoidCallback() {
            @Override
            public void callback() {
                // Other zone status types reach neither onShow nor onHide.
                if (status.zoneStatus instanceof MivoViaMediaZoneStatus.DefaultZoneStatus) {
                    if (((MivoViaMediaZoneStatus.DefaultZoneStatus) status.zoneStatus).isRecordMediaModel()) {
                        if (listener != null) {
                            listener.onShow();
                        }
                    } else {
                        if (listener != null) {
                            listener.onHide();
                        }
                    }
                }

            }
        });


    }


    /**
     * Holds one listener; a new call replaces the previous one, and null silences both events.
     */
    public void setListener(CaptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoad(Object status) {
        updateCaptionStatus((MivoViaMediaZoneStatus) status);
    }

    @Override
    public void reset() {
        // Only delegates, adding no views of its own.
        super.reset();

    }

    public interface CaptionListener {
        void onShow();

        void onHide();
    }
}
