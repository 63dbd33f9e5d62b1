/*
 * Runs a text editor whose content is capped at maxLength count units, and hands the edited text
 * back to the host activity. The cap is enforced twice. CharCountFilter trims each insertion by
 * charging half a unit per character at or below 0x80. textWatcher then recounts using
 * TextWidthUtil display width divided by two, and truncates and recurses if the text still exceeds
 * the cap. Copy and paste callbacks set editMode, which the filter reads to show one toast per
 * paste. Each result leaves through finishWithResult, which passes the content and a clamped count
 * to the activity as a BundleCallback and then pops the fragment.
 */
package com.melsanor.activity.session.tiny.edit.aiaudioslides.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bundle.BundleCallback;
import app.common.TextWidthUtil;
import app.common.ToastHelper;
import app.dialog3.DialogHelper;
import app.mvp.ActivityView;

import ai.belbelor.AIASConfigManager;

import com.library.base.BaseFragment;
import com.library.util.LanguageUtil;
import com.library.util.OS;
import com.library.util.RegExUtils;
import com.library.util.SoftInputUtil;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.view.AIAudioEditText;
import com.melsanor.business.dynamic.config.bean.dynamic.aiaudioslides.AIASConfigBean;
import com.melsanor.i18n.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.text.RichTextView;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

import titlebar.TitleBarHelper;

public class AIAudioEditContentPageFragment extends BaseFragment implements ActivityView {

    public TitleBarHelper titleBarHelper;
    /**
     * Default cap in count units. onCreate replaces it only with a positive EDIT_MAX_COUNT
     * argument, so zero or negative values keep 2000.
     */
    public int maxLength = 2000;
    /**
     * Last count computed by textWatcher (display width halved). finishWithResult reports it after
     * clamping to maxLength.
     */
    public int currentCount = 0;
    public AIAudioEditText editText;
    public RichTextView textCountView;
    /**
     * Text received in the arguments. onKeyBack compares against it to decide whether to ask
     * before leaving, and onDiscardClick returns it unchanged.
     */
    public String originalContent;
    /**
     * Null until a copy or paste callback fires. CharCountFilter resets it to edit_default_mode
     * after showing a paste toast.
     */
    public String editMode;

    public static BaseFragment newInstance(Bundle bundle) {
        AIAudioEditContentPageFragment fragment = new AIAudioEditContentPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        titleBarHelper = new TitleBarHelper();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt yields 0 for a missing key, so without the argument the default cap
            // stays.
            int length = arguments.getInt("EDIT_MAX_COUNT");
            UMULog.e("AIAudioEditContent", "maxLength " + length);
            if (length > 0) {
                maxLength = length;
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View rootView = layoutInflater.inflate(com.melsanor.R.layout.fragment_ai_audio_edit_content_layout, null);

        PadLayoutUtil.adjustRootPad(rootView.findViewById(com.melsanor.R.id.root));
        // 文本字数展示View
        textCountView = rootView.findViewById(com.melsanor.R.id.text_count_tv);
        // 编辑View
        editText = rootView.findViewById(com.melsanor.R.id.edit_content);
        editText.setHint(getString(R.string.ai_audio_slides_edit_content_hint));
        // 占位符文字
        String placeholderText = new AIASConfigManager().getPlaceholderText(LanguageUtil.getLanguage());
        if (!TextUtils.isEmpty(placeholderText)) {
            editText.setHint(placeholderText);
        }
        // 自定义粘贴过滤输入框字数
        editText.setFilters(new InputFilter[]{new CharCountFilter(maxLength)});
        editText.addTextChangedListener(textWatcher);
        editText.requestFocus();
        editText.setAIAudioEditTextListener(new AIAudioEditText.AIAudioEditTextListener() {

            @Override
            public void onCopy() {
                editMode = "edit_default_mode";
            }

            @Override
            public void onPaste() {
                editMode = "edit_paste_mode";
            }
        });
        // 延迟弹出软键盘
        OS.delayRun(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    SoftInputUtil.openSoftInput(getActivity(), editText);
                }
            }
        }, 100);

        RelativeLayout titleBar = rootView.findViewById(com.melsanor.R.id.header_title);
        WindowInsetsUtil.setInsetsPadding(titleBar, false, true, false, false);
        titleBarHelper.setupTitleBar(getActivity(), titleBar, getString(R.string.ai_audio_slides_edit_content_right_save), this::onBackClick, this::onSaveClick);

        return rootView;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle bundle) {
        super.initView(rootView, bundle);
        if (getArguments() != null) {
            originalContent = getArguments().getString("EDIT_CONTENT_REQUEST_CODE_KEY");
            // The label uses currentCount, which is still 0 here unless the watcher has already
            // run.
            textCountView.setText(getString(R.string.ai_audio_slides_edit_content_count, currentCount, maxLength));
            titleBarHelper.setTitle(getString(R.string.ai_audio_slides_edit_content_title));
            // setText runs the input filters and, once the watcher is attached, afterTextChanged,
            // so an over-long argument is trimmed and the counter refreshed. The cursor is then
            // moved to the end.
            editText.setText(getArguments().getString("EDIT_CONTENT_REQUEST_CODE_KEY"));
            if (editText.getText() != null) {
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onKeyBack() {
        if (getActivity() == null) {
            return;
        }
        // Empty text leaves at once with a count of 0, without asking.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            this.editText.setText("");
            finishWithResult(editText.getText().toString(), 0);
            return;
        }
        if (!editText.getText().toString().equals(originalContent)) {
            // Changed text asks first. One button gets no listener, and the other calls
            // onDiscardClick, which returns originalContent.
            DialogHelper.showTwoButtonDialog(getActivity(),
                    getString(R.string.ai_audio_slides_edit_content_dialog_title),
                    getString(R.string.ai_audio_slides_edit_content_dialog_content),
                    getString(R.string.ai_audio_slides_edit_content_dialog_pos_button),
                    getString(R.string.ai_audio_slides_edit_content_dialog_nev_button),
                    null, this::onDiscardClick);
        } else {
            // Unchanged text leaves with its current count.
            finishWithResult(editText.getText().toString(), currentCount);
        }
    }

    @Override
    public void onSupportKeyBack() {
        onKeyBack();
    }

    /**
     * 监听文字变化
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text resets the counter to 0 and clears the right button's extra text.
            if (TextUtils.isEmpty(editable.toString())) {
                currentCount = 0;
                textCountView.setText(getString(R.string.ai_audio_slides_edit_content_count, currentCount, maxLength));
                updateRightButton("");
                return;
            }
            updateRightButton(!TextUtils.isEmpty(editable.toString()) ? "onFinish" : "");
            // Integer division: a width of 4001 gives 2000, which lands in the equal branch, while
            // 4002 gives 2001 and triggers truncation to width 4000.
            currentCount = TextWidthUtil.getDisplayWidth(editable.toString()) / 2;

            UMULog.d("num: " + currentCount);

            if (currentCount > maxLength) {
                // The setText call runs while the watcher is detached, so the truncated text is
                // passed back through this method to update textCountView.
                int truncateLength = maxLength * 2;
                int end = TextWidthUtil.truncateByWidth(editable.toString(), truncateLength);
                editText.removeTextChangedListener(this);
                editText.setText(editable.toString().substring(0, end));
                Editable editable2 = editText.getText();
                Selection.setSelection(editable2, editable2.length());
                editText.addTextChangedListener(this);
                afterTextChanged(editable2);
            } else if (currentCount == maxLength){
                // At exactly the cap, the part of the label before the first slash is drawn in the
                // highlight color.
                String tempStr = getString(R.string.ai_audio_slides_edit_content_count, Math.min(currentCount, maxLength), maxLength);
                int slashStart = tempStr.indexOf("/");
                textCountView.clearComposingText();
                textCountView.setColoredText(tempStr, 0, slashStart, com.melsanor.R.color.questionnaire_answer_one_color, false);
            } else {
                textCountView.clearComposingText();
                textCountView.setText(getString(R.string.ai_audio_slides_edit_content_count, Math.min(currentCount, maxLength), maxLength));
            }
        }
    };

    /**
     * bgText is empty when there is no text and onFinish otherwise. The button label stays the
     * save string in both cases.
     */
    public void updateRightButton(final String bgText) {
        if (getActivity() == null) {
            return;
        }
        titleBarHelper.setRightButton(getActivity(), getString(R.string.ai_audio_slides_edit_content_right_save), bgText);
    }

    private void onBackClick(View view) {
        onKeyBack();
    }

    public final void onSaveClick(View view) {
        // Empty or whitespace-only text is refused with a toast, so save never returns blank
        // content.
        if (TextUtils.isEmpty(editText.getText()) || TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastHelper.showToastWithDuration(getString(R.string.ai_audio_slides_edit_empty_content_tip), Gravity.CENTER);
            return;
        }
        // Nothing happens when the host activity is not a BundleCallback.
        if (getActivity() instanceof BundleCallback) {
            finishWithResult(editText.getText().toString(), currentCount);
        }
    }

    public final void onDiscardClick(DialogInterface dialogInterface, int i) {
        // Discard returns the text the editor opened with, with count 0.
        finishWithResult(originalContent, 0);
    }

    public final void finishWithResult(final String content, int count) {
        if (getActivity() == null) {
            return;
        }
        BundleCallback callback = (BundleCallback) getActivity();
        Bundle result = new Bundle();
        result.putString("EDIT_CONTENT_REQUEST_CODE_KEY", content);
        // The count is clamped to maxLength and sent as a string, so a currentCount of 2001
        // becomes "2000".
        result.putString("EDIT_CONTENT_TEXT_COUNT", String.valueOf(Math.min(count, maxLength)));
        callback.onRestoreBundle(result);
        // The result is delivered to the activity before the fragment is popped.
        this.doBackPressed();
    }

    @Override
    public void onDetach() {
        if (getActivity() != null) {
            // Closes the keyboard while the activity is still reachable.
            SoftInputUtil.closeSoftInput(getActivity(), editText);
        }
        super.onDetach();
    }

    /**
     * 自定义过滤类
     */
    public class CharCountFilter implements InputFilter {

        public final int maxLength; // 最大字数（ASCII字符算半个字，其他字符算一个字）
        /**
         * Regex from the config's input-text limit, or null when none is configured. It is passed
         * with both strings to RegExUtils.matchChEnNumSymbol.
         */
        public final String regex;

        public CharCountFilter(int maxLength) {
            this.maxLength = maxLength;
            AIASConfigBean.LimitBean.InputTextBean inputTextLimit = new AIASConfigManager().getInputTextLimit();
            regex = inputTextLimit == null ? null : inputTextLimit.getRegex();
        }

        @Nullable
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            UMULog.e("CharSequence", source+" *** "+start+" *** "+end+" *** "+dest.toString()+" *** "+dstart+" *** "+dend);

            // The kept text is dest minus the range dstart to dend being replaced, so replacing a
            // selection frees that selection's units before the new text is counted.
            String spClearStr = RegExUtils.matchChEnNumSymbol(dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString(), regex);
            String chinese = RegExUtils.matchChEnNumSymbol(source.toString(), regex);
            SpannableString spannableString = new SpannableString(source);
            // 判断source里是否有下划线修饰
            Object[] spans = spannableString.getSpans(0, spannableString.length(), Object.class);
            // Source carrying an UnderlineSpan skips the length check. It is returned as is when
            // matching leaves it unchanged, otherwise the matched text comes back with a new
            // underline across its full length.
            if (spans != null) {
                for (Object span : spans) {
                    if (span instanceof UnderlineSpan) {
                        // 对输入内容进行筛选
                        if (chinese.contentEquals(source)) {
                            return source;
                        }
                        SpannableString spannableString_1 = new SpannableString(chinese);
                        spannableString_1.setSpan(new UnderlineSpan(), 0,
                                chinese.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        return spannableString_1;
                    }
                }
            }
            // 获取原内容已经使用的字符数
            float usedLength = 0.0F;
            int i;
            // Characters at or below 0x80 cost half a unit and all others cost one. With maxLength
            // 2000 that allows 4000 ASCII characters or 2000 other characters. The loop stops at
            // the first character that pushes the total over maxLength. The range of dest being
            // replaced is left out of the count.
            for (i = 0; usedLength <= maxLength && i < spClearStr.length(); i++) {
                if (spClearStr.charAt(i) <= 0x80) {
                    usedLength+=0.5F;
                } else {
                    usedLength++;
                }
            }
            if (usedLength > maxLength) {
                // At this point the existing text alone is over the limit, so the incoming source
                // is rejected.
                return "";
            }
            int sindex;
            // The incoming text continues the same tally and stops after the first character that
            // crosses the cap.
            for (sindex = 0; usedLength <= maxLength && sindex < chinese.length(); sindex++) {
                if (chinese.charAt(sindex) <= 0x80) {
                    usedLength+=0.5F;
                } else {
                    usedLength++;
                }
            }
            // 进行截取
            if (usedLength > maxLength) {
                // Drop the character that crossed the cap. With cap 2000, kept text worth 1999.5
                // and source "ab中": 'a' reaches 2000, and 'b' makes 2000.5 and ends the loop at
                // sindex 2. sindex becomes 1, so only "a" is inserted. If the kept text already
                // sits exactly at the cap, sindex becomes 0 and nothing is inserted.
                sindex = sindex - 1;
                // A paste that overflows shows the exceed toast with the cap. editMode is then
                // reset so that later typing shows nothing.
                if ("edit_paste_mode".equals(editMode)) {
                    if (getActivity() != null) {
                        ToastHelper.showToastWithDuration(getString(R.string.ai_audio_slides_content_count_exceed, maxLength), Gravity.CENTER);
                    }
                    editMode = "edit_default_mode";
                }
            } else if ("edit_paste_mode".equals(editMode)) {
                if (getActivity() != null) {
                    ToastHelper.showToastWithDuration(getString(R.string.ai_audio_slides_content_count_exceed_copy), Gravity.CENTER);
                }
                editMode = "edit_default_mode";
            }
            UMULog.d("sindex: " + sindex);
            CharSequence Str = chinese.subSequence(0, sindex);
            UMULog.d("Str: " + Str.toString());
            return Str;
        }
    }

}
