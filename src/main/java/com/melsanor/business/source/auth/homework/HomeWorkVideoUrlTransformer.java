/*
 * Turns video URL parameters into an Observable that resolves a download URL through local
 * authorization. apply delegates to buildRequest, which copies the request fields into an auth
 * parameter bean and hands it to AuthUrlResolver.
 */
package com.melsanor.business.source.auth.homework;

import com.melsanor.business.source.auth.VideoUrlTransformer;

import authurl.AuthUrlResolver;
import app.localauth.AuthParamsBean;
import app.localauth.LocalAuthParamsBuilder;
import io.reactivex.rxjava3.core.Observable;

public class HomeWorkVideoUrlTransformer extends VideoUrlTransformer {

    @Override
    public Observable apply(VideoUrlParams videoUrlParams) {
        return buildRequest(videoUrlParams);
    }

    public final Observable buildRequest(VideoUrlParams videoUrlParams) {
        // Channel and token are fixed values here; every other field is copied unchanged from the
        // incoming parameters.
        AuthParamsBean authParam = (AuthParamsBean) new LocalAuthParamsBuilder()
                .setHomeworkId(videoUrlParams.homeworkId)
                .setUserId(videoUrlParams.userId)
                .setAppId(videoUrlParams.appId)
                .setBizType(videoUrlParams.bizType)
                .setMediaType(videoUrlParams.mediaType)
                .setQuality(videoUrlParams.quality)
                .setRegion(videoUrlParams.region)
                .setSceneCode(videoUrlParams.sceneCode)
                .setChannel("Video")
                .setToken("LocalAuth")
                .build();
        return AuthUrlResolver.resolveDownload(authParam);
    }
}
