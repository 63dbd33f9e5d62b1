/*
 * Shows the detail for an answer option of the "other" kind: a list of extra values, a count of
 * empty entries, and an "all" link that opens the full list for that answer. The detail is read
 * from QuestionOtherDetailHelper by question id and answer id. When nothing is found, the three
 * views are hidden and a request is issued, and this call does not wait for it. An option that is
 * not "other", or that has no answer id, leaves all three views hidden.
 */
package com.melsanor.util.question.viewholders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog3.ActivityResolver;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.bean.QuestionOtherDetail;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.OrderString;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.QuestionOptionOtherDetailLayout;

import java.util.List;

import question.QuestionOtherDetailHelper;

public class AnswerOtherViewHolder extends RecyclerView.ViewHolder {
    public final QuestionOptionOtherDetailLayout otherDetailLayout;
    public final TextView emptyText;
    public final TextView wholeText;

    public AnswerOtherViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_question_show_answer_other, parent, false));
        otherDetailLayout = itemView.findViewById(R.id.ll_other_detail);
        emptyText = itemView.findViewById(R.id.tv_other_empty);
        wholeText = itemView.findViewById(R.id.tv_whole);

        // The label is read once from the top context when the holder is built, so a later bind
        // does not refresh it.
        wholeText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.title_all));
        // The display limit for the detail layout is set once here because it does not depend on
        // the bound data.
        otherDetailLayout.setMaxShowCount(5);
    }

    public int bind(QuestionData questionData, int answerIndex, Activity activity) {
        //绑定显示 选项为 答案其他 时的详细
        if (questionData == null) {
            // Missing question data, info or id returns 0 without touching any view, so a recycled
            // row keeps what it last showed.
            return 0;
        }
        QuestionInfo qInfo = questionData.questionInfo;

        if (qInfo == null) {
            return 0;
        }
        String questionId = qInfo.questionId;
        if (TextUtils.isEmpty(questionId)) {
            return 0;
        }
        List<AnswerInfo> answerList = questionData.answerArr;
        // answerArr must be non-null, and answerIndex must be a valid index into it; otherwise
        // this line throws.
        AnswerInfo answerInfo = answerList.get(answerIndex);
        if (answerInfo.isAnswerOther()) {
            String answerId = answerInfo.answerId;
            if (!TextUtils.isEmpty(answerId)) {
                QuestionOtherDetail detail = QuestionOtherDetailHelper.getOtherDetail(questionId, answerId);
                if (detail == null) {
                    //隐藏 等待 加载
                    hideViews();
                    // The views are hidden before the request so that stale content from a
                    // recycled row is not shown while the detail is absent.
                    QuestionOtherDetailHelper.requestOtherDetail(questionId, answerId);
                } else {
                    List<OrderString> extraValues = detail.extraValues;
                    if (extraValues == null || extraValues.isEmpty()) {
                        //无其他内容
                        otherDetailLayout.setVisibility(View.GONE);
                        wholeText.setVisibility(View.GONE);
                    } else {
                        //有其他内容
                        otherDetailLayout.setVisibility(View.VISIBLE);
                        otherDetailLayout.setData(extraValues);

                        wholeText.setVisibility(View.VISIBLE);
                        // The listener captures this bind's activity, questionData and answerId;
                        // the next bind replaces it with a new one.
                        wholeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigationUtil.goQuestionAnswerOther(activity, questionData, answerId);
                            }
                        });
                    }

                    // The empty count is handled independently of the extra values. For example,
                    // no extra values with emptyTotal 3 shows only the empty-count line, using the
                    // plural form chosen for 3, which is also the formatted number.
                    int emptyTotal = detail.emptyTotal;
                    if (emptyTotal > 0) {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.answer_other_empty, emptyTotal, emptyTotal));
                    } else {
                        emptyText.setVisibility(View.GONE);
                    }

                }
            } else {
                hideViews();
            }
        } else {
            hideViews();
        }

        return ActivityResolver.resolve(itemView);
    }

    /**
     * Hides the detail list, the empty count and the "all" link together; it is used on every path
     * that has nothing to show.
     */
    public final void hideViews() {
        otherDetailLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        wholeText.setVisibility(View.GONE);
    }
}
