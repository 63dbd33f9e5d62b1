/*
 * Hosts a two-tab editor for one questionnaire page. A question-type fragment and an
 * explanatory-text fragment share the fl_content container, and only one of them is shown at a
 * time. start puts the question list and flags into the intent, and stores session and group in
 * CacheHolder under fresh integer keys; onIntentEvent reads them back. The bottom buttons, the
 * toolbar Save item and back navigation all use one chain: validate a fragment, apply its input,
 * then call buildSaveObservable, which either reports success at once or runs a SessionSaver and
 * merges questionIds from the result. Every exit in this class goes through finishWithResult,
 * which returns questionList.
 */
package com.melsanor.activity.session.normal.edit.questionnaire;

import app.session.host.CacheHolder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.constants.ElementType;
import com.library.constants.EnumConst;
import com.library.util.AppInfo;
import com.library.util.OS;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.melsanor.activity.session.normal.edit.questionnaire.type.QuestionnaireTypeQuestionFragment;
import com.melsanor.activity.session.normal.edit.questionnaire.view.QuestionMediaTitleLayout;
import com.melsanor.activity.session.normal.edit.util.SaveStatus;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.view.SubjectOptionCreateLinearLayout;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.event.IndexedText;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import org.greenrobot.eventbus.EventBus;

import app.exam.session.PhotoPicker2;
import app.exam.session.QuestionEditCallback;

import app.exam.util.ElementInUseEditHelper;
import app.exam.util.SaveResult;
import app.exam.util.SessionSaver;

import app.dialog3.DialogHelper;

import app.navigation2.UmuButtonItem;

/**
 * 问卷题目编辑器
 */
public class QuestionnaireCreateActivity extends BaseActivity implements QuestionEditCallback,
        SubjectOptionCreateLinearLayout.PhotoPickAction, QuestionMediaTitleLayout.PhotoPickerCallback {

    /**
     * 参数说明：
     * showType：跳转到哪个标签
     * 1：切换到题型tab
     * 2：切换到文本信息tab
     */
    public EnumConst.FragmentType fragmentType;
    /**
     * Whichever of typeFragment or explainFragment switchFragment made visible last. Its question
     * is the item that saveQuestions, saveType and saveExplain pass on to be saved.
     */
    public QuestionnaireSuperFragment currentFragment;
    public QuestionnaireTypeFragment typeFragment;
    public QuestionnaireExplainFragment explainFragment;

    public FragmentManager fragmentManager;
    /**
     * Initial tab. A value of 2 opens the text tab, and 1 or any other value opens the type tab.
     * initView forces 2 for paragraph questions.
     */
    public int showType;
    /**
     * Question given to the explain fragment only when that fragment is first created. Changing
     * this field later has no effect on a fragment that already exists.
     */
    public QuestionData explainQuestion;
    /**
     * Question given to the type fragment only when that fragment is first created, as with
     * explainQuestion.
     */
    public QuestionData typeQuestion;
    // 是否编辑模式
    public boolean isEditMode;

    /**
     * 'n个问题'的问题列表传进来
     */
    public List questionList;
    /**
     * 当前页的question
     */
    public QuestionData question;
    /**
     * 当前页的session类型
     */
    public int sessionType;

    /**
     * When false, updateButtons restyles the bottom buttons through ElementInUseEditHelper for the
     * current sessionType.
     */
    public boolean isCreate;

    /**
     * When false, buildSaveObservable emits true without building a SessionSaver.
     */
    public boolean autoSave;

    /**
     * Read from CacheHolder in onIntentEvent. The short start overload passes null, and that
     * overload also turns autoSave off, which is the only case where buildSaveObservable does not
     * read session.
     */
    public SessionData session;
    public GroupData group;

    public Filled2ButtonGroup buttonGroup;
    public UmuButton leftButton;
    public UmuButton rightButton;

    // 以下两字段负责层级向上传递事件
    public QuestionMediaTitleLayout.PhotoPickerHelper mediaTitlePresenter;
    public SubjectOptionCreateLinearLayout.PhotoPickerDelegate optionPresenter;
    /**
     * Set by a child view through setPhotoPicker. It receives picked photo paths and photo lists,
     * and while it is null those results are dropped.
     */
    public PhotoPicker2 photoPicker;

    /**
     * Emits through notifySaveDone when the type fragment's media listener fires. Together with
     * backSubject it ends a running save stream through takeUntil in buildSaveObservable.
     */
    public final PublishSubject<Boolean> saveSubject = PublishSubject.create();
    /**
     * Emits when the progress dialog is dismissed with back.
     */
    public final PublishSubject<Boolean> backSubject = PublishSubject.create();

    /**
     * Serializable data goes straight into the intent. Session and group go into CacheHolder, each
     * under its own key from nextId, and only those integer keys travel in the intent. The caller
     * gets the result in its onActivityResult under requestCode.
     */
    public static void start(Activity activity,
                             SessionData session,
                             GroupData group,
                             List questions,
                             QuestionData originQuestion,
                             int sessionType,
                             int showType,
                             boolean isCreate,
                             boolean autoSave,
                             int requestCode) {
        Intent intent = new Intent(activity, QuestionnaireCreateActivity.class);
        intent.putExtra("questionArray", (Serializable) questions);
        intent.putExtra("question", originQuestion);
        intent.putExtra("sessionType", sessionType);
        intent.putExtra("showType", showType);
        intent.putExtra("element_is_create", isCreate);
        intent.putExtra("PARAM_AUTO_SAVE", autoSave);
        // session 和 group 通过 CacheHolder 缓存传递
        CacheHolder cacheHolder = CacheHolder.getInstance();
        int sessionKey = CacheHolder.nextId();
        intent.putExtra("PARAM_ORIGIN_SESSION", sessionKey);
        cacheHolder.putSessionData(sessionKey, session);
        int groupKey = CacheHolder.nextId();
        intent.putExtra("PARAM_GROUP", groupKey);
        cacheHolder.putGroupData(groupKey, group);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity,
                             List questions,
                             QuestionData originQuestion,
                             int sessionType,
                             int showType,
                             boolean isCreate,
                             int requestCode) {
        // Passes a null session and group with autoSave false, so saves from this entry never
        // reach SessionSaver.
        start(activity, null, null, questions, originQuestion, sessionType, showType, isCreate, false, requestCode);
    }

    /**
     * These forward child-view requests to the presenters built in onCreate, so they need onCreate
     * to have run first.
     */
    @Override
    public void launchPicker() { mediaTitlePresenter.launchPicker(); }

    @Override
    public void openPhotoPicker() { optionPresenter.openPhotoPicker(); }

    @Override
    public void setPhotoPicker(PhotoPicker2 photoPicker) { this.photoPicker = photoPicker; }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Defaults apply when an extra is missing: autoSave false, sessionType -1, showType 1 and
        // isCreate true. A missing cache key reads as 0.
        autoSave = intent.getBooleanExtra("PARAM_AUTO_SAVE", false);
        CacheHolder cacheHolder = CacheHolder.getInstance();
        group = cacheHolder.takeGroupData(intent.getIntExtra("PARAM_GROUP", 0));
        session = cacheHolder.takeSessionData(intent.getIntExtra("PARAM_ORIGIN_SESSION", 0));
        questionList = (List) intent.getSerializableExtra("questionArray");
        question = (QuestionData) intent.getSerializableExtra("question");
        sessionType = intent.getIntExtra("sessionType", -1);
        showType = intent.getIntExtra("showType", 1);
        isCreate = intent.getBooleanExtra("element_is_create", true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_session_subject_create);
        PadLayoutUtil.adjustRootLightWithListener(findViewById(com.melsanor.R.id.root), this::onApplyWindowInsets);
        // A picked title photo is broadcast on EventBus as IndexedText with tag 1. Empty paths are
        // ignored.
        mediaTitlePresenter = new QuestionMediaTitleLayout.PhotoPickerHelper(
                activity,
                photoPath -> {
                    if (!TextUtils.isEmpty(photoPath)) {
                        EventBus.getDefault().post(new IndexedText(1, photoPath));
                    }
                }
        );
        optionPresenter = new SubjectOptionCreateLinearLayout.PhotoPickerDelegate(activity,
                this::onPhotoPathSelected);
    }

    @Override
    public void initView() {
        this.installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setNavigationIcon(UmuIconFont.NavClose);
        toolbarBuilder.setTitle(getString(R.string.title_edit_question));

        // 说明类题目直接打开文本信息tab
        if (null != question &&
                null != question.questionInfo &&
                "paragraph".equals(question.questionInfo.domType)) {
            showType = 2;
        }

        // The buttons are looked up here because initData and initListener use leftButton and
        // rightButton without null checks.
        buttonGroup = findViewById(com.melsanor.R.id.button_group);
        leftButton = buttonGroup.getLeftButton();
        rightButton = buttonGroup.getRightButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before the item is added, so repeated calls still leave a single
        // Save button.
        toolbarBuilder.setMenu(menu).clearMenu();
        toolbarBuilder.addItem(new UmuButtonItem(getString(R.string.Save), com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onSaveMenuClick))
                .setNavigationClickListener(this::onBackClick).build();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Saves only when the visible fragment validates. It returns true either way, so the click is
     * always consumed.
     */
    public final boolean onSaveMenuClick(MenuItem menuItem) {
        if (canLeave()) {
            saveQuestions();
        }
        return true;
    }

    @Override
    public void initData() {
        // Next-question mode applies only when a question is set and is not the last one in
        // questionList. For example, index 0 of 3 gives true and index 2 gives false. Button state
        // is set before the fragments are built.
        boolean hasNextQuestion = question != null && !isLastQuestion();
        updateButtons(hasNextQuestion);
        initFragments();
    }

    @Override
    public void initListener() {
        onKeyBack(this::confirmDiscardAndExit);
        leftButton.setOnClickListener(v -> onLeftButtonClick());
        rightButton.setOnClickListener(v -> onRightButtonClick());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 105 forwards a string result as IndexedText tag 1. Code 102 hands a photo list to
        // photoPicker. Code 201 forwards a video URL as IndexedText tag 3. Any other request code
        // is ignored.
        switch (requestCode) {
            case 105:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    EventBus.getDefault().post(new IndexedText(1, data.getStringExtra("resultInfo")));
                }
                break;

            case 102:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList photos = (ArrayList) data.getSerializableExtra("resultInfo");
                    if (photos != null && photoPicker != null) {
                        photoPicker.updateAnswerPhotos(photos);
                    }
                }
                break;

            case 201:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    String url = data.getStringExtra("videoUrl");
                    // Prefers the plain videoUrl extra and falls back to the transcoding_url of
                    // the video bean. The event is posted even if url is still empty or null.
                    if (TextUtils.isEmpty(url)) {
                        ResourceVideoBean videoBean = (ResourceVideoBean) data.getSerializableExtra("videoResourceObj");
                        if (videoBean != null) {
                            url = videoBean.transcoding_url;
                        }
                    }
                    EventBus.getDefault().post(new IndexedText(3, url));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause, resume and destroy callbacks are passed on to typeFragment by hand.
        // explainFragment gets no such calls.
        if (null != typeFragment) {
            typeFragment.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != typeFragment) {
            typeFragment.onResume();
        }
        AppInfo.isJPushEditState = true;
    }

    @Override
    public void onDestroy() {
        if (typeFragment != null) {
            typeFragment.onDestroy();
        }
        // On a configuration change, session and group are put back under the same keys read from
        // the intent, so the recreated instance's onIntentEvent finds them there.
        if (isChangingConfigurations()) {
            CacheHolder cacheHolder = CacheHolder.getInstance();
            if (group != null) {
                cacheHolder.putGroupData(getIntent().getIntExtra("PARAM_GROUP", 0), group);
            }
            if (session != null) {
                cacheHolder.putSessionData(getIntent().getIntExtra("PARAM_ORIGIN_SESSION", 0), session);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onProgressDialogHide4BackPressed() {
        super.onProgressDialogHide4BackPressed();
        // A running save stream stops only if the saver has not already been cancelled (see
        // buildSaveObservable).
        backSubject.onNext(true);
    }

    public final void onBackClick(View v) {
        confirmDiscardAndExit();
    }

    /**
     * 更新按钮显示状态和文字
     *
     * @param hasNextQuestion 是否有下一题
     */
    private void updateButtons(boolean hasNextQuestion) {
        // isEditMode mirrors hasNextQuestion. With a next question only the right button shows,
        // labelled edit. Otherwise both buttons show, labelled add description and next. In shown
        // code only setCurrentQuestion switches back to that second mode afterwards.
        isEditMode = hasNextQuestion;
        if (hasNextQuestion) {
            leftButton.setVisibility(View.GONE);
            rightButton.setText(getString(R.string.session_question_menu_edit));
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(getString(R.string.add_description));
            rightButton.setText(getString(R.string.session_question_next));
            if (!isCreate) {
                ElementInUseEditHelper.applyButtonStyle(sessionType, false, leftButton);
                ElementInUseEditHelper.applyButtonStyle(sessionType, true, rightButton);
            }
        }
    }

    private void onLeftButtonClick() {
        // On the type tab the type fragment must validate first. saveExplain(null) then saves and,
        // on success, switches to the explain tab. An explain fragment created there receives a
        // null question.
        if (fragmentType == EnumConst.FragmentType.TYPE && typeFragment != null) {
            if (!typeFragment.validateAndSave()) {
                return;
            }
        }
        saveExplain(null).subscribe();
    }

    private void onRightButtonClick() {
        // In edit mode with a following question, the save is aimed at the next entry: a paragraph
        // goes through saveExplain and anything else through saveType. For example, a question at
        // index 0 of 3 targets index 1. If that entry is missing or has no domType, nothing
        // happens.
        if (!isLastQuestion() && isEditMode) {
            QuestionData nextQuestion = null;
            if (questionList != null) {
                int index = questionList.indexOf(question);
                if (index != -1 && index < questionList.size() - 1) {
                    nextQuestion = (QuestionData) questionList.get(index + 1);
                }
            }
            if (nextQuestion != null
                    && nextQuestion.questionInfo != null
                    && nextQuestion.questionInfo.domType != null) {
                if (nextQuestion.questionInfo.domType.equals("paragraph")) {
                    QuestionData target = nextQuestion;
                    // doOnNext in saveExplain switches tabs before this subscriber moves question
                    // forward, and only a true result advances it.
                    saveExplain(nextQuestion).subscribe(ok -> onParagraphSaved(target, (Boolean) ok));
                } else {
                    QuestionData target = nextQuestion;
                    saveType(nextQuestion).subscribe(ok -> onQuestionSaved(target, (Boolean) ok));
                }
            }
            return;
        }

        // Outside edit mode, the explain fragment must validate when it is the visible one. Then
        // saveType(null) saves and, on success, shows the type tab.
        if (fragmentType == EnumConst.FragmentType.EXPLAIN && explainFragment != null) {
            if (!explainFragment.validateAndSave()) {
                return;
            }
        }

        saveType(null).subscribe();
    }

    public final void onParagraphSaved(QuestionData nextQuestion, Boolean saved) {
        if (saved) {
            setCurrentQuestion(nextQuestion);
        }
    }

    public final void onQuestionSaved(QuestionData nextQuestion, Boolean saved) {
        if (saved) {
            setCurrentQuestion(nextQuestion);
        }
    }

    /**
     * Leaves next-question mode only when the new question is the last one. The fragments are not
     * rebuilt here, so they keep the question they were created with.
     */
    public final void setCurrentQuestion(QuestionData questionData) {
        question = questionData;
        if (isLastQuestion()) {
            updateButtons(false);
        }
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();

        // 清理所有已存在的Fragment，确保每次页面都重新创建
        List<Fragment> fragments = fragmentManager.getFragments();
        // Removes every fragment the manager holds, including any restored after recreation, in
        // one commit. Both references are then nulled, so switchFragment creates fresh instances.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
        }
        transaction.commit();

        // 重置Fragment引用
        explainFragment = null;
        typeFragment = null;

        // 确定初始Fragment类型
        switch (showType) {
            case 1:
                typeQuestion = question;
                switchFragment(EnumConst.FragmentType.TYPE);
                break;
            case 2:
                explainQuestion = question;
                switchFragment(EnumConst.FragmentType.EXPLAIN);
                break;
            default:
                typeQuestion = question;
                switchFragment(EnumConst.FragmentType.TYPE);
                break;
        }
    }

    private void switchFragment(EnumConst.FragmentType type) {
        // Does nothing when the requested tab is already current, so repeated saves toward the
        // same tab never add a fragment twice.
        if (type == fragmentType) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides the previous tab's fragment instead of removing it, so both fragments stay alive
        // in fl_content and keep their input across tab switches.
        hideFragment(transaction, fragmentType);
        fragmentType = type;

        switch (type) {
            case TYPE:
                if (typeFragment == null) {
                    typeFragment = QuestionnaireTypeQuestionFragment.newInstance(questionList, typeQuestion, sessionType, isCreate);
                    // Only the type fragment gets this listener, so only it can trigger
                    // saveSubject and close the progress dialog through notifySaveDone.
                    typeFragment.setMediaListener(() -> notifySaveDone());
                    transaction.add(com.melsanor.R.id.fl_content, typeFragment);
                } else {
                    transaction.show(typeFragment);
                }
                currentFragment = typeFragment;
                break;

            case EXPLAIN:
                if (explainFragment == null) {
                    explainFragment = QuestionnaireExplainFragment.newInstance(questionList, explainQuestion, sessionType, isCreate);
                    transaction.add(com.melsanor.R.id.fl_content, explainFragment);
                } else {
                    transaction.show(explainFragment);
                }
                currentFragment = explainFragment;
                break;

            default:
                break;
        }
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction, EnumConst.FragmentType targetType) {
        // Returns early on the first switch, because fragmentType starts as null.
        if (targetType == null || transaction == null) {
            return;
        }

        QuestionnaireSuperFragment fragment;
        switch (targetType) {
            case TYPE:
                fragment = typeFragment;
                break;
            case EXPLAIN:
                fragment = explainFragment;
                break;
            default:
                fragment = null;
                break;
        }
        transaction.hide(fragment);
    }

    private WindowInsetsCompat onApplyWindowInsets(View root, WindowInsetsCompat insets) {
        // While the keyboard is shown, the root is padded by the navigation/IME bottom inset and
        // the button bar is hidden. When the keyboard closes, both are reset after a 200 ms delay.
        if (WindowInsetsUtil.isImeVisible(insets)) {
            root.setPadding(0, 0, 0, WindowInsetsUtil.getNavigationImeBottom(insets));
            buttonGroup.setVisibility(View.GONE);
        } else {
            OS.delayRun(() -> resetInsetsPadding(root), 200L);
        }
        return insets;
    }

    private void resetInsetsPadding(View root) {
        root.setPadding(0, 0, 0, 0);
        buttonGroup.setVisibility(View.VISIBLE);
    }

    private boolean isLastQuestion() {
        // A missing list or an unknown question counts as last. For example, in a list of 3, index
        // 1 gives false, and index 2 or -1 gives true.
        if (null == questionList) {
            return true;
        }
        int index = questionList.indexOf(question);
        return index == -1 || index >= questionList.size() - 1;
    }

    /**
     * 处理照片选择
     */
    private void onPhotoPathSelected(String photoPath) {
        if (!TextUtils.isEmpty(photoPath) && photoPicker != null) {
            photoPicker.setPhotoImgPath(photoPath);
        }
    }

    private void confirmDiscardAndExit() {
        // There are two checks in order. If the explain tab shows changed content, a dialog offers
        // Discard, which finishes. Otherwise, if hasUnsavedChanges is true, a two-button dialog
        // offers Discard to finish, and its other button does nothing. With neither, the activity
        // finishes at once, still returning the entries saved so far.
        if (fragmentType == EnumConst.FragmentType.EXPLAIN
                && explainFragment != null
                && explainFragment.isContentChanged()) {
            new MaterialDialog.Builder(activity)
                    .title(getString(R.string.Confirm_discard_changes))
                    .content(getString(R.string.exam_abandon_paragraph_edit))
                    .positiveText(getString(R.string.Continue_Editing))
                    .negativeText(getString(R.string.Discard))
                    .onNegative(this::finishWithResultOnDialog)
                    .show();
            return;
        }

        if (hasUnsavedChanges()) {
            DialogHelper.showTwoButtonDialog(activity,
                    getString(R.string.Confirm_discard_changes),
                    getString(R.string.Your_changes_have_not_been_saved_Discard_changes_qustion),
                    getString(R.string.Discard),
                    getString(R.string.Continue_Editing),
                    this::onDiscardConfirmed,
                    (dialog, which) -> { });
            return;
        }

        finishWithResult();
    }

    public final void finishWithResultOnDialog(MaterialDialog dialog, DialogAction which) {
        finishWithResult();
    }

    private boolean hasUnsavedChanges() {
        // Reports changes whenever sessionType is not 6 and the explain fragment exists and allows
        // media, whatever the user has edited. Otherwise the answer comes from typeFragment.
        if (sessionType != 6 && explainFragment != null && explainFragment.isMediaAllowed()) {
            return true;
        }
        return typeFragment != null && typeFragment.hasUnsavedChanges();
    }

    public final void onDiscardConfirmed(DialogInterface dialog, int which) {
        finishWithResult();
    }

    public final void saveQuestions() {
        // Saves the visible fragment's question and finishes only on true. currentFragment is set
        // by initFragments in initData.
        buildSaveObservable(currentFragment.question).subscribe(ok -> finishIfConfirmed((Boolean) ok));
    }

    public final void finishIfConfirmed(Boolean ok) {
        if (ok) {
            finishWithResult();
        }
    }

    /**
     * 保存当前题目
     * question为保存后更新后的页面跳转过去的题
     */
    public final Observable saveType(QuestionData question) {
        // The index for the save comes from currentQuestion, the item on screen before the switch.
        // The question parameter is only where to go next. Either check failing returns a single
        // false without saving: first the explain fragment must validate, then
        // typeFragment.applyQuestion(question) must succeed.
        QuestionData currentQuestion = currentFragment != null ? currentFragment.question : null;
        // 这里长文本跳转到题型，如果文本保存不成功，直接拦截
        if (explainFragment != null && !explainFragment.validateAndSave()) {
            return Observable.just(false);
        }
        // 点击保存前先对用户输入的数据进行校验
        if (typeFragment != null && !typeFragment.applyQuestion(question)) {
            return Observable.just(false);
        }
        return buildSaveObservable(currentQuestion).doOnNext(ok -> onTypeChosen(question, (Boolean) ok));
    }

    public final void onTypeChosen(QuestionData question, Boolean saved) {
        if (saved) {
            typeQuestion = question;
            switchFragment(EnumConst.FragmentType.TYPE);
        }
    }

    /**
     * 保存当前文本
     * question为保存后更新后的页面跳转过去的题
     */
    public final Observable saveExplain(QuestionData question) {
        // This mirrors saveType with the roles swapped. The type fragment must validate,
        // explainFragment.applyQuestion(question) must succeed, and on success onExplainChosen
        // shows the explain tab.
        QuestionData currentQuestion = currentFragment != null ? currentFragment.question : null;
        // 这里文本跳转到题型，如果题型保存不成功，直接拦截
        if (typeFragment != null && !typeFragment.validateAndSave()) {
            return Observable.just(false);
        }
        // 点击保存前先对用户输入的数据进行校验
        if (explainFragment != null && !explainFragment.applyQuestion(question)) {
            return Observable.just(false);
        }
        return buildSaveObservable(currentQuestion).doOnNext(ok -> onExplainChosen(question, (Boolean) ok));
    }

    public final void onExplainChosen(QuestionData question, Boolean saved) {
        if (saved) {
            explainQuestion = question;
            switchFragment(EnumConst.FragmentType.EXPLAIN);
        }
    }

    private void notifySaveDone() {
        this.saveSubject.onNext(true);
        this.hideProgressDialog();
    }

    /**
     * @return true-保存成功，false-保存失败
     */
    public final Observable buildSaveObservable(QuestionData question) {
        // Writes questionList into both sectionArr and questionArr, and skips the request when
        // session.isOnlyParagraph() is true. The index is taken before the request so the result
        // merges into that slot.
        if (!autoSave) {
            return Observable.just(true);
        }
        session.sectionArr = questionList;
        session.questionArr = questionList;
        // 当 Session 中的所有页面元素都是段落时，不需要请求保存，因此直接返回 true
        if (session.isOnlyParagraph()) {
            return Observable.just(true);
        }

        int index = questionList.indexOf(question);
        SessionSaver saver = new SessionSaver(this, questionList, session, group, sessionType);
        // The stream ends when the activity is destroyed, or early when saveSubject or backSubject
        // emits while the saver is not cancelled. In those cases no value reaches map, so doOnNext
        // callbacks and subscribers receive nothing.
        return saver.createObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .takeUntil(Observable.merge(saveSubject, backSubject).filter(o -> !saver.isCancelled()))
                .map(result -> handleSaveResult(question, index, (SaveResult) result));
    }

    public final Boolean handleSaveResult(QuestionData question, int index, SaveResult result) {
        // Only SaveStatus.Success returns true. The remote entry at index is merged into question,
        // which is then stored back at that index.
        if (result.getStatus() == SaveStatus.Success) {
            List<QuestionData> remoteQuestions = result.getSessionData().questionArr;
            // 合并服务器返回的字段
            question.syncWithRemote(remoteQuestions.get(index));
            updateQuestionList(index, question);

            SessionInfo si = session.sessionInfo;
            // For sessions of type IN, blank questionIds in the first min(4, size) entries are
            // copied from the remote entry at the same position. For example, a list of 2 checks
            // positions 0 and 1.
            if (si != null && si.sessionType == ElementType.IN.value()) {
                int batchSize = Math.min(4, questionList.size());
                for (int i = 0; i < batchSize; i++) {
                    QuestionInfo qi = ((QuestionData) questionList.get(i)).questionInfo;
                    if (qi != null && TextUtils.isEmpty(qi.questionId)) {
                        QuestionInfo ri = remoteQuestions.get(i).questionInfo;
                        if (ri != null) {
                            qi.questionId = ri.questionId;
                        }
                    }
                }
            }

            // Blank paragraph questionIds are filled by position, but only when the remote entry
            // there is also a paragraph. This requires remoteQuestions to line up with
            // questionList item by item.
            for (int i = 0; i < questionList.size(); i++) {
                QuestionInfo qi = ((QuestionData) questionList.get(i)).questionInfo;
                if (qi != null && "paragraph".equals(qi.domType) && TextUtils.isEmpty(qi.questionId)) {
                    QuestionInfo ri = remoteQuestions.get(i).questionInfo;
                    if (ri != null && "paragraph".equals(ri.domType)) {
                        qi.questionId = ri.questionId;
                    }
                }
            }
            return true;
        }
        return false;
    }

    public final void updateQuestionList(int index, QuestionData question) {
        // Appends when index is at or past the end, and replaces otherwise. For example, size 3
        // with index 3 appends, and index 1 replaces.
        if (index >= questionList.size()) {
            questionList.add(question);
        } else {
            questionList.set(index, question);
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("questionArray", (Serializable) questionList);
        // Returns result code 1 with the current questionList under questionArray, the key start
        // used for the input.
        setResult(1, intent);
        finish();
    }

    private boolean canLeave() {
        // Asks only the visible tab's fragment to validate. A fragment that does not exist yet, or
        // an unset tab, allows leaving.
        if (fragmentType == EnumConst.FragmentType.EXPLAIN) {
            return explainFragment == null || explainFragment.validateAndSave();
        } else if (fragmentType == EnumConst.FragmentType.TYPE) {
            return typeFragment == null || typeFragment.validateAndSave();
        }
        return true;
    }

}
