/*
 * Supplies the Android media settings. A JSON string is saved in SharedPreferences by
 * setMediaJson, with the bundled raw media_config used when none is saved. loadMediaInfo parses
 * the "Android" object once into a static cache. The image, video, banner, cover and PPT getters
 * all read from that cache.
 */
package app.mediaconfig;

import android.content.Context;
import android.text.TextUtils;

import com.library.util.JsonUtil;
import com.library.util.RawUtils;
import com.library.util.SharePreferenceUtil;
import com.melsanor.business.common.R;
import com.melsanor.business.common.course.ImageCoverParam;
import com.melsanor.business.common.model.BDImageInfo;
import com.melsanor.business.common.model.BDMediaInfo;
import com.melsanor.business.common.model.BDVideoInfo;
import com.melsanor.business.common.model.ImageBannerParam;
import com.melsanor.business.common.model.PptTemplateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaConfig {
    public final String tableName = "table_media_config";
    public final String jsonKey = "media_json_data_2";
    public SharePreferenceUtil preferences;
    /**
     * Static, so every instance shares one parsed result until setMediaJson clears it.
     */
    public static BDMediaInfo cachedMediaInfo;

    public MediaConfig() {
        preferences = new SharePreferenceUtil(tableName);
    }

    public static MediaConfig create() {
        return new MediaConfig();
    }

    /**
     * 设置媒体配置的json文本
     */
    public MediaConfig setMediaJson(String mediaJson) {
        // Clears the cache first so that the next load parses the new text.
        cachedMediaInfo = null;
        preferences.addParameter(jsonKey, mediaJson);
        return this;
    }

    /**
     * 获取图片静态配置
     */
    public BDImageInfo getImageInfo(Context context) {
        BDMediaInfo bdMediaInfo = loadMediaInfo(context);
        if (bdMediaInfo == null) {
            return null;
        }
        return bdMediaInfo.image;
    }

    /**
     * 获取视频静态配置
     */
    public BDVideoInfo getVideoInfo(Context context) {
        BDMediaInfo bdMediaInfo = loadMediaInfo(context);
        if (bdMediaInfo == null) {
            return null;
        }
        return bdMediaInfo.video;
    }

    public ImageBannerParam getImageBannerParam(Context context) {
        BDImageInfo imageInfo = getImageInfo(context);
        if (imageInfo != null && imageInfo.bannerParam != null) {
            return imageInfo.bannerParam;
        }
        return new ImageBannerParam();
    }

    public ImageCoverParam getImageCoverParam(Context context) {
        BDImageInfo imageInfo = getImageInfo(context);
        // Returns coverParam even when it is null; a default object is created only when there is
        // no image info at all.
        if (imageInfo != null) {
            return imageInfo.coverParam;
        }
        return new ImageCoverParam();
    }

    /**
     * 解析媒体配置
     */
    public BDMediaInfo loadMediaInfo(Context context) {
        // When parsing fails or the "Android" key is missing, the cache stays null and each later
        // call parses again.
        if (cachedMediaInfo == null) {
            String mediaJson = readMediaJson();
            if (TextUtils.isEmpty(mediaJson)) {
                // An empty saved value falls back to the bundled default file.
                mediaJson = RawUtils.getRawFileString(context, R.raw.media_config);
            }
            try {
                JSONObject object = new JSONObject(mediaJson);
                // Android媒体配置
                object = object.optJSONObject("Android");
                if (object != null) {
                    cachedMediaInfo = JsonUtil.Json2Object(object.toString(),
                            BDMediaInfo.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cachedMediaInfo;
    }

    /**
     * 读取保存的媒体配置
     */
    public final String readMediaJson() {
        return preferences.getParameter(jsonKey);
    }

    /**
     * 获取PPT模板信息
     */
    public PptTemplateInfo getPptTemplate(Context context) {
        BDMediaInfo bdMediaInfo = loadMediaInfo(context);
        PptTemplateInfo template = bdMediaInfo != null ?
                bdMediaInfo.pptTemplate :
                null;
        // Never returns null; callers get an empty template when no config is available.
        if (template == null) {
            template = new PptTemplateInfo();
        }
        return template;
    }
}
