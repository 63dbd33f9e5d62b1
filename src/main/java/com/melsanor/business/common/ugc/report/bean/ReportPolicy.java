package com.melsanor.business.common.ugc.report.bean;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.annotation.GetRequest;
import app.http.callback.RetrofitClient;
import app.rx.call.ApiCall;

import java.util.List;

import sz.t_2;

public class ReportPolicy {
    @SerializedName("kinds") public List<ReportKindOption> kinds;

    /**
     * Fetches the report options for one kind; each ReportKindOption pairs a kind with its
     * selectable options.
     */
    public static ApiCall fetchPolicy(String kind) {
        return RetrofitClient.getInstance(HostUtil.HOST).getService(PolicyApi.class).fetchPolicy(kind);
    }

    public interface PolicyApi {
        @GetRequest("microapi/base/report/policy")
        ApiCall<ReportPolicy> fetchPolicy(@t_2("kind") String kind);
    }

    public static class ReportKindOption {
        @SerializedName("kind") public String kind;
        @SerializedName("options") public List<ReportOption> options;

        public static class ReportOption {
            /**
             * Numeric option id, with its text in txt.
             */
            @SerializedName("id") public int id;
            @SerializedName("txt") public String txt;
        }
    }
}
