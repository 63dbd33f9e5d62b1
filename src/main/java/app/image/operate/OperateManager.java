/*
 * Rewrites an image request's URL according to its rule and the platform. applyOperate resolves
 * the request's rule, defaulting to SimpleOperate. It then picks a URL parser from the result type
 * and platformResult.message, or strips a trailing @-suffix when no parser applies. The same
 * request object is changed and returned.
 */
package app.image.operate;

import android.text.TextUtils;

import com.melsanor.support.log.UMULog;

import app.imageurl.AwsUrlParser;
import app.imageurl.GcsUrlParser;
import app.imageurl.ImageUrlParser;
import app.imageurl.UrlParser;

import app.image.operate.ImageOperate.OperateOptions;
import app.image.operate.ImageOperate.OperateResult;

import imageload.ImageLoadRequest;

import app.interceptor.PlatformResult;

public abstract class OperateManager {

    public static ImageLoadRequest applyOperate(PlatformResult platformResult, ImageLoadRequest imageRequest) {
        String finalUrl = null;
        // The default rule is stored on the request, so later calls reuse it.
        if (imageRequest.getRuleHandler() == null) {
            //默认使用简单模式
            imageRequest.setRuleHandler(new SimpleOperate(new OperateOptions.OperateOptionsBuilder().build()));
        }
        OperateResult result = imageRequest.getRuleHandler().resolve();

        UrlParser urlParser = null;
        // A simple result with null options falls through to the fallback at the end.
        if ("OPERATE_SIMPLE".equals(result.type) && result.options != null) {
            if ("platform_a".equals(platformResult.message)) {
                urlParser = new AwsUrlParser(result.options);
                UMULog.d("ImageOperateManager", "AwsUrlParser");
            } else if ("platform_g".equals(platformResult.message)) {
                urlParser = new GcsUrlParser(result.options);
                UMULog.d("ImageOperateManager", "GcsUrlParser");
            }  else if ("platform_t".equals(platformResult.message)) {
                urlParser = new ImageUrlParser(result.options);
                UMULog.d("ImageOperateManager", "TencentUrlParser");
            } else if (!TextUtils.isEmpty(imageRequest.getUrl()) && imageRequest.getUrl().endsWith("w_")) {
                //config没有使用UrlParser将url后缀去掉
                String url = imageRequest.getUrl().replaceAll("@[^@]*$", "");
                imageRequest.setUrl(url);
            }

            if (urlParser != null) {
                finalUrl = urlParser.parse(imageRequest.getUrl());
                UMULog.d("ImageOperateManager", "handlerUrl: " + finalUrl);
                imageRequest.setUrl(finalUrl);
                return imageRequest;
            }
            return imageRequest;
        }
        else if ("OPERATE_MULTI".equals(result.type) && result.list != null && result.list.size() > 0) {
            if ("platform_t".equals(platformResult.message)) {
                urlParser = new ImageUrlParser(result.list);
            }

            if (urlParser != null) {
                finalUrl = urlParser.parse(imageRequest.getUrl());
                UMULog.d("ImageOperateManager", "handlerUrl: " + finalUrl);
                imageRequest.setUrl(finalUrl);
                return imageRequest;
            }
            return imageRequest;
        }
        // Reached for unknown types, or when options or list are missing.
        UMULog.d("ImageOperateManager", "OTHER");
        if (!TextUtils.isEmpty(imageRequest.getUrl()) && imageRequest.getUrl().endsWith("w_")) {
            //config没有使用UrlParser将url后缀去掉
            String url = imageRequest.getUrl().replaceAll("@[^@]*$", "");
            imageRequest.setUrl(url);
        }

        return imageRequest;
    }
}
