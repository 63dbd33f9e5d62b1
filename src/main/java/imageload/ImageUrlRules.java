/*
 * Rewrites image URLs by attaching a rule handler to a throwaway request, routing the URL through
 * the platform router, and letting OperateManager apply the routed result. appendWidthUrl and
 * toCdnUrl differ only in the handler's options: prefix append_width with the width as suffix, or
 * prefix to_cdn. Unlike ImageLoadWorkflow, the routed result is applied without checking its
 * status.
 */
package imageload;

import android.text.TextUtils;

import app.image.operate.ImageOperate;
import app.image.operate.OperateManager;
import app.image.operate.SimpleOperate;
import app.imageurl.AwsUrlParser;
import app.interceptor.PlatformRequest;
import app.interceptor.PlatformRouter;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import com.melsanor.support.log.UMULog;

public abstract class ImageUrlRules {
    public static String appendWidthUrl(String url, int width) {
        // Empty or null input returns an empty string without routing.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        ImageLoadRequestBuilder builder = new ImageLoadRequestBuilder().setUrl(url);

        builder.setRuleHandler(new SimpleOperate(new ImageOperate.OperateOptions.OperateOptionsBuilder()
                .setPrefix("append_width").setSuffix(String.valueOf(width)).build()));

        ImageLoadRequest loadBean = builder.build();
        PlatformRequest data = new PlatformRequest.Builder().setUrl(url).build();
        // The URL read afterwards reflects any change applyOperate made to the request.
        OperateManager.applyOperate(new PlatformRouter().route(data), loadBean);
        UMULog.d("UmuImageRuleHandlerProxy", "appendWidth url: " + loadBean.getUrl());
        return loadBean.getUrl();
    }

    public static String toCdnUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        ImageLoadRequestBuilder builder = new ImageLoadRequestBuilder().setUrl(url);

        builder.setRuleHandler(new SimpleOperate(new ImageOperate.OperateOptions.OperateOptionsBuilder()
                .setPrefix("to_cdn").build()));
        ImageLoadRequest loadBean = builder.build();

        PlatformRequest data = new PlatformRequest.Builder().setUrl(url).build();
        OperateManager.applyOperate(new PlatformRouter().route(data), loadBean);
        UMULog.d("UmuImageRuleHandlerProxy", "to cdn url: " + loadBean.getUrl());

        return loadBean.getUrl();
    }

    public static String appendScreenWidth(String url) {
        return appendWidthOrDp(url, false);
    }

    public static String appendWidthOrDp(String url, boolean isDp) {
        // isDp true uses 40 dp converted to pixels; false uses the screen width in pixels.
        int width = isDp ? DensityUtils.dpToPx(40.0F) : ScreenUtil.getScreenWidth();
        return appendWidthUrl(url, width);
    }

    public static boolean isBucketImageUrl(String url) {
        return AwsUrlParser.hasBucketPath(url);
    }
}
