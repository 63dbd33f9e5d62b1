/*
 * Retrofit interface for the ai-audio-slides endpoints: options, preview listing and preview
 * status are GETs with query maps, while saving a preview and adding a session task are POSTs with
 * map bodies. Each returns a raw ResponseBody call for the caller to run and parse.
 */
package tc;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface AiBelbeLorApi {

    /**
     * 获取 options
     */
    @GET("/napi/ai-audio-slides/options")
    Call<ResponseBody> getOptions();

    /**
     * 列出已生成预览
     */
    @GET("/napi/ai-audio-slides/preview")
    Call<ResponseBody> getPreview(@QueryMap Map<String, Object> params);

    /**
     * 查询预览状态
     */
    @GET("/napi/ai-audio-slides/preview-status")
    Call<ResponseBody> getPreviewStatus(@QueryMap Map<String, Object> params);

    /**
     * 保存本次预览
     */
    @POST("/napi/ai-audio-slides/add-preview")
    Call<ResponseBody> addPreview(@Body Map<String, Object> params);

    /**
     * Without a leading slash this path resolves against the base URL's path, while the paths
     * starting with a slash resolve from the host root.
     */
    @POST("uapi/v1/session/ai-audio-slides-task")
    Call<ResponseBody> addSessionTask(@Body Map<String, Object> map);

}
