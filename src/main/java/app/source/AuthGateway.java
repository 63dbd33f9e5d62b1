/*
 * Declares one contract for resource access: auth header maps for a URL, presigned picture and
 * video URLs, CDN URL rewriting, thumbnail URLs, image loading into views or listeners, downloads,
 * uploads and an image cache check. Seventeen abstract methods do the work, and every default
 * method forwards to one of them, either directly or through another default. An implementation
 * therefore supplies only the abstract set, and every alias follows it. Arguments pass through
 * position by position, so each position means what the abstract method's own signature gives it.
 * The interface holds no state.
 */
package app.source;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.util.Consumer;

import com.melsanor.business.source.auth.ResultCallback;
import com.melsanor.support.upload.util.bucket.UploadObj;

import app.callbacks.DownloadCallbacks;
import imageload.ImageLoadCallback;
import imageload.ImageLoadRequestBuilder;
import imageload.LoadListener;
import tr.UploadListener;

import java.util.List;
import java.util.Map;

/**
 * Single entry point for resource auth headers, URL presigning, image loading, thumbnails and
 * uploads. Instances come from AuthGatewayFactory.create().
 * The implementation (SourceServiceImpl) names its methods as the abstract ones below; the
 * defaults give the same methods under the names that other callers use.
 */
public interface AuthGateway {
    /**
     * Abstract; getHeadersFor, buildCacheKey, getCacheKey, getExtras, getAuthHeaders and
     * buildAuthParams all return exactly what this returns for the same argument.
     */
    Map getAuthHeader(String path);

    default Map getHeadersFor(String url) {
        return getAuthHeader(url);
    }

    /**
     * Abstract; the result arrives through the raw Consumer rather than as a return value, and
     * fetchAuthHeaders, requestVideoInfo and requestAuthFrames all end here.
     */
    void fetchPictureAuth(String path, String deviceId, String country, String ip, int type, String imageSource, Consumer success);

    /**
     * The typed Consumer of a string map fits the raw Consumer parameter of fetchPictureAuth
     * without a cast.
     */
    default void fetchAuthHeaders(String resourceId, String md5, String title,
                          String fileId, int second, String url, Consumer<Map<String, String>> callback) {
        fetchPictureAuth(resourceId, md5, title, fileId, second, url, callback);
    }

    /**
     * Abstract, answering through ResultCallback; presignPicUrl, the eight-argument
     * requestAuthUrl, requestVideoUrl and requestPlayUrl all end here.
     */
    void refreshAwsToken(String appId, String deviceId, String country, String ip, String ua, int bid, String sid, ResultCallback callback);

    default void presignPicUrl(String url, String videoId, String etag, String title,
                       String fileId, int second, String shareId, ResultCallback callback) {
        refreshAwsToken(url, videoId, etag, title, fileId, second, shareId, callback);
    }

    /**
     * Abstract; caller-supplied headers come in as a raw Map, and presignWithHeaders, resolveUrl,
     * fetchCover, fetchAuthUrl and fetchAuth forward here.
     */
    void fetchAwsResultWithHeaders(String path, Map headers, ResultCallback callback);

    default void presignWithHeaders(String url, Map extraHeaders, ResultCallback callback) {
        fetchAwsResultWithHeaders(url, extraHeaders, callback);
    }

    /**
     * Abstract batch upload reporting to one listener; prefetchAll, uploadAll and the two-argument
     * upload forward here.
     */
    void uploadObjs(List objs, UploadListener listener);

    default void prefetchAll(List img, UploadListener videoUpload) {
        uploadObjs(img, videoUpload);
    }

    /**
     * Abstract URL rewrite; toCdnUrl and getUrl return its result unchanged.
     */
    String awsUrlToCdnUrl(String url);

    default String toCdnUrl(String url) {
        return awsUrlToCdnUrl(url);
    }

    /**
     * Abstract five-argument overload, separate from the three-argument getPictureThumbnail; only
     * the five-argument loadImage reaches it.
     */
    void getPictureThumbnail(Context context, String url, int errResId, int bgResId, ImageView view);

    default void loadImage(Context context, String url, int width, int height, ImageView imageView) {
        getPictureThumbnail(context, url, width, height, imageView);
    }

    /**
     * Abstract builder-based load; submitTask, load, display, displayImage, loadDrawable, loadInto
     * and the one-argument fetch all resolve here.
     */
    void loadImage(ImageLoadRequestBuilder builder);

    default void submitTask(ImageLoadRequestBuilder images) {
        loadImage(images);
    }

    /**
     * Abstract; attachMetadata, preload and the two-argument fetch forward here, so these are the
     * aliases that report through an ImageLoadCallback.
     */
    void loadImageWithCallback(ImageLoadRequestBuilder builder, ImageLoadCallback callback);

    default void attachMetadata(ImageLoadRequestBuilder images, ImageLoadCallback builder) {
        loadImageWithCallback(images, builder);
    }

    /**
     * Abstract; delivers the image through a LoadListener instead of a view, and
     * loadImageWithHeaders is its only alias.
     */
    void getImageFile(Context context, String url, int width, int height, Map headers, LoadListener listener);

    default void loadImageWithHeaders(Context context, String url, int width, int height, Map headers, LoadListener listener) {
        getImageFile(context, url, width, height, headers, listener);
    }

    /**
     * Abstract three-argument overload; loadPlainImage, display and loadThumb with a Context,
     * String and ImageView arrive here, and the three-argument loadImage reaches it through
     * loadPlainImage.
     */
    void getPictureThumbnail(Context context, String url, ImageView view);

    /**
     * Goes through loadPlainImage rather than straight to getPictureThumbnail, so an
     * implementation that overrides loadPlainImage changes this overload too.
     */
    default void loadImage(Context context, String url, ImageView imageView) {
        loadPlainImage(context, url, imageView);
    }

    default void loadPlainImage(Context context, String url, ImageView imageView) {
        getPictureThumbnail(context, url, imageView);
    }

    /**
     * Abstract; requestUploadToken and download forward here with their arguments in the same
     * positions.
     */
    void downloadFile(String url, String filePath, DownloadCallbacks.DownloadObserver observer);

    default void requestUploadToken(String fullPath, String token, DownloadCallbacks.DownloadObserver callback) {
        downloadFile(fullPath, token, callback);
    }

    /**
     * Abstract; getThumbnailPath and getRotateUrl return its result.
     */
    String getUrlThumbnailProgressive(String url, int angle);

    default String getThumbnailPath(String url, int duration) {
        return getUrlThumbnailProgressive(url, duration);
    }

    /**
     * Abstract; getThumbnailUrl and getImageUrl return its result.
     */
    String getUrlThumbnail(String url, int width);

    default String getThumbnailUrl(String url, int sizeScale) {
        return getUrlThumbnail(url, sizeScale);
    }

    /**
     * Abstract single-object upload; uploadFile, enqueue and startUpload forward here. Argument
     * count tells it apart from the default upload that takes a List and a listener.
     */
    void upload(UploadObj obj);

    default void uploadFile(UploadObj videoObj) {
        upload(videoObj);
    }

    /**
     * Abstract; isImageCached and isCached return its answer.
     */
    boolean isImageDownload(Context context, String url);

    default boolean isImageCached(Context context, String url) {
        return isImageDownload(context, url);
    }

    /**
     * Abstract nine-parameter relative of refreshAwsToken with one more string position;
     * presignVideoUrl and the nine-argument requestAuthUrl forward here.
     */
    void refreshAwsTokenWebUrl(String appId, String deviceId, String country, String ip, String ua, int userId, String url, String resAuth, ResultCallback callback);

    default void presignVideoUrl(String videoUrl, String videoId, String etag, String name, String ossKey, int fileSize, String authHint, String mediaType, ResultCallback callback) {
        refreshAwsTokenWebUrl(videoUrl, videoId, etag, name, ossKey, fileSize, authHint, mediaType, callback);
    }

    // The same methods under the names that the callers of AuthGatewayFactory.create() use.

    /** Without an auth hint (VideoClipActivity): the presigned URL of refreshAwsToken. */
    default void requestAuthUrl(String url, String objId, String objType, String objType2, String resourceId, int resourceType, String mediaType, ResultCallback callback) {
        // This eight-argument requestAuthUrl and the nine-argument one below differ only in arity,
        // so the number of arguments alone decides whether refreshAwsToken or
        // refreshAwsTokenWebUrl runs.
        refreshAwsToken(url, objId, objType, objType2, resourceId, resourceType, mediaType, callback);
    }

    /**
     * This alias and the builder-only aliases after it add no behavior of their own; each one
     * reaches the abstract loadImage taking a builder.
     */
    default void load(ImageLoadRequestBuilder builder) {
        loadImage(builder);
    }

    default void display(ImageLoadRequestBuilder builder) {
        loadImage(builder);
    }

    default void displayImage(ImageLoadRequestBuilder builder) {
        loadImage(builder);
    }

    default void loadDrawable(ImageLoadRequestBuilder builder) {
        loadImage(builder);
    }

    default void loadInto(ImageLoadRequestBuilder builder) {
        loadImage(builder);
    }

    default void fetch(ImageLoadRequestBuilder builder) {
        loadImage(builder);
    }

    default void preload(ImageLoadRequestBuilder builder, ImageLoadCallback callback) {
        loadImageWithCallback(builder, callback);
    }

    /**
     * Shares its name with the one-argument fetch; passing a callback selects
     * loadImageWithCallback instead of loadImage.
     */
    default void fetch(ImageLoadRequestBuilder builder, ImageLoadCallback callback) {
        loadImageWithCallback(builder, callback);
    }

    /**
     * Shares its name with display taking a builder; here the parameter types pick the
     * three-argument thumbnail path.
     */
    default void display(Context context, String url, ImageView view) {
        getPictureThumbnail(context, url, view);
    }

    default void loadThumb(Context context, String url, ImageView view) {
        getPictureThumbnail(context, url, view);
    }

    default void download(String url, String filePath, DownloadCallbacks.DownloadObserver observer) {
        downloadFile(url, filePath, observer);
    }

    default void enqueue(UploadObj obj) {
        upload(obj);
    }

    default void startUpload(UploadObj obj) {
        upload(obj);
    }

    default void uploadAll(List objs, UploadListener listener) {
        uploadObjs(objs, listener);
    }

    /**
     * Overloads the abstract upload taking an UploadObj; a List argument routes to the batch
     * method and its listener.
     */
    default void upload(List objs, UploadListener listener) {
        uploadObjs(objs, listener);
    }

    default Map buildCacheKey(String url) {
        return getAuthHeader(url);
    }

    default Map getCacheKey(String url) {
        return getAuthHeader(url);
    }

    default Map getExtras(String url) {
        return getAuthHeader(url);
    }

    default Map getAuthHeaders(String url) {
        return getAuthHeader(url);
    }

    default Map buildAuthParams(String url) {
        return getAuthHeader(url);
    }

    default void requestVideoInfo(String path, String deviceId, String country, String ip, int type, String imageSource, Consumer success) {
        fetchPictureAuth(path, deviceId, country, ip, type, imageSource, success);
    }

    default void requestAuthFrames(String path, String deviceId, String country, String ip, int type, String imageSource, Consumer success) {
        fetchPictureAuth(path, deviceId, country, ip, type, imageSource, success);
    }

    default void requestVideoUrl(String appId, String deviceId, String country, String ip, String ua, int bid, String sid, ResultCallback callback) {
        refreshAwsToken(appId, deviceId, country, ip, ua, bid, sid, callback);
    }

    default void requestPlayUrl(String appId, String deviceId, String country, String ip, String ua, int bid, String sid, ResultCallback callback) {
        refreshAwsToken(appId, deviceId, country, ip, ua, bid, sid, callback);
    }

    /**
     * Nine arguments select this overload over the eight-argument requestAuthUrl above.
     */
    default void requestAuthUrl(String appId, String deviceId, String country, String ip, String ua, int userId, String url, String resAuth, ResultCallback callback) {
        refreshAwsTokenWebUrl(appId, deviceId, country, ip, ua, userId, url, resAuth, callback);
    }

    default void resolveUrl(String path, Map headers, ResultCallback callback) {
        fetchAwsResultWithHeaders(path, headers, callback);
    }

    default void fetchCover(String path, Map headers, ResultCallback callback) {
        fetchAwsResultWithHeaders(path, headers, callback);
    }

    default void fetchAuthUrl(String path, Map headers, ResultCallback callback) {
        fetchAwsResultWithHeaders(path, headers, callback);
    }

    default void fetchAuth(String path, Map headers, ResultCallback callback) {
        fetchAwsResultWithHeaders(path, headers, callback);
    }

    default boolean isCached(Context context, String url) {
        return isImageDownload(context, url);
    }

    default String getRotateUrl(String url, int angle) {
        return getUrlThumbnailProgressive(url, angle);
    }

    default String getImageUrl(String url, int width) {
        return getUrlThumbnail(url, width);
    }

    default String getUrl(String url) {
        return awsUrlToCdnUrl(url);
    }
}
