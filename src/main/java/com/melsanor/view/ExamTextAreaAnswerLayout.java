/*
 * Lists answers vertically, one ExamTextAreaAnswerItem row per answer, reusing rows across setData
 * calls and hiding the ones not needed. Max lines, score display and question info are applied
 * only when a row is first built, so set them before the first setData. The people limit is read
 * on every call.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melsanor.adapter.item.ExamTextAreaAnswerItem;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.UserAnswer;
import com.melsanor.model.UserAnswerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答题回答列表
 */

public class ExamTextAreaAnswerLayout extends LinearLayout {

    ///需要展示的最大人数
    public int maxShowPeople = -1;
    ///需要展示的最大内容行数
    public int maxShowLines = -1;

    public boolean showScore = true;
    public QuestionInfo questionInfo;
    /**
     * Item i wraps child i, since each item is stored here when its view is added.
     */
    public ArrayList itemViews = new ArrayList();

    public ExamTextAreaAnswerLayout(Context context) {
        super(context);
        initView(context);
    }

    public ExamTextAreaAnswerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExamTextAreaAnswerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        //线性布局
        setOrientation(VERTICAL);
    }

    public void setData(UserAnswer userAnswer){
        List<UserAnswerItem> userAnswerItems = null;
        if(userAnswer != null){
            userAnswerItems = userAnswer.list;
        }
        if(userAnswerItems == null) {
            userAnswerItems = new ArrayList<>();
        }
        int childCount = getChildCount();

        int dataCount = userAnswerItems.size();

        // -1 means no limit. For example, a limit of 2 with 5 answers shows 2 rows.
        if(maxShowPeople != -1){
            dataCount = Math.min(maxShowPeople,dataCount);
        }
        //隐藏未使用item
        if(childCount - dataCount > 0){
            //超出部分隐藏
            for(int i = dataCount; i < childCount; i++){
                // Extra rows are hidden, not removed, so they can be reused by a later call.
                getChildAt(i).setVisibility(View.GONE);
            }
        }

        UserAnswerItem userAnswerItem;
        ExamTextAreaAnswerItem  examTextAreaAnswerItem;

        for(int i = 0; i < dataCount; i++){
            userAnswerItem = userAnswerItems.get(i);
            if(childCount > i){
                // A reused row keeps the settings it was built with and is only made visible again
                // and rebound.
                examTextAreaAnswerItem = (ExamTextAreaAnswerItem) itemViews.get(i);
                getChildAt(i).setVisibility(View.VISIBLE);
            }else{
                // A new row takes the current showScore, max lines and question info.
                examTextAreaAnswerItem = new ExamTextAreaAnswerItem(this,showScore);
                //设置最大行数
                examTextAreaAnswerItem.setMaxLines(maxShowLines);

                //分数
                examTextAreaAnswerItem.setQuestionScore(questionInfo);
                itemViews.add(examTextAreaAnswerItem);
                //item添加

                addView(examTextAreaAnswerItem.getItemView());
            }
            // Both reused and new rows are bound to this answer and its index.
            examTextAreaAnswerItem.bind(i,userAnswerItem);
        }
    }

    /**
     * Takes effect on the next setData.
     */
    public void setMaxShowPeopleCount(int maxShowPeople) {
        this.maxShowPeople = maxShowPeople;
    }

    public void setMaxShowLineCount(int maxShowLines) {
        this.maxShowLines = maxShowLines;
    }

    public void setShowScore(boolean showScore) {
        this.showScore = showScore;
    }

    public void setQuestionInfo(QuestionInfo questionInfo){
        this.questionInfo = questionInfo;
    }
}
