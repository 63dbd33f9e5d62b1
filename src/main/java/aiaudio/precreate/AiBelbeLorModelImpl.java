package aiaudio.precreate;

import android.text.TextUtils;

import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiElementSave;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.aiaudio.slides.AiBelbeLorModel;
import app.mvp.SuccessCallback2;

/**
 * Loads and saves an AI audio-slides session through the element requests (v1/element/get and
 * v1/element/save, parent type 4: a course).
 */
public class AiBelbeLorModelImpl implements AiBelbeLorModel {

    @Override
    public void loadElement(String elementId, final SuccessCallback2<ElementDataBean> callback) {
        final ApiElementGet request = new ApiElementGet();
        request.element.elementId = elementId;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String code, String message, ApiObj obj) {
                callback.success(request.dataResult);
            }

            @Override
            public void failure(String code, String message, String data) {
                callback.onError(code, message);
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {
                callback.end();
            }
        });
    }

    @Override
    public void saveElement(String courseId, String elementId, ElementDataBean elementData, final SuccessCallback2<String> callback) {
        ElementBean element = new ElementBean();
        element.parentId = courseId;
        element.parentType = "4";
        if (!TextUtils.isEmpty(elementId)) {
            element.elementId = elementId;
            elementData.elementId = elementId;
        }
        element.elementData = elementData;
        final ApiElementSave request = new ApiElementSave();
        request.setElement(element);
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String code, String message, ApiObj obj) {
                if (request.element == null || TextUtils.isEmpty(request.element.elementId)) {
                    callback.onError(code, message);
                } else {
                    callback.success(request.element.elementId);
                }
            }

            @Override
            public void failure(String code, String message, String data) {
                callback.onError(code, message);
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {
                callback.end();
            }
        });
    }
}
