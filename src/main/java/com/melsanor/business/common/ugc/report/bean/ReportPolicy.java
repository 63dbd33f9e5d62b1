/*
 * Fetches, through Retrofit and RxJava, the report options the server offers for one kind, and
 * models the Gson-parsed reply as a list of kinds, each holding numbered text options.
 */
package com.melsanor.business.common.ugc.report.bean;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import retrofit2.http.GET;
import app.http.callback.RetrofitClient;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Query;

public class ReportPolicy {
    @SerializedName("kinds") public List<ReportKindOption> kinds;

    /**
     * Returns the request Observable untyped and unsubscribed; no scheduler is set here, so the
     * caller picks threads and subscribes to start the call.
     */
    public static Observable fetchPolicy(String kind) {
        return RetrofitClient.getInstance(HostUtil.HOST).getService(PolicyApi.class).fetchPolicy(kind);
    }

    public interface PolicyApi {
        @GET("microapi/base/report/policy")
        Observable<ReportPolicy> fetchPolicy(@Query("kind") String kind);
    }

    public static class ReportKindOption {
        @SerializedName("kind") public String kind;
        @SerializedName("options") public List<ReportOption> options;

        /**
         * One selectable option: an integer id with its display text.
         */
        public static class ReportOption {
            @SerializedName("id") public int id;
            @SerializedName("txt") public String txt;
        }
    }
}
