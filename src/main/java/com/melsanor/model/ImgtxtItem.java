/*
 * Models one block of an image-and-text list and prepares lists of these blocks for upload.
 * getUpItems gives each item a new client id (cid) from a process-wide counter and fills in
 * missing file sizes. toUploadData, getOrderString and getIdMapString then turn the list into JSON
 * keyed by those cids. applyServerIds copies the ids from a server response back onto the local
 * items by matching cid. Items move between Android components as Parcelables, with fields written
 * and read in one fixed order.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.library.util.JsonUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImgtxtItem implements Serializable, Parcelable {
    public String id;
    public String cid;
    public String type;
    public String content;
    public String showIndex;
    public int cardHeight;
    /**
     * Shared by all instances and starting at 0 in each process; only nextCid reads or advances
     * it, so cids stay unique within one run.
     */
    private static int increaseId = 0;
    public String file_size;

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, cid, type, content,
     * showIndex, file_size, cardHeight. Changing one side alone shifts every later field.
     */
    public ImgtxtItem(Parcel in) {
        id = in.readString();
        cid = in.readString();
        type = in.readString();
        content = in.readString();
        showIndex = in.readString();
        file_size = in.readString();
        cardHeight = in.readInt();
    }

    public ImgtxtItem() {
    }

    /**
     * Matches entries of the response's "affect_content" array to local items by cid and sets
     * item.id to the server id. For example, {"affect_content":[{"cid":"c_3","id":"88"}]} sets id
     * "88" on the item whose cid is "c_3". An empty list, empty response, malformed JSON or
     * missing array leaves every item unchanged.
     */
    public static void applyServerIds(List<ImgtxtItem> localItems, String response) {
        if (localItems == null || localItems.isEmpty() || TextUtils.isEmpty(response)) {
            return;
        }

        JSONArray affectContent;
        try {
            affectContent = new JSONObject(response).optJSONArray("affect_content");
        } catch (JSONException e) {
            return;
        }

        if (affectContent == null || affectContent.length() == 0) {
            return;
        }

        Map<String, String> cidIdMap = new HashMap<>();
        for (int i = 0; i < affectContent.length(); i++) {
            JSONObject item = affectContent.optJSONObject(i);
            // Entries that are not objects, or whose id is JSON null, are skipped before any
            // string is read.
            if (item == null || item.isNull("id")) {
                continue;
            }
            String cid = item.optString("cid");
            String serverId = item.optString("id");
            // An empty cid, an empty id or the id "0" is not recorded, so such entries never
            // overwrite a local id.
            if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(serverId) && !"0".equals(serverId)) {
                // If two entries share a cid, the later entry's id wins.
                cidIdMap.put(cid, serverId);
            }
        }

        for (ImgtxtItem item : localItems) {
            if (item == null || TextUtils.isEmpty(item.cid)) {
                continue;
            }
            String serverId = cidIdMap.get(item.cid);
            if (serverId != null) {
                // Items whose cid has no usable entry keep their current id.
                item.id = serverId;
            }
        }
    }

    /**
     * Builds a JSON map from cid to id for every item with a non-empty cid.
     */
    public static String getIdMapString(List<ImgtxtItem> source) {
        TreeMap<String, String> map = new TreeMap<>();
        if (source != null) {
            for (ImgtxtItem item : source) {
                // Also writes the empty string back into the item itself, so after this call no
                // item in the list has a null id.
                if (item.id == null) {
                    item.id = "";
                }
                if (!TextUtils.isEmpty(item.cid)) {
                    map.put(item.cid, item.id);
                }
            }
        }

        return JsonUtil.object2Json(map);
    }

    /**
     * Returns null, not an empty list, for a null or empty source; otherwise returns only the
     * "img" items whose content is not a remote URL.
     */
    public static List<ImgtxtItem> getLocalImageItems(List<ImgtxtItem> source) {
        if (source == null || source.isEmpty()) {
            return null;
        }

        ArrayList<ImgtxtItem> items = new ArrayList<>();
        for (ImgtxtItem item : source) {
            if ("img".equals(item.type) && isLocalImg(item)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Maps each non-null cid to its 1-based position among the items that have a cid. Items with
     * cids "c_0", null and "c_1" give c_0→1 and c_1→2, because the null entry does not advance the
     * index. A repeated cid keeps its last position.
     */
    public static String getOrderString(List<ImgtxtItem> source) {
        String cid;
        TreeMap<String, Integer> map = new TreeMap<>();
        int index = 1;
        if (source != null) {
            for (ImgtxtItem item : source) {
                cid = item.cid;
                if (cid != null) {
                    map.put(cid, index);
                    index += 1;
                }
            }
        }
        return JsonUtil.object2Json(map);
    }

    /**
     * Modifies and returns the same list, giving every item a fresh cid even if it already had
     * one.
     */
    public static List<ImgtxtItem> getUpItems(List<ImgtxtItem> source) {
        if (source == null) {
            return source;
        }
        for (ImgtxtItem item : source) {
            item.cid = nextCid();
            if (TextUtils.isEmpty(item.file_size)) {
                try {
                    // content is treated as a local file path. A null content makes the File
                    // constructor throw, and the catch absorbs it, leaving file_size empty.
                    File file = new File(item.content);
                    if (file.exists()) {
                        item.file_size = String.valueOf(file.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return source;
    }

    public static boolean isLocalImg(ImgtxtItem item) {
        // Any content not starting with "http" counts as local, including empty strings; both http
        // and https URLs are excluded.
        return item != null && item.content != null && !item.content.startsWith("http");
    }

    public static String nextCid() {
        return "c_" + (increaseId++);
    }

    /**
     * Serializes copies holding only id, cid, type, content and file_size, so showIndex and
     * cardHeight are not sent. A null id becomes "".
     */
    public static String toUploadData(List<ImgtxtItem> items) {
        List<ImgtxtItem> upList = new ArrayList<>();
        if (items != null) {
            for (ImgtxtItem item : items) {
                ImgtxtItem upItem = new ImgtxtItem();
                upItem.id = item.id == null ? "" : item.id;
                upItem.cid = item.cid;
                upItem.type = item.type;
                upItem.content = item.content;
                upItem.file_size = item.file_size;
                upList.add(upItem);
            }
        }
        return JsonUtil.object2Json(upList);
    }

    public static final Creator<ImgtxtItem> CREATOR = new Creator<ImgtxtItem>() {
        @Override
        public ImgtxtItem createFromParcel(Parcel in) {
            return new ImgtxtItem(in);
        }

        @Override
        public ImgtxtItem[] newArray(int size) {
            return new ImgtxtItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equality and hashCode both use id, cid, type and content; showIndex, file_size and
     * cardHeight do not affect either.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImgtxtItem item = (ImgtxtItem) o;
        if (id != null ? !id.equals(item.id) : item.id != null) return false;
        if (cid != null ? !cid.equals(item.cid) : item.cid != null) return false;
        if (type != null ? !type.equals(item.type) : item.type != null) return false;
        return content != null ? content.equals(item.content) : item.content == null;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (cid != null ? cid.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cid);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(showIndex);
        dest.writeString(file_size);
        dest.writeInt(cardHeight);
    }
}
