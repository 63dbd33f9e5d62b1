/*
 * Holds the extra settings and media attached to an item: numeric bounds with labels, audio, image
 * and cover identifiers, media URL lists and nested resource beans. responseJson fills the plain
 * fields from a JSON string, and resultJSONObj writes a subset of them back. writeToParcel and the
 * Parcel constructor carry every field through an Android Parcel in one fixed order, including the
 * nested beans and the cached CacheMediaObj. getMediaObj lazily builds and caches a CacheMediaObj
 * from media_type and the first media URL, and clear drops that cache along with the local video
 * path and the resource beans.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.library.util.NumberUtil;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.bean.ResourceAudioBean;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.bean.resource.MediaResourceBean;
import com.melsanor.business.common.resource.ResourceImageBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

public class ExtendBean implements Serializable, Cloneable, Parcelable, JsonResponseCallback {
    /**
     * These bounds are nullable so that a missing bound can be told apart from 0. Each stays null
     * unless the JSON has its key or the parcel carries a presence byte of 1.
     */
    public Integer min;
    public Integer max;
    public String minDesc;
    public String maxDesc;
    public String audioUrl;
    public String audioDuration;
    public String imageUrl;
    public String description;
    public String thumbnail;
    public ResourceVideoBean videoResourceInfoE;
    public ResourceAudioBean videoResourceInfoVoice;
    public ResourceImageBean resourceImageCoverBean;
    public ResourceInfoBean resourceInfoBean;
    public MediaResourceBean mediaResourceBean;

    public ArrayList<TinyCourseImageUrl> imgArr;
    public String resource_video_id;

    public String custom_cover_resource_id;
    public String cover_index;
    public String cover_img_id;
    public String resource_imgText_id;
    public String cover_img_url;
    public MouldTextLineResource graffiti_text;
    public MouldTextLineResource graffiti_line;

    /**
     * Follows the same null rule as min and max: it is set from JSON only when the key exists, and
     * in the parcel it is guarded by a presence byte.
     */
    public Integer estimated_start_ts;
    public String videoLocalPath;
    public String resource_id;
    public String media_id;
    public List<String> pic_url;
    public String media_type;
    public String attachment_type;
    public List<String> media_url;
    public List<String> media_url_file_size;

    public ExtendBean() {
    }

    /**
     * Since mediaObj becomes null, the next getMediaObj call rebuilds it from the current
     * media_type and media_url.
     */
    public void clear() {
        videoLocalPath = null;
        videoResourceInfoE = null;
        resourceInfoBean = null;
        mediaResourceBean = null;
        mediaObj = null;
    }

    @Override
    public void responseJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            // has() is checked before optInt because optInt would give 0 for a missing key. With
            // the check, an absent key leaves the field as it was, which is null on a new bean.
            if (jsonObject.has("min")) {
                min = jsonObject.optInt("min");
            }

            if (jsonObject.has("max")) {
                max = jsonObject.optInt("max");
            }

            if (jsonObject.has("estimated_start_ts")) {
                estimated_start_ts = jsonObject.optInt("estimated_start_ts");
            }

            // optString turns a missing key into an empty string, so these string fields are
            // non-null after they are assigned here.
            minDesc = jsonObject.optString("minDesc");
            maxDesc = jsonObject.optString("maxDesc");
            audioUrl = jsonObject.optString("audioUrl");
            audioDuration = jsonObject.optString("audioDuration");
            imageUrl = jsonObject.optString("imageUrl");
            description = jsonObject.optString("description");
            thumbnail = jsonObject.optString("thumbnail");
            resource_video_id = jsonObject.optString("resource_video_id");
            custom_cover_resource_id = jsonObject.optString("custom_cover_resource_id");
            cover_index = jsonObject.optString("cover_index");
            videoLocalPath = jsonObject.optString("videoLocalPath");
            cover_img_id = jsonObject.optString("cover_img_id");
            resource_imgText_id = jsonObject.optString("resource_imgText_id");
            cover_img_url = jsonObject.optString("cover_img_url");
            resource_id = jsonObject.optString("resource_id");
            media_id = jsonObject.optString("media_id");
            // pic_url is replaced by a fresh list on every parse, so a missing or non-array
            // "pic_url" leaves it empty rather than null. Each element is read with optString.
            pic_url = new ArrayList<>();
            JSONArray picUrlArray = jsonObject.optJSONArray("pic_url");
            if (picUrlArray != null) {
                int picUrlLen = picUrlArray.length();
                for (int i = 0; i < picUrlLen; i++) {
                    pic_url.add(picUrlArray.optString(i));
                }
            }
            media_type = jsonObject.optString("media_type");
            attachment_type = jsonObject.optString("attachment_type");
            media_url = JsonUtil2.toStringList(jsonObject.optJSONArray("media_url"));
            // imgArr is replaced only when parsing yields a list; otherwise the earlier value is
            // kept. Copying into a new ArrayList matches the field's ArrayList type.
            List<TinyCourseImageUrl> temp = JsonUtil2.parseList(jsonObject.optJSONArray("imgArr"), TinyCourseImageUrl.class);
            if (temp != null) {
                imgArr = new ArrayList<>(temp);
            }
            graffiti_text = (MouldTextLineResource) JsonUtil2.parseObject(jsonObject.optJSONObject("graffiti_text"), MouldTextLineResource.class);
            graffiti_line = (MouldTextLineResource) JsonUtil2.parseObject(jsonObject.optJSONObject("graffiti_line"), MouldTextLineResource.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh JSONObject on each call. org.json's put with a null value removes the key, so
     * null fields simply do not appear in the output.
     */
    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("min", min);
            jsonObject.put("max", max);
            jsonObject.put("estimated_start_ts", estimated_start_ts);
            jsonObject.put("minDesc", minDesc);
            jsonObject.put("maxDesc", maxDesc);
            jsonObject.put("audioUrl", audioUrl);
            jsonObject.put("audioDuration", audioDuration);
            jsonObject.put("imageUrl", imageUrl);
            jsonObject.put("description", description);
            jsonObject.put("thumbnail", thumbnail);
            jsonObject.put("resource_video_id", resource_video_id);
            jsonObject.put("custom_cover_resource_id", custom_cover_resource_id);
            jsonObject.put("cover_index", cover_index);
            jsonObject.put("cover_img_id", cover_img_id);
            jsonObject.put("resource_id", resource_id);
            jsonObject.put("media_id", media_id);
            // Each list is written only when it is non-null, and it is copied element by element
            // into a new JSONArray.
            if (pic_url != null) {
                JSONArray picUrlJSONArray = new JSONArray();
                for (String picUrlItem : pic_url) {
                    picUrlJSONArray.put(picUrlItem);
                }
                jsonObject.put("pic_url", picUrlJSONArray);
            }
            jsonObject.put("media_type", media_type);
            jsonObject.put("attachment_type", attachment_type);
            if (media_url != null) {
                JSONArray mediaUrlJSONArray = new JSONArray();
                for (String item : media_url) {
                    mediaUrlJSONArray.put(item);
                }
                jsonObject.put("media_url", mediaUrlJSONArray);
            }

            if (imgArr != null) {
                JSONArray imgArrJsonArray = new JSONArray();
                for (TinyCourseImageUrl item : imgArr) {
                    // Each image entry is serialized through its own resultJSONObj.
                    imgArrJsonArray.put(item.resultJSONObj());
                }
                jsonObject.put("imgArr", imgArrJsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Gives the same content as resultJSONObj, rendered as compact JSON text.
     */
    public String resultJson() {
        JSONObject jsonObject = resultJSONObj();
        return jsonObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final String[] CORRECT_PARAMS = {"videoResourceInfoE"};
    /**
     * This is the cache behind getMediaObj. It is carried through the parcel but not through JSON.
     */
    private CacheMediaObj mediaObj;

    public void setMediaObj(CacheMediaObj mediaObj) {
        this.mediaObj = mediaObj;
    }

    /**
     * The object is built once per cache. For example, media_type "2" with media_url
     * ["a.mp4","b.mp4"] gives mediaType from NumberUtil.parseInt("2") and mediaUrl "a.mp4". Later
     * edits to media_type or media_url are not reflected until clear or setMediaObj replaces the
     * cache.
     */
    public CacheMediaObj getMediaObj() {
        if (mediaObj == null) {
            mediaObj = new CacheMediaObj();
            mediaObj.mediaType = NumberUtil.parseInt(media_type);
            if (media_url != null && !media_url.isEmpty()) {
                mediaObj.mediaUrl = media_url.get(0);
            }
        }
        return mediaObj;
    }

    /**
     * Returns "" rather than null when there is no URL, so callers can use the result directly.
     * Only the first entry is ever returned.
     */
    public String getMediaUrl() {
        if (media_url != null && !media_url.isEmpty()) {
            return media_url.get(0);
        }
        return "";
    }

    public boolean hasMedia() {
        return media_url != null && !media_url.isEmpty();
    }

    /**
     * The write order here must match the read order in ExtendBean(Parcel) field for field,
     * because inserting, removing or reordering one write shifts every later read. A nullable
     * Integer goes out as a presence byte followed by the value: min 5 writes 1 then 5, while a
     * null min writes only 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (min == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(min);
        }
        if (max == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(max);
        }
        dest.writeString(minDesc);
        dest.writeString(maxDesc);
        dest.writeString(audioUrl);
        dest.writeString(audioDuration);
        dest.writeString(imageUrl);
        dest.writeString(description);
        dest.writeString(thumbnail);
        // writeTypedList and writeStringList record a null list as length -1, and the matching
        // create calls on the reading side turn that back into null.
        dest.writeTypedList(imgArr);
        dest.writeString(resource_video_id);
        dest.writeString(custom_cover_resource_id);
        dest.writeString(cover_index);
        dest.writeString(cover_img_id);
        dest.writeString(resource_imgText_id);
        dest.writeString(cover_img_url);
        dest.writeString(resource_id);
        dest.writeStringList(pic_url);
        dest.writeString(media_type);
        dest.writeString(attachment_type);
        dest.writeString(media_id);
        dest.writeStringList(media_url);
        dest.writeStringList(media_url_file_size);
        if (estimated_start_ts == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(estimated_start_ts);
        }
        dest.writeParcelable(graffiti_text, flags);
        dest.writeParcelable(graffiti_line, flags);
        dest.writeParcelable(videoResourceInfoE, flags);
        dest.writeParcelable(videoResourceInfoVoice, flags);
        dest.writeParcelable(resourceImageCoverBean, flags);
        // resourceAIAudioInfo is declared at the end of the class, but its slot in the parcel is
        // here, between the cover image bean and videoLocalPath.
        dest.writeParcelable(resourceAIAudioInfo, flags);
        dest.writeString(videoLocalPath);
        dest.writeParcelable(mediaResourceBean, flags);
        dest.writeParcelable(mediaObj, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Each presence byte decides
     * whether an int follows.
     */
    public ExtendBean(Parcel in) {
        if (in.readByte() == 0) {
            min = null;
        } else {
            min = in.readInt();
        }
        if (in.readByte() == 0) {
            max = null;
        } else {
            max = in.readInt();
        }
        minDesc = in.readString();
        maxDesc = in.readString();
        audioUrl = in.readString();
        audioDuration = in.readString();
        imageUrl = in.readString();
        description = in.readString();
        thumbnail = in.readString();
        imgArr = in.createTypedArrayList(TinyCourseImageUrl.CREATOR);
        resource_video_id = in.readString();
        custom_cover_resource_id = in.readString();
        cover_index = in.readString();
        cover_img_id = in.readString();
        resource_imgText_id = in.readString();
        cover_img_url = in.readString();
        resource_id = in.readString();
        pic_url = in.createStringArrayList();
        media_type = in.readString();
        attachment_type = in.readString();
        media_id = in.readString();
        media_url = in.createStringArrayList();
        media_url_file_size = in.createStringArrayList();
        if (in.readByte() == 0) {
            estimated_start_ts = null;
        } else {
            estimated_start_ts = in.readInt();
        }
        // Each nested bean is read with its own class loader, so the type in each slot must be
        // Parcelable and match what was written there.
        graffiti_text = in.readParcelable(MouldTextLineResource.class.getClassLoader());
        graffiti_line = in.readParcelable(MouldTextLineResource.class.getClassLoader());
        videoResourceInfoE = in.readParcelable(ResourceVideoBean.class.getClassLoader());
        videoResourceInfoVoice = in.readParcelable(ResourceAudioBean.class.getClassLoader());
        resourceImageCoverBean = in.readParcelable(ResourceImageBean.class.getClassLoader());
        resourceAIAudioInfo = in.readParcelable(ResourceAIAudioInfo.class.getClassLoader());
        videoLocalPath = in.readString();
        mediaResourceBean = in.readParcelable(MediaResourceBean.class.getClassLoader());
        mediaObj = in.readParcelable(CacheMediaObj.class.getClassLoader());
    }

    /**
     * Lets Android rebuild single ExtendBean objects and arrays of them from a Parcel through the
     * constructor above.
     */
    public static final Creator<ExtendBean> CREATOR = new Creator<ExtendBean>() {
        @Override
        public ExtendBean createFromParcel(Parcel in) {
            return new ExtendBean(in);
        }

        @Override
        public ExtendBean[] newArray(int size) {
            return new ExtendBean[size];
        }
    };

    /**
     * Object.clone makes a shallow copy: the lists, nested beans and cached mediaObj are shared,
     * so mutating them through the clone also changes the original.
     */
    @Override
    public ExtendBean clone() throws CloneNotSupportedException {
        return (ExtendBean) super.clone();
    }

    /**
     * This field travels only through the parcel; the JSON methods and clear leave it alone.
     */
    public ResourceAIAudioInfo resourceAIAudioInfo;
}
