/*
 * Requests one page of a course's students from "v1/course/student-list", filtered by type. Each
 * response's entries are appended to students, and the total count is taken from page_info.
 */
package com.melsanor.http.api.body;

import com.melsanor.bean.ParticipateStudentBean;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.json.JsonUtil2;

/**
 * 获取课程所有学员信息
 */
public class ApiGroupStudentList implements ApiBody {

	public String groupId;
	public String type;
	
	/**
	 * Has no default, so an unset page goes into the body as null.
	 */
	public String page;
	public String size = String.valueOf(20);

	/**
	 * Collects entries across setResult calls on the same instance, so reusing it for the next
	 * page appends to what is already there.
	 */
	public ArrayList<ParticipateStudentBean> students = new ArrayList<>();
	public int totalNum;
	
	@Override
	public ApiObj buildApiObj() {
		return new ApiObj<>("v1/course/student-list", 1, this);
	}

	@Override
	public HashMap<String, String> getBody() {
		HashMap<String, String> body = new HashMap<>();
		body.put("group_id", groupId);
		body.put("type", type);
		body.put("page", page);     // 页码
		body.put("size", size);
		return body;
	}

	@Override
	public String getJson() {
		return null;
	}

	@Override
	public void setResult(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			List<ParticipateStudentBean> list = JsonUtil2.parseList(jsonObject.optJSONArray("list"), ParticipateStudentBean.class);
			if (list != null) {
				// A null list from parseList adds nothing.
				students.addAll(list);
			}

			JSONObject page_info = jsonObject.optJSONObject("page_info");
			// A missing "page_info" makes this line throw; the catch below handles it, so totalNum
			// keeps its previous value while the students above have already been added.
			totalNum = page_info.optInt("list_total_num");    // 总条数

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
