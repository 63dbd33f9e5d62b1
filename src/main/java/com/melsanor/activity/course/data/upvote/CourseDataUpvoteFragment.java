/*
 * Turns a GroupData into one ItemScoreLabel per session, carrying its type, title and like count,
 * and shows them through CourseDataUpvoteAdapter. upvoteList is created once in initData and
 * shared with the adapter; buildUpvoteList refills it in place and then calls setItems.
 * setGroupData may arrive before initData, when the list is still null; the build is then skipped
 * and initData's own call does it.
 */
package com.melsanor.activity.course.data.upvote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseFragment;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.course.data.CourseDataActivity;
import com.melsanor.model.GroupData;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.WeikeResult;

import dalnetec.ItemScoreLabel;

import java.util.ArrayList;
import java.util.List;

public class CourseDataUpvoteFragment extends BaseFragment {

	public RecyclerView recyclerView;
	public CourseDataUpvoteAdapter upvoteAdapter;

	public List<ItemScoreLabel> upvoteList;

	public GroupData groupData;

	private void buildUpvoteList() {
		if (null == groupData || null == groupData.groupInfo) {
			return;
		}
		if (null == upvoteList) {
			return;
		}
		upvoteList.clear();

		// Without weikeStat or sessions the list stays cleared, and the adapter is still
		// refreshed, so the chart shows only the title and spacer.
		if (null != groupData.groupInfo.weikeStat && null != groupData.sessionArr) {
			int sessionSize = groupData.sessionArr.size();
			for (int i = 0; i < sessionSize; i++) {
				SessionData item = groupData.sessionArr.get(i);

				if (null == item) {
					continue;
				}
				SessionInfo sessionInfo = item.sessionInfo;
				// Sessions without info are dropped, so a list index does not always match its
				// session index.
				if (null == sessionInfo) {
					continue;
				}
				ItemScoreLabel score = new ItemScoreLabel();
				score.priority = sessionInfo.sessionType;
				score.label = sessionInfo.sessionTitle;

				// 点赞数统计
				if (null != item.questionArr && !item.questionArr.isEmpty()) {
					QuestionData question = item.questionArr.get(0);
					if (null != question && null != question.questionInfo) {
						QuestionInfo questionInfo = question.questionInfo;
						// 会话类型 11 优先使用视频统计结果
						WeikeResult videoResult = (score.priority == 11) ? questionInfo.weikeVideoResult : null;
						WeikeResult normalResult = (null == videoResult) ? questionInfo.weikeResult : videoResult;
						if (null != normalResult) {
							int likeCount = NumberUtil.parseInt(normalResult.totalLikeCount);
							// A parsed count of zero leaves score as ItemScoreLabel initialised
							// it.
							if (likeCount != 0) {
								score.score = likeCount;
							}
						}
					}
				}
				upvoteList.add(score);
			}
		}
		if (null != upvoteAdapter) {
			upvoteAdapter.setItems(upvoteList);
		}
	}

	public void setGroupData(GroupData groupData) {
		this.groupData = groupData;
		buildUpvoteList();
	}

	@Override
	public void initData() {
		super.initData();
		upvoteList = new ArrayList<>();
		// The adapter holds this same list object, which is why buildUpvoteList clears and refills
		// it rather than replacing it.
		upvoteAdapter = new CourseDataUpvoteAdapter((CourseDataActivity)activity, upvoteList);

		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		// recyclerView is looked up in initView, so that must have run before this.
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(upvoteAdapter);

		buildUpvoteList();
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		recyclerView = view.findViewById(R.id.recyclerView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recyclerview, container, false);
	}
}
