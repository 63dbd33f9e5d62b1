package homeaction;

import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.fragment.bean.module.HomeModule;

/**
 * What a category page of the home tab asks its host to open: the full lists behind its modules'
 * "watch all" (courses, comments, learning circles, sessions, teachers), the course filter of a
 * sub-category, and the pages its items and banners link to. HomeNavigator is the implementation.
 */
public interface CategoryActionListener {
    void openGroups(HomeModule module, CategoryModel category);

    void openComments(HomeModule module, CategoryModel category);

    void openLearnCircle(HomeModule module, CategoryModel category);

    void openSessions(HomeModule module, CategoryModel category);

    void openCourseFilter(HomeModule module, CategoryModel category, CategoryModel subCategory);

    void openInfluenceTeachers(HomeModule module, CategoryModel category);

    void openWeb(String moduleTitle, String webUrl);

    void openPage(String title, String url);
}
