/*
 * Reads the settings of one parent, given by id plus type, from "v1/setup/get" and maps the whole
 * response object onto an ElementSetupBean.
 */
package com.melsanor.http.api.body;

import com.melsanor.bean.ElementSetupBean;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonUtil2;

/**
 * 获取设置
 */
public class ApiElementSetupGet implements ApiBody {
	
	public String parent_id;
	public String parent_type;
	public ElementSetupBean elementSetupBean;
	
	@Override
	public ApiObj buildApiObj() {
		return new ApiObj<>("v1/setup/get", 1, this);
	}
	
	@Override
	public HashMap<String, String> getBody() {
		HashMap<String, String> body = new HashMap<>();
		// Both keys are always sent, even when null.
		body.put("parent_id", parent_id);
		body.put("parent_type", parent_type);
		
		return body;
	}
	
	@Override
	public String getJson() {
		return null;
	}
	
	@Override
	public void setResult(String json) {
		try {
			JSONObject ja = new JSONObject(json);
			// The top-level object itself is mapped, not a nested key; invalid JSON leaves
			// elementSetupBean unchanged and only prints the stack trace.
			elementSetupBean = JsonUtil2.parseObject(ja, ElementSetupBean.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
