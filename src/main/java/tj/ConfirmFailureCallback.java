/*
 * Failure consumer for the timer-clearing request: it sends failure and end to the
 * ResponseHandler, then runs the base handling and returns its result.
 */
package tj;

import app.http.callback.ResponseHandler;
import app.failure.FailureConsumer;

public class ConfirmFailureCallback extends FailureConsumer {

    public final ResponseHandler handler;

    public ConfirmFailureCallback(ResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
        SessionPermissionHelper.notifyFailure(handler);
        return super.onInterceptHandleException(errorInfoBean);
    }
}
