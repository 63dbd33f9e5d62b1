/*
 * Hosts a web page and connects it to native features. setupWebView adds download, full-screen
 * video, title, progress and file-chooser listeners to the web view, then registers named bridge
 * handlers and a numeric-type dispatcher. Through these the page asks for photos, documents,
 * sharing, navigation, reports, blocking, login and closing. Replies go back through sendMsgToWeb
 * and sendToWebWithCallback, or through the pending filePathCallback for the web view's own file
 * chooser. When the parent is a UmuWebWithActionBarFragment, several handlers push full-screen,
 * title, report and block state to it. The static helpers at the end return the fragment's
 * activity, views or fields, or forward to one instance method.
 */
package com.melsanor.activity.web.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import account.AccountHelper;
import app.web.ShowChecker;
import app.callback3.ObjectCallback;
import app.document.upload.LocalDocumentUploader;
import app.event.HomeworkCommentEvent;
import app.event.IndexText;
import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;
import app.mvp.StatsCallback;
import privacy.api.PrivacyApi;
import privatemsg.PrivateMessageHelper;
import app.report2.ReportDialogHelper;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.callbacks.UserSession;
import app.fontsettings.FontSizeSync;
import app.fontsettings.LanguageSync;
import share.WeChatShareMenu;
import app.share4.ShareAction;
import app.share4.ShareClazz;
import app.share4.ShareQrCode;
import app.share4.ShareText;
import app.sharemenu.ShareSheet;
import app.source.AuthGatewayFactory;
import app.dialog3.ClickThrottle;
import app.upload.UploadCallbackBase;
import app.watermark.WaterMarkConfigDelegate;
import app.hybrid2.WebViewHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.library.util.MD5;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.account.utils.MFAManager;
import com.melsanor.activity.session.normal.show.homework.student.document.bean.LocalDocumentBean;
import com.melsanor.activity.web.activity.UmuSecondWebActivity;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.activity.web.activity.UseCustomNavigationWebActivity;
import com.melsanor.activity.web.module.JsAndroidBackObj;
import com.melsanor.activity.web.module.JsBlockObj;
import com.melsanor.activity.web.module.JsDeleteClazzObj;
import com.melsanor.activity.web.module.JsFileDocumentObj;
import com.melsanor.activity.web.module.JsFileObj;
import com.melsanor.activity.web.module.JsNavigationBackObj;
import com.melsanor.activity.web.module.JsObj;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.ResourceLog;
import com.melsanor.business.common.ugc.block.UGCBlockType;
import com.melsanor.business.common.ugc.block.UgcBlockParam;
import com.melsanor.business.common.ugc.report.ReportCategory;
import com.melsanor.business.common.ugc.report.ReportKind;
import com.melsanor.business.common.ugc.report.bean.ReportInfo;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.constants.UserConfig;
import com.melsanor.dao.Teacher;
import com.melsanor.foundation.framework.DisplaySize;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.hybrid.common.BridgeAgent;
import com.melsanor.hybrid.common.BridgeHandler;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.hybrid.common.CustomViewCallback;
import com.melsanor.hybrid.common.ResourceListener;
import com.melsanor.hybrid.common.ValueCallback;
import com.melsanor.media.pick.MediaWaySelectDialog;
import com.melsanor.media.pick.PickFilesKt;
import com.melsanor.media.pick.WebViewPhotoPicker;
import com.melsanor.model.TeacherBean;
import com.melsanor.service.DownloadService;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ErrorCode;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.MemoryStore;
import com.melsanor.util.UmuDownloadManager;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview
 */
public class UmuWebFragment extends BaseUmuWebFragment {

    /**
     * Empty type; here it appears only as the return type of getPlaceholderHolder, which returns
     * null.
     */
    public interface PlaceholderHolder {

    }

    /**
     * Built in onCreate on the activity's result registry under photoPickerTag; every picked
     * result is routed to onFilesSelected.
     */
    public WebViewPhotoPicker photoPicker;
    /**
     * Registry key for photoPicker. It is saved in onSaveInstanceState and restored in onCreate,
     * so a recreated fragment registers under the same key instead of a fresh random one.
     */
    public String photoPickerTag;

    /**
     * Pending answer for the web view's file chooser, set in onShowFileChooser. It is answered
     * once by onActivityResult (request 13), onFilesSelected or cancelPhotoPick, and each of them
     * clears it after answering. While it is set, picked photos go to it instead of being
     * uploaded.
     */
    public ValueCallback filePathCallback;
    /**
     * Full-screen video view from onShowCustomView; while it is non-null a second show request is
     * refused and onHideCustomView does its full restore.
     */
    public View customView;
    /**
     * Paired with customView and told through onCustomViewHidden when the video leaves full
     * screen.
     */
    public CustomViewCallback customViewCallback;
    /**
     * Frame that holds customView during full-screen playback; looked up in initView.
     */
    public FrameLayout videoContainer;
    /**
     * Orientation requested before full-screen video started, put back by onHideCustomView.
     */
    public int savedOrientation;

    /**
     * Created lazily by showBottomShare and dropped by disposeShareHelper each time a new page
     * starts loading.
     */
    public WeChatShareMenu bottomShareHelper;
    /**
     * Layout given to the bottom share menu when it is created.
     */
    public LinearLayout llContent;

    /**
     * Privacy-approval request started by the loginSSO handler; released before a new one is
     * stored and again in onDestroy.
     */
    public Disposable subscription;

    /**
     * Puts every option into the arguments bundle rather than into fields, because the framework
     * keeps the arguments when it recreates the fragment.
     */
    public static UmuWebFragment newInstance(String url, String extraUA, boolean isAddHeader, boolean canGoBack, boolean alwaysEnableRefresh, boolean openUrlWithNewPage) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("extraUA", extraUA);
        bundle.putBoolean("isAddHeader", isAddHeader);
        bundle.putBoolean("canGoBack", canGoBack);
        bundle.putBoolean("alwaysEnableRefresh", alwaysEnableRefresh);
        bundle.putBoolean("openUrlWithNewPage", openUrlWithNewPage);
        UmuWebFragment fragment = new UmuWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The base setup runs first; videoContainer and llContent stay null until this method has run.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        this.videoContainer = (FrameLayout) view.findViewById(R.id.videoContainer);
        this.llContent = (LinearLayout) view.findViewById(R.id.ll_content);
    }

    /**
     * The base setup runs before the listeners are added, and the bridge handlers are registered
     * last, once the listeners are in place.
     */
    @Override
    public void setupWebView() {
        super.setupWebView();
        // Every download the page starts goes through downloadFile, which picks the file name.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            downloadFile(url, userAgent, contentDisposition, mimetype, contentLength);
        });
        webView.setResourceListener(new ResourceListener() {
            /**
             * 音视频播放时显示的界面
             */
            @Override
            public View getVideoLoadingProgressView() {
                // Returns an empty full-size frame built on the activity as the loading view; if
                // building it throws, the error is logged and null is returned.
                try {
                    FrameLayout frameLayout = new FrameLayout(getActivityForVideoView(UmuWebFragment.this));
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    frameLayout.setLayoutParams(params);
                    return frameLayout;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * 隐藏视屏的时候调用
             * 退出全屏
             */
            @Override
            public void onHideCustomView() {
                // The page container is shown again and the parent leaves full screen before the
                // null check, so these two steps run even when no custom view is showing.
                getRootContainer(UmuWebFragment.this).setVisibility(View.VISIBLE);
                final Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof UmuWebWithActionBarFragment) {
                    ((UmuWebWithActionBarFragment) parentFragment).setFullScreen(false, false, false);
                }
                if (getCustomView(UmuWebFragment.this) == null) {
                    return;
                }

                // The view is hidden and the field cleared before the callback is told, so a later
                // onShowCustomView is accepted again.
                getCustomView(UmuWebFragment.this).setVisibility(View.GONE);
                setCustomView(UmuWebFragment.this, null);
                getCustomViewCallback(UmuWebFragment.this).onCustomViewHidden();

                // 横竖屏切换回来
                getActivityForCustomView(UmuWebFragment.this).setRequestedOrientation(getSavedOrientation(UmuWebFragment.this));
                // Undoes the window flags that onShowCustomView set: full screen is cleared and
                // force-not-fullscreen is added back.
                getActivityForWindowClear(UmuWebFragment.this).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivityForWindowFlags(UmuWebFragment.this).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }

            @Override
            public void onProgressChanged(int newProgress) {
                // Forwards each progress value to updateProgress unchanged.
                applyProgress(UmuWebFragment.this, newProgress);
            }

            @Override
            public void onReceivedTitle(String title) {
                // The parent gets the current page url together with the new title, so it can tie
                // the title to that page.
                final Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof UmuWebWithActionBarFragment) {
                    ((UmuWebWithActionBarFragment) parentFragment).updateTitle(getPageUrl(UmuWebFragment.this), title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one custom view is held at a time; a new request while one is showing is
                // refused at once by reporting it hidden.
                if (getCustomView(UmuWebFragment.this) != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                setCustomView(UmuWebFragment.this, view);
                // Leftover children from an earlier playback are removed so the container holds
                // only the new view.
                if (getVideoContainer(UmuWebFragment.this).getChildCount() > 0) {
                    getVideoContainer(UmuWebFragment.this).removeAllViews();
                }
                getVideoContainer(UmuWebFragment.this).addView(getCustomView(UmuWebFragment.this));
                setCustomViewCallback(UmuWebFragment.this, callback);
                getContainer(UmuWebFragment.this).setVisibility(View.GONE);  // 如果一个视图不想显示，设置它的可见性为GONE，以便系统知道隐藏这个视图。这个视图也不会参与布局阶段。
                final Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof UmuWebWithActionBarFragment) {
                    ((UmuWebWithActionBarFragment) parentFragment).setFullScreen(true, false, false);
                }
                // 之前横竖屏的记录
                setSavedOrientation(UmuWebFragment.this, getActivityForOrientation(UmuWebFragment.this).getRequestedOrientation());
                // Picks sensor rotation normally and fixed landscape inside a magic window; for
                // example, an activity in a magic window is forced to landscape, otherwise the
                // device sensor decides.
                int requestedOrientation = !DisplaySize.isInMagicWindow(getActivityForMagicWindow(UmuWebFragment.this)) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                getActivityForOrientationSet(UmuWebFragment.this).setRequestedOrientation(requestedOrientation);
                // The mirror image of the hide path: force-not-fullscreen is cleared and
                // FLAG_FULLSCREEN is added.
                getActivityForFullscreenClear(UmuWebFragment.this).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivityForFullscreenSet(UmuWebFragment.this).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void onShowFileChooser(ValueCallback filePathCallback, Intent fileChooserParams) {
                // If either argument is null the request is dropped without answering the
                // callback.
                if (filePathCallback == null || fileChooserParams == null) {
                    return;
                }
                // Image-only requests open the in-app picker dialog for one cropped image with the
                // camera offered. Any other type launches the chooser intent under request code
                // 13, which onActivityResult answers. If the launch throws, the callback gets null
                // at once and is cleared, so the page is not left waiting.
                setFilePathCallback(UmuWebFragment.this, filePathCallback);
                if ("image/*".equals(fileChooserParams.getType())) {
                    showPhotoPickerFor(UmuWebFragment.this, 1, true, null, true);
                } else {
                    try {
                        UmuWebFragment.this.startActivityForResult(fileChooserParams, 13);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getFilePathCallback(UmuWebFragment.this).onReceiveValue(null);
                        setFilePathCallback(UmuWebFragment.this, null);
                    }
                }
            }
        });
        registerBridgeHandlers();
    }

    /**
     * Does nothing once the fragment is detached. The name is taken after the last apostrophe in
     * Content-Disposition and URL-decoded as UTF-8. For example, filename*=UTF-8''a%20b.pdf gives
     * "a b.pdf". With no apostrophe, a failed decode or an empty result, the MD5 of the url is
     * used instead.
     */
    public final void downloadFile(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (!isAdded()) {
            return;
        }
        String fileName = null;
        int i = contentDisposition.lastIndexOf("'");
        if (i != -1) {
            try {
                fileName = URLDecoder.decode(contentDisposition.substring(i + 1), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = MD5.getStringMD5(url);
        }
        UmuDownloadManager.downloadWithDefaults(activity, url, fileName, userAgent, mimetype);
    }

    @Override
    public void attachToParent() {
        // After the base attach, the resource module's callback opens a custom-navigation web page
        // with the four values it supplies.
        super.attachToParent();
        webView.initResourceModule((title, noteId, blockId, orderId) -> {
            openNavigationWebPage(title, noteId, blockId, orderId);
        });
    }

    @Override
    public void onPageStartedForUrl(String url) {
        // Each new page load drops the bottom share menu and clears the parent's report info, so
        // neither carries over from the previous page.
        super.onPageStartedForUrl(url);
        disposeShareHelper();

        // 加载新页面时，复位 举报信息
        final Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof UmuWebWithActionBarFragment) {
            ((UmuWebWithActionBarFragment) parentFragment).resetReport();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag is restored first and generated only when absent. The picker is then registered
        // on the activity's result registry and added as a lifecycle observer of this fragment.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPickerTag = savedInstanceState.getString("photoPickerTag");
        }
        if (photoPickerTag == null) {
            photoPickerTag = UUID.randomUUID().toString();
        }
        photoPicker = new WebViewPhotoPicker(requireActivity().getActivityResultRegistry(), photoPickerTag, result -> {
            onFilesSelected(result);
        });
        getLifecycle().addObserver(photoPicker);
    }

    @Override
    public void onDestroy() {
        // Disposes any running privacy request before the base teardown.
        releaseSubscription();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the picker key so onCreate can reuse it after recreation.
        outState.putString("photoPickerTag", photoPickerTag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            if (data != null) {
                onLocalDocumentSelected((LocalDocumentBean) data.getSerializableExtra("request_local_select_document_data"));
            }
        } else if (requestCode == 13) {
            if (filePathCallback == null) {
                return;
            }
            try {
                Uri[] uris = WebViewHelper.parseFileChooserResult(webView.isUseX5WebView(), resultCode, data);
                filePathCallback.onReceiveValue(uris);
            } catch (Exception e) {
                e.printStackTrace();
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = null;
        }
    }

    @Override
    public boolean goBackIfPossible() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof UmuWebWithActionBarFragment) {
            UmuWebWithActionBarFragment parentFragment = (UmuWebWithActionBarFragment) fragment;
            // 全屏时先询问 H5 是否保持全屏
            if (!parentFragment.isAppBarVisible()) {
                checkBackHandledByWeb(consumed -> {
                    if (consumed) {
                        parentFragment.setFullScreen(false, false, false);
                    }
                });
                return true;
            }
        }

        if (webView.canGoBack()) {
            sendMsgToWeb("sendMsgToWeb", new JsAndroidBackObj());
        }
        return super.goBackIfPossible();
    }

    /**
     * Loads the url directly without changing the stored url field.
     */
    public void loadPage(String url) {
        webView.loadUrl(url);
    }

    /**
     * html5 调 本地方法
     */
    public void registerBridgeHandlers() {
        BridgeAgent.registered(activity, webView);

        // 本地相册
        registerBridgeHandler("getPhoto", new BridgeHandler() {
            @Override
            public void handler(JSONObject msgJson, CallBackFunction function) {
                // The page is acknowledged before its message is parsed. "type" may be a JSON
                // array or a single string, and empty entries are skipped. A parse error keeps
                // what was collected so far. count defaults to 0, crop stays on unless isCrop is
                // given as something other than 1, and aspect defaults to an empty string.
                function.onCallBack("App got it!");
                if (msgJson != null) {
                    final List<String> photoPickWays = new ArrayList<>();
                    try {
                        final Object scope = msgJson.get("type");
                        if (scope instanceof JSONArray) {
                            final JSONArray jsonArray = (JSONArray) scope;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String str = jsonArray.getString(i);
                                if (!TextUtils.isEmpty(str)) {
                                    photoPickWays.add(str);
                                }
                            }
                        } else if (scope instanceof String) {
                            String str = scope.toString();
                            if (!TextUtils.isEmpty(str)) {
                                photoPickWays.add(str);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int count = msgJson.optInt("count");
                    boolean isCrop = msgJson.optInt("isCrop", 1) == 1;
                    String aspect  = msgJson.optString("aspect");

                    // With no type, the choice dialog is shown without the camera option. With
                    // several types, the gallery opens directly and offers the camera only if
                    // "camera" is listed. A lone "camera" opens the camera. Any other single type
                    // opens the gallery, with the camera offered only below Android 13. For
                    // example, ["album","camera"] opens the gallery with the camera item.
                    if (photoPickWays.isEmpty()) {
                        showPhotoPickerFor(UmuWebFragment.this, count, isCrop, aspect, false);
                    } else if( photoPickWays.size() > 1 ) {
                        applyPhotoPickerFor(UmuWebFragment.this, count, isCrop, aspect, photoPickWays.contains("camera"));
                    } else {
                        String type = photoPickWays.get(0);
                        if (type.equals("camera")) {
                            pickFromCamera(UmuWebFragment.this, isCrop, aspect);
                        } else {
                            applyPhotoPickerFor(UmuWebFragment.this, count, isCrop, aspect, !PickFilesKt.isAndroid13OrLater());
                        }
                    }
                }
            }
        });

        // 跳到群组
        registerBridgeHandler("jumpGroup", new BridgeHandler() {
            @Override
            public void handler(JSONObject msgJson, CallBackFunction function) {
                // Opens the group preview and sets the inherited pendingRefresh flag; the page
                // gets no reply.
                String groupId = msgJson.optString("groupId");
                ActivityNavigator.goGroupPreview(getActivityForGroupJump(UmuWebFragment.this), groupId);
                UmuWebFragment.this.pendingRefresh = true;
            }
        });

        // 分享
        registerBridgeHandler("callShare", new BridgeHandler() {
            @Override
            public void handler(JSONObject jObj, CallBackFunction function) {
                // Shares through the static dialog with the host activity; no reply is sent to the
                // page.
                UmuWebFragment.showShareDialog(getActivityForShare(UmuWebFragment.this), jObj);
            }
        });

        // 底部分享
        registerBridgeHandler("callBottomShare", new BridgeHandler() {
            @Override
            public void handler(JSONObject jObj, CallBackFunction function) {
                // Replies {status:1} whether or not the menu could be shown, for example when jObj
                // is null.
                showBottomShareFor(UmuWebFragment.this, jObj);
                function.onCallBack("{status:1}");
            }
        });

        // 提交作业后
        registerBridgeHandler("submitHomework", new BridgeHandler() {
            @Override
            public void handler(JSONObject msgJson, CallBackFunction function) {
                // Only s_type 16 opens the homework view for the given id; every other type is
                // ignored.
                final int sType = msgJson.optInt("s_type");
                if(sType == 16) {
                    ActivityNavigator.goHomeworkShow(getActivityForHomework(UmuWebFragment.this), msgJson.optString("id"), true);
                }
            }
        });

        // 课程作业评价保存后
        registerBridgeHandler("homeworkComment", new BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                // Turns the page's star and like counts into a HomeworkCommentEvent.
                handleSessionComment(UmuWebFragment.this, data);
            }
        });

        // 课程作业评价保存后
        registerBridgeHandler("homeworkTimeLineComment", new BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                // Opens the homework timeline from the page's data and marks the inherited
                // pendingRefresh flag.
                handleHomeworkTimeline(UmuWebFragment.this, data);
                UmuWebFragment.this.pendingRefresh = true;
            }
        });

        registerBridgeHandler("loginSSO", new BridgeHandler() {
            @Override
            public void handler(JSONObject msgJson, CallBackFunction function) {
                // When privacyPolicyDisplayOnSplash is set, any earlier approval request is
                // released and a new one is sent; its result and errors are dropped. The login
                // proceeds at once without waiting for that request.
                if (msgJson == null) {
                    return;
                }
                final boolean privacyPolicyDisplayOnSplash = MemoryStore.getInstance().getBoolean("privacyPolicyDisplayOnSplash", false);
                if (privacyPolicyDisplayOnSplash) {
                    releaseSubscriptionFor(UmuWebFragment.this);
                    final PrivacyApi api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(PrivacyApi.class);
                    setDisposable(UmuWebFragment.this, RxSchedulers.applySchedulersCompat(api.approvePrivacyPolicy())
                            .subscribe(new NoOpConsumer(), new FailureConsumer()));
                }

                handleSsoLogin(UmuWebFragment.this, msgJson);
            }
        });

        // Handles numeric message types. Most navigation cases need a json body and pass the
        // shared ClickThrottle.canClick check, so repeated taps are dropped; unknown types fall
        // through to the default and do nothing.
        BridgeAgent.mToN(webView, new BridgeAgent.BridgeCallback() {
            @Override
            public void handler(int type, JSONObject json, CallBackFunction function) {
                switch (type) {
                    // Closes the host activity when there is one.
                    case 2001:
                        if (getActivityForCloseCheck(UmuWebFragment.this) != null) {
                            getActivityForClose(UmuWebFragment.this).finish();
                        }
                        break;
                    // Updates the parent's more-menu url and create button from the page name.
                    case 2002:
                        handleNavigation(UmuWebFragment.this, json);
                        break;

                    // Opens the cooperation screen for classId.
                    case 2003:
                        // 跳协作课程
                        if (json != null && ClickThrottle.canClick()) {
                            String classId = json.optString("classId");
                            ActivityNavigator.goClassCooperate(getActivityForClassOpen(UmuWebFragment.this), classId);
                        }
                        break;

                    // Opens add-member for classId with the last flag false.
                    case 2004:
                        if (json != null && ClickThrottle.canClick()) {
                            String classId = json.optString("classId");
                            ActivityNavigator.goClazzAddMember(getActivityForClassOpenAlt(UmuWebFragment.this), classId, false);
                        }
                        break;

                    // Needs a non-null body even though no field from it is used.
                    case 2005:
                        if (json != null && ClickThrottle.canClick()) {
                            ActivityNavigator.goClassCreate(getActivityForClassList(UmuWebFragment.this));
                        }
                        break;

                    // An action of 1 leaves full screen; any other parsed value enters it. Nothing
                    // happens if the parent is not a UmuWebWithActionBarFragment.
                    case 2006:
                        if (json != null) {
                            final Fragment parentFragment = getParentFragment();
                            if (parentFragment instanceof UmuWebWithActionBarFragment) {
                                int action = NumberUtil.parseInt(json.opt("action"));
                                ((UmuWebWithActionBarFragment) parentFragment).setFullScreen(action != 1, false, false);
                            }
                        }
                        break;
                    // Posts an IndexText event with the session type, which defaults to 0, and the
                    // session id.
                    case 1001:
                        if (json != null) {
                            int sessionType = json.optInt("sessionType");
                            String sessionId = json.optString("sessionId");
                            org.greenrobot.eventbus.EventBus.getDefault().post(new IndexText(sessionType, sessionId));
                            getPlaceholderHolder(UmuWebFragment.this);
                        }
                        break;

                    // Only elementType 18 opens element detail, and only then is this activity
                    // finished; other types do nothing.
                    case 1003:
                        if (json != null && ClickThrottle.canClick()) {
                            String elementId = json.opt("elementId").toString();
                            if (NumberUtil.parseInt(json.opt("elementType")) == 18) {
                                ActivityNavigator.goElementDetail(getActivityForElement(UmuWebFragment.this), elementId);
                                if (getActivityForElementCheck(UmuWebFragment.this) != null) {
                                    getActivityForElementFinish(UmuWebFragment.this).finish();
                                }
                            }
                        }
                        break;

                    // Passes the url to the ShowChecker router service with the flag true.
                    case 2010:
                        if (json != null && ClickThrottle.canClick()) {
                            String url = json.optString("url");
                            ((ShowChecker) Router.getService(ShowChecker.class)).tryShow(getActivityForRouterOpen(UmuWebFragment.this), url, true);
                        }
                        break;

                    // 图文内容反馈
                    case 3001:
                        // Opens image-and-text feedback selection with three ids; missing ones
                        // arrive as empty strings.
                        if (json != null && ClickThrottle.canClick()) {
                            String elementId = json.optString("elementId");
                            String homeworkId = json.optString("homeworkId");
                            String resourceImgTextId = json.optString("resourceImgTextId");

                            ActivityNavigator.goImgtxtFeedbackSelect(getActivityForElementLink(UmuWebFragment.this), elementId, homeworkId, resourceImgTextId);
                        }
                        break;

                    // Only type "user" with a non-empty id opens a private chat.
                    case 2017:
                        if (json != null && ClickThrottle.canClick()) {
                            String type2 = json.optString("type");
                            String id2 = json.optString("id");

                            if ("user".equals(type2) && !TextUtils.isEmpty(id2)) {
                                ActivityNavigator.goPrivateChat(getActivityForUserProfile(UmuWebFragment.this), id2);
                            }
                        }
                        break;

                    // Shows the blocked dialog for the page's code, which defaults to 0.
                    case 2018:
                        if (json != null && ClickThrottle.canClick()) {
                            int errorCode = json.optInt("code");
                            PrivateMessageHelper.showBlockedDialog(errorCode, getActivityForErrorCode(UmuWebFragment.this));
                        }
                        break;

                    // Types 2024 and 2014 build the same report, and both are skipped in
                    // enterprise mode. 2014 stores it on the parent, while 2024 opens the report
                    // dialog at once.
                    case 2024:
                    case 2014:
                        if (json == null || TeacherUtil.isEnterprise()) {
                            break;
                        }

                        // For USER reports the category defaults to USER, and content falls back
                        // from "id" to "userId". For example, kind USER with only userId set
                        // yields category USER and content equal to that userId.
                        String targetId = json.optString("url");
                        ReportKind kind = ReportKind.value(json.optString("kind"));
                        String category = json.optString("category");
                        if (TextUtils.isEmpty(category) && kind == ReportKind.USER) {
                            category = ReportCategory.USER.getName();
                        }
                        String content = json.optString("id");
                        if (TextUtils.isEmpty(content) && kind == ReportKind.USER) {
                            content = json.optString("userId");
                        }

                        // reason is set to the home url for every kind; extra is set only for USER
                        // reports and then equals targetId.
                        ReportInfo reportInfo = new ReportInfo();
                        reportInfo.kind = kind;
                        reportInfo.category = ReportCategory.value(category);
                        reportInfo.content = content;
                        reportInfo.targetId = targetId;
                        reportInfo.reason = TeacherUtil.getHomeUrl();
                        if (reportInfo.kind == ReportKind.USER) {
                            reportInfo.extra = targetId;
                        }

                        // The report is dropped when the kind or category does not resolve, when
                        // the content is empty, or when a user reports their own id.
                        if (reportInfo.kind == null || reportInfo.category == null || TextUtils.isEmpty(reportInfo.content)) {
                            break;
                        } else if (reportInfo.kind == ReportKind.USER && UserConfig.getUmuId().equals(reportInfo.content)) {
                            break;
                        }

                        // Nothing is stored when the parent is another type.
                        if (type == 2014) {
                            final Fragment parentFragment = getParentFragment();
                            if (parentFragment instanceof UmuWebWithActionBarFragment) {
                                ((UmuWebWithActionBarFragment) parentFragment).setReportInfo(reportInfo);
                            }
                        } else {
                            new ReportDialogHelper().show(getActivityForReport(UmuWebFragment.this), reportInfo);
                        }
                        break;

                    // Throttled. Unless the body says finish is 1, going back is tried first; the
                    // activity closes only when goBackIfPossible returns false. In full screen
                    // that call returns true, so the activity stays open.
                    case 2021:
                        if (!ClickThrottle.canClick()) {
                            break;
                        } else if ((json == null || 1 != json.optInt("finish")) && goBackIfPossible()) {
                            break;
                        }

                        if (getActivityForFinishCheck(UmuWebFragment.this) != null) {
                            getActivityForFinish(UmuWebFragment.this).finish();
                        }
                        break;

                    // An empty url opens nothing, but this activity is still finished.
                    case 2012:
                        if (json != null && ClickThrottle.canClick()) {
                            String url = json.optString("url");
                            if (!TextUtils.isEmpty(url)) {
                                new UmuSecondWebActivity.UmuSecondWebActivityBuilder(getActivityForSecondWeb(UmuWebFragment.this), url).open();
                            }
                            getActivityForSecondWebFinish(UmuWebFragment.this).finish();
                        }
                        break;

                    // Downloads through the router's DownloadService; with no file_name given, the
                    // name is the MD5 of the url.
                    case 2013:
                        if (json != null && ClickThrottle.canClick()) {
                            String downloadUrl = json.optString("url");
                            String fileName = json.optString("file_name");
                            if (!TextUtils.isEmpty(downloadUrl)) {
                                if (TextUtils.isEmpty(fileName)) {
                                    fileName = MD5.getStringMD5(downloadUrl);
                                }
                                DownloadService service = Router.getService(DownloadService.class);
                                service.download(getActivityForDownload(UmuWebFragment.this), downloadUrl, fileName);
                            }
                        }
                        break;

                    // Pull-to-refresh is enabled only for the string "1"; any other value, or a
                    // missing one, disables it.
                    case 2015:
                        if (json != null) {
                            String enablePullToRefresh = json.optString("enablePullToRefresh");
                            getSwipeRefresh(UmuWebFragment.this).setEnabled("1".equals(enablePullToRefresh));
                        }
                        break;

                    // Guarded by ClickThrottle.canClickOnce under its own key instead of the
                    // shared throttle.
                    case 2020:
                        if (json != null && ClickThrottle.canClickOnce("JS_MODULE_TYPE_2020")) {
                            handleMfaFor(UmuWebFragment.this, json);
                        }
                        break;

                    // Needs neither a body nor the throttle.
                    case 2022:
                        ActivityNavigator.goProfileEditList(getActivityForSessionAction(UmuWebFragment.this));
                        break;

                    // Needs neither a body nor the throttle.
                    case 2023:
                        ActivityNavigator.goContactUpgrade(getActivityForSessionRecord(UmuWebFragment.this));
                        break;

                    // Skipped in enterprise mode. The type string is resolved with
                    // UGCBlockType.value and the id becomes the block content.
                    case 2025:
                        if (json == null || TeacherUtil.isEnterprise()) {
                            break;
                        }

                        String blockType = json.optString("type");
                        String blockId = json.optString("id");

                        UgcBlockParam blockInfo = new UgcBlockParam();
                        blockInfo.content = blockId;
                        blockInfo.type = UGCBlockType.value(blockType);

                        // Dropped when the type does not resolve, when the id is empty, or when a
                        // user blocks their own id.
                        if (blockInfo.type == null || TextUtils.isEmpty(blockId)) {
                            break;
                        } else if (UGCBlockType.USER.getName().equals(blockType) && UserConfig.getUmuId().equals(blockId)) {
                            break;
                        }

                        // The block info is only stored on the parent; nothing is sent to the page
                        // here.
                        final Fragment parentFragment = getParentFragment();
                        if (parentFragment instanceof UmuWebWithActionBarFragment) {
                            ((UmuWebWithActionBarFragment) parentFragment).setBlockInfo(blockInfo);
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        // Logs the failed type and sets the user level to 1 for type 20200, and to 0 for any other
        // type.
        BridgeAgent.mFailedToN(webView, (type, json, function) -> {
            UMULog.e("mFailedToN", "UmuWebFragment : " + type);
            UserSession userSession = (UserSession) com.sankuai.waimai.router.Router.getService(UserSession.class);
            if (type == 20200) {
                userSession.setUserLevel(1);
            } else {
                userSession.setUserLevel(0);
            }
        });

        // 注册成功，带 groupId ，打开课程详情
        registerBridgeHandler("enrollSuccess", (data, function) -> onEnrollSuccess(data, function));

        // 刷新课程，带 groupId ，打开课程详情
        registerBridgeHandler("refreshCourse", (data, function) -> onRefreshCourse(data, function));

        // Only fileType "document" is handled. It opens the local document chooser under request
        // code 12, and the page gets its answer later through receiveFile, not through this
        // function.
        registerBridgeHandler("getFile", new BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (data == null) {
                    return;
                }
                String fileType = data.optString("fileType");
                if (TextUtils.isEmpty(fileType) || !fileType.equals("document")) {
                    return;
                }

                ActivityNavigator.goDocumentLocalChoose(getActivityForDocument(UmuWebFragment.this), 12);
            }
        });

        // Lets the parent go back or finish; nothing happens when the parent is another type.
        registerBridgeHandler("popBack", new BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                final Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof UmuWebWithActionBarFragment) {
                    ((UmuWebWithActionBarFragment) parentFragment).goBackOrFinish(true);
                }
            }
        });

    }

    /**
     * For a non-empty groupId, records the student for that group, opens its preview and then
     * finishes this activity; an empty id does nothing.
     */
    public final void onEnrollSuccess(JSONObject data, CallBackFunction function) {
        if (data != null) {
            String groupId = data.optString("groupId");

            if (!TextUtils.isEmpty(groupId)) {
                GroupSessionHelper.addStudentRecord(groupId);
                ActivityNavigator.goGroupPreview(activity, groupId);
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Takes the same steps as onEnrollSuccess with the same groupId rules.
     */
    public final void onRefreshCourse(JSONObject data, CallBackFunction function) {
        if (data != null) {
            String groupId = data.optString("groupId");

            if (!TextUtils.isEmpty(groupId)) {
                GroupSessionHelper.addStudentRecord(groupId);
                ActivityNavigator.goGroupPreview(activity, groupId);
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Requests the element by id; ElementFetchCallback shows and hides progress, opens the parent
     * group when one is returned, and closes the activity.
     */
    public final void backToCourseHomepage(String elementId, MaterialDialog dialog, DialogAction action) {
        ApiElementGet elementGet = new ApiElementGet();
        elementGet.element.elementId = elementId;
        ApiAgent.request(elementGet.buildApiObj(), new ElementFetchCallback(this, elementGet));
    }

    /**
     * A null type or an empty id is ignored. Blocking a session shows a dialog that offers a
     * return to the course homepage for that id. Any other type is reported to the page as a
     * JsBlockObj.
     */
    public void onUgcBlocked(UGCBlockType type, String id) {
        if (type == null || TextUtils.isEmpty(id)) {
            return;
        }
        if (type == UGCBlockType.SESSION) {
            new MaterialDialog.Builder(activity).title(getString(com.melsanor.i18n.R.string.note))
                    .content(getString(com.melsanor.i18n.R.string.ugc_session_block_success))
                    .positiveText(getString(com.melsanor.i18n.R.string.back_to_course_homepage))
                    .onPositive((dialog, action) -> backToCourseHomepage(id, dialog, action))
                    .show();
            return;
        }
        sendMsgToWeb("sendMsgToWeb", new JsBlockObj(type, id));
    }

    /**
     * A pending web file chooser gets every uri, even an empty array, and nothing is uploaded.
     * Otherwise the uri paths are uploaded, or an empty result is treated as a cancel.
     */
    public final void onFilesSelected(List<Uri> result) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result.toArray(new Uri[0]));
            filePathCallback = null;
            return;
        }
        if (!result.isEmpty()) {
            List<String> list = new ArrayList<>();
            for (Uri uri : result) {
                list.add(uri.getPath());
            }
            uploadPhotos(list);
        } else {
            cancelPhotoPick();
        }
    }

    /**
     * Tells the page the pick was cancelled with success 0, then answers any pending chooser with
     * null and clears it.
     */
    public final void cancelPhotoPick() {
        JsObj obj = new JsObj();
        obj.success = 0;
        sendMsgToWeb("cancelPhoto", obj);

        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * Of the upload callbacks, only onResult acts; its result is cast to String as the remote url.
     */
    public void onLocalDocumentSelected(LocalDocumentBean document)
    {
        LocalDocumentUploader.uploadDocument(activity, document, new StatsCallback() {

            @Override
            public void onStats(String resourceType, String fileId, int result, long duration)
            {
            }

            @Override
            public void onError(String resourceType, String error)
            {
            }

            @Override
            public void onResult(String resourceId, Object result, String path)
            {
                String remoteUrl = (String) result;
                onDocumentUploaded(resourceId, remoteUrl, path);
            }

            @Override
            public void end()
            {
            }

            public void onDocumentUploaded(String resourceId, String remoteUrl, String path)
            {
                // An empty remote url sends nothing to the page and logs nothing.
                if( TextUtils.isEmpty(remoteUrl) ) {
                    return;
                }
                JsFileObj obj = new JsFileObj();
                JsFileDocumentObj doc = new JsFileDocumentObj();
                doc.fileName = document.getName();
                // The id sent to the page is the document's own resourceId, not the resourceId
                // passed to the callback.
                doc.id = document.resourceId;
                doc.url = remoteUrl;

                List<JsFileDocumentObj> list = new ArrayList<>();
                list.add(doc);
                obj.success = 1;
                obj.fileArr = list;

                // The page receives a one-item fileArr with success 1, and then the upload is
                // logged with the same id and url.
                sendCallbackToWeb(UmuWebFragment.this, "receiveFile", obj);
                ResourceLog.logUpload(ResourceLog.ResourceLogType.H5DocumentUpload, 2, document.resourceId, remoteUrl);
            }
        });
    }

    /**
     * native 分享数据到 web 通知图片上传成功
     *
     * @param urlList
     */
    public final void uploadPhotos(List<String> urlList) {
        // A null or empty list is ignored. Each path becomes an upload object of type 1 owned by
        // the current teacher, and all of them go out in one uploadAll call.
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        final List<String> imgUrlList = new ArrayList<>();
        final List<UploadObj> uploadObjList = new ArrayList<>();
        for (String url : urlList) {
            uploadObjList.add(new FileTypeUploadObj(1, url, TeacherUtil.getTeacherId()));
        }

        UploadCallbackBase callback = new UploadCallbackBase(activity) {
            @Override
            public void onFailureMessage(String message) {
                // A failure after the fragment is detached is ignored; otherwise it shows a toast
                // and sends the cancel message to the page.
                if (!UmuWebFragment.this.isAdded()) {
                    return;
                }

                ToastUtil.showText(com.melsanor.i18n.R.string.Upload_failed);
                cancelPhotoPickStatic(UmuWebFragment.this);
            }

            @Override
            public void onSuccessMessage(String message) {
                // Sends only the urls collected so far; resources that came back with an empty key
                // are left out of imgArr.
                JsObj jsObj = new JsObj();
                jsObj.success = 1;
                jsObj.imgArr = imgUrlList;
                sendCallbackToWeb(UmuWebFragment.this, "receivePhoto", jsObj);
            }

            @Override
            public void onResourceUploaded(UploadObj currentObj, String path, String key, ResourceObj resourceObj) {
                // Each non-empty key is turned into a url through a new auth gateway, in the order
                // the callbacks arrive.
                if (!TextUtils.isEmpty(key)) {
                    imgUrlList.add(AuthGatewayFactory.create().getUrl(key));
                }
            }
        };

        AuthGatewayFactory.create().uploadAll(uploadObjList, callback);
    }

    /**
     * Fire-and-forget: the page's reply, if any, is ignored.
     */
    public final void sendMsgToWeb(String methodName, Object object) {
        sendToWebWithCallback(methodName, object, null);
    }

    /**
     * A null object sends nothing and the callback is never called. A null reply becomes an empty
     * string. A reply that is not valid JSON is logged, and the callback then gets null. For
     * example, the reply {"type":1009} reaches the callback as a JSONObject.
     */
    public final void sendToWebWithCallback(String methodName, Object object, ObjectCallback callback) {
        if (object == null) {
            return;
        }
        callHandler(methodName, object, value -> {
            if (value == null) {
                value = "";
            }
            if (callback != null) {
                JSONObject json = null;
                try {
                    json = new JSONObject(value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.callback(json);
            }
        });
    }

    /**
     * Tells the page which class was deleted.
     */
    public void sendDeleteClass(String classId) {
        JsDeleteClazzObj jsDeleteClassObj = new JsDeleteClazzObj();
        jsDeleteClassObj.setClassId(classId);
        sendMsgToWeb("sendMsgToWeb", jsDeleteClassObj);
    }

    /**
     * The dialog offers camera, gallery and cancel; cancelling answers the page through
     * cancelPhotoPick.
     */
    public final void showPhotoPickerDialog(int count, boolean isCrop, String aspect, boolean isShowCamera) {
        MediaWaySelectDialog.showTakeOrSelect(
                () -> onCameraPick(isCrop, aspect),
                () -> onGalleryPick(count, isCrop, aspect, isShowCamera),
                () -> cancelPhotoPick());
    }

    /**
     * Crop and compression settings must be applied before the camera is launched, because the
     * picker reads them for the result.
     */
    public final void openPhotoPicker(boolean isCrop, String aspect) {
        applyCropSettings(isCrop, aspect);
        photoPicker.takePhotoDefault();
    }

    /**
     * count 0 means no limit and becomes Integer.MAX_VALUE. setEnabled gets true only when exactly
     * one image is requested. For example, count 3 gives limit 3 and false, and count 1 gives
     * limit 1 and true. The original flag is set to true every time.
     */
    public final void applyPhotoPickerSettings(int count, boolean isCrop, String aspect, boolean isShowCamera) {
        applyCropSettings(isCrop, aspect);
        photoPicker.setCamera(isShowCamera);
        photoPicker.setEnabled(count == 1);
        if (count == 0) {
            count = Integer.MAX_VALUE;
        }

        photoPicker.setLimit(count);
        photoPicker.setOriginal(true);
        photoPicker.pickImageDefault();
    }

    /**
     * Compression follows the crop flag. The aspect string is split on "/". "16/9" fixes a 16:9
     * ratio, and "4/3/2" uses only 4:3. A single number, a non-positive part or an empty string
     * keeps the free crop ratio. Without crop, the crop builder is cleared.
     */
    public final void applyCropSettings(boolean isCrop, String aspect) {
        photoPicker.setCompress(isCrop);
        if (isCrop) {
            final CropImage.ActivityBuilder builder = CropImage.activity();
            if (!TextUtils.isEmpty(aspect)) {
                final String[] parts = aspect.split("/");
                if (parts.length > 1) {
                    int width = NumberUtil.parseInt(parts[0]);
                    int height = NumberUtil.parseInt(parts[1]);
                    if (width > 0 && height > 0) {
                        builder.setAspectRatio(width, height);
                        builder.setFixAspectRatio(true);
                    }
                }
            }
            photoPicker.setCropBuilder(builder);
        } else {
            photoPicker.setCropBuilder(null);
        }
    }

    public final void onCameraPick(boolean isCrop, String aspect) {
        openPhotoPicker(isCrop, aspect);
    }

    /**
     * The camera item in the gallery is offered only below Android 13, whatever the caller asked
     * for.
     */
    public final void onGalleryPick(int count, boolean isCrop, String aspect, boolean isShowCamera) {
        applyPhotoPickerSettings(count, isCrop, aspect, isShowCamera && !PickFilesKt.isAndroid13OrLater());
    }

    /**
     * Passes orderId as the builder's second argument and title to setTargetId. When blockId is
     * non-empty, it is used as a fixed title.
     */
    public final void openNavigationWebPage(String title, String noteId, String blockId, String orderId) {
        final UmuWebActivity.WebActivityBuilder builder = new UseCustomNavigationWebActivity.UseCustomNavigationWebActivityBuilder(activity, orderId).setTargetId(title);
        if (!TextUtils.isEmpty(blockId)) {
            builder.setTitle(blockId).setFixTitle(true);
        }
        builder.open();
    }

    /**
     * Calls callHandler directly with a null payload; sendToWebWithCallback would send nothing for
     * null. The reply is expected as share JSON.
     */
    public void callAppShare() {
        callHandler("appCallShare", null, data -> showShareFromJson(data));
    }

    /**
     * A reply that is not valid JSON is logged and no dialog is shown.
     */
    public final void showShareFromJson(String data) {
        try {
            showShareDialog(activity, new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * statusCode 1 with a token that is not empty and not the literal "null" stores the token,
     * clears the entered accounts and fetches the profile. Whether that fetch succeeds or fails,
     * onFinish reinitialises and goes home. statusCode 0, which is also what a missing code gives,
     * toasts any errorMsg and closes the activity. For example, statusCode 1 with token "null"
     * matches neither branch and does nothing.
     */
    public final void onTokenLogin(JSONObject msgJson) {
        String token = msgJson.optString("token");
        Object statusCodeObj = msgJson.opt("statusCode");
        int statusCode = statusCodeObj != null ? NumberUtil.parseInt(statusCodeObj.toString()) : 0;
        if (statusCode == 1 && !TextUtils.isEmpty(token) && !"null".equals(token)) {
            AccountHelper.setToken(token);
            Teacher.clearEnterAccounts();
            ApiProfileGetWrap.getInstance().getProfile(false, false, new app.http.callback.ApiCallback2<TeacherBean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(boolean isCache, TeacherBean teacherBean) {
                }

                @Override
                public void onFailure(String code, String message) {
                }

                @Override
                public void onFinish() {
                    // These refresh steps run in onFinish, so they happen even when the profile
                    // request fails.
                    Teacher.initPlatform();
                    new WaterMarkConfigDelegate().loadConfig(null);
                    XApplication.getInstance().onUserLogin();
                    FontSizeSync.notifyIfChanged();
                    LanguageSync.notifyIfChanged();
                    ActivityNavigator.goHome(getActivityForLogin(UmuWebFragment.this));
                }
            });
            return;
        }
        if (statusCode == 0) {
            Object errorMsgObj = msgJson.opt("errorMsg");
            String errorMsg = errorMsgObj != null ? errorMsgObj.toString() : null;
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showText(errorMsg);
            }
            activity.finish();
        }
    }

    /**
     * When the code calls for a password reset and a data object is present, the enterprise logo
     * and reset token come from data, and the activity closes. Otherwise both are null. MFAManager
     * is notified in every case with the top-level token.
     */
    public final void handleMfaResult(JSONObject json) {
        int code = json.optInt("code");
        String token = json.optString("token");
        JSONObject data;
        String enterpriseLogo;
        String resetToken;
        if (ErrorCode.Account.needResetPassword(code) && (data = json.optJSONObject("data")) != null) {
            enterpriseLogo = data.optString("enterprise_logo");
            resetToken = data.optString("token");
            activity.finish();
        } else {
            enterpriseLogo = null;
            resetToken = null;
        }
        MFAManager.notifyVerifySuccess(code, enterpriseLogo, token, resetToken);
    }

    /**
     * A null body is ignored. Each field is passed as its string form, or as null when it is
     * missing, and no type check is made.
     */
    public final void sendSessionStar(JSONObject json) {
        if (json == null) {
            return;
        }
        Object sessionIdObj = json.opt("session_id");
        String sessionId = sessionIdObj != null ? sessionIdObj.toString() : null;
        Object studentIdObj = json.opt("student_id");
        String studentId = studentIdObj != null ? studentIdObj.toString() : null;
        Object hasStarObj = json.opt("has_star");
        String hasStar = hasStarObj != null ? hasStarObj.toString() : null;
        Object averageStarObj = json.opt("average_star");
        String averageStar = averageStarObj != null ? averageStarObj.toString() : null;
        Object totalStarObj = json.opt("total_star");
        String totalStar = totalStarObj != null ? totalStarObj.toString() : null;
        Object starNumObj = json.opt("star_num");
        String starNum = starNumObj != null ? starNumObj.toString() : null;
        Object likeNumObj = json.opt("like_num");
        String likeNum = likeNumObj != null ? likeNumObj.toString() : null;
        org.greenrobot.eventbus.EventBus.getDefault().post(new HomeworkCommentEvent(sessionId, studentId, hasStar, averageStar, totalStar, starNum, likeNum));
    }

    /**
     * Missing fields become null on the bean; the timeline opens with the flag true for
     * homework_session_id.
     */
    public final void sendHomeworkComment(JSONObject json) {
        Object sessionIdObj = json.opt("homework_session_id");
        String sessionId = sessionIdObj != null ? sessionIdObj.toString() : null;
        Object titleObj = json.opt("title");
        String title = titleObj != null ? titleObj.toString() : null;
        Object isSelfObj = json.opt("is_self");
        String isSelf = isSelfObj != null ? isSelfObj.toString() : null;
        Object hasCommentObj = json.opt("has_comment");
        String hasComment = hasCommentObj != null ? hasCommentObj.toString() : null;
        Object shareUrlObj = json.opt("session_share_url");
        String shareUrl = shareUrlObj != null ? shareUrlObj.toString() : null;
        HomeworkItemBean bean = new HomeworkItemBean();
        bean.homework_title = title;
        bean.is_self = isSelf;
        bean.has_comment = hasComment;
        bean.share_url = shareUrl;
        ActivityNavigator.goHomeworkTimeline(activity, true, sessionId, bean);
    }

    /**
     * A null body is ignored. The menu is created once per page and then only gets new share data,
     * until disposeShareHelper drops it.
     */
    public final void showBottomShare(JSONObject json) {
        if (json == null) {
            return;
        }
        if (bottomShareHelper == null) {
            bottomShareHelper = new WeChatShareMenu(activity, llContent);
        }
        bottomShareHelper.setShareData(json);
    }

    /**
     * An empty page name is ignored. classId and the manager flag are read only for page
     * "classSpace" with an info object, and every other page resets them to null and false. For
     * example, classSpace with isClassManager "1" and classId "c1" gives updateMoreUrl(true,
     * "c1").
     */
    public final void updateNavigation(JSONObject  json) {
        if (json == null) {
            return;
        }

        String page = json.optString("page");

        if(TextUtils.isEmpty(page)) {
            return;
        }

        JSONObject info = json.optJSONObject("info");

        final Fragment parentFragment = getParentFragment();

        if (parentFragment instanceof UmuWebWithActionBarFragment) {
            UmuWebWithActionBarFragment fragment = (UmuWebWithActionBarFragment) parentFragment;
            String classId = null;
            boolean isClassManager = false;
            if ("classSpace".equals(page) && info != null) {
                classId = info.optString("classId");
                isClassManager = "1".equals(info.optString("isClassManager"));
            }
            fragment.updateMoreUrl(isClassManager, classId);
            // The create button shows only on "classList", and only for users who are neither on
            // USE nor in a teacher role.
            fragment.setShowCreate(!Teacher.isOnUSE() && !TeacherUtil.isTeacherRole() && "classList".equals(page));
        }
    }

    /**
     * Resets the menu before dropping it, so the next showBottomShare builds a fresh one.
     */
    public final void disposeShareHelper() {
        if (bottomShareHelper != null) {
            bottomShareHelper.reset();
            bottomShareHelper = null;
        }
    }

    /**
     * Only a live subscription is disposed and cleared; one that is already disposed is left in
     * the field.
     */
    private void releaseSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    public final void sendNavigationBack() {
        sendMsgToWeb("sendMsgToWeb", new JsNavigationBackObj());
    }

    /**
     * The page is told about the back press before the base goBack runs, and only when canGoBack
     * is true.
     */
    public void handleBackPressed(boolean canGoBack) {
        if (canGoBack) {
            sendNavigationBack();
        }
        super.goBack();
    }

    /**
     * The flag is atomic because the page reply and the delayed check run in separate callbacks.
     * If the page has not replied within 1200 ms, the callback gets true.
     */
    public final void checkBackHandledByWeb(Consumer<Boolean> callback) {
        final AtomicBoolean checkExecuted = new AtomicBoolean(false);
        sendToWebWithCallback("sendMsgToWeb", new JsAndroidBackObj(), result -> {
            checkExecuted.set(true);
            final JSONObject object = (JSONObject) result;
            // handled is true only for a reply of type 1009 whose data has keepFullscreen 1, and
            // the callback then gets false. For example, {"type":1009,"data":{"keepFullscreen":1}}
            // keeps full screen, while any other reply ends it.
            final boolean handled = object != null && object.optInt("type") == 1009 && Boolean.TRUE.equals(object.optJSONObject("data") != null && object.optJSONObject("data").optInt("keepFullscreen") == 1);
            callback.accept(!handled);
        });
        OS.delayRun(() -> {
            if (!checkExecuted.get()) {
                callback.accept(true);
            }
        }, 1200L);
    }

    /**
     * A null body, or a call within 1000 ms of the last one, is ignored. An empty shareUrl shows
     * nothing. cnOnly is set only when shareToClass is "1".
     */
    public static void showShareDialog(Activity activity, JSONObject jObj) {
        if (jObj == null || !ClickThrottle.canClickWithin("showShareDialog", 1000)) {
            return;
        }

        String obj_id = jObj.optString("id");
        String obj_type = jObj.optString("obj_type");

        String shareIcon = jObj.optString("shareIcon");
        String shareTitle = jObj.optString("shareTitle");
        String shareDesc = jObj.optString("shareDesc");
        String shareUrl = jObj.optString("shareUrl");
        String cardViewUrl = jObj.optString("shareCardView");
        String shareQrUrl = jObj.optString("shareQrUrl");
        String g_title = jObj.optString("g_title");
        String s_title = jObj.optString("s_title");
        String s_type = jObj.optString("s_type");
        String acCode = jObj.optString("acCode");
        String shareToClass = jObj.optString("shareToClass");
        String shareTargetType = jObj.optString("shareTargetType");
        String type_name = jObj.optString("type_name");

        if (TextUtils.isEmpty(shareUrl)) {
            return;
        } else if ("image".equals(obj_type)) {
            // For images, shareUrl is loaded as a bitmap and the sheet is built in mode 2 only
            // when loading returns one; otherwise nothing is shown.
            ImageUtil2.loadUrlBitmapAsync(shareUrl, new ImageUtil2.BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        new ShareSheet.ShareSheetBuilder(activity, 2)
                                .cnOnly("1".equals(shareToClass))
                                .sourceType(NumberUtil.parseInt(shareTargetType))
                                .bitmap(bitmap).build();
                    }
                }
            });
            return;
        }

        final boolean isSession = "session".equals(obj_type);
        int sType = NumberUtil.parseInt(s_type);
        final ShareSheet.ShareSheetBuilder builder = new ShareSheet.ShareSheetBuilder(activity)
                .cnOnly("1".equals(shareToClass))
                .sourceType(NumberUtil.parseInt(shareTargetType))
                .shareId(obj_id)
                .title(shareTitle)
                .description(shareDesc)
                .url(shareUrl)
                .shareTag(shareIcon);
        // Session shares also get the scene and copy text; the link item is shown only for s_type
        // 16, 17, 12 or 18.
        if (isSession) {
            builder.scene(sType)
                    .showLinkItem(sType == 16
                            || sType == 17
                            || sType == 12
                            || sType == 18)
                    .copyText(obj_id)
                    .reportTag(s_title)
                    .pageName(type_name);
        }
        // The copy item appears only when acCode is non-empty.
        builder.showCopyItem(!TextUtils.isEmpty(acCode))
                .itemHandler(new ShareSheet.ItemHandler() {
                    @Override
                    public boolean handle(ShareSheet sheet, int itemId, ShareAction action) {
                        // Fills in item-specific data just before an item acts, and returns false
                        // for every item id.
                        switch (itemId) {
                            // The title depends on obj_type: g_title for group, s_title for
                            // session and shareTitle otherwise. Homework items also get the
                            // section type.
                            case 8:
                                action.setTitle("group".equals(obj_type) ? g_title : ("session".equals(obj_type) ? s_title : shareTitle));
                                if ("homework".equals(obj_type)) {
                                    ((ShareClazz)action).setSectionType(sType);
                                }
                                break;
                            // The QR item gets the card url, the QR url, g_title and s_title.
                            case 4:
                                ((ShareQrCode) action)
                                        .setUrl(cardViewUrl)
                                        .setDesc3(shareQrUrl)
                                        .setImageUrl2(g_title)
                                        .setLink(s_title);
                                break;
                            // The text item's second description is the access code.
                            case 7:
                                ((ShareText) action).setDesc2(acCode);
                                break;
                        }
                        return false;
                    }
                })
                .build();
    }

    /**
     * The static helpers from here on forward to the matching instance method so inner classes can
     * call them with the fragment.
     */
    public static void showPhotoPickerFor(UmuWebFragment fragment, int count, boolean isCrop, String aspect, boolean isShowCamera) {
        fragment.showPhotoPickerDialog(count, isCrop, aspect, isShowCamera);
    }

    public static void cancelPhotoPickStatic(UmuWebFragment fragment) {
        fragment.cancelPhotoPick();
    }

    public static void applyPhotoPickerFor(UmuWebFragment fragment, int count, boolean isCrop, String aspect, boolean isShowCamera) {
        fragment.applyPhotoPickerSettings(count, isCrop, aspect, isShowCamera);
    }

    public static void pickFromCamera(UmuWebFragment fragment, boolean isCrop, String aspect) {
        fragment.openPhotoPicker(isCrop, aspect);
    }

    public static void handleNavigation(UmuWebFragment fragment, JSONObject json) {
        fragment.updateNavigation(json);
    }

    public static void showBottomShareFor(UmuWebFragment fragment, JSONObject json) {
        fragment.showBottomShare(json);
    }

    public static void applyProgress(UmuWebFragment fragment, int progress) {
        fragment.updateProgress(progress);
    }

    /**
     * Returns the inherited url field, which loadPage does not update.
     */
    public static String getPageUrl(UmuWebFragment fragment) {
        return fragment.url;
    }

    public static void sendCallbackToWeb(UmuWebFragment fragment, String methodName, Object object) {
        fragment.sendMsgToWeb(methodName, object);
    }

    /**
     * Returns the same inherited webContainer as getContainer.
     */
    public static ViewGroup getRootContainer(UmuWebFragment fragment) {
        return fragment.webContainer;
    }

    public static void releaseSubscriptionFor(UmuWebFragment fragment) {
        fragment.releaseSubscription();
    }

    /**
     * Replaces the field without disposing the old value, so callers release first, as the
     * loginSSO handler does.
     */
    public static void setDisposable(UmuWebFragment fragment, Disposable disposable) {
        fragment.subscription = disposable;
    }

    public static void handleSsoLogin(UmuWebFragment fragment, JSONObject msgJson) {
        fragment.onTokenLogin(msgJson);
    }

    public static void handleSessionComment(UmuWebFragment fragment, JSONObject json) {
        fragment.sendSessionStar(json);
    }

    public static void handleHomeworkTimeline(UmuWebFragment fragment, JSONObject json) {
        fragment.sendHomeworkComment(json);
    }

    public static void handleMfaFor(UmuWebFragment f, JSONObject json) {
        f.handleMfaResult(json);
    }

    public static SwipeRefreshLayout getSwipeRefresh(UmuWebFragment f) {
        return f.refreshLayout;
    }

    /**
     * Every getActivityFor helper returns the same inherited activity field; they differ only in
     * name.
     */
    public static BaseActivity getActivityForGroupJump(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForShare(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForHomework(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForSessionAction(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForSessionRecord(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForUserProfile(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForElementLink(UmuWebFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForErrorCode(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForRouterOpen(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForElement(UmuWebFragment fragment) {
        return fragment.activity;
    }

    /**
     * Returns null for any fragment.
     */
    public static PlaceholderHolder getPlaceholderHolder(UmuWebFragment fragment) {
        return null;
    }

    public static BaseActivity getActivityForElementCheck(UmuWebFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForElementFinish(UmuWebFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForFinishCheck(UmuWebFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForFinish(UmuWebFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForCloseCheck(UmuWebFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForClose(UmuWebFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForVideoView(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForClassOpen(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForClassOpenAlt(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForClassList(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForSecondWeb(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForSecondWebFinish(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForDownload(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForReport(UmuWebFragment fragment) {
        return fragment.activity;
    }

    public static ViewGroup getContainer(UmuWebFragment f) {
        return f.webContainer;
    }

    public static View getCustomView(UmuWebFragment f) {
        return f.customView;
    }

    public static BaseActivity getActivityForCustomView(UmuWebFragment fragment) {
        return fragment.activity;
    }

    public static void setCustomView(UmuWebFragment fragment, View view) {
        fragment.customView = view;
    }

    public static CustomViewCallback getCustomViewCallback(UmuWebFragment f) {
        return f.customViewCallback;
    }

    public static void setCustomViewCallback(UmuWebFragment f, CustomViewCallback customViewCallback) {
        f.customViewCallback = customViewCallback;
    }

    public static FrameLayout getVideoContainer(UmuWebFragment f) {
        return f.videoContainer;
    }

    public static int getSavedOrientation(UmuWebFragment f) {
        return f.savedOrientation;
    }

    public static void setSavedOrientation(UmuWebFragment fragment, int savedOrientation) {
        fragment.savedOrientation = savedOrientation;
    }

    public static BaseActivity getActivityForOrientation(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForMagicWindow(UmuWebFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForWindowClear(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForWindowFlags(UmuWebFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForOrientationSet(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForFullscreenClear(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForFullscreenSet(UmuWebFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForDocument(UmuWebFragment f) {
        return f.activity;
    }

    /**
     * Read and cleared by the file-chooser path when launching the chooser fails.
     */
    public static ValueCallback getFilePathCallback(UmuWebFragment f) {
        return f.filePathCallback;
    }

    public static void setFilePathCallback(UmuWebFragment fragment, ValueCallback filePathCallback) {
        fragment.filePathCallback = filePathCallback;
    }

    public static BaseActivity getActivityForLogin(UmuWebFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getActivityForProgress(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForEnd(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForFailure(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForSuccess(UmuWebFragment f) {
        return f.activity;
    }

    public static BaseActivity getActivityForSuccessFinish(UmuWebFragment f) {
        return f.activity;
    }
}
