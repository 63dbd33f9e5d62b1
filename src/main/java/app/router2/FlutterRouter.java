/*
 * Turns app URLs into Flutter pages: each URL is matched to an Android activity class, and that
 * activity is started through FlutterBoost's cached-engine intent builder. openUrl,
 * openUrlWithParams and openUrlForResult each fill in defaults and pass to routeUrl. routeUrl
 * picks the activity from the URL's scheme, host and path, then hands off through
 * launchPageForResult to launchPage, which builds and starts the intent. Both routeUrl and
 * launchPage catch any Throwable, print it, and report failure through the optional callback. The
 * class keeps no state between calls.
 */
package app.router2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.library.util.AppInfo;
import com.melsanor.account.verifycode.EmailBindVerifyActivity;
import com.melsanor.activity.cooperate.CooperateActivity;
import com.melsanor.activity.cooperate.CooperateListActivity;
import com.melsanor.activity.course.display.detail.GroupIntroductionActivity;
import com.melsanor.activity.session.ojt.show.PhaseEvaluationDetailActivity;
import com.melsanor.activity.session.ojt.show.PhaseEvaluationEvaluationActivity;
import com.melsanor.base.FlutterTransparentActivity;
import com.melsanor.business.common.activity.FlutterDefaultStartActivity;
import com.melsanor.business.gsa.activity.FlutterGsaTemplateDetailActivity;
import com.melsanor.business.gsa.activity.FlutterGsaTrainingRecordListActivity;
import com.melsanor.clazz.ClazzEditContainerActivity;
import com.melsanor.clazz.ClazzMemberAddContainerActivity;
import com.melsanor.component.rank.RankSettingContainerActivity;
import com.melsanor.course.edit.CourseEditFlutterActivity;
import com.melsanor.course.set.CourseSetActivity;
import com.melsanor.mitaren.subpage.MitaRenCommonActivity;
import com.melsanor.mitaren.subpage.MitaRenGroupDetailActivity;
import com.melsanor.mitaren.subpage.MitaRenLearningTaskGroupActivity;
import com.melsanor.mitaren.subpage.MitaRenUserDetailActivity;
import com.melsanor.mitaren.subpage.DepartmentHotAndSearchActivity;
import com.melsanor.mitaren.subpage.HomeworkReportAndSearchActivity;
import com.melsanor.element.common.ElementAutoOpenCloseActivity;
import com.melsanor.element.exam.ExaminationGradeBookActivity;
import com.melsanor.element.game.GameEditContainerActivity;
import com.melsanor.flutter.activity.AccessCodeSearchActivity;
import com.melsanor.flutter.activity.AssignActivity;
import com.melsanor.flutter.activity.SubmissionActivity;
import com.melsanor.flutter.activity.feedback.ImgtxtFeedbackScoreActivity;
import com.melsanor.homepage.HomePageSearchActivity;
import com.melsanor.main.use.UseCustomNavigationSwitchActivity;
import com.melsanor.main.use.homepage.UseCategoryActivity;
import com.melsanor.main.use.practice.UsePracticeActivity;
import com.melsanor.main.use.practice.invite.InviteUsersActivity;
import com.melsanor.main.use.relation_channel.RelationChannelActivity;
import com.melsanor.profile.AboutActivity;
import com.melsanor.profile.LanguageContainerActivity;
import com.melsanor.profile.ProfileEditContainerActivity;
import com.melsanor.profile.SettingsActivity;
import com.melsanor.template.SessionTemplateSelectContainerActivity;
import com.melsanor.template.TemplateContainerActivity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.Map;

import app.theme2.ThemeMode;
import app.callbacks.ResultCallback;

/**
 * Abstract and made only of static methods, so callers use it without creating an instance.
 */
public abstract class FlutterRouter {

    /**
     * Builds a FlutterBoost intent for the given container activity and page url, then starts it.
     * The requestCode only matters when context is an Activity. The params map is changed in
     * place, and the optional bundle is passed as an extra. The callback hears onSuccess once the
     * start call returns, or onFailure if anything throws.
     */
    public static void launchPage(Context context, Class activity, String url, Map<String, Object> params, int requestCode, Bundle bundle, ResultCallback callback) {
        try {
            // routeUrl passes null for any URL that matches none of its cases, so those pages open
            // in FlutterDefaultStartActivity.
            if (activity == null) {
                activity = FlutterDefaultStartActivity.class;
            }

            // Every launch asks for an opaque background, whichever container class was chosen.
            FlutterBoostActivity.CachedEngineIntentBuilder builder = new FlutterBoostActivity.CachedEngineIntentBuilder(activity)
                    .url(url)
                    .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque);

            if (params != null) {
                // A "uniqueId" entry is taken out of the URL params and set on the builder as a
                // string. For example, params {"uniqueId": 42, "id": "a"} gives uniqueId "42" and
                // urlParams {"id": "a"}. The removal changes the caller's map. If the map cannot
                // be changed, remove throws, and the catch below reports failure.
                Object uniqueId = params.get("uniqueId");
                if (uniqueId != null) {
                    builder.uniqueId(uniqueId.toString());
                    params.remove("uniqueId");
                }
                // Params without a uniqueId entry are passed on whole. A null params map sets no
                // URL params at all.
                builder.urlParams(params);
            }

            // The intent is built only after the uniqueId and params are set, so it carries both.
            Intent intent = builder.build(context);
            if (bundle != null) {
                // The bundle goes under the extra key "map". A null bundle, which
                // launchPageForResult always passes, adds no extra.
                intent.putExtra("map", bundle);
            }
            // Only an Activity can get a result back, so startActivityForResult is used only then.
            // Any other context uses a plain startActivity, and requestCode is dropped.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            // Success here means only that the start call returned without throwing. It does not
            // mean the Flutter page has loaded.
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Throwable e) {
            // Catching Throwable means Errors as well as exceptions end here. The caller never
            // sees them and learns of them only through onFailure.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        }

    }

    /**
     * Same as launchPage but with no bundle extra.
     */
    public static void launchPageForResult(Context context, Class activity, String url, Map<String, Object> params, int requestCode, ResultCallback callback) {
        launchPage(context, activity, url, params, requestCode, null, callback);
    }

    /**
     * Opens a URL with no params, request code 0 and no callback. A failure is only printed.
     */
    public static void openUrl(Context context, String uri) {
        openUrlWithParams(context, uri, null);
    }

    /**
     * Adds params but still uses request code 0 and no callback.
     */
    public static void openUrlWithParams(Context context, String uri, Map<String, Object> params) {
        openUrlForResult(context, uri, params, 0);
    }

    /**
     * Lets the caller set a request code, but there is still no callback, so failures are silent
     * apart from the printed stack trace.
     */
    public static void openUrlForResult(Context context, String uri, Map<String, Object> params, int requestCode) {
        routeUrl(context, uri, params, requestCode, null);
    }

    /**
     * Chooses the container activity for a URL by exact match on its scheme, host and path, then
     * launches it with the full original URL.
     */
    public static void routeUrl(Context context, String uri, Map<String, Object> params, int requestCode, ResultCallback callback) {
        try {
            // The string is parsed once. Both the debug logging and the route key below are read
            // from this parsed form.
            Uri uriObj = Uri.parse(uri);
            // The logging runs only in debug builds.
            if (AppInfo.isDebug()) {
                Log.d("Router", "goFlutter: " + uri);
                Log.d("Router", "goFlutter: " + uriObj.getScheme() + "://" + uriObj.getHost() + uriObj.getPath());
            }
            String host = uriObj.getScheme() + "://" + uriObj.getHost() + uriObj.getPath();
            // FlutterTransparentActivity is the starting value. Any case that only breaks, such as
            // the three just before brief-introduction, keeps it.
            Class activity = FlutterTransparentActivity.class;
            // A string switch compares with equals, so matching is exact and case-sensitive. A
            // trailing slash or a different host spelling misses its case.
            switch (host) {

                //region organization

                case "umu://organization/assign":
                    // Any case that sets a class sends that route to its own dedicated container
                    // activity instead of the default.
                    activity = AssignActivity.class;
                    break;

                //endregion

                //region exam
                case "umu://exam/gradebook":
                    activity = ExaminationGradeBookActivity.class;
                    break;

                //endregion

                case "umu://element/auto-open-close": {
                    activity = ElementAutoOpenCloseActivity.class;
                }
                break;

                case "umu://element/game-edit": {
                    activity = GameEditContainerActivity.class;
                }
                break;

                case "umu://homework/evaluate_fullscreen": {
                    activity = ImgtxtFeedbackScoreActivity.class;
                }
                break;

                case "umu://clazz/edit": {
                    activity = ClazzEditContainerActivity.class;
                }
                break;

                case "umu://clazz/add_member": {
                    activity = ClazzMemberAddContainerActivity.class;
                }
                break;

                // All five rank-hide-member settings routes share one container. The page can
                // still tell them apart, because the full URL is passed on at the end.
                case "umu://setting/classroom/rank-hide-member":
                case "umu://setting/exam/rank-hide-member":
                case "umu://setting/group/rank-hide-member":
                case "umu://setting/learning/rank-hide-member":
                case "umu://setting/platform/rank-hide-member": {
                    activity = RankSettingContainerActivity.class;
                }
                break;

                case "umu://setting/about": {
                    activity = AboutActivity.class;
                }
                break;

                case "umu://setting/main": {
                    activity = SettingsActivity.class;
                }
                break;

                case "umu://setting/language": {
                    activity = LanguageContainerActivity.class;
                }
                break;

                case "umu://profile/edit/list": {
                    activity = ProfileEditContainerActivity.class;
                }
                break;

                case "umu://profile/email/verify": {
                    activity = EmailBindVerifyActivity.class;
                }
                break;

                case "umu://accessCode/search": {
                    activity = AccessCodeSearchActivity.class;
                }
                break;

                case "umu://platformManage/department/dashboard/group/detail": {
                    activity = MitaRenGroupDetailActivity.class;
                }
                break;

                // Eleven dashboard and managed-student routes share MitaRenCommonActivity. Which
                // screen shows depends on the URL the Flutter side receives.
                case "umu://platformManage/department/dashboard/program/exam-session-detail":
                case "umu://platformManage/department/dashboard/program/exam-session-search":
                case "umu://platformManage/department/dashboard/program/managed-student/search":
                case "umu://platformManage/department/dashboard/program/managed-student":
                case "umu://platformManage/department/dashboard/learningTask/program/report":
                case "umu://platformManage/department/dashboard/element/exam/detail":
                case "umu://platformManage/department/dashboard/element/exam/search":
                case "umu://platformManage/department/dashboard/learningTask/program/search":
                case "umu://platformManage/department/dashboard/learningTask/group/search":
                case "umu://group/managed-student/search":
                case "umu://group/managed-student": {
                    activity = MitaRenCommonActivity.class;
                }
                break;

                // The list and search routes for hot groups, programs and learning tasks all open
                // in one container.
                case "umu://platformManage/department/hot/group/list":
                case "umu://platformManage/department/hot/group/search":
                case "umu://platformManage/department/hot/program/list":
                case "umu://platformManage/department/hot/program/search":
                case "umu://platformManage/department/hot/learningTask/list":
                case "umu://platformManage/department/hot/learningTask/search": {
                    activity = DepartmentHotAndSearchActivity.class;

                }
                break;

                // Here the break sits inside the braces, which works the same as the break after
                // the block in the other cases.
                case "umu://platformManage/department/dashboard/learningTask/group/report": {
                    activity = MitaRenLearningTaskGroupActivity.class;
                    break;
                }

                // Both user dashboard routes open MitaRenUserDetailActivity.
                case "umu://platformManage/department/dashboard/user/main":
                case "umu://platformManage/department/dashboard/user/learning-task/search":
                    activity = MitaRenUserDetailActivity.class;
                    break;

                // The homework element routes and the homework session routes share
                // HomeworkReportAndSearchActivity.
                case "umu://platformManage/department/dashboard/element/homework/search":
                case "umu://platformManage/department/dashboard/element/homework/detail":
                case "umu://platformManage/department/dashboard/program/homework-session-detail":
                case "umu://platformManage/department/dashboard/program/homework-session-search": {
                    activity = HomeworkReportAndSearchActivity.class;
                }
                break;

                //region session submission
                case "umu://session/submit-time/setting": {
                    activity = SubmissionActivity.class;
                }
                break;
                //endregion

                case "umu://search/course": {
                    activity = HomePageSearchActivity.class;
                }
                break;

                case "umu://use/custom/organization": {
                    activity = UseCustomNavigationSwitchActivity.class;
                }
                break;

                case "umu://sales-enablement/invite/evaluate": {
                    activity = InviteUsersActivity.class;
                }
                break;

                case "umu://sales-enablement/category": {
                    activity = UseCategoryActivity.class;
                }
                break;

                // Channel detail, channel info and the mine-practice route all open
                // RelationChannelActivity.
                case "umu://sales-enablement/channel/detail":
                case "umu://sales-enablement/channel/info":
                case "umu://sales-enablement/mine/practice": {
                    activity = RelationChannelActivity.class;
                }
                break;

                // The practice channel lists and the AI homework lists, plus their searches, share
                // UsePracticeActivity.
                case "umu://sales-enablement/practice/associated/channel/search/list":
                case "umu://sales-enablement/practice/associated/channel/list":
                case "umu://sales-enablement/practice/ai/homework/search":
                case "umu://sales-enablement/practice/ai/homework/list": {
                    activity = UsePracticeActivity.class;
                }
                break;

                case "umu://course/cooperateList": {
                    activity = CooperateListActivity.class;
                }
                break;

                case "umu://course/cooperate": {
                    activity = CooperateActivity.class;
                }
                break;

                case "umu://course/template/session-select": {
                    activity = SessionTemplateSelectContainerActivity.class;
                }
                break;

                case "umu://course/set": {
                    activity = CourseSetActivity.class;
                }
                break;

                case "umu://course/edit": {
                    activity = CourseEditFlutterActivity.class;
                }
                break;

                // The template search route and the template route both open
                // TemplateContainerActivity.
                case "umu://course/template/search":
                case "umu://course/template": {
                    activity = TemplateContainerActivity.class;
                }
                break;

                // these pages stay in the transparent container
                case "umu://course/esignature/sign":
                // These cases break without setting a class, so activity stays
                // FlutterTransparentActivity from its starting value.
                case "umu://course/detail/gamification/alert":
                case "umu://common/duration-pick":
                    break;

                case "umu://course/detail/brief-introduction": {
                    activity = GroupIntroductionActivity.class;
                }
                break;

                case "umu://gsa/training-record/list": {
                    activity = FlutterGsaTrainingRecordListActivity.class;
                }
                break;

                case "umu://gsa/template/detail": {
                    activity = FlutterGsaTemplateDetailActivity.class;
                }
                break;

                case "umu://phase-evaluation/detail": {
                    activity = PhaseEvaluationDetailActivity.class;
                }
                break;

                case "umu://phase-evaluation/evaluation": {
                    activity = PhaseEvaluationEvaluationActivity.class;
                }
                break;

                default:
                    // chat bot pages pick their activity by theme; anything else gets the default container
                    activity = host.startsWith("umu://chatbot/") && !host.equals("umu://chatbot/homepage")
                            ? Class.forName(ThemeMode.isDarkMode() ?
                            "com.melsanor.flutter.activity.ChatBotDarkActivity" :
                            "com.melsanor.flutter.activity.ChatBotLightActivity")
                            : null;
                    break;
            }

            // The original uri string, query included, goes to the page as its url. Only the
            // switch used the stripped key.
            launchPageForResult(context, activity, uri, params, requestCode, callback);
        } catch (Throwable throwable) {
            // This catches parse and class-loading failures. launchPage handles its own failures
            // and does not rethrow them. onFailure fires once on either path, and only if a
            // callback was given.
            throwable.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

}
