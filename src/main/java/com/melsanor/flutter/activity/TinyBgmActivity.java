/*
 * Mixes an optional background track into a recorded micro-course's audio and produces the final
 * MP3. The course comes from the intent. initData converts the course's audio to a fresh WAV, and
 * PrepareCallback and PrepareRunnable then mount a Flutter fragment that calls saveMicroCourse.
 * Saving mixes into that WAV (MixCallback, MixRunnable) and converts the result to MP3
 * (ConvertCallback), after which SaveRunnable stores the path and navigates on. Each asynchronous
 * result is posted to the activity's handler, and the static accessors give those helper classes
 * access to this activity's fields.
 */
package com.melsanor.flutter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.library.base.BaseActivity;
import com.library.util.AppInfo;
import com.melsanor.R;
import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.business.common.flutter.bean.callback.TinyPlayerCallback;
import com.melsanor.business.common.flutter.bean.tiny.TinyBgmBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyBgmModeBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyCourseImageUrlBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyRecordActionBean;
import com.melsanor.componentservice.media.bean.AudioMixParamBean;
import com.melsanor.componentservice.media.bean.ConvertedParamBean;
import com.melsanor.dao.TinyCourse;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.model.TinyRecordAction;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.FileUtil;

import app.event.EmptyRecordU;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.dialog3.DialogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mediautil.AudioHelper;

public class TinyBgmActivity extends BaseActivity implements TinyPlayerCallback {

    /**
     * Set in initData. newWavPath and newMp3Path build names under wavDir and mp3Dir, so they are
     * only valid after initData.
     */
    public String wavDir;

    public String mp3Dir;

    public AudioCreateIntentBundle intentBundle;

    /**
     * Set by onIntentEvent and read by initData, so onIntentEvent must have supplied it before
     * initData runs.
     */
    public TinyCourse course;

    /**
     * The WAV produced from the course's audio in initData. Every mix uses it, and so does the
     * conversion used when no background track is chosen.
     */
    public String originalAudioPath;

    /**
     * Null until PrepareRunnable creates it, which is why the lifecycle methods check it first.
     */
    public FlutterTinyAudioServiceImpl flutterService;

    // Static accessors used by the audio conversion callbacks
    public static BaseActivity getRootActivity(TinyBgmActivity activity) {
        return activity.activity;
    }

    public static AudioCreateIntentBundle getIntentBundle(TinyBgmActivity activity) {
        return activity.intentBundle;
    }

    public static FlutterTinyAudioServiceImpl getFlutterService(TinyBgmActivity activity) {
        return activity.flutterService;
    }

    public static String getOriginalAudioPath(TinyBgmActivity activity) {
        return activity.originalAudioPath;
    }

    public static TinyCourse getCourse(TinyBgmActivity activity) {
        return activity.course;
    }

    public static void setFlutterService(TinyBgmActivity activity, FlutterTinyAudioServiceImpl service) {
        activity.flutterService = service;
    }

    /**
     * Lets MixRunnable start a conversion with either the mixed path or the original path.
     */
    public static void runConvertToMp3(TinyBgmActivity activity, String inputPath, boolean deleteInput) {
        activity.convertToMp3(inputPath, deleteInput);
    }

    public static BaseActivity getImageContext(TinyBgmActivity activity) {
        return activity.activity;
    }

    public static BaseActivity getServiceContext(TinyBgmActivity activity) {
        return activity.activity;
    }

    /**
     * Each call returns a new name based on System.currentTimeMillis(). Two calls in the same
     * millisecond would return the same path.
     */
    public final String newMp3Path() {
        return mp3Dir + File.separator + "audio_" + System.currentTimeMillis() + ".mp3";
    }

    public final String newWavPath() {
        return wavDir + File.separator + "audio_" + System.currentTimeMillis() + ".wav";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flutter);
        // Paired with the unregister in onDestroy. While registered, an EmptyRecordU event closes
        // the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        super.initData();
        wavDir = FileUtil.getWavDir(this);
        mp3Dir = FileUtil.getMp3Dir(this);

        final List<TinyCourseImageUrlBean> imageBeans = new ArrayList<>();
        final List<TinyRecordActionBean> actionBeans = new ArrayList<>();

        final List<TinyCourseImageUrl> tinyImgUrls = course.tinyImgUrls;
        final List<TinyRecordAction> actions = course.actions;

        // The WAV target is fixed here, before the asynchronous conversion starts, so
        // PrepareRunnable and later mixes all use this same path.
        originalAudioPath = newWavPath();

        PrepareCallback callback = new PrepareCallback(
                this,
                tinyImgUrls,
                imageBeans,
                actions,
                actionBeans
        );

        // The conversion runs asynchronously. The Flutter fragment appears only after
        // PrepareCallback's result reaches the handler.
        AudioHelper.pcmToWav(course.spareAudioUrl, originalAudioPath, new ConvertedParamBean(), callback);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void onStop() {
        if (flutterService != null) {
            flutterService.stopPlayback();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        if (flutterService != null) {
            flutterService.resumePlayback();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (flutterService != null) {
            flutterService.clearListeners();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // A missing bundle or course finishes the screen. An empty spareAudioUrl also finishes it,
        // even though course is already assigned, because initData converts from that path.
        intentBundle = intent.getParcelableExtra("bundle");
        if (intentBundle != null) {
            if (intentBundle.tinyCourse != null) {
                course = intentBundle.tinyCourse;
                if (TextUtils.isEmpty(course.spareAudioUrl)) {
                    finish();
                }
                return;
            }
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyRecordU event) {
        finish();
    }

    @Override
    public void saveMicroCourse(TinyBgmBean bgm) {
        UMULog.d("FlutterTinyBgmActivity", "saveMicroCourse");

        if (bgm == null) {
            return;
        }

        AudioMixParamBean mixParam = new AudioMixParamBean();
        // Start and fade times arrive in milliseconds and are divided by 1000 to get seconds.
        // Volume 0 to 100 becomes a rate, for example 80 gives 0.8.
        mixParam.startSec = bgm.start / 1000;
        mixParam.volumeRate = bgm.volume / 100F;
        TinyBgmModeBean playMode = bgm.playMode;
        if (playMode != null) {
            // Flags arrive as integers, and only the value 1 turns a feature on. Without playMode,
            // the fade and loop settings keep the bean's defaults.
            mixParam.fadeIn = playMode.fadeIn == 1;
            mixParam.fadeInSec = playMode.fadeInTime / 1000;
            mixParam.fadeOut = playMode.fadeOut == 1;
            mixParam.fadeOutSec = playMode.fadeOutTime / 1000;
            mixParam.startSec = bgm.start / 1000;
            mixParam.loop = playMode.loop == 1;
        }


        // In debug builds, the paths and mix parameters are shown in a dialog, and mixing starts
        // only from the second button's listener. In other builds, mixing starts immediately.
        if (AppInfo.isDebug()) {

            String str = new StringBuilder()
                    .append("原音=" + originalAudioPath)
                    .append("\n\n")
                    .append("背景音=")
                    .append(TextUtils.isEmpty(bgm.path) ? "空" : bgm.path)
                    .append("\n\n")
                    .append(mixParam.toString())
                    .toString();

            DialogHelper.showTwoButtonDialog(
                    activity,
                    "Data",
                    str,
                    getString(com.melsanor.i18n.R.string.Cancel),
                    getString(com.melsanor.i18n.R.string.OK),
                    null,
                    (dialog, which) -> onMixConfirmed(bgm, mixParam, dialog, which)
            );
            return;
        }

        mixAudio(originalAudioPath, bgm.path, mixParam);
    }

    /**
     * dialog and which are ignored. The mix uses the current originalAudioPath and the background
     * path of the confirmed bean.
     */
    public final void onMixConfirmed(final TinyBgmBean bgm, final AudioMixParamBean mixParam, DialogInterface dialog, int which) {
        mixAudio(originalAudioPath, bgm.path, mixParam);
    }

    public final void mixAudio(String originalPath, String bgm, final AudioMixParamBean mixParam) {
        // With an empty original path nothing happens, and the progress bar is not shown.
        if (!TextUtils.isEmpty(originalPath)) {
            showProgressBar();

            // With no background track, the original WAV is converted straight to MP3 and kept,
            // because deleteInput is false.
            if (TextUtils.isEmpty(bgm)) {
                convertToMp3(originalPath, false);
                return;
            }

            // A null parameter bean is replaced with a default AudioMixParamBean.
            AudioMixParamBean param = mixParam;
            if (param == null) {
                param = new AudioMixParamBean();
            }

            // The mix writes to a fresh WAV. MixRunnable then converts it, and ConvertCallback
            // deletes it after a successful conversion outside debug builds.
            String mixedPath = newWavPath();

            AudioHelper.mixAudio(bgm, originalPath, mixedPath, param,
                    new MixCallback(
                            this,
                            mixedPath,
                            originalPath
                    )
            );
        }
    }

     /**
      * The conversion writes to a new MP3 path. On code 0, SaveRunnable stores that path and hides
      * the progress bar.
      */
     public final void convertToMp3(final String inputPath, final boolean deleteInput) {
        String mp3PathTmp = newMp3Path();

        ConvertedParamBean param = new ConvertedParamBean();

        AudioHelper.convertToMp3(inputPath, mp3PathTmp, param,
                new ConvertCallback(
                        this,
                        deleteInput,
                        inputPath,
                        mp3PathTmp
                )
        );
    }

    /**
     * These TinyPlayerCallback methods are left empty here. getRealNetUrl returns null for every
     * input.
     */
    @Override
    public void goPhotoBrowseActivity(Context context, ArrayList<String> imageUrlDatas, int selectedPosition) {
    }

    @Override
    public void goSessionCreateAudioPhotoEditActivity(Activity activity) {
    }

    @Override
    public String getRealNetUrl(String userType, int type) {
        return null;
    }

}
