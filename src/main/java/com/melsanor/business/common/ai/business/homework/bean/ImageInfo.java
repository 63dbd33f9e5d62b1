/*
 * Parcelable record of one image with a thumbnail URL, a raw URL and the raw size as a string.
 * getShowUrl returns the raw URL when showRaw is set or the raw size is under 2 MiB, and the
 * thumbnail otherwise. equals and hashCode use that chosen URL, so changing showRaw or rawSize can
 * change an item's identity.
 */
package com.melsanor.business.common.ai.business.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.library.util.NumberUtil;

public class ImageInfo implements Parcelable {

    public String id;

    private String thumbUrl;

    private String rawUrl;

    /**
     * Byte count kept as a string and parsed only when compared against the 2 MiB limit.
     */
    public String rawSize;

    public boolean showRaw;

    public ImageInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two different items whose show URL is empty are never equal; only the same instance is.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        if (obj == this) {
            return true;
        }
        ImageInfo other = (ImageInfo) obj;
        String url = getShowUrl();
        return !TextUtils.isEmpty(url) && url.equals(other.getShowUrl());
    }

    @Override
    public int hashCode() {
        String url = getShowUrl();
        // Empty URLs hash to 0, which agrees with equals.
        return TextUtils.isEmpty(url) ? 0 : url.hashCode();
    }

    /**
     * Falls back to the thumbnail when no raw URL is set.
     */
    public String getRawUrl() {
        if (TextUtils.isEmpty(rawUrl)) {
            return thumbUrl;
        } else {
            return rawUrl;
        }
    }

    /**
     * 获取展示的图片
     */
    public String getShowUrl() {
        return isShowRawUrl() ? getRawUrl() : thumbUrl;
    }

    /**
     * 是否显示原图
     */
    public boolean isShowRawUrl() {
        if (showRaw) {
            return true;
        }
        // The limit is 2 * 1024 * 1024 = 2,097,152 bytes: rawSize "1500000" shows the raw URL,
        // while "3000000" shows the thumbnail unless showRaw is true.
        return NumberUtil.parseLong(rawSize) < 2 * 1024 * 1024;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * The write order here must match the read order in the Parcel constructor; showRaw travels as
     * byte 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.rawUrl);
        dest.writeString(this.rawSize);
        dest.writeByte((byte) (this.showRaw ? 1 : 0));
    }

    public ImageInfo(Parcel in) {
        this.id = in.readString();
        this.thumbUrl = in.readString();
        this.rawUrl = in.readString();
        this.rawSize = in.readString();
        this.showRaw = in.readByte() != 0;
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
