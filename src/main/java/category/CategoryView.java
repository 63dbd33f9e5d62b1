/*
 * View contract for a category page: the refresh indicator, error and content states, the full
 * module list, updates to single modules by position, and a second loading indicator pair.
 */
package category;

import app.mvp.ActivityView;

import com.component.homepage.fragment.bean.module.HomeModule;

import java.util.List;

public interface CategoryView extends ActivityView {
    /**
     * 显示面板加载状态
     */
    void showRefreshing(boolean refreshing);

    void showLoadError();

    void onModuleLoaded(int position, HomeModule module);

    void showContent();

    void setModules(List<HomeModule> modules);

    void showLoading3();

    void hideLoading3();
}
