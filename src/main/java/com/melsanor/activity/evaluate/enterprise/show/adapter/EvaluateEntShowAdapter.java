/*
 * Renders each evaluation question as a numbered, coloured title, with weight and score range
 * shown only when the question has setup details. setItems first runs calculatePercents to rebuild
 * weightPercents, one string per question, and then hands the list to the base adapter. On bind,
 * bindQuestionItem reads the first option's extend and setup; if the options, extend or setup are
 * empty, it shows only the title and hides the body. Otherwise the title gets the option count and
 * that question's weight percent by position. For questions of type "number" it also shows the min
 * and max values and their labels.
 */
package com.melsanor.activity.evaluate.enterprise.show.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.StringUtil;
import com.melsanor.R;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.Views;
import com.melsanor.support.ui.widget.WatcherEditText;

import java.util.ArrayList;
import java.util.List;

import util.ListUtil;

import app.account.api.EvaluateData;

/**
 * 功能描述：通用评价详情显示
 *
 */
public class EvaluateEntShowAdapter extends BaseRecyclerViewAdapter<EvaluateData.EvaluateQuestion> {
    /**
     * Index i holds the display percent for item i; bindQuestionItem looks it up by position, so
     * it must be rebuilt for every new list before rows bind.
     */
    public List<String> weightPercents = new ArrayList<>();

    public EvaluateEntShowAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // There is a single item view type, so viewType is not used.
        return new ItemQuestionHolder(activity, parent);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        EvaluateData.EvaluateQuestion question = items.get(position);
        bindQuestionItem(holder, question, position);
    }

    public void bindQuestionItem(RecyclerView.ViewHolder holder, EvaluateData.EvaluateQuestion question, int position) {
        final Context context = holder.itemView.getContext();
        ItemQuestionHolder h = (ItemQuestionHolder) holder;
        String typeName = ConstantDisplayUtil.getQuestionTypeName(NumberUtil.parseInt(question.type));
        SpannableStringBuilder simple = new SpannableStringBuilder();

        // The order prefix is coloured BrandNormal; position 0 is formatted as 1, position 1 as 2,
        // and so on.
        String str = context.getString(com.melsanor.i18n.R.string.title_order, position + 1) + "  ";
        String content = StringUtil.parseNonNullString(question.title);
        SpannableString spanOrder = new SpannableString(str);
        spanOrder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.BrandNormal)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanContent = new SpannableString(content);
        spanContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text1)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        simple.append(spanOrder);
        // Fallback shared by the three early returns: appends the plain title after the order
        // prefix and hides the score body.
        Consumer<Void> emptyWeightDisplay = v -> {
            simple.append(spanContent);
            h.titleView.setText(simple);
            // 默认不显示评分显示
            h.templateBody.setVisibility(View.GONE);
        };
        List<EvaluateData.EvaluateQuestion.EvaluateOption> optionList = question.list;
        if (ListUtil.isEmpty(optionList)) {
            // 没有选项当做没有评分显示
            emptyWeightDisplay.accept(null);
            return;
        }
        // 只取第一个元素
        EvaluateData.EvaluateQuestion.EvaluateOption option = optionList.get(0);
        // The extend and setup checks below go through ListUtil.isEmpty.
        EvaluateData.EvaluateQuestion.EvaluateOption.EvaluateExtend extend = option.extend;
        if (ListUtil.isEmpty(extend)) {
            emptyWeightDisplay.accept(null);
            return;
        }
        EvaluateData.EvaluateQuestion.EvaluateOption.EvaluateExtend.EvaluateSetup setup = extend.setup;
        if (ListUtil.isEmpty(setup)) {
            emptyWeightDisplay.accept(null);
            return;
        }
        // 有评分详情的才展示
        h.templateBody.setVisibility(View.VISIBLE);
        // 标题后方显示评分
        String titleText = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.homework_evaluation_question_title_format,
                content, option.getNum(), XApplication.getTopContext().getString(com.melsanor.i18n.R.string.question_num), weightPercents.get(position));
        // The weightPercents.get(position) above needs an entry for this position;
        // calculatePercents adds exactly one entry per item when the list goes through setItems.
        SpannableString spanOrder1 = new SpannableString(titleText);
        spanOrder1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text1)), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        simple.append(spanOrder1);
        h.titleView.setText(simple);

        // 描述信息
        String desc = question.getDesc();
        // An empty description hides its view, so a recycled row does not keep another question's
        // text.
        if (TextUtils.isEmpty(desc)) {
            h.descView.setVisibility(View.GONE);
        } else {
            h.descView.setVisibility(View.VISIBLE);
            h.descView.setText(desc);
        }

        // 评级标签
        boolean typeNumber = typeName.equals("number");
        // Only the "number" type shows the min/max row; its values go through NumberUtil.parseInt
        // before display.
        if (typeNumber) {
            h.numLayout.setVisibility(View.VISIBLE);
            h.minView.setText(String.valueOf(NumberUtil.parseInt(setup.numberMin)));
            h.maxView.setText(String.valueOf(NumberUtil.parseInt(setup.numberMax)));
            h.minLabelEdit.setText(StringUtil.parseNonNullString(setup.getMinLabel()));
            h.maxLabelEdit.setText(StringUtil.parseNonNullString(setup.getMaxLabel()));
        } else {
            // Hidden for other types so a recycled row does not show an old range.
            h.numLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setItems(List<EvaluateData.EvaluateQuestion> items) {
        // Percentages are computed before super.setItems, so weightPercents already matches the
        // new list when rows bind.
        calculatePercents(items);
        super.setItems(items);
    }

    public final void calculatePercents(List<EvaluateData.EvaluateQuestion> items) {
        weightPercents.clear();
        // For a null or empty list, weightPercents stays empty after the clear.
        if (!ListUtil.isNotEmpty(items)) {
            return;
        }
        // A null question counts as weight 0; Guava's Lists.transform is a lazy view, so the
        // function runs again on each access.
        List<Integer> weightList = Lists.transform(items, e -> e == null ? 0 : NumberUtil.parseInt(e.weights));
        int weightSum = 0;
        for (int weight : weightList) {
            weightSum += weight;
        }
        // A floor of 1 avoids dividing by zero: if every weight is 0, each entry but the last is 0
        // and the last gets 100.
        weightSum = Math.max(weightSum, 1);
        int size = weightList.size();
        double sumDouble = 0;
        for (int i = 0; i < size; i++) {
            // The last item gets 100 minus the running sum, so the shown values add up to 100;
            // with weights 1 and 3 the sum is 4, giving 25% and then 100 − 25 = 75%.
            if (i == size - 1) {
                // 最后一个项目，用100%减全部
                weightPercents.add(NumberUtil.doubleDigitsStripTrailingZeros(Math.max(0.0, 100.0 - sumDouble), 1) + "%");
                break;
            }
            String percent = NumberUtil.doubleDigitsStripTrailingZeros(1.0 * weightList.get(i) / weightSum * 100, 1);
            weightPercents.add(percent + "%");
            // The sum uses the formatted value parsed back, not the raw ratio, so any rounding
            // remainder lands on the last item.
            sumDouble += NumberUtil.parseDouble(percent);
        }
    }

    public static class ItemQuestionHolder extends RecyclerView.ViewHolder {
        public View templateBody;
        public TextView titleView;
        public TextView descView;
        public LinearLayout numLayout;
        public TextView minView;
        public WatcherEditText minLabelEdit;
        public TextView maxView;
        public WatcherEditText maxLabelEdit;

        public ItemQuestionHolder(Activity activity, ViewGroup parent) {
            // Inflating with the parent but without attaching applies the parent's layout params
            // and leaves attaching to RecyclerView.
            super(LayoutInflater.from(activity).inflate(R.layout.adapter_session_ent_show_item, parent, false));
            templateBody = itemView.findViewById(R.id.ll_template_body);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            numLayout = itemView.findViewById(R.id.ll_num);
            minView = itemView.findViewById(R.id.tv_min);
            minLabelEdit = itemView.findViewById(R.id.et_min_label);
            maxView = itemView.findViewById(R.id.tv_max);
            maxLabelEdit = itemView.findViewById(R.id.et_max_label);

            TextView from = itemView.findViewById(R.id.tv_from);
            from.setText(activity.getString(com.melsanor.i18n.R.string.num_from));
            TextView to = itemView.findViewById(R.id.tv_to);
            to.setText(activity.getString(com.melsanor.i18n.R.string.num_to));
            // The from/to label texts are set in code and then passed together to
            // Views.equalizeWidths.
            Views.equalizeWidths(from, to);
        }
    }
}
