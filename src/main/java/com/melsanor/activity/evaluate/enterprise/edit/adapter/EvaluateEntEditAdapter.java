/*
 * Binds each evaluation question to an editable card with a numbered, two-colour title and a
 * delete action. Questions whose type name is "number" also get a min/max score range and fields
 * for the linked question, a description and the two end labels. Each edit is written straight
 * into the bound model object (the question, its first option, or that option's setup) and
 * reported through OnQuestionChangeListener.onChanged; deletions report the new item count through
 * onCountChanged. Range changes come from NumberPicker dialogs that read the current values back
 * from the row's text views and pass them to updateRange, which keeps 0 ≤ min ≤ 9, min < max ≤ 10,
 * and the default inside that range.
 */
package com.melsanor.activity.evaluate.enterprise.edit.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.library.util.StringUtil;
import com.melsanor.R;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.Views;
import com.melsanor.support.ui.widget.UInputBox;
import com.melsanor.support.ui.widget.WatcherEditText;
import com.melsanor.view.INumberPicker;

import java.util.List;

import app.dialog3.DialogHelper;
import app.account.api.EvaluateData.EvaluateQuestion;
import app.util.screen.DensityUtils;
import util.ListUtil;

public class EvaluateEntEditAdapter extends BaseRecyclerViewAdapter<EvaluateQuestion> {

    /**
     * onCountChanged receives the number of questions left after a removal; onChanged fires on
     * every text or range edit.
     */
    public interface OnQuestionChangeListener {
        void onCountChanged(int remainingCount);

        void onChanged();
    }

    /**
     * Every edit and delete handler calls this without a null check, so it must be non-null.
     */
    public final OnQuestionChangeListener listener;

    /**
     * Holds one card's views. The constructor also caps the linked-question and description inputs
     * at 500 characters and gives the from/to labels equal widths.
     */
    public static class ItemQuestionHolder extends RecyclerView.ViewHolder {
        public View bodyView;

        public TextView titleView;
        public TextView deleteView;
        public LinearLayout numLayout;
        public TextView minView;
        public WatcherEditText minLabelEdit;
        public TextView maxView;
        public WatcherEditText maxLabelEdit;
        public UInputBox linkedQuestionInput;
        public UInputBox describeInput;

        public ItemQuestionHolder(Activity activity, ViewGroup parent) {
            super(LayoutInflater.from(activity).inflate(R.layout.adapter_session_ent_edit_item, parent, false));
            bodyView = itemView.findViewById(R.id.ll_template_body);
            titleView = itemView.findViewById(R.id.tv_title);
            deleteView = itemView.findViewById(R.id.tv_delete);
            numLayout = itemView.findViewById(R.id.ll_num);
            minView = itemView.findViewById(R.id.tv_min);
            minLabelEdit = itemView.findViewById(R.id.et_min_label);
            maxView = itemView.findViewById(R.id.tv_max);
            maxLabelEdit = itemView.findViewById(R.id.et_max_label);
            linkedQuestionInput = itemView.findViewById(R.id.et_linked_question);
            describeInput = itemView.findViewById(R.id.et_question_describe);
            linkedQuestionInput.setMaxCount(500);
            describeInput.setMaxCount(500);

            TextView fromView = itemView.findViewById(R.id.tv_from);
            fromView.setText(activity.getString(com.melsanor.i18n.R.string.num_from));
            TextView toView = itemView.findViewById(R.id.tv_to);
            toView.setText(activity.getString(com.melsanor.i18n.R.string.num_to));
            Views.equalizeWidths(fromView, toView);
        }
    }

    public EvaluateEntEditAdapter(BaseActivity activity, RecyclerView recyclerView, OnQuestionChangeListener listener) {
        super(activity, recyclerView);
        this.listener = listener;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, (EvaluateQuestion) items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemQuestionHolder(activity, parent);
    }

    /**
     * position both indexes items and numbers the title, so position 0 shows order 1.
     */
    private void bindItem(RecyclerView.ViewHolder holder, final EvaluateQuestion question, int position) {
        Context context = holder.itemView.getContext();
        ItemQuestionHolder itemHolder = (ItemQuestionHolder) holder;
        // The numeric type code is turned into a type name, which is compared against "number"
        // below.
        String type = ConstantDisplayUtil.getQuestionTypeName(NumberUtil.parseInt(Integer.valueOf(question.type)));

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // The prefix is the localized order label plus two spaces in the brand colour, followed by
        // the title in the main text colour; a null title becomes an empty string.
        String prefix = context.getString(com.melsanor.i18n.R.string.title_order, position + 1) + "  ";
        String titleText = StringUtil.parseNonNullString(question.title);
        SpannableString prefixBuilder = new SpannableString(prefix);
        prefixBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.BrandNormal)), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString titleBuilder = new SpannableString(titleText);
        titleBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text1)), 0, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(prefixBuilder);
        builder.append(titleBuilder);

        itemHolder.titleView.setText(builder);

        itemHolder.deleteView.setOnClickListener(v -> confirmDelete(context, question, v));
        // Delete is disabled when one question is left, so the list cannot be emptied here. The
        // flag depends on the whole list, which is why removeQuestion rebinds every row.
        boolean canDelete = ListUtil.isNotEmpty(items) && items.size() > 1;
        itemHolder.deleteView.setEnabled(canDelete);
        itemHolder.deleteView.setTextColor(ContextCompat.getColor(context, canDelete ? com.melsanor.support.ui.R.color.SubColor : com.melsanor.support.ui.R.color.Grey1));
        List<EvaluateQuestion.EvaluateOption> optionList = question.list;
        // The body is hidden when the first option, its extend, or its setup is missing or empty
        // by ListUtil's test; the title and delete action still show.
        if (ListUtil.isEmpty(optionList)) {
            itemHolder.bodyView.setVisibility(View.GONE);
            return;
        }
        EvaluateQuestion.EvaluateOption option = optionList.get(0);
        EvaluateQuestion.EvaluateOption.EvaluateExtend extend = option.extend;
        if (ListUtil.isEmpty(extend)) {
            itemHolder.bodyView.setVisibility(View.GONE);
            return;
        }
        EvaluateQuestion.EvaluateOption.EvaluateExtend.EvaluateSetup setup = extend.setup;
        if (ListUtil.isEmpty(setup)) {
            itemHolder.bodyView.setVisibility(View.GONE);
            return;
        }
        itemHolder.bodyView.setVisibility(View.VISIBLE);

        if (type.equals("number")) {
            itemHolder.numLayout.setVisibility(View.VISIBLE);
            itemHolder.minView.setText(String.valueOf(NumberUtil.parseInt(setup.numberMin)));
            itemHolder.maxView.setText(String.valueOf(NumberUtil.parseInt(setup.numberMax)));

            // Listeners are cleared before the fields are filled. A recycled holder still carries
            // the callbacks of the question it showed before, and filling the text with those
            // attached would write into that question and mark the screen changed.
            itemHolder.linkedQuestionInput.setOnTextChangedListener(null);

            itemHolder.describeInput.setOnTextChangedListener(null);

            itemHolder.maxLabelEdit.setOnTextChangedListener(null);

            itemHolder.minLabelEdit.setOnTextChangedListener(null);

            String linkedQuestion = option.getLinkedQuestion();
            // Each field's hint is set to its current value as well as its text.
            itemHolder.linkedQuestionInput.setInputHint(linkedQuestion);
            itemHolder.linkedQuestionInput.setText(linkedQuestion);

            String describe = question.getDescribe();
            itemHolder.describeInput.setInputHint(describe);
            itemHolder.describeInput.setText(describe);

            // Listeners are attached only after the text is set, so binding itself reports no
            // edit.
            itemHolder.linkedQuestionInput.setOnTextChangedListener(text -> onLinkedQuestionChanged(option, text));

            itemHolder.describeInput.setOnTextChangedListener(text -> onDescribeChanged(question, text));

            itemHolder.minLabelEdit.setText(StringUtil.parseNonNullString(setup.getMinLabel()));
            itemHolder.maxLabelEdit.setText(StringUtil.parseNonNullString(setup.getMaxLabel()));

            itemHolder.minLabelEdit.setOnTextChangedListener(text -> onMinLabelChanged(setup, text));

            itemHolder.maxLabelEdit.setOnTextChangedListener(text -> onMaxLabelChanged(setup, text));
        } else {
            // Other types hide the range row and blank every field, removing listeners first for
            // the same reason.
            itemHolder.numLayout.setVisibility(View.GONE);
            itemHolder.linkedQuestionInput.setOnTextChangedListener(null);
            itemHolder.describeInput.setOnTextChangedListener(null);
            itemHolder.minLabelEdit.setOnTextChangedListener(null);
            itemHolder.maxLabelEdit.setOnTextChangedListener(null);
            itemHolder.linkedQuestionInput.setInputHint("");
            itemHolder.linkedQuestionInput.setText("");
            itemHolder.describeInput.setInputHint("");
            itemHolder.describeInput.setText("");
            itemHolder.minLabelEdit.setText("");
            itemHolder.maxLabelEdit.setText("");
        }
        // The picker click handlers are set in both branches, but for non-number types the range
        // row is hidden.
        itemHolder.minView.setOnClickListener(v -> showMinPicker(context, setup, itemHolder, v));
        itemHolder.maxView.setOnClickListener(v -> showMaxPicker(context, itemHolder, setup, v));
    }

    /**
     * Cancel only dismisses the dialog; OK removes this exact question object.
     */
    public final void confirmDelete(Context context, EvaluateQuestion question, View v) {
        DialogHelper.showTwoButtonDialog(activity, context.getString(com.melsanor.i18n.R.string.del), context.getString(com.melsanor.i18n.R.string.homework_evaluation_delete_tips),
                context.getString(com.melsanor.i18n.R.string.Cancel), context.getString(com.melsanor.i18n.R.string.OK), (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> removeQuestion(question, dialog, which));
    }

    /**
     * Writes into the option this row was bound to, then marks the screen changed.
     */
    public final void onLinkedQuestionChanged(EvaluateQuestion.EvaluateOption option, String text) {
        option.setLinkedQuestion(text);
        listener.onChanged();
    }

    public final void onDescribeChanged(EvaluateQuestion question, String text) {
        question.setDescribe(text);
        listener.onChanged();
    }

    /**
     * Nothing happens if the question is no longer in items. After a removal, the remaining count
     * goes to the listener and the whole list is rebound so that numbering and the delete-enabled
     * state update.
     */
    public final void removeQuestion(EvaluateQuestion question, DialogInterface dialog, int which) {
        int i = indexOfItem(question);
        if (i >= 0) {
            items.remove(question);
            listener.onCountChanged(ListUtil.isEmpty(items) ? 0 : items.size());
            notifyDataSetChanged();
        }
    }

    public final void onMinLabelChanged(EvaluateQuestion.EvaluateOption.EvaluateExtend.EvaluateSetup setup, String text) {
        setup.setMinLabel(text);
        listener.onChanged();
    }

    public final void onMaxLabelChanged(EvaluateQuestion.EvaluateOption.EvaluateExtend.EvaluateSetup setup, String text) {
        setup.setMaxLabel(text);
        listener.onChanged();
    }

    /**
     * Takes the picked value as the new minimum and reads the current maximum back from the row's
     * text rather than from setup. Note that updateRange takes max before min.
     */
    public final void onMinPicked(ItemQuestionHolder holder, EvaluateQuestion.EvaluateOption.EvaluateExtend.EvaluateSetup setup, NumberPicker picker, int oldVal, int newVal) {
        listener.onChanged();
        TextView maxView = holder.maxView;
        int min = newVal;
        int max = NumberUtil.parseInt(maxView.getText().toString().trim());
        updateRange(maxView, holder.minView, max, min, setup);
    }

    /**
     * The minimum can be picked from 0 to 9, starting at setup.numberMin. Each step of the wheel
     * is applied at once through onMinPicked, not when the dialog closes.
     */
    public final void showMinPicker(Context context, EvaluateQuestion.EvaluateOption.EvaluateExtend.EvaluateSetup setup, ItemQuestionHolder holder, View anchor) {
        NumberPicker picker = new INumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(9);
        picker.setValue(NumberUtil.parseInt(setup.numberMin));
        picker.setOnValueChangedListener((picker1, oldVal, newVal) -> onMinPicked(holder, setup, picker1, oldVal, newVal));

        // The picker sits centred in an 80dp-wide box inside a generic view dialog.
        ViewGroup content = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 80.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        content.addView(picker, params);

        DialogHelper.showViewDialog(activity, content);
    }

    /**
     * Takes the picked value as the new maximum and reads the minimum back from the row's text.
     */
    public final void onMaxPicked(ItemQuestionHolder holder, EvaluateQuestion.EvaluateOption.EvaluateExtend.EvaluateSetup setup, NumberPicker picker, int oldVal, int newVal) {
        listener.onChanged();
        TextView maxView = holder.maxView;
        TextView minView = holder.minView;
        int max = newVal;
        int min = NumberUtil.parseInt(minView.getText().toString().trim());
        updateRange(maxView, minView, max, min, setup);
    }

    /**
     * Clamps min to 0–9, then max to at least min+1 and at most 10. For example, min 7 with max 5
     * gives 7 and 8, and min 9 with max 3 gives 9 and 10. Both views and setup receive the clamped
     * values as strings, and nothing changes if either view is null.
     */
    public final void updateRange(TextView maxView, TextView minView, int max, int min, EvaluateQuestion.EvaluateOption.EvaluateExtend.EvaluateSetup setup) {
        if (maxView != null && minView != null) {
            int minClamped = Math.max(0, Math.min(min, 9));
            int maxClamped = Math.min(Math.max(max, minClamped + 1), 10);
            String maxText = String.valueOf(maxClamped);
            String minText = String.valueOf(minClamped);
            maxView.setText(maxText);
            minView.setText(minText);
            setup.numberMax = maxText;
            setup.numberMin = minText;
            // The default is pulled into the new range: with a range of 7–8, a default of 2
            // becomes 7 and a default of 9 becomes 8.
            int def = NumberUtil.parseInt(setup.numberDefault);
            setup.numberDefault = String.valueOf(Math.min(Math.max(minClamped, def), maxClamped));
        }
    }

    /**
     * The lower bound is one above the minimum shown in the row, capped at 10. For example, min 4
     * allows 5–10 and min 9 allows only 10. The wheel starts at setup.numberMax.
     */
    public final void showMaxPicker(Context context, ItemQuestionHolder holder, EvaluateQuestion.EvaluateOption.EvaluateExtend.EvaluateSetup setup, View anchor) {
        NumberPicker picker = new INumberPicker(context);
        int min = NumberUtil.parseInt(holder.minView.getText().toString().trim());
        picker.setMinValue(Math.min(min + 1, 10));
        picker.setMaxValue(10);
        picker.setValue(NumberUtil.parseInt(setup.numberMax));
        picker.setOnValueChangedListener((picker1, oldVal, newVal) -> onMaxPicked(holder, setup, picker1, oldVal, newVal));
        ViewGroup content = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 80.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        content.addView(picker, params);

        DialogHelper.showViewDialog(activity, content);
    }
}
