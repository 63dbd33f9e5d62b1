/*
 * Display hooks the presenter calls: element content, image URL or null, and load-error state.
 */
package app.element.edit;

import app.mvp.ActivityView;

import com.melsanor.bean.ElementDataBean;

public interface ElementEditView extends ActivityView {
    void showLoadError();

    void showResourceImage(String url);

    void showElement(ElementDataBean element);
}
