/*
 * Declares the screen the presenter drives: showing loaded element data and images, switching to
 * session edit layout, setting the title and reporting unsaved changes for back navigation.
 */
package app.element.save;

import app.mvp.ActivityView;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.common.resource.ResourceImageBean;

import java.util.List;

public interface ElementEditView extends ActivityView {

    void showElementData(ElementDataBean elementData, boolean editMode);

    void showSessionEditMode();

    void showTitle(String title, boolean canEdit);

    void showResources(List<ResourceImageBean> images);

    boolean hasUnsavedChanges();
}
