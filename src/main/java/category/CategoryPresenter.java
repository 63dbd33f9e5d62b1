/*
 * Presenter for one category page. It fetches the category's module list, gives the whole list to
 * the view, then starts a type-specific loader for each module that arrived without data. Each
 * loader later reports the updated module back to the view by its list position. Requests go
 * through the inherited data field cast to ModuleDataSource, and view calls go through the
 * inherited view cast to CategoryView. Every per-module request map comes from buildModuleParams.
 */
package category;

import app.mvp.BasePresenter;
import app.mvp.SuccessCallback2;

import category.hot.CourseModuleLoader;
import category.hot.HotCommentLoader;
import category.hot.HotCourseLoader;
import category.hot.HotDefaultLoader;
import category.hot.HotFeedLoader;
import category.hot.HotTopicLoader;
import category.hot.RecommendCircleLoader;
import category.hot.ShopModuleLoader;

import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.fragment.adapter.vh.TeacherModuleViewHolder;
import com.component.homepage.fragment.bean.module.HomeModule;
import com.component.homepage.fragment.bean.module.HomeModules;
import com.library.base.XApplication;
import com.library.util.CollectionUtil;
import com.melsanor.support.log.UMULog;

import com.library.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryPresenter extends BasePresenter {

    /**
     * Category being shown. Its id is sent as sub_channel_id in every request, and
     * buildModuleParams dereferences it, so it must be non-null before any module load.
     */
    public CategoryModel categoryModel;

    public CategoryPresenter(CategoryModel model) {
        this.categoryModel = model;
    }

    /**
     * Sends a page-view statistic for one module item and ignores every outcome of the request.
     * sessionId is sent as pv_id and moduleType under the "module" key.
     */
    public void addModulePvLog(String module, String moduleType, String sessionId,
                               String objType, String objectId, String objUrl) {
        try {
            HashMap params = new HashMap();

            params.put("page_type", "recommend");
            params.put("from", "android");
            params.put("pv_id", sessionId);
            params.put("obj_type", objType);
            params.put("obj_id", objectId);
            params.put("obj_url", objUrl);
            params.put("module", moduleType);
            UMULog.d("addModulePvLog: " + params.toString());
            ((ModuleDataSource) data).reportModulePv(params, new SuccessCallback2() {
                @Override
                public void success(Object t) {
                }

                @Override
                public void onError(String code, String msg) {
                }

                @Override
                public void end() {
                }
            });
        } catch (Exception e) {
            // Any exception raised while building or sending the report, such as data not being a
            // ModuleDataSource, is caught and only printed, so it does not reach the caller.
            e.printStackTrace();
        }
    }

    //当前的catogory是否正在加载中
    public volatile boolean loading;
    //当前的categ正在后台刷新
    public volatile boolean refreshing;

    /**
     * Returns a new CategoryDataSource on each call; nothing is cached here.
     */
    @Override
    public ModuleDataSource getData() {
        return new CategoryDataSource();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * The second loading indicator is shown and hidden back to back, so the visible result is just
     * the content state. Nothing happens without a view or a category.
     */
    public void finishLoading() {
        if (view == null || categoryModel == null) {
            return;
        }
        ((CategoryView) view).showLoading3();

        ((CategoryView) view).hideLoading3();
        ((CategoryView) view).showContent();
    }

    /**
     * Both flags go true and the refresh indicator is shown before the request is sent. Nothing
     * happens without a view or a category.
     */
    public void loadCategoryModules() {
        if (view == null || categoryModel == null) {
            return;
        }
        this.loading = true;
        this.refreshing = true;
        ((CategoryView) view).showRefreshing(true);
        HashMap params = new HashMap();

        // Both filters are sent as "1", the same values buildModuleParams uses for the per-module
        // requests.
        params.put("channel", "category");
        params.put("sub_channel_id", categoryModel.id);
        params.put("is_filter_p", "1");
        params.put("is_filter_c", "1");

        ((ModuleDataSource) data).loadData(params, new SuccessCallback2<HomeModules>() {
            @Override
            public void success(HomeModules t) {
                handleData(t);
            }

            @Override
            public void onError(String code, String msg) {
                if (null == view) {
                    return;
                }
                // Only loading is cleared here; refreshing stays true, and the success path
                // changes neither flag nor the refresh indicator.
                loading = false;
                ((CategoryView) view).showRefreshing(false);
                ((CategoryView) view).showLoadError();
            }

            @Override
            public void end() {

            }

            // A null result shows the load error. Otherwise the whole list goes to the view before
            // any per-module load starts, and later updates are reported by index into that list.
            private void handleData(HomeModules t) {
                if (null == view) {
                    return;
                }
                if (null == t) {
                    ((CategoryView) view).showLoadError();
                    return;
                }

                ((CategoryView) view).setModules(t.modules);

                // Each module keeps its list index as its position. An empty or null module list
                // starts no loads.
                if (CollectionUtil.isNotEmpty(t.modules)) {
                    for (int i = 0; i < t.modules.size(); i++) {
                        refreshModule(i, t.modules.get(i));
                    }
                }
            }
        });
    }

    /**
     * Starts a load only when module.data is empty, choosing the loader by type; modules that
     * already carry data are left as received. Types outside 100–108 are ignored. For example, a
     * type 108 module with no data starts page 1 of the paged course load.
     */
    public final void refreshModule(final int position, final HomeModule module) {
        UMULog.e("getModuleData: " + position + " " + JsonUtil.getGsonInstance().toJson(module));
        // For type 100, isDataLoaded is preset from whether data is present, so a module that
        // arrived with data is marked loaded even though no loader runs for it.
        if (module.getType() == 100) {
            module.isDataLoaded = CollectionUtil.isNotEmpty(module.data);
        }
        if (CollectionUtil.isEmpty(module.data)) {
            switch (module.getType()) {
                case 100:
                    loadModuleType100(position, module);
                    break;
                case 101:
                    loadModuleType101(position, module);
                    break;
                case 102:
                    loadModuleType102(position, module);
                    break;
                case 103:
                    loadModuleType103(position, module);
                    break;
                case 104:
                    loadModuleType104(position, module);
                    break;
                case 105:
                    loadModuleType105(position, module);
                    break;
                case 106:
                    loadModuleType106(position, module);
                    break;
                case 107:
                    loadModuleType107(position, module);
                    break;
                case 108:
                    loadModuleType108(position, module, 1);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Reports a module update to the view by position; the update is dropped when there is no
     * view.
     */
    public void notifyModuleChanged(int position, HomeModule module) {
        if (view != null) {
            ((CategoryView) view).onModuleLoaded(position, module);
        }
    }

    /**
     * Each loadModuleType method returns early unless the module has its own type. It then marks
     * the module not loaded, runs its loader with params from buildModuleParams, and in end marks
     * the module loaded and notifies the view. Type 100 also sets isDataLoaded to true in onError
     * and on success.
     */
    public void loadModuleType100(final int position, final HomeModule module) {
        if (module.getType() != 100) {
            return;
        }
        HotDefaultLoader loader = new HotDefaultLoader();
        module.isDataLoaded = false;
        loader.deliverResult(buildModuleParams(module, null), new SuccessCallback2<List>() {
            @Override
            public void success(List t) {
                handleData(t);
            }

            @Override
            public void onError(String code, String msg) {
                module.isDataLoaded = true;
            }

            @Override
            public void end() {
                module.isDataLoaded = true;
                notifyModuleChanged(position, module);
            }

            private void handleData(List t) {
                module.isDataLoaded = true;
                // Only a non-empty result replaces data, and the type is checked again when the
                // result arrives. An empty result leaves the previous data.
                if (!CollectionUtil.isEmpty(t) && module.getType() == 100) {
                    module.data = t;
                }
            }
        });
    }

    /**
     * Asks for up to 100 feed items instead of the default size of 3.
     */
    public void loadModuleType101(final int position, final HomeModule module) {
        if (module.getType() != 101) {
            return;
        }
        module.isDataLoaded = false;
        HotFeedLoader loader = new HotFeedLoader();

        HashMap params = buildModuleParams(module, null);
        params.put("size", "100");

        loader.deliverResult(params, new SuccessCallback2<List>() {
            @Override
            public void success(List t) {
                handleData(t);
            }

            @Override
            public void onError(String code, String msg) {
            }

            @Override
            public void end() {
                module.isDataLoaded = true;
                notifyModuleChanged(position, module);
            }

            // Types 101 and 102 notify the view as soon as a non-empty result arrives, and end
            // then notifies again.
            private void handleData(List t) {
                if (!CollectionUtil.isEmpty(t) && module.getType() == 101) {
                    module.data = t;
                    notifyModuleChanged(position, module);
                }
            }
        });
    }

    /**
     * Course modules use the default params unchanged: size 3, page 1.
     */
    public void loadModuleType102(final int position, final HomeModule module) {
        if (module.getType() != 102) {
            return;
        }
        module.isDataLoaded = false;
        CourseModuleLoader loader = new CourseModuleLoader();
        loader.deliverResult(buildModuleParams(module, null), new SuccessCallback2<List>() {
            @Override
            public void success(List t) {
                handleData(t);
            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void end() {
                module.isDataLoaded = true;
                notifyModuleChanged(position, module);
            }

            private void handleData(List t) {
                if (!CollectionUtil.isEmpty(t) && module.getType() == 102) {
                    module.data = t;
                    notifyModuleChanged(position, module);
                }
            }
        });
    }

    /**
     * Uses the same loader as type 108, but with the default size of 3 and no paging.
     */
    public void loadModuleType103(final int position, final HomeModule module) {
        if (module.getType() != 103) {
            return;
        }
        module.isDataLoaded = false;
        HotCourseLoader loader = new HotCourseLoader();
        loader.deliverResult(buildModuleParams(module, null), new SuccessCallback2<List>() {
            @Override
            public void success(List t) {
                handleData(t);
            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void end() {
                module.isDataLoaded = true;
                notifyModuleChanged(position, module);
            }

            private void handleData(List t) {
                if (!CollectionUtil.isEmpty(t) && module.getType() == 103) {
                    module.data = t;
                }
            }
        });
    }

    /**
     * Comment modules use the default params unchanged.
     */
    public void loadModuleType104(final int position, final HomeModule module) {
        if (module.getType() != 104) {
            return;
        }
        module.isDataLoaded = false;
        HotCommentLoader loader = new HotCommentLoader();

        HashMap params = buildModuleParams(module, null);
        loader.deliverResult(params, new SuccessCallback2<List>() {
            @Override
            public void success(List t) {
                handleData(t);
            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void end() {
                module.isDataLoaded = true;
                notifyModuleChanged(position, module);
            }

            private void handleData(List t) {
                if (!CollectionUtil.isEmpty(t) && module.getType() == 104) {
                    module.data = t;
                }
            }
        });
    }

    public void loadModuleType105(final int position, final HomeModule module) {
        if (module.getType() != 105) {
            return;
        }
        module.isDataLoaded = false;
        ShopModuleLoader loader = new ShopModuleLoader();

        HashMap params = buildModuleParams(module, null);
        // Size is the teacher module column count for the application context; for example, 4
        // columns send "4".
        params.put("size", String.valueOf(
                TeacherModuleViewHolder.getColumnCount(XApplication.getInstance())));
        loader.deliverResult(params, new SuccessCallback2<List>() {
            @Override
            public void success(List t) {
                handleData(t);
            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void end() {
                module.isDataLoaded = true;
                notifyModuleChanged(position, module);
            }

            private void handleData(List t) {
                if (!CollectionUtil.isEmpty(t) && module.getType() == 105) {
                    module.data = t;
                }
            }
        });
    }

    public void loadModuleType106(final int position, final HomeModule module) {
        if (module.getType() != 106) {
            return;
        }
        module.isDataLoaded = false;
        RecommendCircleLoader loader = new RecommendCircleLoader();
        HashMap params = buildModuleParams(module, null);
        // Only one recommended circle is requested.
        params.put("size", "1");
        loader.deliverResult(params, new SuccessCallback2<List>() {
            @Override
            public void success(List t) {
                handleData(t);
            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void end() {
                module.isDataLoaded = true;
                notifyModuleChanged(position, module);
            }

            private void handleData(List t) {
                if (!CollectionUtil.isEmpty(t) && module.getType() == 106) {
                    module.data = t;
                }
            }
        });
    }

    public void loadModuleType107(final int position, final HomeModule module) {
        if (module.getType() != 107) {
            return;
        }
        module.isDataLoaded = false;
        HotTopicLoader loader = new HotTopicLoader();
        HashMap params = buildModuleParams(module, null);
        // Asks for up to 100 topics.
        params.put("size", "100");
        loader.deliverResult(params, new SuccessCallback2<List>() {
            @Override
            public void success(List t) {
                handleData(t);
            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void end() {
                module.isDataLoaded = true;
                notifyModuleChanged(position, module);
            }

            private void handleData(List t) {
                if (!CollectionUtil.isEmpty(t) && module.getType() == 107) {
                    module.data = t;
                }
            }
        });
    }

    /**
     * Paged load of 10 courses per page; refreshModule always starts at page 1.
     */
    public void loadModuleType108(final int position, final HomeModule module, final int page) {
        if (module.getType() != 108) {
            return;
        }
        module.isDataLoaded = false;
        HotCourseLoader loader = new HotCourseLoader();
        HashMap params = buildModuleParams(module, null);
        params.put("size", "10");
        params.put("page", String.valueOf(page));
        loader.deliverResult(params, new SuccessCallback2<List>() {
            @Override
            public void success(List t) {
                handleData(t);
            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void end() {
                module.isDataLoaded = true;
                notifyModuleChanged(position, module);
            }

            private void handleData(List t) {
                if (!CollectionUtil.isEmpty(t) && module.getType() == 108) {
                    // Page 1 or lower replaces data, and later pages append to it, creating the
                    // list first when it is null. For example, page 2 returning 10 items onto 10
                    // existing items leaves 20.
                    if (page <= 1) {
                        module.data = t;
                    } else {
                        if (module.data == null) {
                            module.data = new ArrayList();
                        }
                        module.data.addAll(t);
                    }
                }
            }
        });
    }

    /**
     * Builds the shared request map: the category channel and id, the module's own module key,
     * both filters set to "1", size 3 and page 1. Entries in a non-empty append map override
     * these, and callers may overwrite size or page afterwards. As a side effect the module's
     * categoryModel is set to this presenter's category.
     */
    public final HashMap buildModuleParams(HomeModule module, HashMap append) {
        HashMap params = new HashMap();
        module.categoryModel = categoryModel;

        params.put("channel", "category");
        params.put("sub_channel_id", categoryModel.id);
        params.put("module", module.module);
        params.put("is_filter_p", "1");
        params.put("is_filter_c", "1");
        params.put("size", "3");
        params.put("page", "1");
        if (!CollectionUtil.isEmpty(append)) {
            params.putAll(append);
        }
        return params;
    }

}
