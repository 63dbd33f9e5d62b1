/*
 * Abstract base screen for creating or editing one session element: its title, description, tags,
 * playback permissions, study duration, AI summary switch and AI subtitle and translation
 * languages. onCreate sets the layout, locks orientation and registers for EventBus. initView
 * binds every view, builds the tag adapter, then calls the subclass's loadEditData or
 * loadCreateData. initData either asks the presenter to load or fetches a template and then
 * creates a default model. The shared ElementDataBean in elementData is what refreshViews renders,
 * what onActivityResult and the subtitle methods change, and what saveSession fills from the
 * inputs before a subclass submits it.
 */
package com.melsanor.activity.session.tiny.edit.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.orientation.OrientationLock;

import com.bumptech.glide.Glide;
import com.google.common.collect.Lists;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.StableUrl;
import com.library.util.ToastUtil;
import com.rey.material.widget.Switch;
import com.melsanor.R;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.subtitle.SubtitleRes;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.element.aiguide.AiGuideSettings;
import com.melsanor.http.api.body.template.ApiElementTemplateGet;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.RichTextParent;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionMouldData;
import com.melsanor.model.SessionTag;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.InnerScrollView;
import com.melsanor.util.GroupDataCache;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.view.DescEditLinearLayout;
import com.melsanor.view.SessionTypeNameEditView;
import com.melsanor.view.settings.StudyDurationSettings;
import com.melsanor.widget.flowlayout.FlowLayout;
import com.melsanor.widget.flowlayout.TagAdapter;
import com.melsanor.widget.flowlayout.TagFlowLayout;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.subtitle2.SubtitleUtil;

import app.event.EmptyRecordU;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import app.dialog3.ClickThrottle;
import app.dialog3.DialogHelper;

import util.ListUtil;

import intentutil.ActivityResultHelper;

import app.navigation2.UmuButtonItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.router3.RouterHelper;

import media.playback.MediaControl;

import app.util.screen.DensityUtils;

import util.AiSubtitleCheck;

import comment.CommentBox;
import comment.ScrollToReplyHelper;

import element.session.AiSubtitleSwitch;
import element.session.SubtitleBasePresenter;

public abstract class TinySessionCreateBaseViewActivity<P extends SubtitleBasePresenter> extends BaseActivity implements MediaControl {

    public String groupId;
    public String sessionId;
    /**
     * Compared against 7, 11 and 19 to decide whether study duration is offered, and passed to the
     * AI guide and type-name views in initView, so it must be set before initView runs.
     */
    public int sessionType;
    public int elementIndex;
    /**
     * Chooses loadEditData over loadCreateData in initView and hides the preference block.
     */
    public boolean isEdit;
    /**
     * Value 4 makes the screen read-only: the tag adapter gets no add chip, no save button is
     * added, the title cannot be focused, the description is disabled and the preference block is
     * hidden.
     */
    public int sessionMode;
    public String templateId;
    public boolean isCourseEdit;
    /**
     * Holds the tag names as strings. Outside mode 4 its last entry is the add-tag chip, and
     * saveSession, setTags and the tag input callback all count on that chip being last.
     */
    public TagAdapter tagAdapter;

    /**
     * The model every screen action reads and writes. It may stay null until ensureElementData or
     * bindElementData runs, which is why most methods check it first.
     */
    public ElementDataBean elementData;
    /**
     * The SessionTag objects received in bindElementData. saveSession reuses an entry from it when
     * a chip with the same trimmed name is still present.
     */
    public List<SessionTag> tagList;
    public View rootView;
    public ScrollView scrollView;
    public TextView promptTitleView;
    public EditText titleEditText;
    public DescEditLinearLayout descLayout;
    public View videoFirstLayout;
    public Switch videoFirstDescSwitch;
    public TextView titleTagsText;
    public InnerScrollView innerScrollView;
    public TagFlowLayout tagFlowLayout;
    public View setPreferenceLayout;
    public View requireLayout;
    public View allowDragTrackLayout;
    public View allowAdjustSpeedLayout;
    public View moreSetLayout;
    public TextView requireText;
    public TextView allowAdjustSpeedText;
    public TextView allowDragTrackText;
    /**
     * Bottom input box used to type a new tag. It is created in initListener with a 20-character
     * limit.
     */
    public CommentBox tagInputHelper;
    /**
     * Couples the input box with the outer and inner scroll views. It also receives the window
     * insets from onApplyWindowInsets.
     */
    public ScrollToReplyHelper tagPresenter;
    /**
     * Last subtitle status passed to updateSubtitleState. The language methods compare the user's
     * choices against it to decide whether the finished-result panels still apply.
     */
    public SubtitleRes subtitleRes;
    //字幕相关
    public View aiSubtitleRow;
    public View subtitleCompleteInfo;
    public View subtitleUncompleteInfo;
    public TextView subtitleSettingTips;
    public TextView subtitleSettingSwitch;
    public TextView subtitleCompleteStatus;
    public TextView subtitleCompleteTime;
    public TextView subtitleCompleteWatch;
    public TextView subtitleUncompleteTips;
    //翻译相关
    public View aiSubtitleTranslateRow;
    public View translateCompleteInfo;
    public View translateUncompleteInfo;
    public TextView translateStatusText;
    public TextView translateSettingSwitch;
    public TextView translateCompleteTime;
    public StudyDurationSettings studyDurationSettings;
    public AiGuideSettings aiGuideSettings;
    public P presenter;
    /**
     * Request codes for screens opened from this activity. Codes 1001, 18001 and 18002 are also
     * handled in onActivityResult but are written there as literals.
     */
    public final int REQUEST_CODE_DRAG_TRACK = 104;
    public final int REQUEST_CODE_ADJUST_SPEED = 102;
    public final int REQUEST_CODE_REQUIRE = 103;
    public final int REQUEST_CODE_SUBTITLE = 109;
    public final int REQUEST_CODE_SUBTITLE_TRANS = 110;
    public SessionTypeNameEditView sessionTypeNameEditView;
    /**
     * Currently chosen translation languages; an empty list means translation is off.
     */
    public List<String> transLanguages = new ArrayList<>();
    /**
     * Currently chosen source language for AI subtitles; the empty string means none is chosen.
     */
    public String originalLanguage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is locked before super.onCreate, and onDestroy releases the lock only after
        // super.onDestroy.
        OrientationLock.INSTANCE.lock(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiny_session_create);

        // Insets on the root view are forwarded to tagPresenter, which adjusts the scroll views
        // for the keyboard.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), this::onApplyWindowInsets);

        // Needed for onEventMainThread to receive EmptyRecordU; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // A new intent clears Glide's in-memory image cache and requests a garbage collection.
        Glide.get(activity).clearMemory();
        System.gc();
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title text comes from the subclass through getPageTitle.
        toolbarBuilder.setTitle(getPageTitle());

        TextView requireTextView = findViewById(R.id.require_set_tv);
        requireTextView.setText(getString(com.melsanor.i18n.R.string.require_set));

        TextView setTextView = findViewById(R.id.set_element_video_allow_drag_track);
        setTextView.setText(getString(com.melsanor.i18n.R.string.set_element_video_allow_drag_track));
        setTextView = findViewById(R.id.set_element_video_allow_adjust_speed);
        setTextView.setText(getString(com.melsanor.i18n.R.string.set_element_video_allow_adjust_speed));
        TextView moreSetTextView = findViewById(R.id.more_setting);
        // Subclasses may override getMoreSettingTitle; by default it returns the comment-area
        // settings label.
        moreSetTextView.setText(getMoreSettingTitle());

        rootView = findViewById(R.id.rootView);
        scrollView = findViewById(R.id.sv_root);
        promptTitleView = findViewById(R.id.tv_prompt_title);
        promptTitleView.setText(getString(com.melsanor.i18n.R.string.session_title_label));
        titleEditText = findViewById(R.id.et_session_title);
        titleEditText.setHint(getString(com.melsanor.i18n.R.string.session_title_hint));
        titleTagsText = findViewById(R.id.tv_title_tags);
        descLayout = findViewById(R.id.ll_desc);
        videoFirstDescSwitch = findViewById(R.id.switch_video_first_desc);
        videoFirstDescSwitch.setOnCheckedChangeListener(this::onDescFirstChecked);
        videoFirstLayout = findViewById(R.id.ll_video_first);
        findViewById(R.id.rl_video_first_desc).setOnClickListener(this::onVideoFirstDescClick);
        innerScrollView = findViewById(R.id.innerScrollView);
        tagFlowLayout = findViewById(R.id.tagFlowLayout);
        setPreferenceLayout = findViewById(R.id.ll_set_preference);
        requireLayout = findViewById(R.id.rl_require);
        allowDragTrackLayout = findViewById(R.id.rl_allow_drag_track);
        allowAdjustSpeedLayout = findViewById(R.id.rl_allow_adjust_speed);
        moreSetLayout = findViewById(R.id.rl_more_set);
        requireText = findViewById(R.id.tv_require);
        allowAdjustSpeedText = findViewById(R.id.tv_allow_adjust_speed);
        allowDragTrackText = findViewById(R.id.tv_allow_drag_track);
        // Must run before any refreshViews call, because refreshViews and the subtitle updates use
        // the views bound there.
        initSubtitleViews();
        studyDurationSettings = findViewById(R.id.v_study_duration_settings);
        // study duration is only offered for session types 7, 11 and 19
        studyDurationSettings.setVisibility(sessionType != 7 && sessionType != 11 && sessionType != 19
                ? View.GONE : View.VISIBLE);

        aiGuideSettings = findViewById(R.id.v_ai_guide_settings);
        // The AI guide block gets the session type and decides its own visibility;
        // syncAiSummarySwitch later skips it when it is GONE.
        aiGuideSettings.init(sessionType);

        sessionTypeNameEditView = findViewById(R.id.sessionTypeNameEditView);
        sessionTypeNameEditView.setType(sessionType);

        // session mode 4 shows the element without editing controls
        if (setPreferenceLayout != null) {
            setPreferenceLayout.setVisibility(isEdit || sessionMode == 4
                    ? View.GONE : View.VISIBLE);
        }
        // Caps the tag area at 132dp, so a long tag list scrolls inside innerScrollView instead of
        // growing the page.
        innerScrollView.setMaxHeight(DensityUtils.dpToPx(activity, 132.0F));
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Starts with no entries in mode 4, and otherwise with the single add-tag label that stays
        // last. Real tags are inserted in front of it.
        tagAdapter = new TagAdapter(sessionMode == 4
                ? new String[]{} : new String[]{getString(com.melsanor.i18n.R.string.tag_add_tag)}) {
            @Override
            public int getCount() {
                // At most 20 tags are shown, plus the add chip when there is one.
                return Math.min(sessionMode == 4 ? 20 : 21, super.getCount());
            }

            @Override
            public View getView(FlowLayout parent, int position, Object item) {
                return createTagView(parent, position, (String) item);
            }

            // Outside mode 4 the last rendered position is drawn as the add chip. It is
            // unselected, has no delete icon, uses SubColor text with a leading icon and a limit
            // hint, and sends clicks to onClick with id ll_tag. Every other position is selected
            // and its delete icon removes that entry. In mode 4 no entry has a delete icon or a
            // click handler.
            public View createTagView(FlowLayout parent, int position, String item) {
                View view = inflater.inflate(R.layout.partial_tag_session_create, parent, false);
                TextView tvTag = view.findViewById(R.id.tv_tag);
                tvTag.setText(item);
                View ivDelete = view.findViewById(R.id.iv_tag_delete);
                if (sessionMode != 4) {
                    if (position == tagAdapter.getCount() - 1) {
                        view.setSelected(false);
                        ivDelete.setVisibility(View.GONE);
                        tvTag.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor));
                        tvTag.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                UmuIconFont.Create.asDrawable(TinySessionCreateBaseViewActivity.this,
                                        DensityUtils.dpToPx(TinySessionCreateBaseViewActivity.this, 14.0F),
                                        ContextCompat.getColor(TinySessionCreateBaseViewActivity.this,
                                                com.melsanor.support.ui.R.color.SubColor)),
                                null,
                                null,
                                null);
                        TextView tvTagHint = view.findViewById(R.id.tv_tag_hint);
                        tvTagHint.setText(getString(com.melsanor.i18n.R.string.session_tag_limit));
                        tvTagHint.setVisibility(View.VISIBLE);
                        view.findViewById(R.id.ll_tag).setOnClickListener(TinySessionCreateBaseViewActivity.this);
                    } else {
                        view.setSelected(true);
                        // The position is the one captured when the view was inflated, so removal
                        // relies on the adapter rebuilding its views after each change.
                        ivDelete.setOnClickListener(v -> tagAdapter.removeData(position));
                        view.findViewById(R.id.ll_tag).setOnClickListener(null);
                    }
                } else {
                    ivDelete.setVisibility(View.GONE);
                    view.findViewById(R.id.ll_tag).setOnClickListener(null);
                }
                return view;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        if (sessionMode == 4) {
            titleEditText.setFocusable(false);
            descLayout.setEnabled(false);
        }

        // The subclass fills either existing data, usually through bindElementData, or defaults
        // for a new element.
        if (isEdit) {
            loadEditData();
        } else {
            loadCreateData();
        }

        // Sets the hint again after the subclass load methods have run.
        titleEditText.setHint(getString(com.melsanor.i18n.R.string.session_title_hint));
    }

    @Override
    public void initData() {
        super.initData();

        // Course editing leaves loading to the presenter. Otherwise the model is prepared here,
        // either from a template or as an empty bean.
        if (isCourseEdit) {
            if (presenter != null) {
                presenter.loadData();
            }
        } else {
            if (!TextUtils.isEmpty(templateId)) {
                ApiElementTemplateGet templateGet = new ApiElementTemplateGet();
                templateGet.templateId = templateId;
                templateGet.action = "create";
                // The success and failure callbacks are empty, so the template is read in end(),
                // after hideProgressBar, from the fields that templateGet holds.
                ApiAgent.request(templateGet.buildApiObj(), new ApiCallback() {
                    @Override
                    public void start() {
                        showProgressBar();
                    }

                    @Override
                    public void end() {
                        hideProgressBar();
                        // Creates a default model if the subclass load did not create one, so the
                        // keyword copy below has a setup to write into.
                        ensureElementData();
                        SessionMouldData mouldData = templateGet.mouldData;
                        if (mouldData != null && mouldData.extendData != null && elementData != null) {
                            if (elementData.setup == null) {
                                elementData.setup = new ElementSetupBean();
                            }
                            // Copies the template's shielded and liked keyword lists into the
                            // element setup. When the template has no extend data, the setup is
                            // left unchanged.
                            elementData.setup.shieldTags = mouldData.extendData.shielded_keyword;
                            elementData.setup.likeTags = mouldData.extendData.like_keyword;
                        }
                        // Replaces the title with the subclass default, in both the template path
                        // and the plain path.
                        fillTitle();
                    }

                    @Override
                    public void success(String request, String action, ApiObj apiObj) {
                    }

                    @Override
                    public void failure(String request, String action, String errorReason) {
                    }
                });
            } else {
                ensureElementData();
                fillTitle();
            }
        }
    }

    @Override
    public void initListener() {
        requireLayout.setOnClickListener(this);
        allowDragTrackLayout.setOnClickListener(this);
        allowAdjustSpeedLayout.setOnClickListener(this);
        moreSetLayout.setOnClickListener(this);
        tagInputHelper = new CommentBox(activity, getString(com.melsanor.i18n.R.string.add));
        // Limits each tag to 20 characters and shows the word-count message when the limit is
        // passed.
        tagInputHelper.setLengthLimit(20, getString(com.melsanor.i18n.R.string.tag_hint_limit_homework_word_count));
        tagInputHelper.setMentionSource(tagAdapter);
        tagPresenter = new ScrollToReplyHelper(activity, scrollView, innerScrollView, tagInputHelper);
        // The listener returns false, so the scroll view still scrolls after a touch-down has
        // hidden the keyboard.
        scrollView.setOnTouchListener(this::onTouchHideKeyboard);
        // Back presses go through handleBack, which can cancel a progress dialog instead of
        // leaving.
        onKeyBack(this::handleBack);
    }

    /**
     * Both MediaControl callbacks do nothing here; subclasses may override them.
     */
    @Override
    public void play2() {
    }

    @Override
    public void stop() {
    }

    /**
     * When the group is not cached, a load is started and playback is allowed by returning true.
     * With a cached group, false is returned only when groupInfo reports an outer expiry, after a
     * dialog explains why.
     */
    @Override
    public boolean isReady() {
        GroupData groupData = GroupDataCache.findCachedGroup(groupId);
        if (groupData == null) {
            GroupDataCache.loadGroup(groupId);
            return true;
        }

        boolean isExpired = groupData.groupInfo != null && groupData.groupInfo.isOuterExpire();
        if (isExpired) {
            DialogHelper.showMessage(activity, "",
                    getString(com.melsanor.i18n.R.string.dialog_title_outer_course_expired_cannot_watch_video),
                    getString(com.melsanor.i18n.R.string.OK));
        }
        return !isExpired;
    }

    /**
     * Does nothing when a model already exists. A new bean gets elementIndex, and refreshViews
     * then fills the default setup values and updates the labels.
     */
    public void ensureElementData() {
        if (elementData != null) {
            return;
        }
        elementData = new ElementDataBean();
        elementData.index = elementIndex;
        refreshViews();
    }

    private boolean onTouchHideKeyboard(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            EditTextUtil.hideSoftInputFromWindow(activity);
        }
        // Returning false leaves the touch event to the scroll view.
        return false;
    }

    private WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return tagPresenter.onApplyInsets(insets);
    }

    /**
     * Tapping the row toggles the switch. The switch listener then stores the value through
     * setDescFirstRemind.
     */
    private void onVideoFirstDescClick(View view) {
        videoFirstDescSwitch.setChecked(!videoFirstDescSwitch.isChecked());
    }

    public final void onDescFirstChecked(Switch v, boolean isChecked) {
        setDescFirstRemind(isChecked);
    }

    /**
     * While a progress dialog shows, back only cancels it, and only when it is cancelable. A
     * non-cancelable dialog makes back do nothing. With no dialog the screen closes.
     */
    public final void handleBack() {
        if (isProgressDialogShowing()) {
            if (getProgressDialog().isCancelable()) {
                getProgressDialog().cancel();
            }
        } else {
            closeActivity();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared each time it is created, so the save button is never added twice.
        toolbarBuilder.bindMenu(menu).clearItems();

        if (sessionMode != 4) {
            toolbarBuilder.addItem(new UmuButtonItem(getString(com.melsanor.i18n.R.string.done_save),
                    com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onSaveMenuClick));
        }

        toolbarBuilder
                .setNavigationClickListener(this::onBackClick)
                .build();
        return true;
    }

    private boolean onSaveMenuClick(MenuItem item) {
        // Save menu taps less than 1000 ms apart are dropped. The boolean result of saveSession is
        // ignored here, so subclasses that act on it must do so in their own flow.
        if (ClickThrottle.isIntervalPassed(this, 1000)) {
            saveSession();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // One throttle key covers every click handled here, including tag chips and setting rows.
        if (!ClickThrottle.isClickAllowed("TinySessionCreateBaseA")) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_require) {
            NavigationUtil.goRequireSet(activity, elementData, REQUEST_CODE_REQUIRE);
        } else if (id == R.id.rl_allow_drag_track) {
            // Opens the shared allow/deny picker with the current value parsed from the setup
            // string. The result returns under REQUEST_CODE_DRAG_TRACK and is read back from the
            // require_code extra.
            NavigationUtil.goPublicAllowSet(activity,
                    getString(com.melsanor.i18n.R.string.set_element_video_allow_drag_track),
                    NumberUtil.parseInt(elementData.setup.allowDragTrack), 1, REQUEST_CODE_DRAG_TRACK);
        } else if (id == R.id.rl_allow_adjust_speed) {
            NavigationUtil.goPublicAllowSet(activity,
                    getString(com.melsanor.i18n.R.string.set_element_video_allow_adjust_speed),
                    NumberUtil.parseInt(elementData.setup.allowAdjustSpeed), 2, REQUEST_CODE_ADJUST_SPEED);
        } else if (id == R.id.rl_more_set) {
            // Builds a minimal group and session, with only ids, type and the edit flag added to
            // the converted model, for the settings screen. Its result returns with code 1001.
            if (elementData != null) {
                GroupData groupData = new GroupData();
                groupData.groupInfo = new GroupInfo();
                groupData.groupInfo.groupId = groupId;

                SessionData sessionData = elementData.toSession();
                sessionData.sessionInfo.groupId = groupId;
                sessionData.sessionInfo.sessionId = sessionId;
                sessionData.sessionInfo.sessionType = sessionType;
                sessionData.sessionInfo.isEditRout = true;

                NavigationUtil.goSessionSettings(activity, groupData, sessionData, 1001);
            }
        } else if (id == R.id.ll_tag) {
            // Only the add chip routes clicks here, because the other chips set a null listener.
            tagPresenter.onInputFocus();
            tagInputHelper.showWithHint("",
                    new CommentBox.CommentBoxListener() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onHide() {
                        }

                        @Override
                        public void comment(String userData) {
                            // Send is disabled while the tag is inserted just before the add chip,
                            // and turned back on 10 ms later through OS.delayRun, so a fast double
                            // send cannot add the same text twice.
                            tagInputHelper.setSendEnabled(false);
                            tagAdapter.addData(tagAdapter.getCount() - 1, userData);
                            OS.delayRun(this::reenableSend, 10L);

                            List data = tagAdapter.getData();
                            // The count includes the add chip, so 20 tags plus the chip gives a
                            // size of 21 and marks the limit reached. Below that, the input is
                            // cleared for the next tag.
                            if (data != null && data.size() > 20) {
                                tagInputHelper.setLimitReached(true);
                            } else {
                                tagInputHelper.clearInput(false);
                                tagInputHelper.setLimitReached(false);
                            }
                            tagPresenter.clearPending();
                        }

                        private void reenableSend() {
                            tagInputHelper.setSendEnabled(true);
                        }
                    });
        }
    }

    /**
     * Any EmptyRecordU posted on the bus closes this screen, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyRecordU event) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops bus events from reaching a screen that is being torn down. The
        // presenter is then detached from the view.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();

        // 释放锁定
        OrientationLock.INSTANCE.unlock(this);
    }


    /**
     * Both back paths, the toolbar navigation and the back key, end here, so a subclass can
     * override this to add a step before finishing.
     */
    public void closeActivity() {
        finish();
    }

    public final void onBackClick(View view) {
        closeActivity();
    }

    public abstract String getPageTitle();

    public String getMoreSettingTitle() {
        return getString(com.melsanor.i18n.R.string.comment_area_settings);
    }

    public abstract String getDefaultTitle();

    public abstract int getDefaultDuration();

    public abstract void loadEditData();

    public abstract void loadCreateData();

    /**
     * Visibility of the subtitle row needs both subclass support and the global allowed check. The
     * translate row below uses a different global check, isAiSubtitleAvailable.
     */
    public final boolean canShowAiSubtitle() {
        return supportsAiSubtitle() && AiSubtitleSwitch.isAiSubtitleAllowed();
    }

    public final boolean canShowAiTranslate() {
        return supportsAiSubtitle() && AiSubtitleSwitch.isAiSubtitleAvailable();
    }

    /**
     * False by default, which hides both AI rows and makes updateSubtitleLanguages do nothing.
     * Subclasses that handle subtitles return true.
     */
    public boolean supportsAiSubtitle() {
        return false;
    }

    public abstract void beforeSave();

    /**
     * True only when the global AI subtitle switch is open and the current element also has
     * subtitles enabled.
     */
    public boolean isAiSubtitleOpen() {
        return AiSubtitleSwitch.isOpenAiSubtitle() && elementData != null && elementData.isOpenAiSubtitle();
    }

    /**
     * Sets the starting visibility of both AI rows. refreshViews later shows the translate row
     * only while enable_ai_subtitles is true.
     */
    public final void initSubtitleViews() {
        aiSubtitleRow = findViewById(R.id.ll_ai_subtitle_row);
        aiSubtitleRow.setVisibility(canShowAiSubtitle() ? View.VISIBLE : View.GONE);

        aiSubtitleTranslateRow = findViewById(R.id.ll_ai_subtitle_translate_row);
        aiSubtitleTranslateRow.setVisibility(canShowAiTranslate() ? View.VISIBLE : View.GONE);

        subtitleCompleteInfo = findViewById(R.id.rl_subtitle_complete_info);
        subtitleUncompleteInfo = findViewById(R.id.ll_subtitle_un_complete_info);

        subtitleSettingTips = findViewById(R.id.tv_subtitle_setting_tips);
        subtitleSettingSwitch = findViewById(R.id.tv_subtitle_setting_switch);
        subtitleCompleteStatus = findViewById(R.id.tv_subtitle_complete_status);
        subtitleCompleteTime = findViewById(R.id.tv_subtitle_complete_time);
        subtitleCompleteWatch = findViewById(R.id.tv_subtitle_complete_watch);
        subtitleUncompleteTips = findViewById(R.id.tv_subtitle_un_complete_tips);

        subtitleSettingTips.setText(getString(com.melsanor.i18n.R.string.ai_subtitle_setting_open_tip));
        subtitleSettingSwitch.setText(getString(com.melsanor.i18n.R.string.turn_off));
        subtitleCompleteStatus.setText(getString(com.melsanor.i18n.R.string.ai_subtitle_has_complete));
        subtitleCompleteWatch.setText(getString(com.melsanor.i18n.R.string.watch));
        subtitleUncompleteTips.setText(getString(com.melsanor.i18n.R.string.ai_subtitle_generating_tip));

        translateCompleteInfo = findViewById(R.id.rl_subtitle_translate_complete_info);
        translateUncompleteInfo = findViewById(R.id.ll_subtitle_translate_uncomplete_info);
        translateStatusText = findViewById(R.id.tv_subtitle_translate_status);
        translateSettingSwitch = findViewById(R.id.tv_subtitle_translate_setting_switch);
        translateCompleteTime = findViewById(R.id.tv_subtitle_translate_complete_time);

        findViewById(R.id.rl_subtitle_setting).setOnClickListener(this::openSubtitleSetting);
        findViewById(R.id.rl_subtitle_translate_setting).setOnClickListener(this::openTranslateSetting);
        subtitleCompleteInfo.setOnClickListener(this::onSubtitleLanguageClick);
        translateCompleteInfo.setOnClickListener(this::onTranslateClick);
    }

    /**
     * Opens the shared language-setting route with type 0 for subtitles. selectedLangList has at
     * most one entry, the current source language. originSelectedLangList holds the language the
     * server last reported, so the setting screen can tell what changed. The chosen list comes
     * back under REQUEST_CODE_SUBTITLE.
     */
    public final void openSubtitleSetting(View view) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", 0);
        param.put("aiSubtitleLang", originalLanguage);
        param.put("canOpen", AiSubtitleCheck.toBin(AiSubtitleSwitch.isOpenAiSubtitle()));
        param.put("changeStateNeedAlert", AiSubtitleCheck.toBin(subtitleRes != null && subtitleRes.getEnableAiSubtitles()));
        param.put("selectedLangList", ListUtil.isEmpty(originalLanguage) ? Lists.newArrayList() : Lists.newArrayList(new String[]{originalLanguage}));
        param.put("originSelectedLangList", subtitleRes != null && ListUtil.isNotEmpty(subtitleRes.getOriginalLanguage()) ? Lists.newArrayList(new String[]{subtitleRes.getOriginalLanguage()}) : Lists.newArrayList());
        RouterHelper.dispatchUri(activity, "umu://element/ai-subtitle-setting", param, REQUEST_CODE_SUBTITLE);
    }

    /**
     * Same route with type 1 for translation. The server's translation languages count as the
     * original selection only when its source language equals the current one. For example,
     * switching from en to fr sends an empty original list.
     */
    public final void openTranslateSetting(View view) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", 1);
        param.put("aiSubtitleLang", originalLanguage);
        param.put("canOpen", AiSubtitleCheck.toBin(AiSubtitleSwitch.canUseAiSubtitleTrans()));
        param.put("changeStateNeedAlert", AiSubtitleCheck.toBin(subtitleRes != null && subtitleRes.getEnableAiSubtitlesTrans()));
        param.put("selectedLangList", ListUtil.isEmpty(transLanguages) ? Lists.newArrayList() : Lists.newArrayList(transLanguages));
        param.put("originSelectedLangList", subtitleRes != null && ListUtil.isNotEmpty(subtitleRes.getTransLanguages())
                && java.util.Objects.equals(originalLanguage, subtitleRes.getOriginalLanguage())
                ? Lists.newArrayList(subtitleRes.getTransLanguages()) : Lists.newArrayList());
        RouterHelper.dispatchUri(activity, "umu://element/ai-subtitle-setting", param, REQUEST_CODE_SUBTITLE_TRANS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result without an Intent is ignored, whatever its request code, including the
        // settings and duration results.
        if (data == null) {
            return;
        }
        // The AI guide block sees each result before the request-code dispatch below.
        aiGuideSettings.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SUBTITLE) {
            if (resultCode == Activity.RESULT_OK) {
                Object result = ActivityResultHelper.getActivityResult(data);
                if (result instanceof Map) {
                    // The setting screen returns a map whose selectLangList holds the chosen
                    // languages. The first one is taken as the source language.
                    List<String> selectLangList = (List<String>) ((Map<?, ?>) result).get("selectLangList");
                    updateSubtitleLanguages(selectLangList, true);
                }
            }
        } else if (requestCode == REQUEST_CODE_SUBTITLE_TRANS) {
            if (resultCode == Activity.RESULT_OK) {
                Object result = ActivityResultHelper.getActivityResult(data);
                if (result instanceof Map) {
                    List<String> selectLangList = (List<String>) ((Map<?, ?>) result).get("selectLangList");
                    updateTranslateLanguages(selectLangList, true);
                }
            }
        } else if (requestCode == REQUEST_CODE_REQUIRE) {
            if (elementData == null || elementData.setup == null) {
                return;
            }
            // A missing require_code extra counts as 1, which sets the element as required.
            elementData.setRequire(data.getIntExtra("require_code", 1) == 1);
            refreshViews();
        } else if (requestCode == REQUEST_CODE_DRAG_TRACK) {
            if (elementData == null || elementData.setup == null) {
                return;
            }
            // A missing extra falls back to the teacher default, stored as the string "1" or "0".
            elementData.setup.allowDragTrack = String.valueOf(data.getIntExtra("require_code",
                    Teacher.defaultAllowDragTrack() ? 1 : 0));
            refreshViews();
        } else if (requestCode == REQUEST_CODE_ADJUST_SPEED) {
            if (elementData == null || elementData.setup == null) {
                return;
            }
            elementData.setup.allowAdjustSpeed = String.valueOf(data.getIntExtra("require_code",
                    Teacher.defaultAllowAdjustSpeed() ? 1 : 0));
            refreshViews();
        } else if (requestCode == 1001) {
            // The settings screen returns a whole SessionInfo, which replaces elementData.
            // Require, drag and speed permissions and the video resource info are copied over from
            // the current model first. refreshViews is not called here.
            SessionInfo sessionInfo = (SessionInfo) data.getSerializableExtra("session_info");
            if (sessionInfo != null) {
                ElementDataBean elementDataSettings = sessionInfo.toElementDataBean();
                if (elementDataSettings != null && elementData != null) {
                    elementDataSettings.isRequire = elementData.isRequire;
                    if (elementDataSettings.setup != null && elementData.setup != null) {
                        elementDataSettings.setup.allowDragTrack = elementData.setup.allowDragTrack;
                        elementDataSettings.setup.allowAdjustSpeed = elementData.setup.allowAdjustSpeed;
                    }

                    if (elementDataSettings.extend != null && elementData.extend != null) {
                        elementDataSettings.extend.videoResourceInfoE = elementData.extend.videoResourceInfoE;
                    }
                }
                elementData = elementDataSettings;
            }
        } else if (requestCode == 18001 || requestCode == 18002) {
            if (resultCode == Activity.RESULT_OK) {
                Object obj = ActivityResultHelper.getActivityResult(data);
                if (!(obj instanceof Map)) {
                    return;
                }
                if (elementData == null || elementData.setup == null) {
                    return;
                }

                Map map = (Map) obj;
                int open = NumberUtil.parseInt(map.get("open"));
                int value = open == 0 ? 0 : NumberUtil.parseInt(map.get("value"));
                if (requestCode == 18001) {
                    elementData.setup.vlt_min = value;
                } else {
                    elementData.setup.vlt_max = value;
                }
                updateDurationSettings();
            }
        }
    }

    /**
     * Returns false and shows a toast when validation fails. beforeSave runs first so the subclass
     * can push its own inputs into the model. Then the type name length and the trimmed, non-empty
     * title are checked.
     */
    public boolean saveSession() {
        if (elementData == null) {
            return false;
        }
        beforeSave();
        if (sessionTypeNameEditView.getVisibility() == View.VISIBLE && sessionTypeNameEditView.isNameOverLimit()) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.toast_session_type_name_length_limit));
            sessionTypeNameEditView.focusAndShowInput();
            return false;
        }
        elementData.title = titleEditText.getText().toString().trim();
        if (TextUtils.isEmpty(elementData.title)) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.session_title_tips));
            return false;
        }

        // The type name is saved only when its editor is shown, so a hidden editor never changes
        // setup.type_name.
        if (sessionTypeNameEditView.getVisibility() == View.VISIBLE) {
            if (elementData.setup == null) {
                elementData.setup = new ElementSetupBean();
            }
            elementData.setup.type_name = sessionTypeNameEditView.getTypeName();
        }

        elementData.desc = descLayout.getDesc();
        elementData.multiMediaType = descLayout.getMultiMediaType();
        // Plain descriptions carry no multimedia, so their id is reset to "0".
        if (!elementData.isRichText()) {
            elementData.multiMediaId = "0";
        }

        ArrayList<SessionTag> tags = new ArrayList<>();
        List<String> tagStrs = tagAdapter.getData();
        // the last item is the "add tag" entry
        tagStrs = tagStrs.subList(0, tagStrs.size() - 1);
        // Names are trimmed, blanks dropped and duplicates merged in chip order. Existing tagList
        // entries whose trimmed tag matches are reused first, in tagList order, and the remaining
        // names become new SessionTag objects with an empty first argument. For example, chips b,
        // a, b with tagList [a] give [a (existing), b (new)].
        if (!tagStrs.isEmpty()) {
            LinkedHashSet<String> tagSet = new LinkedHashSet<>();
            for (String name : tagStrs) {
                name = name.trim();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                tagSet.add(name);
            }

            if (tagList != null) {
                for (SessionTag tag : tagList) {
                    if (tag == null) {
                        continue;
                    }
                    String key = tag.tag;
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    key = key.trim();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (tagSet.contains(key)) {
                        tags.add(tag);
                        tagSet.remove(key);
                    }
                }
            }

            // The names left over were not in tagList. They keep the order of the chips.
            for (String key : tagSet) {
                tags.add(new SessionTag("", key));
            }
        }
        elementData.tags = tags;
        if (elementData.setup == null) {
            elementData.setup = new ElementSetupBean();
        }
        // The AI summary switch value is read from the AI guide block at save time, whether or not
        // that block is visible.
        elementData.setup.aiSessionSummarySwitch = aiGuideSettings.getValue();
        return true;
    }

    /**
     * Fills each empty setup field with a default, using the teacher defaults for drag and speed,
     * "0" for subtitles, 0 for both durations and true for comment time. It then refreshes every
     * label and switch from the model. Calling it with no model does nothing.
     */
    public final void refreshViews() {
        if (elementData == null) {
            return;
        }
        if (elementData.setup == null) {
            elementData.setup = new ElementSetupBean();
        }
        if (TextUtils.isEmpty(elementData.setup.allowDragTrack)) {
            elementData.setup.allowDragTrack = Teacher.defaultAllowDragTrack() ? "1" : "0";
        }
        if (TextUtils.isEmpty(elementData.setup.allowAdjustSpeed)) {
            elementData.setup.allowAdjustSpeed = Teacher.defaultAllowAdjustSpeed() ? "1" : "0";
        }
        if (TextUtils.isEmpty(elementData.setup.enable_ai_subtitles)) {
            elementData.setup.enable_ai_subtitles = "0";
        }
        if (elementData.setup.vlt_min == null) {
            elementData.setup.vlt_min = 0;
        }
        if (elementData.setup.vlt_max == null) {
            elementData.setup.vlt_max = 0;
        }
        if (elementData.setup.isCommentTimeVisible == null) {
            elementData.setup.isCommentTimeVisible = AiSubtitleCheck.toFlagString(true);
        }
        if (requireText != null) {
            requireText.setText(
                    ConstantDisplayUtil.getRequireText(activity, NumberUtil.parseInt(elementData.isRequire))
            );
        }
        if (allowAdjustSpeedText != null) {
            allowAdjustSpeedText.setText(ConstantDisplayUtil.getAllowStateText(activity,
                    NumberUtil.parseInt(elementData.setup.allowAdjustSpeed)));
        }
        if (allowDragTrackText != null) {
            allowDragTrackText.setText(ConstantDisplayUtil.getAllowStateText(activity,
                    NumberUtil.parseInt(elementData.setup.allowDragTrack)));
        }
        if (subtitleSettingSwitch != null) {
            subtitleSettingSwitch.setText(ConstantDisplayUtil.getSwitchText(activity, elementData.setup.enable_ai_subtitles));
        }

        if (aiSubtitleTranslateRow != null) {
            // Translation stays hidden until AI subtitles are on for this element, even if
            // translation is available.
            aiSubtitleTranslateRow.setVisibility(canShowAiTranslate() && AiSubtitleCheck.isTrue(elementData.setup.enable_ai_subtitles) ? View.VISIBLE : View.GONE);
        }
        if (translateSettingSwitch != null) {
            translateSettingSwitch.setText(elementData.setup.enableAiSubtitlesTrans
                    ? getString(com.melsanor.i18n.R.string.turn_on) : getString(com.melsanor.i18n.R.string.close));
        }
        if (videoFirstDescSwitch != null) {
            // Re-setting the switch from the model keeps it in step after the model is replaced,
            // for example by bindElementData.
            videoFirstDescSwitch.setChecked(elementData.setup.isDescFirstRemind);
        }
        updateDurationSettings();
    }

    /**
     * The value is stored only when a setup exists, but the views are refreshed either way.
     */
    public final void setDescFirstRemind(boolean isRemind) {
        if (elementData != null && elementData.setup != null) {
            elementData.setup.isDescFirstRemind = isRemind;
        }

        refreshViews();
    }

    public void updateDurationSettings() {
        // Nothing is pushed while the block is hidden by session type in initView or while there
        // is no model.
        if (studyDurationSettings == null || studyDurationSettings.getVisibility() == View.GONE ||
                elementData == null || elementData.setup == null) {
            return;
        }

        studyDurationSettings.setDefaultDurationCallback(this::getDefaultDuration);
        int type = elementData.type;
        // Play capability follows the element's own type, not sessionType, though both are checked
        // against 7, 11 and 19.
        studyDurationSettings.setCanPlay(type == 7 || type == 11 || type == 19);
        studyDurationSettings.setVltMin(elementData.setup.vlt_min);
        studyDurationSettings.setVltMax(elementData.setup.vlt_max);
    }

    public final void onSubtitleLanguageClick(View view) {
        previewSubtitle("language");
    }

    public final void onTranslateClick(View view) {
        previewSubtitle("translate");
    }

    public final void previewSubtitle(String type) {
        // The preview URL is built from sessionId and the panel type, language or translate, and
        // opened with the application context.
        String requestUrl = StableUrl.getSubtitlePreviewUrl(sessionId, type);
        UMULog.d("previewSubtitle", requestUrl);
        RouterHelper.openUri(XApplication.getInstance().getApplicationContext(), requestUrl);
    }

    /**
     * Loads an existing element into the form: description, title with the cursor at the end, type
     * name when shown, and tag chips inserted before the add chip. It then refreshes the views and
     * the AI summary switch. A null bean leaves everything unchanged.
     */
    public void bindElementData(ElementDataBean bean) {
        if (bean == null) {
            return;
        }
        elementData = bean;
        RichTextParent parent = new RichTextParent();
        parent.multiMediaId = (elementData.multiMediaId);
        parent.multiMediaType = (elementData.multiMediaType);
        parent.desc = (bean.desc);
        descLayout.setContent(parent);

        titleEditText.setText(bean.title);
        titleEditText.requestFocus();
        titleEditText.setSelection(titleEditText.length());

        if (sessionTypeNameEditView.getVisibility() == View.VISIBLE) {
            sessionTypeNameEditView.setTypeName(bean.getTypeName());
        }

        // Kept so saveSession can reuse these tag objects when their names survive editing.
        tagList = bean.tags;
        if (tagList != null) {
            ArrayList<String> tagNames = new ArrayList<>();
            for (SessionTag tag : tagList) {
                tagNames.add(tag.tag);
            }
            setTags(tagNames);
        }
        refreshViews();
        syncAiSummarySwitch();
    }

    /**
     * Skipped when the AI guide block is hidden, so its value is only restored where the user can
     * see it.
     */
    private void syncAiSummarySwitch() {
        if (aiGuideSettings == null || aiGuideSettings.getVisibility() == View.GONE) {
            return;
        }
        if (elementData == null) {
            return;
        }
        ElementSetupBean setup = elementData.setup;
        if (setup == null) {
            return;
        }
        aiGuideSettings.setValue(setup.aiSessionSummarySwitch);
    }

    /**
     * Renders the server's subtitle and translation status. A null status hides all four panels.
     * Otherwise the languages from the status are adopted first, and then the subtitle and
     * translation parts are checked in turn.
     */
    public void updateSubtitleState(SubtitleRes subtitleRes) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (subtitleRes == null) {
            subtitleCompleteInfo.setVisibility(View.GONE);
            subtitleUncompleteInfo.setVisibility(View.GONE);
            translateCompleteInfo.setVisibility(View.GONE);
            translateUncompleteInfo.setVisibility(View.GONE);
        } else {
            updateTransLanguages(subtitleRes);
            this.subtitleRes = subtitleRes;
            // Failed generation: the stored status is marked disabled and the failure tip shown.
            // Clearing the languages with needComplete false hides only the finished panel, so the
            // failure tip stays. If a source language was set, that call also clears translation
            // and hides its panels.
            if (SubtitleUtil.isStatusThree(subtitleRes)) {
                this.subtitleRes.setEnableAiSubtitles(false);
                subtitleCompleteInfo.setVisibility(View.GONE);
                subtitleUncompleteInfo.setVisibility(View.VISIBLE);
                subtitleUncompleteTips.setText(getString(com.melsanor.i18n.R.string.ai_subtitle_generate_failed));
                updateSubtitleLanguages(Lists.newArrayList(), false);
            } else {
                updateSubtitleCompleteState(subtitleRes, true);
            }
            // When translation is not open on the server, both translation panels are hidden and
            // the status is not read further.
            if (!subtitleRes.isOpenTransLang()) {
                translateCompleteInfo.setVisibility(View.GONE);
                translateUncompleteInfo.setVisibility(View.GONE);
                return;
            }
            String transLangStatus = subtitleRes.getTransLangStatus();
            // Status "3" is handled like failed subtitles: disabled locally, failure notice shown,
            // languages cleared but the notice kept visible.
            if ("3".equals(transLangStatus)) {
                this.subtitleRes.setEnableAiSubtitlesTrans(false);
                translateCompleteInfo.setVisibility(View.GONE);
                translateUncompleteInfo.setVisibility(View.VISIBLE);
                translateStatusText.setText(getString(com.melsanor.i18n.R.string.ai_subtitle_translation_failure_notice));
                updateTranslateLanguages(Lists.newArrayList(), false);
                return;
            }
            this.updateTranslateState(subtitleRes);
        }
    }

    /**
     * Shows the finished panel with the formatted update time when SubtitleUtil reports the
     * manual-update status; otherwise it shows the generating tip. The onSubtitleComplete hook is
     * called only when notifyComplete is true, and updateSubtitleState is the only caller here
     * that passes true.
     */
    public final void updateSubtitleCompleteState(SubtitleRes subtitleRes, boolean notifyComplete) {
        if (SubtitleUtil.isManualUpdateStatus(subtitleRes)) {
            subtitleCompleteInfo.setVisibility(View.VISIBLE);
            subtitleUncompleteInfo.setVisibility(View.GONE);
            subtitleCompleteTime.setText(SubtitleUtil.formatSubtitleTime(subtitleRes.getUpdateTs(), subtitleRes.getType()));
            if (notifyComplete) {
                onSubtitleComplete(subtitleRes);
            }
        } else {
            subtitleUncompleteInfo.setVisibility(View.VISIBLE);
            subtitleCompleteInfo.setVisibility(View.GONE);
            subtitleUncompleteTips.setText(getString(com.melsanor.i18n.R.string.ai_subtitle_generating_tip));
        }
    }

    public final void updateTranslateState(SubtitleRes subtitleRes) {
        // Status "2" shows the finished panel with its time; any other status shows the
        // in-progress notice.
        if ("2".equals(subtitleRes.getTransLangStatus())) {
            translateCompleteInfo.setVisibility(View.VISIBLE);
            translateUncompleteInfo.setVisibility(View.GONE);
            translateCompleteTime.setText(SubtitleUtil.formatSubtitleTime(subtitleRes.getTransLangUpdateTs(), "1"));
        } else {
            translateUncompleteInfo.setVisibility(View.VISIBLE);
            translateCompleteInfo.setVisibility(View.GONE);
            translateStatusText.setText(getString(com.melsanor.i18n.R.string.ai_subtitle_translation_in_progress));
        }
    }

    /**
     * Empty by default; subclasses override it to act when subtitles are finished.
     */
    public void onSubtitleComplete(SubtitleRes subtitleRes) {
    }

    /**
     * An empty translation list from the server keeps the current selection, while the source
     * language is always overwritten, even with a null value.
     */
    public final void updateTransLanguages(SubtitleRes subtitleRes) {
        List<String> dataTransLanguages = subtitleRes.getTransLanguages();
        if (ListUtil.isNotEmpty(dataTransLanguages)) {
            transLanguages = dataTransLanguages;
        }
        originalLanguage = subtitleRes.getOriginalLanguage();
    }

    /**
     * Applies a new source-language choice. It does nothing unless the subclass supports AI
     * subtitles. A changed language clears all translation languages, because they belong to the
     * old source. The finished panel is shown again only for a saved session whose server status
     * is enabled for the same language. The element flag follows whether any language is chosen,
     * and the views are refreshed.
     */
    public void updateSubtitleLanguages(List<String> languages, boolean needComplete) {
        if (!supportsAiSubtitle()) {
            return;
        }
        boolean anyLanguage = ListUtil.isNotEmpty(languages);
        String curOriginalLanguage = anyLanguage ? languages.get(0) : "";
        if (!java.util.Objects.equals(curOriginalLanguage, originalLanguage)) {
            updateTranslateLanguages(Lists.newArrayList(), true);
        }

        originalLanguage = curOriginalLanguage;

        if (!anyLanguage) {
            subtitleCompleteInfo.setVisibility(View.GONE);
            if (needComplete) {
                subtitleUncompleteInfo.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(sessionId)) {
            if (subtitleRes != null && subtitleRes.getEnableAiSubtitles() && java.util.Objects.equals(curOriginalLanguage, subtitleRes.getOriginalLanguage())) {
                updateSubtitleCompleteState(subtitleRes, false);
            } else {
                subtitleCompleteInfo.setVisibility(View.GONE);
                subtitleUncompleteInfo.setVisibility(View.GONE);
            }
        }
        if (elementData != null && elementData.setup != null) {
            elementData.setup.enable_ai_subtitles = AiSubtitleCheck.toFlagString(anyLanguage);
        }

        refreshViews();
    }

    /**
     * Applies a translation-language choice in the same way as updateSubtitleLanguages. The server
     * status is reused only when translation is open there, the source language matches and
     * ListUtil finds the two language lists equal; otherwise both panels are hidden. Unlike that
     * method it runs even when AI subtitles are not supported.
     */
    public void updateTranslateLanguages(List<String> languages, boolean needComplete) {
        boolean anyLanguage = ListUtil.isNotEmpty(languages);
        this.transLanguages = anyLanguage ? languages : Lists.newArrayList();
        if (!anyLanguage) {
            translateCompleteInfo.setVisibility(View.GONE);
            if (needComplete) {
                translateUncompleteInfo.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(sessionId)) {
            if (subtitleRes != null && subtitleRes.isOpenTransLang() && java.util.Objects.equals(originalLanguage, subtitleRes.getOriginalLanguage()) && ListUtil.isListEqual(subtitleRes.getTransLanguages(), transLanguages)) {
                updateTranslateState(subtitleRes);
            } else {
                translateCompleteInfo.setVisibility(View.GONE);
                translateUncompleteInfo.setVisibility(View.GONE);
            }
        }
        if (elementData != null && elementData.setup != null) {
            elementData.setup.enableAiSubtitlesTrans = anyLanguage;
        }
        refreshViews();
    }

    /**
     * Overwrites whatever title is in the field with the subclass default and puts the cursor at
     * its end.
     */
    public void fillTitle() {
        titleEditText.setText(getDefaultTitle());
        titleEditText.requestFocus();
        titleEditText.setSelection(titleEditText.length());
    }

    /**
     * An empty list only hides the tag area, and only in read-only mode. Otherwise names go in
     * before the add chip, or at the end in mode 4 where there is none. For example, an adapter
     * holding only the chip has count 1, so insertion starts at index 0.
     */
    public void setTags(List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            if (sessionMode == 4) {
                innerScrollView.setVisibility(View.GONE);
                titleTagsText.setVisibility(View.GONE);
            }
        } else if (tagAdapter != null) {
            int emptyIndex = tagAdapter.getCount() - (sessionMode == 4 ? 0 : 1);
            tagAdapter.addDataList(emptyIndex, new ArrayList<>(tags));
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
