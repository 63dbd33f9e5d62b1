package com.melsanor.activity.session.normal.edit.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.evaluate.enterprise.show.EvaluateEntShowActivity;
import com.melsanor.activity.evaluate.question.bean.IntentEvaluateA;
import com.melsanor.activity.session.normal.edit.homework.expressive.bean.HomeworkExpressiveSetupBean;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.HomeworkGestureSetup;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.ResourceHomeworkExampleBean;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItem;
import com.melsanor.element.homework.ai.AiDigitalHumanResource;
import com.melsanor.model.template.TemplateData;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.zenvorio.bean.ZenvoRioInfo;

import app.homework.word.HomeworkBlockWordSetup;
import app.intent.LargeDataStorage;
import app.router3.RouterHelper;
import app.session.host.CacheHolder;
import app.ojt.IntentModelReader;
import homework.HomeworkKeywordSetupBean;

import java.util.List;

/**
 * The teacher's homework editor (NavigationUtil.HOMEWORK_EDIT): a new homework of a course
 * ("parent_id"), one from a template ("element_template_id") or an existing one ("element_id"),
 * read by IntentModelReader. The title, the requirement, the homework type and AI scoring are
 * edited here; HomeworkPresenter loads and saves through HomeworkEditModel, and the evaluation
 * standard opens the evaluation pages.
 */
public class HomeworkEditActivity extends BaseActivity implements HomeworkView {

    /** The homework types the page offers (1 audio, 2 video, 3 image-text, 4 document, 5 gesture practice) and their views. */
    private static final int[] TYPE_IDS = {R.id.tv_type_audio, R.id.tv_type_video, R.id.tv_type_imgtxt, R.id.tv_type_document,
            R.id.tv_type_gesture};
    /** The AI setup pages (AiPageUriHandler's links), each answering its request code with the setup set. */
    private static final int REQUEST_KEYWORDS = 8003;
    private static final int REQUEST_EXPRESSIVE = 8004;
    private static final int REQUEST_GESTURES = 8005;

    public final HomeworkPresenter presenter = new HomeworkPresenter();
    public EditText titleEdit;
    public EditText requirementEdit;
    public CompoundButton aiScoreSwitch;
    public TextView evaluateView;
    public TextView keywordsView;
    public TextView expressiveView;
    public TextView gesturesView;

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        presenter.data = new HomeworkEditModel();
        presenter.setRouterParams(IntentModelReader.gainModelFromIntent(intent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_edit);
        presenter.attachView(this);
        presenter.loadAll();
    }

    @Override
    public void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.homework_edit_title));
        titleEdit = findViewById(R.id.et_title);
        requirementEdit = findViewById(R.id.et_requirement);
        aiScoreSwitch = findViewById(R.id.sw_ai_score);
        evaluateView = findViewById(R.id.tv_homework_evaluate_standard);
        keywordsView = findViewById(R.id.tv_ai_keywords);
        expressiveView = findViewById(R.id.tv_ai_expressive);
        gesturesView = findViewById(R.id.tv_ai_gestures);
    }

    @Override
    public void initListener() {
        for (int id : TYPE_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        evaluateView.setOnClickListener(this);
        keywordsView.setOnClickListener(this);
        expressiveView.setOnClickListener(this);
        gesturesView.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        for (int i = 0; i < TYPE_IDS.length; i++) {
            if (id == TYPE_IDS[i]) {
                selectType(i + 1);
            }
        }
        if (id == R.id.tv_ai_keywords) {
            RouterHelper.dispatchUri(this, "umu://umu/app/homework-ai-kw-setup/setting", presenter.getMapByKey(""), REQUEST_KEYWORDS);
        } else if (id == R.id.tv_ai_expressive) {
            RouterHelper.dispatchUri(this, "umu://umu/app/homework-ai-expressive-setup/setting", presenter.getSetupMap(), REQUEST_EXPRESSIVE);
        } else if (id == R.id.tv_ai_gestures) {
            RouterHelper.dispatchUri(this, "umu://umu/app/homework-ai-gesture-setup/setting", presenter.getDataMap(), REQUEST_GESTURES);
        }
        if (id == R.id.tv_homework_evaluate_standard) {
            IntentEvaluateA evaluate = presenter.getEvaluateIntent();
            if (presenter.getHomeworkInfo() != null) {
                // an enterprise standard (EvaluateEntEditActivity's TemplateChoice)
                EvaluateEntShowActivity.startWithData(this, presenter.getHomeworkInfo(), evaluateView.getText().toString(),
                        presenter.data.getAllowTeacherScoreWhenMultiEval());
            } else if (evaluate == null) {
                ActivityNavigator.goHomeworkTemplateList(this, presenter.data.getAllowTeacherScoreWhenMultiEval());
            } else {
                ActivityNavigator.goEvaluateQuestionShow(this, evaluate, presenter.data.getAllowTeacherScoreWhenMultiEval());
            }
        } else if (id == R.id.tv_save) {
            save();
        }
    }

    private void selectType(int type) {
        presenter.onTypeSwitched(type);
        presenter.changeHomeworkType(type, 0);
        for (int i = 0; i < TYPE_IDS.length; i++) {
            findViewById(TYPE_IDS[i]).setSelected(i + 1 == type);
        }
    }

    /** A homework needs a title; the setup takes the AI switch, then the presenter saves. */
    private void save() {
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showText(getString(R.string.session_title_tips));
            return;
        }
        ElementSetupBean setup = presenter.getElementSetup();
        if (setup == null) {
            return;
        }
        boolean ai = aiScoreSwitch.isChecked();
        presenter.updateSetupFlags(NumberUtil.parseInt(setup.fullMarks), presenter.data.getTemplateData() != null, ai, ai,
                ai, setup.autoSubmitPractice, false, false, false, false, false, false);
        // title, requirement, type name (none), its hint (none): HomeworkEditModel.applyBasicInfo
        presenter.updateTemplateInfo(title, requirementEdit.getText().toString(), "", "");
        presenter.saveResources(this, presenter.data.getSelvaVexList(), false);
    }

    /** The AI setup pages hand their setup back (keywords and gestures by their storage's id), which the homework saves. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_KEYWORDS) {
            Object keywords = LargeDataStorage.INSTANCE.get(data.getIntExtra("homework_ai_keyword_setup_data_back", 0));
            if (keywords instanceof HomeworkKeywordSetupBean) {
                presenter.onKeywordDataChanged((HomeworkKeywordSetupBean) keywords, presenter.data.getBlockWordSetup());
            }
        } else if (requestCode == REQUEST_EXPRESSIVE) {
            Object expressive = data.getSerializableExtra("homework_ai_expressive_setup_back");
            if (expressive instanceof HomeworkExpressiveSetupBean) {
                presenter.setExpressiveSetup((HomeworkExpressiveSetupBean) expressive);
            }
        } else if (requestCode == REQUEST_GESTURES) {
            Object gestures = CacheHolder.getInstance().takeObject(data.getIntExtra("homework_ai_gesture_set_up_back", 0));
            if (gestures instanceof HomeworkGestureSetup) {
                presenter.setGestureSetup((HomeworkGestureSetup) gestures);
                showGestureData((HomeworkGestureSetup) gestures);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void bindElementData(ElementDataBean elementData) {
        if (elementData != null) {
            titleEdit.setText(elementData.title);
            requirementEdit.setText(elementData.desc);
        }
        ElementSetupBean setup = presenter.getElementSetup();
        aiScoreSwitch.setChecked(setup != null && "1".equals(setup.aiSwitch));
        int type = presenter.getHomeworkType();
        selectType(type < 1 || type > TYPE_IDS.length ? 2 : type);
    }

    @Override
    public void showElementData(ElementDataBean elementData) {
        bindElementData(elementData);
    }

    @Override
    public void updateElementData(ElementDataBean elementDataBean) {
        bindElementData(elementDataBean);
    }

    @Override
    public void showSaveResult(boolean saved, String errorMessage) {
        hideProgressBar();
        if (!saved) {
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtil.showText(errorMessage);
            }
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError(String errorCode, String errorMessage) {
        ToastUtil.showText(TextUtils.isEmpty(errorMessage) ? errorCode : errorMessage);
    }

    @Override
    public void showTemplate(TemplateData templateData, boolean closedSwitch) {
        evaluateView.setText(templateData == null || TextUtils.isEmpty(templateData.title)
                ? getString(R.string.ai_homework_evaluate_standard_set) : templateData.title);
    }

    @Override
    public void onTemplateUsed(TemplateData templateData) {
        showTemplate(templateData, false);
    }

    @Override
    public void applyTemplate(TemplateData t) {
        onTemplateUsed(t);
    }

    @Override
    public void finishEdit() {
        finish();
    }

    @Override
    public void showSetup(HomeworkExpressiveSetupBean expressiveSetup, ElementSetupBean elementSetup) {
        expressiveView.setText(getString(R.string.homework_edit_ai_expressive, expressiveSetup.getFullMarkScore(),
                expressiveSetup.getMinSubmitScore()));
    }

    @Override
    public void showKeywords(HomeworkKeywordSetupBean keywordSetup, HomeworkBlockWordSetup blockWordSetup, int homeworkType) {
        keywordsView.setText(getString(R.string.homework_edit_ai_keywords, keywordSetup.getKeywordsByMode().size(),
                keywordSetup.getKwMinSubmitScore()));
    }

    @Override
    public void showGestureData(HomeworkGestureSetup gestureSetup) {
        gesturesView.setText(getString(R.string.homework_edit_ai_gestures, gestureSetup.getGestureDataList().size(),
                gestureSetup.getLowestScore()));
    }

    // What the page does not show: AI feedback templates, examples and images,
    // fees and the frame editor's parts.
    @Override public void showContent() {}
    @Override public void showShareHint() {}
    @Override public void initSetupView() {}
    @Override public void refreshSetupView() {}
    @Override public void notifyDataLoaded() {}
    @Override public void showResources(List images) {}
    @Override public void showVideo(String videoUrl) {}
    @Override public void showExample(ResourceHomeworkExampleBean example) {}
    @Override public void showAiFeedback(boolean visible) {}
    @Override public void showAiFeedbackTemplate(AiFeedbackTemplateItem item) {}
    @Override public void setAiFeedbackVisible(boolean visible) {}
    @Override public void setSingleHomework(boolean singleHomework) {}
    @Override public void setTabLocked(boolean locked) {}
    @Override public void showTabUnlocked() {}
    @Override public void showFeeState(boolean showBuy, boolean showRechargeHint) {}
    @Override public void showZenvoRio(ZenvoRioInfo zenvoRioInfo) {}
    @Override public void onElementChanged() {}
    @Override public void showPreview(boolean showPreview) {}
    @Override public void showVideo(ElementDataBean elementDataBean) {}
    @Override public void showPhoto(String photoPath) {}
    @Override public void showUploadEntry(boolean showUploadEntry) {}
    @Override public void updateKeywords(HomeworkKeywordSetupBean keywordSetup, HomeworkBlockWordSetup blockWordSetup, int photoType) {}
    @Override public void updateExpressiveSetup(HomeworkExpressiveSetupBean bean, boolean forceUpdate) {}
    @Override public void updateVoiceOptions(boolean bjLoudspeaker, boolean keyShare) {}
    @Override public void formatWeb() {}
    @Override public void resetWeb() {}
    @Override public void updateGestureSetup(HomeworkGestureSetup gestureSetup) {}
    @Override public void showDigitalHuman(AiDigitalHumanResource aiDigitalHumanResource) {}
    @Override public void showRenameDialog(String questionHint, String titleEditText) {}
    @Override public void setContentFolded(boolean folded, String contentSrc) {}
    @Override public void setFeedbackButtonText(AiFeedbackTemplateItem aiFeedbackTemplateItem) {}
    @Override public void showBottomModules(List aiScoreCardBottomBeanList) {}
    @Override public void showLastStep() {}
    @Override public void setAutoPlay(boolean isAutoPlay) {}
    @Override public void refreshTitle() {}
    @Override public void hideOtherViews(boolean hideOtherView) {}
}
