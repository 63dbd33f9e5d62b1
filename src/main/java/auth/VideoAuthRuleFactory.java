/*
 * Turns a ResourceItem2 into a URL string. Items whose coverUrl is not "LocalAuth" return
 * filePath. Otherwise BaseUrlHandler is used when title and resourceId are both set, and
 * BaseWebUrlHandler when type is set, duration is nonzero and one of those two is empty. Any
 * remaining case falls back to filePath.
 */
package auth;

import android.text.TextUtils;

import app.handler.BaseUrlHandler;
import app.handler.BaseWebUrlHandler;

import app.resource2.ResourceItem2;
import com.melsanor.business.source.auth.Transformer2;

import com.melsanor.support.log.UMULog;

import app.authsource.AuthSource;

/**
 * Resolves a resource's source URL, through a URL handler when local auth applies.
 */
public class VideoAuthRuleFactory implements Transformer2 {

    @Override
    public Object transform(Object data) {
        // The cast is unchecked, so a non-ResourceItem2 argument throws ClassCastException.
        return resolveAuth((ResourceItem2) data);
    }

    public String resolveAuth(ResourceItem2 originObj) {
        //no auth
        if(!"LocalAuth".equals(originObj.coverUrl)) {
            return originObj.filePath;
        }

        AuthSource baseUrlHandler;

        UMULog.d("VideoRuleFactory", "authParamsBean.id： "
                + originObj.resourceId + "authParamsBean.type： " + originObj.duration);

        UMULog.d("VideoRuleFactory", "authParamsBean.sourceId： "
                + originObj.type + "authParamsBean.sourceType： " + originObj.duration);
        if (!TextUtils.isEmpty(originObj.title)
                && !TextUtils.isEmpty(originObj.resourceId)) {
            baseUrlHandler = new BaseUrlHandler(originObj);
        } else if (!TextUtils.isEmpty(originObj.type)
                && originObj.duration != 0
                && (
                TextUtils.isEmpty(originObj.title)
                        || TextUtils.isEmpty(originObj.resourceId)
        )) {
            baseUrlHandler = new BaseWebUrlHandler(originObj);
        } else {
            baseUrlHandler = null;
        }

        String url;

        // With no handler, filePath is returned even though the item asked for local auth.
        if (null == baseUrlHandler) {
            url = originObj.filePath;
        } else {
            url = baseUrlHandler.getUrl();
        }
        return url;

    }
}
