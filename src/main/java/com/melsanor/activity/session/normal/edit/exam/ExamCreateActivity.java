/*
 * Hosts a stepwise editor for one exam question at a time, working on a shared question list that
 * start() passes in and returnResult() hands back through CacheHolder keys. onIntentEvent picks
 * the question to edit (or builds a new one) and the first step; refreshStep then shows that
 * step's lazily created fragment, sets the title and rewires the bottom buttons, while setMode
 * rebuilds the toolbar menu. Choice questions go title, answers, settings; input and textarea
 * questions take the open-answer step instead of the choice-answer step; paragraphs use their own
 * step. Saving merges currentQuestion into the list, runs ExamSaveTask unless the session holds
 * only paragraphs, and on success moves to a new radio question, a new paragraph or the next
 * question in the list.
 */
package com.melsanor.activity.session.normal.edit.exam;

import app.session.host.CacheHolder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.library.base.BaseActivity;
import com.library.constants.ElementType;
import com.library.constants.EnumConst;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.questionnaire.view.QuestionMediaTitleLayout;
import com.melsanor.foundation.framework.DisplaySize;
import com.melsanor.model.GroupData;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.QuestionSetupBean;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.view.SubjectOptionCreateLinearLayout;
import com.melsanor.view.rth.RthCache;
import com.melsanor.view.rth.RthView;
import com.melsanor.view.rth.bean.RthBean;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.report.ReportLogger;

import app.event.IndexedText;

import io.reactivex.rxjava3.subjects.PublishSubject;

import popup2.ArrowPopup;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import app.navigation2.UmuButtonItem;
import app.navigation2.UmuTextButtonItem;

import app.exam.session.ExamSaveTask;
import app.exam.session.QuestionEditCallback;
import app.exam.session.PhotoPicker2;

import app.exam.util.ElementInUseEditHelper;
import app.exam.util.QuestionUtil;
import app.exam.util.SaveResult;

import app.dialog3.DialogHelper;
import app.util.screen.DensityUtils;

import org.greenrobot.eventbus.EventBus;

public class ExamCreateActivity extends BaseActivity implements QuestionEditCallback, ExamCreateBaseFragment.OnIndexChangedListener, SubjectOptionCreateLinearLayout.PhotoPickAction, QuestionMediaTitleLayout.PhotoPickerCallback {

    /**
     * Step codes kept in mode and used as switch labels; they are final ints with constant
     * initialisers, which is what lets them appear in case labels.
     */
    public final int stepOne = 1;
    public final int stepTwo = 2;
    public final int stepThree = 3;
    public final int stepFour = 4;
    public final int stepFive = 5;

    /**
     * Action codes carried by ActionClickListener to choose what a bottom button does.
     */
    public final int actionPrevious = 101;
    public final int actionNext = 102;
    public final int actionAddDescription = 103;
    public final int actionSave = 104;
    public final int actionEdit = 105;

    /**
     * The current step, one of stepOne to stepFive; written only through setMode, so every change
     * also rebuilds the toolbar menu.
     */
    public int mode;

    public SessionInfo sessionInfo;

    public GroupData groupData;

    public SessionData sessionData;

    /**
     * Raw list of QuestionData shared with the caller; saves merge currentQuestion into it and
     * returnResult hands it back.
     */
    public List questionList;
    /**
     * The question being edited; it may not yet be in questionList until updateQuestionIndex
     * merges it.
     */
    public QuestionData currentQuestion;
    /**
     * Score given to newly created questions and added to the total in calculateTotalScore;
     * onIntentEvent replaces it with the current question's score when there is one.
     */
    public String defaultScore = "10";
    /**
     * False when the element is already in use; the step-four and step-five button branches then
     * apply the in-use styles and handlers.
     */
    public boolean isCreate;

    public String questionType;

    public RthView guideView;

    public TextView questionNavText;

    public TextView scoreNavText;

    public LinearLayout bottomLayout;

    public ScrollView scrollView;

    public View navigationLayout;

    public FragmentManager fragmentManager;

    /**
     * Type of the fragment now shown; null until the first switchFragment, so that first call has
     * nothing to hide.
     */
    public EnumConst.FragmentType fragmentType;

    public UmuButton leftButton;

    public UmuButton middleButton;

    public UmuButton rightButton;

    public ImageView descriptionAnchor;

    public ViewGroup rootContainer;

    public QuestionMediaTitleLayout.PhotoPickerHelper mediaTitleHelper;

    public SubjectOptionCreateLinearLayout.PhotoPickerDelegate subjectOptionHelper;

    public ExamCreateBaseFragment qTitleFragment;
    public ExamCreateBaseFragment multiRightFragment;
    public ExamCreateBaseFragment openRightFragment;
    public ExamCreateBaseFragment setFragment;
    public ExamCreatePFragment paragraphFragment;
    /**
     * Fragment of the current step, used by checkData, photo callbacks and result forwarding; one
     * of the five fields above.
     */
    public ExamCreateBaseFragment currentFragment;

    /**
     * Picks between the edit and add titles on the paragraph step; true while editing a question
     * taken from the list.
     */
    public boolean isEditingExisting;

    /**
     * Set in onCreate and cleared after a save-and-add-radio; while it is false on step one the
     * toolbar shows Save instead of Next.
     */
    public boolean isNewQuestionPending;

    /**
     * Signals merged in saveData: the first value from either, while the task is not cancelled,
     * ends the wait for the save result.
     */
    public final PublishSubject saveSubject = PublishSubject.create();
    public final PublishSubject cancelSubject = PublishSubject.create();

    /**
     * Start the editor; large data is passed through the cache holder
     */
    public static void start(Activity activity, SessionData sessionData, GroupData groupData, List questionList,
            String questionType, int questionIndex, boolean isCreate, int requestCode) {
        // Large objects go into CacheHolder under fresh numeric keys and only the keys travel in
        // the intent; the list is copied into a new ArrayList first, so the editor works on its
        // own list object. sessionData must be non-null because its sessionInfo is read here.
        Intent intent = new Intent(activity, ExamCreateActivity.class);
        CacheHolder cacheHolder = CacheHolder.getInstance();
        if (questionList != null) {
            int listKey = CacheHolder.nextId();
            intent.putExtra("large_data_id", listKey);
            cacheHolder.putObject(listKey, new ArrayList<>(questionList));
        }
        int sessionKey = CacheHolder.nextId();
        intent.putExtra("PARAM_SESSION_DATA", sessionKey);
        cacheHolder.putSessionData(sessionKey, sessionData);
        int groupKey = CacheHolder.nextId();
        intent.putExtra("PARAM_GROUP_DATA", groupKey);
        cacheHolder.putGroupData(groupKey, groupData);
        intent.putExtra("session_info", sessionData.sessionInfo);
        intent.putExtra("exam_question_type", questionType);
        intent.putExtra("exam_question_index", questionIndex);
        intent.putExtra("element_is_create", isCreate);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pending flag starts true, so step one shows Next until a save-and-add-radio clears
        // it.
        super.onCreate(savedInstanceState);
        isNewQuestionPending = true;
        setContentView(R.layout.activity_session_exam_create);
        // Bottom insets are applied to the root container through onApplyInsets so the bottom bar
        // can follow the keyboard.
        PadLayoutUtil.adjustRootLightWithListener(rootContainer, this::onApplyInsets);
        // Picked media paths for the title are posted on the EventBus as IndexedText with index 1;
        // empty paths are dropped.
        mediaTitleHelper = new QuestionMediaTitleLayout.PhotoPickerHelper(activity, path -> {
            if (!TextUtils.isEmpty(path)) {
                EventBus.getDefault().post(new IndexedText(1, path));
            }
        });
        // Picked paths for options go to insertTextIntoFragment, which only reaches
        // ExamCreateQFragment instances.
        subjectOptionHelper = new SubjectOptionCreateLinearLayout.PhotoPickerDelegate(activity, this::insertTextIntoFragment);
    }

    /**
     * Apply bottom insets to root container layout
     * Hide the bottom layout while the keyboard is shown
     *
     * @param v v
     * @param insets insets
     * @return the given insets
     */
    private WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets) {
        // While the keyboard is up the root gets the combined navigation and IME bottom inset as
        // padding and the bottom bar is removed from layout.
        if (WindowInsetsUtil.isImeVisible(insets)) {
            v.setPadding(0, 0, 0, WindowInsetsUtil.getNavigationImeBottom(insets));
            bottomLayout.setVisibility(View.GONE);
        } else {
            // The bar is restored only after 200 ms and only if the root insets then still show no
            // keyboard, so a keyboard that reappears within that time keeps the bar hidden.
            OS.delayRun(() -> {
                WindowInsetsCompat current = ViewCompat.getRootWindowInsets(v);
                if (current == null || !WindowInsetsUtil.isImeVisible(current)) {
                    showBottomBar(v);
                }
            }, 200L);
        }
        return insets;
    }

    /**
     * Show bottom bar
     *
     * @param v v
     */
    private void showBottomBar(View v) {
        // Clears the inset padding set while the keyboard was visible.
        v.setPadding(0, 0, 0, 0); // reset padding
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // The list, group and session data are read back with the keys start() stored; the same
        // keys are used again in onDestroy.
        sessionInfo = (SessionInfo) intent.getSerializableExtra("session_info");
        CacheHolder cacheHolder = CacheHolder.getInstance();
        questionList = (ArrayList) cacheHolder.takeObject(intent.getIntExtra("large_data_id", 0));
        groupData = cacheHolder.takeGroupData(intent.getIntExtra("PARAM_GROUP_DATA", 0));
        sessionData = cacheHolder.takeSessionData(intent.getIntExtra("PARAM_SESSION_DATA", 0));
        questionType = intent.getStringExtra("exam_question_type");
        isCreate = intent.getBooleanExtra("element_is_create", true);
        int questionIndex = intent.getIntExtra("exam_question_index", -1);
        // Without a list there is nothing to edit, so the activity closes before any step is
        // chosen.
        if (questionList == null) {
            finish();
            return;
        }

        // The requested index is capped at the last position, and a non-empty list is needed to
        // edit; e.g. index 7 with 3 questions edits index 2, while -1 or an empty list creates a
        // new question.
        int editIndex = -1;
        if (!questionList.isEmpty()) {
            editIndex = questionIndex;
            editIndex = Math.min(questionList.size() - 1, editIndex);
        }

        if (editIndex > -1) {
            isEditingExisting = true;
            currentQuestion = (QuestionData) questionList.get(editIndex);
            // An existing question decides its own type, overriding the type passed in the intent.
            questionType = getCurrentDomType();
        } else {
            isEditingExisting = false;
            // A new question falls back to "radio" when no type was passed.
            questionType = !TextUtils.isEmpty(questionType) ? questionType : "radio";
            currentQuestion = createQuestion(questionType);
        }

        // Paragraphs start on their own step; every other type starts at the title step.
        if ("paragraph".equals(questionType)) {
            setMode(stepFive);
        } else {
            setMode(stepOne);
        }

        // Use the current question's score as the default score
        if (currentQuestion != null && currentQuestion.questionInfo != null &&
                !"paragraph".equals(currentQuestion.questionInfo.domType)) {
            // Only non-paragraph questions with a non-empty score change defaultScore; otherwise
            // it stays "10".
            if (currentQuestion.questionInfo.setup != null &&
                    !TextUtils.isEmpty(currentQuestion.questionInfo.setup.score)) {
                defaultScore = currentQuestion.questionInfo.setup.score;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt on every invalidation, so the buttons always match the
        // current mode; the navigation icon opens the discard dialog.
        toolbarBuilder.withMenu(menu).clearMenu().setNavigationClickListener(this::onMenuClick);

        if (mode == stepFour) {
           // Step four gets a Save button that validates and runs the full save before returning.
           toolbarBuilder.addMenuItem(createSaveButton()).build();
        }else if (mode == stepFive) {
            UmuButtonItem umuButtonItem = createSaveButton();
            toolbarBuilder.addMenuItem(umuButtonItem).build();
            if (paragraphFragment != null) {
                // On the paragraph step Save stays disabled until the paragraph fragment reports a
                // description.
                enableMenuItem(umuButtonItem.getMenuItem(), paragraphFragment.hasDesc(), true);
            }
        }else if (mode == stepOne && !isNewQuestionPending){
            // This Save only returns the list as it stands, without validation or a save task.
            UmuButtonItem umuButtonItem = new UmuButtonItem(getString(com.melsanor.i18n.R.string.Save), com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onSaveMenuClick);
            toolbarBuilder.addMenuItem(umuButtonItem).build();
        }else {
            // Any other case shows Next, including step one while a new question is still pending.
            toolbarBuilder.addMenuItem(new UmuTextButtonItem(getString(com.melsanor.i18n.R.string.next), this::onNextMenuClick)).build();
        }

        return true;
    }

    /**
     * Next action when the next menu item is clicked
     *
     * @param isMenu menu
     * @return true
     */
    private boolean onNextMenuClick(MenuItem isMenu) {
        // canLeaveFragment only blocks on the settings step; goNext then runs its own validation.
        if (canLeaveFragment()) {
            goNext();
        }
        return true;
    }

    /**
     * Return the result when the save menu item is clicked
     *
     * @param isMenu menu
     * @return true
     */
    private boolean onSaveMenuClick(MenuItem isMenu) {
        // Returns the list unchanged; nothing in currentQuestion is merged first.
        returnResult();
        return true;
    }

    /**
     * Save and return the result
     *
     * @param item toolbar item
     */
    public final boolean onSaveClick(MenuItem item) {
        // After the leave check passes, the result is returned only when saveData emits true; a
        // false result or an early stop leaves the editor open.
        if (canLeaveFragment()) {
            saveData().subscribe(result -> onSaveResult((Boolean) result));
        }
        return true;
    }

    public final void onSaveResult(Boolean result) {
        if (result) {
            returnResult();
        }
    }

    /**
     * Go to the next step
     */
    public void goNext() {
        // Nothing changes unless the current fragment validates. Step one goes to step three for
        // input and textarea questions and to step two for the rest; steps two and three go to
        // four. Steps four and five keep their mode, but refreshStep still runs.
        if (checkData()) {
            switch (mode) {
                case stepOne:
                    EditTextUtil.hideSoftInputFromWindow(activity);
                    setMode(isInputType() ? stepThree : stepTwo);
                    break;
                case stepTwo:
                case stepThree:
                    setMode(stepFour);
                    break;
            }

            refreshStep();
        }
    }

    /**
     * Go previous
     */
    public void goPrevious() {
        // Steps two and three go back to the title, step four goes back to the answer step
        // matching the type, and steps one and five offer to discard.
        switch (mode) {
            case stepTwo:
            case stepThree:
                setMode(stepOne);
                refreshStep();
                break;
            case stepFour:
                setMode(isInputType() ? stepThree : stepTwo);
                refreshStep();
                break;
            default:
                showDiscardDialog();
                break;
        }
    }

    public void showDiscardDialog() {
        // The paragraph step uses its own discard message; all other steps share the
        // unsaved-changes message.
        int contentResId = mode == stepFive ? com.melsanor.i18n.R.string.exam_abandon_paragraph_edit :
                com.melsanor.i18n.R.string.Your_changes_have_not_been_saved_Discard_changes_qustion;
        DialogHelper.showTwoButtonDialog(activity, getString(com.melsanor.i18n.R.string.Confirm_discard_changes),
                getString(contentResId), getString(com.melsanor.i18n.R.string.Discard),
                getString(com.melsanor.i18n.R.string.Continue_Editing),
                this::onDiscardConfirm, null);
    }

    public final void onMenuClick(View view) {
        showDiscardDialog();
    }

    public final void onDiscardConfirm(DialogInterface dialog, int which) {
        // Discarding still returns the list, so questions merged by earlier successful saves reach
        // the caller.
        returnResult();
    }

    /**
     * Check if current view input is valid
     */
    public boolean checkData() {
        // A missing fragment counts as invalid. The log line reads currentQuestion.questionInfo,
        // so both must be set here.
        final boolean isValid = currentFragment != null && currentFragment.checkValid();
        UMULog.e("ExamCreate_TAG", "checkData : " + isValid + " *** " + currentQuestion.questionInfo.domType);
        return isValid;
    }

    /**
     * Return the question list as activity result
     */
    private void returnResult() {
        // The list goes back under a fresh cache key with result code 1, together with the
        // session's checkbox scoring flags; the ratio is added only when the session setup exists.
        final Intent intent = new Intent();
        final int key = CacheHolder.nextId();
        CacheHolder.getInstance().putObject(key, questionList);
        intent.putExtra("large_data_id", key);
        intent.putExtra("shareScoringRule",
                sessionInfo != null && sessionInfo.setup != null && sessionInfo.setup.isCheckboxShareScoringRule());
        if (sessionInfo != null && sessionInfo.setup != null) {
            intent.putExtra("shareScoringRatio", sessionInfo.setup.getCheckboxShareScoringRatio());
        }
        setResult(1, intent);
        finish();
    }

    /**
     * Save and add new question
     */
    public void saveAndAddRadio() {
        // Each of the three save-and-continue methods runs saveData and passes the emitted Boolean
        // to its follow-up, which acts only on true.
        saveData().subscribe(result -> onAddRadio((Boolean) result));
    }

    /**
     * Save and edit the next question
     */
    public void saveAndEdit() {
        saveData().subscribe(result -> onEditSaved((Boolean) result));
    }


    /**
     * Save and add new paragraph
     */
    public void saveAndAddParagraph() {
        saveData().subscribe(result -> onAddParagraph((Boolean) result));
    }

    /**
     * Save the question list
     */
    public Observable saveData() {
        // Invalid input short-circuits to false without touching the list.
        if (!checkData()) {
            return Observable.just(false);
        }
        // currentQuestion is merged into the list before saving, so a new question is in the list
        // and has a position by the time originalIndex is read.
        updateQuestionIndex(questionList);
        sessionData.questionArr = questionList;

        // A session of paragraphs only is treated as saved without running ExamSaveTask; only the
        // question count is copied back.
        if (sessionData.isOnlyParagraph()) {
            syncSessionInfo(sessionData.sessionInfo);
            return Observable.just(true);
        }

        UMULog.e("ExamCreate_TAG", "saveData");

        // Position of the current question before saving, used to find its counterpart in the
        // saved list.
        int originalIndex = questionList.indexOf(currentQuestion);

        ExamSaveTask examSaveTask = new ExamSaveTask(this, questionList, sessionData, groupData);

        // Stop waiting once a done or cancel signal arrives while the task is not cancelled
        return examSaveTask.createObservable().compose(bindUntilEvent(ActivityEvent.DESTROY))
                .takeUntil(Observable.merge(saveSubject, cancelSubject)
                        .filter(aBoolean -> !examSaveTask.isCancelled()))
                .map(result -> saveResultCallback(originalIndex, (SaveResult) result));
    }

    public final Boolean saveResultCallback(int originalIndex, SaveResult result) {
        // Any status other than Success maps to false, which stops every follow-up save action.
        switch (result.getStatus()) {
            case Success:
                List<QuestionData> savedQuestions = result.getSessionData().questionArr;
                // The saved list is matched by position; e.g. a current question at index 2 is
                // synced from saved item 2, and if only 2 items came back a log entry is reported
                // instead.
                if (originalIndex < savedQuestions.size()) {
                    currentQuestion.syncWithRemote(savedQuestions.get(originalIndex));
                } else {
                    ReportLogger.reportLog("cat_element", "exam_save",
                            "syncWithRemote failed for question " + currentQuestion.questionInfo.questionId, "info");
                }

                // Local paragraphs still lacking a questionId take the id of a paragraph at the
                // same position in the saved list; entries of another type there are left alone.
                for (int i = 0; i < questionList.size(); i++) {
                    QuestionInfo localInfo = ((QuestionData) questionList.get(i)).questionInfo;
                    if (i < savedQuestions.size() && localInfo != null && "paragraph".equals(localInfo.domType) &&
                            TextUtils.isEmpty(localInfo.questionId)) {
                        QuestionInfo savedInfo = savedQuestions.get(i).questionInfo;
                        if (savedInfo != null &&
                                "paragraph".equals(savedInfo.domType)) {
                            localInfo.questionId = savedInfo.questionId;
                        }
                    }
                }

                syncSessionInfo(result.getSessionData().sessionInfo);
                return true;
            default:
                return false;
        }
    }

    public final void onSaveDone() {
        // Ends a pending saveData wait through takeUntil and hides the progress dialog; called
        // when the title fragment reports a video change.
        saveSubject.onNext(true);
        hideProgressDialog();
    }


    /**
     * Sync value from session data
     */
    public final void syncSessionInfo(SessionInfo sessionInfo) {
        // Merges currentQuestion into the list again, then copies only question_num into the
        // sessionInfo read from the intent, which must be non-null.
        updateQuestionIndex(questionList);
        this.sessionInfo.question_num = sessionInfo.question_num;
    }

    public void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Set current mode
     *
     * @param mode mode
     */
    public final void setMode(int mode) {
        // Invalidating the menu makes onCreateOptionsMenu rebuild the toolbar for the new mode.
        this.mode = mode;
        supportInvalidateOptionsMenu();
    }

    public final void refreshStep() {
        // Each step shows its fragment and resets the same mode so the menu is rebuilt; an unknown
        // mode falls back to step one and the title fragment.
        switch (mode) {
            case stepOne:
                switchFragment(EnumConst.FragmentType.QUESTION_TITLE);
                setMode(stepOne);
                break;
            case stepTwo:
                switchFragment(EnumConst.FragmentType.MULTI_RIGHT);
                setMode(stepTwo);
                break;
            case stepThree:
                switchFragment(EnumConst.FragmentType.OPEN_RIGHT);
                setMode(stepThree);
                break;
            case stepFour:
                switchFragment(EnumConst.FragmentType.QUESTION_SET);
                setMode(stepFour);
                break;
            case stepFive:
                switchFragment(EnumConst.FragmentType.PARAGRAPH);
                setMode(stepFive);
                break;
            default:
                setMode(stepOne);
                switchFragment(EnumConst.FragmentType.QUESTION_TITLE);
                break;
        }

        // Title and bottom buttons are derived from mode and currentQuestion, so they are
        // refreshed after every step change.
        updateTitle();
        updateBottomButtons();

        invalidateOptionsMenu();
    }

    /**
     * Whether the current question is an input type
     *
     * @return boolean
     */
    public final boolean isInputType() {
        // Only "input" and "textarea" count as input types; they use the open-answer step instead
        // of the choice-answer step.
        return "input".equals(getCurrentDomType()) ||
                "textarea".equals(getCurrentDomType());
    }

    /**
     * Get current question dom type
     *
     * @return dom type
     */
    public final String getCurrentDomType() {
        // Falls back to "radio" when there is no question, no info or an empty type.
        return currentQuestion != null && currentQuestion.questionInfo != null && !TextUtils.isEmpty(currentQuestion.questionInfo.domType) ?
                currentQuestion.questionInfo.domType : "radio";
    }

    /**
     * Switch fragment by type
     *
     * @param nextFragment fragment type
     */
    private void switchFragment(EnumConst.FragmentType nextFragment) {
        // Selecting the fragment already shown does no transaction; only a paragraph question
        // refreshes it, which lets a new paragraph reuse the visible paragraph fragment.
        if (nextFragment == fragmentType) {
            if ("paragraph".equals(getCurrentDomType()) && currentFragment != null) {
                currentFragment.refreshQuestion();
            }
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The previous step's fragment is hidden, not removed, so its instance and state are kept
        // for later reuse.
        hideFragment(fragmentTransaction, fragmentType);

        fragmentType = nextFragment;

        // Each fragment is created and added on first use and afterwards shown and refreshed from
        // the current question; the navigation bar is shown for every step except the paragraph
        // step.
        switch (fragmentType) {
            case QUESTION_TITLE:
                setFragmentVisible(true);
                if (qTitleFragment == null) {
                    qTitleFragment = ExamCreateQTitleFragment.newInstance(isCreate);
                    // Only the title fragment reports data changes to showSaveOption and video
                    // changes to onSaveDone.
                    qTitleFragment.setListener(this);
                    ((ExamCreateQTitleFragment) qTitleFragment).setDataChangedListener(this::showSaveOption);
                    ((ExamCreateQTitleFragment) qTitleFragment).setVideoChangedListener(this::onSaveDone);
                    fragmentTransaction.add(R.id.fl_content, qTitleFragment);
                } else {
                    fragmentTransaction.show(qTitleFragment);
                    qTitleFragment.refreshQuestion();
                }
                currentFragment = qTitleFragment;
                break;
            case MULTI_RIGHT:
                setFragmentVisible(true);
                if (multiRightFragment == null) {
                    multiRightFragment = ExamCreateQMultiRightFragment.newInstance(isCreate);
                    multiRightFragment.setListener(this);
                    fragmentTransaction.add(R.id.fl_content, multiRightFragment);
                } else {
                    fragmentTransaction.show(multiRightFragment);
                    multiRightFragment.refreshQuestion();
                }
                currentFragment = multiRightFragment;
                break;
            case OPEN_RIGHT:
                setFragmentVisible(true);
                if (openRightFragment == null) {
                    openRightFragment = ExamCreateQOpenRightFragment.newInstance(isCreate);
                    openRightFragment.setListener(this);
                    fragmentTransaction.add(R.id.fl_content, openRightFragment);
                } else {
                    fragmentTransaction.show(openRightFragment);
                    openRightFragment.refreshQuestion();
                }
                currentFragment = openRightFragment;
                break;
            case QUESTION_SET:
                setFragmentVisible(true);
                if (setFragment == null) {
                    // The settings fragment gets the group's owner enterprise id, or an empty
                    // value when there is no group.
                    setFragment = ExamCreateQSetFragment.newInstance(isCreate, groupData != null ? groupData.getOwnerEnterpriseId() : "");
                    setFragment.setListener(this);
                    fragmentTransaction.add(R.id.fl_content, setFragment);
                } else {
                    fragmentTransaction.show(setFragment);
                    setFragment.refreshQuestion();
                }
                currentFragment = setFragment;
                break;
            case PARAGRAPH:
                setFragmentVisible(false);
                if (paragraphFragment == null) {
                    paragraphFragment = ExamCreatePFragment.newInstance();
                    paragraphFragment.setListener(this);
                    fragmentTransaction.add(R.id.fl_content, paragraphFragment);
                } else {
                    fragmentTransaction.show(paragraphFragment);
                    paragraphFragment.refreshQuestion();
                }
                currentFragment = paragraphFragment;
                break;
            default:
                break;
        }

        // A single commit applies the hide and the add or show together.
        fragmentTransaction.commit();
    }

    /**
     * Hide fragment
     *
     * @param ft              ft
     * @param fragmentToHide fragment type
     */
    private void hideFragment(FragmentTransaction ft, EnumConst.FragmentType fragmentToHide) {
        // Nothing is hidden on the first switch, when no fragment type has been set yet.
        if (fragmentToHide != null && ft != null) {
            ExamCreateBaseFragment fragment = null;
            switch (fragmentToHide) {
                case QUESTION_TITLE:
                    fragment = qTitleFragment;
                    break;
                case MULTI_RIGHT:
                    fragment = multiRightFragment;
                    break;
                case OPEN_RIGHT:
                    fragment = openRightFragment;
                    break;
                case QUESTION_SET:
                    fragment = setFragment;
                    break;
                case PARAGRAPH:
                    fragment = paragraphFragment;
                    break;
                default:
                    break;
            }

            if (fragment != null) {
                ft.hide(fragment);
            }
        }
    }

    /**
     * Reset fragments when recreate activity
     */
    private void resetFragments() {
        // Assigns fragmentManager, which switchFragment needs, so this has to run before the first
        // step is shown. Fragments the manager still holds, such as ones restored after
        // recreation, are removed, since the fragment fields of a new instance are null and
        // refreshStep would otherwise add duplicates.
        fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment == null) {
                    continue;
                }
                fragmentTransaction.remove(fragment);
            }
        }

        fragmentTransaction.commit();
        refreshStep();
    }

    private void updateTitle() {
        // Question steps read like "edit question-Q3"; the paragraph step shows the edit or add
        // description title depending on isEditingExisting.
        if (mode != stepFive) {
            toolbarBuilder.setTitle(getString(com.melsanor.i18n.R.string.title_edit_question) + "-" + getQuestionLabel());
        } else {
            toolbarBuilder.setTitle(getString(isEditingExisting ? com.melsanor.i18n.R.string.edit_description : com.melsanor.i18n.R.string.add_description));
        }
        supportInvalidateOptionsMenu();
    }

    public final String getQuestionLabel() {
        if (currentQuestion != null && currentQuestion.questionInfo != null) {
            // Uses the stored questionIndex, e.g. 3 gives "Q3"; paragraphs created here have index
            // 0.
            return "Q" + currentQuestion.questionInfo.questionIndex;
        }
        return "";
    }

    public float calculateTotalScore(boolean needDefaultScore) {
        // Adds the scores of all non-paragraph questions except the one being edited, matched by
        // identity, then optionally defaultScore; e.g. others at 10 and 5 with defaultScore "10"
        // give 25.
        float score = 0;
        if (questionList != null) {
            for (Object obj : questionList) {
                if (obj != null) {
                    QuestionData questionData = ((QuestionData) obj);
                    if (questionData != null && questionData.questionInfo != null &&
                            !"paragraph".equals(questionData.questionInfo.domType) &&
                            questionData.questionInfo.setup != null && !TextUtils.isEmpty(questionData.questionInfo.setup.score) &&
                            questionData != getCurrentQuestion()) {
                        score += NumberUtil.parseFloat(questionData.questionInfo.setup.score);
                    }
                }
            }
        }
        if (needDefaultScore) {
            score += NumberUtil.parseFloat(defaultScore);
        }
        return score;
    }

    public void updateScoreText(String score) {
        // Does nothing if the score view is missing or the score is null.
        if (scoreNavText != null && score != null) {
            scoreNavText.setText(getString(com.melsanor.i18n.R.string.exam_score_navigation, NumberUtil.getExamScore(score)));
        }
    }

    /**
     * Update bottom button layout dynamically
     */
    public final void updateBottomButtons() {
        // Both buttons are given their base style first; the in-use branches below restyle them
        // when isCreate is false.
        leftButton.setStyle(com.melsanor.support.ui.R.style.INTERNAL_OutlinedButtonBottomBrand);
        rightButton.setStyle(com.melsanor.support.ui.R.style.INTERNAL_ContainedButtonBottomBrand);

        switch (mode) {
            // Step one shows only Next; steps two and three add Previous on the left.
            case stepOne:
                leftButton.setVisibility(View.GONE);
                setMiddleVisible(false);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(getString(com.melsanor.i18n.R.string.next));
                rightButton.setOnClickListener(new ActionClickListener(actionNext));
                break;
            case stepTwo:
            case stepThree:
                leftButton.setVisibility(View.VISIBLE);
                setMiddleVisible(false);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setText(getString(com.melsanor.i18n.R.string.previous));
                rightButton.setText(getString(com.melsanor.i18n.R.string.next));
                leftButton.setOnClickListener(new ActionClickListener(actionPrevious));
                rightButton.setOnClickListener(new ActionClickListener(actionNext));
                break;
            case stepFour:
                // When another question follows the current one, the right button saves and moves
                // on to edit it.
                if (hasNextQuestion()) {
                    leftButton.setVisibility(View.VISIBLE);
                    setMiddleVisible(false);
                    rightButton.setVisibility(View.VISIBLE);
                    leftButton.setText(getString(com.melsanor.i18n.R.string.previous));
                    rightButton.setText(getString(com.melsanor.i18n.R.string.session_question_menu_edit));
                    leftButton.setOnClickListener(new ActionClickListener(actionPrevious));
                    rightButton.setOnClickListener(new ActionClickListener(actionEdit));
                } else {
                    // On the last question the right button saves and starts a new radio question,
                    // and the middle control offers to add a description.
                    leftButton.setVisibility(View.VISIBLE);
                    setMiddleVisible(true);
                    rightButton.setVisibility(View.VISIBLE);
                    leftButton.setText(getString(com.melsanor.i18n.R.string.previous));
                    rightButton.setText(getString(com.melsanor.i18n.R.string.session_question_next));
                    leftButton.setOnClickListener(new ActionClickListener(actionPrevious));
                    rightButton.setOnClickListener(new ActionClickListener(actionSave));

                    // Only one of middleButton and descriptionAnchor is set by initView, so these
                    // null checks pick the layout in use.
                    if (middleButton != null) {
                        middleButton.setText(getString(com.melsanor.i18n.R.string.add_description));
                        middleButton.setOnClickListener(new ActionClickListener(actionAddDescription));
                        middleButton.setStyle(com.melsanor.support.ui.R.style.INTERNAL_OutlinedButtonBottomBrand);
                    }
                    if (descriptionAnchor != null) {
                        // A new element gets the popup anchor; an element in use gets a disabled
                        // icon whose click opens the in-use help.
                        if (isCreate) {
                            descriptionAnchor.setImageResource(R.drawable.description_normal);
                            descriptionAnchor.setForeground(ContextCompat.getDrawable(activity, MiscUtil.getSelectableBackground(activity)));
                            descriptionAnchor.setOnClickListener(this::showDescriptionPopup);
                        } else {
                            descriptionAnchor.setImageResource(R.drawable.description_disable);
                            ElementInUseEditHelper.setInUseClickListener(10, descriptionAnchor);
                            descriptionAnchor.setForeground(null);
                            descriptionAnchor.setOnClickListener(this::openDescriptionHelp);
                        }
                    }
                    if (!isCreate) {
                        if (middleButton != null) {
                            ElementInUseEditHelper.applyButtonStyle(10, false, middleButton);
                        }
                        ElementInUseEditHelper.applyButtonStyle(10, true, rightButton);
                    }
                }
                break;
            case stepFive:
                // A paragraph with a following question offers only save-and-edit-next.
                if (hasNextQuestion()) {
                    leftButton.setVisibility(View.GONE);
                    setMiddleVisible(false);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText(getString(com.melsanor.i18n.R.string.session_question_menu_edit));
                    rightButton.setOnClickListener(new ActionClickListener(actionEdit));
                } else {
                    // On the last paragraph the left button saves and adds another paragraph and
                    // the right button saves and adds a radio question.
                    leftButton.setVisibility(View.VISIBLE);
                    setMiddleVisible(false);
                    rightButton.setVisibility(View.VISIBLE);
                    leftButton.setText(getString(com.melsanor.i18n.R.string.add_description));
                    rightButton.setText(getString(com.melsanor.i18n.R.string.session_question_next));
                    leftButton.setOnClickListener(new ActionClickListener(actionAddDescription));
                    rightButton.setOnClickListener(new ActionClickListener(actionSave));

                    if (!isCreate) {
                        ElementInUseEditHelper.applyButtonStyle(10, false, leftButton);
                        ElementInUseEditHelper.applyButtonStyle(10, true, rightButton);
                    }
                }
                break;
        }
    }

    public final void showDescriptionPopup(View anchor) {
        // The popup has one item, which saves and then adds a paragraph; the anchor shows its
        // selected icon while the popup is open and is reset on dismiss.
        ArrowPopup popup = new ArrowPopup(activity);
        popup.addTextItem(getString(com.melsanor.i18n.R.string.add_description)).setId(R.id.pop_create_group);
        popup.setListener(this::onPopupItemSelected);
        popup.setOnDismissListener(this::resetDescriptionIcon);
        popup.showWithOffset(anchor, 0, -DensityUtils.dpToPx(6.0F));
        descriptionAnchor.setImageResource(R.drawable.description_selected);
    }

    public final void resetDescriptionIcon() {
        descriptionAnchor.setImageResource(R.drawable.description_normal);
    }

    public final void onPopupItemSelected(PopupItem item, String text) {
        saveIfValid();
    }

    public final void saveIfValid() {
        // Runs the settings-step check first, so a partial score error blocks adding a
        // description.
        if (canLeaveFragment()) {
            saveAndAddParagraph();
        }
    }

    public final void openDescriptionHelp(View v) {
        // Opens the in-use help for the exam element type.
        ElementInUseEditHelper.onInUseClick(activity, ElementType.EXAM.value());
    }

    public final void setMiddleVisible(boolean visible) {
        if (middleButton != null) {
            middleButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (descriptionAnchor != null) {
            descriptionAnchor.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final boolean canLeaveFragment() {
        // Only the settings step can block leaving: a partial score error stops the move,
        // otherwise the checkbox scoring rule is stored before any step change or save.
        if (currentFragment == setFragment) {
            if (((ExamCreateQSetFragment) setFragment).hasPartialScoreError()) {
                return false;  // Don't switch to next step
            }
            ((ExamCreateQSetFragment) setFragment).saveCheckboxScoringRule();
        }
        return true;
    }

    public final UmuButtonItem createSaveButton(){
        // Save button used on steps four and five; it validates and saves before returning the
        // result.
        return new UmuButtonItem(getString(com.melsanor.i18n.R.string.Save), com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onSaveClick);
    }

    public final void editCurrentQuestion() {
        // Moves to the question after the current one; paragraphs open on their own step, while
        // other questions are merged into the list and open on step one.
        isEditingExisting = true;
        currentQuestion = getNextQuestion();
        if ("paragraph".equals(currentQuestion.questionInfo.domType)) {
            setMode(stepFive);
        } else {
            updateQuestionIndex(questionList);
            setMode(stepOne);
        }
        refreshStep();
    }

    public boolean hasNextQuestion() {
        // True only when the current question is in the list and is not its last entry; a new
        // question not yet merged has no next question.
        return questionList != null && !questionList.isEmpty() &&
                ((questionList.indexOf(currentQuestion) != -1) &&
                        (questionList.indexOf(currentQuestion) != questionList.size() - 1));
    }

    private int indexOfCurrentQuestion(){
        // For an empty list or no current question the last position is used, which is -1 for an
        // empty list.
        return !questionList.isEmpty() && currentQuestion != null ?
                questionList.indexOf(currentQuestion) : questionList.size() - 1;
    }

    public final int nextQuestionIndex(){
        // Counts non-paragraph questions and adds one; e.g. radio, paragraph, input gives 3.
        int count = 1;
        for (Object obj : questionList) {
            if (obj != null) {
                QuestionInfo info = ((QuestionData) obj).questionInfo;
                if (info != null && !info.domType.equals("paragraph")) {
                    count++;
                }
            }
        }
        return count;
    }

    public final QuestionData getNextQuestion(){
        // Capped at the last entry, so on the last question this returns that same question; a
        // question not in the list gives position 0.
        return (QuestionData) questionList.get(Math.min(questionList.size() - 1, indexOfCurrentQuestion() + 1));
    }

    public final QuestionData createQuestion(String type) {
        QuestionData question = new QuestionData();
        question.questionInfo = new QuestionInfo();
        // Paragraphs are numbered 0, so they do not count as questions; other types get the next
        // number from nextQuestionIndex.
        question.questionInfo.questionIndex = "paragraph".equals(type) ? 0 : nextQuestionIndex();
        question.questionInfo.domType = type;
        question.questionInfo.setup = new QuestionSetupBean();
        question.questionInfo.setup.score = defaultScore;
        // New questions start with key fields marked changed and with defaultScore as their score.
        question.hasKeyFieldsChanged = true;
        return question;
    }

    public final void createQuestionOfType(String type, int nextMode) {
        // The new question is not in the list until the next save merges it.
        isEditingExisting = false;
        currentQuestion = createQuestion(type);
        setMode(nextMode);
        refreshStep();
    }

    public final void setFragmentVisible(boolean visible) {
        // Hidden on the paragraph step, which has no question or score navigation.
        if (navigationLayout != null) {
            navigationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void showSaveOption(){
        // Acts only on step one while the pending flag is clear, setting it so the menu returns to
        // Next.
        if(mode == stepOne && !isNewQuestionPending){
            isNewQuestionPending = true;
            supportInvalidateOptionsMenu();
        }
    }

    public class ActionClickListener implements View.OnClickListener {

        public int action;

        public ActionClickListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            // Next and both save actions run canLeaveFragment first; add description does so
            // inside saveIfValid, and Previous skips it.
            switch (action) {
                case actionPrevious:
                    goPrevious();
                    break;
                case actionNext:
                    if (canLeaveFragment()) {
                        goNext();
                    }
                    break;
                case actionAddDescription:
                    saveIfValid();
                    break;
                case actionSave:
                    if (canLeaveFragment()) {
                        saveAndAddRadio();
                    }
                    break;
                case actionEdit:
                    if (canLeaveFragment()) {
                        saveAndEdit();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public final void onAddRadio(Boolean result) {
        if (result) {
            // Clearing the flag makes step one of the new radio question show Save in the toolbar
            // instead of Next.
            isNewQuestionPending = false;
            createQuestionOfType("radio", stepOne);
        }
    }

    public final void onAddParagraph(Boolean result) {
        if (result) {
            createQuestionOfType("paragraph", stepFive);
        }
    }

    public final void onEditSaved(Boolean result){
        if(result){
           editCurrentQuestion();
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // Called by the step fragments through OnIndexChangedListener.
        updateNavigationText(index);
    }

    public final void updateNavigationText(int questionIndex) {
        if (questionNavText != null) {
            // The total is the number of non-paragraph questions, raised to the shown index when
            // that is larger; e.g. index 4 with 3 questions shows 4 of 4.
            int size = 0;
            for (Object obj : questionList) {
                if (obj != null) {
                    QuestionInfo info = ((QuestionData) obj).questionInfo;
                    if (info != null && !info.domType.equals("paragraph")) {
                        size++;
                    }
                }
            }
            questionNavText.setText(getString(com.melsanor.i18n.R.string.exam_question_navigation,
                    String.valueOf(questionIndex), String.valueOf(questionIndex > size ? questionIndex : size)));
        }
        // The score line always includes defaultScore on top of the other questions' scores.
        updateScoreText(String.valueOf(calculateTotalScore(true)));
    }

    public void updateQuestionIndex(List questionList) {
        // Delegates to QuestionUtil.addOrUpdateQuestion with the given list and currentQuestion.
        QuestionUtil.INSTANCE.addOrUpdateQuestion(questionList, currentQuestion);
    }

    /**
     * Show the guide card if it is cached
     */
    public void loadRthGuide() {
        // Uses only cards already in RthCache; when no card has the expected target id the guide
        // view stays hidden.
        final List<RthBean> beanList = RthCache.getCards("01011");
        if (beanList == null || beanList.isEmpty()) {
            return;
        }
        RthBean temp = null;
        for (RthBean bean : beanList) {
            if ("010110001".equals(bean.target_id)) {
                temp = bean;
                break;
            }
        }
        if (temp == null) {
            return;
        }

        guideView.setVisibility(View.VISIBLE);
        guideView.addCard(temp);
        guideView.addFirstCard();
    }


    @Override
    public void setPhotoPicker(PhotoPicker2 event) {
        // The picker is kept by the current fragment, so a later step change does not move it to
        // the new fragment.
        if (currentFragment != null) {
            currentFragment.setCallback(event);
        }
    }

    @Override
    public void initView() {
        // The toolbar is installed here because the menu, title and navigation icon all go through
        // toolbarBuilder.
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setNavigationIcon(UmuIconFont.NavClose);
        scrollView = findViewById(R.id.scrollView);
        navigationLayout = findViewById(R.id.ll_navigation);
        questionNavText = findViewById(R.id.tv_question_navigation);
        scoreNavText = findViewById(R.id.tv_score_navigation);
        guideView = findViewById(com.melsanor.foundation.framework.R.id.public_guide);
        rootContainer = findViewById(R.id.rootView);
        // A compact display uses the tablet layout with a description anchor; otherwise the
        // three-button layout with a middle button is inflated into the root container.
        boolean isPad = DisplaySize.isCompact();
        int layoutId = isPad ? R.layout.include_bottom_button_question_three_tablet :
                com.melsanor.support.ui.R.layout.include_bottom_button_three;
        View bottomView = LayoutInflater.from(activity).inflate(layoutId, rootContainer, true);
        bottomLayout = bottomView.findViewById(R.id.ll_bottom);
        leftButton = bottomView.findViewById(R.id.tv_left);
        rightButton = bottomView.findViewById(R.id.tv_right);
        if (isPad) {
            descriptionAnchor = bottomView.findViewById(R.id.iv_description_anchor);
        } else {
            middleButton = bottomView.findViewById(com.melsanor.support.ui.R.id.tv_middle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On a configuration change the data is put back under the intent's original keys, so the
        // recreated instance finds it again in onIntentEvent.
        if(isChangingConfigurations()){
            CacheHolder.getInstance().putObject(getIntent().getIntExtra("large_data_id", 0), questionList);
            CacheHolder.getInstance().putGroupData(getIntent().getIntExtra("PARAM_GROUP_DATA", 0), groupData);
            CacheHolder.getInstance().putSessionData(getIntent().getIntExtra("PARAM_SESSION_DATA", 0), sessionData);
        }
    }

    public List getQuestionList() {
        return questionList;
    }

    public QuestionData getCurrentQuestion() {
        return currentQuestion;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    @Override
    public void initData() {
        // resetFragments must run here because it assigns fragmentManager and shows the first
        // step.
        loadRthGuide();
        resetFragments();
    }

    @Override
    public void onProgressDialogHide4BackPressed() {
        super.onProgressDialogHide4BackPressed();
        // Backing out of the progress dialog fires cancelSubject, which ends the saveData wait
        // with no result.
        cancelSubject.onNext(true);
    }

    @Override
    public void initListener() {
        // The back key follows the same path as the Previous button.
        onKeyBack(this::goPrevious);
    }

    @Override
    public void openPhotoPicker() {
        subjectOptionHelper.openPhotoPicker();
    }

    @Override
    public void launchPicker() {
        mediaTitleHelper.launchPicker();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the current fragment only, not to hidden ones.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void insertTextIntoFragment(String text) {
         // Only an ExamCreateQFragment receives the path; other fragments and empty paths are
         // ignored.
         if (!TextUtils.isEmpty(text) && currentFragment instanceof ExamCreateQFragment)   {
             ((ExamCreateQFragment) currentFragment).applyPhotoPath(text);
         }
    }
}
