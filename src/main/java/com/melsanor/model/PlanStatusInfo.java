/*
 * Holds a plan-status response that Gson fills by the serialized names and derives plan and quota
 * flags from it. The static getPlanStatus builds a Retrofit service for PlanStatusApiService on
 * the HostUtil.HOST_API_NEW host and returns its GET call as an Observable, which runs the request
 * when subscribed.
 */
package com.melsanor.model;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public class PlanStatusInfo {

    private static final String STATUS_ACTIVE = "active";
    private static final String STATUS_EXPIRED = "expired";
    private static final int QUOTA_MODE_LIMITED = 1;

    @SerializedName("has_plan")
    public Boolean hasPlan;

    @SerializedName("status")
    public String status;

    @SerializedName("quota_mode")
    public Integer quotaMode;

    @SerializedName("remaining_quota")
    public Integer remainingQuota;

    @SerializedName("topup_remaining_quota")
    public Integer topupRemainingQuota;

    @SerializedName("next_refresh_date")
    public String nextRefreshDate;

    public boolean isActive() {
        return STATUS_ACTIVE.equals(status);
    }

    public boolean isPlanPurchased() {
        // hasPlan is a boxed Boolean, so the null check must come before unboxing. A plan counts
        // as purchased whether it is active or expired; any other status gives false.
        return hasPlan != null && hasPlan
                && (STATUS_ACTIVE.equals(status) || STATUS_EXPIRED.equals(status));
    }

    // 限额模式下会员额度耗尽
    public boolean isQuotaExhausted() {
        // Only quota_mode 1 can be exhausted, and a missing remaining_quota counts as zero, so
        // mode 1 with no quota field returns true.
        return quotaMode != null && quotaMode == QUOTA_MODE_LIMITED
                && (remainingQuota == null || remainingQuota <= 0);
    }

    // 个人会员：会员额度耗尽 且 充值额度耗尽
    public boolean isQuotaExhaustedForPersonal() {
        // quota_mode is ignored here. For example, remaining 0 and top-up 5 gives false, while
        // both null gives true.
        return (remainingQuota == null || remainingQuota <= 0)
                && (topupRemainingQuota == null || topupRemainingQuota <= 0);
    }

    // ── API ───────────────────────────────────────────────────

    public interface PlanStatusApiService {
        @GET("v1/agl/plan-status")
        Observable<PlanStatusInfo> getPlanStatus();
    }

    public static Observable<PlanStatusInfo> getPlanStatus() {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(PlanStatusApiService.class)
                .getPlanStatus();
    }
}
