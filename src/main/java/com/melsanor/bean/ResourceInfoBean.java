/*
 * Parses a backend resource record into flat fields plus one front-end field, elementId, and
 * answers status questions about it. responseJson is the only way data enters. It copies keys,
 * derives coverUrl, a formatted creation time and a readable file size, and nests the live stream
 * through ResourceStreamBean. The status helpers compare the stored strings with fixed values.
 * Both output methods return null, so this type produces no JSON.
 */
package com.melsanor.bean;

import android.text.TextUtils;

import com.library.util.FileBaseHandlerHelper;
import com.library.util.NumberUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.TimeFormat;
import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

/**
 * 功能:
 * 这个类主要包含两部分,一部分后端返回给前端的数据,另一部分是前端使用的数据
 */
public class ResourceInfoBean implements Serializable, JsonResponseCallback {

    /**
     * 后端数据开始
     **/
    //资源ID
    public String resource_id;
    //资源类型
    public int resource_type;
    //是否已经被删除1是0否
    public String isDeleted;
    //直播状态 READY(未开始) PAUSED(已结束)
    public String live_status;
    //转码后的地址
    public String transcoding_url;
    //转码状态
    public String transcoding_status;
    //封面
    public String coverUrl;
    //媒体 duration
    public long video_duration;
    //直播资源拉流信息
    public ResourceStreamBean live_stream;
    //直接预览地址
    public String url;
    /**
     * Filled from the "source_url" key; no method here reads it.
     */
    public String source_url;
    //状态
    public String status;
    //处理后的pdf文件地址
    public String pdf_url;
    //文件名字
    public String fileName;
    //文件大小
    public String fileSize;
    //创建时间
    public String time;
    //文件图片预览地址
    public String thumbInfo;
    //文件预览页数
    public String pageCount;
    //是否已经被回收
    public String isRecycle;
    //出错信息
    public String error_message;

    /**
     * 后端数据结束
     **/

    /**
     * 前端数据开始
     **/
    public String elementId;

    /**
     * 前端数据结束
     **/

    public String getUrl() {
        // Returns only the transcoded address; url and source_url are not consulted.
        return transcoding_url;
    }

    //停播
    public boolean isLiveFinished() {
        return live_status != null && "PAUSED".equals(live_status);
    }

    //是否已经开始
    public boolean isLiveOpened() {
        // After parsing, a missing live_status is "" rather than null, and this method counts ""
        // as opened.
        return live_status != null && !"READY".equals(live_status);
    }

    //最终是转码成功
    public boolean isTranscodeSuccess() {
        return "in_use".equals(transcoding_status);
    }


    //未被删除即有效
    public boolean isValid() {
        return !"1".equals(isDeleted);
    }


    @Override
    public void responseJson(String json) {
        // Only JSONException is caught, so a runtime exception thrown by a helper call propagates
        // to the caller.
        try {
            JSONObject jsonObject = new JSONObject(json);

            resource_id = jsonObject.optString("resource_id");
            resource_type = jsonObject.optInt("resource_type");

            isDeleted = jsonObject.optString("is_deleted");
            live_status = jsonObject.optString("live_status");
            transcoding_url = jsonObject.optString("transcoding_url");
            transcoding_status = jsonObject.optString("transcoding_status");
            // When transcoding_status is absent or empty, the generic status key is used, so
            // isTranscodeSuccess may be judged on status.
            if (TextUtils.isEmpty(transcoding_status)) {
                transcoding_status = jsonObject.optString("status");
            }
            JSONArray jsonArray = jsonObject.optJSONArray("thumb_info");
            if (jsonArray != null) {
                // coverUrl keeps the first thumbnail, while thumbInfo below stores the whole
                // thumb_info value as a string.
                coverUrl = jsonArray.optString(0);
            }
            video_duration = jsonObject.optLong("video_duration");
            live_stream = JsonUtil2.parseObject(jsonObject.optJSONObject("live_stream"), ResourceStreamBean.class);

            url = jsonObject.optString("url");
            source_url = jsonObject.optString("source_url");
            status = jsonObject.optString("status");
            pdf_url = jsonObject.optString("pdf_url");
            fileName = jsonObject.optString("file_name");
            fileSize = jsonObject.optString("file_size");
            // create_time is in seconds, so 60 becomes 60000 ms before formatting. A missing or
            // zero value leaves time unset.
            long long_time = jsonObject.optLong("create_time");
            if (long_time != 0) {
                time = TimeFormat.formatDateTimeMinuteLocal(long_time * 1000);
            }
            thumbInfo = jsonObject.optString("thumb_info");
            pageCount = jsonObject.optString("page_count");
            isRecycle = jsonObject.optString("is_recycle");
            error_message = jsonObject.optString("error_message");

            // Replaces the raw byte count with the formatted size string, so fileSize no longer
            // holds a plain number after parsing.
            fileSize = FileBaseHandlerHelper.getFileSize(NumberUtil.parseLong(fileSize));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }
}
