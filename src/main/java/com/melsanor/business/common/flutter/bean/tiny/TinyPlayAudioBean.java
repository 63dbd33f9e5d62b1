/*
 * Describes one audio clip to play: its length, remote URL, local path, subtitle data held as JSON
 * text, and a page id. Fields travel through a Parcel in a fixed order. They are exported as a map
 * whose subtitle entries are converted from their JSON strings.
 */
package com.melsanor.business.common.flutter.bean.tiny;

import android.os.Parcel;
import android.os.Parcelable;

import com.library.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class TinyPlayAudioBean implements Parcelable {

    /**
     * 时长
     */
    public int duration;

    /**
     * 音频链接
     */
    public String url;

    /**
     * 音频本地地址
     */
    public String path;

    /**
     * 字幕url json格式
     */
    public String subtitleUrlsJson;

    /**
     * 字幕设置 json格式
     */
    public String subtitleSetupJson;

    public String pageId;

    public void parsingMap(Map map) {
    }

    /**
     * Keys differ from field names for the subtitles: subtitleUrlsJson goes under "subtitleUrl"
     * and subtitleSetupJson under "subtitleSetup", each passed through JsonUtil.json2Map. duration
     * is stored boxed as an Integer.
     */
    public Map resultMap() {
        Map map = new HashMap<>();
        map.put("duration", duration);
        map.put("url", url);
        map.put("path", path);
        map.put("subtitleUrl", JsonUtil.json2Map(subtitleUrlsJson));
        map.put("subtitleSetup", JsonUtil.json2Map(subtitleSetupJson));
        map.put("pageId", pageId);
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int comes first and the five strings follow in declaration order; the Parcel
        // constructor must read in exactly this order.
        dest.writeInt(this.duration);
        dest.writeString(this.url);
        dest.writeString(this.path);
        dest.writeString(this.subtitleUrlsJson);
        dest.writeString(this.subtitleSetupJson);
        dest.writeString(this.pageId);
    }

    public TinyPlayAudioBean() {
    }

    public TinyPlayAudioBean(Parcel in) {
        this.duration = in.readInt();
        this.url = in.readString();
        this.path = in.readString();
        this.subtitleUrlsJson = in.readString();
        this.subtitleSetupJson = in.readString();
        this.pageId = in.readString();
    }

    public static final Creator<TinyPlayAudioBean> CREATOR = new Creator<TinyPlayAudioBean>() {
        @Override
        public TinyPlayAudioBean createFromParcel(Parcel source) {
            return new TinyPlayAudioBean(source);
        }

        @Override
        public TinyPlayAudioBean[] newArray(int size) {
            return new TinyPlayAudioBean[size];
        }
    };
}
