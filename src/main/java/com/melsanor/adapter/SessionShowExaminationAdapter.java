/*
 * Configures the questionnaire base adapter for exams by setting displayMode to 10 and using the
 * exam header layout in place of the default one.
 */
package com.melsanor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.activity.session.normal.show.SessionShowSingleListActivity;

/**
 * 考试列表
 */
public class SessionShowExaminationAdapter extends SessionShowQuestionnaireBaseAdapter {

    public SessionShowExaminationAdapter(SessionShowSingleListActivity activity, RecyclerView recyclerView, String sessionId) {
        super(activity, recyclerView, sessionId);
        // Assigned after super(), so it replaces whatever the parent constructor left.
        displayMode = 10;
    }

    @Override
    public int getHeadLayout() {
        return R.layout.adapter_session_show_head_exam;
    }
}
