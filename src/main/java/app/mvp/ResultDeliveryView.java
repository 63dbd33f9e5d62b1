/*
 * Model contract that hands over a string-keyed map and reports the outcome through a
 * SuccessCallback2.
 */
package app.mvp;

import java.util.HashMap;

import base.BaseModel2;

public interface ResultDeliveryView extends BaseModel2 {
    void deliverResult(HashMap<String, Object> data, SuccessCallback2 successCallback);
}
