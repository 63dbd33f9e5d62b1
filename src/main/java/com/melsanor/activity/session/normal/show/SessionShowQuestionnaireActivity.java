/*
 * Shows a questionnaire-style session as a list of question sections under a header, built on the
 * single-list base that loads the session and its setup and then calls setSession. setSession
 * gives the session's sections to the adapter, labels the two bottom buttons and caches each
 * question in QuestionCache, which onDestroy clears. The header gets an optional RthView card
 * strip from RthCache and a submission-time row that stays hidden until onParticipateStatusLoaded
 * receives a non-empty time range. Main-thread EventBus handlers refresh other-answer details,
 * drop removed questions and apply submission-time updates for this session. While the session is
 * in use, the share button opens an action sheet with three share choices; otherwise it opens the
 * base share page.
 */
package com.melsanor.activity.session.normal.show;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanor.adapter.SessionShowQuestionnaireAdapter;
import com.melsanor.bean.QuestionOtherDetail;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.constants.ShareHelper;
import com.melsanor.i18n.R;
import com.melsanor.model.QuestionData;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.ViewStyleUtil;
import com.melsanor.view.rth.RthCache;
import com.melsanor.view.rth.RthView;
import com.melsanor.view.rth.bean.RthAction;
import com.melsanor.view.rth.bean.RthExtKt;

import app.event.QuestionDetailHolder;
import app.event.QuestionHolder;
import app.event.SubmissionTime;
import app.submission.SubmissionTimeFormatter;
import app.ui.helper.CooperationPermission;
import role.RoleNames;
import questioncache.QuestionCache;
import app.comment.ActionSheet;
import app.sharemenu.ShareSheet;
import app.share4.ShareAction;
import app.share4.ShareQrCode;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class SessionShowQuestionnaireActivity extends SessionShowSingleListActivity<QuestionData> {

    /**
     * Holds the same list object as the loaded session's sectionArr, so removeQuestion shrinks the
     * session's own list in place before handing it back to the adapter.
     */
    public List sections;
    /**
     * Header row with the status, the time range and the modify link; hidden when the header is
     * set up and again whenever the time range comes back empty.
     */
    public ViewGroup submissionTimeLayout;
    public TextView submissionStatusView;
    public TextView submissionTimeView;
    public TextView submissionModifyView;

    /**
     * Calls the base hook first, then removes the item only when it is in sections; a null item, a
     * missing adapter or an empty list leave the list and adapter untouched.
     */
    public void removeQuestion(QuestionData questionData) {
        super.onItemRemoved(questionData);
        if (null != questionData && null != adapter && null != sections && !sections.isEmpty()) {
            if (sections.contains(questionData)) {
                // Removal goes by the index of the first equal entry, so a duplicate later in the
                // list stays.
                int index = sections.indexOf(questionData);
                sections.remove(index);
                adapter.setItems(sections);
            }
        }
    }

    /**
     * Reached through the base renderIfReady once both session and setup are loaded, after the
     * base has stored the session.
     */
    @Override
    public void setSession(SessionData sessionData) {
        super.setSession(sessionData);
        if (null != sessionData) {
            sections = sessionData.sectionArr;
            adapter.setItems(sections);
            SessionInfo sessionInfo = sessionData.sessionInfo;
            // A private session's left button shows a permission label instead of share; a null
            // sessionInfo counts as not private.
            leftButton.setText(sessionInfo != null && sessionInfo.isPrivate() ? getString(R.string.permission_set_in_menu) : getString(R.string.share));
            rightButton.setText(getString(R.string.tiny_explain));

            // Every question in questionArr is put in QuestionCache, which stays filled until
            // onDestroy clears it.
            List<QuestionData> questionArr = sessionData.questionArr;
            if (null != questionArr) {
                for (QuestionData questionData : questionArr) {
                    QuestionCache.cache(questionData);
                }
            }
        }
    }

    /**
     * The RthView is built only once; it needs a group, a non-empty card list from RthCache under
     * key "710" and a headView, and if any is missing the method returns without touching the
     * first card.
     */
    @Override
    public void onSessionChanged() {
        super.onSessionChanged();
        //初始化RTHView
        if (null == rthView) {
            if (null == group) {
                return;
            }

            List rthBeans = RthCache.getCards("710");
            if (rthBeans == null || rthBeans.isEmpty()) {
                return;
            }

            if (null != headView) {
                // Card actions are routed to handleRthAction, and the view is inserted at index 0
                // so it sits above the rest of the header.
                rthView = RthView.create(this.activity, filterRthBeans(rthBeans), false, false, action -> handleRthAction((RthAction) action));
                rthView.setOperation(true);
                headView.addView(rthView, 0);
            } else {
                return;
            }
        }
        // If the first card's right action type is "13", dispatchByGroupData is given two no-op
        // callbacks plus the operator and viewer toast setters, which write a permission text on
        // the card's right button.
        if ("13".equals(RthExtKt.optRightActionType(rthView.addFirstCard()))) {
            CooperationPermission.dispatchByGroupData(group, () -> {}
                    , () -> {}, this::showOperatorToast, this::showViewerToast);
        }
    }

    /**
     * The bottom buttons exist only after the base initView has taken them from the button group.
     * The right button is then styled by the same permission dispatch, using the hint methods
     * rather than the card toasts.
     */
    @Override
    public void initView() {
        super.initView();

        leftButton.setOnClickListener(this::onShareButtonClick);
        rightButton.setOnClickListener(this::onRightButtonClick);

        CooperationPermission.dispatchByGroupData(group, () -> {}
                , () -> {}, this::showOperatorPermissionHint, this::showViewerPermissionHint);
    }

    private void onShareButtonClick(View v) {
        openSessionPage();
    }

    private void onRightButtonClick(View v) {
        ActivityNavigator.goTinyExplain(activity, group, session);
    }

    /**
     * The listener matches the tapped item by its localized text, so the three share strings must
     * stay distinct.
     */
    @Override
    public void openSessionPage() {
        if (session != null && session.sessionInfo != null && session.sessionInfo.isSessionInUse()) {
            ActionSheet actionSheet = new ActionSheet(activity);
            actionSheet.addIconItem(com.melsanor.R.drawable.icon_share, getString(R.string.share_session_url));
            actionSheet.addIconItem(com.melsanor.R.drawable.icon_popup_share_result, getString(R.string.share_session_results));
            actionSheet.addIconItem(com.melsanor.R.drawable.icon_popup_share_result_img, getString(R.string.share_session_img));
            actionSheet.setItemListener(new ActionSheet.ItemClickListener() {
                @Override
                public void onItemClick(String content) {
                    if (getString(R.string.share_session_url).equals(content)) {
                        // Goes through superOpenSessionPage to reach the base share page instead
                        // of calling this override, which would reopen this sheet.
                        superOpenSessionPage();
                    } else if (getString(R.string.share_session_results).equals(content)) {
                        new ShareSheet.ShareSheetBuilder(activity)
                                .cnOnly(true)
                                .sourceType(111)
                                .shareId(sessionId)
                                .title(ShareHelper.getQuestionnaireResultTitle(activity, group, session.sessionInfo))
                                .description(ShareHelper.getQuestionnaireResultDesc(activity, group, session.sessionInfo))
                                .url(ShareHelper.getSessionShareUrl(session.sessionInfo.sessionId))
                                .scene(session.sessionInfo.sessionType)
                                .pageName(session.getTypeName())
                                .itemHandler(new ShareSheet.ItemHandler() {
                                    @Override
                                    public boolean handle(ShareSheet shareSheet, int shareItem, ShareAction shareAction) {
                                        switch (shareItem) {
                                            case 4:
                                                // The cast assumes that item 4 always supplies a
                                                // ShareQrCode action.
                                                ShareQrCode code = (ShareQrCode) shareAction;
                                                code.setTitle6(getGroupId())
                                                        .setUrl(session.sessionInfo.result_card_view)
                                                        .setDesc3(session.sessionInfo.resultQrc)
                                                        .setImageUrl2(group.groupInfo.groupTitle)
                                                        .setLink(session.sessionInfo.sessionTitle);
                                                break;
                                            case 8:
                                                shareAction.setTitle(session.sessionInfo.sessionTitle);
                                                break;
                                            default:
                                                break;
                                        }
                                        return false;
                                    }
                                })
                                .build();
                    } else if (getString(R.string.share_session_img).equals(content)) {
                        if (null != session && null != session.sessionInfo) {
                            ActivityNavigator.goQuestionaireResultPreview(activity, session.sessionInfo.sessionId);
                        }
                    }
                }
            });
            actionSheet.show();
        } else {
            super.openSessionPage();
        }
    }

    private void superOpenSessionPage() {
        super.openSessionPage();
    }

    /**
     * The hint methods restyle the bottom right button; the toast methods below write to the
     * RthView card instead, so they need rthView built.
     */
    public final void showViewerPermissionHint() {
        ViewStyleUtil.setButtonStyleIfPresent(rightButton, false, getString(R.string.group_user_permission_toast
                , RoleNames.getRoleName("viewer")));
    }

    private void showOperatorPermissionHint() {
        ViewStyleUtil.setButtonStyleIfPresent(rightButton, false, getString(R.string.group_user_permission_toast
                , RoleNames.getRoleName("operator")));
    }

    /**
     * In the shown code it is passed only from onSessionChanged, after rthView exists.
     */
    public final void showViewerToast() {
        rthView.setRightButtonText(getString(R.string.group_user_permission_toast
                , RoleNames.getRoleName("viewer")));
    }

    public final void showOperatorToast() {
        rthView.setRightButtonText(getString(R.string.group_user_permission_toast
                , RoleNames.getRoleName("operator")));
    }

    /**
     * Type "11" opens the session editor. Type "13" replays a click on the bottom right button, so
     * it opens the same explain screen as onRightButtonClick. Other or empty types are ignored.
     */
    public final void handleRthAction(RthAction rthAction) {
        if (rthAction != null && !TextUtils.isEmpty(rthAction.act_type)) {
            if (rthAction.act_type.equals("11")) {
                ActivityNavigator.goSessionEditByType(activity, group, session);
            } else if (rthAction.act_type.equals("13")) {
                rightButton.callOnClick();
            }
        }
    }

    /**
     * Returns an empty string, not null, when the group or its info is missing.
     */
    public String getGroupTitle() {
        if (null != group && null != group.groupInfo) {
            return group.groupInfo.groupTitle;
        }
        return "";
    }

    /**
     * The main-thread detail handler casts adapter back to the questionnaire adapter, so it relies
     * on this assignment.
     */
    @Override
    public void initData() {
        adapter = new SessionShowQuestionnaireAdapter((SessionShowSingleListActivity) activity, recyclerView, sessionId);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The time row starts hidden so that nothing shows before a participate status arrives.
     */
    @Override
    public void initHeadView(View headView) {
        super.initHeadView(headView);
        submissionTimeLayout = headView.findViewById(com.melsanor.R.id.rl_submission_time_column);
        submissionTimeLayout.setVisibility(View.GONE);
        submissionStatusView = headView.findViewById(com.melsanor.R.id.tv_submission_time_status);
        submissionTimeView = headView.findViewById(com.melsanor.R.id.tv_submission_time_text);
        submissionModifyView = headView.findViewById(com.melsanor.R.id.tv_submission_time_modify);
        submissionModifyView.setText(getString(R.string.session_submit_time_modify));
        submissionModifyView.setOnClickListener(this);
        if (sessionType == 10) { // an exam's head opens its score board
            watchView.setText(getString(R.string.tiny_data_scores));
            bindWatchClick();
        }
    }

    /**
     * An empty range hides the row again, so each new status can either show or hide it.
     */
    @Override
    public void onParticipateStatusLoaded(SubmissionTimeBean participateStatus) {
        String timeRangeText = SubmissionTimeFormatter.getTimeRangeText(activity, participateStatus);
        if (TextUtils.isEmpty(timeRangeText)) {
            submissionTimeLayout.setVisibility(View.GONE);
            return;
        }
        submissionTimeLayout.setVisibility(View.VISIBLE);
        SubmissionTimeFormatter.applyStatusStyle(activity, participateStatus, submissionStatusView);
        submissionTimeView.setText(timeRangeText);
    }

    /**
     * The base handles the click first. The watch view opens the rank page with the session's
     * question mode, or with null when the session or its info is missing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == com.melsanor.R.id.tv_submission_time_modify) {
            ActivityNavigator.goSubmitTimeSetting(activity, sessionId, sessionType);
        } else if (v.getId() == com.melsanor.R.id.tv_watch) {
            com.melsanor.util.NavigationUtil.goExamRank(activity, sessionId, session == null || session.sessionInfo == null ? null : session.sessionInfo.questionMode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionDetailHolder event) {
        QuestionOtherDetail detail = event.detail;
        if (null != detail && null != adapter) {
            // Only the questionnaire adapter has refreshOtherAnswer, hence the cast.
            SessionShowQuestionnaireAdapter tmp = (SessionShowQuestionnaireAdapter) adapter;
            tmp.refreshOtherAnswer(detail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionHolder event) {
        removeQuestion(event.question);
    }

    /**
     * Ignores an empty key, a null time or another session's id, then calls
     * onParticipateStatusLoaded directly, without the setup and session checks that
     * handleParticipateStatus makes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubmissionTime event) {
        String sid = event.key;
        SubmissionTimeBean participateStatus = event.time;
        if (!TextUtils.isEmpty(sid) && null != participateStatus && sid.equals(sessionId)) {
            onParticipateStatusLoaded(participateStatus);
        }
    }

    /**
     * After sharing, the left button goes back to the share label, even if setSession had labelled
     * it for a private session.
     */
    @Override
    public void onSessionShared() {
        super.onSessionShared();
        leftButton.setText(getString(R.string.share));
    }

    /**
     * Empties the question cache that setSession filled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        QuestionCache.clear();
    }
}
