/*
 * Turns a finished tiny-course recording from Flutter into saved course data and opens the next
 * editing screen. The constructor builds a fresh TinyRecordBean from the intent bundle's course,
 * limits and homework flag. processRecording rejects homework recordings shorter than the time
 * limit. Otherwise, on a worker thread, it writes texts and segments, copies image actions, merges
 * the recorded audio chunks into one file and measures its duration, then routes onward and caches
 * the course on the UI thread. The intent bundle's tinyCourse is the state that every step reads
 * and writes.
 */
package app.flutter3;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.library.util.FileBaseHandlerHelper;
import com.library.util.NumberUtil;
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.business.common.flutter.bean.ImageListBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyAudioBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyDataBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyPhotoBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyRecordActionBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyRecordBean;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.dao.TinyCourse;
import com.melsanor.i18n.R;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.model.TinyRecordAction;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.NavigationUtil;

import app.callback3.ObjectCallback;
import app.dialog3.DialogHelper;
import app.timeformat.LeftTimeFormat;
import ui.progress.ProgressIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TinyRecordManager {
    public final Activity activity;
    public AudioCreateIntentBundle intentBundle;
    public TinyRecordBean recordBean;
    public TinyCourse course;
    public LimitParameterBean limitParameter;
    public static TinyDataBean tinyData;


    /**
     * intentBundle must be non-null, since it is read before initRecordBean runs. The recordBean
     * argument is always replaced by a new bean, and the course argument by the bundle's course.
     */
    public TinyRecordManager(Activity activity, TinyRecordBean recordBean, AudioCreateIntentBundle intentBundle, TinyCourse course) {
        this.activity = activity;
        this.recordBean = recordBean;
        this.intentBundle = intentBundle;
        this.course = course;
        this.limitParameter = intentBundle.limitParameterBean;
        initRecordBean();
    }

    public static Activity getActivity(TinyRecordManager tinyRecordManager) {
        return tinyRecordManager.activity;
    }

    public static AudioCreateIntentBundle getIntentBundle(TinyRecordManager tinyRecordManager) {
        return tinyRecordManager.intentBundle;
    }

    /**
     * Static wrapper that the worker thread in processRecording uses to delete the previous merged
     * audio.
     */
    public static void clearSpareAudio(TinyRecordManager tinyRecordManager) {
        tinyRecordManager.deleteSpareAudio();
    }

    /**
     * Deletes the file at the course's spareAudioUrl, if any, and clears the field. The next
     * processRecording therefore merges fresh audio instead of reusing an old file.
     */
    public final void deleteSpareAudio() {
        if (!TextUtils.isEmpty(intentBundle.tinyCourse.spareAudioUrl)) {
            File file = new File(intentBundle.tinyCourse.spareAudioUrl);
            if (file.exists()) {
                file.delete();
            }
            intentBundle.tinyCourse.spareAudioUrl = null;
        }
    }

    public final void initRecordBean() {
        recordBean = new TinyRecordBean();

        // A missing course is created and stored back in the bundle, so later steps can write to
        // intentBundle.tinyCourse without null checks.
        if (intentBundle != null) {
            course = intentBundle.tinyCourse;
            if (course == null) {
                course = new TinyCourse();
                intentBundle.tinyCourse = course;
            }

            TinyPhotoBean photoBean = new TinyPhotoBean();
            photoBean.imageListBean = new ImageListBean();

            // Existing course images are converted into the photo bean in their stored order.
            if (course.tinyImgUrls != null) {
                for (TinyCourseImageUrl imageUrl : course.tinyImgUrls) {
                    photoBean.imageListBean.add(imageUrl.toImageBean(activity));
                }
            }

            boolean isHomework = intentBundle.isHomework;
            this.limitParameter = intentBundle.limitParameterBean;
            // The homework duration limit is the teacher's homework voice quota unless the
            // bundle's maxTimeLimit is positive: for example, maxTimeLimit 60000 gives 60000.
            // Non-homework courses ignore both and use the weike quota.
            int maxTime = TeacherUtil.getHomeworkVoiceQuotaMillis();
            if (limitParameter != null && limitParameter.maxTimeLimit > 0) {
                maxTime = NumberUtil.parseInt(limitParameter.maxTimeLimit);
            }

            TinyAudioBean tinyAudioBean = new TinyAudioBean();
            tinyAudioBean.maxTime = isHomework ? maxTime : TeacherUtil.getWeikeQuotaMillis();
            recordBean.tinyAudioBean = tinyAudioBean;
            recordBean.tinyPhotoBean = photoBean;
            recordBean.isHomework = isHomework;
        }
    }

    /**
     * Null data is ignored. Callers must supply data whose audio is set, because its duration and
     * path are read without checks.
     */
    public void processRecording(TinyDataBean data) {
        if (data == null) {
            return;
        }

        // 只有作业可以限制且开启了限制条件
        if (recordBean != null
                && recordBean.isHomework
                && limitParameter != null
                && NumberUtil.parseLong(data.audio.duration) < NumberUtil.parseLong(limitParameter.timeLimit)
        ) {
            // 获取无效录音，不保存
            DialogHelper.showMessage(
                    activity,
                    activity.getString(R.string.note),
                    activity.getString(R.string.homework_limit_feedback_tiny,
                            LeftTimeFormat.formatLeftTime(NumberUtil.parseLong(limitParameter.timeLimit))),
                    activity.getString(R.string.iknow)
            );
            // A homework recording shorter than timeLimit, for example 4000 against 5000, only
            // shows the notice and stops here. Files and course data are left untouched.
            return;
        }

        // The progress bar is hidden only at the end of the UI-thread step below.
        if (activity instanceof ProgressIndicator) {
            ((ProgressIndicator) activity).showProgressBar();
        }
        // File writes, audio merging and media preparation run off the UI thread. Only navigation
        // and caching return to it.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                intentBundle.tinyCourse.textPath = TinyFiles.saveTexts(activity, intentBundle.elementId, data);
                intentBundle.tinyCourse.segmentPath = TinyFiles.saveSegments(activity, intentBundle.elementId, data);
                // Actions are rebuilt from scratch, so actions from an earlier run of this method
                // are dropped.
                intentBundle.tinyCourse.actions = new ArrayList<>();
                if (data.imageActionBeans != null) {
                    for (TinyRecordActionBean actionBean : data.imageActionBeans) {
                        TinyRecordAction action = new TinyRecordAction();
                        action.id = actionBean.id;
                        action.a = actionBean.a;
                        action.t = actionBean.t;
                        action.idx = actionBean.idx;
                        intentBundle.tinyCourse.actions.add(action);
                    }
                }

                // Deleting the old merged file leaves spareAudioUrl empty, so the merge branch
                // below always runs.
                clearSpareAudio(TinyRecordManager.this);

                if (TextUtils.isEmpty(intentBundle.tinyCourse.spareAudioUrl)) {
                    ArrayList<String> audioFileList = new ArrayList<>();
                    // The first eight characters of the audio path are dropped to get the chunk
                    // directory. File names are appended to it directly, so the remaining path
                    // must end with a separator.
                    String url = data.audio.path.substring(8);
                    File dir = new File(url);

                    if (dir.exists() && dir.isDirectory()) {
                        // The list is backed by the directory listing's array, so sorting it
                        // reorders that array in place.
                        List<String> list = Arrays.asList(dir.list());
                        // 按文件名中两个下划线之间的序号排序
                        Collections.sort(list, new Comparator<String>() {
                            @Override
                            public int compare(String s, String s2) {
                                int first = 0;
                                int second = 0;

                                try {
                                    // For example, "a_3_x" sorts before "a_10_x", which plain
                                    // string order would reverse. A name whose number cannot be
                                    // parsed counts as 0.
                                    first = Integer.parseInt(s.substring(s.indexOf("_") + 1, s.lastIndexOf("_")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    second = Integer.parseInt(s2.substring(s2.indexOf("_") + 1, s2.lastIndexOf("_")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Only the numbers are compared, so names with the same number, or
                                // two unparsable names, stay in the unspecified order of the
                                // directory listing.
                                if (first == second) {
                                    return 0;
                                } else if (first > second) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            }
                        });


                        for (String string : list) {
                            String path = url + string;
                            File file = new File(path);
                            // Only existing regular files are merged; subdirectories are skipped.
                            if (!file.exists() || !file.isFile()) {
                                continue;
                            }
                            audioFileList.add(path);
                        }
                    }

                    // The chunks are merged into the course's record file, and that path then
                    // becomes spareAudioUrl.
                    String out = TinyFiles.recordFilePath(activity, intentBundle.elementId, false);
                    FileBaseHandlerHelper.merge(audioFileList, out);
                    intentBundle.tinyCourse.spareAudioUrl = out;
                }

                // The merged file is opened to read its real duration. If the player is null or
                // reports zero or less, the duration sent from Flutter is used instead.
                MiscUtil.prepareMediaPlayer(intentBundle.tinyCourse.spareAudioUrl, new ObjectCallback<MediaPlayer>() {
                    @Override
                    public void callback(MediaPlayer mediaPlayer) {
                        int duration = 0;
                        if (mediaPlayer != null) {
                            duration = mediaPlayer.getDuration();
                        }
                        // 只有这种情况下才用
                        if (duration <= 0) {
                            duration = data.audio.duration;
                        }
                        intentBundle.tinyCourse.audioDuration = String.valueOf(duration);

                        // Navigation and caching run on the UI thread. Homework uses
                        // routeAudioCreate with saveTinyHomework; other courses use goAudioCreate
                        // with saveTinyElement.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (intentBundle.isHomework) {
                                    NavigationUtil.routeAudioCreate(activity, intentBundle);
                                    ElementCacheHelper.saveTinyHomework(intentBundle.tinyCourse);
                                } else {
                                    NavigationUtil.goAudioCreate(activity, intentBundle);
                                    ElementCacheHelper.saveTinyElement(intentBundle.tinyCourse);
                                }

                                if (activity instanceof ProgressIndicator) {
                                    ((ProgressIndicator) activity).hideProgressBar();
                                }
                            }
                        });
                    }
                });
            }
        });
        t.start();

    }

}
