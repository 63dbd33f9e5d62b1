/*
 * Callback for a reply button, given an event name and a result callback.
 */
package com.melsanor.model.msg;

import android.app.Activity;

import app.callback3.ObjectCallback;

public interface IMessageReply {

    void onReplyButtonClick(Activity activity, String eventName, ObjectCallback callback);
}
