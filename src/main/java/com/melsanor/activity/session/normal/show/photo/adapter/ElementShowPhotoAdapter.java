/*
 * Backs a RecyclerView of photo cards in which adapter position 0 is a header, position 1 is a
 * bar, and each later row is one ElementPhotoCartBean. Each row is drawn in the small or big
 * layout depending on the host's view mode. PhotoPageHost supplies the layouts, group and session
 * data, ids and the progress bar, and the adapter forwards popup callbacks to it. Binding is
 * handed to PhotoDataBindHelper together with a listener that builds the click handlers and
 * refreshes a row once its comments or likes load. Actions from the shared ElementPhotoPopup
 * remove or re-mark items, and toAdapterPosition and toDataPosition convert between list and
 * adapter positions by shifting by COUNT_HEADER (2).
 */
package com.melsanor.activity.session.normal.show.photo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoInfoBean;
import com.melsanor.activity.session.normal.show.photo.util.PhotoDataBindHelper;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.util.ActivityNavigator;

import fc.ElementPhotoPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片卡的adapter
 */
public class ElementShowPhotoAdapter extends AloneRecycleViewAdapter<ElementPhotoCartBean> implements ElementPhotoPopup.PopupActionListener{
    /**
     * 当前登录用户的头像
     */
    public String userAvatar;

    /**
     * One popup instance serves every row; detail clicks are built as its inner
     * PhotoItemClickListener.
     */
    public ElementPhotoPopup popup;

    /**
     * 当前登录用户的teacher id
     */
    public String teacherId;

    /**
     * Empty string when Teacher.newInstance returns null; like the avatar and id, it is read once
     * at construction.
     */
    public String teacherName;

    /**
     * 屏幕尺寸的最小值
     */
    public int screenMinSize;

    /**
     * 图片尺寸
     */
    public int sizeMode;

    /**
     * Used to inflate the header, bar and both item layouts.
     */
    public final LayoutInflater inflater;


    /**
     * 传给绑定逻辑的点赞开关
     */
    public boolean likeEnabled = true;

    /**
     * Lets the screen that owns the list supply layouts, data and ids, and receive progress-bar
     * and tiny-explain calls from the adapter.
     */
    public interface PhotoPageHost {
        int getSizeMode();

        int getScrollOffset();

        /**
         * 获取头部布局的layout id
         */
        int getHeaderLayoutId();

        GroupData getGroupData();

        void initBarView(View root);

        SessionData getSession();

        /**
         * 初始化headerView
         *
         * @param root 布局id{@link #getHeaderLayoutId()}的rootView，adapter会自动inflate该view并作为headerView
         */
        void initHeadView(View root);

        /**
         * 获取barView的layout id
         */
        int getBarLayoutId();

        int getViewMode();

        int getBrowseType();

        String getTeacherId();

        String getSessionId();

        void showProgressBar();

        void hideProgressBar();

        void onTinyExplain(List data);
    }

    /**
     * Most binding, click and popup paths call into the host, and several do so without a null
     * check.
     */
    public final PhotoPageHost host;

    /**
     * 头部类型 -10
     */
    public final int headerViewType = -10;

    /**
     * bar的类型为-11
     */
    public final int barViewType = -11;

    /**
     * header和bar的个数
     */
    public final int COUNT_HEADER = 2;

    /**
     * 双排的类型的viewType
     */
    public final int smallViewType = -12;

    /**
     * 一行一个大图片的类型
     */
    public final int bigViewType = -13;

    /**
     * The current user's avatar, id and name and the host's size mode are captured once here, so
     * later changes to them do not reach existing holders.
     */
    public ElementShowPhotoAdapter(BaseActivity activity,
                                   RecyclerView recyclerView,
                                   OnLoadMoreListener onLoadMoreListener,
                                   PhotoPageHost host) {
        super(activity, recyclerView, onLoadMoreListener);
        this.resources = activity.getResources();
        inflater = LayoutInflater.from(activity);
        this.host = host;
        userAvatar = TeacherUtil.getPhotoUrl();
        teacherId = TeacherUtil.getTeacherId();
        Teacher teacher = Teacher.newInstance();
        teacherName = teacher == null ? "" : teacher.teacherName;
        screenMinSize = ScreenUtil.getScreenMinSize();
        sizeMode = host.getSizeMode();
        // The popup reports its actions back to this adapter through onTinyExplain and
        // onPhotoAction.
        popup = new ElementPhotoPopup(activity, 0, this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Header and bar use plain holders on the host's layouts, which the host fills; small and
        // big rows use PhotoDataBindHelper holders; any other type yields null.
        switch (viewType) {
            case headerViewType: {
                View root = inflater.inflate(host.getHeaderLayoutId(), parent, false);
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(root) {};
                if (host != null) {
                    host.initHeadView(holder.itemView);
                }
                return holder;
            }
            case barViewType: {
                View root = inflater.inflate(host.getBarLayoutId(), parent, false);
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(root) {};
                if (host != null) {
                    host.initBarView(holder.itemView);
                }
                return holder;
            }
            case smallViewType:
                return new PhotoDataBindHelper.ItemHolderSmall(inflater.inflate(com.melsanor.R.layout.include_element_show_photo_image_item, parent, false), this.sizeMode);
            case bigViewType:
                // Big rows are sized from the smaller screen dimension, while small rows use the
                // host's size mode from construction.
                return new PhotoDataBindHelper.ItemHolderBig(inflater.inflate(com.melsanor.R.layout.adapter_element_show_photo_item, parent, false), screenMinSize, 0);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int index) {
        // index is an adapter position, so it is shifted to reach the list; for example, index 2
        // maps to items[0].
        int viewType = getDataItemViewType(index);
        switch (viewType) {
            case smallViewType:
            case bigViewType: {
                int dataIndex = toDataPosition(index);
                ElementPhotoCartBean cart = items.get(dataIndex);
                boolean showBig = viewType == bigViewType;
                if (showBig) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    // Adds a 10dp gap above every big card except the first one in the list.
                    layoutParams.topMargin = dataIndex == 0 ? 0 : DensityUtils.dpToPx(10.0F);
                }
                // The helper receives 2 for a big card and 1 for a small card.
                int type = showBig ? 2 : 1;
                PhotoDataBindHelper.bindPhotoItem(activity, (PhotoDataBindHelper.PhotoItemHolder) holder, type, likeEnabled, cart, new PhotoDataBindHelper.PhotoActionListener() {
                    @Override
                    public View.OnClickListener createCommentClickListener(final int position, final ElementPhotoCartBean bean) {
                        // The comment listener is given an extra action that, one second after the
                        // click, scrolls the tapped card to the top of the list.
                        PhotoDataBindHelper.PhotoCartClickListener listener = new PhotoDataBindHelper.PhotoCartClickListener(activity, position, host.getGroupData(), host.getSession(), bean);
                        listener.setExtraClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (activity != null && !activity.isFinishing()) {
                                    activity.getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                            if (layoutManager instanceof LinearLayoutManager) {
                                                //将该元素置顶
                                                int positionInItem = items.indexOf(bean);
                                                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(positionInItem + COUNT_HEADER, host != null ? host.getScrollOffset() : 0);
                                            }
                                        }
                                    }, 1000);
                                }
                            }
                        });
                        return listener;
                    }

                    @Override
                    public View.OnClickListener createDetailClickListener(final ElementPhotoCartBean bean) {
                        return popup.new PhotoItemClickListener(cart);
                    }

                    @Override
                    public void onCommentDataLoaded(ElementPhotoCartBean bean) {
                        // Redraws the card only while the bean is still in the list; removed beans
                        // are skipped.
                        int positionInItem = items.indexOf(bean);
                        if (positionInItem != -1) {
                            notifyItemChanged(toAdapterPosition(positionInItem));
                        }
                    }

                    @Override
                    public void onLikeDataLoaded(ElementPhotoCartBean bean) {
                        int positionInItem = items.indexOf(bean);
                        if (positionInItem != -1) {
                            notifyItemChanged(toAdapterPosition(positionInItem));
                        }
                    }

                    @Override
                    public void refreshCollapse(final ElementPhotoInfoBean info, PhotoDataBindHelper.ItemHolderBig holder) {
                        // When the description can collapse, the arrow is shown with "expand" or
                        // "collapse" to match the stored state, and a click toggles it; otherwise
                        // the arrow is hidden.
                        if (info.isCollapseShow) {
                            holder.descriptionText.setCollapsed(info.isCollapsed);
                            holder.expandArrowText.setVisibility(View.VISIBLE);
                            holder.expandArrowText.setText(info.isCollapsed ? XApplication.getTopContext().getString(R.string.expand) : XApplication.getTopContext().getString(R.string.collapse));
                            holder.expandArrowText.setOnClickListener(new CollapseClickListener(info, holder));
                        } else {
                            holder.expandArrowText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLikeUpdated(ElementPhotoCartBean bean) {
                        // Updates only the like section of the card's holder, and only if it is
                        // currently laid out as a big card; otherwise nothing is redrawn.
                        int position = items.indexOf(cart);
                        if (position != -1) {
                            int positionInAdapter = toAdapterPosition(position);
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(positionInAdapter);
                            if (holder instanceof PhotoDataBindHelper.ItemHolderBig) {
                                PhotoDataBindHelper.ItemHolderBig bigHolder = (PhotoDataBindHelper.ItemHolderBig) holder;
                                bigHolder.bindLikeInfo(teacherId, bean);
                            }
                        }
                    }

                    @Override
                    public void onItemClick() {
                        ActivityNavigator.goPhotoLikeList(activity, getSessionId(), cart.photoInfoBean.id);
                    }

                    @Override
                    public void onDescribeClick() {
                        // Opens the browser on the full item list, starting at this card's index.
                        ActivityNavigator.goPhotoBrowseWithDetails(activity, host.getGroupData(), host.getSession(), host.getSessionId(), items, items.indexOf(cart), host.getTeacherId(), host.getBrowseType());
                    }

                    @Override
                    public String getUserAvatar() {
                        return userAvatar;
                    }

                    @Override
                    public String getUserName() {
                        return teacherName;
                    }

                    @Override
                    public String getTeacherId() {
                        return teacherId;
                    }

                    @Override
                    public String getSessionId() {
                        return host.getSessionId();
                    }

                    @Override
                    public void showProgressBar() {
                        host.showProgressBar();
                    }

                    @Override
                    public void hideProgressBar() {
                        host.hideProgressBar();
                    }

                });
            }
            break;
            case barViewType:
            case headerViewType:
                break;
            default:
                break;
        }
    }

    /**
     * 追加分页后数据
     */
    @Override
    public void appendItems(List items) {
        // A null or empty page sets footer state 2 with false and adds nothing.
        if (items == null || items.isEmpty()) {
            setFooterState(2, false);
        } else {
            // A full page (or pageSize 0) sets footer state 0 with true, and a short page sets
            // state 2 with false. For example, with pageSize 20, a page of 20 gives state 0 and a
            // page of 7 gives state 2.
            if (pageSize == 0 || items.size() >= pageSize) {
                setFooterState(0, true);
            } else {
                setFooterState(2, false);
            }
            // Checked before adding: when the list was empty a full data-set change is sent, and
            // otherwise only the inserted range is announced.
            final boolean wasEmpty = this.items.isEmpty();
            final int positionStart = getItemCount() - 1;
            List<ElementPhotoCartBean> needAddList = new ArrayList<>();
            for (ElementPhotoCartBean item : (List<ElementPhotoCartBean>) items) {
                // Beans already in the adapter's list, as judged by equals, are dropped so the
                // same card is not added twice.
                if (!this.items.contains(item)) {
                    needAddList.add(item);
                }
            }
            this.items.addAll(needAddList);
            if (wasEmpty) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(positionStart, needAddList.size());
            }
        }
    }

    @Override
    public int getDataItemViewType(int index) {
        // Positions 0 and 1 are always header and bar; every later row is small in view mode 2 and
        // big in any other mode or when there is no host.
        switch (index) {
            case 0:
                return headerViewType;
            case 1:
                return barViewType;
            default:
                if (host != null && host.getViewMode() == 2) {
                    return smallViewType;
                }
                return bigViewType;
        }
    }

    @Override
    public int getItemCount() {
        // With no items a single row is reported, and getItemViewType below makes that row the
        // header.
        if (items.size() == 0) {
            return 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() == 0) {
            return headerViewType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getDataSize() {
        // Adds the header and bar rows to the data count the base adapter reports.
        return super.getDataSize() + COUNT_HEADER;
    }

    public int toAdapterPosition(int positionInItem) {
        return positionInItem + COUNT_HEADER;
    }

    public int toDataPosition(int positionInAdapter) {
        return positionInAdapter - COUNT_HEADER;
    }

    /**
     * 判断是否为headView/barView的adapter位置
     *
     * @param adapterPosition adapter position
     * @return true 为headView/barView
     */
    public boolean isHeaderOrBarPosition(int adapterPosition) {
        int type = getItemViewType(adapterPosition);
        // Type -2 is treated like the header and bar here as well.
        return type == headerViewType || type == barViewType || type == -2;
    }

    /**
     * 判断是否已经滑过第一条item了
     *
     * @param adapterPosition adapter position
     * @return true 表示第一条item
     */
    public boolean isPastFirstItem(int adapterPosition) {
        // True for every adapter position from 1 on; only position 0, the header, gives false.
        return adapterPosition >= 1;
    }

    /**
     * 设置传给绑定逻辑的点赞开关
     */
    public void setLikeEnabled(boolean likeEnabled) {
        this.likeEnabled = likeEnabled;
    }

    /**
     * Keeps the collapsed flag on the info bean, so a rebound card restores the state the user
     * last chose.
     */
    public static class CollapseClickListener implements View.OnClickListener {
        public final ElementPhotoInfoBean info;
        public final PhotoDataBindHelper.ItemHolderBig holder;

        public CollapseClickListener(ElementPhotoInfoBean info, PhotoDataBindHelper.ItemHolderBig holder) {
            this.info = info;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Toggles the stored flag first, then updates the label and the description view to
            // match it.
            info.isCollapsed = !info.isCollapsed;
            holder.expandArrowText.setText(info.isCollapsed ? XApplication.getTopContext().getString(R.string.expand) :  XApplication.getTopContext().getString(R.string.collapse));
            holder.descriptionText.setCollapsed(info.isCollapsed);
        }
    }

    @Override
    public void onTinyExplain(List tinyExplain) {
        host.onTinyExplain(tinyExplain);
    }

    @Override
    public void onPhotoAction(String type, ElementPhotoCartBean data) {
        // Found before the switch, so for top and un_top a bean not in the list gives position -1
        // and adapter position 1.
        int position = getItems().indexOf(data);
        int positionInAdapter = toAdapterPosition(position);
        switch (type) {
            // shield and del both remove the bean and redraw the whole list; top and un_top set
            // isTop to "1" or "0" and redraw only that card.
            case "shield":
                if (position > -1) {
                    getItems().remove(position);
                    notifyDataSetChanged();
                }
                break;
            case "un_top":
                data.photoInfoBean.isTop = "0";
                notifyItemChanged(positionInAdapter);
                break;
            case "del":
                if (position > -1) {
                    getItems().remove(position);
                    notifyDataSetChanged();
                }
                break;
            case "top":
                data.photoInfoBean.isTop = "1";
                notifyItemChanged(positionInAdapter);
                break;
        }
    }

    @Override
    public String getTeacherId() {
        return teacherId;
    }

    @Override
    public String getSessionId() {
        return host.getSessionId();
    }

    @Override
    public void showProgressBar() {
        host.showProgressBar();
    }

    @Override
    public void hideProgressBar() {
        host.hideProgressBar();
    }
}
