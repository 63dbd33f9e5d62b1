/*
 * Fills the router's ServiceLoader with a fixed table of interface-to-implementation bindings in
 * one static call. Each put passes an interface, a string key, the implementing class and a flag.
 * The first two entries hand the router the page and URI annotation setup classes.
 * RouterInitHelper reaches init by reflection, and every put sits in one try block.
 */
package com.melsanor.init.router;

import androidx.annotation.Keep;

import com.sankuai.waimai.router.common.IPageAnnotationInit;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.service.ServiceLoader;
import com.melsanor.account.utils.MFAManager;
import com.melsanor.activity.service.AccountService;
import com.melsanor.activity.service.ResourceInfoService;
import com.melsanor.activity.service.TokenServiceImpl;
import com.melsanor.activity.service.UpdateInfoService;
import com.melsanor.activity.service.UrlServiceImpl;
import com.melsanor.activity.service.UserBaseProperties;
import com.melsanor.activity.service.UserExpandPropertiesService;
import com.melsanor.activity.service.UserRelativeActionService;
import com.melsanor.activity.service.VideoAsyncService;
import com.melsanor.activity.service.WebViewService;
import com.melsanor.biz.group.GroupServicePortal;
import com.melsanor.business.TokenService;
import com.melsanor.business.dynamic.config.TeacherPermissionServiceImpl;
import com.melsanor.business.dynamic.config.service.HeaderConfigService;
import com.melsanor.business.source.serviceload.SourceModuleImpl;
import com.melsanor.clazz.ClazzServiceImpl;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.componentffmpeg.impl.NativeHandlerServiceImpl;
import com.melsanor.course.util.GroupServiceImpl;
import com.melsanor.mitaren.common.MitaRenFollowServiceImpl;
import com.melsanor.element.util.ElementServiceImpl;
import com.melsanor.featureflag.FeatureFlagConnectServiceImpl;
import com.melsanor.featureflag.FeatureFlagServiceImpl;
import com.melsanor.lib.router.RouterManagerImpl;
import com.melsanor.main.util.AppLifecycleServiceMainPageImpl;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.AppLifecycleService;
import com.melsanor.service.AppLinkService;
import com.melsanor.service.ClazzService;
import com.melsanor.service.MitaRenService;
import com.melsanor.service.DownloadService;
import com.melsanor.service.ElementService;
import com.melsanor.service.GroupService;
import com.melsanor.service.MFAService;
import com.melsanor.service.PermissionService;
import com.melsanor.service.PhotoService;
import com.melsanor.service.RthCardService;
import com.melsanor.service.VideoService;
import com.melsanor.service.main.MainPageService;
import com.melsanor.service.touch.TouchService;
import com.melsanor.touch.TouchServiceImpl;
import com.melsanor.util.AppLinkServiceImpl;
import com.melsanor.util.CommonServiceImpl;
import com.melsanor.util.PhotoServiceImpl;
import com.melsanor.util.PrivacyPolicyServiceImpl;
import com.melsanor.util.UmuDownloadManager;
import com.melsanor.util.VideoServiceImpl;
import com.melsanor.util.VolumeShortcut;
import com.melsanor.util.log.BizLogConfig;
import com.melsanor.util.manage.MediaPlayServiceImpl;
import com.melsanor.view.rth.RthCardServiceImpl;

import app.web.ShowChecker;
import app.web.UrlOpener;

import app.callbacks.AppActions;
import app.callbacks.UserSession;
import app.callbacks.ImageRequester;
import app.callbacks.AppInfo2;
import app.callbacks.Placeholder;
import app.callbacks.DownloadCallbacks;
import app.callbacks.ConfigStore;
import app.callbacks.TaskRunner;
import app.callbacks.DeviceInfo2;
import app.callbacks.AccountInfo;
import app.callbacks.Toggle;
import callbacks.VideoAsync;
import app.callbacks.LinkOpener;
import app.callbacks.Navigation;
import app.callbacks.Lifecycle2;
import app.callbacks.KeyDownService;
import app.callbacks.PermissionHandler;

import app.lifecycle4.LifecycleListener;

/**
 * RouterInitHelper looks up init by its string name through reflection, so the method must keep
 * that exact name after shrinking. This annotation asks the shrinker to keep the class.
 */
@Keep
public class RouterInit {
    public static void init() {
        // One try covers every put. An exception from any put skips all bindings after it and the
        // closing log line, and control jumps to the catch.
        try {
            // pageAnnotation
            ServiceLoader.put(IPageAnnotationInit.class, "com.melsanor.init.router.PageAnnotationInit", PageAnnotationInit.class, false);
            // uriAnnotation
            ServiceLoader.put(IUriAnnotationInit.class, "com.melsanor.init.router.UriAnnotationInit", UriAnnotationInit.class, false);

            // The fourth argument is ServiceLoader's singleton flag. Only the page-annotation,
            // URI-annotation and mainPage entries pass false; every other binding passes true.
            ServiceLoader.put(KeyDownService.class, "com.melsanor.util.VolumeShortcut", VolumeShortcut.class, true);
            // The key here is "mainPage" rather than a class name, so a lookup of
            // AppLifecycleService by key must use that exact string.
            ServiceLoader.put(AppLifecycleService.class, "mainPage", AppLifecycleServiceMainPageImpl.class, false);
            // Most keys spell out the implementing class's full name, but they are plain literals.
            // Renaming or moving that class leaves its key unchanged.
            ServiceLoader.put(MainPageService.class, "com.melsanor.main.util.MainPageServiceImpl", MainPageServiceImpl.class, true);
            // A caller looks up a binding by the interface in the first argument plus the key. The
            // interface name need not resemble the implementation it resolves to, as here with
            // AppActions and GroupServicePortal.
            ServiceLoader.put(AppActions.class, "com.melsanor.biz.group.GroupServicePortal", GroupServicePortal.class, true);
            ServiceLoader.put(UrlOpener.class, "com.melsanor.lib.router.RouterManagerImpl", RouterManagerImpl.class, true);
            ServiceLoader.put(TouchService.class, "com.melsanor.touch.TouchServiceImpl", TouchServiceImpl.class, true);
            ServiceLoader.put(ConfigStore.class, "com.melsanor.util.log.BizLogConfig", BizLogConfig.class, true);
            ServiceLoader.put(MitaRenService.class, "com.melsanor.mitaren.common.MitaRenFollowServiceImpl", MitaRenFollowServiceImpl.class, true);
            // These two interfaces are written with their package prefix instead of being
            // imported. Both are bound to the feature-flag implementations.
            ServiceLoader.put(calratro.FlutterPluginBridge.class, "com.melsanor.featureflag.FeatureFlagServiceImpl", FeatureFlagServiceImpl.class, true);
            ServiceLoader.put(calratro.FlutterHostProvider.class, "com.melsanor.featureflag.FeatureFlagConnectServiceImpl", FeatureFlagConnectServiceImpl.class, true);
            ServiceLoader.put(AppInfo2.class, "com.melsanor.business.dynamic.config.service.HeaderConfigService", HeaderConfigService.class, true);
            ServiceLoader.put(PermissionService.class, "com.melsanor.business.dynamic.config.TeacherPermissionServiceImpl", TeacherPermissionServiceImpl.class, true);
            // Seven bindings use slash-prefixed keys instead of class names: this one,
            // "/sync_resource_info", "/open_app_page_service", "/update_person_info",
            // "/open_web_view_service", "/sync_media_index" and "/ffmpeg_service". Lookups must
            // match each key exactly.
            ServiceLoader.put(Toggle.class, "/GET_USER_RELATIVE_ACTION", UserRelativeActionService.class, true);
            ServiceLoader.put(ElementService.class, "com.melsanor.element.util.ElementServiceImpl", ElementServiceImpl.class, true);
            ServiceLoader.put(RthCardService.class, "com.melsanor.view.rth.RthCardServiceImpl", RthCardServiceImpl.class, true);
            ServiceLoader.put(Placeholder.class, "/sync_resource_info", ResourceInfoService.class, true);
            ServiceLoader.put(VideoService.class, "com.melsanor.util.VideoServiceImpl", VideoServiceImpl.class, true);
            ServiceLoader.put(PermissionHandler.class, "com.melsanor.util.CommonServiceImpl", CommonServiceImpl.class, true);
            ServiceLoader.put(DownloadService.class, "com.melsanor.util.UmuDownloadManager", UmuDownloadManager.class, true);
            ServiceLoader.put(Navigation.class, "com.melsanor.common.learningtrack.LearningTrackComponent", LearningTrackComponent.class, true);
            ServiceLoader.put(GroupService.class, "com.melsanor.course.util.GroupServiceImpl", GroupServiceImpl.class, true);
            ServiceLoader.put(UserSession.class, "/open_app_page_service", AccountService.class, true);
            ServiceLoader.put(ShowChecker.class, "com.melsanor.activity.service.UrlServiceImpl", UrlServiceImpl.class, true);
            ServiceLoader.put(TaskRunner.class, "/update_person_info", UpdateInfoService.class, true);
            ServiceLoader.put(DeviceInfo2.class, "com.melsanor.activity.service.UserBaseProperties", UserBaseProperties.class, true);
            ServiceLoader.put(LinkOpener.class, "/open_web_view_service", WebViewService.class, true);
            ServiceLoader.put(ClazzService.class, "com.melsanor.clazz.ClazzServiceImpl", ClazzServiceImpl.class, true);
            ServiceLoader.put(PhotoService.class, "com.melsanor.util.PhotoServiceImpl", PhotoServiceImpl.class, true);
            ServiceLoader.put(LifecycleListener.class, "com.melsanor.util.manage.MediaPlayServiceImpl", MediaPlayServiceImpl.class, true);
            ServiceLoader.put(AccountInfo.class, "com.melsanor.activity.service.UserExpandPropertiesService", UserExpandPropertiesService.class, true);
            ServiceLoader.put(Lifecycle2.class, "com.melsanor.util.PrivacyPolicyServiceImpl", PrivacyPolicyServiceImpl.class, true);
            ServiceLoader.put(TokenService.class, "com.melsanor.activity.service.TokenServiceImpl", TokenServiceImpl.class, true);
            ServiceLoader.put(VideoAsync.class, "/sync_media_index", VideoAsyncService.class, true);
            ServiceLoader.put(AppLinkService.class, "com.melsanor.util.AppLinkServiceImpl", AppLinkServiceImpl.class, true);
            ServiceLoader.put(MFAService.class, "com.melsanor.account.utils.MFAManager", MFAManager.class, true);
            ServiceLoader.put(ImageRequester.class, "/ffmpeg_service", NativeHandlerServiceImpl.class, true);
            // This is the last binding. A new one belongs above the log call so that it stays
            // inside the try and is counted before the success message.
            ServiceLoader.put(DownloadCallbacks.class, "com.melsanor.business.source.serviceload.SourceModuleImpl", SourceModuleImpl.class, true);


            // This line is reached only when every put above has returned without throwing.
            Debugger.i("[ServiceLoader] init class invoked");
        } catch (Exception e) {
            // Any exception goes to Debugger.fatal here instead of leaving init. The puts that
            // finished before the failure are not undone.
            Debugger.fatal(e);
        }
    }
}
