/*
 * Shows a header followed by the users' answers to one question (extended by subclasses that also
 * update user counts). Answer-choice ids are shown as letters instead of raw ids. The constructor
 * numbers the question's answers in order, skipping any with a null id, and stores id-to-letter
 * pairs. It then rewrites each user item's answerContent through
 * TeacherUtil.mapCommaSeparatedValues. setItems and appendItems apply the same rewrite to incoming
 * items before handing them to the base class. Position 0 is the header, and position n is
 * items[n-1].
 */
package com.melsanor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.UserAnswer;
import com.melsanor.model.UserAnswerItem;
import com.melsanor.model.UserCount;
import com.melsanor.util.MiscUtil;

import java.util.HashMap;
import java.util.List;

public abstract class QuestionShowExamAreaDetailAdapter extends BaseRecyclerViewAdapter<UserAnswerItem> {
    public final QuestionData questionData;

    // Answer id -> serial label of the answer
    public HashMap answerSerialMap;

    public final int typeHead = 1;
    public final int typeItem = 2;

    public QuestionShowExamAreaDetailAdapter(BaseActivity act, RecyclerView rv, QuestionData questionData) {
        super(act, rv);
        this.questionData = questionData;
        // The initial items come straight from the question's user-answer list, or are null when
        // it is absent.
        UserAnswer userAnswer = questionData.userAnswerArrList;
        List<UserAnswerItem> items = null;
        if (userAnswer != null) {
            items = userAnswer.list;
        }
        this.items = items;

        // new map
        List<AnswerInfo> answerArr = questionData.answerArr;
        if (answerArr != null) {
            answerSerialMap = new HashMap();
            int i = 0;
            for (AnswerInfo answerInfo : answerArr) {
                if (answerInfo.answerId == null) {
                    continue;
                }
                // The counter only advances for answers with an id, so letters stay consecutive.
                // With ids A1, null, A3, A1 gets index 0 and A3 gets index 1.
                answerSerialMap.put(answerInfo.answerId, MiscUtil.toLetterIndex(i++));
            }
        }

        if (items != null) {
            for (UserAnswerItem item : items) {
                // The items are changed in place, so the displayed answerContent holds the mapped
                // letters instead of ids.
                item.answerContent = TeacherUtil.mapCommaSeparatedValues(answerSerialMap, item.answerContent);
            }
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        if(position == 0) {
            return typeHead;
        }

        return typeItem;
    }

    public boolean hasScoredAnswers() {
        // Requires a score that parses above zero; a zero or unparseable score returns false.
        if (questionData == null || !(NumberUtil.parseFloat(questionData.getScore()) > 0.0F)) {
            return false;
        }

        // Also requires at least one user answer; a missing list or an empty list returns false.
        if (questionData.userAnswerArrList == null
                || questionData.userAnswerArrList.list == null
                || questionData.userAnswerArrList.list.isEmpty()) {
            return false;
        }

        return true;
    }

    @Override
    public int getDataSize() {
        // One extra slot is added for the header at position 0.
        return super.getDataSize() + 1;
    }

    @Override
    public void setItems(List<UserAnswerItem> items, boolean refresh) {
        if (items != null) {
            for (UserAnswerItem item : items) {
                item.answerContent = TeacherUtil.mapCommaSeparatedValues(answerSerialMap, item.answerContent);
            }
        }
        super.setItems(items, refresh);
    }

    @Override
    public void appendItems(List<UserAnswerItem> items) {
        if (items != null) {
            for (UserAnswerItem item : items) {
                item.answerContent = TeacherUtil.mapCommaSeparatedValues(answerSerialMap, item.answerContent);
            }
        }

        super.appendItems(items);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Item) {
            ((Item) holder).bind(position, getItem(position));
        }
    }

    public abstract void updateUserCount(UserCount userCount);

    public UserAnswerItem getItem(int position) {
        // Shifts past the header; position 0 and anything past the last item return null.
        if(position - 1 >= 0 && position - 1 < items.size()) {
            return items.get(position - 1);
        }
        return null;
    }
}
