package com.melsanor.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.model.ImgtxtCover;
import com.melsanor.model.ImgtxtItem;
import java.util.List;

/**
 * An image-text session being edited, kept on the device until it is saved (and across a page
 * restart as a Parcelable).
 */
public class Imgtxt implements Parcelable {

    public Long id;
    public String parentId;
    public String elementId;
    public boolean isHomework;
    public String title;
    public String resource_imgText_id;
    public ImgtxtCover cover;
    public List<ImgtxtItem> imgtxts;
    public String delIds;

    public Imgtxt() {
    }

    protected Imgtxt(Parcel in) {
        id = in.readByte() == 0 ? null : in.readLong();
        parentId = in.readString();
        elementId = in.readString();
        isHomework = in.readByte() != 0;
        title = in.readString();
        resource_imgText_id = in.readString();
        cover = in.readParcelable(ImgtxtCover.class.getClassLoader());
        imgtxts = in.createTypedArrayList(ImgtxtItem.CREATOR);
        delIds = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(parentId);
        dest.writeString(elementId);
        dest.writeByte((byte) (isHomework ? 1 : 0));
        dest.writeString(title);
        dest.writeString(resource_imgText_id);
        dest.writeParcelable(cover, flags);
        dest.writeTypedList(imgtxts);
        dest.writeString(delIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Imgtxt> CREATOR = new Creator<Imgtxt>() {
        @Override
        public Imgtxt createFromParcel(Parcel in) {
            return new Imgtxt(in);
        }

        @Override
        public Imgtxt[] newArray(int size) {
            return new Imgtxt[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public boolean getIsHomework() {
        return isHomework;
    }

    public void setIsHomework(boolean isHomework) {
        this.isHomework = isHomework;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResource_imgText_id() {
        return resource_imgText_id;
    }

    public void setResource_imgText_id(String resource_imgText_id) {
        this.resource_imgText_id = resource_imgText_id;
    }

    public ImgtxtCover getCover() {
        return cover;
    }

    public void setCover(ImgtxtCover cover) {
        this.cover = cover;
    }

    public List<ImgtxtItem> getImgtxts() {
        return imgtxts;
    }

    public void setImgtxts(List<ImgtxtItem> imgtxts) {
        this.imgtxts = imgtxts;
    }

    public String getDelIds() {
        return delIds;
    }

    public void setDelIds(String delIds) {
        this.delIds = delIds;
    }
}
