/*
 * Feeds the home page modules into a RecyclerView. Each module's type code (100 to 108) picks the
 * holder class, and clicks from every holder and from the banner go to one shared
 * moduleClickListener. onCreateItemViewHolder builds a holder for a type and wires its click
 * forwarding, and onBindItem looks up the module for a position and binds it. getItemViewType
 * gives the last position the footer type -2 when a footer applies. The footer choice is made only
 * in updateFooterView, which addItem and removeModule call after changing the list.
 */
package com.component.homepage.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.bean.ItemBannerBean;
import com.component.homepage.fragment.adapter.vh.BaseModuleViewHolder;
import com.component.homepage.fragment.adapter.vh.CategoryGroupsModuleViewHolder;
import com.component.homepage.fragment.adapter.vh.CategoryViewHolder;
import com.component.homepage.fragment.adapter.vh.CommentModuleViewHolder;
import com.component.homepage.fragment.adapter.vh.GroupModuleViewHolder;
import com.component.homepage.fragment.adapter.vh.LearnCircleModuleViewHolder;
import com.component.homepage.fragment.adapter.vh.SessionModuleViewHolder;
import com.component.homepage.fragment.adapter.vh.TeacherModuleViewHolder;
import com.component.homepage.fragment.adapter.vh.TotalGroupsModuleViewHolder;
import com.component.homepage.fragment.bean.module.HomeModule;
import com.component.homepage.fragment.bean.module.HotCategoryGroupInfo;
import com.component.homepage.fragment.bean.module.HotCommentInfo;
import com.component.homepage.fragment.bean.module.HotGroupInfo;
import com.component.homepage.fragment.bean.module.HotLearnCircleInfo;
import com.component.homepage.fragment.bean.module.HotSessionInfo;
import com.component.homepage.fragment.bean.module.TeacherInfo;
import com.component.homepage.view.ItemBannerLayout;
import com.library.base.BaseActivity;
import com.library.util.CollectionUtil;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.homepage.R;
import com.melsanor.support.log.UMULog;

import callback.BannerClickListener;

/**
 * 首页 专区适配器
 */
public class HomeCategoryAdapter extends AloneRecycleViewAdapter<HomeModule> {

    /**
     * Stored by setFooterCallback; it is public, so callers may also assign it directly.
     */
    public homeaction.CategoryActionListener footerCallback;
    /**
     * The single receiver for item, group, watch-all and banner clicks from every module type;
     * every forwarding path checks it for null, so clicks that arrive before
     * setModuleClickListener are dropped.
     */
    public BaseModuleViewHolder.ModuleListener moduleClickListener;
    /**
     * Holds the banner created by the most recent type-100 holder, so pauseBanner and resumeBanner
     * act on that one view; it stays null until such a holder is created.
     */
    public ItemBannerLayout bannerLayout;

    /**
     * The load-more listener goes into the inherited loadMoreListener field, and pullToRefresh is
     * passed to the base adapter as is.
     */
    public HomeCategoryAdapter(BaseActivity activity, RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener, boolean pullToRefresh) {
        super(activity, recyclerView, pullToRefresh);
        this.loadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        // viewType is the module type returned by getDataItemViewType; any code not listed, such
        // as -1 from a failed lookup, gets a blank View holder.
        switch (viewType) {
            case 100:
                // The banner is the item view itself with no wrapping layout, which is why
                // onBindItem can cast holder.itemView straight to ItemBannerLayout.
                bannerLayout = new ItemBannerLayout(context);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough
                // for a view that needs no extra fields.
                RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(bannerLayout) {
                };
                return viewHolder;
            case 101:
                view = inflater.inflate(R.layout.homepage_module_category_list_item, parent, false);
                CategoryViewHolder categoryViewHolder = new CategoryViewHolder(view);
                // Category clicks go through dispatchCategoryClick, which forwards them as
                // onItemClick with the CategoryModel as the item.
                categoryViewHolder.setListener((module, categoryModel) -> dispatchCategoryClick(module, categoryModel));
                return categoryViewHolder;
            case 102:
                view = inflater.inflate(R.layout.homepage_module_session_list_item, null);
                SessionModuleViewHolder sessionModuleViewHolder = new SessionModuleViewHolder(activity, view);
                // The item is cast to HotSessionInfo before it is forwarded, so this holder must
                // report only session items, or a ClassCastException follows; group and watch-all
                // clicks pass straight through.
                sessionModuleViewHolder.setListener(new BaseModuleViewHolder.ModuleListener() {
                    @Override
                    public void onItemClick(HomeModule module, Object item) {
                        dispatchItemClick(module, (HotSessionInfo) item);
                    }

                    @Override
                    public void onGroupClick(HomeModule module, HotGroupInfo model) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onGroupClick(module, model);
                        }
                    }

                    @Override
                    public void onWatchAllClick(HomeModule module) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onWatchAllClick(module);
                        }
                    }

                    public void dispatchItemClick(HomeModule module, HotSessionInfo item) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onItemClick(module, item);
                        }
                    }
                });
                return sessionModuleViewHolder;
            case 103:
                view = inflater.inflate(R.layout.homepage_module_common_list_item, null);
                GroupModuleViewHolder moduleViewHolder = new GroupModuleViewHolder(activity, view);
                // Only item and watch-all clicks are overridden here, so a group click from this
                // holder falls to ModuleListener's own onGroupClick; items are cast to
                // HotGroupInfo.
                moduleViewHolder.setListener(new BaseModuleViewHolder.ModuleListener() {
                    @Override
                    public void onItemClick(HomeModule module, Object item) {
                        dispatchItemClick(module, (HotGroupInfo) item);
                    }

                    @Override
                    public void onWatchAllClick(HomeModule module) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onWatchAllClick(module);
                        }
                    }

                    public void dispatchItemClick(HomeModule module, HotGroupInfo item) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onItemClick(module, item);
                        }
                    }
                });
                return moduleViewHolder;
            case 104:
                view = inflater.inflate(R.layout.homepage_module_comment_list_item, null);
                CommentModuleViewHolder commentViewHolder = new CommentModuleViewHolder(activity, view);
                // Items from the comment module are cast to HotCommentInfo and then forwarded as
                // onItemClick.
                commentViewHolder.setListener(new BaseModuleViewHolder.ModuleListener() {
                    @Override
                    public void onItemClick(HomeModule module, Object item) {
                        dispatchItemClick(module, (HotCommentInfo) item);
                    }

                    @Override
                    public void onWatchAllClick(HomeModule module) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onWatchAllClick(module);
                        }
                    }

                    public void dispatchItemClick(HomeModule module, HotCommentInfo item) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onItemClick(module, item);
                        }
                    }
                });
                return commentViewHolder;
            case 105:
                view = inflater.inflate(R.layout.homepage_module_common_list_item, null);
                TeacherModuleViewHolder teacherViewHolder = new TeacherModuleViewHolder(activity, view);
                // Items from the teacher module are cast to TeacherInfo and then forwarded as
                // onItemClick.
                teacherViewHolder.setListener(new BaseModuleViewHolder.ModuleListener() {
                    @Override
                    public void onItemClick(HomeModule module, Object item) {
                        dispatchItemClick(module, (TeacherInfo) item);
                    }

                    @Override
                    public void onWatchAllClick(HomeModule module) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onWatchAllClick(module);
                        }
                    }

                    public void dispatchItemClick(HomeModule module, TeacherInfo item) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onItemClick(module, item);
                        }
                    }
                });
                return teacherViewHolder;
            case 106:
                view = inflater.inflate(R.layout.homepage_module_common_list_item, null);
                LearnCircleModuleViewHolder learnCircleViewHolder = new LearnCircleModuleViewHolder(activity, view);
                // Items from the learn circle module are cast to HotLearnCircleInfo and then
                // forwarded as onItemClick.
                learnCircleViewHolder.setListener(new BaseModuleViewHolder.ModuleListener() {
                    @Override
                    public void onItemClick(HomeModule module, Object item) {
                        dispatchItemClick(module, (HotLearnCircleInfo) item);
                    }

                    @Override
                    public void onWatchAllClick(HomeModule module) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onWatchAllClick(module);
                        }
                    }

                    public void dispatchItemClick(HomeModule module, HotLearnCircleInfo item) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onItemClick(module, item);
                        }
                    }
                });
                return learnCircleViewHolder;
            case 107:
                view = inflater.inflate(R.layout.homepage_module_common_list_item, null);
                CategoryGroupsModuleViewHolder categoryGroupsViewHolder = new CategoryGroupsModuleViewHolder(activity, view);
                // HotCategoryGroupInfo items are forwarded as onItemClick, while a group chosen
                // inside the module goes to onGroupClick with its HotGroupInfo.
                categoryGroupsViewHolder.setListener(new BaseModuleViewHolder.ModuleListener() {
                    @Override
                    public void onItemClick(HomeModule module, Object item) {
                        dispatchItemClick(module, (HotCategoryGroupInfo) item);
                    }

                    @Override
                    public void onGroupClick(HomeModule module, HotGroupInfo model) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onGroupClick(module, model);
                        }
                    }

                    @Override
                    public void onWatchAllClick(HomeModule module) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onWatchAllClick(module);
                        }
                    }

                    public void dispatchItemClick(HomeModule module, HotCategoryGroupInfo item) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onItemClick(module, item);
                        }
                    }
                });
                return categoryGroupsViewHolder;
            case 108:
                view = inflater.inflate(R.layout.homepage_module_common_list_item, null);
                TotalGroupsModuleViewHolder totalGroupsViewHolder = new TotalGroupsModuleViewHolder(activity, view);
                // Items here are HotGroupInfo, and dispatchItemClick below forwards an item click
                // as onGroupClick rather than onItemClick, so the listener sees it the same way as
                // a group click.
                totalGroupsViewHolder.setListener(new BaseModuleViewHolder.ModuleListener() {
                    @Override
                    public void onItemClick(HomeModule module, Object item) {
                        dispatchItemClick(module, (HotGroupInfo) item);
                    }

                    @Override
                    public void onGroupClick(HomeModule module, HotGroupInfo model) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onGroupClick(module, model);
                        }
                    }

                    @Override
                    public void onWatchAllClick(HomeModule module) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onWatchAllClick(module);
                        }
                    }

                    public void dispatchItemClick(HomeModule module, HotGroupInfo item) {
                        if (moduleClickListener != null) {
                            moduleClickListener.onGroupClick(module, item);
                        }
                    }
                });
                return totalGroupsViewHolder;
            default:
                // Also reached for type -1, which getDataItemViewType returns when the lookup
                // throws, so such rows render as an empty plain View.
                RecyclerView.ViewHolder default_view_holder = new RecyclerView.ViewHolder(new View(context)) {
                };
                return default_view_holder;
        }
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // Type and index are both taken from the data list; the guard below stops positions past
        // the data, such as the footer row, from reaching items.get.
        int viewType = getDataItemViewType(position);
        int realPosition = getRealPosition(position);
        if (realPosition >= items.size()) {
            return;
        }
        // 获取此位置的数据
        HomeModule module = items.get(realPosition);
        // True only for the final module; with 5 modules, only index 4 is passed to bind as last.
        boolean isLastItem = realPosition == items.size() - 1;
        switch (viewType) {
            case 100:
                // A banner module with no data is hidden with GONE rather than being taken out of
                // items.
                if (CollectionUtil.isNotEmpty(module.data)) {
                    ((ItemBannerLayout) holder.itemView).setVisibility(View.VISIBLE);
                    ((ItemBannerLayout) holder.itemView).bindData(module.data, R.drawable.drawable_banner_default, true);
                    ((ItemBannerLayout) holder.itemView).setClickCallback(new BannerClickListener() {
                        @Override
                        public void onBannerClick(String url, String eventLabel) {
                            if (moduleClickListener != null) {
                                ItemBannerBean data = new ItemBannerBean();
                                data.title = eventLabel;
                                data.url = url;
                                moduleClickListener.onItemClick(module, data);
                            }
                        }
                    });
                } else {
                    ((ItemBannerLayout) holder.itemView).setVisibility(View.GONE);
                }
                break;
            case 101:
                ((CategoryViewHolder) holder).bind(module, isLastItem);
                break;
            case 102:
                ((SessionModuleViewHolder) holder).bind(module, isLastItem);
                break;
            case 103:
                ((GroupModuleViewHolder) holder).bind(module, isLastItem);
                break;
            case 104:
                ((CommentModuleViewHolder) holder).bind(module, isLastItem);
                break;
            case 105:
                ((TeacherModuleViewHolder) holder).bind(module, isLastItem);
                break;
            case 106:
                ((LearnCircleModuleViewHolder) holder).bind(module, isLastItem);
                break;
            case 107:
                ((CategoryGroupsModuleViewHolder) holder).bind(module, isLastItem);
                break;
            case 108:
                ((TotalGroupsModuleViewHolder) holder).bind(module, isLastItem);
                break;
            default:
                break;
        }
    }

    /**
     * Maps an adapter position to an index in items one-to-one; onBindItem and getDataItemViewType
     * both go through it, so an override that shifts positions changes both together.
     */
    public int getRealPosition(int position) {
        return position;
    }

    /**
     * Null and empty both count as empty; getItemViewType uses this so an empty list never reports
     * the footer type.
     */
    public boolean isListEmpty() {
        return items == null || items.isEmpty();
    }

    /**
     * Final, and shared by every category holder; a null listener drops the click.
     */
    public final void dispatchCategoryClick(HomeModule module, CategoryModel item) {
        if (moduleClickListener != null) {
            moduleClickListener.onItemClick(module, item);
        }
    }

    @Override
    public void addItem(HomeModule item) {
        // The footer is recomputed after the base add, because the new module may not be loaded
        // yet or may be of type 108.
        super.addItem(item);
        updateFooterView();
    }

    /**
     * 暂停循环
     */
    public void pauseBanner() {
        if (bannerLayout != null) {
            bannerLayout.pauseAutoPlay();
        }
    }

    /**
     * 恢复循环
     */
    public void resumeBanner() {
        if (bannerLayout != null) {
            bannerLayout.resumeAutoPlay();
        }
    }

    /**
     * 移除模块
     */
    public void removeModule(HomeModule module) {
        // The indexOf check makes removing a module that is not in the list a no-op. After removal
        // the whole list is redrawn and the footer recomputed, which does nothing if the list
        // became empty.
        if (items != null && items.indexOf(module) >= 0) {
            items.remove(module);
            notifyDataSetChanged();
            updateFooterView();
        }
    }

    public void setFooterCallback(homeaction.CategoryActionListener footerCallback) {
        this.footerCallback = footerCallback;
    }

    public void setModuleClickListener(BaseModuleViewHolder.ModuleListener moduleClickListener) {
        this.moduleClickListener = moduleClickListener;
    }

    public void updateFooterView() {
        // An empty or null list leaves the footer as it was, since neither footer method is
        // called.
        if (CollectionUtil.isNotEmpty(items)) {
            int size = getDataSize();
            boolean isDataComplete = true;
            boolean lastItemIsTotalGroup = false;
            HomeModule moduleDatum;
            // Every module is scanned: a single module with isDataLoaded false marks the data
            // incomplete, and only the last index decides lastItemIsTotalGroup.
            for (int i = 0; i < size; i++) {
                // 首页专区判断数据是否异步请求完成
                moduleDatum = items.get(i);
                if (!moduleDatum.isDataLoaded) {
                    isDataComplete = false;
                }
                if (i == size - 1) {
                    lastItemIsTotalGroup = moduleDatum.getType() == 108;
                }
            }
            UMULog.d("updateFooterView dataLoaded:" + isDataComplete + " lastItemIsTotalGroup:" + lastItemIsTotalGroup);
            // The normal footer is shown only when all modules are loaded and the last one is not
            // type 108. For example, 3 loaded modules ending in type 104 get the normal footer,
            // and the same list ending in 108, or with any unloaded module, gets the empty footer.
            if (isDataComplete && !lastItemIsTotalGroup) {
                showNormalFooter();
                setFooterState(2, false);
            } else {
                showEmptyFooter();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer type -2 goes only to the last position, only when there is data, a footer
        // view exists and footerState is not 3; otherwise that position takes its module's type.
        if (position == getItemCount() - 1 && !isListEmpty()) {
            if (footerView != null && footerState != 3) {
                return -2;
            }
        }
        return getDataItemViewType(position);
    }

    @Override
    public int getDataSize() {
        // A null list counts as size 0, which the loop in updateFooterView relies on.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // Any exception here, such as a null list or an index past the end, becomes -1, which
        // onCreateItemViewHolder turns into a blank holder and onBindItem skips.
        try {
            int realPosition = getRealPosition(position);
            return items.get(realPosition).getType();
        } catch (Exception e) {
            return -1;
        }
    }

}
