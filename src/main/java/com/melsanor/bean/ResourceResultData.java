/*
 * Holds a resource file's url, media and attachment types, size and preview address, and picks the
 * address to display. getUrl prefers a local path, then a preview sized to the screen width, then
 * the plain url. resultJSONObj writes only the four interface keys and leaves out thumb_url and
 * localPath.
 */
package com.melsanor.bean;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.util.screen.ScreenUtil;

/**
 * 功能:
 * "resource_data": {
 * "url":"",
 * "media_type":"",
 * "attachment_type":"",
 * "file_size":""
 * }
 */
public class ResourceResultData implements JsonResponseCallback {

    public String url;

    public String media_type;

    public String attachment_type;

    //资源文件大小
    public String file_size;

    //非接口数据
    public String localPath;

    //资源文件预览图片地址
    public String thumb_url;

    public String getUrl(Activity activity) {
        // Delegates with scale 1, which means the full screen width.
        return getUrl(activity, 1);
    }

    /**
     * 获取展示路径，优先本地路径，其次按屏幕宽度缩小后的预览图
     *
     * @param scale    压缩倍数
     */
    public String getUrl(Activity activity, int scale) {
        if (!TextUtils.isEmpty(localPath)) {
            return localPath;
        }
        // Without a preview base or an activity to measure the screen, the original url is used.
        if (TextUtils.isEmpty(thumb_url) || activity == null) {
            return url;
        }
        // Appends the integer width to the preview base, so a 1080-pixel screen with scale 2 gives
        // thumb_url + "540". scale must be non-zero.
        return thumb_url + (ScreenUtil.getScreenWidth(activity) / scale);
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.url = jsonObject.optString("url");
            this.media_type = jsonObject.optString("media_type");
            this.attachment_type = jsonObject.optString("attachment_type");
            this.thumb_url = jsonObject.optString("thumb_url");
            this.file_size = jsonObject.optString("file_size");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            jsonObject.put("media_type", media_type);
            jsonObject.put("attachment_type", attachment_type);
            jsonObject.put("file_size", file_size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }
}
