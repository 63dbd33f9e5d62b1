/*
 * Carries the course's image and action lists, plus the empty bean lists to fill, from
 * TinyBgmActivity.initData to the PCM-to-WAV result. onResult does no work of its own: it posts a
 * PrepareRunnable with the result code to the activity's handler, where the beans are built.
 */
package com.melsanor.flutter.activity;

import com.melsanor.business.common.flutter.bean.tiny.TinyCourseImageUrlBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyRecordActionBean;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.model.TinyRecordAction;

import java.util.List;

import mediautil.AudioHelper;

public class PrepareCallback implements AudioHelper.ResultCallback {

    final List<TinyCourseImageUrl> tinyImgUrls;
    /**
     * PrepareRunnable adds to this list and then passes the same instance to the Flutter service,
     * so it must accept add(). initData supplies an ArrayList.
     */
    final List<TinyCourseImageUrlBean> imageBeans;
    final List<TinyRecordAction> actions;
    final List<TinyRecordActionBean> actionBeans;
    final TinyBgmActivity activity;

    public PrepareCallback(
            TinyBgmActivity activity,
            List<TinyCourseImageUrl> tinyImgUrls,
            List<TinyCourseImageUrlBean> imageBeans,
            List<TinyRecordAction> actions,
            List<TinyRecordActionBean> actionBeans
    ) {
        this.activity = activity;
        this.tinyImgUrls = tinyImgUrls;
        this.imageBeans = imageBeans;
        this.actions = actions;
        this.actionBeans = actionBeans;
    }

    @Override
    public void onResult(int code) {
        activity.getHandler().post(
                new PrepareRunnable(
                        this,
                        code
                )
        );
    }
}
