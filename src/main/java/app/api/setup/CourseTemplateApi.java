/*
 * Adds a course template for a group through form fields, and fetches any template-related address
 * with caller-built query parameters.
 */
package app.api.setup;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CourseTemplateApi {

    @FormUrlEncoded
    @POST("v1/template/course/add-template")
    Call<ResponseBody> addTemplate(
            @Field("group_id") String groupId,
            @Field("course_template_name") String courseTemplateName,
            @Field("add_enterprise_template") String addEnterpriseTemplate
    );

    @GET
    Call<ResponseBody> getByUrl(
            @Url String url,
            @QueryMap Map<String, Object> params
    );
}
