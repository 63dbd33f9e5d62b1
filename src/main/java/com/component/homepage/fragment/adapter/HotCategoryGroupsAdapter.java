/*
 * Renders each hot category group as a row with a title, a "watch all" link, a horizontal strip of
 * sub-category chips and a vertical list of at most three content items. The adapter builds one
 * CategoryGroupsViewHolder per row and routes the row's clicks to the outer listener field, which
 * is read at click time. Binding a row picks the group's selected chip, caches the group's current
 * content under that chip and shows it. Tapping another chip shows content from the holder's
 * per-row cache or requests it through HotCourseLoader. The chosen chip and the shown list are
 * written back into the bound HotCategoryGroupInfo, so they survive rebinding.
 */
package com.component.homepage.fragment.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.SuccessCallback2;
import app.util.screen.DensityUtils;

import category.hot.HotCourseLoader;

import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.fragment.bean.module.HotCategoryGroupInfo;
import com.component.homepage.fragment.bean.module.HotGroupInfo;
import com.library.base.BaseActivity;
import com.library.util.CollectionUtil;
import com.melsanor.business.widget.recycle.DividerItemDecoration;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.homepage.R;

import java.util.HashMap;
import java.util.List;

public class HotCategoryGroupsAdapter extends BaseRecyclerViewAdapter<HotCategoryGroupInfo> {

    /**
     * Receives "watch all" and content clicks from every row; while it is null those clicks are
     * ignored.
     */
    public CategoryGroupListener listener;

    public HotCategoryGroupsAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, false);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding, including a cast failure, is printed and swallowed,
        // so that row keeps what it showed before instead of crashing the list.
        try {
            ((CategoryGroupsViewHolder) holder).bind(position, getItems().get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建 viewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.homepage_module_category_groups_list_item, parent, false);

        TextView emptyView = view.findViewById(R.id.public_hint_empty);
        // Both texts are set once per created view; bind later overwrites the watch-all text with
        // a trailing " >".
        emptyView.setText(activity.getString(com.melsanor.i18n.R.string.public_hint_empty));

        TextView watchAllView = view.findViewById(R.id.tv_watch_all);
        watchAllView.setText(activity.getString(com.melsanor.i18n.R.string.watch_all));

        // The holder gets a forwarder rather than the listener itself, so a listener set or
        // replaced after rows exist still receives their clicks.
        return new CategoryGroupsViewHolder(activity, view, new CategoryGroupListener() {
            @Override
            public void onWatchAll(HotCategoryGroupInfo groupInfo) {
                if (null != listener) {
                    listener.onWatchAll(groupInfo);
                }
            }

            @Override
            public void onGroupItemClick(int position, HotGroupInfo hotGroupInfo) {
                if (null != listener) {
                    listener.onGroupItemClick(position, hotGroupInfo);
                }

            }
        });
    }

    public void setListener(CategoryGroupListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the views and per-row state for one group; a recycled holder is rebound to other
     * groups, so state tied to a group is reset in bind.
     */
    public static class CategoryGroupsViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout categoryTitleLayout;
        public TextView titleView;
        public TextView watchAllView;

        public RecyclerView subCategoryRv;
        public RecyclerView contentRv;
        public View emptyView;
        public BaseActivity activity;
        /**
         * The group last passed to bind; chip clicks, watch-all clicks and loader results all act
         * on it, and showContent writes into it.
         */
        public HotCategoryGroupInfo groupInfo;


        public HotSubCategoryAdapter subCategoryAdapter;
        public HotGroupAdapter contentAdapter;
        public CategoryGroupListener listener;

        /**
         * Maps a sub-category object to the content list already fetched or shown for it in the
         * current group; cleared on every non-null bind so one group's lists are not shown in
         * another.
         */
        public HashMap contentCache = new HashMap();

        /**
         * bind resets this to the bound group's selected sub-category position, or 0 when the
         * group has none selected, and applies it as the highlight.
         */
        public int selectedIndex = 0;


        public CategoryGroupsViewHolder(BaseActivity activity, View itemView, CategoryGroupListener listener) {
            super(itemView);
            this.activity = activity;
            initViews(itemView);
            this.listener = listener;
        }


        private void initViews(View itemView) {
            categoryTitleLayout = itemView.findViewById(R.id.ll_title);
            titleView = itemView.findViewById(R.id.tv_title);
            watchAllView = itemView.findViewById(R.id.tv_watch_all);
            subCategoryRv = itemView.findViewById(R.id.categoryRv);
            contentRv = itemView.findViewById(R.id.recyclerView);
            emptyView = itemView.findViewById(R.id.ll_empty);


            Context context = itemView.getContext();

            //=================== 子分类 ===================
            // 水平滚动布局
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            subCategoryRv.setLayoutManager(layoutManager);

            subCategoryAdapter = new HotSubCategoryAdapter(activity, subCategoryRv);
            subCategoryRv.setAdapter(subCategoryAdapter);


            subCategoryRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                    // The first chip gets a 16dp leading gap, and every chip gets 12dp after it,
                    // so neighbouring chips sit 12dp apart.
                    int adapterPosition = subCategoryRv.getChildAdapterPosition(view);
                    if (adapterPosition == 0) {
                        outRect.left = DensityUtils.dpToPx(context, 16.0F);
                    } else {
                        outRect.left = 0;
                    }

                    outRect.right = DensityUtils.dpToPx(context, 12.0F);
                }
            });
            subCategoryRv.setPaddingRelative(0, DensityUtils.dpToPx(context, 14.0F), 0, 0);


            subCategoryAdapter.setOnItemClickListener(new OnItemClickListener<CategoryModel>() {
                @Override
                public void onItemClick(int position, CategoryModel item) {
                    onSubCategoryClick(position, item);
                }

                // The highlight and selectedIndex change before any content loads, so the chip
                // responds at once even when a request follows.
                private void onSubCategoryClick(int position, CategoryModel subCategory) {
                    subCategoryAdapter.setSelectedPosition(position);
                    selectedIndex = position;
                    onSubCategorySelected(groupInfo, subCategory);
                }
            });

            //=================== 内容分类 ===================
            // 垂直滚动布局
            contentRv.setLayoutManager(new LinearLayoutManager(context));

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, RecyclerView.VERTICAL, 1, context.getResources().getColor(com.melsanor.support.ui.R.color.Background));
            // Content dividers are inset 16dp from both edges of the list.
            dividerItemDecoration.setStartOffset(DensityUtils.dpToPx(context, 16.0F));
            dividerItemDecoration.setEndOffset(DensityUtils.dpToPx(context, 16.0F));
            dividerItemDecoration.setFooterCount(1);
            contentRv.addItemDecoration(dividerItemDecoration);

            // The two false arguments are showFooter and showRank in HotGroupAdapter, so content
            // rows get no footer and no rank badges.
            contentAdapter = new HotGroupAdapter(activity, contentRv, false,false);
            contentRv.setAdapter(contentAdapter);

            contentAdapter.setOnItemClickListener(new OnItemClickListener<HotGroupInfo>() {
                @Override
                public void onItemClick(int position, HotGroupInfo item) {
                    forwardGroupClick(position, item);
                }

                private void forwardGroupClick(int position, HotGroupInfo item) {

                    if (null != listener) {
                        listener.onGroupItemClick(position, item);
                    }
                }
            });

            // Reads groupInfo at click time, so it reports the group currently bound to this row,
            // or null before the first bind.
            watchAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onWatchAll(groupInfo);
                    }

                }
            });

            // 消费 emptyView 的触摸事件，不向下传递
            emptyView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

        }

        /**
         * position is not used; a null info sets groupInfo to null and leaves the views unchanged.
         */
        public void bind(int position, HotCategoryGroupInfo info) {
            this.groupInfo = info;

            if (info != null) {
                // 清除缓存
                contentCache.clear();

                titleView.setText(info.name);
                watchAllView.setText(activity.getString(com.melsanor.i18n.R.string.watch_all) + " >");

                subCategoryAdapter.setItems(info.subChannelList);
                // Clearing the selection first drops a highlight left over from the previous group
                // before the stored one is applied.
                subCategoryAdapter.setSelectedPosition(-1);

                if (CollectionUtil.isNotEmpty(subCategoryAdapter.getItems())
                        && subCategoryAdapter.getSelectedPosition() == -1) {
                    // When the stored sub-category is null or not in subChannelList, the first
                    // chip is chosen; for example, four chips and no stored choice give
                    // selectedIndex 0.
                    int index = info.subChannelList.indexOf(info.seletedSubCategory);
                    this.selectedIndex = index >= 0 ? index : 0;
                    subCategoryAdapter.setSelectedPosition(this.selectedIndex);

                    // The group's current contentList is cached under its selected sub-category, so
                    // reselecting that chip shows it without a request.
                    CategoryModel subCategoryInfo = info.subChannelList.get(this.selectedIndex);

                    // Storing the resolved chip means a later bind of the same group reselects it,
                    // even when the group had no choice before.
                    groupInfo.seletedSubCategory = subCategoryInfo;

                    // 加入缓存
                    contentCache.put(subCategoryInfo, info.contentList);
                }

                // Runs even when there are no chips, so a group without sub-categories still shows
                // its contentList or the empty view.
                showContent(info.contentList);
            }
        }

        /**
         * Called from chip clicks with the currently bound group; the choice is saved into info
         * before anything loads, so the async result can check whether it is still current.
         */
        public final void onSubCategorySelected(final HotCategoryGroupInfo info, final CategoryModel subCategory) {
            info.seletedSubCategory = subCategory;

            // 取出缓存
            List contentList = (List) contentCache.get(subCategory);
            // A cached list, even an empty one, is shown without a request; only a missing entry
            // leads to a fetch.
            if (null != contentList) {
                showContent(contentList);
                return;
            }

            HotCourseLoader hotCourseLoader = new HotCourseLoader();

            // Asks for the first page of three hot courses in the chosen sub-category, the same
            // count showContent displays.
            HashMap param = new HashMap();
            param.put("channel", "category");
            param.put("sub_channel_id", subCategory.id);
            param.put("module", "hot_course");
            param.put("is_filter_p", "1");
            param.put("is_filter_c", "1");
            param.put("size", "3");
            param.put("page", "1");

            hotCourseLoader.deliverResult(param, new SuccessCallback2<List<HotGroupInfo>>() {
                @Override
                public void success(List<HotGroupInfo> hotGroupInfoList) {
                    handleResult(hotGroupInfoList);
                }

                private void handleResult(List<HotGroupInfo> hotGroupInfoList) {
                    if (null == activity) {
                        return;
                    }

                    // The holder may be rebound to another group while the request runs. The
                    // result is dropped unless the captured group and the bound group have the
                    // same id, so content is never cached or shown in a row now holding a
                    // different group. A result for a sub-category that is no longer selected is
                    // cached but not shown.
                    if (null == info || null == groupInfo || !TextUtils.equals(info.id, groupInfo.id)) {
                        return;
                    }

                    // 加入缓存
                    contentCache.put(subCategory, hotGroupInfoList);
                    // Compared by reference with the chip saved in onSubCategorySelected; for
                    // example, tapping A and then B before A's result returns caches A's list but
                    // keeps B's content on screen.
                    if (groupInfo.seletedSubCategory != subCategory) {
                        return;
                    }
                    // 展示内容
                    showContent(hotGroupInfoList);


                }

                // Failures and completion are ignored, so after a failed request the row keeps its
                // earlier content while the new chip is highlighted.
                @Override
                public void onError(String error, String toast) {

                }

                @Override
                public void end() {

                }
            });
        }

        /**
         * Needs a non-null groupInfo. The full list is saved into the group, but only its first
         * three items are displayed; for example, five items leave groupInfo.contentList with five
         * and the adapter with items 0 to 2.
         */
        public void showContent(List contentList) {

            groupInfo.contentList = contentList;

            if (CollectionUtil.isEmpty(contentList)) {
                emptyView.setVisibility(View.VISIBLE);
                contentRv.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                contentRv.setVisibility(View.VISIBLE);

                if (contentList.size() > 3) {
                    contentList = contentList.subList(0, 3);
                }

                contentAdapter.setItems(contentList);
                contentAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * onWatchAll receives the whole group; onGroupItemClick receives the item's position among the
     * shown content rows (at most three) and the item.
     */
    public interface CategoryGroupListener {
        void onWatchAll(HotCategoryGroupInfo groupInfo);

        void onGroupItemClick(int position, HotGroupInfo hotGroupInfo);
    }


}
