/*
 * Bundles one photo card: the photo, who posted it, its like state and a comment preview.
 * responseJson fills the first three from the photo_info, user_info and like_info objects, while
 * the comment preview and number are set from outside. A card can travel in a Parcel, and two
 * cards are equal when they carry the same non-empty photo id.
 */
package com.melsanor.activity.session.normal.show.photo.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

import com.melsanor.bean.ParticipateStudentBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片item卡片  其中包含了点赞信息和评论信息
 */
public class ElementPhotoCartBean implements Parcelable, JsonResponseCallback {

    /**
     * 图片信息
     */
    public ElementPhotoInfoBean photoInfoBean;
    /**
     * 发布者信息
     */
    public ParticipateStudentBean participateStudentBean;
    /**
     * 赞信息
     */
    public ElementPhotoLikeBean likeBean;
    /**
     * 评论的信息
     */
    public PhotoCommentItemBean photoCommentItemBean;

    /**
     * It is neither filled by responseJson nor written to the Parcel, so it comes back null after
     * a parcel round trip.
     */
    public List<Object> commentBeanList;

    /**
     * 编号
     */
    public String number;

    public ElementPhotoCartBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void responseJson(String json) {
        // A JSONException from malformed input is only printed, and the fields keep whatever they
        // held before.
        try {
            JSONObject object = new JSONObject(json);
            photoInfoBean = (ElementPhotoInfoBean) JsonUtil2.parseObject(object.optJSONObject("photo_info"), ElementPhotoInfoBean.class);
            participateStudentBean = (ParticipateStudentBean) JsonUtil2.parseObject(object.optJSONObject("user_info"), ParticipateStudentBean.class);
            likeBean = (ElementPhotoLikeBean) JsonUtil2.parseObject(object.optJSONObject("like_info"), ElementPhotoLikeBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    // 获取旋转后的图片URL地址
    public String getRotateImageUrl() {
        // Returns an empty string, not null, when photo info is missing.
        return photoInfoBean != null ? photoInfoBean.getRotateImageUrl() : "";
    }


    // 以图片id判断是否相同
    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof ElementPhotoCartBean)) {
            return false;
        }
        ElementPhotoCartBean bean = (ElementPhotoCartBean) o;
        // Two cards without a photo id are never equal unless they are the same object.
        return bean.photoInfoBean != null && photoInfoBean != null
                && !TextUtils.isEmpty(bean.photoInfoBean.id) && bean.photoInfoBean.id.equals(photoInfoBean.id);
    }

    @Override
    public int hashCode() {
        if (photoInfoBean != null && !TextUtils.isEmpty(photoInfoBean.id)) {
            return photoInfoBean.id.hashCode();
        }
        // Without an id only the same instance is equal, so the identity hash keeps hashCode
        // consistent with equals.
        return System.identityHashCode(this);
    }



    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }



    public static final Creator<ElementPhotoCartBean> CREATOR = new Creator<ElementPhotoCartBean>() {
        @Override
        public ElementPhotoCartBean createFromParcel(Parcel source) {
            return new ElementPhotoCartBean(source);
        }

        @Override
        public ElementPhotoCartBean[] newArray(int size) {
            return new ElementPhotoCartBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly.
        dest.writeParcelable(this.photoInfoBean, flags);
        dest.writeParcelable(this.participateStudentBean, flags);
        dest.writeParcelable(this.likeBean, flags);
        dest.writeParcelable(this.photoCommentItemBean, flags);
        dest.writeString(this.number);
    }

    public ElementPhotoCartBean(Parcel in) {
        this.photoInfoBean = in.readParcelable(ElementPhotoInfoBean.class.getClassLoader());
        this.participateStudentBean = in.readParcelable(ParticipateStudentBean.class.getClassLoader());
        this.likeBean = in.readParcelable(ElementPhotoLikeBean.class.getClassLoader());
        this.photoCommentItemBean = in.readParcelable(PhotoCommentItemBean.class.getClassLoader());
        this.number = in.readString();
    }
}
