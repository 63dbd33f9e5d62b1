package com.melsanor.main.util;

import android.app.Application;
import android.content.Context;

import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.melsanor.R;
import com.melsanor.dao.Teacher;
import com.melsanor.main.tab.MainTab;
import com.melsanor.service.main.MainPageService;
import com.sankuai.waimai.router.Router;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.lifecycle2.LifecycleDispatcher;
import app.lifecycle2.LifecycleListener;

/**
 * The tabs of the main screen. The learning product (UMU) shows home feed, courses, learning circle,
 * department dashboard, messages and profile; the sales-enablement product (USE) its home, its
 * analytics, the class list, favourites, messages and profile. The department dashboard is shown
 * to accounts that have its entry (TeacherBean.showMitaRen), the learning circle where the
 * enterprise shows circles (allowDisplayCircle4Enterprise); the others always are.
 */
public class MainTabManager {
    public static final String HOME = "umu://dispatch/home";
    public static final String GROUP = "umu://formal/group";
    public static final String LEARNING_CIRCLE = "umu://learning-circle/home-page";
    public static final String DASHBOARD = "umu://dashboard/department/home";
    public static final String MESSAGE = "umu://touch/message";
    public static final String PROFILE = "umu://structure/profile";
    public static final String USE_HOME = "umu://sales-enablement/home";
    public static final String USE_ANALYTICS = "umu://sales-enablement/analytics";

    private static boolean foregroundRefreshRegistered;

    public static List<MainTab> getTabs(boolean onUse) {
        Context c = XApplication.getInstance();
        List<MainTab> tabs = new ArrayList<>();
        if (onUse) {
            tabs.add(new MainTab(USE_HOME, c.getString(R.string.main_tab_home), R.drawable.ic_main_tab_home));
            tabs.add(new MainTab(USE_ANALYTICS, c.getString(R.string.main_tab_analytics), R.drawable.ic_main_tab_dashboard));
            tabs.add(new MainTab(HostUtil.HOST_M + "class/list#share=0", c.getString(R.string.main_tab_classes), R.drawable.ic_main_tab_courses));
            tabs.add(new MainTab(HostUtil.HOST_M + "favorite/list/favorite", c.getString(R.string.main_tab_favorites), R.drawable.ic_main_tab_circle));
        } else {
            tabs.add(new MainTab(HOME, c.getString(R.string.main_tab_home), R.drawable.ic_main_tab_home));
            tabs.add(new MainTab(GROUP, c.getString(R.string.main_tab_courses), R.drawable.ic_main_tab_courses));
            tabs.add(new MainTab(LEARNING_CIRCLE, c.getString(R.string.main_tab_learning_circle), R.drawable.ic_main_tab_circle));
            tabs.add(new MainTab(DASHBOARD, c.getString(R.string.main_tab_dashboard), R.drawable.ic_main_tab_dashboard));
        }
        tabs.add(new MainTab(MESSAGE, c.getString(R.string.main_tab_messages), R.drawable.ic_main_tab_messages));
        tabs.add(new MainTab(PROFILE, c.getString(R.string.main_tab_profile), R.drawable.ic_main_tab_profile));
        removeDisabledTabs(tabs);
        return tabs;
    }

    /** Whether a tab may be shown now to the signed-in account (see the class comment). */
    public static boolean isEnabled(String path) {
        if (DASHBOARD.equals(path)) {
            Teacher teacher = Teacher.newInstance();
            return teacher != null && teacher.showMitaRen != null && teacher.showMitaRen == 1;
        }
        if (LEARNING_CIRCLE.equals(path)) {
            Teacher teacher = Teacher.newInstance();
            return teacher != null && Boolean.TRUE.equals(teacher.allowDisplayCircle4Enterprise);
        }
        return true;
    }

    /** Takes the tabs that may not be shown now off the list; true when it took any. */
    public static boolean removeDisabledTabs(List<MainTab> tabs) {
        boolean changed = false;
        for (Iterator<MainTab> it = tabs.iterator(); it.hasNext(); ) {
            if (!isEnabled(it.next().path)) {
                it.remove();
                changed = true;
            }
        }
        return changed;
    }

    /** Each time the app comes back to the foreground, the main screen drops the tabs that are off now. */
    public static synchronized void registerForegroundRefresh() {
        if (foregroundRefreshRegistered) {
            return;
        }
        foregroundRefreshRegistered = true;
        LifecycleDispatcher.INSTANCE.addListener(new LifecycleListener() {
            @Override
            public void onApplicationForeground(Application app) {
                MainPageService service = Router.getService(MainPageService.class);
                if (service != null) {
                    service.removeNoPermissionMainTab();
                }
            }
        });
    }
}
