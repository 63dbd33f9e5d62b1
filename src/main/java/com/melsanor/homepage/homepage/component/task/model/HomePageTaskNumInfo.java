/*
 * Holds the server's counts of unfinished work in several categories and fetches them from the
 * HOST_API_NEW host. getTotalUnfinished adds the counts together into a single number.
 */
package com.melsanor.homepage.homepage.component.task.model;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public class HomePageTaskNumInfo {

    @SerializedName(value = "received_num")
    public int receivedNum;

    @SerializedName(value = "mentor_num")
    public int mentorNum;

    @SerializedName(value = "homework_review_num")
    public int homeworkReviewNum;

    @SerializedName(value = "sign_up_num")
    public int signUpNum;

    @SerializedName(value = "assessment_num")
    public int assessmentNum;

    public interface HomePageTaskNumApi {
        /**
         * This endpoint takes no parameters, so the server decides which counts to return.
         */
        @GET("v1/task/get-all-unfinished-num-info")
        Observable<HomePageTaskNumInfo> fetchUnfinishedNum();
    }

    /**
     * Returns a cold Observable with no scheduler attached. The caller chooses the threads.
     */
    public static Observable<HomePageTaskNumInfo> fetchUnfinishedNum() {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(HomePageTaskNumApi.class)
                .fetchUnfinishedNum();
    }

    /**
     * 各类未完成数量之和
     */
    public int getTotalUnfinished() {
        // Plain integer sum. For example, 1 received, 2 mentor, 0 review, 3 sign-up and 1
        // assessment give 7. Any field missing from the JSON counts as 0.
        return receivedNum + mentorNum
                + homeworkReviewNum + signUpNum
                + assessmentNum;
    }
}
