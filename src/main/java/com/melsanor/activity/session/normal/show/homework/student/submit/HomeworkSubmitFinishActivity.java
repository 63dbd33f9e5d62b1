/*
 * Shows the outcome of a submitted or saved homework or practice: a confirmation hint, an AI
 * expressiveness report, a keyword score, a gesture report and a short list of other rated
 * submissions. Intent extras fill the fields, and initData fetches the element when none was
 * passed. setupRecommendList then starts a two-slot latch, marked by initHeadLayout and by the
 * batch request in loadHomeworkData. Once both slots are marked, refreshViews renders each
 * section, and loadAiScores polls the score endpoint until aiScore and keywordScore are both
 * filled or the poll budget runs out. EventBus events update the list, reload it or close the
 * screen.
 */
package com.melsanor.activity.session.normal.show.homework.student.submit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.ImmutableMap;
import com.library.base.BaseActivity;
import com.library.util.HostUtil;
import com.library.util.NumberUtil;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.melsanor.activity.session.normal.show.ElementShowBaseAdapter;
import com.melsanor.activity.session.normal.show.homework.practice.invite.InviteUserWidget;
import com.melsanor.activity.session.normal.show.homework.student.submit.adapter.HomeworkRecommendAdapter;
import com.melsanor.activity.session.normal.show.homework.student.submit.view.GestureAIReportView;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.common.view.AnimationTextView;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiMineHomework;
import com.melsanor.http.api.body.ApiRoleGet;
import com.melsanor.http.api.body.homework.ApiHomeworkList;
import com.melsanor.i18n.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.AIReportView;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;
import com.melsanor.widget.flowlayout.FlowLayout;
import com.melsanor.widget.flowlayout.TagAdapter;
import com.melsanor.widget.flowlayout.TagFlowLayout;
import com.melsanor.widget.recycle.model.PageResult;

import io.reactivex.rxjava3.core.ObservableSource;

import app.event.HomeworkSubmitFinishEvent;
import app.event.FlaggedKey;
import app.event.HomeworkScoreEvent;
import app.event.KeyPair;

import telvenix.ElementHomeworkUtil;

import app.homework.HomeworkRepository;
import app.homework.Lifecycle2;
import app.homework.StringPair;

import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;

import app.callback2.HomeworkSubmitLauncher;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.rx.AndroidSchedulers;

import app.router3.RouterHelper;

import app.util.screen.TaskDownLatch;

import event.ElementUpdateEvent;
import app.event.HomeworkRefreshEvent;

import app.homework.score.HomeworkResult;
import app.homework.score.KeywordScoreApi;

import io.reactivex.rxjava3.core.Observable;

import app.navigation2.UmuButtonItem;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 提交/保存 作业后 的结果显示 Activity
 */
public class HomeworkSubmitFinishActivity extends BaseActivity implements ElementShowBaseAdapter.HeadListener {

    /**
     * elementId keys every request this screen makes. homeworkSessionId identifies the submission
     * whose scores are polled, shared and invited on, and loadAiScores does nothing while it is
     * empty.
     */
    public String elementId, homeworkSessionId;
    /**
     * Together with isPractice it picks the saved-versus-submitted title and hint texts.
     * isPracticeMode is false while it is set, which hides the invite widget and skips
     * loadInviteUsers.
     */
    public boolean isOnlySavePractice; // 作业/考试 是否仅仅保存练习
    /**
     * isTeacher starts false and is replaced by the role request in loadHomeworkData; it makes the
     * recommend list editable. isAi alone is enough to enable the expressiveness section.
     * isPractice is derived in onIntentEvent rather than read from an extra.
     */
    public boolean isAi, isGesture, isTeacher, isVideoLandscape, isPractice, aiVoiceCheckSwitch;
    public String aiLabel;
    /**
     * Read from the intent with -1 as the default. Only the value 1 changes behaviour: it makes
     * retry reopen through openSubmitById instead of submitHomeworkById.
     */
    public int sourceType;
    public RecyclerView recyclerView;
    public HomeworkRecommendAdapter recommendAdapter;
    /**
     * Null means the expressiveness report is still pending: isAiReportNeeded keeps polling for
     * it, and renderAiReport shows the scoring placeholder instead of the report. It can arrive
     * already filled through the intent, in which case no polling is done for it.
     */
    public HomeworkAiScore aiScore;
    /**
     * Holds the request object of the last batch load and is assigned on success and on failure
     * alike, so refreshViews never reads null here when interactivity is on.
     */
    public ApiHomeworkList homeworkList;
    public View headView;
    public TextView adviceView;
    public TextView bestHintView;
    public TextView blurryView, shareView;
    public TagFlowLayout tagFlowLayout;
    public TextView praiseView;
    public AIReportView aiReportView;
    public ElementDataBean elementData;
    /**
     * Null until polling returns a finished keyword task; isKeywordScoreNeeded is keyed on this
     * null, so once it is set the keyword part of each response is ignored.
     */
    public String keywordScore;
    public TextView keywordModeView, keywordFullMarkView, keywordSubmitLimitView, keywordScoreWaitTipsView;
    public AnimationTextView keywordScoreStatusView;
    public View keywordPartLayout, expressivePartLayout, expressiveView;
    public ViewStub expressiveViewStub;
    public AnimationTextView expressiveScoringView;
    public GestureAIReportView gestureReportView;
    /**
     * Latch with two slots: 0 is marked when the head layout is bound, 1 when the homework batch
     * request finishes. refreshViews runs from it.
     */
    public TaskDownLatch pollTask;
    /**
     * Filled only by a successful batch load. The gesture report and shareUrl both depend on it,
     * so after a failed load neither is available.
     */
    public HomeworkItemBean homeworkItem;
    /**
     * Used as the page opened by the watch action. It stays null if the batch load fails or the
     * loaded item carries no share URL.
     */
    public String shareUrl;
    public View dividerView;
    public View submittedHintLayout;
    public TextView keywordScoreNotSureTipsView;
    public TextView aiReportTitleView;
    public InviteUserWidget inviteUserWidget;
    /**
     * Count of resubscriptions shared by retry-on-error and repeat-on-complete in loadAiScores. It
     * is never reset, so the 220 limit covers the screen's whole life, not each phase.
     */
    public int pollCount;
    /**
     * Set once both pending AI results are held. The next buildPollRetry call then returns an
     * error, which ends polling.
     */
    public boolean resultReady;

    // 轮询次数越多, 间隔越长
    public final int getPollIntervalMs() {
        // Read after buildPollRetry has already incremented pollCount, so the first call sees 1.
        // Trace: incremented counts 1–20 wait 2000 ms, 21–70 wait 5000 ms and 71–220 wait 10000
        // ms. That is 20 short, 50 medium and 150 long waits, about 1790 s in all before the
        // budget ends.
        if (this.pollCount <= 20) {
            return 2000;
        } else if (this.pollCount <= 70) {
            return 5000;
        } else {
            return 10000;
        }
    }

    public final void hideRecommendArea() {
        // Returns without effect until initHeadLayout has bound bestHintView, because the
        // adapter's head and footer state is changed together with that view.
        if (bestHintView == null) {
            return;
        }
        bestHintView.setVisibility(View.GONE);
        recommendAdapter.setHeadVisible(false);
        recommendAdapter.hideFooter();
    }

    public String getExpressivenessFullScore() {
        if (elementData != null && elementData.setup != null) {
            return elementData.setup.ai_expressiveness_evaluation_full_score;
        }
        return null;
    }

    public final boolean isAiExpressivenessEnabled() {
        // isAi from the intent enables the section on its own. Otherwise all three of these must
        // hold: homeworkType parses to 2, the element's extend reports local video expressiveness
        // calculation, and aiSwitch is exactly "1". Null element data or setup falls to false.
        if (isAi) return true;
        if (elementData == null || elementData.setup == null || NumberUtil.parseInt(elementData.setup.homeworkType) != 2) {
            return false;
        }
        return elementData.extend != null && elementData.extend.localVideoCalculateExpressiveness() && "1".equals(elementData.setup.aiSwitch);
    }

    public final boolean isAiReportNeeded() {
        // True only while the section is enabled and no score is held; loadAiScores checks it both
        // before starting and on each response.
        return isAiExpressivenessEnabled() && aiScore == null;
    }

    public final boolean isKeywordModeEnabled() {
        // Needs both the element-level keyword mode flag and a keyword homework type in setup;
        // null element data gives false.
        return elementData != null && elementData.isOpenHomeworkKeywordMode() && elementData.setup.isKeywordHomeworkType();
    }

    public final boolean isKeywordScoreNeeded() {
        // Turns false as soon as the poll consumer stores a finished keyword score, so later
        // responses leave the keyword views alone.
        return isKeywordModeEnabled() && keywordScore == null;
    }

    public final boolean isInteractivityEnabled() {
        // A scope value other than 0 enables the list of other submissions and the scoring on it.
        // Null element data or setup disables both, and loadHomeworkData then hides the recommend
        // area.
        return elementData != null && elementData.setup != null && NumberUtil.parseInt(elementData.setup.allowInteractivityScope) != 0;
    }

    public final boolean isPracticeMode() {
        // Practice that was submitted, not only saved; this gates the invite widget and
        // loadInviteUsers.
        return isPractice && !isOnlySavePractice;
    }

    /**
     * Must run after elementData is settled, because the adapter receives it and loadHomeworkData
     * reads it. Any earlier latch is destroyed before a new one replaces it. The adapter gets this
     * activity as its head listener. Slot 0 is marked by initHeadLayout and slot 1 by
     * loadHomeworkData, so refreshViews waits for both, in either order.
     */
    public final void setupRecommendList() {
        if (pollTask != null) {
            pollTask.destroy();
        }
        // 头部布局与数据均就绪后再刷新视图
        this.pollTask = new TaskDownLatch(2, this::refreshViews);
        this.recommendAdapter = new HomeworkRecommendAdapter(activity, recyclerView, this);
        this.recommendAdapter.setElementData(elementData);
        this.recyclerView.setAdapter(recommendAdapter);
        loadHomeworkData();
        loadInviteUsers();
    }

    /**
     * Reached only through the latch, so every head view is bound and homeworkItem, isTeacher and
     * homeworkList already hold the batch result. The head layout stays hidden until this point.
     */
    public final void refreshViews() {
        headView.setVisibility(View.VISIBLE);
        // The keyword status line animates a waiting text until the poll consumer stops it and
        // writes the score in its place.
        if (isKeywordScoreNeeded()) {
            keywordScoreStatusView.setPrefixAndTexts(getString(R.string.ai_homework_wait_score_tip_v2),
                    getResources().getStringArray(R.array.loading_dot));
            keywordScoreStatusView.start();
        }
        // Starts polling only when at least one AI result is still pending; when both came with
        // the intent, nothing is requested.
        loadAiScores();

        // Needs the loaded homework item, so after a failed batch load the gesture report stays
        // hidden even when the gesture flag is set.
        if (homeworkItem != null && isGesture) {
            aiReportTitleView.setVisibility(View.VISIBLE);
            gestureReportView.setVisibility(View.VISIBLE);
            gestureReportView.bindReport(
                    homeworkItem.aiGesturePracticeScore,
                    homeworkItem.aiGesturePracticeFullScore,
                    homeworkItem.aiGesturePracticeScoreLimit,
                    homeworkItem.gestureScoreDetails
            );
        }
        renderAiReport();
        renderKeywordSection();
        if (isInteractivityEnabled()) {
            // Teachers can always score; students can score only when allowStudentScore is exactly
            // "1".
            recommendAdapter.setEditable(isTeacher || (elementData != null && elementData.setup != null && "1".equals(elementData.setup.allowStudentScore)));
            // Fills the list from the batch result; inflateFeedback returns early when it holds no
            // items.
            inflateFeedback(homeworkList);
        }
    }

    /**
     * Runs as the stub's inflate listener, so the stub's views already exist under headView when
     * they are looked up. The full mark shows the parsed expressiveness full score, or 0 when
     * setup is missing. The wait tip embeds the Done label.
     */
    public final void initExpressiveView(ViewStub viewStub, View view) {
        this.expressiveScoringView = headView.findViewById(com.melsanor.R.id.tv_homework_expressive_scoring);
        expressiveScoringView.setPrefixAndTexts(getString(R.string.ai_homework_wait_score_tip_v2),
                getResources().getStringArray(R.array.loading_dot));
        expressiveScoringView.start();

        TextView expressiveScoringFullMarkView = headView.findViewById(com.melsanor.R.id.tv_homework_expressive_scoring_full_mark);
        expressiveScoringFullMarkView.setText(getString(R.string.ai_homework_expressive_full_score_points, elementData != null && elementData.setup != null ? NumberUtil.parseInt(elementData.setup.ai_expressiveness_evaluation_full_score) : 0));

        TextView expressiveScoringWaitTipsView = headView.findViewById(com.melsanor.R.id.tv_homework_expressive_scoring_wait_tips);
        expressiveScoringWaitTipsView.setText(getString(R.string.ai_homework_expressiveness_score_need_time_tip_dynamic, getString(R.string.Done)));
    }

    public final void toggleExpressiveView(boolean isToShow) {
        // A hide before the first show does nothing, because no view has been inflated yet.
        if (!isToShow) {
            if (expressiveView != null) {
                expressiveView.setVisibility(View.GONE);
            }
            return;
        }

        // A ViewStub can be inflated only once. The null check makes inflate happen on the first
        // show only, and later shows and hides just switch visibility.
        if (expressiveView == null) {
            // The listener is set before inflate, so initExpressiveView binds the scoring views
            // and starts the waiting animation during that single inflate.
            expressiveViewStub.setOnInflateListener(this::initExpressiveView);
            expressiveView = expressiveViewStub.inflate();
        } else {
            expressiveView.setVisibility(View.VISIBLE);
        }
    }

    public final void renderKeywordSection() {
        // Without keyword mode, the plain submitted hint shows and the whole keyword block is
        // hidden.
        if (!isKeywordModeEnabled()) {
            submittedHintLayout.setVisibility(View.VISIBLE);
            keywordPartLayout.setVisibility(View.GONE);
            return;
        }
        aiReportTitleView.setVisibility(View.VISIBLE);
        this.keywordPartLayout.setVisibility(View.VISIBLE);
        ElementSetupBean setup = elementData.setup;
        // When overall commentary is on, each keyword text below uses its overall variant.
        boolean isIsTeacherSpeak = setup.isOpenAiPresentationCommentary();
        // Rule "1" selects the accurate-matching text and "2" the intelligent-matching text. Any
        // other value leaves the mode view's text as the layout set it.
        switch (setup.ai_keyword_match_rule) {
            case "1":
                keywordModeView.setText(getString(isIsTeacherSpeak ? R.string.ai_homework_keywords_score_accurate_overall : R.string.ai_homework_keywords_score_accurate));
                break;
            case "2":
                keywordModeView.setText(getString(isIsTeacherSpeak ? R.string.ai_homework_keywords_score_intelligence_overall : R.string.ai_homework_keywords_score_intelligence));
                break;
        }
        keywordFullMarkView.setText(String.format(getString(isIsTeacherSpeak ? R.string.ai_homework_keywords_full_score_points_overall : R.string.ai_homework_keywords_full_score_points), NumberUtil.parseInt(setup.ai_keyword_evaluation_full_score)));
        // A limit of 0 or less means there is no minimum score: the submitted hint shows, the
        // limit line is hidden and the wait tip says scoring continues. With a limit of 60, the
        // limit line formats 60 into the minimum-score text, and the wait tip switches to the
        // practice or the retry message.
        int keywordLimit = NumberUtil.parseInt(setup.ai_keyword_evaluation_score_limit);
        if (keywordLimit <= 0) {
            submittedHintLayout.setVisibility(View.VISIBLE);
            keywordSubmitLimitView.setVisibility(View.GONE);
            keywordScoreWaitTipsView.setText(getString(isIsTeacherSpeak ? R.string.homework_continue_waiting_ai_keywords_overall : R.string.homework_continue_waiting_ai_keywords, getString(R.string.Done)));
            return;
        }
        keywordScoreWaitTipsView.setText(isPractice ? getString(R.string.use_teacher_setting_can_not_submit_pre_tips, getString(R.string.Done)) : getString(R.string.homework_retry_message, getString(R.string.Done)));
        keywordSubmitLimitView.setText(String.format(getString(R.string.ai_homework_min_submit_score_explain), keywordLimit));
    }

    public final void renderAiReport() {
        // Covers three states. When the section is disabled, it is hidden along with share and the
        // divider. Before a score exists, the scoring placeholder shows. Once there is a score,
        // the report shows, with share hidden in practice.
        if (!isAiExpressivenessEnabled()) {
            expressivePartLayout.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            return;
        }
        aiReportTitleView.setVisibility(View.VISIBLE);
        expressivePartLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        // The report and share stay hidden until polling delivers a score; the poll consumer calls
        // this method again once it does.
        if (aiScore == null) {
            toggleExpressiveView(true);
            this.aiReportView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            return;
        }
        toggleExpressiveView(false);
        this.aiReportView.setVisibility(View.VISIBLE);
        shareView.setVisibility(isPractice ? View.GONE : View.VISIBLE);
        // A blurry result replaces the tags and praise with the blurry text and an advice message
        // chosen by isPractice.
        if (aiScore.showBlurry()) {
            blurryView.setVisibility(View.VISIBLE);
            tagFlowLayout.setVisibility(View.GONE);
            praiseView.setVisibility(View.GONE);
            adviceView.setVisibility(View.VISIBLE);
            adviceView.setText(isPractice ? getString(R.string.use_ai_not_understand_practice) : getString(R.string.homework_ai_measure_failure));
        } else {
            blurryView.setVisibility(View.GONE);
            adviceView.setVisibility(View.GONE);
            // Whether tags and praise appear depends on the score checked against the
            // expressiveness full score, which is null when setup is missing.
            if (!this.aiScore.showTagAndAdvantage(getExpressivenessFullScore())) {
                tagFlowLayout.setVisibility(View.GONE);
                praiseView.setVisibility(View.GONE);
            } else {
                tagFlowLayout.setVisibility(View.VISIBLE);
                praiseView.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(activity);
                // The adapter starts with no tags and is filled by setTags after it is attached to
                // the layout.
                TagAdapter<String> tagAdapter = new TagAdapter<String>(new String[0]) {
                    @Override
                    public View getView(FlowLayout parent, int i, String s) {
                        View view = inflater.inflate(com.melsanor.R.layout.partial_tag_homework_ai_dialog, parent, false);
                        TextView textView = view.findViewById(com.melsanor.R.id.tv_tag);
                        // The tag at position 1 is blue and position 2 is red; position 0 and
                        // every position from 3 up are yellow.
                        switch (i) {
                            case 1:
                                textView.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.blue));
                                textView.setBackgroundResource(com.melsanor.R.drawable.bg_homework_ai_tag_blue);
                                break;
                            case 2:
                                textView.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.text_red));
                                textView.setBackgroundResource(com.melsanor.R.drawable.bg_homework_ai_tag_red);
                                break;
                            default:
                                textView.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.normal_yellow));
                                textView.setBackgroundResource(com.melsanor.R.drawable.bg_homework_ai_tag_yellow);
                                break;
                        }
                        textView.setText(s);
                        return view;
                    }
                };
                tagFlowLayout.setAdapter(tagAdapter);
                // The indexes of the top-scoring tags go through generateRandomIndex, and the
                // resulting list selects which tag texts are shown.
                int[] maxIndexArray = aiScore.getMaxScoreTagIndexes();
                ArrayList<String> randomIndexArray = aiScore.generateRandomIndex(maxIndexArray);
                tagAdapter.setTags(aiScore.getTags(activity, randomIndexArray));

                String percentStr = aiScore.getPercent();
                // A percent below 80 adds no level text; a percent of "85" adds the level string
                // built with 85. The praise reads teacher name, colon, level text, then advantage
                // text.
                String percentTips = NumberUtil.parseInt(percentStr) < 80 ? "" : getString(R.string.homework_score_level, percentStr);
                String advantageText = aiScore.getAdvantageText(activity);
                praiseView.setText(TeacherUtil.getTeacherName() + getString(R.string.CommonColon) + percentTips + advantageText);
            }
        }
        // Without setup, the report loads with YTMY scoring off and a default value of 0.
        boolean isHasSetup = elementData != null && elementData.setup != null;
        this.aiReportView.loadAiReportWithBean(aiScore.volume, aiScore.speed, aiScore.smooth, aiScore.sight, aiScore.smile, aiScore.gesture,
                aiLabel, aiVoiceCheckSwitch, elementData, isHasSetup && elementData.setup.isAllowYTMYCalToScore(), isHasSetup ? elementData.setup.getYTMYDefVal() : 0);
    }

    public final void loadInviteUsers() {
        // Runs only in practice mode. It is called from setupRecommendList and again when the
        // invite-evaluate screen returns RESULT_OK; failures are only logged.
        if (!isPracticeMode()) return;
        HomeworkRepository.fetchElementHomework(elementId, homeworkSessionId).subscribe(new NoOpConsumer<PageResult>() {
            @Override
            public void accept(PageResult result) {
                super.accept(result);
                UMULog.d("PracticeInviteKt", "inviteUserPageResult " + result);
                // The widget is bound in initHeadLayout, and this check covers a result arriving
                // before the head has been bound.
                if (inviteUserWidget != null) {
                    inviteUserWidget.setData(result);
                }
            }
        }, new FailureConsumer() {
            @Override
            public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                UMULog.e("PracticeInviteKt", "throwable " + errorInfoBean);
                return super.onInterceptHandleException(errorInfoBean);
            }
        });
    }

    private void loadHomeworkData() {
        // Sends my homework, my role and, when interactivity is on, a list of other submissions as
        // one batch, so a single start/end pair drives the progress bar.
        ApiMineHomework apiMineHomework = new ApiMineHomework();
        apiMineHomework.parentId = elementId;
        ApiRoleGet apiRoleGet = new ApiRoleGet();
        apiRoleGet.elementId = elementId;
        List<ApiObj> objList = new ArrayList<>();
        objList.add(apiMineHomework.buildApiObj());
        objList.add(apiRoleGet.buildApiObj());

        boolean canLoadInteractivity = isInteractivityEnabled();
        final ApiHomeworkList apiHomeworkList = new ApiHomeworkList();
        // With interactivity off, no list is requested and the recommend area is hidden at once,
        // if the head is already bound.
        if (canLoadInteractivity) {
            apiHomeworkList.elementId = elementId;
            // Asks for up to five other rated, unshielded submissions. These query values match
            // refreshHomeworkList, and both must change together for the list to stay consistent.
            apiHomeworkList.sortType = 0;
            apiHomeworkList.reverse = 2;
            apiHomeworkList.rated = 1;
            apiHomeworkList.isShield = 0;
            apiHomeworkList.getOthers = 1;
            apiHomeworkList.size = 5;
            objList.add(apiHomeworkList.buildApiObj());
        } else {
            hideRecommendArea();
        }

        ApiAgent.requestList(objList, new ApiCallback() {
            @Override
            public void start() {
                showProgressBar();
            }

            @Override
            public void end() {
                hideProgressBar();
            }

            @Override
            public void failure(String moduleName, String errorCode, String errorMsg) {
                // On failure, homeworkItem and isTeacher keep their earlier values, but
                // homeworkList still points at the request object so refreshViews gets a non-null
                // list holder.
                HomeworkSubmitFinishActivity.this.homeworkList = apiHomeworkList;
                pollTask.markComplete(1);
            }

            @Override
            public void success(String moduleName, String errorCode, ApiObj apiObj) {
                HomeworkSubmitFinishActivity.this.homeworkItem = apiMineHomework.homeworkInfo;
                // A role value of exactly 1 marks a teacher; any other value sets false.
                HomeworkSubmitFinishActivity.this.isTeacher = apiRoleGet.isTeacher == 1;
                HomeworkSubmitFinishActivity.this.homeworkList = apiHomeworkList;
                if (HomeworkSubmitFinishActivity.this.homeworkItem != null) {
                    HomeworkSubmitFinishActivity.this.shareUrl = HomeworkSubmitFinishActivity.this.homeworkItem.share_url;
                }
                // Slot 1 is marked on success and on failure, so refreshViews is always reached
                // through the latch.
                pollTask.markComplete(1);
            }
        });
    }

    public final void loadAiScores() {
        // Returns when the activity is finishing, when there is no session id, or when neither AI
        // result is pending. The request sends the session id as homework_id, the current student
        // id, and return_text 1.
        if (isFinishing() || TextUtils.isEmpty(homeworkSessionId) || (!isAiReportNeeded() && !isKeywordScoreNeeded())) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("homework_id", homeworkSessionId);
        params.put("student_id", TeacherUtil.getStudentId());
        params.put("return_text", 1);
        RxSchedulers.applySchedulersCompat(RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(KeywordScoreApi.class)
                        .requestKeywordScore(params))
                .retryWhen(errors -> handleKeywordPoll((Observable) errors))
                .repeatWhen(completions -> handleAiPoll((Observable) completions))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer<HomeworkResult>() {
                    @Override
                    public void accept(HomeworkResult result) {
                        if (isFinishing()) {
                            return;
                        }
                        // Each response is parsed until one yields a non-null aiScore. From then
                        // on isAiReportNeeded is false and the report is left as rendered.
                        if (isAiReportNeeded()) {
                            aiScore = HomeworkAiScore.valueOf(result.aiReportInfo);
                            if (aiScore != null) {
                                if (expressiveScoringView != null) {
                                    expressiveScoringView.stop();
                                }
                                HomeworkSubmitFinishActivity.this.renderAiReport();
                            }
                        }
                        if (isKeywordScoreNeeded()) {
                            int limit = NumberUtil.parseInt(elementData.setup.ai_keyword_evaluation_score_limit);
                            // A task status of "2" together with homework info counts as finished,
                            // and the score is shown with trailing zeros and dot trimmed, followed
                            // by the unit. Example: with limit 60 and score "45", the not-sure tip
                            // shows and the submitted hint hides. With score "75", or with limit
                            // 0, it is the reverse.
                            if ("2".equals(result.keywordsTaskStatus) && result.homeworkInfo != null) {
                                keywordScore = result.homeworkInfo.aiKeywordEvaluationScore;
                                keywordScoreStatusView.stop();
                                keywordScoreStatusView.setText(NumberUtil.subZeroAndDot(keywordScore) + HomeworkSubmitFinishActivity.this.getString(R.string.exam_unit_cent));
                                keywordScoreWaitTipsView.setVisibility(View.GONE);
                                if (limit <= 0 || NumberUtil.parseInt(keywordScore) >= limit) {
                                    if (submittedHintLayout != null) {
                                        submittedHintLayout.setVisibility(View.VISIBLE);
                                    }
                                    if (keywordScoreNotSureTipsView != null) {
                                        keywordScoreNotSureTipsView.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (submittedHintLayout != null) {
                                        submittedHintLayout.setVisibility(View.GONE);
                                    }
                                    if (keywordScoreNotSureTipsView != null) {
                                        keywordScoreNotSureTipsView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (limit > 0) {
                                if (submittedHintLayout != null) {
                                    submittedHintLayout.setVisibility(View.GONE);
                                }
                                if (keywordScoreNotSureTipsView != null) {
                                    keywordScoreNotSureTipsView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Once both results are held, this flag makes the next repeat's
                        // buildPollRetry return an error, ending the loop.
                        if (!isAiReportNeeded() && !isKeywordScoreNeeded()) {
                            resultReady = true;
                        }
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfo) {
                        // Also reached when buildPollRetry ends the loop, including after
                        // resultReady, so a normal finish of polling is logged here too.
                        UMULog.e("loadKeywordScore" , errorInfo.toString());
                        return super.onInterceptHandleException(errorInfo);
                    }
                });
    }

    /**
     * Checks pollCount and then increments it. Continuing returns a timer whose single emission
     * triggers one more subscribe after getPollIntervalMs. Ending returns an error observable,
     * which terminates the whole chain with that error.
     */
    public final Observable buildPollRetry() {
        UMULog.d("previewKeywordScore", "retryCondition " + pollCount + " *** " + resultReady);
        // Example: pollCount 219 passes, becomes 220 and waits 10000 ms; the next call fails the
        // check, so the budget is 220 polls after the first request.
        if (pollCount++ < 220 && !resultReady) {
            return Observable.timer(getPollIntervalMs(), TimeUnit.MILLISECONDS);
        }
        return Observable.error(new Throwable("轮询结束"));
    }

    public final ObservableSource onPollError(final Throwable throwable) {
        return buildPollRetry();
    }

    public final ObservableSource handleKeywordPoll(Observable data) {
        // Turns each upstream error into the shared poll decision; the error itself does not
        // affect the decision.
        return data.flatMap(error -> onPollError((Throwable) error));
    }

    public final ObservableSource pollKeywordRetry(Object ignored) {
        return buildPollRetry();
    }

    public final ObservableSource handleAiPoll(Observable data) {
        // Turns each completion of the score request into the same shared poll decision.
        return data.flatMap(this::pollKeywordRetry);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The EventBus registration here is matched by the unregister in onDestroy.
        super.onCreate(bundle);
        setContentView(com.melsanor.R.layout.activity_element_homework_submit_finish);
        PadLayoutUtil.adjustRootLight(findViewById(com.melsanor.R.id.root));
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbarBuilder.setNavigationIcon(null);
        // Saved-only practice gets the success title; every other case gets the submitted title.
        toolbarBuilder.setTitle(isOnlySavePractice && isPractice ? getString(R.string.course_successful) : getString(R.string.dialog_title_submit_ok));
        this.recyclerView = findViewById(com.melsanor.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        Filled2ButtonGroup buttonGroup = findViewById(com.melsanor.R.id.button_group);
        UmuButton retryButton = buttonGroup.getLeftButton();
        UmuButton doneButton = buttonGroup.getRightButton();
        retryButton.setText(getString(R.string.use_practice_retry));
        doneButton.setText(getString(R.string.Done));
        retryButton.setOnClickListener(this::onRetryClick);
        doneButton.setOnClickListener(this::onDoneClick);
        // The retry and Done bottom buttons exist only in practice.
        findViewById(com.melsanor.R.id.ll_practice_bottom).setVisibility(isPractice ? View.VISIBLE : View.GONE);
        // Back finishes directly and posts no HomeworkSubmitFinishEvent, unlike the Done actions.
        onKeyBack(this::finish);
    }

    /**
     * HomeworkSubmitFinishEvent is posted before reopening. sourceType 1 uses openSubmitById; every other
     * source uses submitHomeworkById.
     */
    public final void openHomeworkMine(boolean hideProgress, boolean fromRetry) {
        EventBus.getDefault().post(new HomeworkSubmitFinishEvent());
        if (hideProgress) {
            HomeworkSubmitLauncher.openSubmitById(activity, elementId, activity);
        } else {
            HomeworkSubmitLauncher.submitHomeworkById(activity, elementId, activity, fromRetry);
        }
    }

    /**
     * Called by the adapter as its head listener. Every head view the render methods use is looked
     * up here before slot 0 is marked at the end, so any new head view must be bound before that
     * mark. The head stays hidden until refreshViews shows it.
     */
    @Override
    public void initHeadLayout(View headView) {
        this.headView = headView;
        headView.setVisibility(View.GONE);

        inviteUserWidget = headView.findViewById(com.melsanor.R.id.invite_user_widget);
        // The widget is bound in every case but is visible only in practice mode; its loading
        // shows and hides the shared progress bar.
        inviteUserWidget.setVisibility(isPracticeMode() ? View.VISIBLE : View.GONE);
        inviteUserWidget.bindUsers(new StringPair(elementId, homeworkSessionId), new Lifecycle2() {
            @Override
            public void onStart() {
                showProgressBar();
            }

            @Override
            public void onStop() {
                hideProgressBar();
            }
        });
        inviteUserWidget.setOnWatchAllListener(this::onInviteEvaluate);

        submittedHintLayout = headView.findViewById(com.melsanor.R.id.ll_homework_hint_submitted);
        keywordScoreNotSureTipsView = headView.findViewById(com.melsanor.R.id.tv_homework_submit_score_not_be_sure_tips);
        boolean isOpenAiPresentationCommentary = elementData != null && elementData.setup != null && elementData.setup.isOpenAiPresentationCommentary();
        // Picks one of four texts: practice or homework, each in a plain or an overall-commentary
        // variant.
        keywordScoreNotSureTipsView.setText(isPractice ? getString(isOpenAiPresentationCommentary ? R.string.use_practice_not_completed_overall : R.string.use_practice_not_completed) : getString(isOpenAiPresentationCommentary ? R.string.homework_submit_score_not_be_sure_tips_overall : R.string.homework_submit_score_not_be_sure_tips));
        TextView submittedHintTv = headView.findViewById(com.melsanor.R.id.homework_hint_submitted);
        // Practice shows the saved or the submitted text depending on isOnlySavePractice; homework
        // always shows the submitted text.
        submittedHintTv.setText(isPractice ? (isOnlySavePractice ? getString(R.string.use_practice_saved) : getString(R.string.use_practice_submitted)) : getString(R.string.homework_hint_submitted));
        TextView watchTv = headView.findViewById(com.melsanor.R.id.tv_watch);
        watchTv.setText(getString(R.string.watch));
        // The click goes to onClick, which tells the watch and share views apart by id.
        watchTv.setOnClickListener(this);

        headView.findViewById(com.melsanor.R.id.ll_title_bar).setVisibility(View.GONE);

        bestHintView = headView.findViewById(com.melsanor.R.id.tv_best_hint);
        bestHintView.setText(isPractice ? (getString(R.string.use_practice_excellent_recommend)) : getString(R.string.homework_hint_best));

        aiReportTitleView = headView.findViewById(com.melsanor.R.id.homework_AI_report_title);
        aiReportTitleView.setText(getString(R.string.homework_AI_report_title));
        aiReportTitleView.setVisibility(View.GONE);

        shareView = headView.findViewById(com.melsanor.R.id.tv_share);
        shareView.setText(getString(R.string.share));
        shareView.setOnClickListener(this);

        tagFlowLayout = headView.findViewById(com.melsanor.R.id.tfl_tag);
        blurryView = headView.findViewById(com.melsanor.R.id.tv_blurry);
        blurryView.setText(isPractice ? (getString(R.string.use_practice_mysterious)) : getString(R.string.homework_tag_empty));
        praiseView = headView.findViewById(com.melsanor.R.id.tv_praise);
        adviceView = headView.findViewById(com.melsanor.R.id.tv_advice);
        aiReportView = headView.findViewById(com.melsanor.R.id.webLayout);

        keywordModeView = headView.findViewById(com.melsanor.R.id.tv_homework_keyword_mode);
        keywordFullMarkView = headView.findViewById(com.melsanor.R.id.tv_homework_keyword_full_mark);
        keywordSubmitLimitView = headView.findViewById(com.melsanor.R.id.tv_homework_keyword_submit_limit);
        keywordPartLayout = headView.findViewById(com.melsanor.R.id.ll_homework_ai_analysis_keyword_part);
        expressivePartLayout = headView.findViewById(com.melsanor.R.id.ll_homework_ai_analysis_expressive_part);

        // 生动表达
        TextView expressiveScoreTv = headView.findViewById(com.melsanor.R.id.tv_ai_expressive_score);
        expressiveScoreTv.setText(getString(R.string.ai_homework_expressive_score));

        expressiveViewStub = headView.findViewById(com.melsanor.R.id.vs_homework_ai_analysis_expressive_scoring);

        dividerView = headView.findViewById(com.melsanor.R.id.divider_ai_analysis);
        keywordScoreStatusView = headView.findViewById(com.melsanor.R.id.tv_homework_keyword_score_status);
        keywordScoreWaitTipsView = headView.findViewById(com.melsanor.R.id.tv_homework_keyword_score_wait_tips);
        gestureReportView = headView.findViewById(com.melsanor.R.id.gesture_report);

        // Marking slot 0 last guarantees that refreshViews never sees unbound head views.
        pollTask.markComplete(0);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // All values come from intent extras; missing booleans read as false and missing strings
        // as null.
        elementId = intent.getStringExtra("element_id");
        homeworkSessionId = intent.getStringExtra("homework_session_id");
        isAi = intent.getBooleanExtra("is_ai", false);
        isOnlySavePractice = intent.getBooleanExtra("intent_is_only_save_practice", false);
        sourceType = intent.getIntExtra("intent_source_type", -1);
        isGesture = intent.getBooleanExtra("is_gesture", false);
        isVideoLandscape = intent.getBooleanExtra("intent_is_video_landscape", false);
        aiVoiceCheckSwitch = intent.getBooleanExtra("ai_voice_check_switch", false);
        aiLabel = intent.getStringExtra("ai_label");
        // An AI score passed here means the expressiveness report needs no polling.
        aiScore = intent.getParcelableExtra("ai_score");
        elementData = intent.getParcelableExtra("element_data");
        UMULog.d("SubmitFinish_tag", "element : " + elementData);
        // isPractice is set only here, from the element data passed in the intent; an element
        // fetched later in initData does not change it.
        isPractice = ElementHomeworkUtil.isHomeworkTypeTwo(elementData);
        if (isPractice) {
            EventBus.getDefault().post(new ElementUpdateEvent());
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (elementData != null) {
            setupRecommendList();
        } else {
            ApiElementGet apiElementGet = new ApiElementGet();
            apiElementGet.element.elementId = elementId;
            ApiAgent.request(apiElementGet.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {
                    showProgressBar();
                }

                @Override
                public void end() {
                    hideProgressBar();
                }

                @Override
                public void failure(String moduleName, String errorCode, String errorMsg) {
                    setupRecommendList();
                }

                @Override
                public void success(String moduleName, String errorCode, ApiObj apiObj) {
                    elementData = apiElementGet.dataResult;
                    setupRecommendList();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == com.melsanor.R.id.tv_share) {
            // Opens the AI report share page for this submission, keyed by homeworkSessionId.
            NavigationUtil.goAiReportShare(activity, homeworkSessionId);
        } else if (id == com.melsanor.R.id.tv_watch) {
            // Opens shareUrl with a title chosen by isPractice; the URL is null if the batch load
            // failed.
            NavigationUtil.openWebPage(activity, shareUrl, isPractice ? getString(R.string.use_mine_practice_tips) : getString(R.string.homework_exercises_my), true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are cleared before the Done button is added and the toolbar is rebuilt. The Done
        // button finishes through finishWithResult.
        toolbarBuilder.bindMenu(menu).clearItems();
        UmuButtonItem doneItem = new UmuButtonItem(getString(R.string.Done), com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onOptionsDoneClick);
        toolbarBuilder.addItem(doneItem);
        toolbarBuilder.build();
        return super.onCreateOptionsMenu(menu);
    }

    private boolean onOptionsDoneClick(MenuItem item){
        finishWithResult();
        return true;
    }

    private void onRetryClick(View retryButton) {
        // Passes sourceType 1 as hideProgress, selecting openSubmitById, and passes
        // isVideoLandscape as the fromRetry argument.
        openHomeworkMine(sourceType == 1, isVideoLandscape);
    }

    public final void onInviteEvaluate(View view) {
        // Request code 1001 links to onActivityResult, which reloads the invite users when the
        // evaluate screen returns RESULT_OK.
        RouterHelper.dispatchUri(
                activity,
                "umu://sales-enablement/invite/evaluate",
                new ImmutableMap.Builder<String, Object>()
                        .put("obj_id", elementId)
                        .put("obj_type", "1")
                        .put("source", "1")
                        .put("practice_id", homeworkSessionId)
                        .build(),
                1001);
    }

    private void onDoneClick(View doneButton) {
        finishWithResult();
    }

    public final void finishWithResult() {
        // Both Done buttons end here, so HomeworkSubmitFinishEvent is posted on every Done exit.
        EventBus.getDefault().post(new HomeworkSubmitFinishEvent());
        finish();
    }

    public final void inflateFeedback(ApiHomeworkList apiHomeworkList) {
        // A null or empty list returns early, so the recommend area keeps whatever it showed
        // before. Otherwise feedback info is loaded for the items, and the list is shown from that
        // callback.
        ArrayList<HomeworkItemBean> homeworkItemList = apiHomeworkList.homeworkItemBeanArrayList;
        if (homeworkItemList == null || homeworkItemList.isEmpty()) {
            return;
        }

        HomeworkItemBean.inflateFeedbackInfo(homeworkItemList, success -> showRecommendList(homeworkItemList, (Boolean) success));
    }

    public final void showRecommendList(ArrayList<HomeworkItemBean> dataList, Boolean isSuccess) {
        // Returns when the head has not been bound, since the list's head view goes with
        // bestHintView.
        if (bestHintView == null) {
            return;
        }
        bestHintView.setVisibility(View.VISIBLE);
        recommendAdapter.setHeadVisible(true);
        // Replaces the adapter's items with the new list rather than appending to it.
        recommendAdapter.setItems(dataList);
        recommendAdapter.hideFooter();
    }

    /**
     * Only the first item whose id matches gets the new score, a scored flag set when scoredFlag
     * is exactly "1", and the has-score-or-comment mark. The list is then reloaded from the server
     * as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeworkScoreEvent event) {
        String id = event.homeworkId;
        if (TextUtils.isEmpty(id) || recommendAdapter == null) {
            return;
        }
        List<HomeworkItemBean> items = recommendAdapter.getItems();
        if (items == null) {
            return;
        }

        for (HomeworkItemBean itemBean : items) {
            if (id.equals(itemBean.homework_id)) {
                itemBean.setScore(event.score);
                itemBean.setIsScore("1".equals(event.scoredFlag));
                itemBean.setHasScoreOrComment(true);
                recommendAdapter.notifyDataSetChanged();
                refreshHomeworkList();
                return;
            }
        }
    }

    /**
     * Any refresh event closes this screen unless it is already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeworkRefreshEvent event) {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Makes no local change; it reloads the list only when the key matches a shown item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyPair keyPair) {
        String id = keyPair.key;
        if (TextUtils.isEmpty(id) || recommendAdapter == null) {
            return;
        }
        List<HomeworkItemBean> items = recommendAdapter.getItems();
        if (items == null) {
            return;
        }

        for (HomeworkItemBean itemBean : items) {
            if (id.equals(itemBean.homework_id)) {
                refreshHomeworkList();
                return;
            }
        }
    }

    /**
     * Sets the comment flag on the first matching item and redraws it, without reloading from the
     * server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlaggedKey flaggedKey) {
        String id = flaggedKey.key;
        if (TextUtils.isEmpty(id) || recommendAdapter == null) {
            return;
        }
        List<HomeworkItemBean> items = recommendAdapter.getItems();
        if (items == null) {
            return;
        }

        boolean isCommented = flaggedKey.flag;
        for (HomeworkItemBean itemBean : items) {
            if (id.equals(itemBean.homework_id)) {
                itemBean.setComment(isCommented);
                recommendAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the invite-evaluate request code with RESULT_OK reloads the invite users.
        if (1001 == requestCode && RESULT_OK == resultCode) {
            UMULog.e("SubmitFinish_tag" , "onActivityResult");
            loadInviteUsers();
        }
    }

    /**
     * 刷新作业列表
     */
    private void refreshHomeworkList() {
        // Without interactivity, the recommend area is hidden and nothing is requested. The query
        // repeats the one in loadHomeworkData, and a failure leaves the current list as it is.
        if (!isInteractivityEnabled()) {
            hideRecommendArea();
            return;
        }
        ApiHomeworkList apiHomeworkList = new ApiHomeworkList();
        apiHomeworkList.elementId = elementId;
        apiHomeworkList.sortType = 0;
        apiHomeworkList.reverse = 2;
        apiHomeworkList.rated = 1;
        apiHomeworkList.isShield = 0;
        apiHomeworkList.getOthers = 1;
        apiHomeworkList.size = 5;
        ApiAgent.request(apiHomeworkList.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                showProgressBar();
            }

            @Override
            public void end() {
                hideProgressBar();
            }

            @Override
            public void failure(String moduleName, String errorCode, String errorMsg) {
            }

            @Override
            public void success(String moduleName, String errorCode, ApiObj apiObj) {
                inflateFeedback(apiHomeworkList);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops further event handlers from touching views during teardown.
        // The latch is destroyed, and both waiting animations are stopped if they were created.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (pollTask != null)
            pollTask.destroy();

        if (expressiveScoringView != null) {
            expressiveScoringView.stop();
        }
        if (keywordScoreStatusView != null) {
            keywordScoreStatusView.stop();
        }
    }
}
