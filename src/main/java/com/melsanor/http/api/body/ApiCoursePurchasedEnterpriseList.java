/*
 * Fetches one page of enterprises for an encrypted group id from
 * "v1/market/outer-course-enterprise-list", using the page and size fields. Each setResult
 * replaces pageInfo and enterprises, so only the latest page is held.
 */
package com.melsanor.http.api.body;

import com.melsanor.bean.CoursePurchasedEnterprise;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.widget.recycle.model.PageInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.json.JsonUtil2;

/**
 * 产品已授权企业列表
 */
public class ApiCoursePurchasedEnterpriseList implements ApiBody {
	
	/**
	 * Starts at page 1; the caller must change page to load later pages.
	 */
	public int page = 1;
	public int size = 10;
	
	public String encryptedGroupId;
	
	public List<CoursePurchasedEnterprise> enterprises;
	public PageInfo pageInfo;
	
	@Override
	public ApiObj buildApiObj() {
		ApiObj<ApiCoursePurchasedEnterpriseList> obj = new ApiObj<>("v1/market/outer-course-enterprise-list",
				1, this);
		return obj;
	}
	
	@Override
	public HashMap<String, String> getBody() {
		HashMap<String, String> body = new HashMap<>();
		body.put("encrypted_group_id", encryptedGroupId);
		body.put("page", String.valueOf(page));
		body.put("size", String.valueOf(size));
		
		return body;
	}
	
	@Override
	public String getJson() {
		return null;
	}
	
	@Override
	public void setResult(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			
			// A fresh PageInfo is created before "page_info" is read, so a response without that
			// key leaves a non-null PageInfo whose fields were never set. The fields keep the raw
			// strings, with "" for a missing key.
			pageInfo = new PageInfo();
			final JSONObject jsonObj = jo.optJSONObject("page_info");
			if (jsonObj != null) {
				pageInfo.listTotalNum = jsonObj.optString("list_total_num");
				pageInfo.totalPageNum = jsonObj.optString("total_page_num");
				pageInfo.currentPage = jsonObj.optString("current_page");
				pageInfo.size = jsonObj.optString("size");
			}
			// The broad catch means a failure here leaves enterprises at its old value while
			// pageInfo may already be new.
			enterprises = JsonUtil2.parseList(jo.optJSONArray("list"), CoursePurchasedEnterprise.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
