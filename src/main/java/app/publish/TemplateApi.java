package app.publish;

import app.homework.result.ResponseBodyWrapper;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 模板接口
 *
 */
public interface TemplateApi {

	/**
	 * 添加模板
	 * @param sessionId			session_id
	 * @param templateName		模板名称
	 * @param referEnterprise	referEnterprise
	 */
	@FormUrlEncoded
    @POST("e_addTemplate")
    io.reactivex.rxjava3.core.Observable<ResponseBodyWrapper> addTemplate(
    		@Field("sessionId") String sessionId,
    		@Field("templateName") String templateName,
    		@Field("referEnterprise") int referEnterprise);

}
