/*
 * Questionnaire adapter built from a session instead of a question list, using its own head
 * layout. While showHeader is false, it reports a single item; otherwise it uses the parent's
 * count. It counts as having multiple questions only when more than two questions are present.
 */
package com.melsanor.adapter;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.model.SessionData;

import app.callback3.BooleanListener;

public class ElementInAdapter extends ElementQuestionnaireAdapter {

    public boolean showHeader;

    public ElementInAdapter(
            BaseActivity activity, SessionData session,
            int dataType, boolean isWatch, boolean showHeader,
            BooleanListener l, ElementQuestionnaireAdapter.EditCallback callback) {
        // No question list is passed here; the session is given to the parent instead.
        super(activity, null, session, dataType, isWatch, l, callback);
        this.showHeader = showHeader;
    }

    @Override
    public boolean hasMultipleQuestions() {
        // Three questions give true, two give false.
        return questions != null && questions.size() > 2;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        // A full refresh is needed because the item count switches between 1 and the parent's
        // count.
        notifyDataSetChanged();
    }

    @Override
    public int computeItemCount() {
        if(!showHeader) {
            return 1;
        }
        return super.computeItemCount();
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.include_element_item_in_head;
    }
}
