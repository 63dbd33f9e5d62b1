/*
 * Second step of deleting a saved question: once the first element-in-use check answers, onResult
 * ignores that answer and repeats the check with false as its fourth argument, passing a
 * RefreshCallback that performs the deletion.
 */
package com.melsanor.adapter;

import com.melsanor.model.QuestionData;

import app.exam.util.ElementInUseEditHelper;

public class DeleteCallback implements ElementInUseEditHelper.InUseCallback {
    public final ElementQuestionnaireAdapter adapter;
    public final QuestionData question;

    public DeleteCallback(ElementQuestionnaireAdapter elementQuestionnaireAdapter, QuestionData question) {
        adapter = elementQuestionnaireAdapter;
        this.question = question;
    }

    @Override public void onResult(boolean hasInUse) {
        ElementQuestionnaireAdapter adapter = this.adapter;
        ElementInUseEditHelper.checkElementInUse(adapter.activity, question.questionInfo.sessionId, adapter.listType, false, new RefreshCallback(this));
    }

    @Override public void onDismiss() {
    }
}
