/*
 * Shows a swipeable full-screen photo viewer with a toolbar and a bottom info bar for each photo:
 * uploader, caption, likes and comment count. The photos, group and session arrive through
 * CacheHolder under the "large_data_id" extra and are put back there when the activity is rebuilt
 * for a configuration change. photoList holds ElementPhotoCartBean entries and imageUrls holds
 * their image URLs at the same indexes; the pager adapter is fed from imageUrls. Each page change
 * re-derives currentBean and canDelete, rebinds the bottom bar and may fetch the next page of
 * photos. Menu actions and like taps post EventBus events, and this activity also subscribes to
 * those events to keep its own list and views in step.
 */
package com.melsanor.activity.session.normal.show.photo.browse;

import app.session.host.CacheHolder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import element.photo.ElementPhotoCartHolder;
import element.photo.ElementPhotoCartSelection;
import element.photo.ElementPhotoPageData;

import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.common.photo.browse.PhotoBrowseBaseActivity;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoInfoBean;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoLikeBean;
import com.melsanor.activity.session.normal.show.photo.util.PhotoDataBindHelper;
import com.melsanor.bean.ParticipateStudentBean;
import com.melsanor.business.common.view.user.AvatarCircleImageView;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.api.body.photo.ApiElementPhotoListGet;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.CollapseTextView;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

import app.mvp.SuccessCallback2;
import app.photo.PhotoDataSourceImpl;
import app.ui.helper.CooperationPermission;

import popup2.ItemListPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the listener for its own "more" popup menu, receiving the picked item through
 * onItemSelected.
 */
public class PhotoBrowseWithDetailsActivity extends PhotoBrowseBaseActivity implements ItemListPopup.OnItemSelectListener {
    /**
     * Category tags for the popup items: an item tagged with mainCategory is in the group the
     * popup is switched to before showing, and hideCategory takes an item out of that group.
     */
    public final String hideCategory = "popupCategoryHide";
    public final String mainCategory = "popupCategoryMain";
    /**
     * Number of photos asked for in each page request made by loadNextPageIfNeeded.
     */
    public final int pageSize = 15;
    public View toolbarView;
    public boolean toolbarHidden;
    public TextView titleView;
    public ImageView moreView;
    public View bottomView;
    public CollapseTextView contentView;
    public TextView nickView;
    public AvatarCircleImageView avatarView;
    public TextView commentCountView, downloadView;
    public TextView likeView, commentView;
    public ItemListPopup popupMenu;
    public String currentUserId;
    public boolean canDelete;

    public GroupData group;
    public SessionData session;
    /**
     * Raw list whose elements are cast to ElementPhotoCartBean throughout; index i matches
     * imageUrls index i, and both are appended or rebuilt together to keep that pairing.
     */
    public ArrayList photoList;
    public ElementPhotoCartBean currentBean;

    public String elementId, sortType;
    /**
     * Next page number to request; it goes up by one only after a response that returns at least
     * one photo.
     */
    public int page;

    /**
     * loadingMore blocks overlapping page requests and is cleared in the request's end callback;
     * hasMore turns false for good once a response comes back empty.
     */
    public boolean loadingMore;
    public boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the delete flag saved in onSaveInstanceState, although onPageSelected derives
        // it again for whichever photo is shown.
        if (savedInstanceState != null) {
            this.canDelete = savedInstanceState.getBoolean("KEY_IS_MORE");
        }
        Window window = getWindow();
        WindowInsetsUtil.disableNavigationBarContrast(window);
        WindowInsetsUtil.setDarkStatusBar(window);
        // Registered here and unregistered first thing in onDestroy, so the @Subscribe handlers
        // below run only while the activity is alive.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_photo_browse_details);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
        WindowInsetsUtil.setInsetsPaddingListener(toolbarView, false, true, false, false, true, false);
        WindowInsetsUtil.setInsetsPaddingListener(bottomView, false, false, false, true, true, false);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // page defaults to 2 when the intent has no "current_page" extra.
        this.elementId = intent.getStringExtra("element_id");
        this.page = intent.getIntExtra("current_page", 2);
        this.sortType = intent.getStringExtra("sort_type");
        // The same id is read again in onDestroy to put the data back into CacheHolder on a
        // configuration change.
        int dataId = intent.getIntExtra("large_data_id", 0);
        group = CacheHolder.getInstance().takeGroupData(dataId);
        session = CacheHolder.getInstance().takeSessionData(dataId);
        // Unchecked cast: the cached object is used as a list of ElementPhotoCartBean by every
        // method below.
        photoList = (ArrayList) CacheHolder.getInstance().takeObject(dataId);
        currentUserId = TeacherUtil.getTeacherId();
        // Builds a fresh URL list from photoList so the two lists start aligned index for index.
        imageUrls = new ArrayList<>();
        collectImageUrls(imageUrls, photoList);
    }

    /**
     * Appends one rotated image URL per bean, in list order, to the given list without clearing it
     * first; nothing happens if either list is null. Callers clear imageUrls themselves when they
     * want a full rebuild.
     */
    public void collectImageUrls(ArrayList<String> imageUrls, List<ElementPhotoCartBean> photoList) {
        if (photoList != null && imageUrls != null) {
            for (ElementPhotoCartBean bean : photoList) {
                imageUrls.add(bean.getRotateImageUrl());
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // With nothing to show, the activity closes at once and skips page binding.
        if (photoList == null || photoList.isEmpty()) {
            finish();
            return;
        }
        // Binds the toolbar title, bottom bar and currentBean for the start position before the
        // user swipes.
        this.onPageSelected(currentPage);
        if (this.adapter != null) {
            adapter.setLongPressEnabled(false);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // 头部控件
        this.toolbarView = findViewById(R.id.ll_toolbar);
        this.titleView = findViewById(R.id.tv_title);
        this.moreView = findViewById(R.id.iv_more);
        // Runs only the fourth branch of the group permission dispatch, which hides the "more"
        // button; the first three branches do nothing.
        CooperationPermission.dispatchByGroupData(group, ()->{}, ()->{}, ()->{}, this::hideMoreButton);
        this.titleView.setText(getString(com.melsanor.i18n.R.string.Photos));
        // 底部布局
        this.contentView = findViewById(R.id.tv_content);
        this.bottomView = findViewById(R.id.ll_bottom);
        // The caption keeps a fixed two-line collapse length and cannot be expanded, because
        // setCollapsible is false.
        this.contentView.setCollapseLine(2);
        this.contentView.setCollapsible(false);
        this.nickView = findViewById(R.id.tv_nick);
        this.avatarView = findViewById(R.id.iv_avatar);
        this.avatarView.setBorderWidth(0);
        this.commentCountView = findViewById(R.id.tv_comment_number);
        this.downloadView = findViewById(R.id.tv_download);
        this.downloadView.setText(getString(com.melsanor.i18n.R.string.download));
        this.likeView = findViewById(R.id.tv_like);
        this.commentView = findViewById(R.id.tv_comment);
        this.commentView.setText(getString(com.melsanor.i18n.R.string.comment_2));
    }

    // 隐藏更多按钮
    public final void hideMoreButton() {
        // GONE also removes the button from layout, so its click listener can no longer fire.
        this.moreView.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.iv_back).setOnClickListener(this);
        this.moreView.setOnClickListener(this);
        this.downloadView.setOnClickListener(this);
    }

    @Override
    public void onViewPagerSingleTap(View view) {
        super.onViewPagerSingleTap(view);
        // Each single tap flips the state, so two taps bring the bars back.
        this.setToolbarHidden(!toolbarHidden);
    }

    /**
     * Hides or shows the toolbar, the bottom bar and the system bars together; onPageSelected
     * always calls it with false, so a swipe brings the bars back.
     */
    private void setToolbarHidden(boolean isHidden) {
        this.toolbarHidden = isHidden;
        if (toolbarView != null) {
            toolbarView.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        }
        if (bottomView != null) {
            bottomView.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        }
        Window window = getWindow();
        if (isHidden) {
            WindowInsetsUtil.hideSystemBars(window);
        } else {
            WindowInsetsUtil.showSystemBars(window);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only three view ids are handled; clicks on other views go only to super.onClick.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_more) {
            // Without a current photo there is nothing to act on, so no menu is built or shown.
            if (currentBean == null) {
                return;
            }
            // The popup is built lazily on first use and reused afterwards; item categories are
            // reset on every open because currentBean may have changed since the last one.
            if (popupMenu == null) {
                initPopupMenu();
            }
            PopupItem itemEdit = popupMenu.findItem(R.id.edit);
            PopupItem itemTop = popupMenu.findItem(com.melsanor.foundation.framework.R.id.top);
            PopupItem itemTopCancel = popupMenu.findItem(com.melsanor.foundation.framework.R.id.top_cancel);
            PopupItem itemBlock = popupMenu.findItem(com.melsanor.foundation.framework.R.id.block);
            PopupItem itemDel = popupMenu.findItem(com.melsanor.foundation.framework.R.id.del);
            // 默认显示编辑和遮蔽
            itemEdit.setCategory(mainCategory);
            itemBlock.setCategory(mainCategory);
            // 删除项，根据权限判断
            if (canDelete) {
                itemDel.setCategory(mainCategory);
            } else {
                itemDel.setCategory(hideCategory);
            }
            // 置顶和取消置顶
            if (currentBean.photoInfoBean != null && "1".equals(currentBean.photoInfoBean.isTop)) {
                // Exactly one of "top" and "cancel top" is shown: a photo with isTop "1" gets only
                // the cancel item, and any other value or a missing info bean gets only "top".
                itemTop.setCategory(hideCategory);
                itemTopCancel.setCategory(mainCategory);
            } else {
                itemTop.setCategory(mainCategory);
                itemTopCancel.setCategory(hideCategory);
            }
            // Group permission can override the choices above: the third branch hides Edit, the
            // fourth hides all five items, and the first two change nothing.
            CooperationPermission.dispatchByGroupData(group,
                    ()->{},
                    ()->{},
                    ()->hideItem(itemEdit),
                    ()->hideItems(itemEdit, itemTop, itemTopCancel, itemBlock, itemDel));

            // Switches the popup to mainCategory before showing it, so the categories set above
            // decide which items appear.
            popupMenu.setCategory(this.mainCategory);
            popupMenu.showAtAnchor(moreView);
        } else if (id == R.id.tv_download) {
            this.requestSavePhoto();
        }
    }

    /**
     * Moves a single popup item out of the shown category.
     */
    public final void hideItem(PopupItem item){
        item.setCategory(hideCategory);
    }

    /**
     * Moves all five menu items to the hidden category; used by the most restrictive permission
     * branch, which leaves the menu empty.
     */
    public final void hideItems(PopupItem itemEdit, PopupItem itemTop, PopupItem itemTopCancel, PopupItem itemBlock, PopupItem itemDel) {
        itemEdit.setCategory(hideCategory);
        itemTop.setCategory(hideCategory);
        itemTopCancel.setCategory(hideCategory);
        itemBlock.setCategory(hideCategory);
        itemDel.setCategory(hideCategory);
    }

    /**
     * Adds the five items in the order Edit, Top, Cancel top, Delete, Block, each with a view id
     * that onClick uses to find it again.
     */
    private void initPopupMenu() {
        // Built with the activity that the base class provides as the field activity.
        this.popupMenu = new ItemListPopup(activity, true);
        popupMenu.addIconResItem(R.drawable.ic_photo_edit, getString(com.melsanor.i18n.R.string.Edit))
                .setCategory(mainCategory).setId(R.id.edit);
        popupMenu.addIconResItem(R.drawable.ic_photo_top, getString(com.melsanor.i18n.R.string.top))
                .setCategory(mainCategory).setId(com.melsanor.foundation.framework.R.id.top);
        popupMenu.addIconResItem(R.drawable.ic_photo_top, getString(com.melsanor.i18n.R.string.top_cancel))
                .setCategory(mainCategory).setId(com.melsanor.foundation.framework.R.id.top_cancel);
        popupMenu.addIconResItem(R.drawable.ic_photo_del, getString(com.melsanor.i18n.R.string.del))
                .setCategory(mainCategory).setId(com.melsanor.foundation.framework.R.id.del);
        popupMenu.addIconResItem(R.drawable.ic_block, getString(com.melsanor.i18n.R.string.Block))
                .setCategory(mainCategory).setId(com.melsanor.foundation.framework.R.id.block);
        this.popupMenu.setListener(this);
    }

    @Override
    public void onItemSelected(PopupItem item, String category) {
        // Every action needs the photo's info bean, so a photo without one ignores all menu picks.
        if (currentBean == null || currentBean.photoInfoBean == null) {
            return;
        }
        // The choice is made by comparing the received category string with the localized labels;
        // Edit opens the editor with a one-item list holding the current photo.
        if (getString(com.melsanor.i18n.R.string.Edit).equals(category)) {
            List<ElementPhotoCartBean> beanList = new ArrayList<>();
            beanList.add(currentBean);
            NavigationUtil.openPhotoEdit(activity, elementId, beanList);
        } else if (getString(com.melsanor.i18n.R.string.top_cancel).equals(category) ||
                getString(com.melsanor.i18n.R.string.del).equals(category) ||
                getString(com.melsanor.i18n.R.string.top).equals(category) ||
                getString(com.melsanor.i18n.R.string.Block).equals(category)) {
            // Adapter handed to PhotoDataSourceImpl: it supplies the photo, the element id and the
            // activity, forwards progress display, and turns a finished action into events.
            PhotoDataSourceImpl.PhotoActionView photoActionView = new PhotoDataSourceImpl.PhotoActionView() {
                @Override
                public ElementPhotoCartBean getPhotoCart() {
                    return currentBean;
                }

                @Override
                public void onActionDone(String action, ElementPhotoCartBean photoCartBean) {
                    // Block ("shield") and delete both remove the photo from the list; top and
                    // un_top change isTop locally and then post it as an updated photo.
                    switch (action) {
                        case "shield":
                        case "del":
                            postRemoveEvent(photoCartBean.photoInfoBean);
                            break;
                        case "top":
                            photoCartBean.photoInfoBean.isTop = "1";
                            postUpdatePhoto(photoCartBean.photoInfoBean);
                            break;
                        case "un_top":
                            photoCartBean.photoInfoBean.isTop = "0";
                            postUpdatePhoto(photoCartBean.photoInfoBean);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public String getPhotoId() {
                    return elementId;
                }

                @Override
                public Activity getActivity() {
                    return activity;
                }

                @Override
                public void hideProgressBar() {
                    PhotoBrowseWithDetailsActivity.this.hideProgressBar();
                }

                @Override
                public void showProgressBar() {
                    PhotoBrowseWithDetailsActivity.this.showProgressBar();
                }
            };
            // Maps the label to the action key; the else branch is reached only if none of the
            // four labels match, which the enclosing condition rules out.
            String action;
            if (getString(com.melsanor.i18n.R.string.top_cancel).equals(category)) {
                action = "un_top";
            } else if (getString(com.melsanor.i18n.R.string.del).equals(category)) {
                action = "del";
            } else if (getString(com.melsanor.i18n.R.string.top).equals(category)) {
                action = "top";
            } else if (getString(com.melsanor.i18n.R.string.Block).equals(category)) {
                action = "shield";
            } else {
                action = null;
            }
            // PhotoDataSourceImpl performs the action and reports back through onActionDone on
            // photoActionView.
            PhotoDataSourceImpl.onPhotoMenuAction(action, photoActionView);
        }
    }

    /**
     * Wraps one info bean into a list for a kind-1 update event; a null info posts nothing.
     */
    public final void postUpdatePhoto(ElementPhotoInfoBean info) {
        if (info != null) {
            List<ElementPhotoInfoBean> list = new ArrayList<>();
            list.add(info);
            this.postUpdateEvent(list);
        }
    }

    /**
     * Kind 1 means update photos, 2 means remove one photo. Posting the page data reaches this
     * activity's own handler too.
     */
    private void postUpdateEvent(List<ElementPhotoInfoBean> list) {
        ElementPhotoPageData holder = new ElementPhotoPageData();
        holder.kind = 1;
        holder.photos = list;
        EventBus.getDefault().post(holder);
    }

    /**
     * Posts a kind-2 event carrying one info bean; onEventMainThread removes the matching entry
     * from photoList.
     */
    private void postRemoveEvent(ElementPhotoInfoBean info) {
        ElementPhotoPageData holder = new ElementPhotoPageData();
        holder.kind = 2;
        holder.info = info;
        EventBus.getDefault().post(holder);
    }

    // 1: 更新图片, 2: 删除图片
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementPhotoPageData holder) {
        // Kinds other than 1 and 2, such as the kind-3 paging event posted by
        // loadNextPageIfNeeded, are ignored here.
        int kind = holder.kind;
        if (kind == 1) {
            if (holder.photos != null && this.photoList != null) {
                for (ElementPhotoInfoBean info : (List<ElementPhotoInfoBean>) holder.photos) {
                    ElementPhotoCartBean cartBean = new ElementPhotoCartBean();
                    cartBean.photoInfoBean = info;

                    // The lookup uses ElementPhotoCartBean equality with a fresh wrapper that
                    // holds only the incoming info bean. A match gets its URL, title and path
                    // overwritten in place; no match appends a new entry at the end.
                    int index = this.photoList.indexOf(cartBean);
                    if (index == -1) {
                        cartBean = new ElementPhotoCartBean();
                        cartBean.photoInfoBean = info;
                        this.photoList.add(cartBean);
                    } else {
                        cartBean = (ElementPhotoCartBean) this.photoList.get(index);
                        ElementPhotoInfoBean existBean = cartBean.photoInfoBean;
                        existBean.photoUrl = info.photoUrl;
                        existBean.photoTitle = info.photoTitle;
                        existBean.path = info.path;
                    }
                }
                // imageUrls is rebuilt from scratch so the URLs match photoList again. currentPage
                // is clamped into range: for example, with 3 URLs and currentPage 5 it becomes 2,
                // and an empty list gives 0.
                if (imageUrls != null) {
                    imageUrls.clear();
                    collectImageUrls(imageUrls, photoList);
                    if (currentPage >= imageUrls.size()) {
                        currentPage = Math.max(imageUrls.size() - 1, 0);
                    }
                    adapter.setItems(imageUrls);
                    this.onPageSelected(currentPage);
                }
            }
        } else if (kind == 2) {
            // A removal is handled only once the adapter exists and the photo is found in the
            // list.
            if (holder.info != null && this.adapter != null) {
                if (this.photoList != null) {
                    ElementPhotoCartBean cartBean = new ElementPhotoCartBean();
                    cartBean.photoInfoBean = holder.info;
                    // Found through the same wrapper equality as in kind 1; index -1 means the
                    // photo is not in this list, and the event then changes nothing.
                    int index = this.photoList.indexOf(cartBean);
                    if (index != -1) {
                        this.photoList.remove(index);
                        // Removing the last remaining photo closes the viewer instead of showing
                        // an empty pager.
                        if (this.photoList.size() < 1) {
                            finish();
                            return;
                        }
                        if (imageUrls != null) {
                            imageUrls.clear();
                            collectImageUrls(imageUrls, photoList);
                            // 进行同步展示
                            if (currentPage >= imageUrls.size()) {
                                // Example: with 5 photos and the last one (page 4) shown, a
                                // removal leaves 4 URLs, so currentPage is pulled back to 3.
                                currentPage = Math.max(imageUrls.size() - 1, 0);
                            }
                            adapter.setItems(imageUrls);
                            this.onPageSelected(currentPage);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Before onIntentEvent has provided a list, the base class's page callback is all that
        // runs.
        if (this.photoList == null) {
            return;
        }
        // 检查分页
        this.loadNextPageIfNeeded(position);

        // Every page change shows the bars again, even if a tap had hidden them.
        this.setToolbarHidden(false);
        // A position past the end of photoList gives a null currentBean; bindBottomInfo then
        // leaves the bottom bar as it was.
        this.currentBean = this.photoList.size() <= position ? null: (ElementPhotoCartBean) this.photoList.get(position);
        // Delete permission is per photo: it is true only when a teacher id is known and equals
        // the uploader's teacher_id; a missing uploader bean gives false.
        if (this.currentBean != null && this.currentBean.participateStudentBean != null) {
            ParticipateStudentBean bean = this.currentBean.participateStudentBean;
            this.canDelete = !TextUtils.isEmpty(this.currentUserId) && this.currentUserId.equals(bean.teacher_id);
        } else {
            this.canDelete = false;
        }
        // The title shows position against the URL count, for example "3/15" at position 2.
        this.updatePageIndicator(this.imageUrls == null ? 0 : this.imageUrls.size(), position);
        this.bindBottomInfo();
    }

    public final void loadNextPageIfNeeded(int position) {
        // At most one request runs at a time, and none run after an empty page has set hasMore to
        // false.
        if (this.loadingMore || !this.hasMore) {
            return;
        }
        // 滑到倒数第二张时加载下一页
        if (this.imageUrls == null || this.imageUrls.size() - 2 != position) {
            return;
        }
        // Fires only at the second-to-last image: with 15 URLs it triggers at position 13, and
        // with a single URL it never triggers, because size - 2 is -1.
        this.loadingMore = true;
        ApiElementPhotoListGet request = new ApiElementPhotoListGet();
        request.elementId = this.elementId;
        request.sortType = this.sortType;
        request.page = this.page;
        request.size = this.pageSize;
        // The response is read from request.list after success, so the request object itself
        // carries the parsed result.
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void success(String code, String message, ApiObj apiObj) {
                // An empty or null result ends paging for the rest of this activity's life.
                List<ElementPhotoCartBean> list = request.list;
                if (list == null || list.isEmpty()) {
                    hasMore = false;
                    return;
                }

                // page advances before filtering, so a page made entirely of photos already in the
                // list still moves on to the next page number.
                page++;
                List<ElementPhotoCartBean> newList = new ArrayList<>();
                for (ElementPhotoCartBean cartBean : list) {
                    // Entries already in photoList are dropped, so duplicates returned by the
                    // server are not shown twice.
                    if (photoList == null || photoList.contains(cartBean)) {
                        continue;
                    }
                    newList.add(cartBean);
                }
                // Bean and URL are appended in the same order, keeping the two lists aligned
                // before the adapter is told the data changed.
                photoList.addAll(newList);
                collectImageUrls(imageUrls, newList);
                adapter.notifyDataSetChanged();

                // Kind 3 tells other subscribers about the appended photos and the page number
                // that follows them; this activity's own handler ignores kind 3.
                ElementPhotoPageData holder = new ElementPhotoPageData();
                holder.kind = 3;
                holder.selected = newList;
                holder.position = page;
                EventBus.getDefault().post(holder);
            }

            // A failed request leaves hasMore true, so reaching the second-to-last image again
            // starts a new attempt once end has cleared loadingMore.
            @Override
            public void failure(String code, String message, String action) {
            }

            @Override
            public void end() {
                // end resets the flag after both success and failure, which allows the next
                // request.
                loadingMore = false;
            }
        });
    }

    public final void bindBottomInfo() {
        // Returns early when onPageSelected found no photo at the position, leaving the previous
        // photo's bottom bar in place.
        if (currentBean == null) {
            return;
        }
        // Listeners are rebuilt on each bind so they act on the photo currently shown; modes 1 and
        // 2 are passed to the shared click listener for the count and the comment button.
        commentCountView.setOnClickListener(new PhotoDataBindHelper.PhotoCartClickListener(activity, 1, group, session, currentBean));
        commentView.setOnClickListener(new PhotoDataBindHelper.PhotoCartClickListener(activity, 2, group, session, currentBean));

        // A photo without uploader data shows an empty name and avatar rather than keeping the
        // previous photo's.
        ParticipateStudentBean bean = currentBean.participateStudentBean;
        if (bean != null) {
            nickView.setText(bean.getName(activity));
            avatarView.setAvatar(bean.getAvatar(activity));
        } else {
            nickView.setText("");
            avatarView.setAvatar("");
        }

        // The caption view is hidden entirely when there is no title, not just left empty.
        if (currentBean.photoInfoBean == null || TextUtils.isEmpty(currentBean.photoInfoBean.photoTitle)) {
            contentView.setText("");
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(currentBean.photoInfoBean.photoTitle);
        }

        bindLikeView();

        // Comment data is loaded lazily for the shown photo; on success the whole bottom bar is
        // bound again so the count can be shown.
        if (currentBean.photoCommentItemBean == null) {
            PhotoDataSourceImpl.loadCommentList(elementId, currentBean.photoInfoBean.id, currentBean, new SuccessCallback2() {
                @Override
                public void onError(String code, String message) {
                }

                public void onLoaded(ElementPhotoCartBean data) {
                    bindBottomInfo();
                }

                @Override
                public void end() {
                }

                @Override
                public void success(Object object) {
                    onLoaded((ElementPhotoCartBean) object);
                }
            });
        } else {
            // The plural form is picked from commentTotal, and the same number is passed as the
            // text argument.
            commentCountView.setText(getResources().getQuantityString(
                    com.melsanor.i18n.R.plurals.photo_speak_count2, currentBean.photoCommentItemBean.commentTotal,
                    String.valueOf(currentBean.photoCommentItemBean.commentTotal)));
        }
    }

    public final void bindLikeView() {
        // Without a like bean the button shows as not liked with a count of 0.
        ElementPhotoLikeBean likeBean = currentBean.likeBean;
        int likeNum = 0;
        boolean liked = false;
        if (likeBean != null) {
            liked = "1".equals(likeBean.like);
            // like "1" means liked; like_num is parsed from text, for example "3" shows 3.
            likeNum = NumberUtil.parseInt(likeBean.like_num);
        }
        Drawable drawable = getResources().getDrawable(liked ?
                R.drawable.ic_upvote_photo_detail_yes: R.drawable.ic_upvote_photo_detail_no);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        likeView.setCompoundDrawablesRelative(drawable, null, null, null);
        // A count of 0 or less shows the reward_up label instead of a number.
        likeView.setText(likeNum > 0 ? String.valueOf(likeNum): getString(com.melsanor.i18n.R.string.reward_up));
        ElementPhotoCartBean cartBean = this.currentBean;
        // The listener captures the current bean at bind time, so a tap after a swipe still acts
        // on the photo it was bound for.
        likeView.setOnClickListener(new PhotoDataSourceImpl.PhotoLikeClickListener(elementId, cartBean.photoInfoBean.id, cartBean, new PhotoDataSourceImpl.PhotoLikeClickListener.PhotoLikeView() {
            @Override
            public void onPhotoUpdated(ElementPhotoCartBean photoCartBean) {
                // The updated bean replaces currentBean and is posted as a selection event; this
                // activity's own handler for that event then rebinds the like view.
                currentBean = photoCartBean;
                PhotoDataBindHelper.updateLocalLike(currentBean);
                // Other screens subscribed to ElementPhotoCartSelection receive the same like
                // change.
                ElementPhotoCartSelection selection = new ElementPhotoCartSelection();
                selection.cart = photoCartBean;
                EventBus.getDefault().post(selection);
            }

            @Override
            public void showProgressBar() {
                PhotoBrowseWithDetailsActivity.this.showProgressBar();
            }

            @Override
            public void hideProgressBar() {
                PhotoBrowseWithDetailsActivity.this.hideProgressBar();
            }
        }));
    }

    public final void updatePageIndicator(int count, int pos) {
        if (titleView != null) {
            // Turns the zero-based position into a one-based label, for example position 0 of 10
            // shows "1/10".
            titleView.setText((pos + 1) + "/" + count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementPhotoCartHolder holder) {
        // Only the comment data is copied, and only when the event's bean equals the photo
        // currently shown.
        if (holder.cart != null && holder.cart.equals(this.currentBean)) {
            this.currentBean.photoCommentItemBean = holder.cart.photoCommentItemBean;
            this.bindBottomInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementPhotoCartSelection holder) {
        // Only the like bean is copied from the event, and only when it refers to the photo
        // currently shown.
        if (holder.cart != null && holder.cart.equals(this.currentBean)) {
            this.currentBean.likeBean = holder.cart.likeBean;
            this.bindLikeView();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // On a configuration change the group, session and list go back into CacheHolder under the
        // original id, so the rebuilt activity can take them again in onIntentEvent.
        if (isChangingConfigurations()) {
            int dataId = getIntent().getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putGroupData(dataId, this.group);
            CacheHolder.getInstance().putSessionData(dataId, this.session);
            CacheHolder.getInstance().putObject(dataId, this.photoList);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putBoolean("KEY_IS_MORE", this.canDelete);
    }
}
