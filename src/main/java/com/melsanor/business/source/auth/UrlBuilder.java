/*
 * Chainable setter holder for the fields that identify an authorized resource; build packs them
 * into a ResourceItem2. The transformers fill every setter and hand the builder to
 * AuthUrlResolver.
 */
package com.melsanor.business.source.auth;

import app.resource2.ResourceItem2;

public class UrlBuilder {

    public String userId;
    public String appId;

    public String bizType; //业务
    public String sceneCode; //场景
    public String region; //区域
    public String mediaType; //媒体类型
    public int quality; //质量
    /**
     * The transformers in this package set the token to "LocalAuth" and the channel to "Pic" or
     * "Video".
     */
    public String token;
    public String channel;

    public UrlBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public UrlBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public UrlBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public UrlBuilder setBizType(String bizType) {
        this.bizType = bizType;
        return this;
    }

    public UrlBuilder setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
        return this;
    }

    public UrlBuilder setRegion(String region) {
        this.region = region;
        return this;
    }

    public UrlBuilder setMediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public UrlBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public UrlBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ResourceItem2 build() {
        // A missing media type or a zero quality, which is the default when setQuality is never
        // called, selects the shorter constructor that omits both, e.g. mediaType "mp4" with
        // quality 0 drops "mp4" too.
        if (mediaType == null || quality == 0) {
            return new ResourceItem2(appId, bizType, userId, region, sceneCode, channel, token);
        }
        return new ResourceItem2(appId, bizType, userId, mediaType, quality, region, sceneCode, channel, token);
    }
}
