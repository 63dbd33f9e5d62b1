/*
 * Turns a resource item into an image address. Items whose coverUrl is exactly LocalAuth are
 * resolved through an AuthSource handler chosen from their fields, and every other item yields its
 * filePath unchanged.
 */
package app.auth.picture;

import android.text.TextUtils;

import app.authsource.AuthSource;
import app.resource2.ResourceItem2;
import app.url.RouteUrlHandler;
import app.url.WebUrlHandler;

import com.melsanor.business.source.auth.Transformer2;
import com.melsanor.support.log.UMULog;

public class PicAuthRule implements Transformer2 {

    @Override
    public Object transform(Object o) {
        // The cast throws ClassCastException for anything other than a ResourceItem2.
        return resolveAuthParams((ResourceItem2) o);
    }

    public String resolveAuthParams(ResourceItem2 resourceItem) {
        if ("LocalAuth".equals(resourceItem.coverUrl)) {
            UMULog.d("PicRuleFactory", "authParamsBean.id： " + resourceItem.resourceId + "authParamsBean.type： " + resourceItem.duration);
            UMULog.d("PicRuleFactory", "authParamsBean.sourceId： " + resourceItem.type + "authParamsBean.sourceType： " + resourceItem.duration);
            AuthSource authSource = null;
            // A non-empty title and resourceId pick RouteUrlHandler; failing that, a non-empty
            // type, non-zero duration and empty title pick WebUrlHandler.
            if (!TextUtils.isEmpty(resourceItem.title) &&
                    !TextUtils.isEmpty(resourceItem.resourceId)) {
                authSource = new RouteUrlHandler(resourceItem);
            } else if (!TextUtils.isEmpty(resourceItem.type) && resourceItem.duration != 0 && TextUtils.isEmpty(resourceItem.title)) {
                authSource = new WebUrlHandler(resourceItem);
            }

            // When no handler matched, the item falls back to its filePath.
            if (authSource == null) {
                return resourceItem.filePath;
            } else {
                return authSource.resolve();
            }
        } else {
            return resourceItem.filePath;
        }
    }
}
