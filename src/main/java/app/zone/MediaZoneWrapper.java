/*
 * Shrinks a media view into a small corner window and back with scale, translation and margin
 * animations, and separately narrows the media area to fit between top and bottom bars, then
 * widens it back to full screen. bindStatus wires the media zone status: its enabled callback
 * reapplies the portrait or landscape look, and its key callback routes each key either to
 * dispatchAnimation, for the shrink and restore path, or to applyRecordStatus, for the height-fit
 * path. reset has to run before any of these, because it computes the shrink ratios and creates
 * the tip bar and pack-up button that the animations use. scaleState records which corner-window
 * transition last finished, while scaleLayoutTo stores the sizes and margins it started from so
 * restoreDefaultScale can animate back to them. Any duration of 1 or less starts and then ends the
 * animator at once, so instant keys finish within the call.
 */
package app.zone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.callback3.VoidCallback;
import app.dialog3.ActivityResolver;
import app.page.SwitchCallback;
import interaction.InteractionProvider;
import app.util.screen.ScreenUtil;
import app.zone.host.PluginHost;
import app.zone.host.Resettable;
import app.zone.host.StatusListener;

import com.library.util.OS;
import com.melsanor.business.common.R;
import com.melsanor.business.common.ai.business.view.CustomMediaContainer;
import com.melsanor.business.common.ai.business.view.preview.MediaBottomTipBar;
import com.melsanor.support.log.UMULog;

/**
 * Subclasses can hook in through getTipOffset, which lifts the shrunk window, and onZoneClick,
 * which onDisplay calls with its argument cast to InteractionProvider.
 */
public abstract class MediaZoneWrapper extends ZoneWrapper implements Resettable, StatusListener {

    private static final String TAG = "MediaZoneWrapper";
    /**
     * Parent that holds the media zone and, after reset, the tip bar and pack-up button; its
     * height is what scaleLayoutTo and restoreDefaultScale animate.
     */
    protected final CustomMediaContainer mediaContainer;
    /**
     * Sibling wrappers are looked up here by simple class name on each use, so any of them may
     * come back null; the help wrapper and the top and bottom wrappers are null-checked before
     * their sizes are read.
     */
    private final PluginHost registry;
    /**
     * 动画状态
     */
    protected String scaleState = "horizontal_scale_normal";
    /**
     * Scale factors for the corner window, computed in reset and used as the end values of
     * scaleToSmall and the start values of scaleToNormal; both stay 0 until reset runs.
     */
    private float ratioSmallHeight;
    private float ratioSmallWidth;
    /**
     * Media width that keeps the screen's aspect ratio at scaleHeight, written by scaleLayoutTo
     * and used by restoreDefaultScale as its starting width.
     */
    private int surfaceWidth;
    /**
     * Width given to the tip bar when a shrink ends, taken from the small-screen width dimension
     * in reset.
     */
    private int smallScreenWidth;
    private int smallWidthScaled;
    /**
     * Created in reset, hidden until a shrink ends and hidden again when a restore starts;
     * clicking it hides or shows the media zone.
     */
    private MediaBottomTipBar tipBar;

    /**
     * Created in reset, shown when the height-fit animation ends and hidden by restoreDefaultScale
     * and by the portrait branch of handleOrientation.
     */
    private TextView packUpView;

    /**
     * Height of the space left between the top and bottom bars, stored by scaleLayoutTo and
     * animated back to full screen height by restoreDefaultScale.
     */
    private int scaleHeight;
    /**
     * Mode image size captured by scaleLayoutTo before it resizes the image, plus the target
     * height it computed, so restoreDefaultScale can animate the image back.
     */
    private int modeImageWidth;
    private int modeImageHeight;
    private int modeImageTargetHeight;
    /**
     * Line container top margin before and after proportional scaling; scaleLayoutTo sets both and
     * restoreDefaultScale animates from the scaled one back to the raw one.
     */
    private int helpImageRawMarginTop;
    private int helpImageMarginTop;
    protected final ViewGroup mediaZone;
    protected Activity activity;
    /**
     * 状态管理
     */
    protected InteractionProvider status;
    /**
     * Receives the lifecycle calls from this class: onPause when a shrink starts, onStart when a
     * restore ends, onRefresh on a click while small, onDataLoaded from the pack-up button, and
     * onLoadStart then onDestroy after either height-fit animation if the switch is open.
     */
    protected SwitchCallback presenter;
    /**
     * Set when a shrink hides the toggle while the preview is visible. It is consumed by
     * updateOnResume after restoring.
     */
    private boolean pendingRestore;

    /**
     * Only stores the references and installs the click listener; the tip bar, pack-up button and
     * shrink ratios stay unset until reset is called.
     */
    public MediaZoneWrapper(CustomMediaContainer mediaContainer, ViewGroup mediaZone, final Activity activity, PluginHost registry) {
        this.activity = activity;
        this.registry = registry;
        this.mediaZone = mediaZone;
        this.mediaContainer = mediaContainer;
        // Clicks reach the presenter only while the media zone is shrunk small and a presenter is set.
        mediaZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMULog.d(TAG, "click onMediaZoneClick");
                if (status != null
                        && status.mediaZoneStatus.isScaleSmall()
                        && presenter != null) {
                    presenter.onRefresh();
                }
            }
        });
    }

    /**
     * Looks up the three sibling wrappers afresh on every call instead of caching them, then
     * either fits the media between the bars or restores the full-screen size, based on the media
     * zone status.
     */
    private void applyRecordStatus(final InteractionProvider state,
                                   long duration) {
        UMULog.d(TAG, "record status: " + state.bottomStatus.isVisible());

        final FullscreenZoneWrapper verticalTopZoneWrapper = (FullscreenZoneWrapper) registry.getPlugin(FullscreenZoneWrapper.class.getSimpleName());
        final VerticalBottomZoneWrapper verticalBottomZoneWrapper = (VerticalBottomZoneWrapper) registry.getPlugin(VerticalBottomZoneWrapper.class.getSimpleName());
        final HelpWrapper homeworkSubmitModel = (HelpWrapper) registry.getPlugin(HelpWrapper.class.getSimpleName());
        // A height-scaled media zone shrinks the height between the bars. Otherwise the layout returns to
        // full screen.
        if (state.mediaZoneStatus.isScaleHeight()) {
            // Instant requests (duration 1) run the fit right away; animated ones are posted
            // through mediaContainer so they start from a later message on the UI thread instead
            // of inside the status callback.
            if (duration <= 1) {
                scaleLayoutTo(verticalTopZoneWrapper, verticalBottomZoneWrapper, homeworkSubmitModel, duration);
            } else {
                mediaContainer.post(() -> scaleAfterPost(verticalTopZoneWrapper, verticalBottomZoneWrapper,
                        homeworkSubmitModel, duration));
            }
        } else {
            //设置默认尺寸
            restoreDefaultScale(homeworkSubmitModel, duration);
        }
    }

    /**
     * 完全缩放回原样
     */
    public void scaleToNormal(final InteractionProvider state,
                              long duration) {
        // Runs only from horizontal_scale_small; in any other state the status is consumed and
        // nothing animates, so a restore request before a shrink has finished its end callback
        // does nothing.
        if (!"horizontal_scale_small".equals(scaleState)) {
            state.mediaZoneStatus.consume();
            return;
        }

        // Each property returns to identity; translationY starts from whatever offset the zone has
        // now rather than from a stored value, so the zone ends at 0 whatever getTipOffset
        // produced.
        ObjectAnimator scaleXHandler
                = ObjectAnimator.ofFloat(mediaZone, "scaleX", ratioSmallWidth, 1.0f);
        ObjectAnimator scaleYHandler
                = ObjectAnimator.ofFloat(mediaZone, "scaleY", ratioSmallHeight, 1.0f);
        ObjectAnimator translationYHandler
                = ObjectAnimator.ofFloat(mediaZone, "translationY",
                mediaZone.getTranslationY(), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXHandler, scaleYHandler, translationYHandler);
        animatorSet.setDuration(duration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                UMULog.d(TAG, "isScaleToNormal");
                // The pivot moves to the exact bottom-right corner, while scaleToSmall used a
                // pivot inset by the right margin and 32dp.
                mediaZone.setPivotX(mediaZone.getWidth());
                mediaZone.setPivotY(mediaZone.getHeight());
                // The zone may be GONE because the tip bar's click hides it, so it is made visible
                // before it grows back.
                mediaZone.setVisibility(View.VISIBLE);
                tipBar.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mediaZone.getLayoutParams();
                // Margins and size go back to full at the first frame, so the layout box is full
                // size at once and only the scale animation shows the growth.
                params.setMarginEnd(0);
                params.bottomMargin = 0;
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                mediaZone.setLayoutParams(params);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The presenter is null-checked here, while status is read without a check, so
                // bindStatus must have run before a restore can end.
                if (presenter != null) {
                    presenter.onStart();
                }
                // Brings back the bar, panel and title hidden at shrink time and hides the mini
                // view; side status goes through the state argument rather than the status field.
                status.bottomStatus.setVisibility("visible");

                status.miniStatus.setVisibility("gone");

                status.panelStatus.setVisibility("visible");

                status.titleStatus.setVisibility("visible");
                state.sideStatus.setVisibility("visible");
                updateOnResume();
                // Puts the media zone back on top of the container's other children, such as the
                // tip bar and pack-up button.
                mediaContainer.moveToFront(mediaZone);
                // The state flips last, so scaleToSmall refuses to start until this end callback
                // has run.
                scaleState = "horizontal_scale_normal";
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
        // Calling end right after start jumps every child animator to its final value and fires
        // the start and end listeners at once, so instant requests complete inside this method.
        if (duration <= 1) {
            animatorSet.end();
        }
    }

    private void scaleToSmall(final InteractionProvider state,
                              long duration) {
        UMULog.d(TAG, "animation isScaleToSmall()");
        // Runs only from horizontal_scale_normal; any other state just consumes the status.
        if (!"horizontal_scale_normal".equals(scaleState)) {
            state.mediaZoneStatus.consume();
            return;
        }

        // Raises the zone above the tip bar and pack-up button so the shrunk window draws on top.
        mediaContainer.bringChildToFront(mediaZone);
        // The pivot sits inside the bottom-right corner by the right margin and 32dp, the same
        // amounts later applied as end and bottom margins; for a 1000 px wide zone and a 48 px
        // margin the pivot x is 952.
        mediaZone.setPivotX(mediaZone.getWidth() - mediaZone.getResources().getDimensionPixelSize(R.dimen.gsa_dimen_small_screen_right_margin));
        mediaZone.setPivotY(mediaZone.getHeight() - mediaZone.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_32_dp));
        UMULog.d(TAG, "ratioSmallW: " + ratioSmallWidth);
        UMULog.d(TAG, "ratioSmallH: " + ratioSmallHeight);
        ObjectAnimator scaleXHandler
                = ObjectAnimator.ofFloat(mediaZone, "scaleX", 1, ratioSmallWidth);
        ObjectAnimator scaleYHandler
                = ObjectAnimator.ofFloat(mediaZone, "scaleY", 1, ratioSmallHeight);
        // The default offset is 0; an override lifts both the zone (animated) and the tip bar (set
        // at once, since the bar is still hidden) by the same number of pixels.
        int yOffset = getTipOffset(state);
        ObjectAnimator translationYHandler
                = ObjectAnimator.ofFloat(mediaZone, "translationY", 0, -yOffset);
        tipBar.setTranslationY(-yOffset);

        // The end margin grows from 0 to the right-margin dimension over the run, while the bottom
        // margin is set to the fixed 32dp value on every frame.
        int offsetMargin = mediaZone.getResources().getDimensionPixelSize(R.dimen.gsa_dimen_small_screen_right_margin);
        ValueAnimator marginChangeHandler
                = ValueAnimator.ofInt(0, offsetMargin);
        marginChangeHandler.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mediaZone.getLayoutParams();
                params.setMarginEnd((Integer) animation.getAnimatedValue());
                params.bottomMargin = mediaZone.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_32_dp);
                mediaZone.setLayoutParams(params);
                mediaZone.requestLayout();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // All four animators share one duration, so scale, lift and margin change finish together.
        animatorSet.playTogether(scaleXHandler, scaleYHandler, marginChangeHandler, translationYHandler);
        animatorSet.setDuration(duration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // Hides the bars and side panel at the first frame; scaleToNormal's end callback
                // shows them again.
                state.bottomStatus.setVisibility("gone");

                state.sideStatus.setVisibility("gone");

                state.panelStatus.setVisibility("gone");

                if (presenter != null) {
                    presenter.onPause();
                }
                // scaleState still holds "horizontal_scale_normal" here, because it only changes
                // in onAnimationEnd. So onScaleStateChanged takes its normal branch: if the
                // preview is visible, the toggle is cleared and pendingRestore is set for
                // updateOnResume to use later.
                onScaleStateChanged(scaleState);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tip bar gets the small-window width and becomes visible only after the
                // shrink ends, and the state changes last for the same reason as in scaleToNormal.
                tipBar.getLayoutParams().width = smallScreenWidth;
                tipBar.requestLayout();
                tipBar.setVisibility(View.VISIBLE);
                scaleState = "horizontal_scale_small";
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
        // Same immediate finish as in scaleToNormal for instant requests.
        if (duration <= 1) {
            animatorSet.end();
        }
    }

    /**
     * Default lift for the shrunk window and tip bar, in pixels; 0 keeps both at their laid-out
     * position.
     */
    public int getTipOffset(InteractionProvider state) {
        return 0;
    }

    /**
     * The portrait branch needs reset to have created packUpView; the landscape branch only
     * centers the zone and paints it and the container black.
     */
    private void handleOrientation(InteractionProvider state) {
        UMULog.d(TAG, "handleOrientationStatus: ");

        // In portrait the zone, container and help view are all set to fill their parent with
        // transparent backgrounds, and gravity is cleared.
        if (!state.mediaZoneStatus.landscape) {
            packUpView.setVisibility(View.GONE);

            mediaZone.setBackgroundColor(ContextCompat.getColor(mediaZone.getContext(), com.melsanor.support.ui.R.color.Transparent));
            mediaZone.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
            mediaZone.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
            mediaContainer.setBackgroundColor(ContextCompat.getColor(mediaContainer.getContext(), com.melsanor.support.ui.R.color.Transparent));
            mediaContainer.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
            mediaContainer.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
            HelpWrapper homeworkSubmitModel = (HelpWrapper) registry.getPlugin(HelpWrapper.class.getSimpleName());
            if (homeworkSubmitModel != null && homeworkSubmitModel.getHelpView() != null) {
                homeworkSubmitModel.getHelpView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                homeworkSubmitModel.getHelpView().getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            ((FrameLayout.LayoutParams) mediaZone.getLayoutParams()).gravity = Gravity.NO_GRAVITY;
        } else {
            ((FrameLayout.LayoutParams) mediaZone.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            // The black fill in landscape shows on both the zone and the container around the
            // centered media.
            mediaZone.setBackgroundColor(ContextCompat.getColor(mediaContainer.getContext(), com.melsanor.support.ui.R.color.black));
            mediaContainer.setBackgroundColor(ContextCompat.getColor(mediaContainer.getContext(), com.melsanor.support.ui.R.color.black));
        }
    }

    /**
     * Target of the runnable posted by applyRecordStatus; it calls scaleLayoutTo with the same
     * arguments.
     */
    private void scaleAfterPost(FullscreenZoneWrapper verticalTopZoneWrapper, VerticalBottomZoneWrapper verticalBottomZoneWrapper, HelpWrapper homeworkSubmitModel, long duration) {
        scaleLayoutTo(verticalTopZoneWrapper, verticalBottomZoneWrapper, homeworkSubmitModel, duration);
    }

    /**
     * Keeps the status for later callbacks, so it must be called before any animation end listener
     * reads status.
     */
    public void bindStatus(final InteractionProvider status) {
        this.status = status;
        //竖屏横屏处理
        handleEnabled(status.mediaZoneStatus, new VoidCallback() {
            @Override
            public void callback() {
                // handleOrientation changes view layout and colors, so it is routed through
                // OS.runOnUiThread.
                OS.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleOrientation(status);
                    }
                });
            }
        });
        // The media zone status key drives both the shrink/restore animation and the media height scaling.
        handleChangeKey(status.mediaZoneStatus, new VoidCallback() {
            @Override
            public void callback() {
                UMULog.d(TAG, "verifyChangeStatusWithKey: " + status.mediaZoneStatus.key);
                // Each handled key is consumed before its work starts; a key not listed here is
                // left as it was.
                switch (status.mediaZoneStatus.key) {
                    case "scale_anim_key":
                        status.mediaZoneStatus.consume();
                        UMULog.d(TAG, "executeAnimAction: " + status.mediaZoneStatus.key);
                        // Animated keys use 300 ms, while the instant keys pass 1, which takes the
                        // start-then-end path in the animators.
                        dispatchAnimation(status, 300);
                        break;
                    // Both instant keys go to the same call; the direction comes from
                    // isScaleToNormal or isScaleSmall in dispatchAnimation, not from which key
                    // arrived.
                    case "scale_to_small_instant":
                    case "scale_to_normal_instant":
                        status.mediaZoneStatus.consume();
                        UMULog.d(TAG, "executeAnimAction instant: " + status.mediaZoneStatus.key);
                        dispatchAnimation(status, 1);
                        break;
                    // Height keys go to applyRecordStatus, which picks fit or restore from
                    // isScaleHeight.
                    case "scale_media_height_tag": {
                        status.mediaZoneStatus.consume();
                        UMULog.d(TAG, "executeHeightScaleAction: " + status.mediaZoneStatus.key);
                        applyRecordStatus(status, 300);
                        break;
                    }
                    case "scale_media_height_instant_tag": {
                        status.mediaZoneStatus.consume();
                        UMULog.d(TAG, "executeHeightScaleAction instant: " + status.mediaZoneStatus.key);
                        applyRecordStatus(status, 1);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Empty hook reached through onDisplay; subclasses supply the behavior.
     */
    public void onZoneClick(InteractionProvider state) {

    }

    public ViewGroup getMediaZone() {
        return mediaZone;
    }

    /**
     * The background turns black before the animation starts, while the pack-up button is hidden
     * when the line container animator starts, or at once when there is no preview view.
     */
    private void restoreDefaultScale(final HelpWrapper homeworkSubmitModel, long duration) {
        // Reverses scaleLayoutTo using the fields it stored; if no fit has run, those fields are 0
        // and every animation below starts from 0.
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.setDuration(duration);
        UMULog.d(TAG, "setDefault");
        // Hardware layers are used only during the animation and are removed by resetLayerType in
        // the end listener.
        mediaContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mediaZone.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (homeworkSubmitModel != null && homeworkSubmitModel.getHelpView() != null) {
            homeworkSubmitModel.getHelpView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // Widens the zone from surfaceWidth to the screen width; with the figures in
        // scaleLayoutTo's example this runs from 849 to 1080.
        ValueAnimator valueAnimator1 = ValueAnimator.ofInt(surfaceWidth, ScreenUtil.getScreenWidth());
        valueAnimator1.setTarget(mediaZone);
        mediaZone.setBackgroundColor(ContextCompat.getColor(mediaZone.getContext(), com.melsanor.support.ui.R.color.black));
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mediaZone.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                mediaZone.requestLayout();
            }
        });
        ValueAnimator valueAnimator2 = null;
        ValueAnimator valueAnimator3 = null;
        ValueAnimator valueAnimator4 = null;
        ValueAnimator valueAnimator5 = null;
        ValueAnimator valueAnimator6 = null;
        // The help view animators are built only when the help view exists, so valueAnimator2 to
        // valueAnimator6 are either all set or all null.
        if (homeworkSubmitModel != null && homeworkSubmitModel.getHelpView() != null) {
            valueAnimator2 = ValueAnimator.ofInt(surfaceWidth, ScreenUtil.getScreenWidth());
            valueAnimator2.setTarget(homeworkSubmitModel.getHelpView());
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    homeworkSubmitModel.getHelpView().getLayoutParams().width = (Integer) animation.getAnimatedValue();
                    homeworkSubmitModel.getHelpView().requestLayout();
                }
            });
            // The help view grows back to full height from the same scaleHeight used for the
            // container.
            valueAnimator3 = ValueAnimator.ofInt(scaleHeight, ScreenUtil.getScreenHeight());
            valueAnimator3.setTarget(homeworkSubmitModel.getHelpView());
            valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    homeworkSubmitModel.getHelpView().getLayoutParams().height = (Integer) animation.getAnimatedValue();
                    homeworkSubmitModel.getHelpView().requestLayout();
                }
            });
            // The mode image goes back from surfaceWidth to the width captured before the fit, and
            // its height from the computed target back to the captured height.
            valueAnimator4 = ValueAnimator.ofInt(surfaceWidth, modeImageWidth);
            valueAnimator4.setTarget(homeworkSubmitModel.getHelpView().getModeImage());
            valueAnimator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    ((FrameLayout.LayoutParams) homeworkSubmitModel.getHelpView().getModeImage().getLayoutParams()).width = value;
                    homeworkSubmitModel.getHelpView().getModeImage().requestLayout();
                }
            });
            valueAnimator5 = ValueAnimator.ofInt(modeImageTargetHeight, modeImageHeight);
            valueAnimator5.setTarget(homeworkSubmitModel.getHelpView().getModeImage());
            valueAnimator5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    ((FrameLayout.LayoutParams) homeworkSubmitModel.getHelpView().getModeImage().getLayoutParams()).height = value;
                    homeworkSubmitModel.getHelpView().getModeImage().requestLayout();
                }
            });
            //比例换算
            UMULog.d(TAG, "mScaleHelpImageRawMarginTop1: " + helpImageRawMarginTop);
            UMULog.d(TAG, "mScaleHelpImageMarginTop12: " + helpImageMarginTop);
            // Returns the line container margin from the scaled value to the raw one recorded by
            // scaleLayoutTo.
            valueAnimator6 = ValueAnimator.ofInt(helpImageMarginTop, helpImageRawMarginTop);
            valueAnimator6.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Zeroes the margin at the first frame before the first update writes
                    // helpImageMarginTop.
                    packUpView.setVisibility(View.GONE);
                    ((FrameLayout.LayoutParams) homeworkSubmitModel.getHelpView().getLineContainer().getLayoutParams()).topMargin = 0;
                    homeworkSubmitModel.getHelpView().getLineContainer().requestLayout();
                }
            });
            valueAnimator6.setTarget(homeworkSubmitModel.getHelpView().getLineContainer());
            valueAnimator6.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    ((FrameLayout.LayoutParams) homeworkSubmitModel.getHelpView().getLineContainer().getLayoutParams()).topMargin = value;
                    homeworkSubmitModel.getHelpView().getLineContainer().requestLayout();
                }
            });
        }

        // The container grows from the fitted height back to the full screen height.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(scaleHeight, ScreenUtil.getScreenHeight());
        valueAnimator.setTarget(mediaContainer);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mediaContainer.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                mediaContainer.requestLayout();
            }
        });


        // Without a help view only the zone width and container height animate.
        if (valueAnimator2 != null) {
            animatorSet2.playTogether(valueAnimator1, valueAnimator, valueAnimator2, valueAnimator3, valueAnimator4, valueAnimator5, valueAnimator6);
        } else {
            packUpView.setVisibility(View.GONE);
            animatorSet2.playTogether(valueAnimator1, valueAnimator);
        }


        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end work runs through OS.runOnUiThread because it updates status and calls
                // the presenter.
                OS.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Side status comes back here, while the fit path hides it when it ends.
                        status.sideStatus.setVisibility("visible");


                        // The presenter is called only when the switch is open, with
                        // onLoadStart first and then onDestroy.
                        if (status.switchStatus.isOpen()) {
                            presenter.onLoadStart();
                            presenter.onDestroy();
                        }
                        // Drops the hardware layers added at the start of this method.
                        resetLayerType(homeworkSubmitModel);
                    }
                });
            }
        });
        animatorSet2.start();
        // Instant restores finish inside this call.
        if (duration <= 1) {
            animatorSet2.end();
        }
    }

    /**
     * 缩放处理
     */
    private void scaleLayoutTo(FullscreenZoneWrapper verticalTopZoneWrapper, VerticalBottomZoneWrapper verticalBottomZoneWrapper, final HelpWrapper homeworkSubmitModel, long duration) {
        // Shrinks the media to the height between the bars and narrows it by the same proportion,
        // recording every start and end size for restoreDefaultScale.
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.setDuration(duration);
        // A missing top or bottom wrapper counts as 0 height, so with neither present the media
        // keeps the full screen height.
        int verticalTopHeight = verticalTopZoneWrapper == null ? 0 : verticalTopZoneWrapper.getExpandedHeight();
        int verticalBottomHeight = verticalBottomZoneWrapper == null ? 0 : verticalBottomZoneWrapper.getBottomBarHeight();
        // Available height is the screen height minus both bars; for example 2340 minus 200 and
        // 300 gives 1840.
        int scaleHeight1 = ScreenUtil.getScreenHeight() - verticalTopHeight - verticalBottomHeight;

        UMULog.d(TAG, "total Height: " + ScreenUtil.getScreenHeight());
        UMULog.d(TAG, "verticalTopHeight: " + verticalTopHeight);
        UMULog.d(TAG, "verticalBottomHeight: " + verticalBottomHeight);
        UMULog.d(TAG, "scaleHeight: " + scaleHeight1);
        this.scaleHeight = scaleHeight1;
        // Width keeps the screen's aspect ratio: 1080 / 2340 × 1840 is about 849.2, stored as 849
        // after the int cast.
        float surfaceWidth1 = ScreenUtil.getScreenWidth() * 1.0f / ScreenUtil.getScreenHeight() * scaleHeight1;
        UMULog.d(TAG, "surfaceWidth: " + surfaceWidth1 + "scaleHeight: " + scaleHeight1);
        this.surfaceWidth = (int) surfaceWidth1;
        // Layers stay on hardware until resetLayerType runs in the end listener.
        mediaContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mediaZone.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ValueAnimator valueAnimator2 = null;
        ValueAnimator valueAnimator3 = null;
        ValueAnimator valueAnimator4 = null;
        ValueAnimator valueAnimator5 = null;
        ValueAnimator valueAnimator6 = null;
        if (homeworkSubmitModel != null && homeworkSubmitModel.getHelpView() != null) {
            homeworkSubmitModel.getHelpView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
            valueAnimator2 = ValueAnimator.ofInt(ScreenUtil.getScreenWidth(), surfaceWidth);
            valueAnimator2.setTarget(homeworkSubmitModel.getHelpView());
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    homeworkSubmitModel.getHelpView().getLayoutParams().width = (Integer) animation.getAnimatedValue();
                    homeworkSubmitModel.getHelpView().requestLayout();
                }
            });
            valueAnimator3 = ValueAnimator.ofInt(ScreenUtil.getScreenHeight(), scaleHeight1);
            valueAnimator3.setTarget(homeworkSubmitModel.getHelpView());
            valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    homeworkSubmitModel.getHelpView().getLayoutParams().height = (Integer) animation.getAnimatedValue();
                    homeworkSubmitModel.getHelpView().requestLayout();
                }
            });
            // The current mode image size is read before any animator runs, so restoreDefaultScale
            // can return the image to it.
            modeImageWidth = homeworkSubmitModel.getHelpView().getModeImage().getWidth();
            valueAnimator4 = ValueAnimator.ofInt(modeImageWidth, surfaceWidth);
            valueAnimator4.setTarget(homeworkSubmitModel.getHelpView().getModeImage());
            valueAnimator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    ((FrameLayout.LayoutParams) homeworkSubmitModel.getHelpView().getModeImage().getLayoutParams()).width = value;
                    homeworkSubmitModel.getHelpView().getModeImage().requestLayout();
                }
            });
            modeImageHeight = homeworkSubmitModel.getHelpView().getModeImage().getHeight();
            // The target height uses the unrounded width times the help view's ratio; with 849.2
            // and a ratio of 0.5 it becomes 424.
            modeImageTargetHeight = (int) (surfaceWidth1 * homeworkSubmitModel.getHelpView().getRatio());
            valueAnimator5 = ValueAnimator.ofInt(modeImageHeight, modeImageTargetHeight);
            valueAnimator5.setTarget(homeworkSubmitModel.getHelpView().getModeImage());
            valueAnimator5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    ((FrameLayout.LayoutParams) homeworkSubmitModel.getHelpView().getModeImage().getLayoutParams()).height = value;
                    homeworkSubmitModel.getHelpView().getModeImage().requestLayout();
                }
            });
            //比例换算
            helpImageRawMarginTop = ((FrameLayout.LayoutParams) homeworkSubmitModel.getHelpView().getLineContainer().getLayoutParams()).topMargin;
            // The margin scales by the same height ratio using integer math, multiplying before
            // dividing: 300 × 1840 / 2340 gives 235.
            helpImageMarginTop = helpImageRawMarginTop * scaleHeight1 / ScreenUtil.getScreenHeight();
            UMULog.d(TAG, "mScaleHelpImageRawMarginTop12: " + helpImageRawMarginTop);
            UMULog.d(TAG, "mScaleHelpImageMarginTop12: " + helpImageMarginTop);
            valueAnimator6 = ValueAnimator.ofInt(helpImageRawMarginTop, helpImageMarginTop);
            valueAnimator6.setTarget(homeworkSubmitModel.getHelpView().getLineContainer());
            // Zeroes the margin at the first frame; the first update then writes the animated
            // value and requests layout.
            valueAnimator6.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    ((FrameLayout.LayoutParams) homeworkSubmitModel.getHelpView().getLineContainer().getLayoutParams()).topMargin = 0;
                }
            });
            valueAnimator6.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    ((FrameLayout.LayoutParams) homeworkSubmitModel.getHelpView().getLineContainer().getLayoutParams()).topMargin = value;
                    homeworkSubmitModel.getHelpView().getLineContainer().requestLayout();
                }
            });
        }

        // The container height and zone width both shrink from full screen to the fitted size.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(ScreenUtil.getScreenHeight(), scaleHeight1);
        valueAnimator.setTarget(mediaContainer);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mediaContainer.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                mediaContainer.requestLayout();
            }
        });

        ValueAnimator valueAnimator1 = ValueAnimator.ofInt(ScreenUtil.getScreenWidth(), surfaceWidth);
        valueAnimator1.setTarget(mediaZone);
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mediaZone.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                mediaZone.requestLayout();
            }
        });


        // Without a help view only the zone width and container height animate.
        if (valueAnimator2 != null) {
            animatorSet2.playTogether(valueAnimator1, valueAnimator, valueAnimator2,
                    valueAnimator3, valueAnimator4, valueAnimator5, valueAnimator6);
        } else {
            animatorSet2.playTogether(valueAnimator1, valueAnimator);
        }


        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                OS.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Shows the pack-up button and clears the black background that
                        // handleOrientation or restoreDefaultScale may have set.
                        packUpView.setVisibility(View.VISIBLE);
                        mediaZone.setBackgroundColor(ContextCompat.getColor(mediaZone.getContext(), com.melsanor.support.ui.R.color.Transparent));
                        status.sideStatus.setVisibility("gone");
                        // Hides the side panel and turns off the image toggle once the media is
                        // fitted.
                        status.imageStatus.setToggle(false);
                        // The presenter is called only when the switch is open, with
                        // onLoadStart first and then onDestroy.
                        if (status.switchStatus.isOpen()) {
                            presenter.onLoadStart();
                            presenter.onDestroy();
                        }
                        // Drops the hardware layers added at the start of this method.
                        resetLayerType(homeworkSubmitModel);
                    }
                });
            }
        });
        animatorSet2.start();
        // Instant fits finish inside this call.
        if (duration <= 1) {
            animatorSet2.end();
        }
    }

    /**
     * Stores the presenter used by all the callbacks listed on the field.
     */
    public void setPresenter(SwitchCallback verticalSwitchImpl) {
        this.presenter = verticalSwitchImpl;
    }

    /**
     * Undoes the hardware layers set at the start of both height animations; the help view is
     * reset only when it exists.
     */
    private void resetLayerType(HelpWrapper homeworkSubmitModel) {
        mediaContainer.setLayerType(View.LAYER_TYPE_NONE, null);
        if (homeworkSubmitModel != null && homeworkSubmitModel.getHelpView() != null) {
            homeworkSubmitModel.getHelpView().setLayerType(View.LAYER_TYPE_NONE, null);
        }
        mediaZone.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    /**
     * Forwards the display data to onZoneClick, so the data must be an InteractionProvider.
     */
    @Override
    public void onDisplay(Object data) {
        onZoneClick((InteractionProvider) data);
    }

    /**
     * Each call creates a new tip bar and pack-up button and adds them to mediaContainer, so
     * earlier views stay in the container while the fields move to the new ones.
     */
    @Override
    public void reset() {
        int screenWidth = ScreenUtil.getScreenWidth();
        int screenHeight = ScreenUtil.getScreenHeight();

        // In portrait the width and height values swap roles for every ratio computed below.
        if (ScreenUtil.isPortrait(ActivityResolver.getActivity(mediaZone.getContext()))) {
            int widthTemp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = widthTemp;
        }
        // Example with width 2340, height 1080, small width 300, right margin 48 and 32dp as 96:
        // scaled size is 2340 / 1080 × 300 = 650, ratioSmallHeight is 650 / (2340 − 96) ≈ 0.290,
        // and ratioSmallWidth is 300 / (1080 − 48) ≈ 0.291.
        float ratioSmallW1 = screenWidth * 1.0f / screenHeight;
        Context context = mediaZone.getContext();
        float dimensionPixelSize = context.getResources().getDimension(R.dimen.gsa_dimen_small_screen_width);
        float offsetMargin = mediaZone.getResources().getDimension(R.dimen.gsa_dimen_small_screen_right_margin);
        UMULog.d(TAG, "dimensionPixelSize: " + dimensionPixelSize);
        UMULog.d(TAG, "offsetMargin: " + offsetMargin);
        UMULog.d(TAG, "mScreenWidth: " + screenHeight);
        // The tip bar width, set again from this value when a shrink ends.
        this.smallScreenWidth = (int) dimensionPixelSize;
        float scaledSmallSize = ratioSmallW1 * dimensionPixelSize;
        this.smallWidthScaled = (int) scaledSmallSize;
        this.ratioSmallHeight = scaledSmallSize / (screenWidth - mediaZone.getResources().getDimension(com.melsanor.support.ui.R.dimen.dimen_32_dp));
        this.ratioSmallWidth = dimensionPixelSize / (screenHeight - offsetMargin);
        UMULog.d(TAG, "ratioSmallW: " + ratioSmallWidth);
        // The tip bar sits bottom-end, 24dp tall, with the same end margin the shrunk zone
        // reaches.
        tipBar = new MediaBottomTipBar(mediaZone.getContext());
        FrameLayout.LayoutParams tipBarLayoutParams = new FrameLayout.LayoutParams(mediaZone.getResources().getDimensionPixelSize(R.dimen.gsa_dimen_small_screen_width), mediaZone.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_24_dp));
        tipBarLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        tipBarLayoutParams.bottomMargin = mediaZone.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_8_dp);
        tipBarLayoutParams.setMarginEnd(mediaZone.getResources().getDimensionPixelSize(R.dimen.gsa_dimen_small_screen_right_margin));
        tipBar.setPaddingRelative(mediaZone.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_4_dp), 0, 0, 0);
        tipBar.setLayoutParams(tipBarLayoutParams);
        // Toggles the zone between VISIBLE and GONE and switches the tip bar's shown or hidden
        // look to match; scaleToNormal makes the zone visible again.
        tipBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaZone.getVisibility() == View.VISIBLE) {
                    mediaZone.setVisibility(View.GONE);
                    tipBar.showShownState();
                } else {
                    mediaZone.setVisibility(View.VISIBLE);

                    tipBar.showHiddenState();
                }
            }
        });
        // Starts hidden; scaleToSmall shows it when its animation ends.
        tipBar.setVisibility(View.GONE);
        mediaContainer.addView(tipBar);

        // The pack-up button wraps its content and sits bottom-end, 16dp up and 8dp in.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        layoutParams.bottomMargin = mediaZone.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_16_dp);
        layoutParams.setMarginEnd(mediaZone.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_8_dp));
        packUpView = new TextView(mediaZone.getContext());
        packUpView.setLayoutParams(layoutParams);
        packUpView.setPaddingRelative(mediaZone.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_16_dp),
                mediaZone.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_6_dp),
                mediaZone.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_11_dp),
                mediaZone.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_6_dp));
        packUpView.setBackgroundResource(R.drawable.close_button_drawable);
        // The label comes from the activity's string resources, so the activity must be set before
        // reset runs.
        packUpView.setText(activity.getString(com.melsanor.i18n.R.string.ushow_pack_up_lecture));
        packUpView.setTextSize(13f);
        packUpView.setCompoundDrawablePadding(mediaZone.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_8_dp));
        packUpView.setTextColor(ContextCompat.getColor(mediaZone.getContext(), com.melsanor.support.ui.R.color.White));
        packUpView.setGravity(Gravity.CENTER);
        packUpView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                null,
                ContextCompat.getDrawable(mediaZone.getContext(), com.melsanor.support.ui.R.drawable.ic_arrow_bottom), null);
        // Clicking asks the presenter, if set, to handle the pack-up request through onDataLoaded.
        packUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onDataLoaded();
                }
            }
        });
        // Starts hidden; the end of scaleLayoutTo shows it.
        packUpView.setVisibility(View.GONE);
        mediaContainer.addView(packUpView);
    }

    /**
     * The key has already been consumed by bindStatus, so a landscape request is dropped with no
     * animation.
     */
    private void dispatchAnimation(InteractionProvider status, long duration) {
        // Animation runs only in the portrait layout (not landscape). In that case, idle restores the
        // view and active shrinks it.
        if (!status.mediaZoneStatus.landscape) {
            UMULog.d("executeAnimAction isScaleToNormal");
            // isScaleToNormal is checked first, so if both checks were true the restore would run.
            if (status.mediaZoneStatus.isScaleToNormal()) {
                scaleToNormal(status, duration);
            } else if (status.mediaZoneStatus.isScaleSmall()) {
                scaleToSmall(status, duration);
            }
        }
    }

    /**
     * Called only when a restore ends; it adjusts the toggle and never touches scaleState.
     */
    private void updateOnResume() {
        // Portrait is left untouched; only landscape updates the toggle.
        if (ScreenUtil.isPortrait(activity)) {
            return;
        }
        // With no help wrapper registered, the toggle and pendingRestore stay as they are.
        final HelpWrapper homeworkSubmitModel = (HelpWrapper) registry.
                getPlugin(HelpWrapper.class.getSimpleName());
        if (homeworkSubmitModel == null) {
            return;
        }

        // The toggle stays off while the preview is visible.
        if (homeworkSubmitModel.getHelpView().getVisibility() == View.VISIBLE) {
            status.toggleStatus.setToggleVisible(false);
        } else {
            // pendingRestore is set only by onScaleStateChanged when the preview was visible at
            // shrink time. It restores the toggle once, then clears itself.
            if (pendingRestore) {
                status.toggleStatus.setToggleVisible(true);
                pendingRestore = false;
            }
        }
    }

    /**
     * Called when a shrink starts; it only updates the toggle and pendingRestore, and does nothing
     * when no help wrapper is registered.
     */
    private void onScaleStateChanged(String stateTag) {
        final HelpWrapper homeworkSubmitModel = (HelpWrapper) registry.
                getPlugin(HelpWrapper.class.getSimpleName());
        if (homeworkSubmitModel == null) {
            return;
        }
        if (homeworkSubmitModel.getHelpView().getVisibility() == View.VISIBLE) {
            // Every branch clears the toggle. Only a shrink that starts from normal with the
            // preview visible also records that it should be restored later.
            if ("horizontal_scale_normal".equals(stateTag)) {
                status.toggleStatus.setToggleVisible(false);
                pendingRestore = true;
            } else {
                status.toggleStatus.setToggleVisible(false);
            }
        } else {
            status.toggleStatus.setToggleVisible(false);
        }
    }
}
