/*
 * Turns resource descriptions into signed URLs and auth header maps. signPictureUrl and
 * signVideoUrl choose a mode. Objects with basic info are signed with an empty configId, objects
 * that need repair are signed with the ResAuthManager service token, and all others come back
 * unsigned. signPicture and signVideo pick a homework or a regular transformer and report through
 * ResultCallback: onResult with the URL and configId on success, onFinish on error. presignUrl and
 * presignHomeworkUrl build the params from a media type, and resolveAuthHeaders and
 * resolveAuthCookies build header maps with the CDN cookie merged in.
 */
package app.source;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Consumer;

import com.melsanor.business.dynamic.config.config.auth.config.HHResAuthorizationConfig;
import com.melsanor.business.source.auth.ParamsBuilder;
import com.melsanor.business.source.auth.PicUrlTransformer;
import com.melsanor.business.source.auth.ResultCallback;
import com.melsanor.business.source.auth.VideoUrlTransformer;
import com.melsanor.business.source.auth.homework.HomeWorkVideoUrlTransformer;
import com.melsanor.support.log.UMULog;

import app.localauth.LocalAuthRequestMapper;
import app.resource2.PendingUploadItem;
import app.url.check.UrlCheck;
import tg.AuthSourceMapper;
import garvivo.ResAuthManager;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;

public abstract class SignedUrlResolver {

    /**
     * Returns the Disposable so the caller can cancel. A null callback is allowed, and results are
     * then dropped.
     */
    public static Disposable signPicture(PicUrlTransformer.PicUrlParams destObj, ResultCallback callback) {
        if (destObj.isHomework()) {
            // The homework branch returns early, so only one transformer is subscribed per call.
            return new LocalAuthRequestMapper().transform(destObj).subscribe(url -> {
                UMULog.d("url: " + url + "|||  instance.configId: " + destObj.configId);
                Log.d("ORLO", "url: " + url + "|||  instance.configId: " + destObj.configId);
                if (callback != null) {
                    callback.onResult(url, destObj.configId);
                }
            }, throwable -> {
                if (callback != null) {
                    callback.onFinish();
                }
            });
        }
        return new PicUrlTransformer().transform(destObj).subscribe(url -> {
            UMULog.d("url: " + url + "instance.configId: " + destObj.configId);

            Log.d("ORLO", "url: " + url + "instance.configId: " + destObj.configId);
            if (callback != null) {
                callback.onResult(url, destObj.configId);
            }
        }, throwable -> {
            if (callback != null) {
                callback.onFinish();
            }
        });
    }

    /**
     * Same shape as signPicture for videos: HomeWorkVideoUrlTransformer for homework,
     * VideoUrlTransformer otherwise, with the same early return.
     */
    public static Disposable signVideo(VideoUrlTransformer.VideoUrlParams instance, ResultCallback callback) {
        if (instance.isHomework()) {
            return new HomeWorkVideoUrlTransformer().apply(instance).subscribe(url -> {
                UMULog.d("url: " + url);
                if (callback != null) {
                    callback.onResult(url, instance.configId);
                }
            }, throwable -> {
                if (callback != null) {
                    callback.onFinish();
                }
            });
        }
        return new VideoUrlTransformer().apply(instance).subscribe(url -> {
            UMULog.d("url: " + url);
            if (callback != null) {
                callback.onResult(url, instance.configId);
            }
        }, throwable -> {
            if (callback != null) {
                callback.onFinish();
            }
        });
    }

    public static void signPictureUrl(PicUrlTransformer.PicUrlParams destObj, ResultCallback callback) {
        // hasBasicInfo is checked before needsRepair, so an object that meets both is signed with
        // an empty configId, not with the service token.
        if (destObj.hasBasicInfo()) {
            UMULog.d("AuthTypeConstant.PIC_TYPE instance.isElementAction()");
            destObj.configId = "";
            signPicture(destObj, callback);
            return;
        }
        if (destObj.needsRepair()) {
            // The token is stored on the params before signing, and signPicture hands it back
            // beside the URL on success.
            destObj.configId = ResAuthManager.getServiceToken();
            UMULog.d("AuthTypeConstant.PIC_TYPE instance.isSourceIdAction() config id: " + destObj.configId);
            signPicture(destObj, callback);
            return;
        }
        // Neither condition held: no signing takes place, and the original url and the configId
        // the object already held are reported synchronously.
        UMULog.d("AuthTypeConstant.PIC_TYPE  normal instance.url: " + destObj.url);
        if (callback != null) {
            callback.onResult(destObj.url, destObj.configId);
        }
    }

    public static void signVideoUrl(VideoUrlTransformer.VideoUrlParams instance, ResultCallback callback) {
        if (instance.hasBasicInfo()) {
            UMULog.d("AuthTypeConstant.VIDEO_TYPE  instance.isElementAction");
            instance.configId = "";
            signVideo(instance, callback);
            return;
        }
        // Same order as the picture path, so basic info takes precedence over repair here too.
        if (instance.needsRepair()) {
            instance.configId = ResAuthManager.getServiceToken();
            UMULog.d("AuthTypeConstant.VIDEO_TYPE  instance.isSourceIdAction() configId: " + instance.configId);
            signVideo(instance, callback);
            return;
        }
        UMULog.d("AuthTypeConstant.VIDEO_TYPE  normal");
        if (callback != null) {
            // Unlike the picture path, the unsigned video result always reports a null configId. The
            // URL to play was stored as fileId (VideoUrlParams.createFull/fromId).
            callback.onResult(instance.fileId, null);
        }
    }

    /**
     * Returns nothing, so the caller cannot cancel this request. On success, configId is the
     * service token read when the result arrives.
     */
    public static void fetchPictureAuth(String url, Map kv, ResultCallback callback) {
        ParamsBuilder params = new ParamsBuilder()
            .setHost(url)
            .setParams(kv)
            .setPath("Pic")
            .setScene("LocalCommonAuth");
        new AuthSourceMapper().map(params)
            .subscribe(
                resultUrl -> {
                    if (callback != null) {
                        callback.onResult(resultUrl, ResAuthManager.getServiceToken());
                    }
                },
                throwable -> {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            );
    }

    public static Map resolveAuthHeaders(String url) {
        Map authHeaders = null;
        // A null or empty url skips the config lookup and yields only the cookie headers.
        if (TextUtils.isEmpty(url)) {
            return CdnCookieManager.getInstance().attachCookies(authHeaders);
        }
        HHResAuthorizationConfig config = ResAuthManager.getLocalConfig();
        // COS bucket URLs use authCosBucket and all others use authBucket; a missing config or
        // bucket leaves authHeaders null, so only the cookie is returned.
        if (UrlCheck.isBucketCosUrl(url)) {
            if (config != null && config.authCosBucket != null) {
                authHeaders = ResAuthManager.buildVideoAuthHeader(url, config.authCosBucket);
            }
        } else if (config != null && config.authBucket != null) {
            authHeaders = ResAuthManager.buildVideoAuthHeader(url, config.authBucket);
        }
        return CdnCookieManager.getInstance().attachCookies(authHeaders);
    }

    public static void resolveAuthCookies(String resourceId, String fileMD5, String bucket, String fileKey, int fileSeq, String url, Consumer<Map<String, String>> callback) {
        // destObj is used only for its mode checks; nothing built here is signed.
        PendingUploadItem destObj =
            VideoUrlTransformer.VideoUrlParams.createFull(resourceId, fileMD5, bucket, fileKey, fileSeq, url);
        /**
         * 此处需要判断是否需要进行cdn鉴权
         */
        if (destObj.needsRepair() || destObj.hasBasicInfo()) { // 返回了CDN cookie地址
            // Resources in a signing mode get bucket auth headers plus the cookie, and the rest
            // get the cookie alone. callback must be non-null, because it is called without a
            // check.
            callback.accept(resolveAuthHeaders(url));
        } else {
            callback.accept(CdnCookieManager.getInstance().getCookieHeaders());
        }
    }

    public static void presignHomeworkUrl(String videoUrl, String videoId, String etag, String name, String ossKey, int fileSize, String authHint, String mediaType, ResultCallback callback) {
        UMULog.d("preSignedHomeworkUrl: " + videoUrl);
        // The media type must equal "Video" or "Pic" exactly. Any other value, null included, ends
        // the call without invoking the callback.
        if ("Video".equals(mediaType)) {
            VideoUrlTransformer.VideoUrlParams data = VideoUrlTransformer.VideoUrlParams.createFull(videoId, etag, name, ossKey, fileSize, videoUrl);
            // authHint is set after creation because createFull takes no hint; presignUrl leaves
            // it unset.
            data.authHint = authHint;
            signVideoUrl(data, callback);
        } else if ("Pic".equals(mediaType)) {
            PicUrlTransformer.PicUrlParams data = PicUrlTransformer.PicUrlParams.create(videoId, etag, name, ossKey, fileSize, videoUrl);
            data.authHint = authHint;
            signPictureUrl(data, callback);
        }
    }

    public static void presignUrl(
        String url, String videoId, String etag, String name, String ossKey, int fileSize, String mediaType, ResultCallback callback) {
        UMULog.d("preSignedUrl");
        // Same dispatch as presignHomeworkUrl without an auth hint, so an unmatched media type
        // again produces no callback.
        if ("Video".equals(mediaType)) {
            signVideoUrl(VideoUrlTransformer.VideoUrlParams.createFull(videoId, etag, name, ossKey, fileSize, url), callback);
        } else if ("Pic".equals(mediaType)) {
            signPictureUrl(PicUrlTransformer.PicUrlParams.create(videoId, etag, name, ossKey, fileSize, url), callback);
        }
    }
}
