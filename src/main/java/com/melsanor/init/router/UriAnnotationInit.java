/*
 * Registers the app's URI routes with the router handler. Each call maps a scheme, a host and a
 * path either to an activity (given as a class or as a class-name string) or to a handler object.
 * `init` adds direct activity routes interleaved with calls to private helpers. Each helper
 * registers one dispatcher handler under an empty scheme and host, with a path of its own. The
 * web-view dispatcher is the only registration that also attaches interceptors. Every call passes
 * `false` as the fifth argument.
 */
package com.melsanor.init.router;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;
import com.melsanor.account.reset.PasswordResetActivity;
import com.melsanor.activity.expand.set.score.DraleViaMouldActivity;
import com.melsanor.activity.home.GroupMainActivity;
import com.melsanor.activity.home.MessageMainActivity;
import com.melsanor.activity.session.normal.edit.enroll.invalid.EnrollInvalidActivity;
import com.melsanor.activity.session.normal.edit.homework.AiReportPreviewActivity;
import com.melsanor.activity.session.normal.edit.homework.expressive.AIExpressiveSettingActivity;
import com.melsanor.activity.session.normal.edit.homework.gesture.add.AIGestureAddActivity;
import com.melsanor.activity.session.normal.edit.homework.gesture.setting.AIGestureSettingActivity;
import com.melsanor.activity.session.normal.edit.homework.keyword.AIKeywordSettingActivity;
import com.melsanor.activity.session.normal.edit.homework.scorelimit.AILimitDraleViaActivity;
import com.melsanor.activity.session.normal.show.homework.student.gesture.end.GestureRecordEndActivity;
import com.melsanor.activity.session.normal.show.homework.student.gesture.record.AIGestureRecordActivity;
import com.melsanor.activity.session.normal.show.homework.student.video.end.VideoRecordEndActivity;
import com.melsanor.activity.session.normal.show.homework.student.video.end.withoutasr.VideoRecordEndWithoutAsrActivity;
import com.melsanor.activity.session.normal.show.homework.student.video.record.MivoViaLandscapeRecordActivity;
import com.melsanor.activity.session.normal.show.homework.student.video.record.MivoViaPortraitRecordActivity;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.AIBelbeLorCreateActivity;
import com.melsanor.business.gsa.activity.GsaPreviewVideoActivity;
import com.melsanor.business.gsa.activity.IxdaLixActivity;
import com.melsanor.business.gsa.activity.IxdaLixVerticalActivity;
import com.melsanor.course.repeat.RepeatLearningCourseListActivity;
import com.melsanor.debug.ErrorActivity;
import com.melsanor.main.MainActivity;

import app.router3.FallbackUriHandler;
import app.router3.DispatchInterceptor;
import app.router3.NativePageInterceptor;
import app.router3.WebViewInterceptor;

import app.router4.DebugUriHandler;
import app.router4.AiPageUriHandler;

import course.CourseUriHandler;
import umu.route.PasswordResetHandler;
import gsa.GsaUriHandler;

/**
 * @description: 注解路由初始化
 **/
public class UriAnnotationInit implements IUriAnnotationInit {
    /**
     * Routes here take three shapes. Some have an empty scheme plus a host and path such as
     * main/index. Others use the `umu` scheme and host with a path that starts with a slash. The
     * dispatcher paths, registered by the helpers, have both scheme and host empty and no leading
     * slash.
     */
    @Override
    public void init(UriAnnotationHandler handler) {
        // 首页的 activity
        handler.register("", "main", "index", MainActivity.class, false);
        // 分发处理器及拦截器
        registerWebViewDispatcher(handler);
        // 消息首页
        handler.register("", "message", "index", MessageMainActivity.class, false);
        // 小组列表页
        handler.register("", "formal", "group", GroupMainActivity.class, false);
        // 积分设置
        handler.register("umu", "umu", "/app/score-setting", DraleViaMouldActivity.class, false);
        // 创建AI音频视频
        handler.register("umu", "umu", "/course/course_ai_audio_slides_create_path", AIBelbeLorCreateActivity.class, false);
        // AI录制横屏视频
        handler.register("umu", "umu", "/app/ai_h_video_page", MivoViaLandscapeRecordActivity.class, false);
        // AI录制竖屏视频
        handler.register("umu", "umu", "/app/ai_v_video_page", MivoViaPortraitRecordActivity.class, false);
        // 视频录制结束页，无ASR
        handler.register("umu", "umu", "/app/homework-video-record-end-asr-error", VideoRecordEndWithoutAsrActivity.class, false);
        // 视频录制结束页
        handler.register("umu", "umu", "/app/homework-video-record-end", VideoRecordEndActivity.class, false);
        // 手势录制
        handler.register("umu", "umu", "/app/ai_gesture_record_page", AIGestureRecordActivity.class, false);
        // 手势录制结束
        handler.register("umu", "umu", "/app/ai_gesture_record_end_page", GestureRecordEndActivity.class, false);
        // 报名无效名单
        handler.register("umu", "umu", "/app/enroll-invalid-list", EnrollInvalidActivity.class, false);
        // AI报告预览
        handler.register("umu", "umu", "/app/homework-ai-expressive-preview/setting", AiReportPreviewActivity.class, false);
        // AI表达结构化设置
        handler.register("umu", "umu", "/app/homework-ai-expressive-setup/setting", AIExpressiveSettingActivity.class, false);
        // AI限定得分设置
        handler.register("umu", "umu", "/app/homework-ai-limit-score-setup/setting", AILimitDraleViaActivity.class, false);
        // AI手势添加
        handler.register("umu", "umu", "/app/homework-ai-gesture-list/add", AIGestureAddActivity.class, false);
        // AI手势设置
        handler.register("umu", "umu", "/app/homework-ai-gesture-setup/setting", AIGestureSettingActivity.class, false);
        // AI关键词设置
        handler.register("umu", "umu", "/app/homework-ai-kw-setup/setting", AIKeywordSettingActivity.class, false);
        // 注解课程
        registerCourseDispatcher(handler);
        // 注解调试
        registerDebugDispatcher(handler);
        // 注解 app 模块
        registerAiPageDispatcher(handler);
        // 重复学习路径
        handler.register("umu", "umu", "/course/course_repeat_learning_path", RepeatLearningCourseListActivity.class, false);
        // AI关键词设置2
        handler.register("umu", "umu", "/app/homework-ai-words-setup/setting", "com.melsanor.activity.session.normal.edit.homework.keyword.AIKeywordSettingActivity2", false);
        // 错误调试页面
        handler.register("umu", "umu", "/debug/error", ErrorActivity.class, false);
        // 密码重置
        handler.register("umu", "umu", "/account/password-reset", PasswordResetActivity.class, false);
        // 账号模块注解
        registerAccountDispatcher(handler);
        // GSA 打开视频录制页面
        handler.register("umu", "umu", "/gsa/jump_to_gsa_record", IxdaLixActivity.class, false);
        // Vertical variant of the GSA record route above. Both share the `umu` scheme and host and
        // differ only in the path suffix.
        handler.register("umu", "umu", "/gsa/jump_to_gsa_record_vertical", IxdaLixVerticalActivity.class, false);
        // The only route whose host is `gsa` instead of `umu`. Its URI is therefore the `umu`
        // scheme, the `gsa` host and the path /upload.
        handler.register("umu", "gsa", "/upload", GsaPreviewVideoActivity.class, false);
        // GSA 模块注解
        registerGsaDispatcher(handler);
    }

    /**
     * 注解课程
     *
     * @param handler 注解类
     */
    private void registerCourseDispatcher(UriAnnotationHandler handler) {
        // A new `CourseUriHandler` instance is created on each `init` call and registered under
        // the bare path `dispatch_course_handler_path`.
        handler.register("", "", "dispatch_course_handler_path", new CourseUriHandler(), false);
    }

    /**
     * 注解调试
     *
     * @param handler 注解类
     */
    private void registerDebugDispatcher(UriAnnotationHandler handler) {
        // Same pattern as the course dispatcher: empty scheme and host, and a fresh
        // `DebugUriHandler` per call.
        handler.register("", "", "dispatch_debug_handler_path", new DebugUriHandler(), false);
    }


    /**
     * 注解 app 模块
     *
     * @param handler 注解类
     */
    private void registerAiPageDispatcher(UriAnnotationHandler handler) {
        // Registers `AiPageUriHandler` under `dispatch_app_handler_path`. The path name differs
        // from the method and handler names, so search by path when tracing a route.
        handler.register("", "", "dispatch_app_handler_path", new AiPageUriHandler(), false);
    }

    /**
     * 注解账号
     *
     * @param handler 注解
     */
    private void registerAccountDispatcher(UriAnnotationHandler handler) {
        // The account dispatcher path is served by `PasswordResetHandler`. A direct
        // `/account/password-reset` activity route is also registered in `init`.
        handler.register("", "", "dispatch_account_handler_path", new PasswordResetHandler(), false);
    }

    /**
     * 注解 GSA 页面
     *
     * @param handler 注解
     */
    private void registerGsaDispatcher(UriAnnotationHandler handler) {
        // Same pattern as the other dispatchers, with a fresh `GsaUriHandler` bound to
        // `dispatch_gsa_handler_path`.
        handler.register("", "", "dispatch_gsa_handler_path", new GsaUriHandler(), false);
    }

    /**
     * 注册分发处理器及其拦截器
     *
     * @param handler 注解
     */
    private void registerWebViewDispatcher(UriAnnotationHandler handler) {
        // `FallbackUriHandler` is registered together with three interceptors, passed in the order
        // native page, dispatch, web view. Keep that argument order when adding or removing an
        // interceptor.
        handler.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false,
                new NativePageInterceptor(),
                new DispatchInterceptor(),
                new WebViewInterceptor());
    }
}
