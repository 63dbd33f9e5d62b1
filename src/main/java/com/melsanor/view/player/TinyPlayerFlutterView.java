/*
 * Hosts either a native TinyPlayerView or a Flutter player fragment inside a vertical LinearLayout
 * and sends playback, listener and navigation calls to whichever of them exists. switchToPlayer
 * chooses the mode. In the Flutter mode it sizes a container to a 4:3 box plus 48 dp and shows a
 * progress bar. applyParams, directly or after a delay, then stores the course parameters, and
 * rebuildFlutter swaps in a new id'd FrameLayout with a FlutterTinyPlayerServiceImpl fragment,
 * committed in a posted runnable. The ready flag, set after that commit, lets applyParams skip the
 * rebuild when the same parameters arrive again. As TinyPlayerCallback it handles the fragment's
 * requests to pick photos, browse them and size image URLs.
 */
package com.melsanor.view.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.OS;
import com.melsanor.activity.common.photo.browse.PhotoBrowseActivity;
import com.melsanor.activity.session.tiny.edit.create.SessionCreateAudioActivity;
import com.melsanor.business.common.flutter.bean.callback.TinyPlayerCallback;
import com.melsanor.business.common.flutter.bean.tiny.TinyBgmBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyCourseImageUrlBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyRecordActionBean;
import com.melsanor.constants.UserConfig;
import com.melsanor.media.pick.MediaWaySelectDialog;
import com.melsanor.media.pick.PickFilesKt;
import com.melsanor.model.PptTemplate;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.model.TinyRecordAction;
import com.melsanor.support.ui.XProgressBar;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PptTemplateManager;

import imageload.ImageUrlRules;

import java.util.ArrayList;
import java.util.List;

import media.playback.MediaControl;
import media.playback.TimeListener;

public class TinyPlayerFlutterView extends LinearLayout implements TinyPlayerCallback {

    /**
     * Request codes passed to the template-selection and photo-create navigation calls.
     */
    private static final int ALBUM_REQUEST_COME = 101;
    private static final int CAMERA_REQUEST_COME = 100;
    public Activity activity;
    /**
     * Current Flutter fragment. rebuildFlutter replaces it and removeFlutterFragment nulls it, so
     * every use checks for null.
     */
    public FlutterTinyPlayerServiceImpl flutterService;
    public TinyPlayerView playerView;
    /**
     * Created once by switchToPlayer(false). rebuildFlutter adds to it without a check, so that
     * call must come before any rebuild.
     */
    public FrameLayout playerContainer;
    public FrameLayout flutterContainer;
    /**
     * View id of the container that hosts the Flutter fragment.
     */
    public int imageIndex;
    /**
     * Fills playerContainer beneath the Flutter container, which is added later and so draws on
     * top.
     */
    public XProgressBar loadingBar;

    /**
     * Last parameters given to applyParams. They are compared field by field to decide on a
     * rebuild, and rebuildFlutter reads them.
     */
    public boolean allowEdit;
    public boolean allowSkip;
    public List<TinyCourseImageUrl> imageUrls;
    public List<TinyRecordAction> recordActions;
    public String courseId;
    public String courseTitle;
    public String trackTag;
    public String bgmUrl;
    public String tinyExtra;
    public int maxImages;

    /**
     * Set once applyParams has stored parameters; until then rebuildFlutter does nothing.
     */
    public boolean initialized;

    /**
     * Set to true after a fragment replace is committed. applyParams needs it before it will treat
     * the parameters as unchanged.
     */
    public boolean ready;

    public TimeListener timeBarListener;
    public MediaControl playListener;

    public TinyPlayerFlutterView(Context context) {
        super(context);
        initView(context);
    }

    public TinyPlayerFlutterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TinyPlayerFlutterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Caches the touch slop and the pixel sizes of the 32 dp indicator and the 48 dp toolbar that
     * onInterceptTouchEvent measures against.
     */
    private void initView(Context context) {
        activity = MiscUtil.getActivity(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorSize = DensityUtils.dpToPx(context, 32);
        toolbarHeight = DensityUtils.dpToPx(context, 48);
        setOrientation(VERTICAL);
    }

    /**
     * Touch state used to decide whether the parent may scroll while dragging near the bottom bar.
     */
    public float downX, downY;
    public int touchSlop;
    public int indicatorSize;
    public int toolbarHeight;
    public boolean dragTracking;

    /**
     * Only adjusts whether the parent may intercept. It always returns the superclass result, so
     * children still get their events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                // A down within toolbarHeight minus half the indicator of the bottom starts
                // tracking. At 3x density that is 144 - (int)(48 + 0.5) = 96 px, and the parent is
                // blocked from intercepting right away.
                dragTracking = downY >= (getHeight() - (toolbarHeight - (int) ((indicatorSize / 2f) + 0.5)));
                if (dragTracking) setParentScrollable(false);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Ending or cancelling the gesture always gives interception back to the parent.
                setParentScrollable(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!dragTracking) break;

                float moveDistX = downX - event.getX();
                float moveDistY = downY - event.getY();

                double moveDistance = Math.sqrt(moveDistX * moveDistX + moveDistY * moveDistY);
                // Moves shorter than the touch slop are ignored, and tracking carries on to the
                // next move.
                if (moveDistance < touchSlop) break;
                // The choice is made once per gesture, because tracking ends with the first move
                // past the slop.
                dragTracking = false;
                // A down lower than toolbarHeight plus half the indicator from the bottom (144 +
                // 48 = 192 px in that example) leaves the parent blocked until the gesture ends.
                if (downY > (getHeight() - (int) (toolbarHeight + (indicatorSize / 2f) + 0.5))) break;

                if (moveDistX < moveDistY) {
                    setParentScrollable(true);
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Inverts the flag for requestDisallowInterceptTouchEvent: false blocks the parent, true lets
     * it intercept again. With no parent yet, nothing happens.
     */
    private void setParentScrollable(boolean flag) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(!flag);
        }
    }

    public void setFlutterParam(String path) {
        // With no fragment present, the path is dropped.
        if (flutterService != null) flutterService.sendPhoto(path);
    }

    /**
     * In player mode, creates the native view once and returns it. In the other mode, it builds
     * the container once and shows loading, returning playerView, which may still be null.
     */
    public TinyPlayerView switchToPlayer(boolean isPlayer, boolean fullScreen) {
        if (isPlayer) {
            if (playerView == null) {
                playerView = new TinyPlayerView(activity);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(playerView, params);
            }
            playerView.initContentLayout(isPlayer, fullScreen);
        } else {
            if (playerContainer == null) {
                boolean portrait = ScreenUtil.isPortrait(activity);
                // Three quarters of the width in portrait, or of the height otherwise, plus 48 dp
                // for the bar. A 1080 px portrait width at 3x density gives 810 + 144 = 954 px.
                int height = ((portrait ? ScreenUtil.getScreenWidth(activity) : ScreenUtil.getScreenHeight(activity)) * 3 / 4) + DensityUtils.dpToPx(activity, 48);
                // The view's own height is changed as well, so it must already have layout params
                // from a parent.
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = height;
                setLayoutParams(params);

                playerContainer = new FrameLayout(activity);
                LayoutParams parent = new LayoutParams(LayoutParams.MATCH_PARENT, height);
                addView(playerContainer, parent);

                loadingBar = new XProgressBar(getContext());
                FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                playerContainer.addView(loadingBar, progressParams);
            }
            showLoading();
        }
        return playerView;
    }

    public void applyParamsDelayed(int maxDelay,
                                   final boolean allowEdit,
                                   final boolean allowSkip,
                                   final List<TinyCourseImageUrl> imageUrls,
                                   final List<TinyRecordAction> recordActions,
                                   final String courseId,
                                   final String courseTitle,
                                   final String trackTag,
                                   final String bgmUrl,
                                   final String tinyExtra,
                                   final int maxImages) {
        // Runs applyParams after maxDelay ms, unless the activity is finishing by then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) return;
                applyParams(allowEdit, allowSkip, imageUrls, recordActions, courseId, courseTitle, trackTag, bgmUrl, tinyExtra, maxImages);
            }
        }, maxDelay);
    }

    /**
     * Rebuilds the Flutter player only when the parameters differ from the ones already shown.
     */
    public final void applyParams(final boolean allowEdit,
                             final boolean allowSkip,
                             final List<TinyCourseImageUrl> imageUrls,
                             final List<TinyRecordAction> recordActions,
                             final String courseId,
                             final String courseTitle,
                             final String trackTag,
                             final String bgmUrl,
                             final String tinyExtra,
                             final int maxImages) {
        // Parameters count as unchanged only once a fragment has been committed and every field
        // matches. Null equals only null, and lists are compared with equals. The same course with
        // maxImages going from 9 to 12 still forces a rebuild.
        boolean sameParams = (ready && allowEdit == this.allowEdit && (allowSkip == this.allowSkip)) &&
                (this.imageUrls == null && imageUrls == null ||
                        (this.imageUrls != null && this.imageUrls.equals(imageUrls))) &&
                (this.recordActions == null && recordActions == null ||
                        (this.recordActions != null && this.recordActions.equals(recordActions))) &&
                (this.courseId == null && courseId == null ||
                        (this.courseId != null && this.courseId.equals(courseId))) &&
                (this.courseTitle == null && courseTitle == null ||
                        (this.courseTitle != null && this.courseTitle.equals(courseTitle))) &&
                (this.trackTag == null && trackTag == null ||
                        (this.trackTag != null && this.trackTag.equals(trackTag))) &&
                (this.bgmUrl == null && bgmUrl == null ||
                        (this.bgmUrl != null && this.bgmUrl.equals(bgmUrl))) &&
                (this.tinyExtra == null && tinyExtra == null ||
                        (this.tinyExtra != null && this.tinyExtra.equals(tinyExtra))) &&
                this.maxImages == maxImages;
        // Unchanged: the existing fragment is shown again and the loading bar is hidden.
        if (sameParams) {
            showFlutterContainer();
            return;
        }
        this.allowEdit = allowEdit;
        this.allowSkip = allowSkip;
        this.imageUrls = imageUrls;
        this.recordActions = recordActions;
        this.courseId = courseId;
        this.courseTitle = courseTitle;
        this.trackTag = trackTag;
        this.maxImages = maxImages;
        this.bgmUrl = bgmUrl;
        this.tinyExtra = tinyExtra;
        initialized = true;

        rebuildFlutter();
    }

    public final void showFlutterContainer() {
        if (flutterContainer != null) flutterContainer.setVisibility(VISIBLE);
        if (loadingBar != null) loadingBar.setVisibility(GONE);
    }

    public void showLoading() {
        // INVISIBLE rather than GONE keeps the container's layout space while loading shows.
        if (flutterContainer != null) flutterContainer.setVisibility(INVISIBLE);
        if (loadingBar != null) loadingBar.setVisibility(VISIBLE);
    }

    public void stopAll() {
        if (playerView != null) playerView.resumeMedia();
        if (flutterService != null) flutterService.resumePlayback();
    }

    public void pausePlayer() {
        if (playerView != null && playerView.isPlayingMedia()) {
            playerView.pauseMedia();
        }
        if (flutterService != null) {
            flutterService.pausePlayback();
        }
    }

    public void refreshPlayers(boolean isTiny) {
        // After 100 ms, unless the photo browser is then the top activity, pauses the Flutter
        // player, and when isTiny also the native media and video.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(XApplication.getInstance().getTopActivity() instanceof PhotoBrowseActivity)) {
                    if (flutterService != null) {
                        flutterService.pausePlayback();
                    }
                    if (isTiny) {
                        if (playerView != null && playerView.isPlayingMedia()) {
                            playerView.pauseMedia();
                        }
                        if (playerView != null) {
                            playerView.pauseVideo();
                        }
                    }
                }
            }
        }, 100);
    }

    public void hideBars() {
        refreshPlayers(true);
    }

    public void resumeService() {
        if (flutterService != null) {
            flutterService.stopPlayback();
        }
    }

    public int getImageIndex() {
        // Returns 0 when no fragment exists.
        return flutterService != null ? flutterService.getCurrentIndex() : 0;
    }

    public void removeFlutterFragment() {
        if (flutterService != null) {
            ((BaseActivity) activity).getSupportFragmentManager().beginTransaction().remove(flutterService).commitAllowingStateLoss();
            flutterService = null;
        }
    }

    /**
     * Replaces the Flutter container and fragment with a new one built from the current parameters.
     */
    public final void rebuildFlutter() {
        // Before applyParams has stored parameters there is nothing to build.
        if (!initialized) return;

        // Tears down the previous container. Its listeners are cleared before the fragment is
        // removed, and then its view leaves playerContainer.
        if (this.flutterContainer != null) {
            if (flutterService != null) {
                flutterService.clearListeners();
            }
            if (flutterService != null) {
                ((BaseActivity) activity).getSupportFragmentManager().beginTransaction().remove(flutterService).commitAllowingStateLoss();
                flutterService = null;
            }
            playerContainer.removeView(flutterContainer);
            this.flutterContainer = null;
        }

        this.flutterContainer = new FrameLayout(activity);
        // The id from UserConfig.newViewId names the container that the posted replace targets
        // later; imageIndex holds it for that runnable.
        imageIndex = UserConfig.newViewId();
        flutterContainer.setId(imageIndex);
        playerContainer.addView(flutterContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Model objects are copied into bean lists for the fragment. A null list gives an empty
        // one, and null record entries are skipped.
        ArrayList<TinyCourseImageUrlBean> imageUrlArrayList = new ArrayList<>();
        ArrayList<TinyRecordActionBean> recordActionArrayList = new ArrayList<>();

        if (imageUrls != null) {
            for (TinyCourseImageUrl item : imageUrls) {
                TinyCourseImageUrlBean b = new TinyCourseImageUrlBean();
                b.imageUrl = item.imageUrl;
                b.thumbnail = item.thumbnail;
                // The local path is resolved against the activity for each image.
                b.localImgUrl = item.getLocalFlutterPath(activity);
                imageUrlArrayList.add(b);
            }
        }
        if (recordActions != null) {
            for (TinyRecordAction item : recordActions) {
                if (item == null) continue;
                TinyRecordActionBean b = new TinyRecordActionBean();
                b.id = item.id;
                b.a = item.a;
                b.t = item.t;
                b.idx = item.idx;
                recordActionArrayList.add(b);
            }
        }

        // Listeners set earlier are handed to the new fragment. Later calls to setOnPlayListener
        // or setTimeBarListener reach it directly.
        flutterService = FlutterTinyPlayerServiceImpl.newInstance(activity, allowEdit, allowSkip, imageUrlArrayList, recordActionArrayList, courseId, courseTitle, trackTag, bgmUrl, tinyExtra, maxImages);
        flutterService.setCallback(this);
        if (timeBarListener != null) flutterService.setAudioListener(timeBarListener);
        if (playListener != null) flutterService.setPlaybackListener(playListener);

        // The replace is posted, so it runs after this call returns, and only then is the
        // container shown and ready set. If the commit throws, ready and the visibility keep their
        // previous state.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((BaseActivity) activity).getSupportFragmentManager().beginTransaction().replace(imageIndex, flutterService).commitAllowingStateLoss();
                    showFlutterContainer();
                    ready = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void saveMicroCourse(TinyBgmBean tinyBgmBean) {
    }

    @Override
    public void goSessionCreateAudioPhotoEditActivity(Activity activity) {
        // When PickFilesKt.isAndroid13OrLater holds, a dialog offers the template path or the
        // camera path. Otherwise it goes straight to photo creation, with the create screen's
        // parent id or null as source.
        if (PickFilesKt.isAndroid13OrLater()) {
            MediaWaySelectDialog.showDiyOrSelect(
                    () -> selectPhotoFromAlbum(activity),
                    () -> selectPhotoByCamera(activity)
            );
        } else {
            Activity execute = resolveCreateActivity(activity);
            String source = execute instanceof SessionCreateAudioActivity ? ((SessionCreateAudioActivity) execute).getIntentBundle().parentId : null;
            NavigationUtil.goAudioPhotoCreateForParent(execute, source, CAMERA_REQUEST_COME);
        }
    }

    public final void selectPhotoByCamera(Activity activity) {
        // Nothing happens unless a SessionCreateAudioActivity is found.
        Activity execute = resolveCreateActivity(activity);
        if (execute instanceof SessionCreateAudioActivity) {
            ((SessionCreateAudioActivity) execute).openPhotoPicker();
        }
    }

    public final void selectPhotoFromAlbum(Activity activity) {
        // Templates are read through OS.async and the selection screen opens back on the UI
        // thread.
        OS.async(() -> loadTemplatesAndOpen(activity));
    }

    public final void loadTemplatesAndOpen(Activity activity) {
        PptTemplate selectTemplate = PptTemplateManager.getSelectedTemplate();
        ArrayList<PptTemplate> templateList = PptTemplateManager.getTemplates();
        OS.runOnUiThread(() -> openPptSelect(activity, selectTemplate, templateList));
    }

    public final void openPptSelect(Activity activity, PptTemplate selectTemplate, ArrayList<PptTemplate> templates) {
        Activity execute = resolveCreateActivity(activity);
        NavigationUtil.goTinyPhotoDiy(execute, selectTemplate, templates, ALBUM_REQUEST_COME);
    }

    /**
     * Uses the top activity instead when it is the audio create screen and the given one is not.
     */
    public final Activity resolveCreateActivity(Activity activity) {
        // A create screen that is passed in is used as is. For another activity, such as a dialog
        // host, the top activity is used only when it is the create screen; otherwise the given
        // one is returned.
        if (activity instanceof SessionCreateAudioActivity) {
            return activity;
        }
        Activity top = XApplication.getInstance().getTopActivity();
        return top instanceof SessionCreateAudioActivity ? top : activity;
    }

    @Override
    public String getRealNetUrl(String url, int page) {
        return ImageUrlRules.appendWidthUrl(url, page);
    }

    @Override
    public void goPhotoBrowseActivity(Context context, ArrayList photos, int position) {
        // Passes the host's track group id when it is a BaseActivity, else null.
        NavigationUtil.goPhotoBrowseWithTrack(context, photos, position,
                activity instanceof BaseActivity ? ((BaseActivity) activity).getTrackGroupId() : null);
    }

    public void setOnPlayListener(MediaControl listener) {
        // Stored for fragments built later and pushed to the current one now.
        this.playListener = listener;
        if (flutterService != null) flutterService.setPlaybackListener(listener);
    }

    public void setTimeBarListener(TimeListener listener) {
        this.timeBarListener = listener;
        if (flutterService != null) flutterService.setAudioListener(listener);
    }

    public boolean isPlaying() {
        // The native view wins: when it exists, its state is returned even if a fragment also
        // exists.
        if (playerView != null) return playerView.isPlayingMedia();
        if (flutterService != null) return flutterService.isPlaying();
        return false;
    }

    public void resetView() {
        // Hides the fragment behind the loading bar and rebuilds it from the stored parameters;
        // before applyParams only the loading bar changes.
        showLoading();
        rebuildFlutter();
    }

}
