/*
 * Shows one photo-type session: a header with the session's type, title, description, counts and
 * cached cards, a sticky bar for sort order, layout style and a "more" menu, and a grid or
 * single-column list of submitted photos. PhotoPresenter loads the session and pages of photos and
 * calls back through the PhotoView2 methods, which bind the header and fill
 * ElementShowPhotoAdapter. The fields styleType and likeType hold the current choices, and the
 * presenter reads them through getShowType and getSortType. EventBus handlers on the main thread
 * patch the adapter's list in place when photos, likes or comments change on other screens. The
 * header and bar views must be bound before the session data is applied to them.
 */
package com.melsanor.activity.session.normal.show.photo;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.PhotoEditEvent;
import app.event.TitledCountList;
import app.photo.PhotoPresenter;
import app.photo.PhotoView2;
import app.ui.helper.CooperationPermission;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import element.photo.ElementPhotoCartHolder;
import element.photo.ElementPhotoCartSelection;
import element.photo.ElementPhotoPageData;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.photo.adapter.ElementShowPhotoAdapter;
import com.melsanor.activity.session.normal.show.photo.adapter.GridSpacingItemDecoration;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoInfoBean;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoLikeBean;
import com.melsanor.bean.ParticipateStudentBean;
import com.melsanor.business.widget.ElementIconView;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.media.pick.PhotoPicker;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.PhotoResult;
import com.melsanor.model.SessionData;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.ViewStyleUtil;
import com.melsanor.view.DescShowLinearLayout;
import com.melsanor.view.countlayout.StatisticalShowCountLayout;
import com.melsanor.view.rth.RthCache;
import com.melsanor.view.rth.RthView;
import com.melsanor.view.rth.bean.RthAction;
import com.melsanor.view.rth.bean.RthBean;

import popup.ItemPopup;
import popup2.ItemListPopup;

import role.RoleNames;

import app.progress2.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * 图片元素展示页
 */
public class ElementShowPhotoActivity extends ElementShowBaseActivity implements PhotoView2,
        AloneRecycleViewAdapter.OnLoadMoreListener, ElementShowPhotoAdapter.PhotoPageHost {

    // 表示样式（1：大图，2：小图）
    public volatile int styleType = 2;
    // 表示排序方式（1：按点赞，2：按最新提交）
    public volatile int likeType = 1;

    /**
     * Number of columns in the small-picture grid; the spacing decoration and getSizeMode also use
     * it.
     */
    public final int GRID_SPAN_COUNT = 3;

    /**
     * Multi-select picker built in onCreate; onUploadClick opens it and onPhotosPicked receives
     * its result.
     */
    public PhotoPicker photoPicker;

    /**
     * Created in onCreate and detached in onDestroy; its currentPage is read by getBrowseType and
     * set by page events.
     */
    public PhotoPresenter presenter;

    public IRecyclerView recyclerView;
    public ElementShowPhotoAdapter photoAdapter;

    /**
     * Root of the inflated header; updateRthView inserts the card view at index 0 of it.
     */
    public ViewGroup headContainer;

    public ElementIconView typeIcon;
    public TextView typeNameText;
    public TextView titleText;
    public DescShowLinearLayout descLayout;
    public StatisticalShowCountLayout countLayout;
    public TextView watchText;
    public RthView rthView;

    /**
     * Overlay copy of the bar outside the list, shown only after the in-list bar scrolls away; its
     * controls are the *Head fields below.
     */
    public View barLayout;

    /**
     * In-list bar row from getBarLayoutId, bound in initBarView; it is made INVISIBLE rather than
     * GONE so the row keeps its height while the overlay is shown.
     */
    public View barView;
    public TextView likeModeText;
    public TextView styleModeText;
    public ImageView moreImage;

    /**
     * Found in initView from the activity layout; setShowType and setSortType also write to them,
     * so initView must run before either is called with the in-list bar bound.
     */
    public TextView styleModeTextHead;
    public TextView likeModeTextHead;
    public View moreView;

    /**
     * The presenter is created and attached before setContentView, so it exists before the base
     * class calls initView and initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PhotoPresenter(sessionId);
        presenter.attachView(this);
        setContentView(R.layout.activity_element_show_photo);

        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));

        photoPicker = new PhotoPicker.MultiBuilder(getActivityResultRegistry(), this::onPhotosPicked)
            .setEntryType(PhotoPicker.TakePhotoEntryType.PickerInner)
            .createPicker();
        getLifecycle().addObserver(photoPicker);
    }

    /**
     * Detaches the presenter before super.onDestroy so later presenter callbacks no longer reach
     * this activity.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * The presenter reads the sort order as a string, "1" for likes or "2" for newest.
     */
    @Override
    public String getSortType() {
        return String.valueOf(likeType);
    }

    @Override
    public String getShowType() {
        return String.valueOf(styleType);
    }

    /**
     * Stops the pull-to-refresh spinner as well as the progress bar, so one call ends either kind
     * of loading.
     */
    @Override
    public void hideLoading5() {
        super.hideProgressBar();
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Starts creating a tiny explain from the given photos, titled with the session title when one
     * is known. Nothing happens when the group has no groupInfo.
     */
    @Override
    public void onTinyExplain(List photoList) {
        String title = sessionData != null && sessionData.sessionInfo != null
                ? sessionData.sessionInfo.sessionTitle : null;
        String titleDisplay = title == null
            ? getString(com.melsanor.i18n.R.string.tiny_explain)
            : getString(com.melsanor.i18n.R.string.tiny_explain_with_title_simple, title);
        GroupInfo info = groupData.groupInfo;
        if (info == null) {
            return;
        }
        ActivityNavigator.goTinyExplainCreate(activity, info.groupId, titleDisplay, "", photoList, null, null, null, null);
    }

    /**
     * Returns the presenter's current page index, which page events of kind 3 can overwrite.
     */
    @Override
    public int getBrowseType() {
        return presenter.currentPage;
    }

    @Override
    public void reloadData(boolean notify) {
        presenter.loadSessionInfo(notify);
    }

    /**
     * Called by the adapter at the end of the list; passes false, unlike the sort change, which
     * reloads with true.
     */
    @Override
    public void onLoadMore() {
        presenter.loadPhotos(false);
    }

    /**
     * On the first load the adapter is attached and the list shown. On later loads the adapter is
     * already attached, so only the header is rebound through onSessionUpdated.
     */
    @Override
    public void showSession(GroupData groupData, SessionData element, HashMap favoriteMap) {
        setGroupData(groupData);
        bindSession(element);
        setFavoriteMap(favoriteMap);

        supportInvalidateOptionsMenu();

        if (null != recyclerView && null != photoAdapter) {
            if (null == recyclerView.getAdapter()) {
                recyclerView.setAdapter(photoAdapter);
                if (!recyclerView.isShown()) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                onSessionUpdated();
            }
        }
    }

    /**
     * Height of the overlay bar, or 0 before it is bound; the measured height is also 0 until the
     * bar has been laid out.
     */
    @Override
    public int getScrollOffset() {
        return null != barLayout ? barLayout.getMeasuredHeight() : 0;
    }

    public boolean shouldShowBar() {
        return true;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.adapter_session_show_photo_head;
    }

    @Override
    public int getBarLayoutId() {
        return R.layout.adapter_show_photo_item_bar;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public String getTeacherId() {
        return TeacherUtil.getTeacherId();
    }

    @Override
    public int getViewMode() {
        return styleType;
    }

    /**
     * Rebinds the header from sessionData. A private session shows type 0 on the icon instead of
     * sessionType, and the type name also sets the toolbar title. The card view is updated even
     * when the header is not yet bound.
     */
    @Override
    public void onSessionUpdated() {
        if (headContainer != null && sessionData.sessionInfo != null) {
            typeIcon.setType(sessionData.sessionInfo.isPrivate() ? 0 : sessionType);
            String typeName = sessionData.getDisplayTypeName(activity);
            if (!TextUtils.isEmpty(typeName)) {
                typeNameText.setText(typeName);
                toolbarBuilder.setTitle(MiscUtil.getWatchText(activity, typeName));
                supportInvalidateOptionsMenu();
            }

            if (!TextUtils.isEmpty(sessionData.sessionInfo.sessionTitle)) {
                titleText.setText(sessionData.sessionInfo.sessionTitle);
            }
            if (descLayout != null) {
                if (sessionData.sessionInfo.hasDescription()) {
                    descLayout.setVisibility(View.VISIBLE);
                    descLayout.setData(sessionData.sessionInfo, "");
                } else {
                    descLayout.setVisibility(View.GONE);
                }
            }
            if (countLayout != null) {
                countLayout.bindData(sessionType, favoriteMap);
            }
        }
        updateRthView();
    }

    /**
     * Builds the card view only once, from cards cached under "040". It keeps card "0400001" only
     * for demo groups, where the operation flag becomes the inverse of sessionInUse, and keeps
     * card "0400003" in every case. Later calls only run addFirstCard on the existing view.
     */
    public void updateRthView(){
        if (rthView == null) {
            if (groupData == null) {
                return;
            }
            List<RthBean> list = RthCache.getCards("040");
            // With no cards or no header to hold the view, nothing is built, so the next call
            // tries again.
            if (list == null || list.isEmpty() || headContainer == null) {
                return;
            }

            List<RthBean> addData = new ArrayList<>();
            boolean isOperation =true;
            for (RthBean bean : list) {
                if (groupData.isDemo() && "0400001".equals(bean.target_id)) {
                    isOperation = !sessionInUse;
                    addData.add(bean);
                }else if ("0400003".equals(bean.target_id)) {
                    addData.add(bean);
                }
            }
            rthView = RthView.create(activity, filterRthBeans(addData), false, false, action->{handleActionClick((RthAction) action);});
            rthView.setOperation(isOperation);
            headContainer.addView(rthView, 0);
        }
        rthView.addFirstCard();
    }

    /**
     * Only act_type "11" does anything: it opens the session edit screen. A null action or an
     * empty type is ignored.
     */
    private void handleActionClick(RthAction action) {
        if (action == null || TextUtils.isEmpty(action.act_type)) {
            return;
        }
        if (action.act_type.equals("11")) {
            ActivityNavigator.goSessionEditByType(activity, groupData, sessionData);
        }
    }

    /**
     * Shows type 0 on the icon, the same value onSessionUpdated uses for private sessions.
     */
    @Override
    public void onShareDisabled() {
        if (null != typeIcon) {
            typeIcon.setType(0);
        }
    }

    @Override
    public void onShareEnabled() {
        if (null != typeIcon) {
            typeIcon.setType(sessionType);
        }
    }

    /**
     * Applies a style change without reloading. The grid's span count is switched between 3 and 1
     * and every row is rebound so item sizes follow. Nothing happens if the layout manager is not
     * a GridLayoutManager.
     */
    @Override
    public void refreshSettings() {
        if (null != recyclerView
            && null != recyclerView.getLayoutManager()
            && null != recyclerView.getAdapter()) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setSpanCount(getSpanCount());
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Gap between grid cells, 4 dp in pixels.
     */
    public final int getGridSpacing() {
        return DensityUtils.dpToPx(activity, 4.0f);
    }

    /**
     * Width of one small-grid cell, taken from the screen's shorter side less two gaps, then split
     * over 3 columns. For example, a 1080 px side with a 12 px gap gives (1080 - 24) / 3 = 352.
     */
    @Override
    public int getSizeMode() {
        return (int) ((ScreenUtil.getScreenMinSize() - 2 * getGridSpacing()) * 1.0f / GRID_SPAN_COUNT);
    }

    /**
     * Opens the tiny explain picker with the photos loaded so far, but only while the list is
     * shown.
     */
    private void onAddClick(View v) {
        if (!recyclerView.isShown() && photoAdapter != null) {
            return;
        }
        ActivityNavigator.goTinyExplainSelect(activity, groupData, sessionData, photoAdapter.getItems());
    }

    /**
     * Opening the picker is skipped while the list is hidden, for example before the first session
     * load.
     */
    private void onUploadClick(View v) {
        if (!recyclerView.isShown()) {
            return;
        }
        photoPicker.pickImageDefault();
    }

    /**
     * Style 2 gives 3 columns and style 1 gives 1. Any other value is reset to 1 and the method
     * recurses once, so the result is 1.
     */
    public final int getSpanCount() {
        switch (styleType) {
            case 2: {
                return GRID_SPAN_COUNT;
            }
            case 1: {
                return 1;
            }
            default: {
                styleType = 1;
                return getSpanCount();
            }
        }
    }

    /**
     * Switches between the two bar copies. Once the adapter says the first visible position is
     * past its first item, the in-list bar is hidden and the overlay bar is shown with its
     * translation reset to 0. Otherwise the in-list bar is shown and the overlay is GONE. The cast
     * works because GridLayoutManager extends LinearLayoutManager.
     */
    public final void updateBarVisibility() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int visibleItem = layoutManager.findFirstVisibleItemPosition();
        if (photoAdapter.isPastFirstItem(visibleItem)) {
            setBarViewVisible(false);
            if (!barLayout.isShown()) {
                barLayout.setVisibility(View.VISIBLE);
                barLayout.setTranslationY(0);
            }
        } else {
            setBarViewVisible(true);
            barLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the in-list bar and gives each pair of controls, in the list and in the overlay, one
     * shared listener, so both copies act alike.
     */
    @Override
    public void initBarView(View contentView) {
        if (null == contentView) {
            return;
        }
        barView = contentView;
        likeModeText = contentView.findViewById(R.id.tv_bar_like_mode);
        styleModeText = contentView.findViewById(R.id.tv_bar_style_mode);
        moreImage = contentView.findViewById(R.id.iv_bar_more);

        // Writes the current labels and icons onto both bar copies before any listener can fire.
        setSortType(likeType);
        setShowType(styleType);

        View.OnClickListener likeModeListener = v -> {
            List<ItemPopup.ItemEntry> items = new ArrayList<>();
            items.add(new ItemPopup.ItemEntry(getLikeModeLabel(1), 1));
            items.add(new ItemPopup.ItemEntry(getLikeModeLabel(2), 2));
            // Checkable and left-aligned, with the current order preselected. Picking the current
            // order does nothing; a new order is stored and the photos reload.
            showSortPopup(items, likeType, v, true, 2, new ItemListPopup.OnItemSelectListener() {
                @Override
                public void onItemSelected(PopupItem item, String s) {
                    if (item.getId() == likeType) {
                        return;
                    }
                    setSortType(item.getId());
                    presenter.loadPhotos(true);
                }
            });
        };
        likeModeTextHead.setOnClickListener(likeModeListener);
        likeModeText.setOnClickListener(likeModeListener);

        View.OnClickListener styleModeListener = v -> {
            List<ItemPopup.ItemEntry> items = new ArrayList<>();
            items.add(new ItemPopup.ItemEntry(getStyleLabel(2), 2));
            items.add(new ItemPopup.ItemEntry(getStyleLabel(1), 1));
            // A style change does not reload; refreshSettings only changes the span count and
            // rebinds.
            showSortPopup(items, styleType, v, true, 2, new ItemListPopup.OnItemSelectListener() {
                @Override
                public void onItemSelected(PopupItem item, String s) {
                    if (item.getId() == styleType) {
                        return;
                    }
                    setShowType(item.getId());
                    refreshSettings();
                }
            });
        };
        styleModeTextHead.setOnClickListener(styleModeListener);
        styleModeText.setOnClickListener(styleModeListener);

        View.OnClickListener moreListener = (View view)-> {
            List<ItemPopup.ItemEntry> items = new ArrayList<>();
            items.add(new ItemPopup.ItemEntry(getString(com.melsanor.i18n.R.string.photo_save_view_model), 1));
            // A single unchecked entry aligned right (alignType 1). Choosing it calls finishCourse
            // on the presenter.
            showSortPopup(items, 0, view, false, 1, new ItemListPopup.OnItemSelectListener() {
                @Override
                public void onItemSelected(PopupItem item, String s) {
                    presenter.finishCourse();
                }
            });
        };
        moreView.setOnClickListener(moreListener);
        moreImage.setOnClickListener(moreListener);
        updateBarIcons();
    }

    // alignType 为 1 时靠右弹出，否则靠左弹出
    public void showSortPopup(List<ItemPopup.ItemEntry> items, int selectId, View anchor, boolean check, int alignType, ItemListPopup.OnItemSelectListener listener) {
        // The preselected id is applied only when the popup is checkable, so the 0 passed by the
        // "more" menu is never used.
        ItemPopup popup = new ItemPopup(activity);
        popup.setCheckable(check);
        popup.setItems(items);
        if (check) {
            popup.selectItem(selectId);
        }
        popup.addItem(listener);
        if (1 == alignType) {
            popup.showAlignedRight(anchor);
        } else {
            popup.showAlignedLeft(anchor);
        }
    }

    @Override
    public void setShowType(int styleType) {
        this.styleType = styleType;
        if (null != styleModeText) {
            // Style 1 gets the big-picture icon and every other value the small one. Bounds are
            // set because setCompoundDrawablesRelative draws with the drawable's bounds as they
            // are.
            Drawable drawable = getResources().getDrawable(styleType == 1
                ? R.drawable.icon_style_big : R.drawable.icon_style_small);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            styleModeText.setText(getStyleLabel(styleType));
            styleModeText.setCompoundDrawablesRelative(null, null, drawable, null);

            styleModeTextHead.setText(getStyleLabel(styleType));
            styleModeTextHead.setCompoundDrawablesRelative(null, null, drawable, null);
        }
    }

    /**
     * Values other than 1 and 2 fall back to the label for 1.
     */
    public final String getStyleLabel(int type) {
        switch (type) {
            case 1: {
                return getString(com.melsanor.i18n.R.string.photo_select_style_big);
            }
            case 2: {
                return getString(com.melsanor.i18n.R.string.photo_select_style_small);
            }
            default: {
                return getStyleLabel(1);
            }
        }
    }

    @Override
    public void setSortType(int sortType) {
        this.likeType = sortType;
        if (null != likeModeText) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_drop_down_menu_new);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeModeText.setCompoundDrawablesRelative(null, null, drawable, null);
            likeModeText.setText(getLikeModeLabel(sortType));

            likeModeTextHead.setText(getLikeModeLabel(sortType));
            likeModeTextHead.setCompoundDrawablesRelative(null, null, drawable, null);
        }
    }

    /**
     * Values other than 1 and 2 fall back to the "like" label for 1.
     */
    public final String getLikeModeLabel(int type) {
        switch (type) {
            case 2: {
                return getString(com.melsanor.i18n.R.string.photo_select_type_submit_new);
            }
            case 1: {
                return getString(com.melsanor.i18n.R.string.photo_select_type_like);
            }
            default: {
                return getLikeModeLabel(1);
            }
        }
    }

    /**
     * Shows the progress bar, then starts the session load with notify set to true.
     */
    @Override
    public void initData() {
        super.initData();
        showLoading5();
        reloadData(true);
    }

    /**
     * Wires the list: scroll events drive the sticky bar, header and bar rows span the full width,
     * and spacing follows the current style.
     */
    @Override
    public void initView() {
        super.initView();

         recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        barLayout = findViewById(R.id.bar_layout);
        styleModeTextHead = findViewById(R.id.tv_bar_style_mode);
        likeModeTextHead = findViewById(R.id.tv_bar_like_mode);
        moreView = findViewById(R.id.iv_bar_more);
        // The overlay bar starts hidden; updateBarVisibility shows it once the list scrolls.
        barLayout.setVisibility(View.GONE);

        // The adapter is created here but attached only on the first showSession call.
        photoAdapter = new ElementShowPhotoAdapter(this, recyclerView, this, this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateBarVisibility();
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(activity, getSpanCount());
        // The header and the bar row take all spans, whatever the count is; for example, with 3
        // spans they take 3 and each photo takes 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getAdapterOf(ElementShowPhotoActivity.this)
                    .isHeaderOrBarPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getGridSpacing(), 0, new GridSpacingItemDecoration.SpanGridInfo() {
            @Override
            public int getSpanCount() {
                // Reads styleType on every call, so the spacing changes with the layout style
                // without a new decoration.
                return getStyleTypeOf(ElementShowPhotoActivity.this) == 2
                    ? GRID_SPAN_COUNT : 1;
            }

            @Override
            public int getItemCount() {
                return getAdapterOf(ElementShowPhotoActivity.this).getItems().size();
            }

            @Override
            public int getHeaderCount() {
                // 列表头部的数量
                return 2;
            }
        }));
        recyclerView.setLayoutManager(layoutManager);

        RecyclerViewUtil.setScrollEnabled(recyclerView, false);

        leftButton.setText(getString(com.melsanor.i18n.R.string.tiny_explain));
        rightButton.setText(getString(com.melsanor.i18n.R.string.Upload_Photo));
        leftButton.setOnClickListener(this::onAddClick);
        rightButton.setOnClickListener(this::onUploadClick);

        // 权限检查
        CooperationPermission.dispatchByGroupData(groupData,
            () -> {},
            () -> {},
            this::onOperatorNoPermission,
            this::onViewerNoPermission);
    }

    private void onOperatorNoPermission() {
        photoAdapter.setLikeEnabled(false);
        ViewStyleUtil.setButtonStyleIfPresent(
                leftButton,
                true,
                getString(com.melsanor.i18n.R.string.group_user_permission_toast, RoleNames.getRoleName("operator")));
    }


    public final void onViewerNoPermission() {
        photoAdapter.setLikeEnabled(false);
        ViewStyleUtil.setButtonStyleIfPresent(leftButton, true, getString(
                com.melsanor.i18n.R.string.group_user_permission_toast, RoleNames.getRoleName("viewer")));
    }

    /**
     * An empty pick is ignored. Each Uri becomes a cart bean holding only the path from
     * Uri.getPath, and the list goes to the upload screen for this session.
     */
    private void onPhotosPicked(List<Uri> list) {
        if (list.isEmpty()) {
            return;
        }
        List<ElementPhotoCartBean> photoList = new ArrayList<>();
        for (Uri config : list) {
            ElementPhotoCartBean photoItem = new ElementPhotoCartBean();
            ElementPhotoInfoBean photoInfo = new ElementPhotoInfoBean();
            photoInfo.path = config.getPath();
            photoItem.photoInfoBean = photoInfo;
            photoList.add(photoItem);
        }
        ActivityNavigator.goUploadPhotos(activity, getSessionId(), photoList);
    }

    /**
     * Binds the header views and fills them at once, so a header created after the session loaded
     * still shows its data.
     */
    @Override
    public void initHeadView(View headView) {
        onInitHeadView(headView);
        onSessionUpdated();
    }

    /**
     * A null header is ignored, which leaves headContainer null; onSessionUpdated and
     * updateRthView then skip the header.
     */
    @Override
    public void onInitHeadView(View headView) {
        if (null == headView) {
            return;
        }
        headContainer = (ViewGroup) headView;
        typeIcon = headView.findViewById(R.id.iv_type);
        typeNameText = headView.findViewById(R.id.tv_type_name);
        titleText = headView.findViewById(R.id.tv_title);
        descLayout = headView.findViewById(R.id.descShowLinearLayout);

        countLayout = headView.findViewById(R.id.ll_number);
        watchText = headView.findViewById(R.id.tv_watch);
        watchText.setText(getString(com.melsanor.i18n.R.string.Review_area));
        watchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openReviewPage(getBaseActivityOf(ElementShowPhotoActivity.this), groupData, sessionData);
            }
        });
    }

    @Override
    public void showLoading5() {
        super.showProgressBar();
    }

    /**
     * With clear set the adapter's items are replaced; otherwise the page is appended after them.
     */
    @Override
    public void showPhotos(List photoList, boolean clear) {
        if (clear) {
            photoAdapter.setItems(photoList);
        } else {
            photoAdapter.appendItems(photoList);
        }
    }

    /**
     * Clears the comment attached to the matching photo and redraws. indexOf relies on
     * ElementPhotoCartBean.equals to find the bean from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementPhotoCartHolder holder) {
        if (holder.cart == null) {
            return;
        }
        List<ElementPhotoCartBean> adapterItems = photoAdapter.getItems();
        int index = adapterItems.indexOf(holder.cart);
        if (index == -1) {
            return;
        }

        ElementPhotoCartBean cart = adapterItems.get(index);
        cart.photoCommentItemBean = null;
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the like state from the event's bean onto the matching list entry. Events without a
     * like bean, or for a photo not in the list, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementPhotoCartSelection holder) {
        if (holder.cart == null || holder.cart.likeBean == null) {
            return;
        }
        List<ElementPhotoCartBean> adapterItems = photoAdapter.getItems();
        int index = adapterItems.indexOf(holder.cart);
        if (index == -1) {
            return;
        }

        ElementPhotoCartBean cart = adapterItems.get(index);
        cart.likeBean = holder.cart.likeBean;
        photoAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementPhotoPageData pageEvent) {
        // Kind 1 merges photos, 2 removes one, 3 appends a selection and moves the page index;
        // other values are ignored.
        switch (pageEvent.kind) {
            case 1: {
                if (pageEvent.photos == null) {
                    break;
                }
                // A probe bean holding only the photo info is matched with indexOf. A photo that
                // is not yet listed is added only for sessions with auto-check on, credited to the
                // signed-in teacher. A listed photo has its URL, title, path and size copied over,
                // and imgHeight and imageWidth are set to 0.
                List<ElementPhotoCartBean> adapterItems = photoAdapter.getItems();
                for (ElementPhotoInfoBean photo : (List<ElementPhotoInfoBean>) pageEvent.photos) {
                    ElementPhotoCartBean cart = new ElementPhotoCartBean();
                    cart.photoInfoBean = photo;
                    int index = adapterItems.indexOf(cart);
                    if (index == -1) {
                        if (null != sessionData && null != sessionData.sessionInfo && sessionData.sessionInfo.isAutoCheck()) {
                            ElementPhotoCartBean cartBean = new ElementPhotoCartBean();
                            cartBean.participateStudentBean = new ParticipateStudentBean();
                            cartBean.participateStudentBean.user_name = TeacherUtil.getTeacherName();
                            cartBean.participateStudentBean.avatar = TeacherUtil.getPhotoUrl();
                            cartBean.participateStudentBean.teacher_id = TeacherUtil.getTeacherId();
                            cartBean.participateStudentBean.user_level = String.valueOf(TeacherUtil.getUserLevel());
                            cartBean.participateStudentBean.show_user_level = String.valueOf(TeacherUtil.isMedalTypeListEmpty());
                            cartBean.participateStudentBean.user_medal = TeacherUtil.getUserMedal();
                            cartBean.photoInfoBean = photo;
                            adapterItems.add(cartBean);
                        }
                    } else {
                        ElementPhotoInfoBean photoInfoBean = adapterItems.get(index).photoInfoBean;
                        photoInfoBean.photoUrl = photo.photoUrl;
                        photoInfoBean.photoTitle = photo.photoTitle;
                        photoInfoBean.path = photo.path;
                        photoInfoBean.image_width = photo.image_width;
                        photoInfoBean.image_height = photo.image_height;
                        photoInfoBean.imgHeight = 0;
                        photoInfoBean.imageWidth = 0;
                    }
                }
                photoAdapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                if (pageEvent.info == null) {
                    break;
                }
                List<ElementPhotoCartBean> adapterItems = photoAdapter.getItems();
                // Removes the matching photo if present; the list is redrawn only when something
                // was removed.
                ElementPhotoCartBean cart = new ElementPhotoCartBean();
                cart.photoInfoBean = pageEvent.info;
                int index = adapterItems.indexOf(cart);
                if (index != -1) {
                    adapterItems.remove(index);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 3: {
                if (pageEvent.selected == null) {
                    break;
                }
                // Appends the selection without checking for entries already in the list, and
                // stores the event's position as the presenter's page, which getBrowseType then
                // returns.
                photoAdapter.getItems().addAll(pageEvent.selected);
                presenter.currentPage = pageEvent.position;
                photoAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoEditEvent photoEvent) {
        if(photoEvent == null) {
            return;
        }

        // Matches on photo id alone through a probe bean. Only a non-empty title or path
        // overwrites the stored value, so an edit that changes only the title keeps the old path.
        List<ElementPhotoCartBean> adapterItems = photoAdapter.getItems();
        if (TextUtils.isEmpty(photoEvent.photoId) || adapterItems == null) {
            return;
        }

        ElementPhotoCartBean cart = new ElementPhotoCartBean();
        cart.photoInfoBean = new ElementPhotoInfoBean();
        cart.photoInfoBean.id = photoEvent.photoId;

        int index = adapterItems.indexOf(cart);
        if (index != -1) {
            ElementPhotoInfoBean pf = adapterItems.get(index).photoInfoBean;
            String newTitle = photoEvent.title;
            String newImagePath = photoEvent.path;

            if (!TextUtils.isEmpty(newTitle)) {
                pf.photoTitle = newTitle;
            }
            if (!TextUtils.isEmpty(newImagePath)) {
                pf.path = newImagePath;
            }

            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles review results only for this session, identified by the event's title equal to
     * sessionId. Each PhotoResult is turned into a cart bean for the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TitledCountList event) {
        if(event == null) {
            return;
        }
        if (photoAdapter == null) {
            return;
        }
        if (TextUtils.isEmpty(event.title) || !event.title.equals(sessionId)) {
            return;
        }
        if (null == event.items) {
            return;
        }

        List<ElementPhotoCartBean> convertedList = new ArrayList<>();
        for (PhotoResult result : (List<PhotoResult>) event.items) {
            ElementPhotoCartBean info = new ElementPhotoCartBean();
            ElementPhotoInfoBean photoInfo = new ElementPhotoInfoBean();
            info.photoInfoBean = photoInfo;

            photoInfo.id = result.id;
            photoInfo.photoTitle = result.photo_title;
            photoInfo.likeNumber = String.valueOf(result.photoPraise);
            // A missing create time is filled with the current time in epoch seconds. This also
            // changes the result object in the event.
            if (result.createTime == 0) {
                result.createTime = System.currentTimeMillis() / 1000;
            }
            photoInfo.update_time = String.valueOf(result.createTime);
            photoInfo.photoUrl = result.getPhotoUrl();

            info.likeBean = new ElementPhotoLikeBean();
            // The like flag is "1" whenever the parsed count is positive; for example, a
            // likenumber of 3 gives like "1" and like_num "3".
            info.likeBean.like = NumberUtil.parseInt(result.likenumber) > 0 ? "1" : "0";
            info.likeBean.like_num = String.valueOf(result.likenumber);

            info.participateStudentBean = new ParticipateStudentBean();
            info.participateStudentBean.user_name = result.nickname;
            info.participateStudentBean.avatar = result.avatar;
            info.participateStudentBean.user_level = result.user_level;
            info.participateStudentBean.show_user_level = result.show_user_level;
            info.participateStudentBean.user_medal = result.user_medal;
            info.participateStudentBean.teacher_id = String.valueOf(result.teacher_id);
            info.participateStudentBean.student_id = String.valueOf(result.student_id);
            convertedList.add(info);
        }

        List<ElementPhotoCartBean> adapterItems = photoAdapter.getItems();
        // Count 1 removes the matching beans and count 2 appends them. Any other count returns
        // early, without the header reload below.
        switch (event.count) {
            case 1:
                adapterItems.removeAll(convertedList);
                photoAdapter.notifyDataSetChanged();
                break;
            case 2:
                adapterItems.addAll(convertedList);
                photoAdapter.notifyDataSetChanged();
                break;
            default:
                return;
        }
        // the head's counts (the photo total, likes, who took part) follow the review
        reloadData(false);
    }

    /**
     * INVISIBLE keeps the row's space in the list, so hiding the in-list bar does not shift the
     * photos below it.
     */
    public final void setBarViewVisible(boolean isVisible) {
        if (barView != null) {
            barView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * shouldShowBar is always true here, so both "more" icons are shown first. The fourth
     * permission callback then hides them again.
     */
    public final void updateBarIcons() {
        if (null != moreImage) {
            moreImage.setVisibility(shouldShowBar() ? View.VISIBLE : View.GONE);
        }
        if (null != moreView) {
            moreView.setVisibility(shouldShowBar() ? View.VISIBLE : View.GONE);
        }
        // 权限检查
        CooperationPermission.dispatchByGroupData(groupData,
            () -> {},
            () -> {},
            () -> {},
            this::hideBarMoreIcons);
    }

    public final void hideBarMoreIcons() {
        if (null != moreView) {
            moreView.setVisibility(View.GONE);
        }
        if (null != moreImage) {
            moreImage.setVisibility(View.GONE);
        }
    }

    /**
     * Static accessors in package scope; the anonymous classes in initView and onInitHeadView use
     * them to reach the adapter, style and base activity.
     */
    static ElementShowPhotoAdapter getAdapterOf(ElementShowPhotoActivity activity) { return activity.photoAdapter; }

    static PhotoPresenter getPresenterOf(ElementShowPhotoActivity activity) { return activity.presenter; }

    static int getStyleTypeOf(ElementShowPhotoActivity activity) { return activity.styleType; }

    static int getLikeTypeOf(ElementShowPhotoActivity activity) { return activity.likeType; }

    static String getLikeModeLabelOf(ElementShowPhotoActivity activity, int selectId) {
        return activity.getLikeModeLabel(selectId);
    }

    static String getStyleLabelOf(ElementShowPhotoActivity activity, int selectId) {
        return activity.getStyleLabel(selectId);
    }

    static void refreshBarVisibility(ElementShowPhotoActivity activity) {
        activity.updateBarVisibility();
    }

    static BaseActivity getBaseActivityOf(ElementShowPhotoActivity activity) { return activity.activity; }
}
