/*
 * Builds an editable two-level list of KeywordBean entries inside a vertical LinearLayout and
 * keeps the options list and the view tree in step. Each parent entry becomes a vertical
 * sub-container whose first child is the parent's input item, followed by one input item per child
 * entry and, when allowed, an add button. The outer layout ends with its own add button for
 * parents. setOptions builds the tree; add buttons and IME Next/Done call addItemAt to insert data
 * and views at matching positions; delete buttons remove or blank entries within the min and max
 * counts. Text edits are written straight back into the beans, and the population listener hears
 * of every add, delete and edit.
 */
package com.melsanor.view.listInput;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.library.util.StringUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;

import java.util.ArrayList;
import java.util.List;

import app.keyword.KeywordBean;

/**
 * 分组输入容器，支持动态添加父项以及父项下的子项。
 */
public class InputListLayout extends LinearLayout {

    /**
     * Kept from initialization for building child views and for looking up the input method
     * service in focusItem.
     */
    public Context context;

    /** 单项文本最大长度。 */
    public int textMaxLength;

    /** 父项最大数量。 */
    public int parentMaxCount;

    /** 父项最小数量，数量不超过该值时父项不可删除。 */
    public int parentMinCount;

    /**
     * Maximum number of children per parent; zero or less means addAddItemView puts no add button
     * in any parent container.
     */
    public int childMaxCount;

    /** 子项最小数量，数量不超过该值时子项不可删除。 */
    public int childMinCount;

    /**
     * Hint texts for parent and child input boxes; each is null when its attribute is absent and
     * no setter was called.
     */
    public String parentHint;
    public String childHint;

    /** 父项与子项新增按钮各自的文案。 */
    public String parentAddText;
    public String childAddText;

    /**
     * Tips shown on a disabled add button, and in the toast when a parent or child add is refused
     * at its maximum.
     */
    public String parentCountLimitTips;
    public String childCountLimitTips;

    /** 删除仍有非空子项的父项时的提示。 */
    public String deleteParentWithNoEmptyChildHint;

    /** 校验失败时的提示文案。 */
    public String checkEmptyHint;

    /** 本地约束命中超长提示。 */
    public String textOverflowHint;

    /** 本地正则约束命中时传给输入框。 */
    public String regex;

    /** 本地正则约束命中提示。 */
    public String regexFailureHint;

    /** 父项数据列表。 */
    public List<KeywordBean> options;

    /**
     * Shared divider drawn between the children of this layout and of every parent sub-container.
     */
    public Drawable dividerDrawable;

    /** 单个输入项高度，用于计算滚动距离。 */
    public int itemHeight;

    /**
     * When false, parent input items are read-only and no parent add button is created.
     */
    public boolean parentEditable;

    /**
     * Notified after additions, deletions and text edits; may be null.
     */
    public PopulationChangeListener populationChangeListener;

    /**
     * Each constructor funnels into initAttributes; the code-only one passes null attributes and a
     * zero style.
     */
    public InputListLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public InputListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public InputListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * These static accessors and forwarders are used by the inner click listeners, and each only
     * reads a field or delegates to the matching instance method.
     */
    public static int getChildMaxCount(InputListLayout layout) {
        return layout.childMaxCount;
    }

    public static int getChildMinCount(InputListLayout layout) {
        return layout.childMinCount;
    }

    public static String getDeleteParentWithNoEmptyChildHint(InputListLayout layout) {
        return layout.deleteParentWithNoEmptyChildHint;
    }

    public static PopulationChangeListener getPopulationChangeListener(InputListLayout layout) {
        return layout.populationChangeListener;
    }

    public static List<KeywordBean> getOptions(InputListLayout layout) {
        return layout.options;
    }

    public static int getParentMaxCount(InputListLayout layout) {
        return layout.parentMaxCount;
    }

    public static int getParentMinCount(InputListLayout layout) {
        return layout.parentMinCount;
    }

    public static void addItemFromAddView(InputListLayout layout, int index, ViewGroup group, KeywordBean parentItem) {
        layout.addItemAt(index, group, parentItem);
    }

    public static void updateAddItem(InputListLayout layout, ViewGroup group) {
        layout.updateAddItemView(group);
    }

    public static InputListInputItemView findInputItem(InputListLayout layout, View view) {
        return layout.findInputItemView(view);
    }

    public static void refreshDeletable(InputListLayout layout, ViewGroup group, KeywordBean parentItem) {
        layout.updateDeletable(group, parentItem);
    }

    /**
     * 初始化分割线与列表配置
     */
    public final void initAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr){
        this.context = context;
        setOrientation(VERTICAL);
        // The drawable must be loaded before setDivider, which reads this field; later
        // sub-containers reuse the same drawable.
        dividerDrawable = context.getDrawable(com.melsanor.support.ui.R.drawable.drawable_divider_horizontal);
        setDivider(this);

        // Missing attributes fall back to defaults: text length 20, one to twenty parents, zero to
        // ten children per parent, and parents editable. String attributes stay null. attrs may be
        // null for the code-only constructor.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InputListLayout, defStyleAttr, 0);
        try {
            textMaxLength = ta.getInt(R.styleable.InputListLayout_textMaxLength, 20);
            parentMinCount = ta.getInt(R.styleable.InputListLayout_parentMinCount, 1);
            parentMaxCount = ta.getInt(R.styleable.InputListLayout_parentMaxCount, 20);
            childMinCount = ta.getInt(R.styleable.InputListLayout_childMinCount, 0);
            childMaxCount = ta.getInt(R.styleable.InputListLayout_childMaxCount, 10);

            parentHint = ta.getString(R.styleable.InputListLayout_parentHint);
            childHint = ta.getString(R.styleable.InputListLayout_childHint);
            parentAddText = ta.getString(R.styleable.InputListLayout_parentAddText);
            childAddText = ta.getString(R.styleable.InputListLayout_childAddText);
            deleteParentWithNoEmptyChildHint = ta.getString(R.styleable.InputListLayout_deleteParentWithNoEmptyChildHint);
            textOverflowHint = ta.getString(R.styleable.InputListLayout_textOverflowHint);
            regex = ta.getString(R.styleable.InputListLayout_regex);
            regexFailureHint = ta.getString(R.styleable.InputListLayout_regexFailureHint);
            parentCountLimitTips = ta.getString(R.styleable.InputListLayout_parentCountLimitTips);
            childCountLimitTips = ta.getString(R.styleable.InputListLayout_childCountLimitTips);
            checkEmptyHint = ta.getString(R.styleable.InputListLayout_checkEmptyHint);
            parentEditable = ta.getBoolean(R.styleable.InputListLayout_parentEditable, true);
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            ta.recycle();
        }

        // 滚动距离按输入项高度计算。
        itemHeight = context.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.item_large_height);
    }

    /**
     * 分割线
     */
    private void setDivider(@NonNull LinearLayout linearLayout) {
        // SHOW_DIVIDER_MIDDLE draws dividers only between children, not above the first or below
        // the last.
        linearLayout.setDividerDrawable(dividerDrawable);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    /**
     * 输入项统一回车响应。
     */
    public final boolean onEditorAction(final KeywordBean item, TextView v, int actionId, KeyEvent event) {
        // The KeyEvent is ignored; only the action id decides. item is the parent bean of the
        // edited entry, or null when a parent itself was edited.
        return handleImeAction(item, v, actionId);
    }

    /**
     * 让新增的输入项获得焦点，并滚动到可见区域。
     */
    public final void focusAndScroll(View view, boolean isForParent) {
        // A new parent scrolls by childMinCount + 2 item heights, covering the parent, its
        // pre-filled empty children and its add button; a new child scrolls by one. With
        // childMinCount 0 and itemHeight 120 px, a new parent scrolls 240 px.
        focusEditText(view);
        scrollParentToView(isForParent ? childMinCount + 2 : 1, this);
    }

    /**
     * 根据条目平滑滚动到指定位置。
     *
     * @param view 目标 ScrollView
     * @param expectItem 需要滚动的条目数，最多为 childMinCount + 2 条
     */
    public final void smoothScrollToItem(final ViewParent view, final int expectItem) {
        // The caller must pass a ScrollView, or the cast throws.
        ScrollView scrollView = (ScrollView) view;
        // 一条约 itemHeight
        int selection = childMinCount + 2;
        // The distance is measured from the current scroll position and capped at childMinCount +
        // 2 items. For example, with childMinCount 1, itemHeight 100 and expectItem 5, it scrolls
        // min(3, 5) * 100 = 300 px below getScrollY().
        int itemPosition = Math.min(selection, expectItem);
        scrollView.smoothScrollTo(0, scrollView.getScrollY() + itemHeight * itemPosition);
    }

    /**
     * 根据个数刷新删除按钮状态
     *
     * @param group      每一个父项的容器
     * @param parentItem 父项的数据
     */
    public final void updateDeletable(final ViewGroup group, final KeywordBean parentItem) {
        // A null parentItem means the parent level, where group is this layout and options is
        // counted. Otherwise group is a parent's sub-container and that parent's children are
        // counted.
        final boolean isForParent = parentItem == null;
        boolean atMinCount = false;
        int maxIndex;

        if(isForParent) {
            if(options == null){
                return;
            }

            // When the minimum is zero the level never locks, so every item stays deletable.
            if (parentMinCount > 0 && options.size() <= parentMinCount) {
                atMinCount = true;
            }
            maxIndex = options.size();
        } else {
            List<KeywordBean> children = parentItem.children;
            if (children == null) {
                // A missing children list is created, so the count is zero and the bean has a list
                // for later adds.
                children = new ArrayList<>();
                parentItem.children = children;
            }

            if (childMinCount > 0 && children.size() <= childMinCount) {
                atMinCount = true;
            }
            maxIndex = children.size();
        }

        // Only positions that have both a data entry and a view are touched, so the trailing add
        // button is skipped. Example: childMinCount 2 with three children gives parent, three
        // children and an add button (5 views); forMax is min(3, 5) + 1 = 4, so views 1 to 3
        // become deletable.
        int count = group.getChildCount();
        int forMax = maxIndex > count ? count : maxIndex;
        if (!isForParent) {
            // 子项容器的第 0 个为父项自身，子项下标整体后移一位
            forMax++;
        }
        for (int i = isForParent ? 0 : 1; i < forMax; i++) {
            final View childAt = group.getChildAt(i);
            // For a parent sub-container this yields its first child, the parent's own input item.
            final InputListInputItemView inputItem = findInputItemView(childAt);
            if (inputItem != null) {
                inputItem.setDeletable(!atMinCount);
            }
        }
    }

    /**
     * 让指定容器中的第一个输入框获得焦点。
     */
    public final boolean focusEditText(final View view) {
        // Depth-first search that focuses the first EditText found under view and reports whether
        // one was found.
        if (view == null) {
            return false;
        }
        if (view instanceof EditText) {
            // Focus is cleared from whichever direct child of this layout holds it before the new
            // box requests focus.
            View focusedChild = getFocusedChild();
            if (focusedChild != null) {
                focusedChild.clearFocus();
            }
            view.requestFocus();
            return true;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (focusEditText(child)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取扁平化的选项
     *
     * @return 返回扁平后的选项
     */
    public ArrayList<KeywordBean> getFlatOptions() {
        // Passes the whole two-level options list to KeywordBean.flatten.
        return KeywordBean.flatten(options);
    }

    /**
     * 沿父容器链路寻找 ScrollView，并把当前触达的条目滚到可见区域。
     *
     * @param expectItem 需要滚动的条目数
     * @param view 每条的父容器
     */
    public final void scrollParentToView(final int expectItem, final ViewParent view) {
        // Walks up from view until it finds a ScrollView ancestor, and stops silently when the
        // chain ends without one.
        if (view == null) {
            return;
        }

        ViewParent parent = view.getParent();
        if (parent instanceof ScrollView) {
            final ScrollView scrollLayout = (ScrollView) parent;
            // The scroll is posted so it runs after pending layout, when newly added items already
            // have a height.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollToItem(scrollLayout, expectItem);
                }
            });
        } else {
            scrollParentToView(expectItem, parent);
        }
    }

    /**
     * 根据编号获取其父项并弹出键盘。
     *
     * @param index 第index个容器
     */
    public void focusItem(int index){
        View child = null;
        // index counts direct children of this layout, which matches a position in options; an
        // out-of-range index returns without effect.
        if(getChildCount() > index) {
            child = getChildAt(index);
        } else {
            return;
        }

        if(child != null) {
            // For a parent sub-container this yields the parent's own input item.
            InputListInputItemView itemView = findInputItemView(child);
            if(itemView != null) {
                InputListEditText editText = itemView.getEditText();
                focusEditText(editText);
                // The soft keyboard is asked to show for this box, and the cursor is then placed
                // after the existing text.
                InputMethodManager systemService = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                systemService.showSoftInput(editText, 0);
                editText.setSelection(editText.length());
            }
        }
    }

    /**
     * Appends an add button at the end of group: the outer layout when parentItem is null,
     * otherwise that parent's sub-container. It returns null and adds nothing when parents are not
     * editable, or for a child button when childMaxCount is zero or less.
     */
    public final View addAddItemView(ViewGroup group, KeywordBean parentItem) {
        final boolean isForParent = parentItem == null;

        if (isForParent && !parentEditable) {
            return null;
        }

        boolean flag;
        if(isForParent) {
            // A level already at its maximum still gets a button, but in its disabled state with
            // the limit tip.
            flag = options != null && options.size() >= parentMaxCount;
        } else {
            if(childMaxCount <= 0) {
                return null;
            }
            List<KeywordBean> children = parentItem.children;
            flag = children != null && children.size() >= childMaxCount;
        }

        // The click listener inserts just before this button, so the button must stay the last
        // child of group.
        InputListAddItemView item = new InputListAddItemView(context, isForParent)
                .setOnAddClickListener(new AddClickListener(group, parentItem))
                .setContent(isForParent ? parentAddText : childAddText);

        if(flag) {
            item.showDisabledState(isForParent ? StringUtil.parseNonNullString(parentCountLimitTips) :
                     StringUtil.parseNonNullString(childCountLimitTips));
        }
        group.addView(item);
        return item;
    }

    /**
     * Builds the input item for item, binds its text and IME handling, and inserts it into group
     * at index. It returns the input item even when a parent's sub-container is the view that was
     * inserted.
     */
    public final View addInputItemView(ViewGroup group, final KeywordBean parentItem, KeywordBean item, int index) {
        final boolean isForParent = parentItem == null;

        InputListInputItemView inputItemView = new InputListInputItemView(context, isForParent, textMaxLength);
        if (isForParent && !parentEditable) {
            inputItemView.setEditable(false);
        }

        InputListEditText text = inputItemView.getEditText();
        text.setTextOverflowHint(textOverflowHint);
        text.setFilterRules(regex, regexFailureHint);
        text.setHint(isForParent ? parentHint : childHint);
        // Text is set before the watcher is attached, so filling in existing data neither writes
        // back nor notifies the listener.
        text.setText(item.text);
        text.addTextChangedListener(new ItemTextWatcher(item));
        // The listener passes parentItem, not item, so handleImeAction receives the owner of the
        // edited entry, or null for a parent.
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                return InputListLayout.this.onEditorAction(parentItem, v, actionId, event);
            }
        });

        // The index is clamped to the container size; a negative index such as -1 is passed on to
        // addView, which appends.
        index = Math.min(group.getChildCount(), index);

        View addedView = inputItemView;
        if(isForParent) {
            // A parent gets its own vertical container with the same divider, holding the parent
            // box first, its children next and its add button last.
            LinearLayout subGroup = new LinearLayout(context);
            subGroup.setOrientation(VERTICAL);
            setDivider(subGroup);
            addedView = subGroup;

            // 容器内第一个为父项自身，子项从第 2 位开始追加，
            subGroup.addView(inputItemView);

            List<KeywordBean> children = item.children;
            if (children != null) {
                for (KeywordBean childItem : children) {
                    // Children are built recursively with index -1, so they append in data order.
                    addInputItemView(subGroup, item, childItem, -1);
                }
            }

            // 父项容器末尾追加新增按钮，点击后在当前父项下追加子项。
            addAddItemView(subGroup, item);
            // This runs after the children exist, so the child delete buttons reflect
            // childMinCount.
            updateDeletable(subGroup, item);
        }

        group.addView(addedView, index);
        // The delete listener is given the inserted view, which is the whole sub-container for a
        // parent, so deleting a parent removes its group.
        inputItemView.setOnDeleteClickListener(new DeleteClickListener(
                group, addedView, parentItem, item));
        return inputItemView;
    }

    /**
     * 添加一个选项，需要新增一个view。
     */
    public final void addItemAt(int index, ViewGroup group, KeywordBean parentItem) {
        final boolean isForParent = parentItem == null;

        // 已达到数量上限时只提示，不再添加
        if(isForParent && options.size() >= parentMaxCount) {
            ToastUtil.showText(StringUtil.parseNonNullString(parentCountLimitTips));
            return;
        }

        if(!isForParent){
            List<KeywordBean> children = parentItem.children;
            // A null children list skips the limit check here.
            if(children != null && children.size() >= childMaxCount){
                ToastUtil.showText(StringUtil.parseNonNullString(childCountLimitTips));
                return;
            }
        }

        KeywordBean item = new KeywordBean();
        if(isForParent) {
            // 新父项预先填充 childMinCount 个空子项
            item.children = new ArrayList<>();
            // A new parent starts with childMinCount empty children, which addInputItemView then
            // renders as blank boxes.
            for(int index_ = 0 ; index_ < childMinCount; index_++) {
                item.children.add(new KeywordBean());
            }
        }

        if(isForParent) {
            // A negative index appends; larger values are clamped to the list size.
            options.add(index < 0 ? options.size() : Math.min(index, options.size()), item);
        } else {
            // Example: a container of parent, two children and an add button gives view index 3
            // from the add button, so the data index is min(2, 2) = 2 and the child is appended
            // just before the button. An index of 0 or less appends.
            List<KeywordBean> children = parentItem.children;
            if (children == null) {
                children = new ArrayList<>();
                parentItem.children = children;
            }

            // 容器内第 0 个为父项自身，子项数据下标比 view 下标小一
            children.add(index < 1 ? children.size() : Math.min(index - 1, children.size()), item);
        }

        final View finalView = addInputItemView(group, parentItem, item, index);

        // 达到增加的条目数量最小值时，提供删除按钮
        if((isForParent && options.size() == parentMinCount + 1)
                || (!isForParent && parentItem.children.size() == childMinCount + 1)) {
            // At one above the minimum, items that were locked at the minimum can be deleted
            // again.
            updateDeletable(group, parentItem);
        }

        // Reaching the maximum disables the add button at the end of group and shows the limit
        // tip.
        if((isForParent && options.size() >= parentMaxCount)
                || (!isForParent && parentItem.children.size() >= childMaxCount)) {
            setAddViewHint(group, isForParent ? StringUtil.parseNonNullString(parentCountLimitTips) :
                     StringUtil.parseNonNullString(childCountLimitTips));
        }

        // Focus and scroll are posted so they run after the new view is attached and laid out.
        post(new Runnable() {
            @Override
            public void run() {
                focusAndScroll(finalView, isForParent);
            }
        });

        if(populationChangeListener != null){
            populationChangeListener.onPopulationChanged();
        }
    }

    /**
     * 校验
     */
    public boolean validateItems() {
        // The check passes only when at least one parent has text and no parent with empty text
        // still has a non-empty child.
        if(options == null || options.isEmpty()){
            ToastUtil.showText(checkEmptyHint);
            return false;
        }

        boolean empty = true;

        for(int index = 0 ; index < options.size() ; index++) {
            KeywordBean option = options.get(index);
            if(option == null){
                continue;
            }

            // A blank parent with a filled child fails at once and focuses that parent, whose
            // position in options matches its container index. Example: options [blank with child
            // "a", "b"] fails on index 0 before "b" is reached.
            if(TextUtils.isEmpty(option.text)) {
                List<KeywordBean> children = option.children;
                if(children != null) {
                     for(KeywordBean child : children) {
                         if(child == null){
                             continue;
                         }

                         if(TextUtils.isEmpty(child.text)) {
                             continue;
                         }

                         ToastUtil.showText(checkEmptyHint);
                         focusItem(index);
                           return false;
                       }
                }
            } else {
                // Any parent with text clears the flag. A parent that is blank and has only blank
                // children neither passes nor fails here.
                empty &= TextUtils.isEmpty(option.text);
            }
        }

        // This is reached when every parent is null or blank, for example a single parent with no
        // text and no children.
        if(empty) {
            ToastUtil.showText(checkEmptyHint);
            return false;
        }

        return true;
    }

    /**
     * 单项增长到规则上限时，把新增按钮改成不可点击并展示提示。
     */
    public final void setAddViewHint(ViewGroup group, String hint) {
        // The add button, if present, is expected as the last child of group; any other last child
        // is left unchanged.
        View child = group.getChildAt(group.getChildCount() - 1);
        if (child instanceof InputListAddItemView) {
            ((InputListAddItemView) child).showDisabledState(hint);
        }
    }

    /**
     * The setters only store values. Views already built keep their hints, texts and button
     * states, while later builds and limit checks use the new value.
     */
    public void setCheckEmptyHint(String hint) {
        this.checkEmptyHint = hint;
    }

    public void setChildAddText(String text) {
        this.childAddText = text;
    }

    public void setChildCountLimitTips(String tips) {
        this.childCountLimitTips = tips;
    }

    public void setChildHint(String hint) {
        this.childHint = hint;
    }

    public void setChildMaxCount(int max) {
        this.childMaxCount = max;
    }

    public void setDeleteParentWithNoEmptyChildHint(String hint) {
        this.deleteParentWithNoEmptyChildHint = hint;
    }

    /**
     * 设置初始选项数组
     *
     * @param options 选项数组
     */
    public void setOptions(List<KeywordBean> options) {
        // Rebuilds from scratch: views are cleared, and the stored list comes from
        // KeywordBean.build with the four count limits.
        removeAllViews();
        this.options = KeywordBean.build(options, parentMinCount,
                parentMaxCount, childMinCount, childMaxCount);

        // Views are created from the passed-in list, each appended with index -1, and the parent
        // add button is added last.
        for(KeywordBean option : options) {
            addInputItemView(this, null,
                    option, -1);
        }
        addAddItemView(this, null);

        // 初始化完毕后刷新父项的 deletable 状态
        updateDeletable(this, null);
    }

    public void setParentAddText(String addText) {
        this.parentAddText = addText;
    }

    public void setParentCountLimitTips(String tips) {
        this.parentCountLimitTips = tips;
    }

    public void setParentEditable(boolean editable) {
        // Returning early when nothing changes stops a second parent add button from being
        // appended.
        if (this.parentEditable == editable) {
            return;
        }

        this.parentEditable = editable;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // For each child of this layout, findInputItemView yields the parent box of a
            // sub-container, so child boxes are not toggled.
            InputListInputItemView inputItemView = findInputItemView(child);
            if (inputItemView != null) {
                inputItemView.setEditable(editable);
            }
        }

        if (editable) {
            // Enabling appends a fresh add button, which is disabled if options is at its maximum.
            // Disabling removes the last child only if it is an add button.
            addAddItemView(this, null);
        } else {
            View child = getChildAt(count - 1);
            if (child instanceof InputListAddItemView) {
                removeView(child);
            }
        }
    }

    public void setParentHint(String hint) {
        this.parentHint = hint;
    }

    public void setParentMaxCount(int max) {
        this.parentMaxCount = max;
    }

    public void setPopulationChangeListener(final PopulationChangeListener populationChangeListener) {
        this.populationChangeListener = populationChangeListener;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setRegexFailureHint(String hint) {
        this.regexFailureHint = hint;
    }

    public void setTextMaxLength(int textMaxLength) {
        this.textMaxLength = textMaxLength;
    }

    public void setTextOverflowHint(String hint) {
        this.textOverflowHint = hint;
    }

    public final void updateAddItemView(ViewGroup group) {
        // Re-enables the add button at the end of group, for use after a delete frees a slot.
        View child = group.getChildAt(group.getChildCount() - 1);
        if(child instanceof InputListAddItemView) {
            ((InputListAddItemView)child).showEnabledState();
        }
    }

    /**
     * 让输入框获得焦点并滚动到合适位置。
     */
    public final boolean focusInputItem(int layerCount, ViewParent parentView, View itemView) {
        // Focuses the box of itemView, calls restoreSelection on it and scrolls layerCount items.
        // It returns false if itemView is not an input item or has no box.
        if (!(itemView instanceof InputListInputItemView)) {
            return false;
        }

        InputListInputItemView nextInputItem = (InputListInputItemView) itemView;
        InputListEditText editText = nextInputItem.getEditText();
        if (editText == null) {
            return false;
        }
        editText.requestFocus();
        editText.restoreSelection();
        scrollParentToView(layerCount, parentView);
        return true;
    }

    /**
     * 从输入框向上找到所属输入项，便于基于同一条数据完成跳转或新增。
     */
    public final InputListInputItemView findParentInputItem(View view) {
        // Walks up the ancestors of view and returns the nearest InputListInputItemView, or null
        // if none exists.
        if (view == null) {
            return null;
        }

        ViewParent parent = view.getParent();
        if (parent == null) {
            return null;
        }

        if (parent instanceof InputListInputItemView) {
            return (InputListInputItemView) parent;
        }

        return findParentInputItem((View) parent);
    }

    /**
     * 从外层容器找到真正的输入项 View。
     */
    public final InputListInputItemView findInputItemView(View view) {
        // Accepts either an input item or a container whose first child is one, so it serves both
        // parent sub-containers and child items; anything else gives null.
        if (view == null) {
            return null;
        }

        if (view instanceof InputListInputItemView) {
            return (InputListInputItemView) view;
        }

        if (view instanceof ViewGroup) {
            // 容器内第一个为 InputListInputItemView
            ViewGroup parentView = (ViewGroup) view;
            if (parentView.getChildCount() > 0) {
                View child = parentView.getChildAt(0);
                if (child instanceof InputListInputItemView) {
                    return (InputListInputItemView) child;
                }
            }
        }
        return null;
    }

    /**
     * 响应输入项回车，能处理 Done 行为，也可以处理 Next 行为。
     */
    public final boolean handleImeAction(final KeywordBean item, TextView v, int actionId) {
        // Other IME actions return false, so the default handling for them still happens.
        if (actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }

        if(!(v instanceof InputListEditText)) {
            return false;
        }

        InputListInputItemView focusItem = findParentInputItem(v);
        if (focusItem == null) {
            return false;
        }

        ViewParent parentView = focusItem.getParent();
        if(!(parentView instanceof ViewGroup)) {
            return false;
        }

        // Enter on a parent box is handed to focusNextItem together with its sub-container.
        if(focusItem.isParent()) {
            return focusNextItem(actionId, parentView);
        }

        ViewGroup parentContainer = (ViewGroup)parentView;
        int index = parentContainer.indexOfChild(focusItem);
        int lastIndex = parentContainer.getChildCount() - 1;

        View lastChild = parentContainer.getChildAt(lastIndex);
        // While the container still ends with an add button, Enter on a child inserts a new child
        // right after it, at view index index + 1 and data index index. At the maximum, addItemAt
        // only shows the tip, and true is still returned.
        if(lastChild instanceof InputListAddItemView) {
            addItemAt(index + 1, parentContainer, item);
            return true;
        }

        // Without an add button, Enter on the last child moves on to the next parent.
        if(index == lastIndex) {
            return focusNextItem(actionId, parentView);
        }

        // 容器内第一个为 InputListInputItemView
        View nextItem = parentContainer.getChildAt(index + 1);
        // Otherwise focus moves to the next sibling and scrolls by one item.
        return focusInputItem(1, parentView, nextItem);
    }

    /**
     * 焦点跳转到下一个父项容器的父项上；存在新增按钮时自动新建一个父项；
     * 如果已经是最后一个父项容器，Next 操作会尝试聚焦当前容器中的第二项。
     *
     * @param actionId 输入法操作id
     * @param parentView 当前父项容器
     * @return  true代表有新添加的或焦点跳转了，false没操作
     */
    public final boolean focusNextItem(int actionId, ViewParent parentView) {
        // parentView is a parent sub-container, and its parent is normally this layout.
        if(!(parentView instanceof ViewGroup)) {
            return false;
        }

        ViewParent parentParent = parentView.getParent();
        if(!(parentParent instanceof ViewGroup)) {
            return false;
        }

        ViewGroup parentParentContainer = (ViewGroup) parentParent;

        // 父容器中不饱和，需要添加新的容器
        int focusIndex = parentParentContainer.indexOfChild((View) parentView);
        int parentLastIndex = parentParentContainer.getChildCount() - 1;

        View lastChild = parentParentContainer.getChildAt(parentLastIndex);
        // While the layout ends with a parent add button, a new parent is inserted right after the
        // current container instead of moving focus.
        if(lastChild instanceof InputListAddItemView) {
            // 最新加号位置插入新的
            addItemAt(focusIndex + 1, parentParentContainer, null);
            return true;
        }

        // 已是最后一个父项容器
        if(focusIndex == parentLastIndex) {
            // 仅 Next 操作会跳到当前容器中的第二项
            if(actionId == EditorInfo.IME_ACTION_NEXT) {
                // With no add button and the current container last, Next goes to view 1 of this
                // container, its first child. Done, or a container without children, returns
                // false.
                ViewGroup viewGroup = (ViewGroup) parentView;
                if (viewGroup.getChildCount() > 1){
                    View nextItem = viewGroup.getChildAt(1);
                    return focusInputItem(1, parentParent, nextItem);
                }
            }
            return false;
        } else {
            View nextItemContainer = parentParentContainer.getChildAt(focusIndex + 1);
            if (!(nextItemContainer instanceof ViewGroup)) {
                return false;
            }

            ViewGroup dimContainer = (ViewGroup) nextItemContainer;
            if (dimContainer.getChildCount() > 0) {
                View nextItem = dimContainer.getChildAt(0);
                // Focus moves to the next container's parent box, scrolling by as many items as
                // the current container holds.
                return focusInputItem(((ViewGroup)parentView).getChildCount(), parentParent, nextItem);
            }
        }

        return false;
    }

    /**
     * Copies every edit into the bound bean, so options always holds the typed text, then notifies
     * the population listener.
     */
    public class ItemTextWatcher implements TextWatcher {
        public final KeywordBean item;

        public ItemTextWatcher(KeywordBean item) {
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            item.text = s.toString();

            if(populationChangeListener != null){
                populationChangeListener.onPopulationChanged();
            }
        }
    }

    /**
     * 添加按钮回调
     */
    public class AddClickListener implements OnClickListener {

        /**
         * The container the new item goes into; item is its parent bean, or null for the outer
         * layout.
         */
        public final ViewGroup parentContainer;
        /** 添加条目时的父项 */
        public final KeywordBean item;

        public AddClickListener(ViewGroup parentContainer, KeywordBean item) {
            this.parentContainer = parentContainer;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // 同时支持父项下添加新的子项
            int index = parentContainer.getChildCount() - 1;
            // The index is childCount - 1, the add button's own position, so the new view lands
            // just before the button.
            addItemFromAddView(InputListLayout.this, index, parentContainer, item);
        }
    }

    /**
     * A single callback fired after additions, deletions and text edits, carrying no detail about
     * what changed.
     */
    public interface PopulationChangeListener {
        void onPopulationChanged();
    }

    /**
     * Deletes an entry when its level is above the minimum and otherwise only blanks it, then
     * brings the delete and add buttons up to date.
     */
    public class DeleteClickListener implements OnClickListener {
        /** 删除的项所在的容器 */
        public final ViewGroup parentContainer;

        /** 要被删除的项 */
        public final View item;
        /** 要被删除项的数据 */
        public final KeywordBean itemInfo;

        /** 要被删除项的父 */
        public final KeywordBean parentItemInfo;

        public DeleteClickListener(ViewGroup parentContainer, View item,
                                   KeywordBean parentItemInfo, KeywordBean itemInfo) {
            this.parentContainer = parentContainer;
            this.item = item;
            this.itemInfo = itemInfo;
            this.parentItemInfo = parentItemInfo;
        }

        @Override
        public void onClick(View v) {
            if(parentItemInfo == null) {
                // With a hint configured, a parent that still has any non-empty child is refused
                // with that hint. Without one, a parent is deleted together with its children.
                if(!TextUtils.isEmpty(getDeleteParentWithNoEmptyChildHint(InputListLayout.this))){
                    List<KeywordBean> children = itemInfo.children;
                    if(children != null) {
                        for (KeywordBean child : children) {
                            if(child == null){
                                continue;
                            }

                            if (TextUtils.isEmpty(child.text)){
                                continue;
                            }

                            ToastUtil.showText(getDeleteParentWithNoEmptyChildHint(InputListLayout.this));
                            return;
                        }
                    }
                }

                // At or below the minimum the parent is blanked instead of removed; clearing the
                // box also fires the text watcher.
                if(getOptions(InputListLayout.this).size() <= getParentMinCount(InputListLayout.this)) {
                    itemInfo.text = "";
                    InputListInputItemView itemView = findInputItem(InputListLayout.this, item);
                    if(itemView != null) {
                        itemView.getEditText().setText("");
                    }
                } else {
                    getOptions(InputListLayout.this).remove(itemInfo);
                    // item is the whole sub-container, so the parent's children leave the view
                    // with it.
                    parentContainer.removeView(item);

                    if(getOptions(InputListLayout.this).size() == getParentMinCount(InputListLayout.this)) {
                        // Dropping to exactly the minimum locks the remaining parents;
                        // parentItemInfo is null here, so the parent level is refreshed.
                        refreshDeletable(InputListLayout.this, parentContainer, parentItemInfo);
                    }
                }

                // Any count below the maximum re-enables the parent add button, whether or not the
                // delete removed anything.
                if(getOptions(InputListLayout.this).size() <= getParentMaxCount(InputListLayout.this) - 1) {
                    updateAddItem(InputListLayout.this, parentContainer);
                }
            } else {
                List<KeywordBean> children = parentItemInfo.children;
                if (children == null) {
                    children = new ArrayList<>();
                    parentItemInfo.children = children;
                }

                // Children follow the same blank-or-remove rule against childMinCount.
                if(children.size() <= getChildMinCount(InputListLayout.this)) {
                    itemInfo.text = "";
                    InputListInputItemView itemView = findInputItem(InputListLayout.this, item);
                    if(itemView != null) {
                        itemView.getEditText().setText("");
                    }
                } else {
                    children.remove(itemInfo);
                    parentContainer.removeView(item);

                    if(children.size() == getChildMinCount(InputListLayout.this)) {
                        refreshDeletable(InputListLayout.this, parentContainer, parentItemInfo);
                    }
                }

                // Unlike the parent branch, the child add button is re-enabled only when the count
                // is exactly one below the maximum, right after leaving the full state.
                if(children.size() == getChildMaxCount(InputListLayout.this) - 1) {
                    updateAddItem(InputListLayout.this, parentContainer);
                }
            }

            // Fired for both removal and blanking, so listeners also see cleared entries.
            if(populationChangeListener != null){
                populationChangeListener.onPopulationChanged();
            }
        }
    }
}
