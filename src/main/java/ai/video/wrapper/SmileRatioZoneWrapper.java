/*
 * A top zone that inflates the top layout on reset and keeps the smile-ratio text view. Both
 * bindStates and onLoad go through bindSmileRatio. That method runs the parent's bindStates and
 * then, once the smile-ratio status is ready, shows the text when it is non-empty and hides the
 * view when it is empty.
 */
package ai.video.wrapper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanor.R;

import app.mivovia.zone.MivoViaMediaZoneStatus;
import app.zone.TopZoneWrapper;
import interaction.InteractionProvider;
import videorecord.FaceRecordView;

public class SmileRatioZoneWrapper extends TopZoneWrapper {
    public ViewGroup zoneContainer;
    public TextView smileRatioView;

    public SmileRatioZoneWrapper(Activity activity, ViewGroup container) {
        super(container, activity);
        this.zoneContainer = container;
    }

    public boolean isSmileRatioShown() {
        // isShown is true only when the view and all its ancestors are visible and attached.
        return smileRatioView != null && smileRatioView.isShown();
    }

    public boolean isActive() {
        // Reads the checked state of the inherited switch container.
        return switchContainer.isChecked();
    }

    @Override
    public void bindStates(InteractionProvider status) {
        bindSmileRatio((MivoViaMediaZoneStatus) status);
    }

    public final void updateSmileRatio(final MivoViaMediaZoneStatus status) {
        // Null before reset, so an early ready status changes nothing.
        if (smileRatioView == null) {
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the view.
        if (TextUtils.isEmpty(status.smileRatioStatus.getSmileRatioText())) {
            smileRatioView.setVisibility(View.GONE);
        } else {
            smileRatioView.setVisibility(View.VISIBLE);
            smileRatioView.setText(status.smileRatioStatus.getSmileRatioText());
        }
    }

    public void bindSmileRatio(final MivoViaMediaZoneStatus status) {
        // Calls super rather than this, because the override of bindStates routes back here and
        // would otherwise recurse.
        super.bindStates(status);
        handleReady(status.smileRatioStatus, () -> updateSmileRatio(status));

    }

    public void updateStatus(FaceRecordView status) {
        super.setPresenter(status);
    }

    @Override
    public void onLoad(Object status) {
        bindSmileRatio((MivoViaMediaZoneStatus) status);
    }

    @Override
    public void reset() {
        // The layout is attached to zoneContainer, and the container is what initViews receives.
        View bottomView = LayoutInflater.from(zoneContainer.getContext()).inflate(R.layout.activity_ai_video_top_business_layout, zoneContainer);
        smileRatioView = bottomView.findViewById(com.melsanor.business.common.R.id.tv_smile_ratio);
        initViews(bottomView);
    }
}
