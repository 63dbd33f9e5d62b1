/*
 * Builder that adds a homework id to the shared URL builder fields and produces an AuthParamsBean.
 */
package app.localauth;

import com.melsanor.business.source.auth.UrlBuilder;

public class LocalAuthParamsBuilder extends UrlBuilder {
    public String homeworkId;

    @Override
    public AuthParamsBean build() {
        // Example: quality 0 with mediaType "video" still takes the shorter constructor, which
        // drops both media fields.
        if (mediaType == null || quality == 0) {
            return new AuthParamsBean(appId, bizType, userId, region, sceneCode, homeworkId, channel, token);
        }
        return new AuthParamsBean(appId, bizType, userId, mediaType, quality, region, sceneCode, homeworkId, channel, token);
    }

    public LocalAuthParamsBuilder setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
        return this;
    }
}
