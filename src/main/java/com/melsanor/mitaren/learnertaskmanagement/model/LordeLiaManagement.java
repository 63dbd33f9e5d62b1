/*
 * One page of per-learner completion progress, plus summary stats for the whole department, and
 * the Retrofit call that fetches it. get turns the status into its integer value and always asks
 * for sort order 0. The stats counts stay as strings, while the average rate is parsed from a
 * string into a float and formatted as a percentage for display.
 */
package com.melsanor.mitaren.learnertaskmanagement.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;
import com.melsanor.mitaren.learnertaskmanagement.list.model.LordeLiaStudentCompletionProgress;
import com.melsanor.json.adapter.String2FloatAdapter;
import com.melsanor.widget.recycle.model.PageResult;

import app.http.callback.RetrofitClient;

import java.text.NumberFormat;
import java.util.Locale;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class LordeLiaManagement extends PageResult<LordeLiaStudentCompletionProgress> {
    @SerializedName("stats")
    public CompletionStats stats;

    public static Observable<LordeLiaManagement> get(String departmentId, LordeLiaCompletionStatus status, int page, int pageSize) {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(LordeLiaApi.class)
                .queryCompletion(departmentId, status.value, 0, page, pageSize, System.currentTimeMillis());
    }

    public interface LordeLiaApi {
        @GET("v1/dashboard/user-task-completion")
        Observable<LordeLiaManagement> queryCompletion(@Query("department_id") String departmentId,
                                                       @Query("complete_status") int status,
                                                       @Query("sort_order") int sortOrder,
                                                       @Query("page") int page,
                                                       @Query("size") int pageSize,
                                                       @Query("t") long timestamp);
    }

    public static class CompletionStats {
        @SerializedName("all")
        public String all;
        @SerializedName("completed")
        public String completed;
        @SerializedName("uncompleted")
        public String uncompleted;
        @SerializedName("avg_completion_rate")
        @JsonAdapter(String2FloatAdapter.class)
        public float avgCompletionRate;

        public String formatCompletionRate() {
            // The rate is read as a fraction from 0 to 1. For example, 0.5 gives "50%" and
            // 0.123456 gives "12.35%". A value outside that range, or NaN, where both comparisons
            // fail, shows "0%".
            float percent = avgCompletionRate >= 0.0 && avgCompletionRate <= 1.0 ? avgCompletionRate * 100 : 0f;
            // An English number format keeps the decimal point as a dot on every device locale,
            // and the result has at most two fraction digits.
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
            numberFormat.setMaximumFractionDigits(2);
            return numberFormat.format(percent) + "%";
        }
    }
}
