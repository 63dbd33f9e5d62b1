/*
 * Success consumer for the timer-clearing request: when the response arrives it applies the stored
 * permission to the element without another confirmation, and the response content is not read.
 * All three values are fixed in the constructor.
 */
package tj;

import app.http.callback.ResponseHandler;
import app.homework.result.ResponseBodyWrapper;
import app.failure.NoOpConsumer;

public class ConfirmSuccessCallback extends NoOpConsumer<ResponseBodyWrapper> {

    public final String elementId;
    public final int accessPermission;
    public final ResponseHandler handler;

    public ConfirmSuccessCallback(String elementId, int permission, ResponseHandler handler) {
        this.elementId = elementId;
        accessPermission = permission;
        this.handler = handler;
    }

    @Override
    public void accept(ResponseBodyWrapper responseBodyWrapper) {
        SessionPermissionHelper.setPermissionNoCheck(elementId, accessPermission, handler);
    }
}
