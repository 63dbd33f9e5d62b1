/*
 * Appends auth query parameters to a resource URL, using the inherited params together with the
 * bean's homework id.
 */
package app.localauth;

import android.net.Uri;
import android.text.TextUtils;

import app.authsource.AuthSource;
import app.handler.BaseUrlHandler;

/**
 * Description: 本地资源生成鉴权url
 */

public class LocalAuthUrlBuilder extends BaseUrlHandler implements AuthSource {

    /**
     * Typed reference kept so appendParams can read homeworkId.
     */
    public AuthParamsBean authParams;

    public LocalAuthUrlBuilder(AuthParamsBean authParams) {
        super(authParams);
        this.authParams = authParams;
    }

    @Override
    public String buildUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        if (TextUtils.isEmpty(uri.getQuery())) {
            if (!builder.toString().endsWith("?")) {
                builder.append("?");
            }
        } else {
            if (!builder.toString().endsWith("&")) {
                builder.append("&");
            }
        }
        appendParams(builder);
        return builder.toString();
    }

    /**
     * 拼接鉴权参数
     */
    public final void appendParams(StringBuilder builder) {
        // title goes into "id" and resourceId into "type1". The values are appended as given, with
        // no encoding.
        builder.append("id");
        builder.append("=");
        builder.append(params.title);
        builder.append("&");
        builder.append("type1");
        builder.append("=");
        builder.append(params.resourceId);
        // type2 and homework_id are added only when they are non-empty.
        if (!TextUtils.isEmpty(params.subType)) {
            builder.append("&");
            builder.append("type2");
            builder.append("=");
            builder.append(params.subType);
        }
        if (!TextUtils.isEmpty(authParams.homeworkId)) {
            //作业id
            builder.append("&");
            builder.append("homework_id");
            builder.append("=");
            builder.append(authParams.homeworkId);

        }
    }

}
