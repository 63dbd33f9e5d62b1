/*
 * Finishes a save of a homework element once the server returns its id. On success it stores the
 * id on the element bean and deletes the local sandbox files of the saved image and example
 * resources. In create mode it then reloads the session through SaveRetryCallback; in edit mode it
 * calls HomeworkPresenter.dispatchElementSave directly. On error it hides the progress bar and
 * shows the error, but only while a view is attached. The beans and lists it holds are the ones
 * HomeworkPresenter.saveResources passed in, so every later step finishes the save with the same
 * data.
 */
package com.melsanor.activity.session.normal.edit.homework;

import app.mvp.SuccessCallback2;

import com.library.util.OS;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.ResourceHomeworkExampleBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.util.MediaPathUtils;

import java.util.List;

public class ElementSaveCallback implements SuccessCallback2<String> {

    public final ElementBean elementBean;

    /**
     * The final resource list given to the save, used here only to find local files to delete once
     * the save has succeeded.
     */
    public final List resources;

    public final ElementSetupBean elementSetup;

    public final HomeworkPresenter presenter;

    /**
     * The selection exactly as the user made it, passed on so dispatchElementSave can record it
     * against the new element id.
     */
    public final List selectedResources;

    public ElementSaveCallback(
            HomeworkPresenter presenter,
            ElementBean elementBean,
            List resources,
            ElementSetupBean elementSetup,
            List selectedResources) {
        this.presenter = presenter;
        this.elementBean = elementBean;
        this.resources = resources;
        this.elementSetup = elementSetup;
        this.selectedResources = selectedResources;
    }

    @Override
    public void success(String id) {
        onElementIdReceived(id);
    }

    @Override
    public void end() {

    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        if (presenter.view != null) {
            presenter.view.hideProgressBar();
            presenter.view.showError(errorCode, errorMessage);
        }
    }

    public void onElementIdReceived(String originalElementId) {
        // With no view the method returns before changing the bean, so no files are deleted and no
        // further save step runs after the page is gone.
        if (presenter.view == null) {
            return;
        }

        elementBean.elementId = originalElementId;
        // 保存成功后删除本地临时文件
        OS.async(
                () -> {
                    // The raw List is cast unchecked; only image and homework example beans carry
                    // a localPath, and any other resource type is skipped.
                    for (ResourceBaseBean resource : (List<ResourceBaseBean>) resources) {
                        if (resource instanceof ResourceImageBean) {
                            MediaPathUtils.deleteSandboxFile(((ResourceImageBean) resource).localPath);
                            continue;
                        }
                        if (resource instanceof ResourceHomeworkExampleBean) {
                            MediaPathUtils.deleteSandboxFile(((ResourceHomeworkExampleBean) resource).localPath);
                        }
                    }
                }
        );

        // In create mode the session for the new id must be loaded first, and SaveRetryCallback
        // continues with dispatchElementSave once loadSession completes.
        if (!presenter.data.isEditMode()) {
            presenter.data.loadSession(
                    originalElementId,
                    new SaveRetryCallback(this, originalElementId)
            );
        } else {
            presenter.dispatchElementSave(
                    originalElementId,
                    elementSetup,
                    elementBean,
                    selectedResources
            );
        }
    }
}
