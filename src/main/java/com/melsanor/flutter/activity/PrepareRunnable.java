/*
 * Finishes setting up the activity once the course's PCM audio has been converted to WAV. On
 * failure the activity closes. On success, the course's audio path is switched to the new WAV and
 * saved. Course images and record actions are then copied into Flutter beans, and a Flutter
 * service fragment built from them is put into the activity's layout.
 */
package com.melsanor.flutter.activity;

import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.business.common.flutter.bean.tiny.TinyCourseImageUrlBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyRecordActionBean;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.model.TinyRecordAction;

import java.io.File;

public class PrepareRunnable implements Runnable {

    private final int code;

    private final PrepareCallback callback;

    public PrepareRunnable(PrepareCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        // Any nonzero code from pcmToWav closes the screen, because every later step uses the WAV
        // path.
        if (code != 0) {
            callback.activity.finish();
            return;
        }

        // The old source file is deleted while spareAudioUrl still points to it. Only after that
        // is the field repointed to the WAV. Swapping these two lines would delete the freshly
        // converted WAV instead.
        new File(TinyBgmActivity.getCourse(callback.activity).spareAudioUrl).delete();
        TinyBgmActivity.getCourse(callback.activity).spareAudioUrl = TinyBgmActivity.getOriginalAudioPath(callback.activity);
        ElementCacheHelper.saveTinyElement(TinyBgmActivity.getCourse(callback.activity));

        // A null list is skipped, which leaves its bean list empty. The service still receives
        // both lists.
        if (callback.tinyImgUrls != null) {
            for (TinyCourseImageUrl courseImageUrl : callback.tinyImgUrls) {
                TinyCourseImageUrlBean bean = new TinyCourseImageUrlBean();
                bean.imageUrl = courseImageUrl.imageUrl;
                bean.thumbnail = courseImageUrl.thumbnail;
                bean.localImgUrl = courseImageUrl.getLocalFlutterPath(TinyBgmActivity.getImageContext(callback.activity));
                callback.imageBeans.add(bean);
            }
        }

        if (callback.actions != null) {
            for (TinyRecordAction action : callback.actions) {
                TinyRecordActionBean bean = new TinyRecordActionBean();
                bean.id = action.id;
                bean.a = action.a;
                bean.t = action.t;
                bean.idx = action.idx;
                callback.actionBeans.add(bean);
            }
        }

        // The service is built from the WAV path and from the duration formatted by NumberUtil. It
        // does not use the deleted source file.
        TinyBgmActivity.setFlutterService(callback.activity, FlutterTinyAudioServiceImpl.create(
                TinyBgmActivity.getServiceContext(callback.activity),
                false,
                callback.imageBeans,
                callback.actionBeans,
                TinyBgmActivity.getCourse(callback.activity).textPath,
                TinyBgmActivity.getCourse(callback.activity).segmentPath,
                TinyBgmActivity.getOriginalAudioPath(callback.activity),
                NumberUtil.formatMediaDuration(TinyBgmActivity.getCourse(callback.activity).audioDuration)
        ));
        // The activity implements TinyPlayerCallback, so registering it lets saveMicroCourse and
        // the other callback methods reach it.
        TinyBgmActivity.getFlutterService(callback.activity).setCallback(callback.activity);
        // If the fragment commit throws, the exception is only printed and the Flutter UI is not
        // shown.
        try {
            callback.activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.flutter_fragment_layout, TinyBgmActivity.getFlutterService(callback.activity))
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
