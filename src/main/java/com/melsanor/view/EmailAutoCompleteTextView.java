/*
 * Email input with a clear button and a suggestion drop-down of suffixes. The view registers
 * itself through super as its own focus, touch and text listener. The overridden listener setters
 * only store outside listeners, which are called after its own handling. Typing runs
 * performFiltering, which filters on the part from '@' onward. Picking a suggestion runs
 * replaceText, which keeps the text before '@' and appends the item. Each adapter built by
 * newAdapter reports its filtered count back, and the drop-down is resized to at most three rows.
 */
package com.melsanor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.melsanor.R;
import com.melsanor.constants.TeacherUtil;

import selection.FilterableAdapter;

import java.util.List;

/**
 * 邮箱自动补全输入框
 */
public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView implements View.OnTouchListener,
        View.OnFocusChangeListener, TextWatcher {

    /**默认清空按钮图标*/
    public static final int defaultClearIcon = com.melsanor.support.ui.R.drawable.icon_login_delete;
    /**是否开启清空文本按钮*/
    public boolean clearButtonEnabled = true;
    /**当前生效的清空文本按钮图标*/
    public int clearButtonResId = defaultClearIcon;
    /**是否可以在不以@开头时也可以搜索全部*/
    public boolean filterAll;
    /**外部设置的焦点事件*/
    public OnFocusChangeListener userFocusListener;
    /**外部设置的触摸事件*/
    public OnTouchListener userTouchListener;
    /**存储文本清空按钮*/
    public Drawable clearDrawable;
    /**存储自动补全数据源*/
    public String[] adapterItems = {};

    /**最后一次展示列表的数量*/
    public int lastItemCount;

    public EmailAutoCompleteTextView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Styled attributes are read only when attrs is given; otherwise the field defaults stay
     * (button enabled, default icon).
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmailAutoCompleteTextView, defStyleAttr, 0);
            clearButtonEnabled = a.getBoolean(R.styleable.EmailAutoCompleteTextView_clearButtonEnabled, true);
            clearButtonResId = a.getResourceId(R.styleable.EmailAutoCompleteTextView_clearButtonDrawable, defaultClearIcon);
            a.recycle();
        }

        //获取当前输入框的清除按钮
        updateClearDrawable();

        //默认先不显示
        setClearVisible(false);
        // Focusing selects the whole text, so typing replaces it.
        setSelectAllOnFocus(true);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        //配置自动补全数据源
        setAdapterString(TeacherUtil.getChannelNames(context));

        // setAdapterString above only swaps adapters once one exists, so this is where the first
        // adapter is built from adapterItems.
        super.setAdapter(newAdapter());
        // Filtering starts after one typed character.
        super.setThreshold(1);
        // Registered through super because the overrides of these setters only store outside
        // listeners.
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        super.addTextChangedListener(this);

        setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
    }

    /**
     * 刷新自动补全后缀列表数据
     */
    public void refreshAdapter(){
        // If the channel list comes back null or empty, the previous suggestions are kept.
        setAdapterString(TeacherUtil.getChannelNames(getContext()));
    }

    /**
     * Each call builds a fresh adapter over the current adapterItems. Its filter callback hands
     * the result count and the item height to updateDropDownHeight.
     */
    private FilterableAdapter newAdapter() {
        final FilterableAdapter filterableAdapter = new AutoCompleteAdapter(getContext(), adapterItems);
        final int dropDownItemHeight = getContext().getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.item_normal_height);
        //根据结果过滤源调整弹出时的Item数量及高度
        filterableAdapter.setFilterCallback(size -> updateDropDownHeight(dropDownItemHeight,size));
        return filterableAdapter;
    }

    private void resetAdapter() {
        // Only replaces an adapter already set, so nothing happens before the constructor installs
        // the first one.
        if (getAdapter() != null) {
            super.setAdapter(newAdapter());
        }
    }

    public static String textOf(EmailAutoCompleteTextView emailAutoCompleteTextView) {
        return emailAutoCompleteTextView.getTextStr();
    }

    private String getTextStr() {
        return getText().toString();
    }

    /**
     * 更新清空按钮,如果没有xml中配置/代码中未设置,以默认值为准
     */
    public final void updateClearDrawable() {
        // Does nothing while the button is disabled, including during construction when XML turned
        // it off.
        if (!clearButtonEnabled) return;
        Drawable[] dr = getCompoundDrawablesRelative(); // 顺序为 start, top, end, bottom
        Drawable shown = (dr == null) ? null : dr[2];
        // An end drawable that did not come from this class, such as one set in layout XML, is
        // kept as the clear icon. Otherwise, including when nothing is shown, the icon is loaded
        // from clearButtonResId.
        clearDrawable = (shown == null || shown == clearDrawable) ? getContext().getResources().getDrawable(clearButtonResId) : shown;
        if (clearDrawable != null) {
            // Bounds are needed because setCompoundDrawablesRelative, unlike its intrinsic-bounds
            // variant, uses the drawable's own bounds.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        // True only when the old clear icon was on screen: it was just replaced by the newly
        // loaded one, which is shown in its place.
        if (shown != null && shown != clearDrawable) setClearVisible(true);
    }

    /**
     * 当前输入是否包含清空按钮
     * @return 是否包含
     */
    public boolean hasClearDrawable() {
        Drawable[] dr = getCompoundDrawablesRelative();
        // Counts any end drawable, not only the clear icon.
        return (dr != null && dr[2] != null);
    }

    /**
     * 是否开启清空文本按钮
     * @return 开启状态
     */
    public boolean isClearButtonEnabled(){
        return clearButtonEnabled;
    }

    /**
     * 设置是否可以在不以@开头也可以搜索全部
     * @param filterAll 是否生效
     */
    public void setFilterAll(boolean filterAll) {
        this.filterAll = filterAll;
    }

    /**
     * 设置是否显示清空按钮
     * @param clearButtonEnabled 是否启用
     */
    public void setClearButtonEnabled(boolean clearButtonEnabled) {
        // Hides first, because setClearVisible returns early once the flag is false.
        if (!clearButtonEnabled) setClearVisible(false);
        this.clearButtonEnabled = clearButtonEnabled;
        updateClearDrawable();
    }

    /**
     * 设置清空按钮图标
     * @param clearButtonResId 按钮图标资源ID
     */
    public void setClearButtonResId(int clearButtonResId) {
        this.clearButtonResId = clearButtonResId;
        updateClearDrawable();
    }

    /**
     * 清空按钮开启时，设置是否显示清空按钮
     * @param visible 是否显示
     */
    public void setClearVisible(boolean visible) {
        if (!clearButtonEnabled) return;
        // Passing null removes the end drawable; the start, top and bottom drawables are kept.
        Drawable rightDrawable = visible ? clearDrawable : null;
        Drawable[] cd = getCompoundDrawablesRelative();
        if (cd != null) setCompoundDrawablesRelative(cd[0], cd[1], rightDrawable, cd[3]);
    }

    /**
     * 覆盖输入框焦点事件,用于显示当前输入是否有值的状态,并且提供@的补全搜索列表
     * @param v 目标view
     * @param isFocused 是否得到焦点
     */
    @Override
    public void onFocusChange(View v, boolean isFocused) {
        //如果开启清空按钮,聚焦时还需要判断目前是否有文本
        if (isClearButtonEnabled()) {
            // The icon shows only while focused and non-empty, and is hidden on focus loss.
            setClearVisible(isFocused && (!TextUtils.isEmpty(getTextStr())));
        }

        if(isFocused){
            //如果开始有文本的话,就生成对应的自动补全列表
            String content = getTextStr();
            if(!TextUtils.isEmpty(content)){
                // Runs filtering for text already present, so suggestions appear on focus without
                // typing.
                performFiltering(content,0);
            }
        }

        // The outside listener runs after this view's own handling.
        if (userFocusListener != null) userFocusListener.onFocusChange(v, isFocused);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the icon in step with every edit, such as hiding it once the last character is
        // deleted.
        if (isClearButtonEnabled()) setClearVisible(hasFocus() && (!TextUtils.isEmpty(getTextStr())));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //如果可以清空文本需要判断当前点击位置是否在清空按钮上
        if (hasClearDrawable()) {
            float x = event.getX();
            // The hit area is the icon's width inside the end padding (left-hand in RTL). For
            // example, width 600, paddingEnd 20 and icon 40 give touches with x > 540.
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                    ? x < getPaddingEnd() + clearDrawable.getIntrinsicWidth()
                    : x > getWidth() - getPaddingEnd() - clearDrawable.getIntrinsicWidth()) {
                // Only ACTION_UP clears the text, but every event inside the hit area is consumed,
                // so the outside listener never sees touches on the icon.
                if (event.getAction() == MotionEvent.ACTION_UP && isClearButtonEnabled()) {
                    setText("");
                }
                return true;
            }
        }
        // Touches outside the icon go to the outside listener; with none set, the event is not
        // consumed.
        return userTouchListener != null && userTouchListener.onTouch(v, event);
    }

    @Override
    public void performFiltering(CharSequence text, int keyCode) {
        String filterText = text.toString();
        //判断当前文本中是否包含@,有则按@后的内容进行搜索
        int atPost = filterText.indexOf("@");
        // Filtering uses the text from the first '@' on. For example, "tom@ab" filters on "@ab".
        if(atPost != -1){
            String loginSuffixText = filterText.substring(atPost);
            super.performFiltering(loginSuffixText, keyCode);
            return;
        }

        //如果允许全搜索,文本仅由英文字符,数字,_组成时按@搜索全部,否则关闭下拉列表
        if(filterAll){
            // Only letters, digits and '_' count. For example, "tom_1" filters on "@" to list
            // every suffix, while "tom.1" closes the list.
            if(filterText.matches("^[a-zA-Z0-9_]+$")){
                super.performFiltering("@", keyCode);
                return;
            }else{
                dismissDropDown();
                return;
            }
        }

        //默认调用父类
        super.performFiltering(text, keyCode);
    }

    @Override
    public void replaceText(CharSequence text) {
        String originText = getTextStr();
        int atPost = originText.indexOf("@");
        // The chosen item replaces everything from the first '@' on. For example, "tom@a" plus
        // item "@abc" gives "tom@abc".
        String prefix = atPost != -1 ? originText.substring(0, atPost) : originText;
        super.replaceText(prefix + text);
    }

    /**
     * 根据Item数量,只显示前3条,多出3条则以可滑动形式显示
     * @param height 单个Item高度
     * @param listCount 过滤后的Item数量
     */
    public final void updateDropDownHeight(int height, int listCount) {
        //只在列表总数变化时重新设置面板的高度
        if(listCount == lastItemCount) return;
        // The stored value is the capped count, so only unchanged counts of 3 or less return
        // early. For example, 2 then 2 skips the second call, while 5 then 5 sets 3 × height both
        // times. A first result of 0 is skipped because the field starts at 0.
        int showCount = Math.min(listCount, 3);
        lastItemCount = showCount;
        setDropDownHeight(showCount * height);
    }

    /**
     * 设置自动补全源
     * @param list 数据源
     */
    public void setAdapterList(List<String> list) {
        // A null or empty list is ignored and the previous suggestions stay.
        if (list != null && list.size() > 0) {
            String[] adapterArr = new String[list.size()];
            this.adapterItems = list.toArray(adapterArr);
            resetAdapter();
        }
    }

    /**
     * 设置自动补全源
     * @param items 数据源
     */
    public void setAdapterString(String[] items) {
        // A null or empty array is ignored and the previous suggestions stay.
        if (items != null && items.length > 0) {
            adapterItems = items;
            resetAdapter();
        }
    }

    /**
     * 设置用户定义的焦点切换事件
     * @param listener 事件监听器
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Filled in by the onFocusChange above after this view's own handling, since the view
        // itself stays registered through super.
        this.userFocusListener = listener;
    }

    /**
     * 设置用户定义的触摸事件
     * @param listener 事件监听器
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Called by onTouch only for touches outside the clear icon.
        this.userTouchListener = listener;
    }

    /**
     * Inner, not static, so rows can read the outer view's current text.
     */
    public class AutoCompleteAdapter extends FilterableAdapter {

        public AutoCompleteAdapter(Context context, String[] items) {
            super(context, items);
        }

        @Override
        public int getItemLayoutRes() {
            return R.layout.item_register_auto_complete;
        }

        @Override
        public void bindView(View view, Object text) {
            bindItemText(view, (String) text);
        }

        /**
         * 格式化后缀备选源
         * @param text 后缀
         * @return 返回格式化的字符串
         */
        public String formatItemText(String text){
            // Returns the item unchanged; getItemText goes through here, so an override changes
            // the text reported for every item.
            return text;
        }

        @Override
        public String getItemText(Object item) {
            return formatItemText((String)item);
        }

        /**
         * 绑定提示列表在输入框的item
         *
         * @param view  item的view
         * @param text 与输入框已经输入数据组成的数据
         */
        public void bindItemText(View view, String text) {
            final TextView textView = view.findViewById(R.id.tv);
            final String curText = textOf(EmailAutoCompleteTextView.this);
            // 获取@之前的数据
            int index = curText.indexOf("@");
            // Each row shows the typed text before '@' plus the item, which matches what
            // replaceText writes when the item is picked.
            final String preText = index != -1 ? curText.substring(0, index) : curText;
            textView.setText(preText + text);
        }
    }
}
