/*
 * Builds and shows the create popup and routes its clicks. loadPlanThenShowMenu either shows a
 * static menu at once or first fetches the plan status in the background, then shows the menu on
 * the main thread with the AGL entry shaped by that status. showCreateMenu picks the items from
 * the role, the main page state and VersionTypeHelper, then dispatches a chosen item by its label
 * to a native screen, a web page, a Flutter route or the quota dialog. The quota helpers switch
 * between enterprise and personal rules using TeacherUtil.isEnterprise.
 */
package app.menu;

import android.app.Activity;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.library.util.StableUrl;
import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.foundation.framework.DisplaySize;
import com.melsanor.i18n.R;
import com.melsanor.model.PlanStatusInfo;
import com.melsanor.service.main.MainPageService;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.ActivityNavigator;

import io.reactivex.rxjava3.schedulers.Schedulers;

import popup2.ItemListPopup;
import popup2.MirroredArrowPopup;

import app.common.TimeFormat;
import app.dialog3.ClickThrottle;
import app.errorlog.ErrorReporter;
import app.failure.NoOpConsumer;
import app.router2.FlutterRouter;
import app.rx.RxSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 创建入口弹窗的组装、计划信息加载与 AGL 配额拦截。
 */
public abstract class CreateMenuHelper {

    /**
     * 显示创建入口弹窗。
     *
     * @param activity        宿主 Activity
     * @param anchor          弹窗锚点
     * @param showAdvancedItems 是否展示 AGL 课程入口
     * @param planExhausted   AGL 配额是否已耗尽（仅 showAdvancedItems=true 时有效）
     * @param planStatus      最新计划状态（配额提示弹窗需要，可为 null）
     */
    public static void showMenu(
        BaseActivity activity,
        View anchor,
        boolean showAdvancedItems,
        boolean planExhausted,
        PlanStatusInfo planStatus
    ) {
        // Forwards all arguments unchanged to showCreateMenu.
        showCreateMenu(activity, anchor, showAdvancedItems, planExhausted, planStatus);
    }

    /**
     * 判断当前 AGL 配额是否已耗尽。
     */
    public static boolean isPlanExhausted(PlanStatusInfo planInfo) {
        return isQuotaExhaustedByMode(planInfo);
    }

    /**
     * 组装并显示创建入口弹窗。
     */
    public static void showCreateMenu(
        final BaseActivity activity,
        final View anchor,
        final boolean showAdvancedItems,
        final boolean planExhausted,
        final PlanStatusInfo planStatus
    ) {
        // Needed because loadPlanThenShowMenu can reach here after the plan request returns, when
        // the activity may already be gone; a popup cannot attach its window to a finishing or
        // destroyed activity.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final ItemListPopup popup = new MirroredArrowPopup(activity);
        boolean isTeacher = TeacherUtil.isTeacherRole();

        // Course, template and AGL entries appear only for non-teacher roles, and the AGL entry
        // also needs showAdvancedItems. When the quota is exhausted the entry stays listed with
        // the disabled style, and the listener below sends its taps to the quota dialog.
        if (!isTeacher) {
            popup.addTextItem(activity.getString(R.string.tiny_create_title)).setId(com.melsanor.R.id.pop_create_group);
            popup.addTextItem(activity.getString(R.string.template_use_course)).setId(com.melsanor.R.id.pop_select_course_template);

            if (showAdvancedItems) {
                PopupItem aglItem = popup.addTextItem(activity.getString(R.string.agl_course));
                aglItem.setId(com.melsanor.R.id.pop_create_agl_course);
                if (planExhausted) {
                    aglItem.applyDisabledStyle();
                }
            }
        }

        MainPageService mainPageService = Router.getService(MainPageService.class);
        // Scan, access-code and help entries are added only on the main activity while it is not
        // showing the home page.
        if (mainPageService.isMainActivity(activity) && !mainPageService.isShowHome(activity)) {
            popup.addTextItem(activity.getString(R.string.create_clazz)).setId(com.melsanor.R.id.pop_create_clazz);
            popup.addTextItem(activity.getString(R.string.menu_scan_title)).setId(com.melsanor.R.id.pop_scan);
            popup.addTextItem(activity.getString(R.string.title_session_number2)).setId(com.melsanor.R.id.pop_pin);
            popup.addTextItem(activity.getString(R.string.title_session_number_help))
                .setId(com.melsanor.R.id.pop_help);
            if (isTeacher) {
                // 教师角色隐藏创建班级入口
                View v = popup.findItem(com.melsanor.R.id.pop_create_clazz);
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
            // When VersionTypeHelper.isCn() is false, the help item is hidden the same way.
            if (!VersionTypeHelper.isCn()) {
                View v = popup.findItem(com.melsanor.R.id.pop_help);
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
        }

        // Dispatch is by the displayed label, compared with the same string resources used when
        // the items were added; the first matching branch wins, and a label matching none does
        // nothing.
        popup.setListener((view, text) -> {
            if (activity.getString(R.string.tiny_create_title).equals(text)) {
                ErrorReporter.reportError("create_course", "1");
                ActivityNavigator.goCourseEdit(activity);
            } else if (XApplication.getTopContext().getString(R.string.create_clazz).equals(text)) {
                ActivityNavigator.goClassCreate(activity);
            } else if (XApplication.getTopContext().getString(R.string.menu_scan_title).equals(text)) {
                ActivityNavigator.goQrCodeScan(activity);
            } else if (XApplication.getTopContext().getString(R.string.title_session_number2).equals(text)) {
                // Enterprise users get the access-code search as a web page, others as a Flutter
                // route.
                if (TeacherUtil.isEnterprise()) {
                    new UmuWebActivity.WebActivityBuilder(activity, StableUrl.getAccessCodeSearchUrl()).open();
                } else {
                    FlutterRouter.openUrl(activity, "umu://accessCode/search");
                }
            } else if (XApplication.getTopContext().getString(R.string.title_session_number_help).equals(text)) {
                new UmuWebActivity.WebActivityBuilder(activity,
                    "https://m.learning.example/session/article?surl=z5Y38398&comment_id=0")
                    .setTitle(XApplication.getTopContext().getString(R.string.title_session_number_help)).open();
            } else if (XApplication.getTopContext().getString(R.string.template_use_course).equals(text)) {
                ErrorReporter.reportError("choose_template", "1");
                FlutterRouter.openUrl(activity, "umu://course/template/select");
            } else if (XApplication.getTopContext().getString(R.string.agl_course).equals(text)) {
                // Uses the planExhausted value captured when the menu was built, so a quota change
                // after the popup opened is not seen until the menu is rebuilt.
                if (planExhausted) {
                    showQuotaDialog(activity, planStatus);
                } else {
                    new UmuWebActivity.WebActivityBuilder(activity,
                        HostUtil.HOST_M + "agl/?from=lms&newModal=true").open();
                }
            }
        });
        popup.showAtAnchor(anchor);
    }

    /**
     * 教师角色下，当前不是主 Activity 或主 Activity 正在展示首页时返回 true。
     */
    public static boolean isHomeEntryVisible(ComponentActivity activity) {
        if (!TeacherUtil.isTeacherRole()) {
            return false;
        }
        MainPageService service = Router.getService(MainPageService.class);
        return !service.isMainActivity(activity) || service.isShowHome(activity);
    }

    /**
     * 企业版与个人版分别判定配额是否已耗尽。
     */
    public static boolean isQuotaExhaustedByMode(PlanStatusInfo planInfo) {
        if (TeacherUtil.isEnterprise()) {
            return planInfo.isQuotaExhausted();
        }
        return planInfo.isQuotaExhaustedForPersonal();
    }

    /**
     * 将下次配额刷新时间（秒级时间戳）格式化为日期字符串，无法解析时返回 null。
     */
    public static String formatNextRefreshDate(PlanStatusInfo planInfo) {
        if (planInfo != null && planInfo.nextRefreshDate != null) {
            try {
                // The string holds seconds, so "60" becomes 60000 ms before formatting; the
                // multiplication is done on a long.
                long timestamp = Long.parseLong(planInfo.nextRefreshDate) * 1000L;
                return TimeFormat.formatDateString(timestamp);
            } catch (NumberFormatException ignore) {
                return null;
            }
        }
        return null;
    }

    public static void openCreatePage(Activity activity, boolean isEnterprise) {
        // Maps the flag to the integer goGroupSearch takes: 1 when isEnterprise is true, 2
        // otherwise.
        ActivityNavigator.goGroupSearch(activity, isEnterprise ? 1 : 2);
    }

    /**
     * 根据角色分支选择弹窗形态：教师角色 / 紧凑布局 / AGL Flag 关闭 → 静态菜单；
     * 默认 → 等待 PlanStatus 返回后动态组装。
     */
    public static void loadPlanThenShowMenu(BaseActivity activity, View anchor) {
        // Skips the whole call when ClickThrottle.isClickAllowed, keyed on this class, refuses it,
        // so repeated taps do not each start a plan request and popup.
        if (!ClickThrottle.isClickAllowed(CreateMenuHelper.class, 1000)) {
            return;
        }
        // These cases need no plan data, so the menu appears immediately without the AGL entry.
        if (TeacherUtil.isTeacherRole() || DisplaySize.isCompact() || !TeacherUtil.isAglEnabled()) {
            showCreateMenu(activity, anchor, false, false, null);
            return;
        }
        // The request runs on the io scheduler and fails after 1500 ms; results are handled on the
        // main thread, where the popup is built. On any error, including the timeout, the menu is
        // still shown with the AGL entry enabled and no plan info.
        PlanStatusInfo.getPlanStatus()
            .timeout(1500L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new NoOpConsumer() {
                // The AGL entry is shown only when the plan is active, and counted as exhausted
                // only in that case; the full info is passed on for the quota dialog.
                public void onPlanStatus(PlanStatusInfo info) {
                    boolean planEnabled = info.isActive();
                    boolean exhausted = planEnabled && isPlanExhausted(info);
                    showMenu(activity, anchor, planEnabled, exhausted, info);
                }

                // accept receives an untyped value, so it is cast and forwarded to onPlanStatus.
                @Override
                public void accept(Object o) {
                    onPlanStatus((PlanStatusInfo) o);
                }
            }, t -> showCreateMenu(activity, anchor, true, false, null));
    }

    public static void showQuotaDialog(Activity activity, PlanStatusInfo planInfo) {
        // Enterprise users get an information-only dialog. Personal users see the next refresh
        // date, or an empty string in its place when it cannot be formatted, and can open the
        // top-up payment page from the positive button.
        if (TeacherUtil.isEnterprise()) {
            new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.agl_quota_exhausted_title))
                .content(activity.getString(R.string.agl_quota_exhausted_content))
                .positiveText(activity.getString(R.string.iknow))
                .show();
        } else {
            String refreshDate = formatNextRefreshDate(planInfo);
            String content = activity.getString(
                R.string.agl_quota_exhausted_content_personal, refreshDate != null ? refreshDate : ""
            );
            new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.agl_quota_exhausted_title))
                .content(content)
                .negativeText(activity.getString(R.string.Cancel))
                .positiveText(activity.getString(R.string.agl_quota_purchase_more))
                .onPositive((dialog, which) ->
                    new UmuWebActivity.WebActivityBuilder(activity,
                        HostUtil.HOST_M + "plan/paymentAgl?plan=topup&platform=mobile").open()
                ).show();
        }
    }
}
