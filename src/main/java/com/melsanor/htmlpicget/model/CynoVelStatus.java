/*
 * Fetches the state of an export task by id through the HOST_M Retrofit client, adding the current
 * time as t, and reports completion through isDone and the result address through url.
 */
package com.melsanor.htmlpicget.model;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class CynoVelStatus {

    @SerializedName("status")
    private int status; // 状态

    @SerializedName("result_url")
    public String url;// 导出的文件url

    public static Observable queryStatus(String id) {
        return RetrofitClient.getInstance(HostUtil.HOST_M).getService(CynoVelStatusService.class)
            .get(id, System.currentTimeMillis());
    }

    /**
     * Any other status counts as not done, including the 0 left when the field is absent from the
     * JSON.
     */
    public boolean isDone() {
        return status == 4; // 4: 任务完成
    }

    public interface CynoVelStatusService {
        @GET("napi/resource/html-to-pic-status")
        Observable<CynoVelStatus> get(@Query("id") String id, @Query("t") long time);
    }

}
