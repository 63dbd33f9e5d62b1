/*
 * Represents one entry of a group's list, which is either a chapter or an element, decided by
 * item_type during JSON parsing. isChapter says which of the two bean fields is meaningful;
 * parsing fills only that one. Static helpers wrap element beans into entries, pull the element
 * beans back out, and find the entry whose element id matches the current session's id. Entries
 * also travel as Parcelables, with both beans written after the two flags.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class GroupElement implements Parcelable, JsonResponseCallback {
    public boolean isOuter;//是否录播
    // item_type 为 2 时是章节，否则是元素
    public boolean isChapter;
    public ElementDataBean session;
    public Chapter chapter;

    /**
     * Wraps one element bean as a non-chapter entry; chapter stays null.
     */
    public static GroupElement valueOf(ElementDataBean session) {
        GroupElement item = new GroupElement();
        item.isChapter = false;
        item.session = session;
        return item;
    }

    /**
     * A null input gives an empty list, not null. Order is kept, and each bean is wrapped the same
     * way valueOf does.
     */
    public static List<GroupElement> valuesOf(List<ElementDataBean> list) {
        List<GroupElement> ret = new ArrayList<>();
        if (list != null) {
            for (ElementDataBean each : list) {
                GroupElement item = new GroupElement();
                item.isChapter = false;
                item.session = each;
                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * Keeps only the non-chapter entries, in order, and never returns null. For example, [chapter,
     * elemA, elemB] gives [elemA, elemB].
     */
    @NonNull
    public static List<ElementDataBean> getSessions(List<GroupElement> list) {
        List<ElementDataBean> ret = new ArrayList<>();
        if (list != null) {
            for (GroupElement each : list) {
                if (!each.isChapter) {
                    ret.add(each.session);
                }
            }
        }
        return ret;
    }

    /**
     * Returns null when the list is null or empty, when the current data or its session info is
     * missing, or when the session id is empty. Otherwise it returns the first non-chapter entry
     * whose element id equals that session id, or null if none matches.
     */
    public static GroupElement getElement(SessionData currentData, List<GroupElement> groupElementList) {
        if (groupElementList == null || groupElementList.isEmpty() || currentData == null
                || currentData.sessionInfo == null || TextUtils.isEmpty(currentData.sessionInfo.sessionId)) {
            return null;
        }
        String sessionId = currentData.sessionInfo.sessionId;
        for (GroupElement each : groupElementList) {
            if (!each.isChapter) {
                if (sessionId.equals(each.session.elementId)) {
                    return each;
                }
            }
        }
        return null;
    }

    public GroupElement() {
    }

    /**
     * item_type 2 builds a Chapter. Any other value builds an element bean, including a missing
     * key, which optInt reads as 0. In both cases the chosen bean parses the whole JSON text
     * itself.
     */
    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            int item_type = jsonObj.optInt("item_type");
            if (2 == item_type) {
                isChapter = true;
                chapter = new Chapter();
                chapter.responseJson(json);
            } else {
                isChapter = false;
                session = new ElementDataBean();
                session.responseJson(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }

    /**
     * Two entries are equal when their chapter flag matches and both bean fields match by the
     * beans' own equals. isOuter takes no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupElement that = (GroupElement) o;

        if (isChapter != that.isChapter) return false;
        if (session != null ? !session.equals(that.session) : that.session != null) return false;
        return chapter != null ? chapter.equals(that.chapter) : that.chapter == null;
    }

    /**
     * Combines the same three values that equals compares, using the usual 31 multiplier, so equal
     * entries hash alike.
     */
    @Override
    public int hashCode() {
        int result = (isChapter ? 1 : 0);
        result = 31 * result + (session != null ? session.hashCode() : 0);
        result = 31 * result + (chapter != null ? chapter.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GroupElement{" +
                "isOuter=" + isOuter +
                ", isChapter=" + isChapter +
                ", session=" + session +
                ", chapter=" + chapter +
                '}';
    }

    /**
     * Returns null for any entry without an element bean, which covers chapter entries built by
     * parsing.
     */
    public String getElementId() {
        if (session == null) {
            return null;
        }
        return session.elementId;
    }

    @Override
    public int describeContents() {return 0;}

    /**
     * Each boolean is written as one byte (1 or 0) ahead of the two beans. The Parcel constructor
     * reads back in exactly this order and treats any non-zero byte as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isOuter ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChapter ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.session, flags);
        dest.writeParcelable(this.chapter, flags);
    }

    public GroupElement(Parcel in) {
        this.isOuter = in.readByte() != 0;
        this.isChapter = in.readByte() != 0;
        this.session = in.readParcelable(ElementDataBean.class.getClassLoader());
        this.chapter = in.readParcelable(Chapter.class.getClassLoader());
    }

    public static final Creator<GroupElement> CREATOR = new Creator<GroupElement>() {
        @Override
        public GroupElement createFromParcel(Parcel source) {
            return new GroupElement(source);
        }

        @Override
        public GroupElement[] newArray(int size) {
            return new GroupElement[size];
        }
    };
}
