/*
 * Applies one rule option set to a GCS-style image URL through GcsUrlUtil. parse chooses a
 * rotation or a width resize by the rule's prefix and otherwise resizes to the screen width.
 * Unlike AwsUrlParser it does no host mapping and has no to_cdn case, so that prefix takes the
 * default path.
 */
package app.imageurl;

import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.support.log.UMULog;

import app.image.operate.ImageOperate;
import app.util.screen.ScreenUtil;

public class GcsUrlParser implements UrlParser {

    public final ImageOperate.OperateOptions ruleBean;

    public GcsUrlParser(ImageOperate.OperateOptions ruleBean) {
        this.ruleBean = ruleBean;
    }

    private String appendWidth(String raw, String extension) {
        int width;
        // Empty, "0" or non-numeric extensions use the screen width; "720" gives width 720.
        if (TextUtils.isEmpty(extension) || "0".equals(extension) || !NumberUtil.isNumber(extension)) {
            width = ScreenUtil.getScreenWidth();
        } else {
            width = Integer.parseInt(extension);
        }
        return GcsUrlUtil.appendWidth(raw, width);
    }

    public static boolean isGcsUrl(String rawUrl) {
        return GcsUrlUtil.isGcsUrl(rawUrl);
    }

    private String rotate(String raw, String strDegree) {
        int degree;
        // A missing or non-numeric degree becomes 0, so a GCS URL is still re-encoded with rotate
        // 0.
        if (TextUtils.isEmpty(strDegree) || !NumberUtil.isNumber(strDegree)) {
            degree = 0;
        } else {
            degree = Integer.parseInt(strDegree);
        }
        return GcsUrlUtil.rotateUrl(raw, degree);
    }

    @Override
    public String parse(String rawUrl) {
        UMULog.d("GcsUrlParser", "GcsUrlParser rawUrl: " + rawUrl);
        if (TextUtils.isEmpty(rawUrl)) {
            return "";
        }
        if (this.ruleBean == null) {
            UMULog.d("GcsUrlParser", "this.ruleBean == null || TextUtils.isEmpty(ruleBean.getAction())" + rawUrl);
            return rawUrl;
        }
        if (TextUtils.isEmpty(ruleBean.getPrefix())) {
            UMULog.d("GcsUrlParser", "TextUtils.isEmpty(ruleBean.getAction())");
            return GcsUrlUtil.appendDefaultWidth(rawUrl);
        }
        switch (ruleBean.getPrefix()) {
            case "rotate":
                return rotate(rawUrl, ruleBean.getExtension());
            case "append_width":
                return appendWidth(rawUrl, ruleBean.getExtension());
            default:
                return GcsUrlUtil.appendDefaultWidth(rawUrl);
        }
    }
}
