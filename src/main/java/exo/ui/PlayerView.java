package exo.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.C;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.extractor.metadata.id3.ApicFrame;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.TimeBar;

import com.google.common.collect.ImmutableList;
import com.melsanor.support.log.UMULog;

import app.subtitle.DimensionUtil;
import app.subtitle.VideoUITypeUtils;

import exo.VideoUIType;
import exo.bean.CaptionsBean;
import exo.bean.SubtitleEntity;
import exo.bean.SubtitleSetup;
import exo.plugin.subtitle.view.CustomSubtitleView;

import java.util.List;

import app.util.screen.DensityUtils;

import tv.AspectRatioListener;
import tv.LoopVideoListener;
import tv.PlayProgressListener;

import app.subtitle.sync.SubtitleSyncManager;

//用于显示视频画面的一个自定义控件，它集成了播放器的控制界面，字幕显示，广告覆盖层等功能
@OptIn(markerClass = UnstableApi.class)
public class PlayerView extends FrameLayout {

  private static final String TAG = "PlayerViewCTL";


  private final ComponentListener componentListener;

  //宽高比
  @Nullable private final AspectRatioFrameLayout contentFrame;
  //显示快门背景
  @Nullable private final View shutterView;
  //显示视频的Surface
  @Nullable private final View surfaceView;
  @Nullable private final ImageView artworkView;
  //字幕文本切换控件
  @Nullable public final AIBelbeLorTextSwitcher subtitleView;
  @Nullable private final ProgressBar bufferingView;
  //播放器的控制器
  @Nullable private final PlayerControlView controller;
  //自定义水印界面
  @Nullable private View waterMarkView;
  //广告覆盖层界面
  @Nullable private final FrameLayout adOverlayFrameLayout;
  @Nullable private final FrameLayout subtitleContainer;
  @Nullable private final ImageView bgImageView;
  @Nullable public final CustomSubtitleView customSubtitleView;
  //是否已添加自定义水印界面
  private boolean customViewAdded;

  private @Nullable ExoPlayer player;
  private boolean useController;
  private boolean useArtwork;
  private @Nullable Bitmap defaultArtwork;
  /**
   * playerUi
   */
  public final VideoUIType uiType;
  //播放器的控制器显示的时长
  private int controllerShowTimeoutMs;
  private boolean controllerAutoShow;
  private boolean controllerHideOnTouch;
  private boolean controllerHideDuringAds;
  private @Nullable WeakNetworkBannerView weakNetworkBanner;
  private @Nullable Runnable hideRunnable;
  private boolean dismissedThisCycle = false;
  private boolean hideScheduled = false;
  private @Nullable LoopVideoListener loopVideoListener;
  private @Nullable AspectRatioListener aspectRatioListener;
  private @Nullable RelativeLayout subtitleWrapper = null;
  private @Nullable ImageView portraitView = null;
  private @Nullable LinearLayout loadingView = null;
  private int subtitleBottomMargin = 0;
  public final SubtitleSyncManager subtitleManager = new SubtitleSyncManager();
  /**
   * Holds the index last shown by updateSubtitle, or Integer.MIN_VALUE when none is pending. It is
   * read in onCues to avoid showing the same subtitle twice.
   */
  private volatile long subtitleIndex = Integer.MIN_VALUE;
  private int videoRotation;

  /**
   * Creates a new instance with the given context.
   *
   * @param context The context.
   * @param surfaceType The surface type passed on to the created {@link PlayerControlView}.
   * @param uiType The UI type of the player.
   */
  public PlayerView(Context context, int surfaceType, VideoUIType uiType) {
    this(context, /* attrs= */ null, surfaceType, uiType);
  }

  public PlayerView(Context context, @Nullable AttributeSet attrs, int surfaceType, VideoUIType uiType) {
    this(context, attrs, /* defStyleAttr= */ 0, surfaceType, uiType);
  }

  public PlayerView(
      Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr,
      int surfaceType,
      VideoUIType uiType) {
    super(context, attrs, defStyleAttr);
    this.uiType = uiType;

    // Edit mode builds no player views; every final view is left null and only a black placeholder
    // is shown.
    if (isInEditMode()) {
      contentFrame = null;
      shutterView = null;
      surfaceView = null;
      artworkView = null;
      controller = null;
      bufferingView = null;
      componentListener = null;
      adOverlayFrameLayout = null;
      subtitleContainer = null;
      bgImageView = null;
      subtitleView = null;
      customSubtitleView = null;
      ImageView logo = new ImageView(context);
      if (Util.SDK_INT >= 23) {
        configureEditModeLogoV23(getResources(), logo);
      } else {
        configureEditModeLogo(getResources(), logo);
      }
      addView(logo);
      return;
    }

    int playerLayoutId = R.layout.custom_exo_player_view;

    //渲染
    LayoutInflater.from(context).inflate(playerLayoutId, /* root= */ this);
    componentListener = new ComponentListener();
    //含有子View的FrameLayout能够获取焦点
    setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

    //根据Id找到各组件的视图
    //宽高比
    contentFrame = findViewById(R.id.exo_content_frame);
    //需要显示字幕的父布局
    subtitleContainer = findViewById(R.id.subtitle_container);
    if (contentFrame != null) {
      setContentResizeMode(contentFrame, AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    bgImageView = findViewById(R.id.bgImageView);
    bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    subtitleView = findViewById(R.id.exo_subtitles_text);
    //全黑遮罩
    shutterView = findViewById(R.id.exo_shutter);
    if (contentFrame != null) {
      surfaceView = new TextureView(context);
      customSubtitleView = new CustomSubtitleView(context);

      Log.d("playerUiType", "playerUiType is " + uiType);
      // Normal and custom-tile types fill the content frame with the video and put the custom
      // subtitle view in its own container. The background image and the text switcher are hidden.
      // Other non-avatar types create both views but attach neither.
      if (VideoUITypeUtils.isNormalType(uiType) || VideoUITypeUtils.isCustomTileType(uiType)) {
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        customSubtitleView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentFrame.addView(surfaceView);
        subtitleContainer.addView(customSubtitleView);
        bgImageView.setVisibility(GONE);
        subtitleView.setVisibility(GONE);
      } else if (VideoUITypeUtils.isAvatarType(uiType)) {

        subtitleWrapper = new RelativeLayout(context);
        DimensionUtil.setCornerRadius(subtitleWrapper, DimensionUtil.dpToPx(context, 2f));

        // The avatar box is a square of 29% of the screen width. For example, on a 1080 px screen
        // w = 313, margin = 19, and subtitleBottomMargin = 313 * 7 / 10 = 219, all by integer
        // truncation.
        int w = (int) (29 * DimensionUtil.screenWidth / 100) ;
        LayoutParams lp = new LayoutParams(w, w);
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        int margin = (int) (1.8f * DimensionUtil.screenWidth / 100) ;
        lp.setMarginEnd(margin);
        lp.bottomMargin = margin;


        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        portraitView = new ImageView(context);
        LayoutParams wlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        portraitView.setLayoutParams(wlp);
        portraitView.setBackgroundResource(R.drawable.shape_grey_player_bg_eeeeee);

        loadingView = (LinearLayout) LayoutInflater
                .from(context).inflate(R.layout.surface_loading, null);

        TextView tvLoading = (TextView) loadingView.findViewById(R.id.exo_surface_loading_tv);
        tvLoading.setText(com.melsanor.i18n.R.string.exo_surface_loading);
        RelativeLayout.LayoutParams loadingLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtil.dpToPx(context, 26f));

        loadingLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loadingView.setLayoutParams(loadingLp);


        subtitleWrapper.setLayoutParams(lp);
        // Children stack in add order: video first, then the portrait cover, then the loading bar
        // aligned to the bottom edge on top.
        subtitleWrapper.addView(surfaceView);
        portraitView.setVisibility(GONE);
        subtitleWrapper.addView(portraitView);
        loadingView.setVisibility(GONE);
        subtitleWrapper.addView(loadingView);

        contentFrame.addView(subtitleWrapper);

        bgImageView.setVisibility(View.VISIBLE);
        subtitleBottomMargin = w * 7 / 10;
        setSubtitleLocation(true);
        subtitleView.setVisibility(View.VISIBLE);

      }
    } else {
      surfaceView = null;
      customSubtitleView = null;
    }

    //覆盖层添加弱网提示和缓冲进度
    adOverlayFrameLayout = findViewById(R.id.exo_overlay);
    if (adOverlayFrameLayout != null) {
      // Setup weak network banner
      weakNetworkBanner = new WeakNetworkBannerView(context);
      FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT,
          FrameLayout.LayoutParams.WRAP_CONTENT
      );
      bannerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      bannerParams.topMargin = DensityUtils.dpToPx(16.0F);
      bannerParams.leftMargin = DensityUtils.dpToPx(16.0F);
      bannerParams.rightMargin = DensityUtils.dpToPx(16.0F);
      adOverlayFrameLayout.addView(weakNetworkBanner, bannerParams);

      // Closing the banner marks this cycle dismissed, so showWeakNetworkBanner will not show it
      // again until the flag is cleared.
      weakNetworkBanner.setOnCloseClickListener(() -> markDismissed());
      // scheduleHide posts this; when it runs, it shows the banner. Without an overlay frame it
      // stays null, and scheduleHide and resetControllerState only reset flags.
      hideRunnable = () -> showWeakNetworkBanner();
    }
    // Setup cached buffering loading progress
    if (adOverlayFrameLayout != null && !VideoUITypeUtils.isAvatarType(uiType)) {
      // Inflated unattached so the layout params come from the overlay frame, then added once by
      // addView.
      bufferingView = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.exo_buffering_loading, adOverlayFrameLayout, false);
      adOverlayFrameLayout.addView(bufferingView);
    } else {
      bufferingView = null;
    }

    artworkView = findViewById(R.id.exo_artwork);
    // Artwork is on by default exactly when the layout provides an artwork view.
    useArtwork = artworkView != null;

    PlayerControlView customController = findViewById(R.id.exo_controller);
    View controllerPlaceholder = findViewById(R.id.exo_controller_placeholder);
    // A controller in the layout is used as is. Otherwise one is built in place of the
    // placeholder, at the same child index and with the same layout params, so position and
    // stacking order are kept.
    if (customController != null) {
      this.controller = customController;
    } else if (controllerPlaceholder != null) {

      this.controller = new PlayerControlView(context, null, /* defStyleAttr= */ 0, attrs, surfaceType);
      controller.setLayoutParams(controllerPlaceholder.getLayoutParams());
      ViewGroup parent = ((ViewGroup) controllerPlaceholder.getParent());
      int index = parent.indexOfChild(controllerPlaceholder);
      parent.removeView(controllerPlaceholder);
      parent.addView(controller, index);
    } else {
      this.controller = null;
    }
    // The 5000 ms auto-hide applies only when a controller exists; the controls start hidden.
    this.controllerShowTimeoutMs = controller != null ? 5000 : 0;
    this.controllerHideOnTouch = true;
    this.controllerAutoShow = true;
    this.controllerHideDuringAds = true;
    this.useController = controller != null;
    hideController();
  }

  /**
   * Returns the player currently set on this view, or null if no player is set.
   */
  public Player getPlayer() {
    return player;
  }

  /**
   * Sets the {@link Player} to use.
   *
   * @param player The {@link Player} to use, or {@code null} to detach the current player.
   */
  public void setPlayer(@Nullable ExoPlayer player) {
    // Setting the same player again would register the listener twice, so it is ignored.
    if (this.player == player) {
      return;
    }
    // The old player must release the listener and the video view before the new one attaches, or
    // both would render into it.
    if (this.player != null) {
      this.player.removeListener(componentListener);
      if (surfaceView instanceof TextureView) {
        this.player.clearVideoTextureView((TextureView) surfaceView);
      } else if (surfaceView instanceof SurfaceView) {
        this.player.clearVideoSurfaceView((SurfaceView) surfaceView);
      }
    }
    this.player = player;
    if (useController) {
      controller.setPlayer(player);
    }
    // The shutter covers the surface on every player change until onRenderedFirstFrame hides it.
    if (shutterView != null) {
      shutterView.setVisibility(VISIBLE);
    }
    if (player != null) {
      if (surfaceView instanceof TextureView) {
        player.setVideoTextureView((TextureView) surfaceView);
      } else if (surfaceView instanceof SurfaceView) {
        player.setVideoSurfaceView((SurfaceView) surfaceView);
      }
      player.addListener(componentListener);
      // Artwork is chosen from the new player's current tracks right away, without waiting for
      // onTracksChanged.
      updateArtworkForTracks();
    } else {
      // Detaching hides the controls and the artwork; the shutter stays visible.
      hideController();
      hideArtwork();
    }
  }

  @Override
  public void setVisibility(int visibility) {
    // Only a SurfaceView child follows this view's visibility. For non-normal types, hiding is not
    // passed down.
    super.setVisibility(visibility);
    if (surfaceView instanceof SurfaceView) {
      boolean hide = visibility == View.GONE || visibility == View.INVISIBLE;
      if (uiType != null && !VideoUITypeUtils.isNormalType(uiType) && hide) {
        Log.e("Custom setVisibility", "return");
      } else {
        surfaceView.setVisibility(visibility);
      }
    }
  }



  /**
   * This starts a new banner cycle: the pending show is cancelled, the banner is hidden and any
   * dismissal is forgotten.
   */
  public void resetControllerState() {
    if (hideRunnable != null) {
      removeCallbacks(hideRunnable);
    }
    hideScheduled = false;
    if (weakNetworkBanner != null) {
      weakNetworkBanner.setVisibility(View.GONE);
    }
    dismissedThisCycle = false;
  }

  /**
   * Returns whether artwork is displayed if present in the media.
   */
  public boolean getUseArtwork() {
    return useArtwork;
  }


  /**
   * Sets whether artwork is displayed if present in the media.
   *
   * @param useArtwork Whether artwork is displayed.
   */
  public void setUseArtwork(boolean useArtwork) {
    // Artwork can only be turned on when the layout has an artwork view; otherwise checkState
    // throws IllegalStateException.
    Assertions.checkState(!useArtwork || artworkView != null);
    if (this.useArtwork != useArtwork) {
      this.useArtwork = useArtwork;
      updateArtworkForTracks();
    }
  }

  /**
   * Returns the default artwork to display.
   */
  public Bitmap getDefaultArtwork() {
    return defaultArtwork;
  }

  /**
   * Sets the default artwork to display if {@code useArtwork} is {@code true} and no artwork is
   * present in the media.
   *
   * @param defaultArtwork the default artwork to display
   */
  public void setDefaultArtwork(@Nullable Bitmap defaultArtwork) {
    if (this.defaultArtwork != defaultArtwork) {
      this.defaultArtwork = defaultArtwork;
      updateArtworkForTracks();
    }
  }

  /**
   * Returns whether the playback controls can be shown.
   */
  public boolean getUseController() {
    return useController;
  }

  /**
   * Sets whether the playback controls can be shown. If set to {@code false} the playback controls
   * are never visible and are disconnected from the player.
   *
   * @param useController Whether the playback controls can be shown.
   */
  public void setUseController(boolean useController) {
    // Turning the controls on needs a controller. Turning them off hides the controls and detaches
    // them from the player.
    Assertions.checkState(!useController || controller != null);
    if (this.useController != useController) {
      this.useController = useController;
      if (useController) {
        controller.setPlayer(player);
      } else {
        if (controller != null) {
          controller.hide();
          controller.setPlayer(null);
        }
      }
    }
  }

  /**
   * Sets the background color of the {@code exo_shutter} view.
   *
   * @param color The background color.
   */
  public void setShutterBackgroundColor(int color) {
    if (shutterView != null) {
      shutterView.setBackgroundColor(color);
    }
  }

  /**
   * Sets the resize mode.
   *
   * @param resizeMode The resize mode.
   */
  public void setResizeMode(@AspectRatioFrameLayout.ResizeMode int resizeMode) {
    Assertions.checkState(contentFrame != null);
    contentFrame.setResizeMode(resizeMode);
  }

  /**
   * Sets the orientation of the custom subtitle view.
   */
  public void setOrientation(boolean isVertical) {
    if (this.customSubtitleView != null) {
      customSubtitleView.setOrientation(isVertical);
    }
  }

  /**
   * Sets whether the custom subtitle view is in full window mode.
   */
  public void setSubtitleFullWindowMode(boolean isFullScreenMode) {
    if (this.customSubtitleView != null) {
      customSubtitleView.setSubtitleFullWindowMode(isFullScreenMode);
    }
  }
  public boolean getControllerHideOnTouch() {
    return controllerHideOnTouch;
  }

  /**
   * Sets whether the playback controls are hidden by touch events.
   *
   * @param controllerHideOnTouch Whether the playback controls are hidden by touch events.
   */
  public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
    Assertions.checkState(controller != null);
    this.controllerHideOnTouch = controllerHideOnTouch;
  }

  /**
   * Sets whether the playback controls are automatically shown when playback starts, pauses, ends,
   * or fails. If set to false, the playback controls can be manually operated with {@link
   * #showController()} and {@link #hideController()}.
   *
   * @param controllerAutoShow Whether the playback controls are allowed to show automatically.
   */
  public void setControllerAutoShow(boolean controllerAutoShow) {
    this.controllerAutoShow = controllerAutoShow;
  }

  /**
   * Sets whether the playback controls are hidden when ads are playing. Controls are always shown
   * during ads if they are enabled and the player is paused.
   *
   * @param controllerHideDuringAds Whether the playback controls are hidden when ads are playing.
   */
  public void setControllerHideDuringAds(boolean controllerHideDuringAds) {
    this.controllerHideDuringAds = controllerHideDuringAds;
  }

  /**
   * Passes the full visibility flag on to the controller.
   *
   * @param controllerFullVisibility the full visibility flag of the controller
   */
  public void setFullVisibility(boolean controllerFullVisibility) {
    if (controller != null) {
      controller.setFullVisibility(controllerFullVisibility);
    }
  }

  public void setSpeedTextVisibility(boolean isVisible) {
    if (controller != null) {
      controller.setSpeedTextVisibility(isVisible);
    }
  }

  public void setSpeedText(String speedText) {
    if (controller != null) {
      controller.setSpeedText(speedText);
    }
  }

  /**
   * Sets whether there are plugging-in subtitles
   */
  public void setHasPlugSubtitle(boolean hasPlugSubtitle) {
    if (controller != null) {
      controller.setHasPlugSubtitle(hasPlugSubtitle);
    }
  }

  /**
   * Sets the {@link PlayerControlView.ControllerVisibilityListener}.
   *
   * @param listener The listener to be notified about visibility changes, or null to remove the
   *     current listener.
   */
  public void setControllerVisibilityListener(@Nullable PlayerControlView.ControllerVisibilityListener listener) {
    Assertions.checkState(controller != null);
    controller.setVisibilityListener(listener);
  }

  /**
   * Sets which repeat toggle modes are enabled.
   *
   * @param repeatToggleModes A set of repeat toggle modes.
   */
  public void setRepeatToggleModes(int repeatToggleModes) {
    Assertions.checkState(controller != null);
    controller.setRepeatToggleModes(repeatToggleModes);
  }

  /**
   * Sets whether the shuffle button is shown.
   *
   * @param showShuffleButton Whether the shuffle button is shown.
   */
  public void setShowShuffleButton(boolean showShuffleButton) {
    Assertions.checkState(controller != null);
    controller.setShowShuffleButton(showShuffleButton);
  }

  /**
   * Sets whether the time bar should show all windows, as opposed to just the current one.
   *
   * @param showMultiWindowTimeBar Whether to show all windows.
   */
  public void setShowMultiWindowTimeBar(boolean showMultiWindowTimeBar) {
    Assertions.checkState(controller != null);
    controller.setShowMultiWindowTimeBar(showMultiWindowTimeBar);
  }

  /**
   * Sets the listener for changes to the time bar.
   *
   * @param listener The {@link TimeBar.OnScrubListener}.
   */
  public void setTimeBarListener(TimeBar.OnScrubListener listener){
    if (controller != null){
      controller.setTimeBarListener(listener);
    }
  }

  public void setPlayProgressListener(PlayProgressListener listener) {
    if (controller != null) {
      controller.setPlayProgressListener(listener);
    }
  }

  public void setActivityStatusBack(PlayerControlView.ActivityStatusBackListener listener){
    if (controller != null){
      controller.setActivityStatusBack(listener);
    }
  }

  /**
   * @return The associated {@link FrameLayout} where ad overlays are placed, or {@code null}.
   */
  public FrameLayout getOverlayFrameLayout() {
    return adOverlayFrameLayout;
  }

  /**
   * Returns the view that renders the video.
   */
  public View getVideoSurfaceView() {
    return surfaceView;
  }

  /**
   * Shows the playback controls. If {@link #getUseController()} is {@code false} this method has
   * no effect.
   */
  public void showController() {
    updateControllerTimeout(isControllerShowRequired());
  }

  /**
   * Hides the playback controls.
   */
  public void hideController() {
    if (controller != null) {
      controller.hide();
    }
  }

  /**
   * Returns the playback controls timeout. The playback controls are automatically hidden after
   * this duration of time has elapsed without user input.
   */
  public int getControllerShowTimeoutMs() {
    return controllerShowTimeoutMs;
  }

  /**
   * Sets the playback controls timeout. The playback controls are automatically hidden after this
   * duration of time has elapsed without user input.
   *
   * @param controllerShowTimeoutMs The duration in milliseconds.
   */
  public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    Assertions.checkState(controller != null);
    this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    // A visible controller is re-shown so the new timeout takes effect now.
    if (controller.isVisible()) {
      // Update the controller's timeout if necessary.
      showController();
    }
  }

  /**
   * Sets the rewind increment in milliseconds.
   *
   * @param rewindMs The rewind increment in milliseconds.
   */
  public void setRewindIncrementMs(int rewindMs) {
    Assertions.checkState(controller != null);
    controller.setRewindIncrementMs(rewindMs);
  }

  /**
   * Sets the fast forward increment in milliseconds.
   *
   * @param fastForwardMs The fast forward increment in milliseconds.
   */
  public void setFastForwardIncrementMs(int fastForwardMs) {
    Assertions.checkState(controller != null);
    controller.setFastForwardIncrementMs(fastForwardMs);
  }

  public void setOnLoopVideoListener(@NonNull LoopVideoListener listener) {
    this.loopVideoListener = listener;
  }

  public void setOnVideoAspectRatioChangedListener(AspectRatioListener listener) {
    aspectRatioListener = listener;
  }

  /**
   * Applies the subtitle setup to the custom subtitle view.
   */
  public void setSubtitleCue(SubtitleSetup resumeCueCurrentTitle) {
    if (customSubtitleView != null) {
      customSubtitleView.applySetup(resumeCueCurrentTitle);
    }
  }

  /**
    * Returns subtitle is visibility
  */
  public boolean isSubtitleVisible() {
    if (customSubtitleView == null) {
      return false;
    }
    return customSubtitleView.getVisibility() == VISIBLE;
  }

  /**
   * Sets the visibility of the custom subtitle view.
   */
  public void setSubtitleVisibility(boolean visibility) {
    if (customSubtitleView == null) {
      return;
    }
    customSubtitleView.setVisibility(visibility ? VISIBLE : View.GONE);
  }

  /**
   * Sets the subtitles used by {@link #updateSubtitle(long)}.
   */
  public void setSubtitles(List<CaptionsBean> subtitleList) {
    subtitleManager.setCaptions(subtitleList);
  }

  public void setSubtitleSpeed(float rate) {
    Log.d(TAG, "setSubtitleSpeed : " + rate);
    if (subtitleView != null) {
      subtitleView.setRate(rate);
    }
  }
  /**
   * @param timeMs 播放位置（毫秒）
   */
  public void updateSubtitle(long timeMs) {
    // The index is stored so a matching cue reaching onCues is not drawn a second time.
    SubtitleEntity subtitle = subtitleManager.getSubtitleAtTime(timeMs);
    if (subtitle != null && subtitleView != null) {
      subtitleIndex = subtitle.index;
      subtitleView.showTexts(subtitle.deltaTime, subtitle.preText, subtitle.lastText, subtitle.currText);
    }
  }

  public void initSubtitle() {
    Log.d("showInitSubtitle", subtitleView == null ? "null" : "notNull");
    if (subtitleView != null) {
      // The manager's current text is shown with no delay and no neighbouring lines.
      subtitleView.showTexts(0, null, null, subtitleManager.getCurrentText());
    }
  }

  public void resetSubtitle() {
    if (subtitleView != null) {
      subtitleView.cancel();
    }
  }

  public void setLoadingVisible(boolean isLoading) {
    if (loadingView != null) {
      loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }
  }

  public void setBufferingVisible(boolean isBuffering) {
    if (bufferingView != null) {
      bufferingView.setVisibility(isBuffering ? VISIBLE : View.GONE);
    }

  }

  public void setSubtitleAreaVisible(boolean isVisible) {
    if (subtitleWrapper != null) {
      subtitleWrapper.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    // This is also reached without a wrapper. For non-avatar types subtitleBottomMargin is 0, so
    // the margin stays 0 either way.
    setSubtitleLocation(isVisible);
  }

  /**
   * True hides both the portrait cover and the loading bar; false shows both.
   */
  public void setPortraitVisible(boolean isPortrait) {
    if (portraitView != null) {
      portraitView.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
    }
    if (loadingView != null) {
      loadingView.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
    }
  }

  private void setSubtitleLocation(boolean isSubtitleShow) {
    if (subtitleView == null) {
      return;
    }
    // Fresh MATCH_PARENT params replace whatever the switcher had. Only the bottom margin varies.
    LayoutParams wlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    wlp.bottomMargin = isSubtitleShow ? subtitleBottomMargin : 0;

    subtitleView.setLayoutParams(wlp);
  }

  public void setPlayOrPause(boolean isPlay) {
    // Play and pause only drive the text switcher for avatar types.
    if (VideoUITypeUtils.isAvatarType(uiType)) {
      Log.d(TAG, "setPlayOrPause : " + isPlay);
      if (subtitleView != null) {
        if (isPlay) {
          subtitleView.play();
        } else {
          subtitleView.pause();
        }
      }
    }

  }

  public AIBelbeLorTextSwitcher getSubtitlesTextView() {
    return subtitleView;
  }

  public ImageView getPortrait() {
    return portraitView;
  }

  public CustomSubtitleView getCustomSubtitleView() {
    return customSubtitleView;
  }


  public ImageView getBgImageView() {
    return bgImageView;
  }

  /**
   * Views inserted at this index sit below the controller; with no controller they go on top.
   */
  public boolean isControllerShowing() {
    return controller != null && controller.isVisible();
  }

  public int getAddIndex() {
    return (controller != null ) ? indexOfChild(controller): this.getChildCount();
  }


  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (player != null && player.isPlayingAd()) {
      // requestFocus of an ancestor stops descendant focus searches and blocks the player controls
      // from being focusable while an ad is playing.
      adOverlayFrameLayout.requestFocus();
      return super.dispatchKeyEvent(event);
    }
    // A D-pad press while the controls are hidden only reveals them and is consumed. This way the
    // first press does not also act on a control.
    boolean isDpadWhenControlHidden =
        isDpadKey(event.getKeyCode()) && useController && !controller.isVisible();
    // Any key, consumed or not, shows or refreshes the controller unless an ad with
    // hide-during-ads is playing.
    maybeShowController(true);
    return isDpadWhenControlHidden || handleControllerKey(event) || super.dispatchKeyEvent(event);
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only ACTION_DOWN toggles the controls. Returning true there claims the gesture, and later
    // events of it return false here.
    if (!useController || player == null || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
      return false;
    }
    if (!controller.isVisible()) {
      maybeShowController(true);
    } else if (controllerHideOnTouch) {
      hideController();
    }
    return true;
  }

  @Override
  public boolean onTrackballEvent(MotionEvent ev) {
    if (!useController || player == null) {
      return false;
    }
    maybeShowController(true);
    return true;
  }

  private boolean handleControllerKey(KeyEvent ev) {
    return useController && controller.dispatchMediaKeyEvent(ev);
  }



  private static void configureEditModeLogoV23(Resources resources, ImageView logo) {
    logo.setBackgroundColor(Color.BLACK);
  }

  private static void configureEditModeLogo(Resources resources, ImageView logo) {
    logo.setBackgroundColor(Color.BLACK);
  }

  @SuppressWarnings("ResourceType")
  private static void setContentResizeMode(AspectRatioFrameLayout contentFrame, int resizeMode) {
    contentFrame.setResizeMode(resizeMode);
  }

  private void markDismissed() {
    dismissedThisCycle = true;
  }

  private void showWeakNetworkBanner() {
    // Cleared first so a later scheduleHide can post again even when the banner stays hidden.
    hideScheduled = false;
    if (weakNetworkBanner != null && !dismissedThisCycle) {
      weakNetworkBanner.setVisibility(View.VISIBLE);
    }
  }

  public boolean isDismissed() {
    return dismissedThisCycle;
  }

  public void setDismissedThisCycle(boolean dismissed) {
    this.dismissedThisCycle = dismissed;
  }

  public void setWaterMarkView(boolean show) {
    if (waterMarkView != null) {
      waterMarkView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Only the first non-null view is taken, and only when a content frame exists. It is stacked
   * above the existing children and starts hidden.
   */
  public void setCustomView(View customView) {
    if (contentFrame != null && !customViewAdded && customView != null) {
      customView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.MATCH_PARENT));
      addView(customView);
      waterMarkView = customView;
      customViewAdded = true;
      setWaterMarkView(false);
    }
  }

  private final class ComponentListener implements Player.Listener, OnLayoutChangeListener {

    @Override
    public void onCues(CueGroup cueGroup) {
      if (uiType != null) {
        ImmutableList<Cue> cues = cueGroup.cues;
        switch (uiType) {
          case VIDEO_AVATAR: {

            if (!cues.isEmpty()) {
              SubtitleEntity subtitle = subtitleManager.getSubtitleByEntry(cues.get(0).text.toString());
              // Redraw only when this cue's subtitle is not the one updateSubtitle already put on
              // screen. Only the first cue in the group is looked up.
              if (subtitleIndex != subtitle.index) {
                subtitleView.showTexts(subtitle.deltaTime, subtitle.preText, subtitle.lastText, subtitle.currText);
                Log.d("avatarSubtitle", subtitle.currText);
              }
              // The marker is cleared after every non-empty cue group, so a repeated cue is
              // skipped at most once after each updateSubtitle call.
              subtitleIndex = Integer.MIN_VALUE;
            }
            break;
          }
          default:
            break;
        }
      }
    }

    // VideoListener implementation

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
      if (contentFrame == null) {
        return;
      }
      int width = videoSize.width;
      int height = videoSize.height;
      if (width == 0 || height == 0) {
        return;
      }
      int unappliedRotationDegrees = videoSize.unappliedRotationDegrees;
      // Aspect ratio is the display width over height, with pixel shape applied. For example,
      // 1920x1080 with a pixel ratio of 1.0 gives 1.777; anamorphic 1440x1080 with a ratio of
      // 1.333 gives the same 1.777.
      float videoAspectRatio = (width * videoSize.pixelWidthHeightRatio) / height;
      if (surfaceView instanceof TextureView) {
        // Try to apply rotation transformation when our surface is a TextureView.
        if (unappliedRotationDegrees == 90 || unappliedRotationDegrees == 270) {
          // We will apply a rotation 90/270 degree to the output texture of the TextureView.
          // In this case, the output video's width and height will be swapped.
          videoAspectRatio = 1 / videoAspectRatio;
        }

          // Drop the layout listener registered for the previous rotation so it is registered at
          // most once. It is added again below only while the new rotation is non-zero.
          if (videoRotation != 0) {
            surfaceView.removeOnLayoutChangeListener(this);
          }
          videoRotation = unappliedRotationDegrees;
          if (videoRotation != 0) {
            // The texture view's dimensions might be changed after layout step.
            // So add an OnLayoutChangeListener to apply rotation after layout step.
            surfaceView.addOnLayoutChangeListener(this);
          }
          // This runs even when the rotation is 0, so an old transform is cleared by the null
          // matrix in applyTextureRotation.
          applyTextureRotation((TextureView) surfaceView, videoRotation);

      }
      if (VideoUITypeUtils.isNormalType(uiType) || VideoUITypeUtils.isCustomTileType(uiType)) {
        contentFrame.setAspectRatio(videoAspectRatio);
        if (getCustomSubtitleView() != null) {
          getCustomSubtitleView().setHorizontally(videoAspectRatio >= 1.0f);
        }
      }
        if (aspectRatioListener != null) {
          aspectRatioListener.onAspectRatioChanged(videoAspectRatio);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
      if (shutterView != null) {
        shutterView.setVisibility(INVISIBLE);
      }
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
      updateArtworkForTracks();
    }


    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {

      // Hide controller while ads are playing.
      boolean adIsPlayingOrReady = isAdPlayingOrReady();
      if (adIsPlayingOrReady && controllerHideDuringAds) {
        hideController();
        return;
      }
      // Show the controller if needed.
      if (playWhenReady) {
        int state = player != null ? player.getPlaybackState() : Player.STATE_IDLE;
        // Starting playback forces the controls up only once the player is READY; otherwise they
        // are shown only if required.
        maybeShowController(state == Player.STATE_READY);
      }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
      // Hide controller while ads are playing.
      boolean adIsPlayingOrReady = isAdPlayingOrReady();
      if (adIsPlayingOrReady && controllerHideDuringAds) {
        hideController();
        return;
      }
      // Show the controller if needed.
      if (player != null && player.getPlayWhenReady()) {
        maybeShowController(state == Player.STATE_READY);
      }
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
      String idx = player == null ? "null" : String.valueOf(player.getCurrentMediaItemIndex());
      UMULog.d(TAG, "onPositionDiscontinuity : " + reason + " *** " + idx);
      if (loopVideoListener != null) {
        // Automatic transitions report onLoop with this view's tag; seeks report onSeek. Other
        // reasons are only logged.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
          loopVideoListener.onLoop(PlayerView.this.getTag());
        } else if (reason == Player.DISCONTINUITY_REASON_SEEK) {
          loopVideoListener.onSeek();
        }
      }
      // Hide controller while ads are playing.
      if (isAdPlayingOrReady() && controllerHideDuringAds) {
        hideController();
      }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      // The listener is only ever added to surfaceView while the rotation is non-zero. The
      // transform is recomputed after every layout because it depends on the view's current size.
      applyTextureRotation((TextureView) view, videoRotation);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
      // Size changes of the rendered video re-run the rotation against the current view size.
      if (surfaceView instanceof TextureView) {
        // Try to apply rotation transformation when our surface is a TextureView.
        applyTextureRotation((TextureView) surfaceView, videoRotation);
      }
    }
  }

  /**
   * Rotates the texture and scales it back to fit the texture view.
   * @param textureView player texture
   * @param videoRotation the player texture rotation
   */
  public static void applyTextureRotation(TextureView textureView, int videoRotation) {
    float textureViewWidth = textureView.getWidth();
    float textureViewHeight = textureView.getHeight();
    // An unmeasured view, or no rotation, gets the identity transform; this also avoids dividing
    // by a zero width or height below.
    if (textureViewWidth == 0 || textureViewHeight == 0 || videoRotation == 0) {
      textureView.setTransform(null);
    } else {
      Matrix transformMatrix = new Matrix();
      float pivotX = textureViewWidth / 2;
      float pivotY = textureViewHeight / 2;
      transformMatrix.postRotate(videoRotation, pivotX, pivotY);

      // After rotation, scale the rotated texture to fit the TextureView size.
      RectF originalTextureRect = new RectF(0, 0, textureViewWidth, textureViewHeight);
      RectF rotatedTextureRect = new RectF();
      transformMatrix.mapRect(rotatedTextureRect, originalTextureRect);
      // The rotated bounds are scaled back onto the view. For example, a 1000x500 view turned 90
      // degrees maps to a 500x1000 rect, so the scale is 2.0 in x and 0.5 in y about the same
      // centre.
      transformMatrix.postScale(textureViewWidth / rotatedTextureRect.width(),
          textureViewHeight / rotatedTextureRect.height(), pivotX, pivotY);
      textureView.setTransform(transformMatrix);
    }
  }

  // Shows the controller when forced, when it already shows without timeout, or when it is required.
  private void maybeShowController(boolean isForced) {
    if ((!isAdPlayingOrReady() || !controllerHideDuringAds) && useController) {
      // A visible controller with a timeout of 0 or less was shown without auto-hide, as
      // updateControllerTimeout does when showing is required. It is refreshed so it keeps that
      // state.
      boolean wasShowingIndefinitely = controller.isVisible() && controller.getShowTimeoutMs() <= 0;
      boolean shouldShowIndefinitely = isControllerShowRequired();
      // A forced show always resets the timeout. An unforced call only acts when the controller
      // must stay up or already stays up.
      if (isForced || wasShowingIndefinitely || shouldShowIndefinitely) {
        updateControllerTimeout(shouldShowIndefinitely);
      }
    }
  }

  private boolean isDpadKey(int keyCode) {
    return keyCode == KeyEvent.KEYCODE_DPAD_UP
        || keyCode == KeyEvent.KEYCODE_DPAD_UP_RIGHT
        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT
        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_LEFT
        || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
        || keyCode == KeyEvent.KEYCODE_DPAD_UP_LEFT
        || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
  }

  /**
   * Without a player, the artwork is left as it was.
   */
  private void updateArtworkForTracks() {
    if (player == null) {
      return;
    }
    Tracks tracks = player.getCurrentTracks();
    // A selected video track is rendered, so no artwork is needed.
    for (Tracks.Group group : tracks.getGroups()) {
      // A selected video track is drawn on the surface, so any artwork is removed.
      if (group.getType() == C.TRACK_TYPE_VIDEO && group.isSelected()) {
        hideArtwork();
        return;
      }
    }
    // With no video track, the shutter covers the surface before deciding between metadata
    // artwork, default artwork or nothing.
    if (shutterView != null) {
      shutterView.setVisibility(VISIBLE);
    }
    // Display artwork if available, else hide it.
    if (useArtwork) {
      for (Tracks.Group group : tracks.getGroups()) {
        for (int i = 0; i < group.length; i++) {
          if (group.isTrackSelected(i)) {
            @Nullable Metadata metadata = group.getTrackFormat(i).metadata;
            if (metadata != null && applyMetadataArtwork(metadata)) {
              return;
            }
          }
        }
      }
      // Apply any default artwork if available or hide it.
      if (applyArtwork(defaultArtwork)) {
        return;
      }
    }
    hideArtwork();
  }

  private boolean applyMetadataArtwork(Metadata metadata) {
    for (int i = 0; i < metadata.length(); i++) {
      Metadata.Entry metadataEntry = metadata.get(i);
      if (metadataEntry instanceof ApicFrame) {
        byte[] bitmapData = ((ApicFrame) metadataEntry).pictureData;
        // Only the first picture frame in this metadata is tried. If it fails to decode,
        // applyArtwork gets null and returns false, and the search moves on to the next selected
        // track.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
        return applyArtwork(bitmap);
      }
    }
    return false;
  }

  private boolean applyArtwork(@Nullable Bitmap bitmap) {
    if (bitmap != null) {
      int bitmapWidth = bitmap.getWidth();
      int bitmapHeight = bitmap.getHeight();
      // A bitmap with no width or height is rejected so the ratio below never divides by zero. For
      // example, 600x400 gives 1.5.
      if (bitmapWidth > 0 && bitmapHeight > 0) {
        if (contentFrame != null) {
          contentFrame.setAspectRatio((float) bitmapWidth / bitmapHeight);
        }
        artworkView.setImageBitmap(bitmap);
        artworkView.setVisibility(VISIBLE);
        return true;
      }
    }
    return false;
  }

  private void hideArtwork() {
    if (artworkView != null) {
      artworkView.setImageResource(android.R.color.transparent); // Clears any bitmap reference.
      artworkView.setVisibility(INVISIBLE);
    }
  }

  public void scheduleHide() {
    // At most one delayed run is pending; hideScheduled is cleared when it fires or on reset.
    if (hideRunnable != null && !hideScheduled) {
      hideScheduled = true;
      postDelayed(hideRunnable, 2000L);
    }
  }

  public boolean getControllerAutoShow() {
    return controllerAutoShow;
  }

  private boolean isControllerShowRequired() {
    if (player == null) {
      return true;
    }
    int playbackState = player.getPlaybackState();
    // With auto-show on, the controls must stay up while idle, ended or paused. With no player at
    // all they are always required.
    return controllerAutoShow && (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED
        || !player.getPlayWhenReady());
  }

  private void updateControllerTimeout(boolean showRequired) {
    if (!useController) {
      return;
    }
    // A timeout of 0 is used while showing is required; otherwise the configured value, 5000 ms by
    // default.
    controller.setShowTimeoutMs(showRequired ? 0 : controllerShowTimeoutMs);
    controller.show();
  }

  private boolean isAdPlayingOrReady() {
    // An ad counts only while it is the current item and playback is wanted; a paused ad does not.
    return player != null && player.isPlayingAd() && player.getPlayWhenReady();
  }

  public void setOnclick(OnClickListener clickListener){
    if (clickListener != null && controller != null){
      controller.setOnclick(clickListener);
    }
  }
}
