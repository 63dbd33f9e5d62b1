package app.aiaudio.slides;

import com.melsanor.bean.ElementDataBean;

import app.mvp.SuccessCallback2;

/**
 * The AI audio-slides session as stored: loaded by its element id, saved under its course.
 */
public interface AiBelbeLorModel {

    void loadElement(String elementId, SuccessCallback2<ElementDataBean> callback);

    /** Saves the element (a new one when elementId is empty); answers the element's id. */
    void saveElement(String courseId, String elementId, ElementDataBean elementData, SuccessCallback2<String> callback);
}
