/*
 * Continues a create-mode save after the session for the new element id has been loaded. onCancel
 * is the path that carries on: it hides the progress bar and, if session data is now present,
 * calls dispatchElementSave with the beans kept by the owning ElementSaveCallback.
 */
package com.melsanor.activity.session.normal.edit.homework;

import app.mvp.ErrorCallback;

public class SaveRetryCallback implements ErrorCallback {
    public final ElementSaveCallback owner;

    public final String elementId;

    public SaveRetryCallback(ElementSaveCallback owner, String elementId) {
        this.owner = owner;
        this.elementId = elementId;
    }

    @Override
    public void onError(String errorCode, String errorMessage) {

    }

    @Override
    public void onCancel() {
        if (owner.presenter.view == null) {
            return;
        }
        owner.presenter.view.hideProgressBar();
        // Without session data the save stops here, once the progress bar has been hidden.
        if (owner.presenter.data.getSessionData() == null) {
            return;
        }
        owner.presenter.dispatchElementSave(elementId, owner.elementSetup, owner.elementBean, owner.selectedResources);
    }

    @Override
    public void end() {

    }
}
