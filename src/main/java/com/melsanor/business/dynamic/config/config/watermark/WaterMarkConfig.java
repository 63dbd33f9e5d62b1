/*
 * Carries three watermark settings, each a text plus a style of string fields, in a form Gson
 * fills from JSON and Android can pass in a Parcel. The general watermark uses the JSON key
 * watermark, and the two full-site ones use the serialized names on their fields. Each Parcelable
 * type writes and reads its fields in one fixed order, and its CREATOR rebuilds an instance from a
 * Parcel with that same order.
 */
package com.melsanor.business.dynamic.config.config.watermark;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WaterMarkConfig implements Parcelable {

    /**
     * 通用水印
     */
    public WaterMark watermark;
    @SerializedName("fullsite_watermark")
    public WaterMark fullSiteWatermark;
    /**
     * 深色模式下水印
     */
    @SerializedName("fullsite_dark_watermark")
    public WaterMark fullSiteDarkWatermark;

    /**
     * WaterMarkConfigProvider treats a watermark as usable only when text is non-empty and style
     * is non-null.
     */
    public static class WaterMark implements Parcelable {

        public String text;

        public WaterMarkStyle style;

        public WaterMark(Parcel in) {
            text = in.readString();
            // Read in the order writeToParcel writes: text, then style.
            style = in.readParcelable(WaterMarkStyle.class.getClassLoader());
        }

        public static final Creator<WaterMark> CREATOR = new Creator<WaterMark>() {
            @Override
            public WaterMark createFromParcel(Parcel in) {
                return new WaterMark(in);
            }

            @Override
            public WaterMark[] newArray(int size) {
                return new WaterMark[size];
            }
        };

        /**
         * Nothing flattened here carries file descriptors, so 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeParcelable(style, flags);
        }
    }

    /**
     * Every field is a string, so JSON may carry numbers as text; WaterMarkConfigProvider parses
     * the numeric fields and writes normalized strings back.
     */
    public static class WaterMarkStyle implements Parcelable {

        public static final String ROW_LAYOUT_PARALELL = "parallel";
        public static final String ROW_LAYOUT_MALPOSITION = "malposition";

        /**
         * These defaults apply whenever the no-arg constructor runs, which Gson uses, so a JSON
         * style without these keys keeps them.
         */
        public String trasparency = "0.2";
        public String color = "ffffff";
        public String size = "16";
        public String rotate = "30";
        public String font;
        public String offsetX;
        public String offsetY;
        public String row_layout;
        public String mal_offset;

        public WaterMarkStyle() {
        }

        /**
         * Reads the nine fields in exactly the order writeToParcel writes them; a new field has to
         * be added to both in the same position.
         */
        public WaterMarkStyle(Parcel in) {
            this.trasparency = in.readString();
            this.color = in.readString();
            this.size = in.readString();
            this.rotate = in.readString();
            this.font = in.readString();
            this.offsetX = in.readString();
            this.offsetY = in.readString();
            this.row_layout = in.readString();
            this.mal_offset = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(trasparency);
            dest.writeString(color);
            dest.writeString(size);
            dest.writeString(rotate);
            dest.writeString(font);
            dest.writeString(offsetX);
            dest.writeString(offsetY);
            dest.writeString(row_layout);
            dest.writeString(mal_offset);
        }

        /**
         * Uses the same field order as the Parcel constructor but fills this existing instance.
         */
        public void readFromParcel(Parcel in) {
            this.trasparency = in.readString();
            this.color = in.readString();
            this.size = in.readString();
            this.rotate = in.readString();
            this.font = in.readString();
            this.offsetX = in.readString();
            this.offsetY = in.readString();
            this.row_layout = in.readString();
            this.mal_offset = in.readString();
        }

        public static final Creator<WaterMarkStyle> CREATOR = new Creator<WaterMarkStyle>() {
            @Override
            public WaterMarkStyle createFromParcel(Parcel in) {
                return new WaterMarkStyle(in);
            }

            @Override
            public WaterMarkStyle[] newArray(int size) {
                return new WaterMarkStyle[size];
            }
        };
    }

    public static final Creator<WaterMarkConfig> CREATOR = new Creator<WaterMarkConfig>() {
        @Override
        public WaterMarkConfig createFromParcel(Parcel in) {
            return new WaterMarkConfig(in);
        }

        @Override
        public WaterMarkConfig[] newArray(int size) {
            return new WaterMarkConfig[size];
        }
    };

    /**
     * Only watermark is read, matching writeToParcel; after a Parcel round trip the two full-site
     * fields are null.
     */
    public WaterMarkConfig(Parcel in) {
        watermark = in.readParcelable(WaterMark.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(watermark, flags);
    }
}
