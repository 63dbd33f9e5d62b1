/*
 * Once new images are registered, hands resourceList to the model and runs the resource-binding
 * stage; failure ends the save.
 */
package com.melsanor.activity.session.normal.edit.homework;

import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

public class SaveResourceCallback extends ApiCallback {
	public final HomeworkSaveCallback owner;

	public SaveResourceCallback(HomeworkSaveCallback owner) {
		this.owner = owner;
	}

	@Override
	public void start() {
	}

	@Override
	public void success(String msg, String hint, ApiObj apiObj) {
		// Set before saveResources, which returns early while it is null.
		owner.model.resourceList = owner.resourceList;
		owner.model.saveResources(owner.callback);
	}

	@Override
	public void failure(String msg, String hint, String trackId) {
		owner.model.onSaveFailed(owner.callback);
	}

	@Override
	public void end() {

	}
}
