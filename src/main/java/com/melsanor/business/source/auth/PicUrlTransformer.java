/*
 * Turns picture parameters into the Observable from AuthUrlResolver.resolveAuthFile. It copies the
 * params into a UrlBuilder tagged with channel "Pic" and token "LocalAuth". Implementing RxJava's
 * Function lets it be passed straight into operators that map params to a request.
 */
package com.melsanor.business.source.auth;

import app.resource2.PendingUploadItem;
import authurl.AuthUrlResolver;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

public class PicUrlTransformer implements Function<PicUrlTransformer.PicUrlParams, Observable> {

    @Override
    public Observable apply(PicUrlParams o) {
        return transform(o);
    }

    /**
     * apply and transform both delegate here, so either entry point yields the same Observable.
     */
    public Observable transform(PicUrlParams params) {
        return buildRequest(params);
    }

    private Observable buildRequest(PicUrlParams params) {
        UrlBuilder builder = new UrlBuilder();
        // fileId is mapped to the builder's appId; region comes from the inherited field, which
        // the PicUrlParams constructor does not set.
        builder.setUserId(params.userId).setAppId(params.fileId).setBizType(params.bizType)
            .setMediaType(params.mediaType).setQuality(params.quality).setRegion(params.region)
            .setSceneCode(params.sceneCode).setChannel("Pic")
            .setToken("LocalAuth");

        return AuthUrlResolver.resolveAuthFile(builder);
    }

    public static class PicUrlParams extends PendingUploadItem {

        /**
         * filePath is stored as mediaType, so a null path or zero quality makes UrlBuilder.build
         * choose the form without media type and quality.
         */
        public PicUrlParams(String userId, String bizType, String sceneCode, String filePath, int quality, String fileId) {
            this.userId = userId;
            this.bizType = bizType;
            this.fileId = fileId;
            this.mediaType = filePath;
            this.quality = quality;
            this.sceneCode = sceneCode;
        }

        /**
         * Positional mapping: name becomes userId, type becomes sceneCode and intro becomes
         * fileId.
         */
        public static PicUrlParams create(String name, String bizType, String type, String filePath, int quality, String intro) {
            return new PicUrlParams(name, bizType, type, filePath, quality, intro);
        }
    }
}
