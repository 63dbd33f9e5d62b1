/*
 * Runs a text overlay zone that switches between a normal multi-line layout and a single-line
 * caption strip at the bottom. Each status, whether it comes through onLoad or applyStatus, goes
 * to handleStatus. handleStatus looks up the expand, left-volume and camera-switch plugins by
 * class name and keeps their views. It then recomputes caption mode, lets the parent apply the
 * status, and posts applyCaptionLayout to the UI thread only when the mode flips. reset must run
 * first, because it inflates the text view and records the container's original bottom padding,
 * and both are used by every layout change.
 */
package ai.video.wrapper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.util.OS;
import com.melsanor.business.common.R;
import com.melsanor.support.log.UMULog;

import app.mivovia.zone.MivoViaMediaZoneStatus;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;
import app.zone.ExpandContentWrapper;
import app.zone.PptPreviewWrapper;
import app.zone.TextBarrageWrapper;
import app.zone.VolumeWrapper;
import app.zone.host.PluginHost;
import app.zone.host.Resettable;
import interaction.InteractionProvider;

public class BarrageZoneWrapper extends TextBarrageWrapper {
    public final ViewGroup zoneContainer;
    public ExpandContentWrapper expandWrapper;
    public final Activity screenActivity;
    public View topView;
    public View volumeView;
    public boolean captionMode;
    public TextView barrageText;
    /**
     * Bottom padding of the container as captured by reset. Caption mode sets the padding to 0,
     * and leaving caption mode restores this value.
     */
    public int bottomPadding;

    public BarrageZoneWrapper(ViewGroup container, Activity activity, PluginHost host) {
        super(container, activity, host);
        this.zoneContainer = container;
        this.screenActivity = activity;
    }

    @Override
    public void onLoad(Object status) {
        handleStatus((MivoViaMediaZoneStatus) status);
    }

    @Override
    public void reset() {
        // Passing zoneContainer as root attaches the layout and returns the container itself, so
        // the lookup below searches the whole container.
        View bottomView = LayoutInflater.from(zoneContainer.getContext()).inflate(R.layout.ai_video_barrage_layout, zoneContainer);
        barrageText = bottomView.findViewById(R.id.tv_barrage);
        // Captured before any caption layout has changed the padding, so it holds the normal
        // value.
        bottomPadding = zoneContainer.getPaddingBottom();
        bindBarrageView(barrageText);
    }

    @Override
    public int getBarrageWidth() {
        if (captionMode) {
            // In caption mode the width is the screen width less 80dp on each side. For example, a
            // 2400px screen at density 3 gives 2400 - 240 * 2 = 1920px.
            return ScreenUtil.getScreenWidth(screenActivity) - DensityUtils.dpToPx(screenActivity, 80) * 2;
        } else {
            return super.getBarrageWidth();
        }
    }

    @Override
    public View getRightView() {
        return topView;
    }

    @Override
    public View getVolumeView() {
        return volumeView;
    }


    @Override
    public boolean isLandscapeMode() {
        // expandWrapper is assigned only in handleStatus, so this relies on a status having been
        // handled after every plugin was found.
        return expandWrapper.isExpandShown();
    }

    @Override
    public void applyStatus(InteractionProvider status) {
        handleStatus((MivoViaMediaZoneStatus) status);
    }


    public final void applyCaptionLayout(boolean captionMode) {
        // The caption height is zero outside caption mode. The same value then clears the PPT
        // inset and the hole translations below, which undoes what caption mode applied.
        int captionHeight = captionMode ? zoneContainer.getResources().getDimensionPixelSize(R.dimen.ai_video_landscape_caption_height) : 0;
        int barrageHorPadding = captionMode ? DensityUtils.dpToPx(screenActivity, 7) : 0;
        barrageText.setPaddingRelative(barrageHorPadding, 0, barrageHorPadding, 0);
        // Caption mode uses 15sp text and normal mode uses 18sp.
        barrageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, captionMode ? 15 : 18);
        barrageText.setGravity(captionMode ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL);
        if (captionMode) {
            barrageText.setBackgroundColor(ContextCompat.getColor(screenActivity, com.melsanor.support.ui.R.color.transparent_70));
            barrageText.setSingleLine(true);
            // Truncating at the start keeps the end of a long line visible in the single-line
            // strip.
            barrageText.setEllipsize(TextUtils.TruncateAt.START);


        } else {
            barrageText.setBackground(null);
            barrageText.setSingleLine(false);
            barrageText.setMaxLines(4);
            barrageText.setEllipsize(null);
            // Forced visible because updateBarrageVisibility may have made the view INVISIBLE
            // while caption mode was on.
            barrageText.setVisibility(View.VISIBLE);
        }
        // The cast requires the barrage view's parent in the inflated layout to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) barrageText.getLayoutParams();
        relativeLayout.height = captionMode ? captionHeight : RelativeLayout.LayoutParams.WRAP_CONTENT;
        // The width is overridden only in landscape. checkCaptionMode allows caption mode only in
        // landscape, so caption layouts always get the narrowed width.
        if (!ScreenUtil.isPortrait(screenActivity)) {
            relativeLayout.width = getBarrageWidth();
        }
        barrageText.setLayoutParams(relativeLayout);
        // Caption mode drops the bottom padding to 0 so the strip reaches the bottom edge. Normal
        // mode restores the value saved in reset.
        zoneContainer.setPaddingRelative(zoneContainer.getPaddingStart(), zoneContainer.getPaddingTop(), zoneContainer.getPaddingEnd(), captionMode ? 0 : bottomPadding);
        // The PPT preview plugin, if present, gets the caption height as its bottom inset, or 0
        // when leaving caption mode.
        Resettable resettable = status.getPlugin(PptPreviewWrapper.class.getSimpleName());
        if (resettable instanceof PptPreviewWrapper) {
            ((PptPreviewWrapper) resettable).setContentBottomInset(captionHeight);
        }
        ViewParent parent = zoneContainer.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            View bottomHole = parentView.findViewById(R.id.bottom_hole);
            // Each hole moves up by the caption height. With a 120px caption height, translationY
            // becomes -120; outside caption mode it goes back to 0.
            translateViewY(bottomHole, -captionHeight);
            View leftBottomHole = parentView.findViewById(R.id.left_bottom_Hole);
            translateViewY(leftBottomHole, -captionHeight);
        }
    }

    public final boolean checkCaptionMode(MivoViaMediaZoneStatus status) {
        // Caption mode needs both caption statuses to be non-null and enabled, and the screen to
        // be in landscape.
        return status.captionStatus != null && status.captionStatus.isEnabled()
                && status.bottomCaptionStatus != null && status.bottomCaptionStatus.isEnabled()
                && !ScreenUtil.isPortrait(screenActivity);
    }

    public final void applyCaptionLayoutDelayed(boolean captionMode) {
        // Runs the layout immediately; handleStatus is what posts it to the UI thread.
        applyCaptionLayout(captionMode);
    }

    public void handleStatus(MivoViaMediaZoneStatus status) {
        UMULog.d("MivoViaTextZoneWrapper", "notifyStatus");
        // Each lookup below returns early when its plugin or view is missing. In that case
        // captionMode and the stored views stay as they were, and super.applyStatus is skipped.
        ExpandContentWrapper wrapper = (ExpandContentWrapper) this.status.getPlugin(ExpandContentZoneWrapper.class.getSimpleName());
        if (wrapper == null) {
            UMULog.d("MivoViaTextZoneWrapper", "wrapper==null");
            return;
        }
        this.expandWrapper = wrapper;
        VolumeWrapper leftWrapper = (VolumeWrapper) this.status.getPlugin(LeftVolumeZoneWrapper.class.getSimpleName());
        if (leftWrapper == null) {
            UMULog.d("MivoViaTextZoneWrapper", "leftZoneWrapper==null");
            return;
        }
        volumeView = leftWrapper.getVolumeView();
        if (volumeView == null) {
            UMULog.d("MivoViaTextZoneWrapper", "rl_volume==null");
            return;
        }
        CameraSwitchZoneWrapper topWrapper = (CameraSwitchZoneWrapper) this.status.getPlugin(CameraSwitchZoneWrapper.class.getSimpleName());
        if (topWrapper == null) {
            UMULog.d("MivoViaTextZoneWrapper", "TopZoneWrapper==null");
            return;
        }
        topView = topWrapper.getRecordSwitchContainer();
        boolean newCaptionMode = checkCaptionMode(status);
        // Compared before captionMode is overwritten. The field starts false, so a first status
        // without captions triggers no layout pass.
        boolean layoutChanged = newCaptionMode != this.captionMode;
        this.captionMode = newCaptionMode;

        // captionMode is updated before the parent handles the status, so getBarrageWidth already
        // reflects the new mode.
        super.applyStatus(status);
        if (layoutChanged) {
            UMULog.d("MivoViaTextZoneWrapper", "bottomCaptionMode: " + newCaptionMode);
            OS.runOnUiThread(() -> applyCaptionLayoutDelayed(newCaptionMode));
        }
        if (this.captionMode) {
            // Posted on every status while captions are on, not only when the mode changes, so
            // visibility follows each new text.
            OS.runOnUiThread(() -> updateBarrageVisibility());
        }
    }

    public final void updateBarrageVisibility() {
        if (!captionMode) {
            return;
        }
        TextView textView = barrageText;
        // INVISIBLE rather than GONE, so an empty caption still keeps its layout space.
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.INVISIBLE : View.VISIBLE);
    }

    public final void translateViewY(View view, int y) {
        // findViewById may return null for either hole, so a missing view is skipped.
        if (view != null) {
            view.setTranslationY(y);
        }
    }
}
