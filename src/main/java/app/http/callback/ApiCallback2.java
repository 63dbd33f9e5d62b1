/*
 * Abstract listener for one request. Subclasses must implement the start, success, failure and
 * finish hooks. The service-error, progress, send-progress and toast-interception hooks are
 * optional and do nothing by default.
 */
package app.http.callback;

public abstract class ApiCallback2<T> {
    /**
     * 请求前
     */
    public abstract void onStart();

    /**
     * 请求成功
     */
    public abstract void onSuccess(boolean isCache, T response);

    /**
     * 请求失败/请求异常的时候会调用
     */
    public abstract void onFailure(String code, String message);

    /**
     * 服务接口异常回调
     */
    public void onError() {

    }

    /**
     * 请求后
     */
    public abstract void onFinish();

    /**
     * 是否拦截toast显示
     */
    public boolean interceptToast(int code, String message) {
        // Returning false lets the caller show its toast as usual.
        return false;
    }

    /**
     * 进度回调
     */
    public void onProgress(int progress, int total) {

    }

    public void onSendProgress(int sentBytes, int totalBytes) {

    }
}
