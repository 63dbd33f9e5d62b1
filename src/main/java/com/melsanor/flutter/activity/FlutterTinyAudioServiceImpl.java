/*
 * Mini-course player service for the background-music step. The static factory packs course
 * images, actions, audio, subtitles and mic layouts into a TinyPlayBean stored in a Bundle under
 * "tinyPlayBean" and set as the instance's arguments. Afterwards, the Flutter request
 * "saveMicroCourseWithMixBgm" is turned into a TinyBgmBean and passed to the inherited player
 * callback.
 */
package com.melsanor.flutter.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melsanor.business.common.flutter.bean.ImageListBean;
import com.melsanor.business.common.flutter.bean.callback.TinyPlayerCallback;
import com.melsanor.business.common.flutter.bean.tiny.TinyBgmBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyCourseImageUrlBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyPathBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyPhotoBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyPlayAudioBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyPlayBean;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.view.player.FlutterTinyPlayerServiceImpl;

import java.util.List;

import app.flutter4.ResultReplier;

public class FlutterTinyAudioServiceImpl extends FlutterTinyPlayerServiceImpl {


    /**
     * Each input is wrapped in its own bean and attached to one TinyPlayBean, so callers must
     * supply everything up front; nothing can be added after setArguments.
     */
    public static FlutterTinyAudioServiceImpl create(
            Activity context, boolean enableImageEdit, List<TinyCourseImageUrlBean> imageList
            , List tinyActions
            , String subtitles, String micLayouts, String audioUrl, int duration
    ) {
        Bundle bundle = new Bundle();
        TinyPlayBean tinyPlayBean = new TinyPlayBean();
        tinyPlayBean.enableImageEdit = enableImageEdit;
        tinyPlayBean.tinyActions = tinyActions;

        TinyPhotoBean tinyPhotoBean = new TinyPhotoBean();
        tinyPhotoBean.imageListBean = new ImageListBean();
        // A null image list leaves an empty ImageListBean rather than a null one. Each image is
        // converted with the given context.
        if (imageList != null) {
            for (TinyCourseImageUrlBean tinyCourseImageBean : imageList) {
                tinyPhotoBean.imageListBean.add(tinyCourseImageBean.toImageBean(context));
            }
        }
        tinyPlayBean.tinyPhotoBean = tinyPhotoBean;

        TinyPlayAudioBean tinyAudioBean = new TinyPlayAudioBean();
        tinyAudioBean.duration = duration;
        // Values starting with "http", which also covers "https", are stored as a remote url;
        // anything else, including null, is stored as a local path.
        if (audioUrl != null && audioUrl.startsWith("http")) {
            tinyAudioBean.url = audioUrl;
        } else {
            tinyAudioBean.path = audioUrl;
        }
        tinyPlayBean.tinyAudioBean = tinyAudioBean;

        // Subtitles and mic layouts are both passed as path strings, each in its own TinyPathBean.
        TinyPathBean tinyTextBean = new TinyPathBean();
        tinyTextBean.path = subtitles;
        tinyPlayBean.tinyTextBean = tinyTextBean;

        TinyPathBean tinySegmentBean = new TinyPathBean();
        tinySegmentBean.path = micLayouts;
        tinyPlayBean.tinySegmentBean = tinySegmentBean;

        bundle.putParcelable("tinyPlayBean", tinyPlayBean);

        FlutterTinyAudioServiceImpl impl = new FlutterTinyAudioServiceImpl();
        impl.setArguments(bundle);
        return impl;
    }


    @Override
    public boolean dispatch(RequestData request, ResultReplier replier) {
        if (super.dispatch(request, replier)) return true;

        switch (request.method) {

            case "saveMicroCourseWithMixBgm":
                // The request arguments are parsed into a TinyBgmBean before the callback is
                // checked.
                TinyBgmBean bean = new TinyBgmBean().parsingMap(request.args);
                TinyPlayerCallback callback = this.callback;
                // Without a callback the request is still reported as handled, but nothing is
                // saved.
                if (callback != null) {
                    callback.saveMicroCourse(bean);
                }
                return true;
            default:
                return false;
        }
    }


    @Override
    public String getUrl() {
        // Uses the same Flutter route as AudioBgmActivity.
        return "umu://miniCourse/bgm";
    }
}
