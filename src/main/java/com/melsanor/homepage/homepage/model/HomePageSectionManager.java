/*
 * Builds and pages the home page sections from a fetched layout style. applyStyle stores the
 * style, adjusts module counts and starts page one. loadSections turns each block of ten module
 * styles into section models, adds them to sectionModels and merges their load Observables. Each
 * applyStyle bumps loadToken, and every chain carries its starting token, so stale chains stop and
 * leave pageIndex alone. A style must be set before any load, and later pages rely on page one
 * having built the list.
 */
package com.melsanor.homepage.homepage.model;

import app.rx.AndroidSchedulers;

import com.library.util.SharePreferenceUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.business.common.ugc.block.UGCBlockType;
import com.melsanor.constants.UserConfig;
import com.melsanor.homepage.homepage.component.entry.model.HomePageEntrySectionModel;
import com.melsanor.homepage.homepage.component.recommend.model.HomePageRecommendSectionModel;
import com.melsanor.homepage.homepage.component.task.model.HomePageTaskSectionModel;
import com.melsanor.homepage.tabs.model.HomePageTabModel;


import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/**
 * 首页数据
 */
public class HomePageSectionManager extends HomePageTabModel {

    // DATA 数据 ==============

    public List<HomePageSectionModel> sectionModels;

    /**
     * Last page whose loads completed under the current token; pages are blocks of ten module
     * styles, starting at 1.
     */
    public int pageIndex;
    public int loadToken;
    public HomePageStyle style;

    /**
     * The cache is scoped by version type and user id, so a change in either reads a separate
     * preference store.
     */
    public static String getCacheKey() {
        return VersionTypeHelper.getVersionType() + "_" + UserConfig.getTeacherId() + "_homepage_cache";
    }

    /**
     * Forwards the block to each section; the base section ignores it, so only overriding types
     * react.
     */
    public void blockSections(UGCBlockType type, String objInfoId) {
        if (sectionModels != null) {
            for (HomePageSectionModel section : sectionModels) {
                section.block(type, objInfoId);
            }
        }
    }

    public Observable fetchStyle(boolean isLoadSections) {
        return HomePageStyle.getHomePageStyle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(v -> {
                    return applyStyle(isLoadSections, v);
                })
                .map(v -> v);
    }

    public final Observable applyStyle(boolean isLoadSections, HomePageStyle homePageStyle) {
        style = homePageStyle;
        if (isLoadSections) {
            List<HomePageStyle.HomePageModuleStyle> moduleStyles = style.moduleStyles;
            if (moduleStyles == null) {
                // With no module list, page one builds nothing and sets sectionModels to an empty
                // list.
                return loadPageAndFill(1, ++loadToken) ;
            }
            for (HomePageStyle.HomePageModuleStyle moduleStyle: moduleStyles) {
                // Modules whose type valueOf cannot map are skipped; for the rest, a non-null
                // padShowNum replaces the server's show count.
                HomePageModuleType moduleType = HomePageModuleType.valueOf(moduleStyle.type);
                if (moduleType == null) {
                    continue;
                }
                Integer padShowNum = moduleType.padShowNum;
                if (padShowNum != null) {
                    moduleStyle.showNum = padShowNum;
                }
            }
        }
        // Also reached when isLoadSections is false, so the style is stored and page one is still
        // loaded with a fresh token.
        return loadPageAndFill(1, ++loadToken) ;
    }

    // LAYER 缓存 ============

    public List getCachedSections() {
        SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(getCacheKey());
        Object data = preferenceUtil.getParameterObj("homePageCache");
        // Anything other than a stored List, including nothing, yields null.
        return (data instanceof List) ? (List) data : null;
    }

    public void saveCache(ArrayList cacheSections) {
        // A null list leaves any earlier cache in place.
        if (cacheSections == null) {
            return;
        }
        SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(getCacheKey());
        preferenceUtil.addParameter("homePageCache", cacheSections);
    }
    // LAYER 加载 ============

    public boolean hasMorePages() {
        // With 25 modules, pageIndex 2 gives 20 < 25, so page 3 can load; pageIndex 3 gives 30 and
        // stops.
        return style != null && style.moduleStyles != null && pageIndex * 10 < style.moduleStyles.size();
    }

    public Observable loadNextPage() {
        // Uses the current token, so a later applyStyle stops this chain at its next token check.
        return loadPageAndNext(pageIndex + 1, loadToken);
    }

    /**
     * Counted at call time; sections whose loads have not finished may still report empty.
     */
    public final int countNonEmpty() {
        if (sectionModels == null) {
            return 0;
        }
        int count = 0;
        for (HomePageSectionModel model : sectionModels) {
            if (!model.isEmpty()) {
                count++;
            }
        }
        return count;
    }

    public final boolean hasNonEmptyFrom(int startIndex) {
        if (sectionModels == null) {
            return false;
        }
        for (int i = startIndex; i < sectionModels.size(); i++) {
            if (!sectionModels.get(i).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public final Observable loadPageAndNext(int page, int token) {
        // Read before loadSections appends, so it marks where this page's sections begin.
        int lastSize = sectionModels == null ? 0 : sectionModels.size();
        return loadSections(page, token)
                .doOnComplete(() -> {
                    if (token == loadToken) {
                        pageIndex = page;
                    }
                })
                .concatWith(Observable.defer(() -> {
                    if (token != loadToken) {
                        return Observable.empty();
                    }
                    // If the page just appended holds no non-empty section, the next page loads
                    // with the same token; this repeats until content appears or pages run out.
                    if (!hasNonEmptyFrom(lastSize) && hasMorePages()) {
                        return loadPageAndNext(page + 1, token);
                    }
                    return Observable.empty();
                }));
    }

    public final Observable loadPageAndFill(int page, int token) {
        return loadSections(page, token)
                .doOnComplete(() -> {
                    if (token == loadToken) {
                        pageIndex = page;
                    }
                })
                .concatWith(Observable.defer(() -> {
                    if (token != loadToken) {
                        return Observable.empty();
                    }
                    // Keeps loading until five sections have content: if page 1 yields 3 and more
                    // modules exist, page 2 follows, and so on.
                    if (countNonEmpty() < 5 && hasMorePages()) {
                        return loadPageAndFill(page + 1, token);
                    }
                    return Observable.empty();
                }));
    }

    public Observable loadEntry() {
        HomePageEntrySectionModel sectionModel = null;
        if (sectionModels != null) {
            for (int i = 0; i < sectionModels.size(); i++) {
                HomePageSectionModel model = sectionModels.get(i);
                if (model instanceof HomePageEntrySectionModel) {
                    sectionModel = (HomePageEntrySectionModel)model;
                    break;
                }
            }
        }
        // Returns null, not an empty Observable, when there is no entry section, so callers must
        // check.
        if (sectionModel == null) {
            return null;
        }
        HomePageEntrySectionModel entrySectionModel = sectionModel;
        return sectionModel.load(sectionModel.getStyleModule())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(v -> {
                    // Clears the dirty flag on each emitted item, on the main thread.
                    entrySectionModel.setDirty(false);
                    return v;
                });
    }

    public Observable loadTask() {
        HomePageTaskSectionModel sectionModel = null;
        if (sectionModels != null) {
            for (int i = 0; i < sectionModels.size(); i++) {
                HomePageSectionModel model = sectionModels.get(i);
                if (model instanceof HomePageTaskSectionModel) {
                    sectionModel = (HomePageTaskSectionModel)model;
                    break;
                }
            }
        }
        if (sectionModel == null) {
            return null;
        }
        HomePageTaskSectionModel taskSectionModel = sectionModel;
        // Loads with the section's own module style and, like loadEntry, returns null when there
        // is no task section.
        return sectionModel.load(sectionModel.getStyleModule())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(v -> {
                    taskSectionModel.setDirty(false);
                    return v;
                });
    }

    public boolean isTaskDirty() {
        HomePageTaskSectionModel sectionModel = null;
        if (sectionModels != null) {
            for (int i = 0; i < sectionModels.size(); i++) {
                HomePageSectionModel model = sectionModels.get(i);
                if (model instanceof HomePageTaskSectionModel) {
                    sectionModel = (HomePageTaskSectionModel)model;
                    break;
                }
            }
        }
        // False when there is no task section.
        return sectionModel != null && sectionModel.isDirty();
    }

    public boolean isEntryDirty() {
        HomePageEntrySectionModel sectionModel = null;
        if (sectionModels != null) {
            for (int i = 0; i < sectionModels.size(); i++) {
                HomePageSectionModel model = sectionModels.get(i);
                if (model instanceof HomePageEntrySectionModel) {
                    sectionModel = (HomePageEntrySectionModel)model;
                    break;
                }
            }
        }
        return sectionModel != null && sectionModel.isDirty();
    }

    public Observable replaceWithRecommend(HomePageRecommendSectionModel sectionModel) {
        HomePageStyle.HomePageModuleStyle homeModuleStyle = sectionModel.getStyleModule();
        HomePageRecommendSectionModel newRecommendSectionModel = new HomePageRecommendSectionModel(homeModuleStyle);
        if (sectionModels != null) {
            for (int i = 0; i < sectionModels.size(); i++) {
                HomePageSectionModel model = sectionModels.get(i);
                // Matched by identity and replaced at the same index; if the section is not in the
                // list, the list is unchanged but the new model still loads.
                if (model == sectionModel) {
                    sectionModels.remove(model);
                    sectionModels.add(i, newRecommendSectionModel);
                    break;
                }
            }
        }
        return newRecommendSectionModel.load(homeModuleStyle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable loadSections(int page, int token) {
        // A stale token yields an empty Observable and leaves sectionModels untouched.
        if (token != loadToken) {
            return Observable.empty();
        }

        // This body runs when called, not on subscription: the list is rebuilt or extended at
        // once, and only the loads wait for a subscriber.
        List<Observable> loaders = new ArrayList<>();
        List<HomePageSectionModel> pageSections = new ArrayList<>();

        List<HomePageStyle.HomePageModuleStyle> moduleStyles = style.moduleStyles;
        if (moduleStyles != null) {
            // Page p covers indices (p-1)*10 to p*10, capped at the size; with 25 modules, page 3
            // covers 20 to 24.
            int end = Math.min(moduleStyles.size(), page * 10);
            for (int i = (page - 1) * 10; i < end; i++) {
                HomePageStyle.HomePageModuleStyle currentModuleStyle = moduleStyles.get(i);
                HomePageModuleType type = HomePageModuleType.valueOf(currentModuleStyle.type);
                HomePageSectionModel sectionModel = null;
                // Types that don't map, or whose show check fails against the style, get no
                // section.
                if (type != null && type.show(style)) {
                    sectionModel = type.getSectionModel(currentModuleStyle);
                }
                if (sectionModel != null) {
                    Observable load = sectionModel.load(currentModuleStyle);
                    if (load != null) {
                        loaders.add(load);
                    }
                    // A section with no loader is still kept with whatever data it has.
                    pageSections.add(sectionModel);
                }
            }
        }

        if (page == 1) {
            // Page 1 replaces the list; later pages append and need it already built.
            sectionModels = new ArrayList<>(pageSections);
        } else {
            sectionModels.addAll(pageSections);
        }

        // Loads run together and their items interleave; the result completes after every loader
        // does, or at once when there are none.
        return Observable.merge((Iterable) loaders)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cast(Object.class);
    }
}
