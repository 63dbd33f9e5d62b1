package tc;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

import sz.Api;
import sz.Body;
import sz.GetRequest;
import sz.Post;
import sz.QueryParam;

/**
 * AI audio slides endpoints. Every call returns the raw response body, and the caller parses it.
 */
public interface AiBelbeLorApi {

    /**
     * 获取 options
     */
    @GetRequest("/napi/ai-audio-slides/options")
    Call<ResponseBody> getOptions();

    /**
     * 列出已生成预览
     */
    @GetRequest("/napi/ai-audio-slides/preview")
    Call<ResponseBody> getPreview(@QueryParam Map<String, Object> params);

    /**
     * 查询预览状态
     */
    @GetRequest("/napi/ai-audio-slides/preview-status")
    Call<ResponseBody> getPreviewStatus(@QueryParam Map<String, Object> params);

    /**
     * 保存本次预览
     */
    @Api
    @Post("/napi/ai-audio-slides/add-preview")
    Call<ResponseBody> addPreview(@Body Map<String, Object> params);

    /**
     * Creates a session task under the uapi path rather than the napi paths used above.
     */
    @Api
    @Post("uapi/v1/session/ai-audio-slides-task")
    Call<ResponseBody> addSessionTask(@Body Map<String, Object> map);

}
