/*
 * Turns an image URL into a processed form according to one rule option set. parse first rewrites
 * the host through CdnHostMapper, then picks rotation, CDN re-encoding or a width resize by the
 * rule's prefix. An empty or unknown prefix gives a resize to the default width. The static
 * helpers are thin wrappers over ImageUrlUtil checks and rewrites. A null rule returns the URL
 * untouched, and an empty URL gives an empty string.
 */
package app.imageurl;

import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.support.log.UMULog;

import app.image.operate.ImageOperate;
import app.util.screen.ScreenUtil;
import aws.upload.CdnHostMapper;

public class AwsUrlParser implements UrlParser {

    public final ImageOperate.OperateOptions ruleBean;

    public AwsUrlParser(ImageOperate.OperateOptions ruleBean) {
        this.ruleBean = ruleBean;
    }

    public static String toCdnUrl(String url) {
        return ImageUrlUtil.rewriteToCdn(url);
    }

    public static boolean isAwsUrl(String rawUrl) {
        return ImageUrlUtil.isAwsUrl(rawUrl);
    }

    /**
     * A URL on one of the CDN hosts that serve the storage buckets (ImageUrlUtil.S3_PATHS keys,
     * ImageUrlUtil.BUCKET_HOSTS values).
     */
    public static boolean isAwsCdnUrl(String rawUrl) {
        if (TextUtils.isEmpty(rawUrl)) {
            return false;
        }
        String host = android.net.Uri.parse(rawUrl).getHost();
        // Compares the whole host against map keys and values, so a subdomain of a listed host
        // does not match; a URL without a host gives false.
        return host != null && (ImageUrlUtil.S3_PATHS.containsKey(host) || ImageUrlUtil.BUCKET_HOSTS.containsValue(host));
    }

    public static boolean isPartnerUrl(String rawUrl) {
        return ImageUrlUtil.isPartnerUrl(rawUrl);
    }

    public static boolean hasBucketPath(String rawUrl) {
        return ImageUrlUtil.hasBucketPath(rawUrl);
    }

    public final String appendWidth(String raw, String extension) {
        int width;
        // Empty, "0" or values NumberUtil.isNumber rejects fall back to the screen width; e.g.
        // "640" resizes to 640, "abc" to the screen width.
        if (TextUtils.isEmpty(extension) || "0".equals(extension) || !NumberUtil.isNumber(extension)) {
            width = ScreenUtil.getScreenWidth();
        } else {
            width = Integer.parseInt(extension);
        }
        return ImageUrlUtil.appendWidth(raw, width);
    }

    public final String rotate(String raw, String extension) {
        // Unlike appendWidth, the extension goes straight to NumberUtil.parseInt with no screening
        // here.
        return ImageUrlUtil.rotateUrl(raw, NumberUtil.parseInt(extension));
    }

    public final String toCdn(String raw) {
        return ImageUrlUtil.encodeUrlOnly(raw);
    }

    @Override
    public String parse(String rawUrl) {
        UMULog.d("AwsUrlParser", "AwsUrlParser rawUrl: " + rawUrl);
        if (TextUtils.isEmpty(rawUrl)) {
            return "";
        }
        if (this.ruleBean == null) {
            UMULog.d("AwsUrlParser", "this.ruleBean == null || TextUtils.isEmpty(ruleBean.getAction())" + rawUrl);
            return rawUrl;
        }
        // The host mapping runs before the prefix check, so every branch below works on the mapped
        // URL.
        String url = CdnHostMapper.replaceHost(rawUrl);
        if (TextUtils.isEmpty(ruleBean.getPrefix())) {
            UMULog.d("AwsUrlParser", "TextUtils.isEmpty(ruleBean.getAction())");
            return ImageUrlUtil.appendDefaultWidth(url);
        }
        // Prefixes match action names in UrlPrefixActions.PREFIX_ACTIONS; append_height, cut and
        // scale have no case and take the default width path.
        switch (ruleBean.getPrefix()) {
            case "rotate":
                return rotate(url, ruleBean.getExtension());
            case "to_cdn":
                return toCdn(url);
            case "append_width":
                return appendWidth(url, ruleBean.getExtension());
            default:
                return ImageUrlUtil.appendDefaultWidth(url);
        }
    }
}
