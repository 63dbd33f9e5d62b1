/*
 * Holds one category parsed from JSON and lets it travel between Android components as a
 * Parcelable. responseJson fills id, name and isOpenScanModules from a JSON string. The Parcel
 * constructor and readFromParcel read those same three fields back in the order writeToParcel
 * wrote them. Equality and hashing use only id, so the type works as a set or map key per
 * category.
 */
package com.component.homepage.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.library.util.HtmlUnescape;

import java.util.Objects;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

/**
 * 分类model
 */
public class CategoryModel implements JsonResponseCallback, Parcelable {
    /**分类ID
     */
    public String id;
    /**分类名称
     */
    public String name;

    /**是否有配置场景
     */
    public int isOpenScanModules;
    /**页面展示是否被选中
     * ui变量 不需要解析
     */
    public transient boolean selected;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CategoryModel that = (CategoryModel) o;
        // Only id counts: two instances with id "7" are equal even if their names or selected
        // flags differ, and a null id equals only another null id.
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public void responseJson(String responseJsonStr) {
        try {
            // Missing keys give an empty string and 0. If the string is not valid JSON, the
            // exception is caught here and every field keeps its earlier value.
            JSONObject jsonObject = new JSONObject(responseJsonStr);
            id = jsonObject.optString("id");
            name = HtmlUnescape.unescape(jsonObject.optString("name"));
            isOpenScanModules = jsonObject.optInt("is_open_scan_modules", 0);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor and readFromParcel must read in this exact write order. selected
        // is not written, so an unparcelled copy starts unselected.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.isOpenScanModules);
    }

    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.isOpenScanModules = source.readInt();
    }

    public CategoryModel() {
    }

    public CategoryModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.isOpenScanModules = in.readInt();
    }

    public static final Parcelable.Creator<CategoryModel> CREATOR = new Parcelable.Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel source) {
            return new CategoryModel(source);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };
}
