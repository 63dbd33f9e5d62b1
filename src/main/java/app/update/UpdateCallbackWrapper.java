/*
 * Forwards only the first update result to the wrapped callback, including a false from the
 * inherited timeout, and marks the check as done on any true result.
 */
package app.update;

public class UpdateCallbackWrapper extends UpdateChecker.CallbackOnce {
    public final UpdateChecker.UpdateCallback callback;

    public UpdateCallbackWrapper(UpdateChecker.UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean result) {
        // 有更新时标记为已检查
        if (result) {
            UpdateChecker.setCheckedOnce(true);
        }

        if (finished) {
            return;
        }

        finished = true;
        callback.onResult(result);
    }
}
