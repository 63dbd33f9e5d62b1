/*
 * Implements AuthGateway by delegating to signing, image-loading, upload and download helpers.
 * normalizeUrl rewrites bucket URLs to CDN form before image loading, file fetching and cache
 * checks. The thumbnail URL builders instead pass a SimpleOperate rule to
 * ImageLoadWorkflow.resolveUrl without that step. Downloads are adapted from FileDownloadManager's
 * listener to the caller's DownloadObserver.
 */
package app.source;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.util.Consumer;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsanor.business.source.auth.ResultCallback;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.upload.util.bucket.UploadObj;

import app.callbacks.DownloadCallbacks;
import app.download.DownloadSegment;
import app.download2.FileDownloadManager;
import app.download2.HttpDownloader;
import app.image.operate.ImageOperate;
import app.image.operate.SimpleOperate;
import app.imageurl.AwsUrlParser;
import app.upload.UploadHelper;
import image.glide.GlideUtil;
import imageload.ImageLoadCallback;
import imageload.ImageLoadRequestBuilder;
import imageload.ImageLoadWorkflow;
import imageload.ImageUrlRules;
import imageload.LoadListener;
import tr.UploadListener;

import java.io.File;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class SourceServiceImpl implements AuthGateway {

    // The request goes straight to SignedUrlResolver, which is the one that calls the success
    // consumer.
    @Override
    public void fetchPictureAuth(String path, String deviceId, String country, String ip, int type, String imageSource, Consumer success) {
        SignedUrlResolver.resolveAuthCookies(path, deviceId, country, ip, type, imageSource, success);
    }

    @Override
    public void loadImage(ImageLoadRequestBuilder builder) {
        // The URL is normalized on the builder before the workflow reads it.
        builder.setUrl(normalizeUrl(builder.getUrl()));
        ImageLoadWorkflow.loadImage(builder);
    }

    @Override
    public Map getAuthHeader(String path) {
        return SignedUrlResolver.resolveAuthHeaders(path);
    }

    @Override
    public void refreshAwsToken(String appId, String deviceId, String country, String ip, String ua, int bid, String sid, ResultCallback callback) {
        SignedUrlResolver.presignUrl(appId, deviceId, country, ip, ua, bid, sid, callback);
    }

    @Override
    public String awsUrlToCdnUrl(String url) {
        // URLs not recognized as AWS URLs come back unchanged.
        return AwsUrlParser.isAwsUrl(url) ? AwsUrlParser.toCdnUrl(url) : url;
    }

    @Override
    public void getPictureThumbnail(Context context, String url, int errResId, int bgResId, ImageView view) {
        // Loads a thumbnail with suffix "50" using Glide's DiskCacheStrategy.ALL. bgResId serves
        // as the placeholder and errResId as the error image.
        ImageOperate.OperateOptions options = new ImageOperate.OperateOptions.OperateOptionsBuilder()
                .setSuffix("50")
                .build();
        ImageLoadRequestBuilder builder = new ImageLoadRequestBuilder()
                .setContext(context)
                .setUrl(url)
                .setRuleHandler(new SimpleOperate(options))
                .setTarget(view)
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .setPlaceholderResId(bgResId)
                .setErrorResId(errResId);
        loadImage(builder);
    }

    @Override
    public void uploadObjs(List objs, UploadListener listener) {
        UploadHelper.newInstance().uploadAll(objs, listener);
    }

    @Override
    public String getUrlThumbnailProgressive(String url, int angle) {
        // Builds a rotate rule with the angle as its suffix: for example, angle 90 gives prefix
        // rotate and suffix "90". The resolved URL is returned without loading anything.
        ImageOperate.OperateOptions options = new ImageOperate.OperateOptions.OperateOptionsBuilder()
                .setPrefix("rotate")
                .setSuffix(String.valueOf(angle))
                .build();
        ImageLoadRequestBuilder builder = new ImageLoadRequestBuilder().setUrl(url);
        builder.setRuleHandler(new SimpleOperate(options));
        return ImageLoadWorkflow.resolveUrl(builder);
    }

    @Override
    public void upload(UploadObj obj) {
        UploadHelper.newInstance().upload(obj);
    }

    @Override
    public void fetchAwsResultWithHeaders(String path, Map headers, ResultCallback callback) {
        SignedUrlResolver.fetchPictureAuth(path, headers, callback);
    }

    @Override
    public void getPictureThumbnail(Context context, String url, ImageView view) {
        // Uses the same thumbnail rule as the overload above, but sets no placeholder, error image
        // or disk cache strategy.
        ImageOperate.OperateOptions options = new ImageOperate.OperateOptions.OperateOptionsBuilder()
                .setSuffix("50")
                .build();
        ImageLoadRequestBuilder builder = new ImageLoadRequestBuilder()
                .setContext(context)
                .setUrl(url)
                .setRuleHandler(new SimpleOperate(options))
                .setTarget(view);
        loadImage(builder);
    }

    @Override
    public void getImageFile(Context context, String url, int width, int height, Map headers, LoadListener listener) {
        // Normalizing first means both the download and the listener callbacks see the CDN form of
        // the URL.
        url = normalizeUrl(url);
        // Exceptions from the download are caught and passed to onFailed. A null listener is told
        // nothing in either case.
        try {
            File file = GlideUtil.with(context)
                    .load(url, headers)
                    .downloadFile(width, height);

            if (listener != null) {
                listener.onSuccess(file, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(e, url);
            }
        }
    }

    @Override
    public void loadImageWithCallback(ImageLoadRequestBuilder builder, ImageLoadCallback callback) {
        builder.setUrl(normalizeUrl(builder.getUrl()));
        ImageLoadWorkflow.loadImageOrFallback(builder, callback);
    }

    @Override
    public boolean isImageDownload(Context context, String url) {
        return GlideUtil.isDownloaded(context, normalizeUrl(url));
    }

    @Override
    public String getUrlThumbnail(String url, int width) {
        // Example: width 200 gives prefix append_width and suffix "200". The rule is applied to
        // the URL as given, without normalizeUrl.
        ImageOperate.OperateOptions options = new ImageOperate.OperateOptions.OperateOptionsBuilder()
                .setPrefix("append_width")
                .setSuffix(String.valueOf(width))
                .build();

        ImageLoadRequestBuilder builder = new ImageLoadRequestBuilder().setUrl(url);
        builder.setRuleHandler(new SimpleOperate(options));
        return ImageLoadWorkflow.resolveUrl(builder);
    }

    @Override
    public void downloadFile(String url, String filePath, DownloadCallbacks.DownloadObserver observer) {

        UMULog.d("SourceServiceImpl", "downloadFile url: " + url);
        // injectVisitor runs on the observer before the download starts.
        if (observer != null) {
            observer.injectVisitor();
        }
        FileDownloadManager.getInstance().download(url, filePath, null, new HttpDownloader.DownloadListener() {
            @Override
            public void onError() {
                // Generic errors report a segment with an empty url and message; timeouts below
                // pass along their error message.
                if (observer != null) {
                    UMULog.d("SourceServiceImpl", "connectTimeout: ");
                    observer.onDownFail(new DownloadSegment("", ""));
                }
            }

            @Override
            public void onConnectTimeout(String url, String errorMessage) {
                if (observer != null) {
                    UMULog.d("SourceServiceImpl", "connectTimeout: " + errorMessage);
                    observer.onDownFail(new DownloadSegment("", errorMessage));
                }
            }

            @Override
            public void fileUpdate(String url, long downLoading, long fileSize) {
                UMULog.d("SourceServiceImpl", "fileUpdate url: " + url);
                UMULog.d("SourceServiceImpl", "fileUpdate downLength: " + downLoading);
                UMULog.d("SourceServiceImpl", "fileUpdate fileSize: " + fileSize);
                if (observer != null) {
                    observer.fileUpdate(url, downLoading, fileSize);
                    // Success is signalled from the progress callback once the downloaded bytes
                    // reach the file size, for example 1024 of 1024.
                    if (downLoading >= fileSize) {
                        observer.onDownloadSuccess(new DownloadSegment(url, downLoading, fileSize));
                    }
                }
            }
        });
    }

    @Override
    public void refreshAwsTokenWebUrl(String appId, String deviceId, String country, String ip, String ua, int userId, String url, String resAuth, ResultCallback callback) {
        // Delegates presigning of a homework URL, with the caller's resAuth, to SignedUrlResolver.
        SignedUrlResolver.presignHomeworkUrl(appId, deviceId, country, ip, ua, userId, url, resAuth, callback);
    }

    // Only URLs that ImageUrlRules.isBucketImageUrl accepts are rewritten. All others are returned
    // unchanged.
    public String normalizeUrl(String url) {
        return ImageUrlRules.isBucketImageUrl(url) ? ImageUrlRules.toCdnUrl(url) : url;
    }
}
