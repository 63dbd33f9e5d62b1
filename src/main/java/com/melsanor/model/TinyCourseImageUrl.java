/*
 * Describes one image by a remote original URL, a remote thumbnail URL and an optional local file
 * path, and picks which of them to show. getDisplayUrl prefers an existing local file, then a
 * thumbnail sized to the screen width, then the original. getLocalFlutterPath and toImageBean
 * prefer a compressed cache copy, which saveFlutterImage creates for local files in a background
 * pass. A Parcel carries all three fields, but JSON carries only the two remote URLs.
 */
package com.melsanor.model;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.callback3.ObjectCallback;
import app.common.ImageCompressor;
import app.json.JsonResponseCallback;
import app.util.screen.ScreenUtil;

import com.library.base.XApplication;
import com.library.util.OS;
import com.melsanor.business.common.flutter.bean.ImageBean;
import com.melsanor.business.common.flutter.bean.tiny.ImgtxtFeedbackEditPhotoBean;
import com.melsanor.util.FileUtil;
import com.melsanor.util.ImageUtil2;

import imageload.ImageUrlRules;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 图片信息
 */
public class TinyCourseImageUrl implements Parcelable, Serializable, JsonResponseCallback {
    /**
     * 原图链接
     */
    public String imageUrl;
    /**
     * 缩放链接
     */
    public String thumbnail;

    /**
     * 本地相关文件路径
     */
    public String localImgUrl;

    /**
     * Used for a locally picked image; the remote URLs stay null until responseJson runs or they
     * are assigned directly.
     */
    public TinyCourseImageUrl(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    public TinyCourseImageUrl() {
    }

    /**
     * 获取用于显示的图片地址
     *
     * @param activity Activity
     */
    public String getDisplayUrl(Activity activity) {
        String defaultUrl = null;
        // The file's existence is checked on every call, so a deleted local file makes the method
        // fall through to the remote URLs.
        if (localImgUrl != null && new File(localImgUrl).exists()) {
            defaultUrl = "file://" + localImgUrl;
        }

        // Example: localImgUrl points to a missing file, thumbnail is set and activity is
        // non-null, so the thumbnail comes back with the screen width appended; with no thumbnail,
        // imageUrl is returned, or "" when it is null, so the result is never null.
        if (TextUtils.isEmpty(defaultUrl)) {
            if (!TextUtils.isEmpty(thumbnail) && activity != null) {
                return ImageUrlRules.appendWidthUrl(thumbnail, ScreenUtil.getScreenWidth(activity));
            }
            return imageUrl == null ? "" : imageUrl;
        }

        return defaultUrl;
    }

    /**
     * 显示flutter layer加载的path
     *
     * @param activity activity
     */
    @Nullable
    public String getLocalFlutterPath(Activity activity) {
        // The cache copy is checked before the source file, so a compressed version wins; null
        // comes back when localImgUrl is null or neither file exists.
        if (localImgUrl != null) {
            String cachePath = FileUtil.getFlutterCachePath(activity, localImgUrl);
            if (new File(cachePath).exists()) {
                return cachePath;
            } else if (new File(localImgUrl).exists()) {
                return localImgUrl;
            }
        }
        return null;
    }

    /**
     * Only the original URL is copied from the bean; thumbnail and the local path stay null.
     */
    public static TinyCourseImageUrl valueOf(ImgtxtFeedbackEditPhotoBean bean) {
        TinyCourseImageUrl imageUrl = new TinyCourseImageUrl();
        imageUrl.imageUrl = bean.url;
        return imageUrl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order imageUrl, thumbnail, localImgUrl must match the reads in the Parcel
     * constructor, or the fields swap when read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(thumbnail);
        dest.writeString(localImgUrl);
    }

    public TinyCourseImageUrl(Parcel in) {
        imageUrl = in.readString();
        thumbnail = in.readString();
        localImgUrl = in.readString();
    }

    public static final Creator<TinyCourseImageUrl> CREATOR = new Creator<TinyCourseImageUrl>() {
        @Override
        public TinyCourseImageUrl createFromParcel(Parcel in) {
            return new TinyCourseImageUrl(in);
        }

        @Override
        public TinyCourseImageUrl[] newArray(int size) {
            return new TinyCourseImageUrl[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TinyCourseImageUrl that = (TinyCourseImageUrl) o;

        // All three fields are compared null-safely, and hashCode combines the same three, so the
        // two stay consistent.
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        if (thumbnail != null ? !thumbnail.equals(that.thumbnail) : that.thumbnail != null)
            return false;
        return localImgUrl != null ? localImgUrl.equals(that.localImgUrl) : that.localImgUrl == null;
    }

    @Override
    public int hashCode() {
        int result = imageUrl != null ? imageUrl.hashCode() : 0;
        result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
        result = 31 * result + (localImgUrl != null ? localImgUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TinyCourseImageUrl{" +
                "imageUrl='" + imageUrl + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", localImgUrl='" + localImgUrl + '\'' +
                '}';
    }

    @Override
    public void responseJson(String jsonStr) {
        // optString gives "" for a missing key, so both URLs are non-null after a successful
        // parse; localImgUrl is untouched, and malformed JSON leaves every field as it was.
        try {
            JSONObject obj = new JSONObject(jsonStr);
            imageUrl = obj.optString("imageUrl");
            thumbnail = obj.optString("thumbnail");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * localImgUrl is not written, and org.json drops a key whose value is null, so a null URL is
     * simply absent from the result.
     */
    public JSONObject resultJSONObj() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("imageUrl", imageUrl);
            obj.put("thumbnail", thumbnail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    /**
     * path may be null when no local or cached file exists; thumbUrl is set only when a thumbnail
     * exists and activity is non-null, and stays unset otherwise.
     */
    public ImageBean toImageBean(Activity activity) {
        ImageBean bean = new ImageBean();
        bean.path = getLocalFlutterPath(activity);
        if (!TextUtils.isEmpty(thumbnail) && activity != null) {
            bean.thumbUrl = ImageUrlRules.appendWidthUrl(thumbnail, ScreenUtil.getScreenWidth(activity));
        }
        bean.url = imageUrl;
        return bean;
    }

    /**
     * A null list gets a null callback at once on the calling thread; no background work starts.
     */
    public static void saveFlutterImage(List<String> filePathList, ObjectCallback callback) {
        if (filePathList == null) {
            if (callback != null) {
                callback.callback(null);
            }
            return;
        }

        OS.async(() -> {
            for (String filePath : filePathList) {
                // Empty entries, http URLs and paths to missing files are skipped, but they stay
                // in the list handed to the callback.
                if (TextUtils.isEmpty(filePath)) {
                    continue;
                }
                if (ImageUtil2.isHttpUrl(filePath)) {
                    // 网络图片，直接跳过
                    continue;
                }
                File file = new File(filePath);
                if (!file.exists()) {
                    continue;
                }
                // The cache path is derived from the source path, so repeated calls for the same
                // file reuse one cache copy and skip compression.
                String flutterPath = FileUtil.getFlutterCachePath(XApplication.getInstance(), filePath);
                File flutterFile = new File(flutterPath);
                if (!flutterFile.exists()) {
                    // The compressTo target is a file in the compress directory named from the
                    // current time in milliseconds with a .jpg suffix.
                    ImageCompressor.ImageCompressBuilder compressBuilder = new ImageCompressor.ImageCompressBuilder(XApplication.getInstance())
                            .setSourcePath(filePath)
                            .setOutputPath(flutterPath)
                            .disableRatio()
                            .compressTo(FileUtil.getCompressDir(XApplication.getInstance())
                                    .concat(File.separator)
                                    .concat(String.valueOf(System.currentTimeMillis()))
                                    .concat(".jpg")
                            );
                    compressBuilder.getResultPath();
                }
            }

            // The callback runs through OS.runOnUiThread only after every entry is processed, and
            // gets the same list of source paths, not the cache paths.
            OS.runOnUiThread(() -> {
                if (callback != null) {
                    callback.callback(filePathList);
                }
            });

        });
    }
}
