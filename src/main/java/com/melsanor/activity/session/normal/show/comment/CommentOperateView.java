/*
 * Renders a row of sort tabs and a paged strip of checkable tags, always headed by a default
 * "whole" item, and keeps the selected tag and sort type in fields that callers read back through
 * getters. Tags come in through setData and are shown five at a time by showNextPage, which wraps
 * to the start after the last page. Clicks and tab changes go to both operateListener and
 * operateCallback. Calls arriving through onIndexSelected, onItemSelected and onCleared change
 * only the UI. The ignoreTabSelected flag lets a tab chosen in code skip the normal onTabSelected
 * handling.
 */
package com.melsanor.activity.session.normal.show.comment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.melsanor.R;
import com.melsanor.model.VelmeNixItem;
import com.melsanor.support.ui.SizeAdjustingTextView;
import com.melsanor.support.ui.widget.UMUTabLayout;
import com.melsanor.util.MiscUtil;
import com.melsanor.widget.flowlayout.FlowLayout;
import com.melsanor.widget.flowlayout.TagAdapter;
import com.melsanor.widget.flowlayout.TagFlowLayout;
import velmenix.VelmeNixListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag bar and sort tabs for comments. Changes made here are sent to operateCallback, and changes
 * that arrive through the VelmeNixListener methods are applied without being sent back.
 */
public class CommentOperateView extends LinearLayout implements View.OnClickListener,
        TabLayout.BaseOnTabSelectedListener, VelmeNixListener {

    /**
     * 整理标签列表
     */
    public ArrayList<VelmeNixItem> items;

    /**
     * 默认展示列表（包括默认标签）
     */
    public ArrayList<VelmeNixItem> displayItems;

    /**
     * Resolved from the constructor's context; used for every string lookup and for the tag
     * adapter's inflater.
     */
    public Activity activity;

    /**
     * 标签布局相关
     */
    public View labelContainer;
    /**
     * 排序方式
     */
    public UMUTabLayout tabLayout;

    /**
     * 标签流布局
     */
    public TagFlowLayout tagFlowLayout;

    /**
     * Together with refreshView, its visibility decides whether labelContainer is shown.
     */
    public TextView setView;
    public TextView refreshView;

    /**
     * Shown in the third tab's label; still 0 when that tab is first built, until setShieldCount
     * is called.
     */
    public int shieldCount;

    /**
     * Only created when isTiny is true, so it stays null for the single-line layout.
     */
    public TabLayout.Tab blockedTab;

    /**
     * 当前排序方式
     */
    public int sortType;
    public VelmeNixListener operateCallback;
    public OperateListener operateListener;

    /**
     * Set just before a tab is selected in code, so the next onTabSelected clears it and returns
     * without reporting the change back to the listeners.
     */
    public boolean ignoreTabSelected;

    /**
     * 默认标签
     */
    public VelmeNixItem defaultItem;

    /**
     * 当前选中标签对象
     *
     * @see #onItemSelected(VelmeNixItem)
     */
    public VelmeNixItem selectedItem;

    /**
     * 当前选中标签控件
     *
     * @see #selectTagView(CheckedTextView, boolean)
     */
    public CheckedTextView selectedView;

    /**
     * 按钮列表数据适配器
     *
     * @see VelmeNixTagAdapter
     */
    public VelmeNixTagAdapter tagAdapter;

    /**
     * 下一页开始的元素序号
     */
    public int nextDisplayFirstPosition;

    /**
     * 是否是顶部View
     */
    public boolean topView;

    /**
     * Read from the isTiny attribute, defaulting to true; picks the two-line layout and adds the
     * third tab.
     */
    public boolean isTiny;

    public CommentOperateView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CommentOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CommentOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        activity = MiscUtil.getActivity(context);
        defaultItem = VelmeNixItem.newWhole();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentOperateView, defStyleAttr, 0);
        try {
            // With no attribute given, the two-line layout and the third tab are used.
            isTiny = typedArray.getBoolean(R.styleable.CommentOperateView_isTiny, true);
        } finally {
            typedArray.recycle();
        }
        int layoutId = isTiny ? R.layout.include_session_comment_operate_two_line : R.layout.include_session_comment_operate_single_line;
        LayoutInflater.from(context).inflate(layoutId , this, true);
        labelContainer = findViewById(R.id.rl_speak_label);
        tabLayout = findViewById(R.id.tl_operate_sort_type);
        tagFlowLayout = findViewById(R.id.tfl_tag);
        refreshView = findViewById(R.id.tv_speak_label_refresh);
        setView = findViewById(R.id.tv_speak_label_set);
        setView.setText(activity.getString(com.melsanor.i18n.R.string.label_set));
        refreshView.setText(activity.getString(com.melsanor.i18n.R.string.for_a_change));

        // Stays empty, so no tags show, until setData is called.
        items = new ArrayList<>();
        tagAdapter = new VelmeNixTagAdapter();
        tagFlowLayout.setAdapter(tagAdapter);

        setView.setOnClickListener(this);
        refreshView.setOnClickListener(this);

        // Each tab's Integer tag is its sort type, 1 to 3, at tab positions 0 to 2; onTabSelected
        // reads the tag and onIndexSelected maps the type back to a position.
        final TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setTag(1);
        firstTab.setText(activity.getString(com.melsanor.i18n.R.string.hot));
        tabLayout.addTab(firstTab);
        setTabTextSize(firstTab);
        final TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setTag(2);
        secondTab.setText(activity.getString(com.melsanor.i18n.R.string.latest));
        tabLayout.addTab(secondTab);
        setTabTextSize(secondTab);

        if (isTiny) {
            final TabLayout.Tab thirdTab = tabLayout.newTab();
            thirdTab.setTag(3);
            blockedTab = thirdTab;
            // The Blocked label plus the parentheses format filled with shieldCount;
            // setShieldCount rebuilds this same text.
            thirdTab.setText(activity.getString(com.melsanor.i18n.R.string.Blocked) + activity.getString(com.melsanor.i18n.R.string.parentheses, String.valueOf(shieldCount)));
            tabLayout.addTab(thirdTab);
        }
        // Registered only after the tabs exist, so selecting the first tab as it is added never
        // reaches onTabSelected.
        tabLayout.addOnTabSelectedListener(this);
    }

    public void setCommentOperateInteraction(VelmeNixListener listener) {
        operateCallback = listener;
    }

    @Override
    public void onIndexSelected(int index) {
        sortType = index;
        int tabIndex = tabLayout.getSelectedTabPosition();
        switch (index) {
            case 1:
                if (tabIndex != 0) {
                    ignoreTabSelected = true;
                    tabLayout.select(0);
                }
                break;
            case 2:
                if (tabIndex != 1) {
                    ignoreTabSelected = true;
                    tabLayout.select(1);
                }
                break;
            case 3:
                if (tabIndex != 2) {
                    ignoreTabSelected = true;
                    tabLayout.select(2);
                }
                break;
            default:
                break;
        }
        if (ignoreTabSelected) {
            postDelayed(() -> resetIgnoreTabSelected(), 10L);
        }
    }

    public final void resetIgnoreTabSelected() {
        ignoreTabSelected = false;
    }

    @Override
    public void onItemSelected(VelmeNixItem selected) {
        selectedItem = selected;
        CheckedTextView tagView = tagFlowLayout.findViewWithTag(selectedItem);
        selectTagView(tagView, false);
    }

    @Override
    public void onCleared() {
        showNextPage(false);
    }

    /**
     * Only a SizeAdjustingTextView custom view is resized, to 14sp; other tabs keep their default
     * size.
     */
    public final void setTabTextSize(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view instanceof SizeAdjustingTextView) {
            ((SizeAdjustingTextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }
    }

    public void setNextDisplayVelmeNixFirstPosition(int position) {
        nextDisplayFirstPosition = position;
    }

    /**
     * Hands the list to the adapter as-is, without putting defaultItem in front as showNextPage
     * does.
     */
    public void setDisplayVelmeNixItems(ArrayList<VelmeNixItem> list) {
        displayItems = list;
        tagAdapter.setData(displayItems);
    }

    public int getNextDisplayVelmeNixFirstPosition() {
        return nextDisplayFirstPosition;
    }

    public ArrayList<VelmeNixItem> getDisplayVelmeNixItems() {
        return displayItems;
    }

    public VelmeNixItem getSelectVelmeNixItem() {
        return selectedItem;
    }

    public int getSortType() {
        return sortType;
    }

    /**
     * Does nothing for a null view or one already checked, so clicking the current tag sends no
     * events. Otherwise it moves the check from the old view to this one and stores its item. Only
     * clicks notify: operateListener gets null for the whole item or the item's word, then
     * operateCallback gets the item.
     */
    public final void selectTagView(CheckedTextView view, boolean isClick) {
        final boolean checked = null != view && !view.isChecked();
        if (!checked) {
            return;
        }

        view.setChecked(true);
        if (selectedView != null) {
            selectedView.setChecked(false);
        }
        selectedView = view;

        VelmeNixItem item = (VelmeNixItem) view.getTag();
        selectedItem = item;
        if (isClick && operateListener != null) {
            operateListener.onTagSelected(topView, item.isWhole ? null : item.word);
        }
        if (isClick && operateCallback != null) {
            operateCallback.onItemSelected(selectedItem);
        }
    }

    /**
     * Takes up to five items starting at nextDisplayFirstPosition, which must not exceed
     * items.size() or subList throws. With 12 items, the starts are 0, 5, 10 and then wrap: 10 + 5
     * = 15 ≥ 12 resets to 0. selectedView is cleared because the views are rebuilt; createTagView
     * sets it again if the selected item is on the new page.
     */
    public final void showNextPage(boolean isNotify) {
        final int defCount = 5;
        selectedView = null;
        final int nextPosition = nextDisplayFirstPosition + defCount;
        final int total = items.size();
        final ArrayList<VelmeNixItem> showItems;
        showItems = new ArrayList<>(items.subList(nextDisplayFirstPosition, Math.min(nextPosition, total)));
        if (nextPosition - total >= 0) {
            nextDisplayFirstPosition = 0;
        } else {
            nextDisplayFirstPosition = nextPosition;
        }
        // The default item always leads the page, so a page holds up to six tags.
        showItems.add(0, defaultItem);
        tagAdapter.setData(showItems);
        displayItems = showItems;

        // Only the refresh button passes true; onCleared passes false so the change is not echoed
        // back.
        if (isNotify && operateCallback != null) {
            operateCallback.onCleared();
        }
    }

    /**
     * Resets the selection to the default item and copies the list, treating null as empty. The
     * refresh button shows only when there is more than one page of five. An empty list hides the
     * tags and returns before paging or updating the label container.
     */
    public void setData(List<VelmeNixItem> list) {
        selectedView = null;
        selectedItem = defaultItem;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        final int defCount = 5;
        refreshView.setVisibility(items.size() > defCount ? VISIBLE : GONE);
        if (items.isEmpty()) {
            tagFlowLayout.setVisibility(GONE);
            return;
        } else {
            tagFlowLayout.setVisibility(VISIBLE);
        }
        nextDisplayFirstPosition = 0;
        showNextPage(false);
        updateLabelContainerVisibility();
    }

    public void setShieldCount(int shieldCount) {
        this.shieldCount = shieldCount;
        if (blockedTab != null) {
            blockedTab.setText(activity.getString(com.melsanor.i18n.R.string.Blocked) + activity.getString(com.melsanor.i18n.R.string.parentheses, String.valueOf(shieldCount)));
        }
    }

    public void setSpeakLabelSetVisibility(boolean visible) {
        if (setView != null) {
            setView.setVisibility(visible ? VISIBLE : GONE);
        }
        updateLabelContainerVisibility();
    }

    /**
     * The label row shows if either the set or refresh button is visible, and hides otherwise.
     */
    public final void updateLabelContainerVisibility() {
        if (labelContainer == null) {
            return;
        }
        labelContainer.setVisibility(setView.getVisibility() == VISIBLE
                || refreshView.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_speak_label_set) {
            if (operateListener != null)
                operateListener.onSetLabelClicked();
        } else if (id == R.id.tv_speak_label_refresh) {
            showNextPage(true);
        } else if (id == R.id.tv_tag) {
            selectTagView((CheckedTextView) v, true);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (ignoreTabSelected) {
            ignoreTabSelected = false;
            return;
        }
        Object tag = tab.getTag();
        if (tag instanceof Integer) {
            sortType = (Integer) tag;
            if (operateCallback != null)
                operateCallback.onIndexSelected(sortType);
            if (operateListener != null)
                operateListener.onSortTypeChanged(topView, sortType);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //Ignore this event
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        //Ignore this event
    }

    /**
     * 设置监听器
     *
     * @param listener the interface implements
     */
    public void setOnOperateChangeListener(OperateListener listener) {
        operateListener = listener;
    }

    /**
     * Passed back as isTopView with every tag and sort-type event sent to operateListener.
     */
    public void setTopView(boolean topView) {
        this.topView = topView;
    }

    /**
     * 评论操作事件回调
     */
    public interface OperateListener {

        /**
         * 设置按钮
         */
        void onSetLabelClicked();

        /**
         * @param label 选中的标签，选中全部时为 null
         */
        void onTagSelected(boolean isTopView, String label);

        /**
         * 排序方式改变
         *
         * @param sortType 排序方式 1：最热，2：最新，3：已屏蔽
         */
        void onSortTypeChanged(boolean isTopView, int sortType);
    }

    /**
     * 按钮列表数据适配器
     */
    public class VelmeNixTagAdapter extends TagAdapter<VelmeNixItem> {

        /**
         * Built from the owning view's activity, which initView sets before it creates the
         * adapter.
         */
        private final LayoutInflater inflater;

        public VelmeNixTagAdapter() {
            inflater = LayoutInflater.from(getActivity(CommentOperateView.this));
        }

        @Override
        public View getView(FlowLayout parent, int position, VelmeNixItem item) {
            return createTagView(parent, position, item);
        }

        /**
         * Each tag view holds its item as its tag. The view is checked when the item equals the
         * stored selection, and is then recorded as selectedView. After setData, for example,
         * selectedItem is defaultItem, so the leading tag renders checked.
         */
        public View createTagView(FlowLayout parent, int position, VelmeNixItem item) {
            View view = inflater.inflate(R.layout.partial_tag_separate_words, parent, false);
            CheckedTextView checkedTextView = view.findViewById(R.id.tv_tag);
            checkedTextView.setTag(item);
            checkedTextView.setText(item.getContent());
            final boolean checked = item.equals(getSelectedItemOf(CommentOperateView.this));
            if (checked) {
                setSelectedView(CommentOperateView.this, checkedTextView);
            }
            checkedTextView.setChecked(checked);
            checkedTextView.setOnClickListener(CommentOperateView.this);
            return view;
        }
    }

    /**
     * Static accessors that let the inner adapter read the selected item and activity and record
     * the checked view.
     */
    public static VelmeNixItem getSelectedItemOf(CommentOperateView view) {
        return view.selectedItem;
    }

    public static void setSelectedView(CommentOperateView view, CheckedTextView tagView) {
        view.selectedView = tagView;
    }

    public static Activity getActivity(CommentOperateView view) {
        return view.activity;
    }
}
