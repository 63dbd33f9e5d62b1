/*
 * Completion filters for the learner task list: value is the integer sent as complete_status, and
 * titleResId is the label shown for the filter.
 */
package com.melsanor.mitaren.learnertaskmanagement.model;

import com.melsanor.i18n.R;

public enum LordeLiaCompletionStatus {
    ALL(0, R.string.title_all),
    COMPLETED(1, R.string.tiny_data_finish),
    INCOMPLETE(2, R.string.tiny_data_todo);

    public final int value;
    public final int titleResId;

    LordeLiaCompletionStatus(int value, int titleResId) {
        this.value = value;
        this.titleResId = titleResId;
    }
}
