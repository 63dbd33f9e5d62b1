/*
 * Text variant of the comment sheet. It labels the shared controls, attaches a watcher to the
 * comment field and stores the typed text as a type-3 attitude on submit. After each edit the
 * watcher measures the trimmed text's display width against a limit of 1024. It recolors and
 * rewrites the counter, and turns submit on only for non-empty text within the limit.
 */
package app.comment;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.util.EditTextUtil;
import com.library.util.LanguageUtil;
import com.melsanor.R;
import com.melsanor.dao.Attitude;
import com.melsanor.support.ui.widget.UMUEditText;

import app.common.TextWidthUtil;

public class TextCommentSheet extends BaseCommentSheet implements TextWatcher {

    public UMUEditText editText;
    public TextView lengthLimitView;

    public TextCommentSheet(final Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.widget_bottom_sheet_dialog_homework_comment_text;
    }

    @Override
    public void initViews(final View rootView) {
        ((TextView) rootView.findViewById(R.id.tv_upvote)).setText(this.activity.getString(com.melsanor.i18n.R.string.timeline_upvote));
        ((TextView) rootView.findViewById(R.id.tv_downvote)).setText(this.activity.getString(com.melsanor.i18n.R.string.timeline_downvote));
        ((TextView) rootView.findViewById(R.id.tv_submit)).setText(this.activity.getString(com.melsanor.i18n.R.string.OK));
        ((TextView) rootView.findViewById(R.id.tv_cancel)).setText(this.activity.getString(com.melsanor.i18n.R.string.Cancel));
        ((TextView) rootView.findViewById(R.id.tv_private)).setText(this.activity.getString(com.melsanor.i18n.R.string.homework_single_comment_private));
        ((TextView) rootView.findViewById(R.id.tv_private_hint)).setText(this.activity.getString(com.melsanor.i18n.R.string.homework_single_comment_private_hint_text));

        this.lengthLimitView = rootView.findViewById(R.id.tv_comment_length_limit);
        this.editText = rootView.findViewById(R.id.et_comment);
        this.editText.setHint(this.activity.getString(com.melsanor.i18n.R.string.hint_homework_comment_hint));
        this.editText.addTextChangedListener(this);
    }

    @Override
    public boolean isInputEmpty() {
        // && binds tighter than ||, so input counts as empty when nothing is bound, or when there
        // is neither a vote nor text. A vote with no text can be submitted.
        return this.attitude == null || this.attitude.isPraise == null && TextUtils.isEmpty(this.attitude.content);
    }

    @Override
    public boolean fillAttitude() {
        // Always returns true, so submit is never stopped at this step.
        if (this.attitude != null) {
            this.attitude.type = 3;
            this.attitude.content = this.editText.getText().toString();
        }
        return true;
    }

    @Override
    public void bind(final Attitude attitude) {
        super.bind(attitude);
        this.editText.setText(attitude.content);
        this.editText.setSelection(this.editText.length());
        this.setEnabled(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the field fires the watcher, which disables submit and re-enables cover
        // dismissal for the next use.
        this.editText.setText("");
        EditTextUtil.hideSoftInputFromWindow(this.activity);
    }

    @Override
    public void show() {
        super.show();
        this.editText.requestFocus();
        // Cursor goes to the end before the keyboard opens so typing continues the existing text.
        this.editText.setSelection(this.editText.length());
        EditTextUtil.showSoftInputFromWindow(this.activity, this.editText);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        final int textWidth = TextWidthUtil.getDisplayWidth(s.toString().trim());
        // The limit is checked against the raw display width in every language, even where the
        // counter shows halved values.
        final boolean exceed = textWidth > 1024;
        this.lengthLimitView.setTextColor(ContextCompat.getColor(this.activity, exceed ? com.melsanor.support.ui.R.color.Error : com.melsanor.support.ui.R.color.Text2));
        final int currentValue = TextWidthUtil.getDisplayWidth(s.toString().trim());
        final LanguageUtil.Language lang = LanguageUtil.getLanguage();
        final boolean isEnHasNotSpace = lang == LanguageUtil.Language.English || lang == LanguageUtil.Language.ES || lang == LanguageUtil.Language.FR;
        // English, Spanish and French show the raw width out of 1024. Other languages show half of
        // it out of 512, so a width of 600 reads 300/512.
        this.lengthLimitView.setText(this.activity.getString(com.melsanor.i18n.R.string.type_name_word_count_custom_total,
                isEnHasNotSpace ? currentValue : currentValue / 2,
                isEnHasNotSpace ? 1024 : 512));
        final boolean enable = s.length() > 0;
        // While the field holds text, a tap on the cover does not dismiss, so a stray tap cannot
        // discard typing.
        this.setEnabled(!enable);
        // Length is tested untrimmed, so text of only spaces enables submit even though its
        // measured width is 0.
        this.submitView.setEnabled(!exceed && enable);
    }

}
