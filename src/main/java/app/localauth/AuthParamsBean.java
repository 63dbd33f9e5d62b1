/*
 * Authorization parameters made up of the inherited resource fields plus a homework id.
 */
package app.localauth;

import app.resource2.ResourceItem2;

public class AuthParamsBean extends ResourceItem2 {

    public String homeworkId;

    /**
     * Variant used when there is no media type or quality.
     */
    public AuthParamsBean(String appId, String bizType, String userId, String region, String sceneCode, String homeworkId, String channel, String token) {
        super(appId, bizType, userId, region, sceneCode, channel, token);
        this.homeworkId = homeworkId;
    }

    /**
     * Variant that also carries the media type and quality.
     */
    public AuthParamsBean(String appId, String bizType, String userId, String mediaType, int quality, String region, String sceneCode, String homeworkId, String channel, String token) {
        super(appId, bizType, userId, mediaType, quality, region, sceneCode, channel, token);
        this.homeworkId = homeworkId;
    }
}
