/*
 * Reacts to the combined element and setup save. Success starts the keyword, resource and
 * teacher-setup stages that finishIfReady waits on; failure ends the save.
 */
package com.melsanor.activity.session.normal.edit.homework;

import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

public class SaveElementCallback extends ApiCallback {
	public final HomeworkSaveCallback owner;

	public SaveElementCallback(HomeworkSaveCallback owner) {
		this.owner = owner;
	}

	@Override
	public void start() {
	}

	@Override
	public void success(String msg, String hint, ApiObj apiObj) {
		// The three stages start together and may finish in any order.
		owner.model.saveKeywords(owner.keywordTagList, owner.callback);
		owner.model.saveResources(owner.callback);
		owner.model.saveTeacherSetup(owner.callback);
	}

	@Override
	public void failure(String msg, String hint, String trackId) {
		owner.model.onSaveFailed(owner.callback);
	}

	@Override
	public void end() {

	}
}
