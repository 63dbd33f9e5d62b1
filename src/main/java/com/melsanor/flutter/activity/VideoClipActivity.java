/*
 * Hosts a Flutter video clipping screen and answers its channel calls for thumbnail frames,
 * clipping and finishing. Launch data arrives through intent extras set by ClipLauncher, which
 * resolves the video URL and gets a duration from the frame service first. Frame requests go
 * through URL resolution and frame authorization before the frame service writes thumbnails via
 * FrameCollector. Local videos are clipped by the frame service through ClipProgressListener, and
 * remote ones by a server clip request. Finishing either opens a follow-up editor from the routing
 * bundle or posts the result on EventBus, then closes the screen.
 */
package com.melsanor.flutter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.sankuai.waimai.router.Router;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.bean.link.LinkResourceIdObj;
import com.melsanor.bean.resource.MediaResourceBean;
import com.melsanor.bean.routing.RoutingBundle;
import com.melsanor.business.ResourceLog;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.business.common.flutter.bean.SizeBean;
import com.melsanor.business.common.flutter.bean.video.ResponseVideoClipSave;
import com.melsanor.business.common.flutter.bean.video.ResponseVideoFrame;
import com.melsanor.business.common.flutter.bean.video.VideoCutSaveBean;
import com.melsanor.business.common.flutter.bean.video.VideoFrameGetBean;
import com.melsanor.business.source.auth.ResultCallback;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.http.api.body.resource.ApiMediaClip;
import com.melsanor.http.api.body.resource.ApiMediaListGet;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.MediaPathUtils;
import com.melsanor.util.MediaQueryUtil;
import com.melsanor.util.UriUtil;
import com.melsanor.util.WindowInsetsUtil;

import app.event.ResourceHolder;
import app.callback3.ObjectCallback;
import app.callbacks.ImageRequester;
import app.flutter4.ResultReplier;
import app.source.AuthGatewayFactory;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频编辑页面
 */
public class VideoClipActivity extends FlutterDefaultLifeRecycleProxyActivity {


    public String objId; //资源所在对象ID
    public String objType; //资源所在对象的类型
    public String objType2; //资源所在对象的类型
    /**
     * Resource identity passed to the authorization requests and the server clip request.
     */
    public String resourceId;
    public int resourceType;

    public String videoDir; //截取的视频存储的缓存目录
    public String cacheDir; // 底部时间轴存储视频截帧的目录
    public boolean isLocalFile; //是否是本地
    public boolean videoValid; //当前视频否是有效的视频

    /**
     * Source video path or URL from the intent. An empty value closes the screen in handleIntent.
     */
    public String videoPath;
    public int duration; //视频时长(需要展示的)

    /**
     * Chooses which source identifier requestClipFromServer sends.
     */
    public int clipModuleType;

    public @Nullable RoutingBundle routingBundle;
    /**
     * Assigned only in the server clip success path, then handed to the follow-up editor or
     * EventBus in finishClip.
     */
    public @Nullable ResourceInfoBean resourceInfo; //保存视频截取并转码后视频的信息


    /**
     * Starts at the Java default 0.0. FrameCollector sets it to the first frame's ratio, or to
     * -1.0 once frames disagree or the ratio has been sent, after which no further ratio is
     * computed.
     */
    public double aspectRatio; //视频缩略图宽高比

    /**
     * Looked up in onCreate. When null, getVideoFrames and clipVideo return without calling their
     * callbacks.
     */
    public ImageRequester ffmpegService; //视频剪辑的工具类


    /**
     * Receives the list of thumbnail file paths once the frame service reports progress.
     */
    public interface VideoFrameCallback extends LifecycleCallback {
        void onFrames(List thumbPath);
    }

    public interface ClipSaveCallback extends LifecycleCallback {
        /**
         * 0: 失败 1: 成功
         *
         * @param resourceId 素材id
         * @param outputPath 本地输出路径
         */
        void onSaved(int status, String resourceId, String outputPath);

    }

    /**
     * Brackets an asynchronous request with start and end. The channel handlers in dispatch leave
     * both empty.
     */
    public interface LifecycleCallback {
        void start();

        void end();
    }

    @Override
    public String getUrl() {
        return "umu://video/clip";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowInsetsUtil.setDarkStatusBar(getWindow());
        // Router resolves the ImageRequester registered under this path. The same service is used
        // for frame extraction and for local clipping.
        ffmpegService = (ImageRequester) Router.getService(ImageRequester.class, "/ffmpeg_service");
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        objId = intent.getStringExtra("obj_id");
        objType = intent.getStringExtra("obj_type");
        objType2 = intent.getStringExtra("obj_type2");
        videoPath = intent.getStringExtra("video_path");
        duration = intent.getIntExtra("duration", 0);
        clipModuleType = intent.getIntExtra("clip_module_type", 0);
        resourceId = intent.getStringExtra("resource_id");
        resourceType = intent.getIntExtra("resource_type", 0);
        routingBundle = (RoutingBundle) intent.getSerializableExtra("routing_bundle");
        // With no video path the screen closes before isLocalFile, videoValid and the cache
        // directories are set, so they keep their defaults.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }
        isLocalFile = UriUtil.isLocalPath(videoPath);
        // A duration of -1 marks the video invalid even when the file type is a video. A missing
        // extra defaults to 0, which still counts as valid here.
        videoValid = (MediaQueryUtil.isVideoFile(videoPath) && duration != -1);
        cacheDir = MediaPathUtils.getFrameCacheDir(this);
        videoDir = MediaPathUtils.getClipCacheDir(this);
    }

    @Override
    public boolean dispatch(RequestData data, ResultReplier result) {
        // Methods the base class handles take priority. Returning false reports the method as
        // unhandled.
        if (super.dispatch(data, result)) {
            return true;
        }
        switch (data.method) {
            case "methodGetVideoFrame": {
                // Each thumbnail request gets its own callback, which replies once with the
                // collected paths.
                getVideoFrames(new VideoFrameGetBean().parsingMap(data.args), new VideoFrameCallback() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void end() {
                    }

                    @Override
                    public void onFrames(List thumbPath) {
                        ResponseVideoFrame frame = new ResponseVideoFrame();
                        frame.thumbPath = thumbPath;
                        result.replyWithData(frame);
                    }
                });
                return true;
            }
            case "methodClipVideo": {
                // The reply carries the status, resource id and local output path from whichever
                // clip path ran.
                clipVideo(new VideoCutSaveBean().parsingMap(data.args), new ClipSaveCallback() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void end() {
                    }

                    @Override
                    public void onSaved(int status, String resourceId, String outputPath) {
                        ResponseVideoClipSave clipSave = new ResponseVideoClipSave();
                        clipSave.status = status;
                        clipSave.resourceId = resourceId;
                        clipSave.outputPath = outputPath;
                        result.replyWithData(clipSave);
                    }
                });
                return true;
            }
            case "methodClipReleaseResources": {
                // Missing args fall back to an empty path.
                String path = data.args != null ? (String) data.args.get("path") : "";
                releaseResources(path);
                return true;
            }
            case "methodClipFinished": {
                if (null != data.args) {
                    String path = (String) data.args.get("path");
                    String resourceId = (String) data.args.get("resourceId");
                    String outputPath = (String) data.args.get("outputPath");
                    finishClip(path, resourceId, outputPath);
                } else {
                    // With empty strings and no routing bundle, finishClip just closes the screen.
                    finishClip("", "", "");
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public Map getUrlParams() {
        Map objectMap = new HashMap();
        objectMap.put("objId", objId);
        objectMap.put("objType1", objType);
        objectMap.put("objType2", objType2);
        objectMap.put("resourceId", resourceId);
        objectMap.put("resourceType", String.valueOf(resourceType));
        objectMap.put("path", videoPath);
        objectMap.put("duration", NumberUtil.parseInt(duration));
        // videoInvalid is the inverse of videoValid: 1 when the video is not valid and 0
        // otherwise.
        objectMap.put("videoInvalid", videoValid ? 0 : 1);
        return objectMap;
    }


    /**
     * Resolves a playable URL first, then asks for frame authorization data, and only then starts
     * extraction. A null service or bean returns without calling start or sending any reply.
     */
    public final void getVideoFrames(@Nullable VideoFrameGetBean bean, VideoFrameCallback callback) {
        if (null == ffmpegService || null == bean) return;
        callback.start();
        fetchRealUrl(bean.path, realUrl -> {
            String url = (String) realUrl;
            //请求截取视频帧
            AuthGatewayFactory.create().requestAuthFrames(objId, objType, objType2, resourceId, resourceType, url, map -> {
                fetchFrames(url, (Map) map, bean, callback);
            });
        });
    }

    /**
     * A missing size sends "-1" for both width and height. The thumbnail list is created per
     * request and filled by FrameCollector as bitmaps arrive.
     */
    public final void fetchFrames(String url, Map map, VideoFrameGetBean bean, VideoFrameCallback callback) {
        SizeBean s = bean.size;
        String frameW = null == s ? "-1" : s.width;
        String frameH = null == s ? "-1" : s.height;
        List<String> thumbPath = new ArrayList<>();
        ffmpegService.uploadFiles(url, map, frameW, frameH, bean.locateTimeList,
                new FrameCollector(this, thumbPath, callback));
    }

    /**
     * Local paths are handed back at once on the caller's thread. Remote paths are authorized and
     * delivered on the UI thread: onResult gives the authorized URL and onFinish gives the
     * original path.
     */
    public final void fetchRealUrl(String path, ObjectCallback callback) {
        if (isLocalFile) {
            if (null != callback) {
                callback.callback(path);
            }
            return;
        }

        UMULog.d("fetchRealUrl");
        AuthGatewayFactory.create().requestAuthUrl(path, objId, objType, objType2, resourceId, resourceType, "Video", new ResultCallback() {
            @Override
            public void onResult(Object second, Object third) {
                String url = (String) second;
                String other = (String) third;
                deliverUrl(url, other);
            }

            private void deliverUrl(String url, String other) {
                OS.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            UMULog.d("fetchRealUrl ResAuthRequestManager: " + url);
                            callback.callback(url);
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                OS.runOnUiThread(()-> {
                    if (null != callback) {
                        UMULog.d("fetchRealUrl ResAuthRequestManager: " + path);
                        callback.callback(path);
                    }
                });
            }
        });
    }


    /**
     * Returns the last dot and everything after it in lower case, so "clip.MOV" gives ".mov". A
     * null path, a path with no dot, or a trailing dot gives null.
     */
    public static String getFileExtension(String filePath) {
        if (filePath == null) return null;
        int lastDotIndex = filePath.lastIndexOf('.');
        if (lastDotIndex >= 0 && lastDotIndex != filePath.length() - 1) {
            return filePath.substring(lastDotIndex).toLowerCase();
        }
        return null;
    }

    public final String buildClipOutputPath(String srcPath, int duration) {
        // Only clips longer than 12000 keep the source extension, and only when
        // MediaQueryUtil.videoSuffixes contains it. A 15000 clip of "a.MOV" ends in
        // MediaQueryUtil.normalizeSuffix(".mov") if ".mov" is listed, while a 5000 clip always
        // ends in .mp4.
        String extension = (duration > 12000) ? getFileExtension(srcPath) : null;
        String suffix = (extension != null && MediaQueryUtil.videoSuffixes.contains(extension))
                ? MediaQueryUtil.normalizeSuffix(extension) : ".mp4";
        return videoDir + File.separator + "video_" + System.currentTimeMillis() + suffix;
    }

    /**
     * Names each thumbnail by the current millisecond inside cacheDir.
     */
    public final String buildFramePath() {
        StringBuilder builder = new StringBuilder();
        builder.append(cacheDir).append(File.separator).append("frame_").append(System.currentTimeMillis()).append(".jpg");
        return builder.toString();
    }

    public final void clipVideo(@Nullable VideoCutSaveBean bean, ClipSaveCallback callback) {
        if (null == ffmpegService || null == bean) return;
        String outputPath;
        if (isLocalFile) {
            // Local clipping needs a known positive duration and a range that fits inside it. With
            // duration 30000, locate 5000 and length 20000 the end is 25000, which passes.
            // Otherwise the source path is reported as a successful save, with no clipping and no
            // call to start.
            if (bean.locate + bean.duration <= duration && duration > 0 && bean.locate >= 0) {
                callback.start();
                outputPath = buildClipOutputPath(bean.path, bean.duration);
                ffmpegService.loadImage(bean.path, bean.locate, bean.duration, outputPath,
                        new ClipProgressListener(this, callback, outputPath, bean));
            } else {
                callback.onSaved(1, "", bean.path);
                callback.end();
                return;
            }
        } else {
            // Remote videos are clipped on the server, so only the start and length from the bean
            // are used.
            requestClipFromServer(bean.locate, bean.duration, callback);
        }
    }

    /**
     * Sends the clip request and a follow-up query in one requestList call, with the same
     * LinkResourceIdObj instance set on both. The resulting resource info is then read from the
     * query object in success.
     */
    public final void requestClipFromServer(int startTime, int duration, ClipSaveCallback callback) {
        LinkResourceIdObj resourceObj = new LinkResourceIdObj();
        ApiMediaClip apiMediaClip = new ApiMediaClip();
        apiMediaClip.setLinkResourceIdObj(resourceObj);
        apiMediaClip.start_time = String.valueOf(startTime);
        apiMediaClip.duration = String.valueOf(duration);
        // Modules 3 and 4 identify the source by resourceId, and 4 also sends objId as
        // live_session_id. Modules 1 and 2 send videoPath as media_url. Any other value sends
        // neither.
        switch (clipModuleType) {
            case 3:
                apiMediaClip.resource_id = resourceId;
                break;
            case 4:
                apiMediaClip.resource_id = resourceId;
                apiMediaClip.live_session_id = objId;
                break;
            case 1:
                apiMediaClip.media_url = videoPath;
                break;
            case 2:
                apiMediaClip.media_url = videoPath;
                break;
        }
        List<ApiObj> apiObjs = new ArrayList<>();
        apiObjs.add(apiMediaClip.buildApiObj());
        ApiResourceGet resourceGet = new ApiResourceGet();
        ApiMediaListGet apiMediaListGet = new ApiMediaListGet();
        // A media_url clip is read back through the media list query. Otherwise it goes through
        // the resource query with resourceType.
        if (!TextUtils.isEmpty(apiMediaClip.media_url)) {
            apiMediaListGet.setLinkResourceIdObj(resourceObj);
            apiObjs.add(apiMediaListGet.buildApiObj());
        } else {
            resourceGet.resource_type = String.valueOf(resourceType);
            resourceGet.setLinkResourceIdObj(resourceObj);
            apiObjs.add(resourceGet.buildApiObj());
        }
        ApiAgent.requestList(apiObjs, new ApiCallback() {
            @Override
            public void start() {
                callback.start();
            }

            @Override
            public void end() {
                callback.end();
            }

            @Override
            public void success(String s, String s1, ApiObj apiObj) {
                if (!TextUtils.isEmpty(apiMediaClip.media_url)) {
                    List<MediaResourceBean> resourceBeans = apiMediaListGet.mediaResourceBeans;
                    // Cleared first, so an empty or missing list leaves null rather than a
                    // previous clip's info.
                    resourceInfo = null;
                    if (null != resourceBeans && !resourceBeans.isEmpty()) {
                        MediaResourceBean resourceBean = apiMediaListGet.mediaResourceBeans.get(0);
                        resourceInfo = new ResourceInfoBean();
                        resourceInfo.resource_id = resourceBean.resourceId;
                        resourceInfo.transcoding_url = resourceBean.transcodingUrl;
                        resourceInfo.url = resourceBean.url;
                        resourceInfo.transcoding_status = resourceBean.status;
                    }
                } else {
                    resourceInfo = resourceGet.resourceInfo;
                }

                // Here duration is the clip length passed into this method.
                if (null != resourceInfo) {
                    resourceInfo.video_duration = duration;
                }
                // Success needs a non-empty resource_id, and the output path is empty because the
                // clip is on the server. A resource_type of 0 is logged as type 1.
                if (null != resourceInfo && !TextUtils.isEmpty(resourceInfo.resource_id)) {
                    callback.onSaved(1, resourceInfo.resource_id, "");
                    String presentUrl = !TextUtils.isEmpty(resourceInfo.url) ?
                            resourceInfo.url : resourceInfo.transcoding_url;
                    int videoType = (resourceInfo.resource_type != 0) ? resourceInfo.resource_type : 1;
                    ResourceLog.logUpload(ResourceLog.ResourceLogType.VideoClip, videoType, resourceInfo.resource_id, presentUrl);
                } else {
                    callback.onSaved(0, "", "");
                }
            }

            @Override
            public void failure(String s, String s1, String s2) {
                // A failed request is reported as status 0 with an empty id and path. Ending is
                // left to the end callback.
                callback.onSaved(0, "", "");
            }
        });
    }


    /**
     * With a routing bundle of type 1 and an edit bundle, the result replaces path whenever an id
     * or output path exists. For example, resourceId "r1" with outputPath "" gives path "" flagged
     * as a server resource, and "" with "/c/v.mp4" gives that file flagged as local. Any routing
     * bundle closes the screen afterwards.
     */
    public final void finishClip(String path, String resourceId, String outputPath) {
        if (null != routingBundle) {
            if (routingBundle.goRoutingType == 1 && null != routingBundle.videoEditBundle) {
                if (!TextUtils.isEmpty(resourceId) || !TextUtils.isEmpty(outputPath)) {
                    path = outputPath;
                }
                routingBundle.videoEditBundle.setBundleData(resourceInfo, path,
                        !TextUtils.isEmpty(resourceId));
                routingBundle.videoEditBundle.goActivity(this);
            }
            finish();
        } else {
            // Without a routing bundle, an empty result just closes the screen. Otherwise
            // resourceInfo and outputPath are posted on EventBus as a ResourceHolder before
            // closing.
            if (TextUtils.isEmpty(resourceId) && TextUtils.isEmpty(outputPath)) {
                finish();
                return;
            }
            ResourceHolder holder = new ResourceHolder();
            holder.resource = resourceInfo;
            holder.name = outputPath;
            EventBus.getDefault().post(holder);
            finish();
        }
    }

    public final void releaseResources(String path) {
    }

    /**
     * Builder that gathers resource identity and routing data for a caller activity. It shows the
     * caller's progress bar, resolves and authorizes the video, gets a duration from the frame
     * service, and then starts VideoClipActivity with matching extras.
     */
    public static class ClipLauncher {

        public Activity activity;
        public String objId;
        public String objType;
        public String objType2;
        public final String videoPath; //视频地址
        public final int clipModuleType;
        public String resourceId;
        public Integer resourceType;

        public @Nullable RoutingBundle routingBundle;

        public ClipLauncher(Activity activity, String videoPath, int clipModuleType) {
            this.activity = activity;
            this.videoPath = videoPath;
            this.clipModuleType = clipModuleType;
        }

        public ClipLauncher setRoutingBundle(@Nullable RoutingBundle routingBundle) {
            this.routingBundle = routingBundle;
            return this;
        }

        /**
         * Fetches frame authorization data for the given path and passes it to launchEditor.
         */
        public final void requestClip(String path) {
            AuthGatewayFactory.create().requestAuthFrames(objId, objType, objType2, resourceId, resourceType, path, map-> {
                launchEditor(path, (Map) map);
            });
        }

        /**
         * The launch happens in the frame service's onError callback, on the UI thread, using the
         * text that callback delivers. onProgress does nothing.
         */
        public final void launchEditor(String path, Map map) {
            ImageRequester ffmpegService = (ImageRequester) Router.getService(ImageRequester.class, "/ffmpeg_service");
            ffmpegService.postRequest(path, map, new ImageRequester.TextCallback() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(String error) {
                    OS.runOnUiThread(()->startClipActivity(path, error));
                }

                private void startClipActivity(String path, String error) {
                    Intent intent = new Intent(activity, VideoClipActivity.class);
                    intent.putExtra("obj_id", objId);
                    intent.putExtra("obj_type", objType);
                    intent.putExtra("obj_type2", objType2);
                    intent.putExtra("video_path", path);
                    // The error text is parsed into the duration extra, and handleIntent treats -1
                    // as an invalid video.
                    intent.putExtra("duration", NumberUtil.parseInt(error));
                    intent.putExtra("clip_module_type", clipModuleType);
                    intent.putExtra("resource_id", resourceId);
                    intent.putExtra("resource_type", resourceType);
                    intent.putExtra("routing_bundle", routingBundle);
                    activity.startActivity(intent);
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).hideProgressBar();
                    }
                    // Clearing the caller reference after launch means the launcher no longer
                    // holds that activity.
                    activity = null;
                }
            });
        }

        public ClipLauncher setObjId(String objId) {
            this.objId = objId;
            return this;
        }

        public ClipLauncher setObjType(String objType) {
            this.objType = objType;
            return this;
        }

        public ClipLauncher setObjType2(String objType2) {
            this.objType2 = objType2;
            return this;
        }

        public ClipLauncher setResourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public ClipLauncher setResourceType(int resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        public void start() {
            // An unset resource type defaults to 1 before any request uses it.
            if (null == resourceType) {
                resourceType = 1;
            }
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showProgressBar();
            }
            // Local files skip URL authorization.
            if (UriUtil.isLocalPath(videoPath)) {
                requestClip(videoPath);
                return;
            }
            // onResult continues with the authorized URL and onFinish with the original videoPath,
            // both on the UI thread.
            AuthGatewayFactory.create().requestAuthUrl(videoPath, objId, objType, objType2, resourceId, resourceType, "Video", new ResultCallback() {
                @Override
                public void onResult(Object second, Object third) {
                    String url = (String) second;
                    String other = (String) third;
                    handleResult(url, other);
                }

                private void handleResult(String url, String other) {
                    OS.runOnUiThread(()->requestClipFromUrl(url));
                }

                @Override
                public void onFinish() {
                    OS.runOnUiThread(()->requestClipFromVideoPath());
                }

                private void requestClipFromVideoPath() {
                    requestClip(videoPath);
                }

                private void requestClipFromUrl(String url) {
                    requestClip(url);
                }
            });
        }
    }
}
