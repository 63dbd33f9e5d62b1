/*
 * Counts submission retries per source type and element in a shared-preferences file and reports
 * them to a retry endpoint. Each sourceType and elementId pair has two counters: one for the last
 * submission, read by getRetryCount and reset by clearRetryCount, and a total not yet reported.
 * recordRetryAndReport raises both on a background thread, then reportRetryCount sends and clears
 * the unreported total, restoring it when the request fails.
 */
package retry;

import android.text.TextUtils;

import com.library.util.HostUtil;
import com.library.util.OS;
import com.library.util.SharePreferenceUtil;

import app.dialog3.ClickThrottle;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.homework.result.ResponseBodyWrapper;
import app.http.callback.RetrofitClient;
import app.rx.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public abstract class AiRecordRetry {

    public interface RetryApi {
        @GET("v1/homework/retry")
        Observable<ResponseBodyWrapper> submitRetry(@QueryMap Map<String, Object> map);
    }

    public static void clearRetryCount(String sourceType, String elementId) {
        final SharePreferenceUtil sp = new SharePreferenceUtil("ai_record_retry_count");
        String key = buildRetryKey("last_submit_retry_count", sourceType, elementId);
        sp.deleteParameter(key);
    }

    public static String buildRetryKey(String prefix, String sourceType, String elementId) {
        // Example: prefix last_submit_retry_count, sourceType video and elementId 42 give
        // last_submit_retry_count_video_42; a null part appears as the text null.
        return prefix + "_" + sourceType + "_" + elementId;
    }

    public static int getRetryCount(String sourceType, String elementId) {
        final SharePreferenceUtil sp = new SharePreferenceUtil("ai_record_retry_count");
        String key = buildRetryKey("last_submit_retry_count", sourceType, elementId);
        // A pair never recorded, or just cleared, reads as 1 rather than 0.
        return sp.getParameterInt(key, 1);
    }

    public static void recordRetryAndReport(String sourceType, String elementId, String homeWorkId, long submitTime) {
        // Calls that ClickThrottle rejects are dropped, with no counting or reporting.
        if (!ClickThrottle.isAllowed(AiRecordRetry.class)) {
            return;
        }
        // Both counters are read and written on the OS.async thread, and the report follows after
        // a 200 ms pause.
        OS.async(() -> {
            final SharePreferenceUtil sp = new SharePreferenceUtil("ai_record_retry_count");
            String key = buildRetryKey("not_reported_total_retry_count", sourceType, elementId);
            sp.addParameter(key, sp.getParameterInt(key, 0) + 1);
            String key2 = buildRetryKey("last_submit_retry_count", sourceType, elementId);
            sp.addParameter(key2, new SharePreferenceUtil("ai_record_retry_count").getParameterInt(key2, 0) + 1);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            reportRetryCount(sourceType, elementId, homeWorkId, submitTime);
        });
    }

    public static void reportRetryCount(String sourceType, String elementId, String homeWorkId, long submitTime) {
        final SharePreferenceUtil sp = new SharePreferenceUtil("ai_record_retry_count");
        String key = buildRetryKey("not_reported_total_retry_count", sourceType, elementId);
        int count = sp.getParameterInt(key, 0);
        if (count <= 0) {
            return;
        }
        // The total is removed before the request, so retries recorded while it is in flight start
        // a new count.
        sp.deleteParameter(key);
        Map<String, Object> map = new HashMap<>();
        map.put("element_id", elementId);
        map.put("num", count);
        if (!TextUtils.isEmpty(homeWorkId)) {
            map.put("homework_id", homeWorkId);
            // Integer division turns 12500 into 12; duration is sent only together with a homework
            // id.
            map.put("duration", submitTime / 1000);
        }
        map.put("t", System.currentTimeMillis());
        Observable<ResponseBodyWrapper> submitRetry = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(RetryApi.class).submitRetry(map);
        submitRetry.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
                    @Override
                    public void accept(ResponseBodyWrapper responseBodyWrapper) {
                    }
                }, new FailureConsumer() {
                    // Put the count back so that it is reported next time
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                        // Adds the sent count to whatever was recorded since the delete: 3 sent
                        // plus 1 new gives 4.
                        int saveCount = sp.getParameterInt(key, 0);
                        sp.addParameter(key, saveCount + count);
                        return true;
                    }
                });
    }

}
