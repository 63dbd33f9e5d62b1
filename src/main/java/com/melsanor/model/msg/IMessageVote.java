/*
 * Callback for a vote button, told whether the user is a teacher.
 */
package com.melsanor.model.msg;

import android.app.Activity;

import app.callback3.ObjectCallback;

public interface IMessageVote {
    void onVoteButtonClick(Activity activity, boolean isTeacher, ObjectCallback callback);
}
