package app.publish;

import app.homework.result.ResponseBodyWrapper;

import sz.c_2;
import sz.e;
import sz.o_2;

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
	@e
    @o_2("e_addTemplate")
    lw.e<ResponseBodyWrapper> addTemplate(
    		@c_2("sessionId") String sessionId,
    		@c_2("templateName") String templateName,
    		@c_2("referEnterprise") int referEnterprise);

}
