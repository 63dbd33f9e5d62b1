package app.api.setup;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.e;
import sz.f;
import sz.o_2;
import sz.u_2;
import sz.y_2;

/**
 * No fixed path is declared in getByUrl; callers supply the target in url and any extra pairs in
 * params.
 */
public interface CourseTemplateApi {

    @e
    @o_2("v1/template/course/add-template")
    Call<ResponseBody> addTemplate(
            @c_2("group_id") String groupId,
            @c_2("course_template_name") String courseTemplateName,
            @c_2("add_enterprise_template") String addEnterpriseTemplate
    );

    @f
    Call<ResponseBody> getByUrl(
            @y_2 String url,
            @u_2 Map<String, Object> params
    );
}
