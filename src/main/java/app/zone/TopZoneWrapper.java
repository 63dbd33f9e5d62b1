/*
 * Wires a recording screen's top bar: the recording timer, the cancel button, the AI toggle and
 * the background-blur toggle. initViews must run first, because most update methods write to the
 * views it stores without checking them for null. onLoad passes the provider to bindStates, which
 * registers callbacks on each status object. Those callbacks show, hide, reposition or set the
 * checked state of the views from that status. User actions go the other way, from the cancel
 * button and both toggles to the presenter; while no presenter is set, they are dropped.
 */
package app.zone;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.util.Consumer;

import com.melsanor.support.ui.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.SwitchView;
import com.melsanor.support.ui.media.time.RecordTimeTextView;
import com.melsanor.support.ui.media.toggle.SwitchContainer;
import com.melsanor.view.ITRelativeLayout;

import app.ai.DeviceLevel;
import app.dialog3.DialogHelper;
import interaction.InteractionProvider;
import app.page.SwitchCallback;
import app.util.screen.NotchUtils;
import app.util.screen.ScreenUtil;
import app.zone.host.Resettable;
import app.zone.host.StatusListener;

/**
 * Top bar zone.
 * Manages recording time, cancel button, AI toggle, and background blur controls.
 */
public abstract class TopZoneWrapper extends ZoneWrapper implements Resettable, StatusListener {

    public Activity activity;
    /**
     * Target of every user action here; each call site checks it for null, so actions before
     * setPresenter are lost.
     */
    public SwitchCallback presenter;
    /**
     * This view and the five fields below stay null until initViews assigns them.
     */
    public RecordTimeTextView recordTimeView;
    public ImageView cancelButton;
    public SwitchContainer switchContainer;
    public SwitchContainer blurSwitchContainer;
    public LinearLayout switchLayout;
    public View blurContainer;
    // Whether the blur performance warning is still shown before enabling blur
    public boolean promptEnabled = true;
    public ViewGroup container;

    /**
     * Only stores references; the views come later from initViews.
     */
    public TopZoneWrapper(ViewGroup container, Activity activity) {
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void onLoad(Object model) {
        // The model must be an InteractionProvider, or the cast throws ClassCastException.
        bindStates((InteractionProvider) model);
    }

    @Override
    public void onDisplay(Object model) {
        onEvent((InteractionProvider) model);
    }

    /**
     * Initialize view bindings and configure top bar controls
     */
    public void initViews(View parentView) {
        // All six views are looked up by id in parentView; a missing id yields null, which fails
        // on first use below.
        ImageView cancelImage = parentView.findViewById(com.melsanor.business.common.R.id.iv_cancel);
        RecordTimeTextView recordTime = parentView.findViewById(com.melsanor.business.common.R.id.recordDuration);
        SwitchContainer topSwitch = parentView.findViewById(com.melsanor.business.common.R.id.switch_container);
        SwitchContainer blurSwitch = parentView.findViewById(com.melsanor.business.common.R.id.switch_container_blur);
        LinearLayout switchLayoutView = parentView.findViewById(com.melsanor.business.common.R.id.ll_switch_layout);
        ITRelativeLayout blurLayout = parentView.findViewById(com.melsanor.business.common.R.id.rl_switch_container_blur);
        blurLayout.setInterceptTouchEvent(true);

        this.recordTimeView = recordTime;
        this.cancelButton = cancelImage;
        this.switchContainer = topSwitch;
        this.blurSwitchContainer = blurSwitch;
        this.switchLayout = switchLayoutView;
        this.blurContainer = blurLayout;

        // Adjust cancel button position
        RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) cancelImage.getLayoutParams();
        cancelParams.topMargin = cancelImage.getResources().getDimensionPixelSize(R.dimen.dimen_9_dp);
        cancelImage.setLayoutParams(cancelParams);
        cancelImage.setOnClickListener(v -> onCancelClick(v));

        // Adjust switch layout position
        RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) switchLayoutView.getLayoutParams();
        switchParams.topMargin = switchLayoutView.getResources().getDimensionPixelSize(R.dimen.dimen_9_dp);
        switchParams.setMarginEnd(switchLayoutView.getResources().getDimensionPixelSize(R.dimen.dimen_13_dp));
        switchLayoutView.setLayoutParams(switchParams);

        // Configure AI mode toggle
        topSwitch.setText(activity.getString(com.melsanor.i18n.R.string.homework_AI_view_title));
        // Both directions of the AI toggle are forwarded to the presenter when one is set.
        topSwitch.setOnStateChangedListener(new SwitchView.SwitchStateListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                if (presenter != null) {
                    presenter.onSwitchSelected(view);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                if (presenter != null) {
                    presenter.onSwitchDeselected(view);
                }
            }
        });
        // The AI toggle starts on. The explicit onSwitchSelected call reaches the presenter only
        // if setPresenter ran before initViews.
        topSwitch.turnOn();
        if (presenter != null) {
            presenter.onSwitchSelected(topSwitch.getSwitchView());
        }

        // Configure background blur toggle
        blurSwitch.setText(activity.getString(com.melsanor.i18n.R.string.video_bg_blur_title));
        // The handler receives the inverse of the checked state read at click time. true goes to
        // presenter.onSwitchBound and false to onSwitchReleased; the switch's own checked state
        // changes only through updateBlurContainer.
        Consumer<Boolean> toggleHandler = isChecked -> onBlurToggled(blurSwitch, isChecked);
        // The click listener sits on the surrounding blurLayout and goes through onBlurClick, so
        // the low-end warning can appear before the handler runs.
        blurLayout.setOnClickListener(v -> onBlurClick(blurSwitch, toggleHandler, v));
        blurSwitch.turnOff();
    }

    private void onCancelClick(View view) {
        if (presenter != null) {
            presenter.onCancelClicked();
        }
    }

    /**
     * Bind state-dependent UI elements
     */
    public void bindStates(InteractionProvider provider) {
        // Both bindings return without registering anything when the provider is null.
        bindRecordFlag(provider);
        bindSwitchStates(provider);
    }

    /**
     * Handle non-state-dependent events
     */
    public void onEvent(InteractionProvider provider) {
        // Override in subclasses to handle custom events
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Set event callback presenter
     */
    public void setPresenter(SwitchCallback presenter) {
        this.presenter = presenter;
    }

    public void bindRecordFlag(InteractionProvider provider) {
        // Registers nothing when the provider or its recordStatus is null.
        if (provider != null && provider.recordStatus != null) {
            handleChangeKey(provider.recordStatus, () -> updateRecordTime(provider));
        }
    }

    // Update recording time display when recording status changes
    public final void updateRecordTime(InteractionProvider provider) {
        // Other recordStatus tags are ignored. When recording stops, the timer is stopped and
        // reset before it is removed from layout.
        if ("record_time_flag".equals(provider.recordStatus.tag)) {
            if (provider.recordStatus.isRecording()) {
                recordTimeView.setVisibility(View.VISIBLE);
                recordTimeView.startRecord();
            } else {
                recordTimeView.stopRecord();
                recordTimeView.reset();
                recordTimeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bind cancel button, margin and switch states
     */
    public void bindSwitchStates(InteractionProvider provider) {
        if (provider != null) {
            handleChangeKey(provider.cancelStatus, () -> updateCancelVisibility(provider));

            // Orientation binding also needs a non-null activity, which adjustTopMargins uses for
            // the notch and orientation checks. The AI and blur statuses are bound only when
            // present.
            if (provider.orientationStatus != null && activity != null) {
                handleActive(provider.orientationStatus, () -> adjustTopMargins());
            }
            if (provider.aiSwitchStatus != null) {
                handleReady(provider.aiSwitchStatus, () -> updateBlurSwitch(provider));
            }
            if (provider.blurSwitchStatus != null) {
                handleReady(provider.blurSwitchStatus, () -> updateBlurContainer(provider));
            }
        }
    }

    // Update cancel button visibility
    public final void updateCancelVisibility(InteractionProvider provider) {
        // Only the cancel_image_visible_tag tag changes visibility. INVISIBLE keeps the button's
        // space in the layout, where GONE would release it.
        if (!"cancel_image_visible_tag".equals(provider.cancelStatus.tag)) {
            return;
        }
        if (provider.cancelStatus.isVisible()) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.INVISIBLE);
        }
    }

    // Adjust top margins based on device orientation
    public final void adjustTopMargins() {
        // Starts at 0, so a device without a notch gets no extra offset.
        int topNotchHeight = 0;
        Activity activity = this.activity;
        if (NotchUtils.hasNotch(activity)) {
            topNotchHeight = NotchUtils.getCutoutTopHeight(activity);
        }
        UMULog.d("TopZoneWrapper", "topNotchHeight: " + topNotchHeight);
        // Portrait adds the notch height to both top margins and places the switch row below the
        // timer. Landscape adds it to the cancel button's start margin instead and resets the top
        // margins to 9 dp. For example, if dimen_12_dp resolves to 36 px and the cutout is 80 px,
        // the portrait top margin is 116 px.
        if (ScreenUtil.isPortrait(activity)) {
            RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
            cancelParams.topMargin = cancelButton.getResources().getDimensionPixelSize(R.dimen.dimen_12_dp) + topNotchHeight;
            cancelParams.setMarginStart(cancelButton.getResources().getDimensionPixelSize(R.dimen.dimen_16_dp));
            cancelButton.setLayoutParams(cancelParams);

            RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) switchLayout.getLayoutParams();
            switchParams.topMargin = switchLayout.getResources().getDimensionPixelSize(R.dimen.dimen_12_dp) + topNotchHeight;
            switchParams.addRule(RelativeLayout.BELOW, recordTimeView.getId());
            switchLayout.setLayoutParams(switchParams);
        } else {
            RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
            cancelParams.topMargin = cancelButton.getResources().getDimensionPixelSize(R.dimen.dimen_9_dp);
            cancelParams.setMarginStart(cancelButton.getResources().getDimensionPixelSize(R.dimen.dimen_16_dp) + topNotchHeight);
            cancelButton.setLayoutParams(cancelParams);

            RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) switchLayout.getLayoutParams();
            switchParams.topMargin = switchLayout.getResources().getDimensionPixelSize(R.dimen.dimen_9_dp);
            switchLayout.setLayoutParams(switchParams);
        }
    }

    // Update AI mode toggle state
    public final void updateBlurSwitch(InteractionProvider provider) {
        // The AI toggle's visibility and its checked state both follow aiSwitchStatus.
        if (provider.aiSwitchStatus.isVisible()) {
            this.switchContainer.setVisibility(View.VISIBLE);
        } else {
            this.switchContainer.setVisibility(View.GONE);
        }
        SwitchContainer sc = this.switchContainer;
        if (sc != null) {
            sc.setChecked(provider.aiSwitchStatus.isChecked());
        }
    }

    // Update background blur toggle state
    public final void updateBlurContainer(InteractionProvider provider) {
        // The blur row's visibility and the blur switch's checked state both follow
        // blurSwitchStatus; each view is skipped if initViews has not set it.
        if (this.blurContainer != null) {
            if (provider.blurSwitchStatus.isVisible()) {
                this.blurContainer.setVisibility(View.VISIBLE);
            } else {
                this.blurContainer.setVisibility(View.GONE);
            }
        }
        SwitchContainer bsc = this.blurSwitchContainer;
        if (bsc != null) {
            bsc.setChecked(provider.blurSwitchStatus.isChecked());
        }
    }

    public final void onBlurToggled(SwitchContainer switchContainer, Boolean isChecked) {
        // Nothing is forwarded while no presenter is set.
        if (isChecked) {
            if (this.presenter != null) {
                this.presenter.onSwitchBound(switchContainer.getSwitchView());
            }
        } else {
            if (this.presenter != null) {
                this.presenter.onSwitchReleased(switchContainer.getSwitchView());
            }
        }
    }

    // Warns once on low-end devices before turning the blur on
    public final void onBlurClick(SwitchContainer switchContainer, Consumer<Boolean> toggleHandler, View v) {
        // The dialog appears only while promptEnabled is set, the switch is off, and DeviceLevel
        // does not report a high-end device. Otherwise the handler runs at once with the inverse
        // of the pre-click state.
        boolean currentState = switchContainer.isChecked();
        // Example on a device that is not high-end: the first click with the switch off opens the
        // warning, and confirming clears promptEnabled and sends true. The switch stays off until
        // blurSwitchStatus checks it, so a second click sends true directly. Once the switch is
        // checked, a click sends false.
        if (promptEnabled && !currentState && !DeviceLevel.isHighEndDevice(this.activity)) {
            // The content string gets the blur title for all three of its format arguments. Only
            // the last listener argument leads to onBlurDialogConfirm; the one before it is null.
            DialogHelper.showTwoButtonDialog(this.activity,
                    this.activity.getString(com.melsanor.i18n.R.string.video_bg_blur_performance_title),
                    this.activity.getString(com.melsanor.i18n.R.string.video_bg_blur_performance_content, this.activity.getString(com.melsanor.i18n.R.string.video_bg_blur_title), this.activity.getString(com.melsanor.i18n.R.string.video_bg_blur_title), this.activity.getString(com.melsanor.i18n.R.string.video_bg_blur_title)),
                    this.activity.getString(com.melsanor.i18n.R.string.Cancel),
                    this.activity.getString(com.melsanor.i18n.R.string.video_bg_blur_open),
                    null,
                    (dialog, which) -> onBlurDialogConfirm(toggleHandler, currentState, dialog, which));
        } else {
            toggleHandler.accept(!currentState);
        }
    }

    public final void onBlurDialogConfirm(Consumer<Boolean> toggleHandler, boolean currentState, DialogInterface dialog, int which) {
        // The state passed on is the inverse of the one read before the dialog opened; it is not
        // re-read after confirmation.
        promptEnabled = false;
        toggleHandler.accept(!currentState);
    }

}
