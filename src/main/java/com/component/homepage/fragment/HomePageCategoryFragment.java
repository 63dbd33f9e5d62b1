/*
 * Shows one category's home page as a pull-to-refresh list of modules and routes their clicks to
 * the outside. A CategoryPresenter built from the category model in initView drives it through the
 * CategoryView callbacks. showLoading3 creates the adapter, setModules and onModuleLoaded fill or
 * replace the list, and showLoadError swaps the list for a retry view. Clicks on module items,
 * "watch all" titles and groups become CategoryActionListener calls, followed by click logs sent
 * through the presenter. The adapter, presenter and action listener are shared fields, and many
 * paths skip their work while one of them is still null.
 */
package com.component.homepage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.component.homepage.HomePageBaseFragment;
import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.bean.ItemBannerBean;
import com.component.homepage.fragment.adapter.HomeCategoryAdapter;
import com.component.homepage.fragment.adapter.vh.BaseModuleViewHolder;
import com.component.homepage.fragment.bean.module.HomeModule;
import com.component.homepage.fragment.bean.module.HotCategoryGroupInfo;
import com.component.homepage.fragment.bean.module.HotCommentInfo;
import com.component.homepage.fragment.bean.module.HotGroupInfo;
import com.component.homepage.fragment.bean.module.HotLearnCircleInfo;
import com.component.homepage.fragment.bean.module.HotSessionInfo;
import com.component.homepage.fragment.bean.module.TeacherInfo;
import com.library.util.CollectionUtil;
import com.library.util.OS;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.adapter.EmptyAdapter;
import com.melsanor.business.widget.recycle.manager.CrashFreeLinearLayoutManager;
import com.melsanor.homepage.R;
import com.melsanor.support.log.UMULog;

import homeaction.CategoryActionListener;

import category.CategoryPresenter;
import category.CategoryView;

import com.library.util.JsonUtil;

import app.progress2.RecyclerViewUtil;

import java.util.List;

/**
 * 首页分类模块
 */
public class HomePageCategoryFragment extends HomePageBaseFragment implements SwipeRefreshLayout.OnRefreshListener, CategoryView {

    /**
     * Parent that the error view is added into by showLoadError; it must be a layout that accepts
     * FrameLayout params.
     */
    public ViewGroup container;
    public SwipeRefreshLayout refreshLayout;
    public IRecyclerView recyclerView;
    /**
     * The hint and retry views are looked up only when showLoadError first builds the error view,
     * so both stay null until then.
     */
    public TextView hintView;
    public TextView retryButton;
    /**
     * Created in initView and detached in onDestroy; trackClick calls it without a null check, so
     * it relies on initView having run.
     */
    public CategoryPresenter presenter;
    /**
     * Set by newInstance before the fragment is attached. The presenter is built from it, and it
     * is passed as the current category to every "open" callback.
     */
    public CategoryModel categoryModel;
    /**
     * Receives all navigation and page-open requests. It is null until setCallback is called, and
     * until then each open and share method does nothing.
     */
    public CategoryActionListener actionListener;
    /**
     * Null until showLoading3 runs. Until then setModules and onModuleLoaded leave the list
     * untouched, and the banner pause/resume calls are skipped.
     */
    public HomeCategoryAdapter adapter;
    public View errorView;

    /**
     * Stores the model directly in the field rather than in an arguments bundle. The presenter is
     * created from it later, in initView.
     */
    public static HomePageCategoryFragment newInstance(CategoryModel categoryModel) {
        HomePageCategoryFragment fragment = new HomePageCategoryFragment();
        fragment.categoryModel = categoryModel;
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Detaching after the super call means any later presenter callback no longer reaches this
        // destroyed view.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onStop() {
        // Stops banner auto-scrolling while the fragment is not visible; onStart resumes it, so
        // the two calls stay paired across visibility changes.
        super.onStop();
        if (adapter != null) {
            adapter.pauseBanner();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        UMULog.d(this + " onStart...");
        if (adapter != null) {
            adapter.resumeBanner();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.homepage_fragment_category, null);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // The presenter must exist before initListener and initData run, because those and the
        // refresh callbacks reach it through the field.
        presenter = new CategoryPresenter(categoryModel);
        presenter.attachView(this);

        container = rootView.findViewById(R.id.home_list_view_container);
        refreshLayout = rootView.findViewById(R.id.public_swipe);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Called before the pool and scroll listener are set up, so the list is configured first.
        RecyclerViewUtil.setup(recyclerView, false);

        // 以下模块类型在 pool 中最多缓存5份
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // The numbers are module view types, the same values matched in the click switch. 103 is
        // not given a limit here, so it keeps the pool's default.
        pool.setMaxRecycledViews(100, 5);
        pool.setMaxRecycledViews(101, 5);
        pool.setMaxRecycledViews(102, 5);
        pool.setMaxRecycledViews(104, 5);
        pool.setMaxRecycledViews(105, 5);
        pool.setMaxRecycledViews(106, 5);
        pool.setMaxRecycledViews(107, 5);
        pool.setMaxRecycledViews(108, 5);
        // A dedicated pool keeps recycled module views for this list only, with at most five views
        // kept per listed type.
        recyclerView.setRecycledViewPool(pool);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView view, final int dx, final int dy) {
                super.onScrolled(view, dx, dy);
                // This cast assumes a LinearLayoutManager; showLoading3 installs a
                // CrashFreeLinearLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) (view.getLayoutManager());
                // Pull-to-refresh is allowed only while scrolling up or idle with item 0 visible.
                // For example, dy=-10 at first position 0 enables it, while dy=5 or first position
                // 3 disables it, so a downward swipe mid-list scrolls instead of refreshing.
                if (dy <= 0 && manager.findFirstVisibleItemPosition() == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void initListener() {
        super.initListener();
        UMULog.d(this + " initListener...");
        if (refreshLayout != null) {
            // The fragment itself is the refresh listener, so a swipe reaches onRefresh and
            // reloads all modules.
            refreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Defers the presenter's finishLoading onto the UI thread, so any view callbacks it
        // triggers touch views there.
        OS.runOnUiThread(this::loadData);
    }

    private void loadData() {
        if (presenter != null) {
            presenter.finishLoading();
        }
    }

    @Override
    public void onRefresh() {
        UMULog.d(this + " onRefresh...");
        if (presenter != null) {
            // The same reload is started by showContent and by the error view's retry button.
            presenter.loadCategoryModules();
        }
    }

    /**
     * Called by setModules after a non-empty list is shown; empty here, so it acts as a hook.
     */
    public void onDataLoaded(boolean hasDataFeed) {
    }

    @Override
    public void showContent() {
        if (presenter != null) {
            presenter.loadCategoryModules();
        }
    }

    @Override
    public void showLoading3() {
        // The list's layout manager, auto-load-more, animator and adapter are all (re)built here,
        // so each call replaces the previous adapter and its click listener.
        recyclerView.setLayoutManager(new CrashFreeLinearLayoutManager(activity));
        recyclerView.setAutoLoadMore(false);
        recyclerView.setItemAnimator(null);
        // The new adapter is stored in the field that onModuleLoaded and setModules later fill; no
        // items are given at this point.
        adapter = new HomeCategoryAdapter(activity, recyclerView, null, true);
        adapter.showEmptyFooter();
        // The listener is read at this moment, so setCallback must run before showLoading3 for the
        // footer to get it.
        adapter.setFooterCallback(actionListener);
        // 处理各个模块的点击事件
        adapter.setModuleClickListener(new BaseModuleViewHolder.ModuleListener() {
            @Override
            public void onItemClick(HomeModule module, Object item) {
                UMULog.d("clickItem: " + item.toString());
                // The empty defaults matter: if a case leaves type empty, trackModuleClick logs
                // nothing for the click.
                String type = "";
                String targetId = "";
                String url = "";
                // 按模块类型处理点击，随后上报点击日志
                switch (module.getType()) {
                    case 100:
                        type = "custom";
                        targetId = "0";
                        // Only banners carry a URL into the click log; every other type logs an
                        // empty extra value.
                        url = ((ItemBannerBean) item).url;
                        shareBanner(module, (ItemBannerBean) item);
                        break;
                    case 102:
                        type = "session";
                        targetId = ((HotSessionInfo) item).id;
                        shareSession((HotSessionInfo) item);
                        break;
                    case 103:
                        type = "course";
                        targetId = ((HotGroupInfo) item).id;
                        shareGroup((HotGroupInfo) item);
                        break;

                    case 104:
                        type = "comment";
                        targetId = ((HotCommentInfo) item).id;
                        shareComment((HotCommentInfo) item);
                        break;

                    case 105:
                        type = "teacher";
                        targetId = ((TeacherInfo) item).id;
                        shareTeacher((TeacherInfo) item);
                        break;

                    case 106:
                        type = "circle";
                        targetId = ((HotLearnCircleInfo) item).id;
                        shareLearnCircle((HotLearnCircleInfo) item);
                        break;

                    case 101:
                        type = "category";
                        targetId = ((CategoryModel) item).id;
                        openModuleSetting(module, (CategoryModel) item);
                        break;

                    case 107:
                        type = "teacher";
                        targetId = ((HotCategoryGroupInfo) item).id;
                        openSubCategory(module, (HotCategoryGroupInfo) item);
                        break;

                    case 108:
                        // Type stays empty here, so this click opens the group page but is not
                        // logged.
                        shareGroup((HotGroupInfo) item);
                        break;

                    default:
                        break;
                }
                trackModuleClick(module, type, targetId, url);
            }

            @Override
            public void onWatchAllClick(HomeModule module) {
                UMULog.d("clickTitle: " + module.module);
                // Each type maps to a different listener method, always with the fragment's own
                // category; other types, including 100, 101, 107 and 108, ignore the title click.
                switch (module.getType()) {
                    case 103:
                        openCategory(module, getCategory());
                        break;

                    case 102:
                        openModuleList(module, getCategory());
                        break;

                    case 106:
                        openModuleDetail(module, getCategory());
                        break;

                    case 105:
                        openModuleFeed(module, getCategory());
                        break;

                    case 104:
                        openCategoryMore(module, getCategory());
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onGroupClick(HomeModule module, HotGroupInfo item) {
                // Group clicks from nested lists always log as "course" with no URL, whatever the
                // enclosing module type is.
                shareGroup(item);
                trackModuleClick(module, "course", item.id, "");
            }
        });
        // Until setModules runs, the list shows this adapter with only its empty footer.
        recyclerView.setAdapter(adapter);
    }

    public final void openCategoryMore(HomeModule module, CategoryModel category) {
        if (actionListener != null) {
            actionListener.openComments(module, category);
        }
    }

    public final void openModuleSetting(HomeModule module, CategoryModel category) {
        if (actionListener != null) {
            actionListener.openCourseFilter(module, category, null);
        }
    }

    public final void openSubCategory(HomeModule module, HotCategoryGroupInfo info) {
        if (actionListener != null) {
            // Builds a throwaway category carrying only the sub-category's id and name, so the
            // filter screen opens on that sub-category with its preselected value.
            CategoryModel subCategory = new CategoryModel();
            subCategory.id = info.id;
            subCategory.name = info.name;
            actionListener.openCourseFilter(module, subCategory, info.seletedSubCategory);
        }
    }

    public final void openModuleDetail(HomeModule module, CategoryModel category) {
        if (actionListener != null) {
            actionListener.openLearnCircle(module, category);
        }
    }

    public final void openCategory(HomeModule module, CategoryModel category) {
        if (actionListener != null) {
            actionListener.openGroups(module, category);
        }
    }

    public final void openModuleList(HomeModule module, CategoryModel category) {
        if (actionListener != null) {
            actionListener.openSessions(module, category);
        }
    }

    public final void openModuleFeed(HomeModule module, CategoryModel category) {
        if (actionListener != null) {
            actionListener.openInfluenceTeachers(module, category);
        }
    }

    private CategoryModel getCategory() {
        return categoryModel;
    }

    @Override
    public void setModules(List data) {
        // Any arrival of data ends the refresh spinner, even when the list is empty or the view is
        // gone.
        showRefreshing(false);
        UMULog.d("setData..." + CollectionUtil.sizeOf(data));
        if (recyclerView == null) {
            return;
        }
        // For an empty or null list, a fresh EmptyAdapter replaces the module adapter. The module
        // adapter is kept in the field and is restored by the next non-empty setModules.
        if (CollectionUtil.isEmpty(data)) {
            EmptyAdapter adapter = new EmptyAdapter();
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            return;
        }
        if (adapter == null) {
            return;
        }
        // The module adapter is set again because an earlier empty result or error may have
        // swapped in an EmptyAdapter.
        recyclerView.setAdapter(adapter);
        adapter.hideFooter();
        adapter.setItems(data);
        onDataLoaded(true);
    }

    /**
     * 设置刷新状态
     */
    @Override
    public void showRefreshing(boolean isRefreshing) {
        if (refreshLayout != null) {
            // Posting queues the change on the view's message queue instead of applying it during
            // the current call; the inner null check covers the layout being cleared before the
            // runnable runs.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(isRefreshing);
                    }
                }
            });
        }
    }

    @Override
    public void hideLoading3() {
    }

    @Override
    public void showLoadError() {
        // The error view is inflated and added only once; later calls reuse it and just update the
        // hint and visibility.
        if (errorView == null && container != null) {
            errorView = LayoutInflater.from(activity).inflate(com.melsanor.support.ui.R.layout.include_error_again, container, false);
            // Bottom padding of bottom_height keeps the retry content clear of whatever occupies
            // that space at the bottom of the screen.
            errorView.setPaddingRelative(0, 0, 0, getResources().getDimensionPixelOffset(com.melsanor.support.ui.R.dimen.bottom_height));
            hintView = errorView.findViewById(com.melsanor.support.ui.R.id.tv_hint);
            retryButton = errorView.findViewById(com.melsanor.business.widget.R.id.bt_try_again);
            retryButton.setText(getString(com.melsanor.i18n.R.string.refresh));
            // Retry restores the list area and hides the error before reloading, so a second
            // failure shows the error view again through this method.
            retryButton.setOnClickListener(v -> {
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                if (presenter != null) {
                    presenter.loadCategoryModules();
                }
            });
            // Match-parent params make the error view cover the whole container, which is why the
            // refresh layout is also hidden below.
            container.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (hintView != null) {
            hintView.setText(getString(com.melsanor.i18n.R.string.service_error));
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onModuleLoaded(int i, HomeModule module) {
        UMULog.d("updateModuleData: " + i + " " + JsonUtil.getGsonInstance().toJson(module));
        try {
            if (adapter != null) {
                // Only a module that has finished loading with no data is dropped. A module that
                // is not yet loaded is still added, so it can appear before its data arrives.
                if (module.isDataLoaded && CollectionUtil.isEmpty(module.data)) {
                    // 模块加载完毕且数据为空，删除该模块
                    adapter.removeModule(module);
                    // After the last module is removed, the list is replaced with an empty-state
                    // view. This local adapter shadows the field, so the module adapter itself is
                    // kept.
                    if (CollectionUtil.isEmpty(adapter.getItems())) {
                        // 所有模块都没有数据时显示空界面
                        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.homepage_layout_empty, null);
                        TextView emptyHint = emptyView.findViewById(R.id.public_hint_empty);
                        emptyHint.setText(getString(com.melsanor.i18n.R.string.public_hint_empty));
                        EmptyAdapter adapter = new EmptyAdapter(emptyView);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    adapter.addItem(module);
                }
            }
        } catch (Throwable e) {
            // Any failure while updating one module is logged with its index and name and
            // swallowed, so the other modules keep updating.
            e.printStackTrace();
            UMULog.e("updateModuleData: " + i + " " + module.module + " " + e.getMessage());
        }
    }

    public void setCallback(CategoryActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Group, teacher, session, comment and learn-circle items each open their share URL, titled by
     * the field that names that item.
     */
    public final void shareGroup(HotGroupInfo item) {
        if (actionListener != null) {
            actionListener.openPage(item.title, item.shareUrl);
        }
    }

    public final void shareTeacher(TeacherInfo item) {
        if (actionListener != null) {
            actionListener.openPage(item.userName, item.shareUrl);
        }
    }

    public final void shareSession(HotSessionInfo item) {
        if (actionListener != null) {
            actionListener.openPage(item.title, item.shareUrl);
        }
    }

    public final void shareComment(HotCommentInfo item) {
        if (actionListener != null) {
            actionListener.openPage(item.sessionTitle, item.shareUrl);
        }
    }

    public final void shareLearnCircle(HotLearnCircleInfo item) {
        if (actionListener != null) {
            actionListener.openPage(item.title, item.shareUrl);
        }
    }

    public final void shareBanner(HomeModule module, ItemBannerBean item) {
        // Banners open their plain url rather than a share URL, and a null banner item is ignored.
        if (actionListener != null && item != null) {
            actionListener.openPage(item.title, item.url);
        }
    }

    /**
     * 上报点击模块的item事件
     */
    public void trackModuleClick(HomeModule module, String type, String targetId, String extra1) {
        if (!TextUtils.isEmpty(type) && module != null) {
            // Adds the current category id, or an empty string when there is no category, plus the
            // module's name and pv id.
            trackClick(getCategory() != null ? getCategory().id : "", module.module, module.pvId, type, targetId, extra1);
        }
    }

    public void trackClick(String categoryId, String moduleName, String pvId, String type, String targetId, String extra1) {
        // The same checks as trackModuleClick are repeated because this method is public and can
        // be called with raw values.
        if (!TextUtils.isEmpty(type) && moduleName != null) {
            presenter.addModulePvLog(categoryId, moduleName, pvId, type, targetId, extra1);
        }
    }

}
