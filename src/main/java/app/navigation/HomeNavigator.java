/*
 * Sends home page category and module actions to their screens, launching each one from the
 * Activity given at construction. Every category action does nothing when its category is null.
 * Five of them start a dedicated activity with the category, while the course filter dispatches a
 * router URI with a parameter provider. Web and page links open with the title and URL as given.
 */
package app.navigation;

import android.app.Activity;

import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.fragment.bean.module.HomeModule;
import com.melsanor.activity.hot.HotCommentsActivity;
import com.melsanor.activity.hot.HotGroupsActivity;
import com.melsanor.activity.hot.HotLearnCircleActivity;
import com.melsanor.activity.hot.HotSessionsActivity;
import com.melsanor.activity.hot.InfluenceTeachersActivity;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.NavigationUtil;

import java.util.HashMap;
import java.util.Map;

import app.router3.RouterHelper;

import app.params.ParamsProvider;

import homeaction.CategoryActionListener;

public class HomeNavigator implements CategoryActionListener {
    /**
     * Used as the launch context by every action, so it must be set before any action is called.
     */
    public Activity activity;

    public HomeNavigator(Activity activity) {
        this.activity = activity;
    }
    @Override
    public void openGroups(HomeModule module, CategoryModel category) {
        if (category != null) {
            HotGroupsActivity.start(activity, category);
        }
    }

    @Override
    public void openComments(HomeModule module, CategoryModel category) {
        if (category != null) {
            HotCommentsActivity.start(activity, category);
        }
    }

    @Override
    public void openLearnCircle(HomeModule module, CategoryModel category) {
        if (category != null) {
            HotLearnCircleActivity.start(activity, category);
        }
    }

    @Override
    public void openSessions(HomeModule module, CategoryModel category) {
        if (category != null) {
            HotSessionsActivity.start(activity, category);
        }
    }

    @Override
    public void openCourseFilter(HomeModule module, CategoryModel category, CategoryModel subCategory) {
        // A null category stops the dispatch even when a subcategory is given.
        if (category != null) {
            // The map is built each time getParams is called, from the category and subcategory
            // captured here; subId and subName are added only when a subcategory exists.
            ParamsProvider paramsProvider = new ParamsProvider() {
                @Override
                public Map getParams() {
                    Map params = new HashMap();
                    params.put("id", category.id);
                    params.put("name", category.name);
                    if (subCategory != null) {
                        params.put("subId", subCategory.id);
                        params.put("subName", subCategory.name);
                    }

                    UMULog.d("Router.goFlutter params:" + params.toString());
                    return params;
                }
            };
            RouterHelper.dispatchUriWithProvider(activity, "umu://search/course-filter-result", paramsProvider);
        }
    }

    @Override
    public void openInfluenceTeachers(HomeModule module, CategoryModel category) {
        if (category != null) {
            InfluenceTeachersActivity.start(activity, category);
        }
    }

    @Override
    public void openWeb(String moduleTitle, String webUrl) {
        // Unlike the category actions, openWeb and openPage check nothing and pass their title and
        // URL through unchanged.
        UmuWebActivity.WebActivityBuilder builder = new UmuWebActivity.WebActivityBuilder(activity, webUrl);
        builder.setTitle(moduleTitle);
        builder.open();
    }

    @Override
    public void openPage(String title, String url) {
        NavigationUtil.openUrl(activity, url, title);
    }
}
