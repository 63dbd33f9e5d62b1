/*
 * Builds satisfaction rows from GroupData and hands them to the adapter immediately. It then
 * requests the group's star comments and shows at most five of them below the rows. Both
 * setGroupData and initData run loadData. The rows are filled only when the list exists, and the
 * request is sent on every run in which groupData, groupInfo and the adapter are all present. The
 * response sets the total count on the adapter first and then the comments, and setting the
 * comments triggers the rebind that shows the count.
 */
package com.melsanor.activity.course.data.satisfaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.library.base.BaseFragment;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.course.data.CourseDataActivity;
import com.melsanor.http.EmptyArray2Object;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.GroupData;
import com.melsanor.model.SatisfyComment;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionWeikeStat;

import app.http.callback.ApiCallback2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程满意度
 */
public class CourseDataSatisfactionFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public CourseDataSatisfactionAdapter adapter;

    public GroupData groupData;
    public List items;
    private void loadData() {
        // items is null until initData, so a call before then skips the rows.
        if (groupData != null && groupData.groupInfo != null && this.items != null ) {
            this.items.clear();
            if (this.groupData.groupInfo.weikeStat != null &&
                    this.groupData.sessionArr != null) {
                List<SessionData> arr = this.groupData.sessionArr;
                for (int i = 0, size = arr.size(); i < size; i++) {
                    SessionData item = arr.get(i);
                    // Null sessions are skipped, so row indexes can differ from positions in
                    // sessionArr.
                    if (item == null || item.sessionInfo == null) {
                        continue;
                    }
                    SatisfyScoreItem score = new SatisfyScoreItem();
                    score.priority = item.sessionInfo.sessionType;
                    score.label = item.sessionInfo.sessionTitle;
                    SessionWeikeStat weikeStat = item.sessionInfo.totalStat;
                    // Without totalStat the score stays null. bindChart then passes -1 to the bar,
                    // and getName shows "not scored" for pure content items.
                    if (weikeStat != null) {
                        score.score = weikeStat.averageStar;
                    }
                    this.items.add(score);
                }
            }
        }
        if (this.adapter != null) {
            // Scores are pushed before the request, so they appear without waiting for the
            // comments.
            this.adapter.setItems(this.items);
        }
        //以上是先加载局部,后续加载评论
        if (this.groupData != null && this.groupData.groupInfo != null &&
        this.adapter != null) {
			String groupId = this.groupData.groupInfo.groupId;
			HttpRequestData.getStarByGroupId(this.activity, groupId, 1, 5, new ApiCallback2() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(boolean serverData, Object realData) {
					// handleResponse expects the payload as a String holding a JSON object.
					handleResponse(serverData, (String) realData);
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onFailure(String errorMessage, String url) {
				}

				public void handleResponse(boolean serverData, String realData) {
					List list = null;
					try {
						JSONObject jsonObject = new JSONObject(realData);
						String jsonList = jsonObject.getJSONArray("list").toString();
						// The "list" array is passed through EmptyArray2Object with
						// SatisfyComment.CORRECT_PARAMS before Gson turns it into SatisfyComment
						// objects.
						list = JsonUtil.Json2Object(new EmptyArray2Object.Builder(jsonList, SatisfyComment.CORRECT_PARAMS).transform(), new TypeToken<List<SatisfyComment>>() {
						});
						JSONObject pageInfo = jsonObject.getJSONObject("page_info");
						if (pageInfo != null) {
							// The total comment count comes from page_info.list_total_num and
							// feeds both the comment head and the full-list screen.
							getAdapter(CourseDataSatisfactionFragment.this).setTotalCount(NumberUtil.parseInt(pageInfo.getString("list_total_num")));
						}
					} catch (JSONException e) {
						// A JSONException is only logged. Anything parsed before it is kept: a
						// missing page_info still keeps the parsed comments but leaves totalCount
						// unchanged, while a missing list leaves list null and so yields no
						// comments.
						e.printStackTrace();
					}
					List comments = new ArrayList();
					if (list != null) {
						// Caps the section at five. For example, 8 returned comments show only the
						// first 5.
						int size = Math.min(5, list.size());
						for (int i = 0; i < size; i++) {
							SatisfyComment comment = (SatisfyComment) list.get(i);
							comments.add(comment);
						}
					}
					// Runs even when parsing failed, so an empty list removes the comment section.
					getAdapter(CourseDataSatisfactionFragment.this).setComments(comments);
				}
			});
        }
    }

    public static CourseDataSatisfactionAdapter getAdapter(CourseDataSatisfactionFragment fragment) {
        return fragment.adapter;
    }

    public void setGroupData(GroupData groupData) {
        this.groupData = groupData;
        if (this.adapter != null) {
            // Forwards the group to the comment adapter. If the adapter does not exist yet,
            // initData forwards the stored group when it creates the adapter.
            this.adapter.setGroupData(groupData);
        }
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    public void initData() {
        super.initData();
        this.items = new ArrayList();
        // recyclerView must already be set by initView, since the adapter passes it on to the
        // comment adapter.
        this.adapter = new CourseDataSatisfactionAdapter((CourseDataActivity) activity, this.recyclerView, this.items);
        if (this.groupData != null) {
            this.adapter.setGroupData(this.groupData);
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(this.adapter);
        // Fills the rows and starts the comment request for any GroupData set before the view was
        // ready.
        loadData();
    }
}
