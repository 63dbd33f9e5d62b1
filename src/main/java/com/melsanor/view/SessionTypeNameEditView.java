/*
 * Provides an editable name field for a session element type, with an icon, a hint built from the
 * type's default title, a live width counter and a preview popup. Callers set the type through
 * setType or setHomeworkType, which both route to updateType, and load an existing name with
 * setTypeName, which records it as the baseline for isTypeNameChanged. Each text edit runs
 * afterTextChanged, which recolours and rewrites the counter and tells the registered listener
 * only when the over-limit state flips. Clicking the preview label builds the popup on first use
 * and shows the trimmed name, or the type's default title when it is empty.
 */
package com.melsanor.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.library.constants.ElementType;
import com.library.util.EditTextUtil;
import com.library.util.LanguageUtil;
import com.library.util.RtlUtil;
import com.melsanor.R;
import com.melsanor.business.widget.ElementIconView;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.UserConfig;
import com.melsanor.util.MiscUtil;

import popup2.BasePopupWindow;

import app.common.TextWidthUtil;

/**
 * 类型名编辑
 */
public class SessionTypeNameEditView extends LinearLayout implements View.OnClickListener, TextWatcher {
    public EditText nameEdit;
    public int type;
    public TextView hintView;
    public TextView lengthLimitView;
    public BasePopupWindow previewPopup;
    public TextView popupNameView;
    public ElementIconView typeIcon;
    /**
     * Last over-limit result seen by afterTextChanged; it starts false, so the listener first
     * fires when text first exceeds the limit.
     */
    public boolean overflowState;
    /**
     * Baseline for isTypeNameChanged, set only by setTypeName.
     */
    public String originalTypeName;
    public OnOverflowStateChangeListener overflowListener;

    public SessionTypeNameEditView(Context context) {
        super(context);
        initView(context);
    }

    public SessionTypeNameEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SessionTypeNameEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Focus is requested before the soft keyboard is shown so the keyboard attaches to this field.
     */
    public void focusAndShowInput(){
        nameEdit.requestFocus();
        EditTextUtil.showSoftInputFromWindow(MiscUtil.getActivity(getContext()), nameEdit);
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean isOverflow = isOverLimit(s);
        // The listener is notified only on a change of state, not on every keystroke while already
        // over or under the limit.
        boolean flag = overflowState != isOverflow;
        overflowState = isOverflow;
        lengthLimitView.setTextColor(ContextCompat.getColor(getContext(), isOverflow ? com.melsanor.support.ui.R.color.Error : com.melsanor.support.ui.R.color.Text2));
        int length = TextWidthUtil.getDisplayWidth(s.toString());
        LanguageUtil.Language language = LanguageUtil.getLanguage();
        // For any language other than English, Spanish or French, the shown count is half the
        // display width; for example, a width of 22 shows as 11. The limit check in isOverLimit
        // uses the unhalved width, so with a limit of 20, a shown count of 11 is already over.
        if (language != LanguageUtil.Language.English && language != LanguageUtil.Language.ES
                && language != LanguageUtil.Language.FR) {
            length /= 2;
        }
        lengthLimitView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.type_name_word_count, length));
        if(flag && overflowListener != null){
            overflowListener.onOverflowStateChanged(isOverflow);
        }
    }

    /**
     * Compares the trimmed current text against the name last passed to setTypeName.
     */
    public boolean isTypeNameChanged(){
        return UserConfig.isStringChanged(getTypeName(), originalTypeName);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs from every constructor; the text watcher is added last, after all views it updates have
     * been found.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.include_session_head_type_edit, this);
        ((TextView)findViewById(R.id.session_type_name)).setText(context.getString(com.melsanor.i18n.R.string.session_type_name));
        typeIcon = findViewById(R.id.iv_session_type);
        nameEdit = findViewById(R.id.et_session_type_title);
        lengthLimitView = findViewById(R.id.tv_type_name_length_limit);
        hintView = findViewById(R.id.tv_hint_type_name);
        TextView previewView = findViewById(R.id.tv_type_name_preview);
        previewView.setText(context.getString(com.melsanor.i18n.R.string.preview_without_num));
        previewView.setOnClickListener(this);
        nameEdit.addTextChangedListener(this);
    }

    public boolean isNameOverLimit(){
        return isOverLimit(nameEdit.getText());
    }

    public final boolean isOverLimit(Editable s){
        // Thai allows width 40, all other languages 20; the check is strict, so a trimmed width of
        // exactly 20 is still within the limit.
        int limit = LanguageUtil.getLanguage() == LanguageUtil.Language.TH ? 40 : 20;
        return TextWidthUtil.getDisplayWidth(s.toString().trim()) > limit;
    }

    /**
     * wordCountType is only used when type is 16, to pick the homework short title; the same title
     * fills both the empty-field hint and the hint line below.
     */
    public void updateType(int type, int wordCountType) {
        this.type = type;
        this.typeIcon.setType(type);
        // type 16 is the homework element
        String typeName = type == 16 ? ConstantDisplayUtil.getHomeworkTypeShortText(getContext(), wordCountType) : ElementType.typeToTitle(getContext(), type);
        nameEdit.setHint(typeName);
        hintView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.hint_type_name_1, typeName));
    }

    /**
     * The type is set first so the hint is in place; setType passes 2 as wordCountType, so a
     * homework type set this way always uses that variant.
     */
    public void setTypeWithName(int type, String typeName){
        setType(type);
        setTypeName(typeName);
    }

    public String getTypeName(){
        return nameEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // The popup is built once and reused; its icon is refreshed to the current type on every click.
        if(previewPopup == null){
            previewPopup = new BasePopupWindow(context, false);
            View popupContent = LayoutInflater.from(context).inflate(R.layout.popup_element_type_name_preview, null);
            popupContent.setBackground(RtlUtil.autoMirror(ContextCompat.getDrawable(context, R.drawable.bg_session_type_name_preview)));
            ElementIconView typeView = popupContent.findViewById(R.id.iv_popup_type);
            typeView.setType(type);
            popupNameView = popupContent.findViewById(R.id.tv_popup_type_name);
            previewPopup.setContentView(popupContent);
        }
        ((ElementIconView) popupNameView.getRootView().findViewById(R.id.iv_popup_type)).setType(type);
        String name = nameEdit.getText().toString().trim();
        popupNameView.setText(TextUtils.isEmpty(name) ? ElementType.typeToTitle(getContext(), type) : name);
        // The keyboard is hidden before the popup is shown.
        EditTextUtil.hideSoftInputFromWindow(MiscUtil.getActivity(getContext()));
        // A click while the popup is already showing only refreshes its text and icon.
        if(!previewPopup.isShowing()){
            previewPopup.showAtAnchor(v);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void setFocusState(boolean isEdit){
        EditTextUtil.setFocusState(nameEdit, isEdit);
    }

    public void setHomeworkType(int type){
        updateType(16, type);
    }

    public void setOnOverflowStateChangeListener(OnOverflowStateChangeListener listener){
        this.overflowListener = listener;
    }

    /**
     * Non-homework types ignore wordCountType, so 2 only matters when type is 16.
     */
    public void setType(int type){
        updateType(type, 2);
    }

    public void setTypeName(String typeName) {
        // The baseline is stored before setText, because setText runs afterTextChanged, which may
        // notify the overflow listener.
        this.originalTypeName = typeName;
        nameEdit.setText(typeName);
        // The cursor is moved to the end only when the field already has focus.
        if(nameEdit.hasFocus()){
            nameEdit.setSelection(nameEdit.length());
        }
    }

    public interface OnOverflowStateChangeListener{
        void onOverflowStateChanged(boolean overflow);
    }
}
