/*
 * Static helpers that pass results, errors, completion and stats to callbacks, and drive the
 * Activity behind an ActivityView. Each helper does nothing when its callback or view is null. The
 * combined helpers call the result or error method first and end last, so a callback sees end
 * after its outcome. The loading helpers act only when the Activity is a BaseActivity.
 */
package app.mvp;

import android.app.Activity;

import com.library.base.BaseActivity;

public abstract class CallbackUtils {
    /**
     * 当前方法执行完毕事件
     */
    public static void endCallback(SuccessCallback2 successCallback) {
        if (successCallback != null) {
            successCallback.end();
        }
    }

    /**
     * 当前方法错误结果返回
     */
    public static void failCallback(String code, String message, SuccessCallback2 successCallback) {
        if (successCallback != null) {
            successCallback.onError(code, message);
        }
    }

    /**
     * Reports an error with a null code and a null message, then calls end.
     */
    public static void failAndEndDefault(SuccessCallback2 successCallback) {
        failAndEnd(null, null, successCallback);
    }

    /**
     * StatsCallback version of failAndEnd: onError gets a null code and message, then end runs.
     */
    public static void failAndEndStats(StatsCallback callback) {
        if (callback != null) {
            callback.onError(null, null);
            callback.end();
        }
    }

    /**
     * onError runs before end, so end arrives after the error.
     */
    public static void failAndEnd(String code, String message, SuccessCallback2 successCallback) {
        if (successCallback != null) {
            successCallback.onError(code, message);
            successCallback.end();
        }
    }

    /**
     * Finishes the view's Activity. Nothing happens if the view or its Activity is null.
     */
    public static void finishActivity(ActivityView view) {
        if (view != null) {
            Activity activity = view.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Only a BaseActivity host has its progress bar hidden. Any other Activity is left unchanged.
     */
    public static void hideLoading(ActivityView view) {
        if (view != null) {
            Activity activity = view.getActivity();
            if (activity != null) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgressBar();
                }
            }
        }
    }

    /**
     * second and currentTime are passed to onStats unchanged. api fills its message parameter.
     */
    public static void reportStats(String errorCode, String api, int second,
            long currentTime, StatsCallback callback) {
        if(callback != null){
            callback.onStats(errorCode, api, second, currentTime);
        }
    }

    /**
     * Mirrors hideLoading: only a BaseActivity host shows its progress bar.
     */
    public static void showLoading(ActivityView view) {
        if (view != null) {
            Activity activity = view.getActivity();
            if (activity != null) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgressBar();
                }
            }
        }
    }

    public static void successCallback(Object result, SuccessCallback2 successCallback) {
        if (successCallback != null) {
            successCallback.success(result);
        }
    }

    /**
     * 返回成功结果并结束回调
     */
    public static void successAndEnd(Object result, SuccessCallback2 successCallback) {
        if (successCallback != null) {
            successCallback.success(result);
            successCallback.end();
        }
    }

    /**
     * Sends the body to onResult, then calls end, in that order.
     */
    public static void reportAndEnd(String errorCode, Object body, String api, StatsCallback callback) {
        if (callback != null) {
            callback.onResult(errorCode, body, api);
            callback.end();
        }
    }
}
