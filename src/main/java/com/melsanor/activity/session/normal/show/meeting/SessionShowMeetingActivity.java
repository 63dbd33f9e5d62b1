/*
 * Displays one meeting session on top of the shared single-list session screen: a header with
 * start and end times, a status count, a member preview list and action buttons. reloadData first
 * fetches the meeting info, stores its status in meetingStatus, fills the time rows and the count
 * cell, and only then hands off to the parent reload. setSession reads that stored status to set
 * the button states and to decide whether to fetch the first page of members. The member total
 * from that page drives the header title and the link to the full member list.
 */
package com.melsanor.activity.session.normal.show.meeting;

import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;
import com.melsanor.activity.session.normal.show.SessionShowSingleListActivity;
import com.melsanor.adapter.SessionShowMeetingAdapter;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.CooperateMember;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.MeetingInfo;
import com.melsanor.model.MeetingMember;
import com.melsanor.model.People;
import com.melsanor.model.SessionData;
import com.melsanor.util.ViewStyleUtil;
import com.melsanor.view.TopTipsView;

import app.http.callback.ResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.TimeFormat;
import app.router2.FlutterRouter;
import app.ui.helper.CooperationPermission;
import role.RoleNames;

public class SessionShowMeetingActivity extends SessionShowSingleListActivity<People> {

    public View timeLayout;
    public View endTimeLayout;
    public TextView startTimeView;
    public TextView endTimeView;
    public View listHeadLayout;
    public TextView listHeadTitleView;
    public View listHeadMoreView;
    public TopTipsView tipsView;
    public List memberList;
    public boolean isOperator;
    public int meetingStatus;
    public int memberCount;

    @Override
    public void initData() {
        adapter = new SessionShowMeetingAdapter((SessionShowSingleListActivity) activity, recyclerView, sessionId);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initHeadView(View headContainer) {
        super.initHeadView(headContainer);
        timeLayout = headContainer.findViewById(com.melsanor.R.id.ll_time);
        endTimeLayout = headContainer.findViewById(com.melsanor.R.id.ll_end_time);
        startTimeView = headContainer.findViewById(com.melsanor.R.id.tv_start_time);
        endTimeView = headContainer.findViewById(com.melsanor.R.id.tv_end_time);

        listHeadLayout = headContainer.findViewById(com.melsanor.R.id.rl_list_head);
        listHeadTitleView = headContainer.findViewById(com.melsanor.R.id.tv_list_head_title);
        listHeadMoreView = headContainer.findViewById(com.melsanor.R.id.tv_list_head_more);
        ((TextView) listHeadMoreView).setText(getString(R.string.watch_all));

        tipsView = headContainer.findViewById(com.melsanor.R.id.tv_top_tips);
        tipsView.setTipsText(getString(R.string.permission_denied_for_view_meetings));
    }

    @Override
    public void initView() {
        super.initView();
        // Both start hidden; updateActionButtons later decides whether the button group shows.
        leftButton.setVisibility(View.GONE);
        buttonGroup.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Passes the total from the last member request to the full member list route; it stays 0
        // until that request has succeeded.
        if (id == com.melsanor.R.id.tv_list_head_more) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("sessionId", sessionId);
            paramsMap.put("memberCount", memberCount);
            FlutterRouter.openUrlWithParams(activity, "umu://meeting/member/list", paramsMap);
        }
    }

    @Override
    public void reloadData(final boolean showProgress) {
        // This handler's onEnd does nothing, so the spinner shown in onStart is left up here.
        HttpRequestData.meetingInfo(sessionId, new ResponseHandler() {
            @Override
            public void onStart() {
                if (showProgress) activity.showProgressBar();
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void sendSuccess(boolean cache, String result, String sequence) {
                // The body is parsed from sequence, not result, and a parse that yields null
                // counts as a failed load.
                MeetingInfo info = JsonUtil.Json2Object(sequence, MeetingInfo.class);
                if (info == null) {
                    onLoadFailed();
                    return;
                }

                meetingStatus = NumberUtil.parseInt(info.status);
                if (adapter != null) {
                    ((SessionShowMeetingAdapter) adapter).setParticipantTotal(meetingStatus);
                }
                // If the head views were never bound, the time rows and counts are skipped and the
                // parent reload is not called either.
                if (timeLayout == null) {
                    return;
                }
                // Status 0 hides both time rows. Any other status shows the start time, and only
                // status 2 also shows the end time.
                if (meetingStatus == 0) {
                    timeLayout.setVisibility(View.GONE);
                } else {
                    timeLayout.setVisibility(View.VISIBLE);
                    // Times arrive as strings of seconds; multiplying by 1000 gives milliseconds,
                    // so "90" becomes 90000 before formatting.
                    startTimeView.setText(getString(R.string.Start_Time) + getString(R.string.CommonColon) +
                            TimeFormat.formatDateTimeMinuteLocal(NumberUtil.parseLong(info.start_time) * 1000));
                    if (meetingStatus == 2) {
                        endTimeLayout.setVisibility(View.VISIBLE);
                        endTimeView.setText(getString(R.string.End_Time) + getString(R.string.CommonColon) +
                                TimeFormat.formatDateTimeMinuteLocal(NumberUtil.parseLong(info.end_time) * 1000));
                    } else {
                        endTimeLayout.setVisibility(View.GONE);
                    }
                }

                countLayout.buildViews(17);
                countLayout.setCountText(1, ConstantDisplayUtil.getMeetingStateText(activity, meetingStatus, info.duration_format));

                // The parent reload runs only after the status is stored, so anything it triggers
                // can read the new meetingStatus.
                SessionShowMeetingActivity.super.reloadData(showProgress);
            }

            @Override
            public void sendFailure(boolean cache, String result, String errMsg, String sequence) {
                onLoadFailed();
            }
        });
    }

    @Override
    public void bindWatchClick() {
        super.bindWatchClick();
        listHeadMoreView.setOnClickListener(this);
    }

    @Override
    public void setSession(SessionData vo) {
        super.setSession(vo);
        if (vo != null && vo.sessionInfo != null) {
            ExtendBean extend = vo.sessionInfo.extend;
            if (extend != null) {
                // A new ResourceVideoBean replaces any existing one on the extend object and
                // carries the status as a string such as "1".
                extend.videoResourceInfoE = new ResourceVideoBean();
                extend.videoResourceInfoE.meetingState = String.valueOf(meetingStatus);

                // Reset first so that a reload without the current user among the cooperators
                // clears operator rights. The loop stops at the first entry for the current user.
                isOperator = false;
                if (group != null && group.cooperator_list != null) {
                    for (CooperateMember cooperateMember : group.cooperator_list) {
                        if (cooperateMember.isOperatorSelf()) {
                            isOperator = true;
                            break;
                        }
                    }
                }
                updateActionButtons();

                // The member preview is requested only when the status is not 0, as page 1 with 20
                // items.
                if (meetingStatus != 0) {
                    listHeadLayout.setVisibility(View.VISIBLE);
                    HttpRequestData.meetingMember(sessionId, 1, 20, new ResponseHandler() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onEnd() {
                            activity.hideProgressBar();
                        }

                        @Override
                        public void sendSuccess(boolean cache, String result, String sequence) {
                            // Any JSON error is caught and only printed, which leaves the previous
                            // list and counts in place.
                            try {
                                JSONObject jBody = new JSONObject(sequence);
                                JSONArray dataArray = jBody.optJSONArray("list");
                                // With no list array the adapter is left unchanged; a list that
                                // fails to parse gives an empty list.
                                if (dataArray != null) {
                                    List dataList = JsonUtil.Json2ListObject(dataArray.toString(),
                                            new TypeToken<List<MeetingMember>>() {
                                            });
                                    memberList = new ArrayList<>();
                                    if (dataList != null) {
                                        memberList.addAll(dataList);
                                    }
                                    // The total comes from list_total_num, so it can be larger
                                    // than the 20 items shown. Without page_info the title and
                                    // count cell keep their old text.
                                    JSONObject infoObject = jBody.optJSONObject("page_info");
                                    if (infoObject != null) {
                                        memberCount = NumberUtil.parseInt(infoObject.opt("list_total_num"));
                                        listHeadTitleView.setText(getString(R.string.title_meeting_member, memberCount));
                                        countLayout.setCountText(2, String.valueOf(memberCount));
                                        countLayout.setDescText(2, getResources().getQuantityString(R.plurals.tiny_count_participate, memberCount, memberCount));
                                    }
                                    adapter.setItems(memberList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void sendFailure(boolean cache, String result, String errMsg, String sequence) {

                        }
                    });
                } else {
                    listHeadLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void updateActionButtons() {
        // Status 2 hides the whole button group. The right button reads "start" only for an
        // operator at status 0; in that case it is disabled and the tip is shown. In every other
        // case it reads "join" and is enabled for an operator or at status 1.
        buttonGroup.setVisibility(meetingStatus == 2 ? View.GONE : View.VISIBLE);
        boolean meetingNeedStart = isOperator && meetingStatus == 0;
        rightButton.setText(getString(meetingNeedStart ? R.string.meeting_start : R.string.meeting_join));
        if (meetingNeedStart) {
            rightButton.setEnabled(false);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            rightButton.setEnabled(isOperator || meetingStatus == 1);
            tipsView.setVisibility(View.GONE);
        }
        if (meetingNeedStart) {
            // The group data selects one of four callbacks; only the fourth shows the denial
            // message, and the other three do nothing.
            CooperationPermission.dispatchByGroupData(group, () -> {
            }, () -> {
            }, () -> {
            }, () -> {
                showPermissionDeniedToast();
            });
        }
    }

    public final void showPermissionDeniedToast() {
        // Sets the right button to its disabled style with a denial text that names the viewer
        // role.
        ViewStyleUtil.setButtonStyleIfPresent(rightButton,
                false,
                getString(R.string.group_user_permission_toast, RoleNames.getRoleName("viewer")));
    }

}
