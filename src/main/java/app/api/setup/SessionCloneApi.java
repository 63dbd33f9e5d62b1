package app.api.setup;

import okhttp3.ResponseBody;

import retrofit2.Call;

import http.Api;
import http.FormField;
import http.Post;

/**
 * 克隆作业
 */
public interface SessionCloneApi {
    /**
     * Both ids are sent as form fields; the response body is left unparsed.
     */
    @Api
    @Post("v1/session/clone-homework")

    Call<ResponseBody> cloneHomework(@FormField("homework_id") String homework_id, @FormField("group_id") String group_id);
}
