/*
 * Turns video parameters into the Observable from AuthUrlResolver.resolveAuthFile by filling a
 * UrlBuilder with channel "Video" and token "LocalAuth". VideoUrlParams offers three factories
 * that differ in how much they set: an id alone, identity fields without media details, or
 * everything. That choice decides which ResourceItem2 form the builder produces.
 */
package com.melsanor.business.source.auth;

import androidx.arch.core.util.Function;

import app.resource2.PendingUploadItem;
import authurl.AuthUrlResolver;
import io.reactivex.rxjava3.core.Observable;

/**
 * Uses androidx's Function rather than RxJava's, so apply is invoked directly and returns the
 * resolver's Observable.
 */
public class VideoUrlTransformer implements Function<VideoUrlTransformer.VideoUrlParams, Observable> {

    @Override
    public Observable apply(VideoUrlParams params) {
        return buildRequest(params);
    }

    private Observable buildRequest(VideoUrlParams params) {
        UrlBuilder builder = new UrlBuilder();
        // fileId is mapped to appId; region is read from the inherited field, which none of these
        // constructors set.
        builder.setUserId(params.userId).setAppId(params.fileId).setBizType(params.bizType)
            .setMediaType(params.mediaType).setQuality(params.quality).setRegion(params.region)
            .setSceneCode(params.sceneCode).setChannel("Video")
            .setToken("LocalAuth");

        return AuthUrlResolver.resolveAuthFile(builder);
    }

    public static class VideoUrlParams extends PendingUploadItem {

        /**
         * Sets only fileId; every other field keeps what PendingUploadItem gives it.
         */
        public VideoUrlParams(String fileId) {
            this.fileId = fileId;
        }

        public VideoUrlParams(
            String userId,
            String bizType,
            String sceneCode,
            String filePath,
            int quality,
            String fileId
        ) {
            this.userId = userId;
            this.bizType = bizType;
            this.fileId = fileId;
            // filePath is stored as mediaType, matching how PicUrlParams carries it.
            this.mediaType = filePath;
            this.quality = quality;
            this.sceneCode = sceneCode;
        }

        public static VideoUrlParams fromId(String fileId) {
            return new VideoUrlParams(fileId);
        }

        /**
         * Passes a null path and quality 0, so UrlBuilder.build takes the form without media type
         * and quality.
         */
        public static VideoUrlParams create(String name, String bizType, String type, String intro) {
            return new VideoUrlParams(name, bizType, type, null, 0, intro);
        }

        /**
         * Carries path and quality through, but a quality of 0 still drops both in
         * UrlBuilder.build.
         */
        public static VideoUrlParams createFull(
            String name,
            String bizType,
            String type,
            String filePath,
            int quality,
            String intro
        ) {
            return new VideoUrlParams(name, bizType, type, filePath, quality, intro);
        }
    }
}
