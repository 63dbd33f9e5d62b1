/*
 * Maps picture URL parameters into a download-auth request and returns that request as an
 * Observable.
 */
package app.localauth;

import com.melsanor.business.source.auth.PicUrlTransformer;
import com.melsanor.business.source.auth.PicUrlTransformer.PicUrlParams;

import authurl.AuthUrlResolver;
import io.reactivex.rxjava3.core.Observable;

/**
 * 媒体资源的鉴权查询
 */

public class LocalAuthRequestMapper extends PicUrlTransformer {
    @Override
    public Observable transform(PicUrlParams picUrlParams) {
        return buildRequest(picUrlParams);
    }

    /**
     * Delegates to transform, so both entry points build the same request.
     */
    @Override
    public Observable apply(PicUrlParams picUrlParams) {
        return transform(picUrlParams);
    }

    /**
     * Copies each picture parameter into the builder, fixing the channel as "Pic" and the token as
     * "LocalAuth". The cast is needed because build() is declared in the base builder.
     */
    public final Observable buildRequest(PicUrlParams picUrlParams) {
        return AuthUrlResolver.resolveDownload(
                (AuthParamsBean) new LocalAuthParamsBuilder()
                        .setHomeworkId(picUrlParams.homeworkId)
                        .setUserId(picUrlParams.userId)
                        .setAppId(picUrlParams.appId)
                        .setBizType(picUrlParams.bizType)
                        .setMediaType(picUrlParams.mediaType)
                        .setQuality(picUrlParams.quality)
                        .setRegion(picUrlParams.region)
                        .setSceneCode(picUrlParams.sceneCode)
                        .setChannel("Pic")
                        .setToken("LocalAuth")
                        .build()
        );
    }
}
