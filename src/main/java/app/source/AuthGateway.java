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
import upload.UploadListener;

import java.util.List;
import java.util.Map;

/**
 * Single entry point for resource auth headers, URL presigning, image loading, thumbnails and
 * uploads. Instances come from AuthGatewayFactory.create().
 */
public interface AuthGateway {
    Map getHeadersFor(String url);

    void fetchAuthHeaders(String resourceId, String md5, String title,
                          String fileId, int second, String url, Consumer<Map<String, String>> callback);

    void presignPicUrl(String url, String videoId, String etag, String title,
                       String fileId, int second, String shareId, ResultCallback callback);

    void presignWithHeaders(String url, Map extraHeaders, ResultCallback callback);

    void prefetchAll(List img, UploadListener videoUpload);

    String toCdnUrl(String url);

    void loadImage(Context context, String url, int width, int height, ImageView imageView);

    void submitTask(ImageLoadRequestBuilder images);

    void attachMetadata(ImageLoadRequestBuilder images, ImageLoadCallback builder);

    void loadImageWithHeaders(Context context, String url, int width, int height, Map headers, LoadListener listener);

    void loadPlainImage(Context context, String url, ImageView imageView);

    void requestUploadToken(String fullPath, String token, DownloadCallbacks.DownloadObserver callback);

    String getThumbnailPath(String url, int duration);

    String getThumbnailUrl(String url, int sizeScale);

    void uploadFile(UploadObj videoObj);

    boolean isImageCached(Context context, String url);

    /**
     * Takes parameters in the same order as SignedUrlResolver.presignHomeworkUrl. mediaType
     * selects the video or picture path.
     */
    void presignVideoUrl(String videoUrl, String videoId, String etag, String name, String ossKey, int fileSize, String authHint, String mediaType, ResultCallback callback);
}
