/*
 * Requests one page of students with their learning status from "studentManage/getstudentlist" on
 * HOST_API, always with type 0. It stores three counts from data_count and appends the entries in
 * table_body.list to students.
 */
package com.melsanor.http.api.body;

import com.library.util.HostUtil;
import com.melsanor.model.StudentManagePeople;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonUtil2;

/**
 * 获取课程所有学员的信息 + 学习的状态
 */
public class ApiGroupStudentList0 implements ApiBody {

	public String groupId;
	
	public String page;
	public String size = String.valueOf(20);

	/**
	 * Overwritten by every setResult call, unlike students.
	 */
	public int totalNum;
	public int completeNum;
	public int unCompleteNum;
	/**
	 * Accumulates across responses on one instance, so each new page is appended to the entries
	 * already held.
	 */
	public ArrayList<StudentManagePeople> students = new ArrayList<>();
	
	@Override
	public ApiObj buildApiObj() {
		return new ApiObj<>(HostUtil.HOST_API, "studentManage/getstudentlist", 1, this);
	}

	@Override
	public HashMap<String, String> getBody() {
		HashMap<String, String> body = new HashMap<>();
		body.put("group_id", groupId);
		// Type is fixed at "0" and cannot be set by the caller.
		body.put("type", String.valueOf(0));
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
			// The counts are read before the list. A response without data_count reads its counts
			// as 0, and its students are still appended.
			JSONObject jsonObject = new JSONObject(json);

			JSONObject dataCount = jsonObject.optJSONObject("data_count");
			if (dataCount == null) {
				dataCount = new JSONObject();
			}
			totalNum = dataCount.optInt("total_num");                   // 学习总人数
			completeNum = dataCount.optInt("complete_num");             // 完成学习任务总人数
			unCompleteNum = dataCount.optInt("uncomplete_num");         // 未完成学习任务总人数

			// The list sits two levels deep; if either level is missing, students is left
			// unchanged while the counts above are still updated.
			JSONObject tableBody = jsonObject.optJSONObject("table_body");
			if (tableBody != null) {
				JSONArray listArr = tableBody.optJSONArray("list");
				if (listArr != null) {

					List<StudentManagePeople> list = JsonUtil2.parseList(listArr, StudentManagePeople.class);
					if (list != null) {
						students.addAll(list);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
