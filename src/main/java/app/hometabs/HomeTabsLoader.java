/*
 * Loads category and header data together and then builds the home page tab list from the
 * categories. startLoading creates fresh loaders on each call, merges their streams on the io
 * scheduler, delivers on the main thread and calls loadTabs, which reads the categories that the
 * CategoryLoader stored. tabs is rebuilt from scratch each time.
 */
package app.hometabs;

import app.rx.AndroidSchedulers;

import com.library.base.XApplication;
import com.melsanor.homepage.homepage.model.HomePageSectionManager;
import com.melsanor.homepage.tabs.component.category.model.CategoryLoader;
import com.melsanor.homepage.tabs.component.header.model.HeaderInfoLoader;
import com.melsanor.homepage.tabs.component.category.model.Category;
import com.melsanor.homepage.tabs.model.HomePageTabModel;
import com.melsanor.i18n.R;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public class HomeTabsLoader {
    public CategoryLoader categoryModel;
    public HeaderInfoLoader headerModel;
    public List<HomePageTabModel> tabs;

    public Observable startLoading() {
        List<Observable> apis = new ArrayList<>();
        categoryModel = new CategoryLoader();
        apis.add(categoryModel.loadCategories());
        headerModel = new HeaderInfoLoader();
        apis.add(headerModel.loadHeaderInfo());
        // count() emits only after every merged source completes, so loadTabs runs once, after
        // both loaders finish; the count value it receives is not used.
        return Observable.merge((Iterable) apis).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).count().toObservable().doOnNext(o -> {
                    loadTabs((Long) o);
                });
    }

    public final void loadTabs(Long o) {
        tabs = new ArrayList<>();
        List<Category> categories = categoryModel.categories;
        // With no categories the list stays empty, so not even the home tab is added.
        if (categories != null && !categories.isEmpty()) {
            // The home tab always comes first and has an empty id; one tab per category follows,
            // in the loader's order.
            HomePageTabModel homeTab = new HomePageSectionManager();
            homeTab.id = "";
            homeTab.name = XApplication.getTopContext().getString(R.string.home);
            tabs.add(homeTab);
            for (Category category : categories) {
                HomePageTabModel tabModel = new HomePageTabModel();
                tabModel.id = category.id;
                tabModel.name = category.name;
                tabs.add(tabModel);
            }
        }
    }
}
