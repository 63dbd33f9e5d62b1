/*
 * Binds a float container that already exists in the zone as the expand view and sets its hint and
 * title texts. On expand it attaches the bound FaceRecordView's preview to the expanded view, and
 * on collapse it detaches it. bindStatus stores the same object as the parent's listener and as
 * the preview target; until then, expanding and collapsing only change the view.
 */
package ai.video.wrapper;

import android.view.View;
import android.view.ViewGroup;

import com.library.base.XApplication;
import com.melsanor.i18n.R;
import com.melsanor.support.ui.media.dialog.ExpandContentFloatContainer;

import app.zone.ExpandContentWrapper;
import expand.ExpandListener;
import videorecord.FaceRecordView;

public class ExpandContentZoneWrapper extends ExpandContentWrapper {
    public final ViewGroup zoneContainer;
    /**
     * Null until bindStatus, which is why both expand callbacks check it.
     */
    public FaceRecordView status;

    public ExpandContentZoneWrapper(ViewGroup container) {
        super(container);
        this.zoneContainer = container;
    }

    @Override
    public void reset() {
        // Nothing is inflated here, so the float container must already be inside zoneContainer.
        ExpandContentFloatContainer rlMask = zoneContainer.findViewById(com.melsanor.business.common.R.id.expand_content_float_container);
        bindExpandView(zoneContainer, rlMask);
        // expandView comes from bindExpandView, so these setters must follow that call.
        expandView.setHintCloseText(XApplication.getTopContext().getString(R.string.homework_hint_video_up));
        expandView.setHitExpandTitle(XApplication.getTopContext().getString(R.string.homework_hint_video_rules));
        expandView.setIExpandContent(new ExpandListener() {
            @Override
            public void onExpand(View view) {
                if (status != null) {
                    status.attachPreview(view);
                }
            }

            @Override
            public void onCollapse(View view) {
                if (status != null) {
                    status.detachPreview(view);
                }
            }
        });
    }


    /**
     * One object serves both the parent listener and the preview target.
     */
    public void bindStatus(FaceRecordView status) {
        super.setListener(status);
        this.status = status;
    }
}
