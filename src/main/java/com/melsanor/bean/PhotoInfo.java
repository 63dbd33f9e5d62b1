/*
 * Holds an image URL with an optional description; it is serializable and cloneable, and its
 * identity rests on the URL alone.
 */
package com.melsanor.bean;

import java.io.Serializable;

public class PhotoInfo implements Serializable, Cloneable {

    public String imgUrl;

    /**
     * 图片描述
     */
    public String desc;

    public PhotoInfo() {
    }

    public PhotoInfo(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public PhotoInfo(String imgUrl, String desc) {
        this.imgUrl = imgUrl;
        this.desc = desc;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PhotoInfo photoInfo = (PhotoInfo) obj;
        // desc is ignored, so two photos with the same URL and different descriptions are equal;
        // two null URLs also compare equal.
        if (imgUrl != null) {
            return imgUrl.equals(photoInfo.imgUrl);
        } else return photoInfo.imgUrl == null;
    }

    @Override
    public int hashCode() {
        return imgUrl != null ? imgUrl.hashCode() : 0;
    }

    @Override
    public PhotoInfo clone() {
        try {
            // Object.clone gives a field-by-field copy sharing the same String references; the
            // null return is reached only if that call throws.
            return (PhotoInfo) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
