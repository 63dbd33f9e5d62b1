/*
 * Turns auth parameters into a playable URL. A URL is built only when coverUrl holds the
 * "LocalAuth" marker; otherwise filePath is returned unchanged.
 */
package app.localauth;

import android.text.TextUtils;

import com.melsanor.business.source.auth.Transformer2;
import com.melsanor.support.log.UMULog;

import app.authsource.AuthSource;
import app.handler.BaseWebUrlHandler;

/**
 * LocalAuth 配置的鉴权解析
 */

public class LocalAuthHandler implements Transformer2 {
    @Override
    public Object transform(Object authParams) {
        // Any argument that is not an AuthParamsBean causes a ClassCastException.
        return resolveAuth((AuthParamsBean) authParams);
    }

    public String resolveAuth(AuthParamsBean authParamsBean) {
        String retUrl = authParamsBean.filePath;
        if ("LocalAuth".equals(authParamsBean.coverUrl)) {
            UMULog.d("ContentValues", "authParamsBean.id： " + authParamsBean.resourceId + "authParamsBean.type： " + authParamsBean.duration);
            UMULog.d("ContentValues", "authParamsBean.sourceId： " + authParamsBean.type + "authParamsBean.sourceType： " + authParamsBean.duration);
            AuthSource authSource = null;
            // title 和 resourceId 都有时本地拼接鉴权url
            if (!TextUtils.isEmpty(authParamsBean.title) && !TextUtils.isEmpty(authParamsBean.resourceId)) {
                // When title and resourceId are both present, the signed URL is built locally from
                // them.
                authSource = new LocalAuthUrlBuilder(authParamsBean);
            } else if (!TextUtils.isEmpty(authParamsBean.type) && authParamsBean.duration != 0 && (TextUtils.isEmpty(authParamsBean.title) || TextUtils.isEmpty(authParamsBean.resourceId))) {
                authSource = new BaseWebUrlHandler(authParamsBean);
            }
            // If neither condition holds, the original filePath is used.
            if (authSource == null) {
                retUrl = authParamsBean.filePath;
            } else {
                retUrl = authSource.getUrl();
            }
        }

        return retUrl;
    }
}
