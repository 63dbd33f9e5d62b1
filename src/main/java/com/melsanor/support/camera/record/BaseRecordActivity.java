/*
 * Runs a full-screen camera screen that either takes one photo or records one video and hands the
 * result back to the activity that launched it. RecordLauncher writes the caller's options into
 * intent extras, and onIntentEvent reads them back into fields, creating an output path when none
 * was given. onCreate sets up the window and requests permissions; only after they are granted
 * does initViews inflate the layout, connect the buttons to onClick and start the preview, and a
 * refusal finishes the screen. In video mode, a first tap on the record button starts recording
 * and a once-per-second duration timer, and a second tap stops both and returns the output path.
 * In photo mode, onPhotoCaptured stores a JPEG through the media store. Subclasses supply only
 * isLandscape.
 */
package com.melsanor.support.camera.record;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;

import com.library.base.BaseActivity;
import com.library.util.LanguageUtil;
import com.melsanor.R;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.MediaPathUtils;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.WindowInsetsUtil;

import ay.BeautyFilterWrapper;
import camera.CameraConfig;
import event.ScreenStateEvent;
import app.orientation.OrientationLock;
import app.dialog3.ClickThrottle;
import app.screen.ScreenStateMonitor;
import ux.PhotoCallback;
import app.common.TimeFormat;
import xx.BeautyFilter;
import xx.FilterGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.LinkedList;

import me.lake.librestreaming.ws.StreamLiveCameraView;

import permission.PermissionGroups;
import permission.PermissionRequester;

/**
 * Base video record activity.
 */
public abstract class BaseRecordActivity extends BaseActivity implements PhotoCallback {

    /**
     * The constructor picks the screen to open from orientation: 1 opens RecordHorizontalActivity,
     * 2 opens RecordVerticalActivity, and any other value, such as 0, opens RecordAutoActivity. By
     * default it records video with the beauty filter on, uses request code 0, and has a null
     * outputPath, so the started screen creates its own path.
     */
    public static final class RecordLauncher {

        public String outputPath;
        public int requestCode;
        public Activity activity;
        public final int orientation;
        public boolean shot;
        public boolean addBeautyFilter;
        public final Class targetActivity;

        public RecordLauncher(Activity activity, int orientation) {
            this.activity = activity;
            this.orientation = orientation;
            this.shot = false;
            this.addBeautyFilter = true;

            switch (orientation) {
                case 1:
                    targetActivity = RecordHorizontalActivity.class;
                    break;
                case 2:
                    targetActivity = RecordVerticalActivity.class;
                    break;
                default:
                    targetActivity = RecordAutoActivity.class;
                    break;
            }
        }

        /**
         * start activity with request code. set the request code, the data back is
         * getData() of intent with Uri.
         *
         * @param requestCode request code.
         */
        public RecordLauncher setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return RecordLauncher.this;
        }


        /**
         * The extra keys must match the ones read in onIntentEvent. The activity reference is
         * cleared after the launch, so each launcher can start only once.
         */
        public void start() {
            Intent intent = new Intent(activity, targetActivity);
            intent.putExtra("addBeautyFilter", addBeautyFilter);
            intent.putExtra("outputPath", outputPath);
            intent.putExtra("orientation", orientation);
            intent.putExtra("shot", shot);
            activity.startActivityForResult(intent, requestCode);
            activity = null;
        }

        /**
         * Photo mode drops the microphone permission, hides the duration text and switches the
         * record button to the photograph icon.
         */
        public RecordLauncher asShot() {
            shot = true;
            return this;
        }
    }

    // The control views
    public View videoContainer;
    public ImageView videoIcon;
    public View facingContainer;
    public ImageView facingIcon;

    public View cancelContainer;

    public View beautyContainer;
    public ImageView beautyIcon;

    // The video record duration
    public TextView durationText;

    public ViewGroup controlsFrame;

    public StreamLiveCameraView previewView;

    /**
     * While this is true, back and cancel do nothing, and the record button shows the stop icon.
     */
    public boolean isRecording; // Whether is recording video

    public boolean beautyEnabled;

    public boolean addBeautyFilter;  // add beauty filter
    public String outputPath;  // The output video file path.
    public int orientation;  // requested orientation: 0 auto, 1 landscape, otherwise portrait.
    public boolean isShot;  // take photo, or video record.

    /**
     * startDurationTimer creates this lazily and stopDurationTimer sets it back to null;
     * durationUpdater stops rescheduling once it is null.
     */
    public Handler handler;
    /**
     * Wall-clock milliseconds taken when recording starts; the duration text shows the time
     * elapsed since then.
     */
    public long recordStartTime;


    /**
     * Marked final so the order stays fixed: window setup, then the permission request (the only
     * path to initViews), then EventBus and screen-monitor registration, which onDestroy undoes.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.setDefaultLocale(activity);
        {  // lay the content out behind transparent system bars.
            Window window = getWindow();
            View decorView = window.getDecorView();
            // These flags let the content draw under the status and navigation bars; applyInsets
            // later moves the controls clear of them.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setStatusBarColor(Color.TRANSPARENT);
            decorView.setSystemUiVisibility(uiOptions);
            // The light-status-bar flag is ORed onto the current flags so the layout flags set
            // just above are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

        requestPermissions();

        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        ScreenStateMonitor.getInstance().register();
    }

    public final void requestPermissions() {
        // Photo mode asks for 2 permissions (photo storage and camera); video mode asks for 3
        // (video storage, camera and microphone).
        String[] permissions = new String[isShot ? 2 : 3];
        permissions[0] = isShot ? PermissionGroups.photoPermission() : PermissionGroups.videoPermission();
        permissions[1] = Manifest.permission.CAMERA;
        if (!isShot) {
            permissions[2] = Manifest.permission.RECORD_AUDIO;
        }
        // A refusal finishes without calling setResult, so the caller receives RESULT_CANCELED.
        PermissionRequester.request(activity, permissions, new PermissionRequester.Callback() {
            @Override
            public void onResult(boolean isGranted) {
                if (isGranted) {
                    initViews();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * When this is true, onPhotoCaptured rescales the bitmap with its width and height swapped
     * before encoding it.
     */
    public abstract boolean isLandscape();

    /**
     * Lock the orientation.
     */
    @Override
    public boolean isOrientationLocked() {
        return true;
    }

    /**
     * This runs only from the permission callback, so every view field stays null until permission
     * is granted; the null checks in setBeautyEnabled, finishRecordingState and onDestroy cover
     * that gap.
     */
    public final void initViews() {
        setContentView(R.layout.activity_record);
        previewView = (StreamLiveCameraView) findViewById(R.id.previewView);

        controlsFrame = (ViewGroup) findViewById(R.id.controlsFrame);
        videoContainer = findViewById(R.id.fl_video);
        videoIcon = (ImageView) findViewById(R.id.iv_video);
        facingContainer = findViewById(R.id.fl_facing);
        facingIcon = (ImageView) findViewById(R.id.iv_facing);

        cancelContainer = findViewById(R.id.fl_cancel);

        beautyContainer = findViewById(R.id.fl_beauty);
        beautyIcon = (ImageView) findViewById(R.id.iv_beauty);

        setIconRes(facingIcon, R.drawable.ic_video_record_reverse);

        durationText = (TextView) findViewById(R.id.recordDuration);
        // The default text stays until durationUpdater first runs.
        durationText.setText(getString(com.melsanor.i18n.R.string.mcam_defaultDuration));
        if (isShot) {
            durationText.setVisibility(View.GONE);
        }

        videoContainer.setOnClickListener(this);
        facingContainer.setOnClickListener(this);
        cancelContainer.setOnClickListener(this);
        beautyContainer.setOnClickListener(this);

        updateRecordButton();

        // Insets reported for the root frame are passed on to applyInsets.
        WindowInsetsUtil.setInsetsConsumer(findViewById(R.id.rootFrame), insets ->
                BaseRecordActivity.this.applyInsets(insets));

        startPreview();
        // The controls become visible 10 ms after the preview starts, through the view's message
        // queue.
        controlsFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                controlsFrame.setVisibility(View.VISIBLE);
            }
        }, 10);

        // Back goes through finishIfIdle, so it is ignored while recording.
        onKeyBack(new BaseActivity.OnBackListener() {
            @Override
            public void onBack() {
                finishIfIdle();
            }
        });
    }


    /**
     * Each branch acts only when ClickThrottle.isClickAllowed(this, 1000) returns true.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fl_facing) {
            if (ClickThrottle.isClickAllowed(this, 1000)) {
                previewView.w();
            }

        } else if (id == R.id.fl_video) {
            if (ClickThrottle.isClickAllowed(this, 1000)) {
                if (isShot) {
                    previewView.x(this);
                } else {
                    if (isRecording) {
                        // This must come before returnResult, because finishRecordingState may
                        // replace outputPath and the replaced value is the one returned.
                        finishRecordingState();
                        isRecording = false;
                        returnResult(outputPath);
                    } else {
                        // The cancel and facing buttons are hidden for the rest of the screen's
                        // life; the next record tap finishes the activity.
                        isRecording = startRecording();
                        cancelContainer.setVisibility(View.INVISIBLE);
                        facingContainer.setVisibility(View.INVISIBLE);
                    }
                    updateRecordButton();
                }
            }
        } else if (id == R.id.fl_cancel) {
            if (ClickThrottle.isClickAllowed(this, 1000)) {
                finishIfIdle();
            }
        } else if (id == R.id.fl_beauty) {
            if (ClickThrottle.isClickAllowed(this, 1000)) {
                setBeautyEnabled(!beautyEnabled);
            }
        }
    }

    public final void startPreview() {
        CameraConfig cameraConfig = new CameraConfig();
        cameraConfig.cameraId = 0;
        previewView.m(this, cameraConfig, null, false);
        // Without addBeautyFilter, setBeautyEnabled is not called here, so beautyEnabled stays
        // false and the beauty container is not made visible.
        if (addBeautyFilter) {
            setBeautyEnabled(true);
        }
    }

    /**
     * 设置全面屏底部的适配
     */
    public final void applyInsets(Insets navigationBars) {
        // Each view is adjusted only when its layout params are MarginLayoutParams; otherwise it
        // is left as it is. For example, with a 48 px bottom inset and an 8 px spacing_tiny, the
        // controls frame gets a 56 px bottom margin.
        ViewGroup.LayoutParams layoutParams = controlsFrame.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.leftMargin = navigationBars.left;
            marginLayoutParams.rightMargin = navigationBars.right;
            marginLayoutParams.bottomMargin = getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_tiny) + navigationBars.bottom;
            // The changed params are set back on the view so it is laid out again.
            controlsFrame.setLayoutParams(layoutParams);
        }

        layoutParams = beautyContainer.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.leftMargin = navigationBars.left;
            marginLayoutParams.rightMargin = navigationBars.right;
            // The beauty button sits below the top inset, with side margins matching the bar
            // insets.
            marginLayoutParams.topMargin = navigationBars.top;
            beautyContainer.setLayoutParams(layoutParams);
        }

        layoutParams = durationText.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // Only the top margin of the duration text moves, to the top inset plus spacing_small;
            // its side margins are untouched.
            marginLayoutParams.topMargin = navigationBars.top + getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_small);
            durationText.setLayoutParams(layoutParams);
        }
    }

    public final void setBeautyEnabled(boolean isEnabled) {
        // Before initViews this returns without recording the state, so beautyEnabled stays
        // unchanged.
        if (null == beautyIcon || null == previewView) {
            return;
        }

        beautyEnabled = isEnabled;
        beautyContainer.setVisibility(View.VISIBLE);
        if (isEnabled) {
            setIconRes(beautyIcon, R.drawable.ic_beauty_on);
        } else {
            setIconRes(beautyIcon, R.drawable.ic_beauty_off);
        }

        if (isEnabled) {
            // Each time the filter is enabled, a new FilterGroup holding one wrapped BeautyFilter
            // replaces the preview's filter; disabling passes null.
            LinkedList filters = new LinkedList();
            BeautyFilter beautyFilter = new BeautyFilter();
            filters.add(new BeautyFilterWrapper(beautyFilter));
            previewView.setHardVideoFilter(new FilterGroup(filters));
        } else {
            previewView.setHardVideoFilter(null);
        }
    }

    public final void setIconRes(@NonNull ImageView imageView, @DrawableRes int resId) {
        imageView.setImageResource(resId);
    }


    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // The defaults are beauty on, orientation 0 (auto) and video mode, so an intent without
        // these extras opens an auto-orientation video recorder.
        addBeautyFilter = intent.getBooleanExtra("addBeautyFilter", true);
        outputPath = intent.getStringExtra("outputPath");
        orientation = intent.getIntExtra("orientation", 0);
        isShot = intent.getBooleanExtra("shot", false);

        // A missing or empty path is replaced by a new video path or image path from
        // MediaPathUtils, depending on the mode.
        if (TextUtils.isEmpty(outputPath)) {
            outputPath = !isShot ? MediaPathUtils.newVideoFilePath(this) :
                    MediaPathUtils.newImageFilePath(this);
        }
    }

    // Duration timer callback
    public final Runnable durationUpdater = new Runnable() {
        @Override
        public void run() {
            // Each run shows the time elapsed since recordStartTime, for example 65000 ms after
            // start, and runs again after 1000 ms while both the text and the handler are
            // non-null.
            if (durationText != null) {
                durationText.setText(TimeFormat.formatMinutesSeconds(System.currentTimeMillis() - recordStartTime));
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            }
        }

    };

    /**
     * Locks the screen orientation, starts recording and the duration timer.
     *
     * @return always true.
     */
    public final boolean startRecording() {
        // Lock the orientation while recording
        if (orientation == 0) {
            // Orientation 0 locks to the rotation the screen has at this moment.
            setRequestedOrientation(OrientationLock.INSTANCE.getRotationOrientation(this));
        } else {
            if (orientation == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                // Any value other than 0 or 1, including the 2 sent for RecordVerticalActivity,
                // locks the screen to portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        previewView.t(false, success -> {
        });

        // The start time is taken after t is called, so the first update shows about zero.
        recordStartTime = System.currentTimeMillis();

        startDurationTimer();
        return true;
    }

    /**
     * Used by back and cancel, so neither can close the screen during a recording.
     */
    private void finishIfIdle() {
        if (isRecording) {
            return;
        }
        finish();
    }

    public final void finishRecordingState() {
        // outputPath is replaced by v's return value only when the preview exists and o returns
        // true; the timer is stopped in every case.
        if (null != previewView && previewView.o()) {
            outputPath = previewView.v();
        }
        stopDurationTimer();
    }

    /**
     * Starts updating the duration text every second.
     */
    public final void startDurationTimer() {
        if (handler == null) {
            handler = new Handler();
        } else {
            // Any pending update is removed first, so only one chain of durationUpdater runs at a
            // time.
            handler.removeCallbacks(durationUpdater);
        }
        handler.post(durationUpdater);
    }


    public final void stopDurationTimer() {
        if (handler != null) {
            handler.removeCallbacks(durationUpdater);
            // Setting this to null also stops a durationUpdater run that is in progress from
            // posting itself again.
            handler = null;
        }
    }

    public final void updateRecordButton() {
        // Photo mode always shows the photograph icon; video mode shows the stop icon while
        // recording and the start icon otherwise.
        int resId = (isShot) ? R.drawable.ic_photograph : (isRecording ? R.drawable.ic_video_record_stop : R.drawable.ic_video_record_start);
        setIconRes(videoIcon, resId);
    }

    @Override
    public void onStop() {
        // Runs on every stop, recording or not; isRecording itself is not changed here.
        finishRecordingState();
        LanguageUtil.setDefaultLocale(activity);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        stopDurationTimer();

        if (null != previewView) {
            // k is called only when initViews has created the preview.
            previewView.k();
        }

        LanguageUtil.setDefaultLocale(activity);
        ScreenStateMonitor.getInstance().unregister();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onScreenStatusChangeListener(ScreenStateEvent screenStateEvent) {
        // State 2 calls p and state 3 calls j on the preview; other states are ignored, as are all
        // events before the preview exists.
        int status = screenStateEvent.state;
        switch (status) {
            case 2:
                if (null != previewView) {
                    previewView.p();
                }
                break;
            case 3:
                if (null != previewView) {
                    previewView.j();
                }
                break;
            default:
        }
    }


    @Override
    public void onPhotoCaptured(Bitmap bitmap) {
        // A null bitmap is ignored and the screen stays open.
        if (bitmap != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                if (isLandscape()) {
                    // scaleBitmap receives the height and then the width, so a bitmap 1920 wide
                    // and 1080 high is passed 1080 and then 1920. In both cases, the JPEG is
                    // encoded at quality 100 into memory first.
                    ImageUtil2.scaleBitmap(bitmap, bitmap.getHeight(), bitmap.getWidth()).compress(
                            Bitmap.CompressFormat.JPEG, 100, bos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                }

                // The name is "IMG_" plus a timestamp, with ".jpg" added only when
                // TeacherUtil.canWritePhoto() returns true.
                String photoName = "IMG_" + TimeFormat.formatFileTimestamp(System.currentTimeMillis()) +
                        (TeacherUtil.canWritePhoto() ? ".jpg" : "");
                String storePath = Environment.DIRECTORY_PICTURES +
                        File.separator + "ExampleApp";
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, photoName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, storePath);

                ContentResolver resolver = getContentResolver();
                // If insert returns null, nothing is written, no result is set and the activity
                // stays open.
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream os = resolver.openOutputStream(uri)) {
                        os.write(bos.toByteArray());
                        os.flush();
                    }
                    bos.close();

                    // The media store may change the display name, so the stored name is read back.
                    String savedName = photoName;
                    try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DISPLAY_NAME}, null, null, null)) {
                        if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                            savedName = cursor.getString(0);
                        }
                    }

                    // The absolute path is rebuilt from the external storage root, the relative
                    // Pictures path and the name read back from the media store.
                    String imagePath = new File(Environment.getExternalStorageDirectory(), storePath + File.separator + savedName).getAbsolutePath();

                    MiscUtil.scanMediaFile(this, imagePath);
                    Intent returnIntent = new Intent();
                    // Photos return their path in this extra; videos return it as the intent's
                    // data Uri in returnResult.
                    returnIntent.putExtra("SYSTEM_CAMERA_IMAGE", imagePath);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns the result back to the calling activity and scans the output file
     * into the media store before finishing.
     *
     * @param path path of the output file.
     */
    public final void returnResult(String path) {
        // The result reuses the launching intent, with the data set to Uri.parse(path); a null
        // path sets no result.
        if (path != null) {
            setResult(Activity.RESULT_OK, getIntent().setData(Uri.parse(path)));
        }

        if (isShot) {
            MiscUtil.scanMediaFile(this, path);
            finish();
        } else {
            // In video mode, a progress bar is shown and, after 800 ms, the file is scanned and
            // the screen finishes.
            showProgressBar();
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgressBar();
                    MiscUtil.scanFile(activity, path);
                    finish();
                }
            }, 800);
        }
    }

}
