/*
 * Builds a report submission and sends it as a single form field: the whole object is serialized
 * to JSON and posted as the URL-encoded "data" field, so the JSON keys come from the
 * SerializedName annotations rather than the field names.
 */
package com.melsanor.business.common.ugc.report.bean;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;

import app.homework.result.ResponseBodyWrapper;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.POST;
import app.http.callback.RetrofitClient;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportRequest {
    @SerializedName("category") public String category;
    @SerializedName("problem") public int problem;
    @SerializedName("target_id") public String targetId;
    /**
     * Extra key/value maps sent under "args"; starts as an empty list, so callers can add entries
     * without a null check.
     */
    @SerializedName("args") public ArrayList<HashMap<String, String>> args = new ArrayList<>();

    public Observable submit() {
        ReportIssueApi api = RetrofitClient.getInstance(HostUtil.HOST).getService(ReportIssueApi.class);

        // Serializes this object at call time, so every field must be filled in before submit is
        // called.
        return api.submitIssue(JsonUtil.object2Json(this));
    }

    public interface ReportIssueApi {
        @FormUrlEncoded
        @POST("microapi/base/report/issue")
        Observable<ResponseBodyWrapper> submitIssue(@Field("data") String data);
    }
}
