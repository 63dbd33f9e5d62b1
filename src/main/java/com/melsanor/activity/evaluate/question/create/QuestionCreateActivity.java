/*
 * Hosts the question editor, switching one container between a question-type fragment and a
 * paragraph-description fragment, then uploads local attachments and returns the edited list.
 * onIntentEvent reads the list, the current question and the flags, and initView may force the
 * paragraph editor for a paragraph question. initData sets the button labels and calls
 * showInitialFragment, which clears leftover fragments and creates the first one through
 * switchFragment. A fragment that does not exist yet gets its question through pendingTypeData or
 * pendingExplainData, while a live fragment gets it through loadQuestion or setQuestionData.
 * Saving exits run through saveAndFinish, which returns questionArray with result code 1 only
 * after the upload reports success.
 */
package com.melsanor.activity.evaluate.question.create;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.constants.EnumConst.FragmentType;
import com.library.util.AppInfo;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.melsanor.i18n.R;
import com.melsanor.activity.evaluate.question.create.type.TypeFragment;
import com.melsanor.activity.session.normal.edit.questionnaire.view.QuestionMediaTitleLayout;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.AnswerExtend;
import com.melsanor.model.AnswerExtendObj;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.view.SubjectOptionCreateLinearLayout;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.event.IndexedText;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.upload.UploadCallbackBase;

import app.callback3.VoidResultCallback;

import app.source.AuthGatewayFactory;

import app.exam.session.PhotoPicker2;
import app.exam.session.QuestionEditCallback;

import app.exam.util.ElementInUseEditHelper;

import app.dialog3.DialogHelper;

import app.navigation2.UmuButtonItem;

import org.greenrobot.eventbus.EventBus;

public class QuestionCreateActivity extends BaseActivity implements QuestionEditCallback, SubjectOptionCreateLinearLayout.PhotoPickAction, QuestionMediaTitleLayout.PhotoPickerCallback {
    /**
     * Question being edited. Navigation finds it with indexOf in questionList, and if it is not
     * found, isLastQuestion treats it as the last one.
     */
    public QuestionData currentQuestion;
    public UmuButton leftButton;
    public UmuButton rightButton;
    public QuestionTypeFragment typeFragment;
    public QuestionExplainFragment explainFragment;
    /**
     * Kind of fragment on screen. It is null until the first switchFragment call, and
     * switchFragment returns early when asked for the kind already shown.
     */
    public FragmentType currentFragmentType;
    public FragmentManager fragmentManager;
    /**
     * A value of 2 opens the explain fragment first, and 1 or any other value opens the type
     * fragment. It defaults to 1 from the intent and is set to 2 in initView for paragraph
     * questions.
     */
    public int showType;
    /**
     * True while the right button reads edit next. goToNextQuestion walks to the following list
     * item only when this is set.
     */
    public boolean editingNext;
    /**
     * Question given to the explain fragment when it is created. It is read only while
     * explainFragment is still null, and the typed counterpart below works the same way for the
     * type fragment.
     */
    public QuestionData pendingExplainData;
    public QuestionData pendingTypeData;
    /**
     * Passed to both fragments. When it is false, setButtonState restyles the buttons through
     * ElementInUseEditHelper.
     */
    public boolean isCreate;
    public Filled2ButtonGroup buttonGroup;
    public PhotoPicker2 photoPicker;
    public QuestionMediaTitleLayout.PhotoPickerHelper mediaTitleHelper;
    public SubjectOptionCreateLinearLayout.PhotoPickerDelegate optionCreateHelper;

    /**
     * List taken from the intent and handed back in the result. uploadAttachments writes remote
     * URLs into its items in place before the result is sent.
     */
    public List<QuestionData> questionList;
    public int sessionType;

    /**
     * Static accessor that the anonymous upload callback in saveAndFinish uses to reach the list.
     */
    public static List getQuestionList(QuestionCreateActivity questionCreateActivity) {
        return questionCreateActivity.questionList;
    }

    /**
     * Uploads the local attachments in questionList first. Only on upload success does it put the
     * list under questionArray with result code 1 and finish. On failure the activity stays open,
     * because this callback adds nothing beyond the toast from uploadAttachments.
     */
    private void saveAndFinish() {
        uploadAttachments(this.questionList, new VoidResultCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                intent.putExtra("questionArray", (Serializable) QuestionCreateActivity.getQuestionList(QuestionCreateActivity.this));
                QuestionCreateActivity.this.setResult(1, intent);
                QuestionCreateActivity.this.finish();
            }
        });
    }

    /**
     * Adds a hide of the fragment that matches the given kind to the transaction. A null kind or a
     * null transaction returns without changes.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction, FragmentType fragmentType) {
        Fragment fragment = null;
        if (fragmentType == null || fragmentTransaction == null) {
            return;
        }
        switch (fragmentType) {
            case TYPE:
                fragment = this.typeFragment;
                break;
            case EXPLAIN:
                fragment = this.explainFragment;
                break;
            default:
                break;
        }
        fragmentTransaction.hide(fragment);
    }

    /**
     * Removes every fragment the manager already holds in one committed transaction. It then drops
     * both references so switchFragment has to build fresh instances.
     */
    private void showInitialFragment() {
        this.fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = this.fragmentManager.getFragments();
        FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    beginTransaction.remove(fragment);
                }
            }
        }
        // Committed before switchFragment opens its own transaction, so the removals are queued
        // ahead of the new add.
        beginTransaction.commit();
        this.explainFragment = null;
        this.typeFragment = null;
        // Both branches seed the matching pending field with currentQuestion, because the fragment
        // is created from that field inside switchFragment.
        switch (this.showType) {
            case 1:
                this.pendingTypeData = this.currentQuestion;
                switchFragment(FragmentType.TYPE);
                return;
            case 2:
                this.pendingExplainData = this.currentQuestion;
                switchFragment(FragmentType.EXPLAIN);
                return;
            default:
                this.pendingTypeData = this.currentQuestion;
                switchFragment(FragmentType.TYPE);
                return;
        }
    }

    /**
     * Reports edits in either fragment. The explain check is skipped when sessionType is 6, and a
     * fragment that was never created counts as unchanged.
     */
    private boolean hasUnsavedChanges() {
        if (this.sessionType != 6) {
            QuestionExplainFragment aVar = this.explainFragment;
            if (aVar != null && aVar.hasPendingEdit()) {
                return true;
            }
        }
        QuestionTypeFragment aVar2 = this.typeFragment;
        return aVar2 != null && aVar2.isQuestionModified();
    }

    /**
     * Runs once the keyboard has stayed hidden. It clears the bottom padding set in
     * onInsetsChanged and shows the button group again.
     */
    private void resetPadding(View view) {
        view.setPadding(0, 0, 0, 0);
        this.buttonGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the current kind and shows the requested one, all in one committed transaction. A
     * fragment is created on first use from questionList, the matching pending question,
     * sessionType and isCreate, and is added to fl_content. Fragments are hidden rather than
     * removed, so each keeps its edit state when the user switches back.
     */
    private void switchFragment(FragmentType fragmentType) {
        if (fragmentType == this.currentFragmentType) {
            return;
        }
        FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
        // This must run before currentFragmentType changes, because hideFragment finds the
        // fragment by the old kind.
        hideFragment(beginTransaction, this.currentFragmentType);
        this.currentFragmentType = fragmentType;
        switch (fragmentType) {
            case TYPE: {
                QuestionTypeFragment aVar2 = this.typeFragment;
                if (aVar2 == null) {
                    QuestionTypeFragment newInstance = TypeFragment.newInstance(this.questionList, this.pendingTypeData, this.sessionType, this.isCreate);
                    this.typeFragment = newInstance;
                    beginTransaction.add(com.melsanor.R.id.fl_content, newInstance);
                } else {
                    beginTransaction.show(aVar2);
                }
                break;
            }
            case EXPLAIN: {
                QuestionExplainFragment aVar = this.explainFragment;
                if (aVar == null) {
                    this.explainFragment = QuestionExplainFragment.newInstance(this.questionList, this.pendingExplainData, this.sessionType, this.isCreate);
                    beginTransaction.add(com.melsanor.R.id.fl_content, this.explainFragment);
                } else {
                    beginTransaction.show(aVar);
                }
                break;
            }
            default:
                break;
        }
        beginTransaction.commit();
    }

    /**
     * Left button handler. On the type fragment the question must pass saveIfValid first. Then
     * showExplainFragment(null) opens a blank paragraph.
     */
    public final void openExplain() {
        if (this.currentFragmentType == FragmentType.TYPE) {
            QuestionTypeFragment aVar = this.typeFragment;
            if (aVar != null && !aVar.saveIfValid()) {
                return;
            }
        }
        showExplainFragment(null);
    }

    /**
     * With a following question, it hides the left button and labels the right one edit next.
     * Otherwise it shows the add description and add next topic labels. editingNext stores the
     * argument for goToNextQuestion.
     */
    public final void setButtonState(boolean hasNext) {
        this.editingNext = hasNext;
        if (hasNext) {
            this.leftButton.setVisibility(View.GONE);
            this.rightButton.setText(getString(R.string.edit_next_topic));
            return;
        }
        this.leftButton.setVisibility(View.VISIBLE);
        this.leftButton.setText(getString(R.string.add_description));
        this.rightButton.setText(getString(R.string.add_next_topic));
        if (!this.isCreate) {
            ElementInUseEditHelper.applyButtonStyle(this.sessionType, false, this.leftButton);
            ElementInUseEditHelper.applyButtonStyle(this.sessionType, true, this.rightButton);
        }
    }

    /**
     * Back and close handler with three outcomes. On the explain fragment with text that differs
     * from the saved desc, a dialog offers Continue Editing or Discard, and Discard leads to
     * saveAndFinish. Otherwise, if either fragment reports changes, a two-button dialog routes its
     * buttons to onAlertDiscard and onDialogDiscard. With nothing pending, it goes straight to
     * saveAndFinish.
     */
    public final void onBackRequested() {
        QuestionExplainFragment aVar;
        if (this.currentFragmentType == FragmentType.EXPLAIN && (aVar = this.explainFragment) != null && aVar.hasUnsavedDescription()) {
            new MaterialDialog.Builder(this.activity).title(getString(R.string.Confirm_discard_changes)).content(getString(R.string.exam_abandon_paragraph_edit)).positiveText(getString(R.string.Continue_Editing)).negativeText(getString(R.string.Discard)).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    QuestionCreateActivity.this.onMaterialDialogDiscard(materialDialog, dialogAction);
                }
            }).show();
        } else if (hasUnsavedChanges()) {
            DialogHelper.showTwoButtonDialog(this.activity, "", getString(R.string.your_changes_have_not_been_saved_Discard_changes_evaluate), getString(R.string.Discard), getString(R.string.Continue_Editing), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    QuestionCreateActivity.this.onAlertDiscard(dialogInterface, which);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    QuestionCreateActivity.this.onDialogDiscard(dialogInterface, which);
                }
            });
        } else {
            saveAndFinish();
        }
    }

    @Override
    public void launchPicker() {
        this.mediaTitleHelper.launchPicker();
    }

    /**
     * True when there is no list, when the current question is not in it, or when it sits at the
     * final index. For example, with 3 questions, index 2 is last and index 1 is not.
     */
    public final boolean isLastQuestion() {
        List<QuestionData> list = this.questionList;
        if (list == null) {
            return true;
        }
        int indexOf = list.indexOf(this.currentQuestion);
        return indexOf == -1 || indexOf >= this.questionList.size() - 1;
    }

    /**
     * Saves what the visible fragment holds and returns whether the user may leave. On explain it
     * returns saveDescription's result, on type it returns saveIfValid, and with no such fragment
     * it returns true.
     */
    public final boolean canLeave() {
        QuestionExplainFragment aVar;
        QuestionTypeFragment aVar2;
        if (this.currentFragmentType == FragmentType.EXPLAIN && (aVar = this.explainFragment) != null) {
            return aVar.saveDescription();
        }
        return this.currentFragmentType != FragmentType.TYPE || (aVar2 = this.typeFragment) == null || aVar2.saveIfValid();
    }

    /**
     * Finishes only if the visible fragment saves successfully; a failed check keeps the editor
     * open.
     */
    public final void onDialogDiscard(DialogInterface dialogInterface, int which) {
        if (canLeave()) {
            saveAndFinish();
        }
    }

    public final void onMaterialDialogDiscard(MaterialDialog materialDialog, DialogAction dialogAction) {
        saveAndFinish();
    }

    public final void onAlertDiscard(DialogInterface dialogInterface, int which) {
        saveAndFinish();
    }

    /**
     * While the keyboard is visible, it pads the root by the navigation and IME bottom inset and
     * hides the buttons. When the keyboard reports gone, it waits 200 ms and reads the root insets
     * again. It restores the layout only if the keyboard is still hidden, so a quick hide then
     * show leaves the buttons hidden. The insets are returned unchanged.
     */
    public final WindowInsetsCompat onInsetsChanged(View view, WindowInsetsCompat windowInsetsCompat) {
        if (WindowInsetsUtil.isImeVisible(windowInsetsCompat)) {
            view.setPadding(0, 0, 0, WindowInsetsUtil.getNavigationImeBottom(windowInsetsCompat));
            this.buttonGroup.setVisibility(View.GONE);
        } else {
            OS.delayRun(new Runnable() {
                @Override
                public final void run() {
                    WindowInsetsCompat current = ViewCompat.getRootWindowInsets(view);
                    if (current == null || !WindowInsetsUtil.isImeVisible(current)) {
                        QuestionCreateActivity.this.resetPadding(view);
                    }
                }
            }, 200L);
        }
        return windowInsetsCompat;
    }

    /**
     * Forwards a picked option photo path to the picker that a fragment registered through
     * setPhotoPicker. An empty path or a missing picker is ignored.
     */
    public final void onPhotoPathSelected(String path) {
        if (TextUtils.isEmpty(path) || this.photoPicker == null) {
            return;
        }
        this.photoPicker.setPhotoImgPath(path);
    }

    /**
     * Save menu action. It finishes only when the visible fragment validates, and it always
     * returns true so the click counts as handled.
     */
    public final boolean onSaveMenuItem(MenuItem menuItem) {
        if (canLeave()) {
            saveAndFinish();
        }
        return true;
    }

    /**
     * The navigation icon uses the same back flow, including its discard prompts.
     */
    public final void onSaveClick(View view) {
        onBackRequested();
    }

    /**
     * Moves to the explain fragment for questionData, or to a blank paragraph when it is null. An
     * existing type fragment must first pass saveIfValid. An existing explain fragment must accept
     * the data through setQuestionData, which saves its current text first. If the explain
     * fragment does not exist yet, the data waits in pendingExplainData. Returns false and stays
     * put when any save fails.
     */
    public final boolean showExplainFragment(QuestionData questionData) {
        QuestionTypeFragment aVar = this.typeFragment;
        if (aVar != null && !aVar.saveIfValid()) {
            return false;
        }
        QuestionExplainFragment aVar2 = this.explainFragment;
        if (aVar2 != null) {
            if (!aVar2.setQuestionData(questionData)) {
                return false;
            }
        } else {
            this.pendingExplainData = questionData;
        }
        switchFragment(FragmentType.EXPLAIN);
        return true;
    }

    /**
     * Mirror of showExplainFragment. The explain fragment must save its description, and an
     * existing type fragment must accept the question through loadQuestion. Otherwise the question
     * waits in pendingTypeData. Null means a new question.
     */
    public final boolean showTypeFragment(QuestionData questionData) {
        QuestionExplainFragment aVar = this.explainFragment;
        if (aVar != null && !aVar.saveDescription()) {
            return false;
        }
        QuestionTypeFragment aVar2 = this.typeFragment;
        if (aVar2 != null) {
            if (!aVar2.loadQuestion(questionData)) {
                return false;
            }
        } else {
            this.pendingTypeData = questionData;
        }
        switchFragment(FragmentType.TYPE);
        return true;
    }

    /**
     * Right button handler. Unless editingNext is set and a later question exists, it saves any
     * explain text and opens a blank type fragment. Otherwise it takes the next item, opening the
     * paragraph editor for domType paragraph and the type editor for any other type.
     * currentQuestion advances only if that switch succeeds. For example, with 3 items, moving
     * from index 0 to 1 keeps edit next, and moving from 1 to 2 switches the buttons to add mode.
     */
    public final void goToNextQuestion() {
        QuestionData nextQuestion = null;
        if (isLastQuestion() || !this.editingNext) {
            if (this.currentFragmentType == FragmentType.EXPLAIN) {
                QuestionExplainFragment aVar = this.explainFragment;
                if (aVar != null && !aVar.saveDescription()) {
                    return;
                }
            }
            showTypeFragment(null);
            return;
        }
        List<QuestionData> list = this.questionList;
        if (list != null) {
            int indexOf = list.indexOf(this.currentQuestion);
            if (indexOf != -1 && indexOf < this.questionList.size() - 1) {
                nextQuestion = this.questionList.get(indexOf + 1);
            }
            if (nextQuestion != null) {
                QuestionInfo questionInfo = nextQuestion.questionInfo;
                // An item without questionInfo or domType is skipped, and currentQuestion stays
                // where it was.
                if (questionInfo != null && questionInfo.domType != null) {
                    if (questionInfo.domType.equals("paragraph") ? showExplainFragment(nextQuestion) : showTypeFragment(nextQuestion)) {
                        this.currentQuestion = nextQuestion;
                        if (isLastQuestion()) {
                            setButtonState(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void openPhotoPicker() {
        this.optionCreateHelper.openPhotoPicker();
    }

    /**
     * Collects each attachment whose first path is non-empty and does not start with http,
     * treating it as local. It builds one FileTypeUploadObj per file and uploads them all in one
     * batch. Question files carry sign code 1 for media, 2 for the question picture and 3 for the
     * explanation picture, and are mapped to their QuestionInfo. Answer pictures get no sign code
     * and are mapped to their AnswerInfo. Only the first entry of each URL list is considered.
     */
    public void uploadAttachments(List<QuestionData> list, final VoidResultCallback voidResultCallback) {
        ArrayList uploadObjs = new ArrayList();
        HashMap questionsByUpload = new HashMap();
        HashMap answersByUpload = new HashMap();
        for (QuestionData questionData : list) {
            QuestionInfo questionInfo = questionData.questionInfo;
            if (questionInfo != null) {
                ExtendBean extendBean = questionInfo.extend;
                if (extendBean != null) {
                    List<String> mediaUrls = extendBean.media_url;
                    if (mediaUrls != null && !mediaUrls.isEmpty()) {
                        String mediaPath = mediaUrls.get(0);
                        if (!TextUtils.isEmpty(mediaPath) && !mediaPath.startsWith("http")) {
                            // The media type is parsed from the extend's media_type string, while
                            // every picture upload below uses type 1.
                            UploadObj mediaUploadObj = new FileTypeUploadObj(NumberUtil.parseInt(extendBean.media_type), mediaPath, TeacherUtil.getTeacherId()).callbackSignCode(1);
                            uploadObjs.add(mediaUploadObj);
                            questionsByUpload.put(mediaUploadObj, questionInfo);
                        }
                    }
                    List<String> picUrls = extendBean.pic_url;
                    if (picUrls != null && !picUrls.isEmpty()) {
                        String picPath = picUrls.get(0);
                        if (!TextUtils.isEmpty(picPath) && !picPath.startsWith("http")) {
                            UploadObj picUploadObj = new FileTypeUploadObj(1, picPath, TeacherUtil.getTeacherId()).callbackSignCode(2);
                            uploadObjs.add(picUploadObj);
                            questionsByUpload.put(picUploadObj, questionInfo);
                        }
                    }
                }
                AnswerExtendObj answerExtendObj = questionInfo.questionExplain;
                if (answerExtendObj != null) {
                    List<String> explainPicUrls = answerExtendObj.pic_url;
                    if (explainPicUrls != null && !explainPicUrls.isEmpty()) {
                        String explainPicPath = explainPicUrls.get(0);
                        if (!TextUtils.isEmpty(explainPicPath) && !explainPicPath.startsWith("http")) {
                            UploadObj explainPicUploadObj = new FileTypeUploadObj(1, explainPicPath, TeacherUtil.getTeacherId()).callbackSignCode(3);
                            uploadObjs.add(explainPicUploadObj);
                            questionsByUpload.put(explainPicUploadObj, questionInfo);
                        }
                    }
                }
            }
            List<AnswerInfo> answers = questionData.answerArr;
            if (answers != null) {
                for (AnswerInfo answerInfo : answers) {
                    // Once isHavePhoto returns true, the first picUrl entry is read directly.
                    if (answerInfo.isHavePhoto()) {
                        String answerPicPath = answerInfo.extend.picUrl.get(0);
                        if (!TextUtils.isEmpty(answerPicPath) && !answerPicPath.startsWith("http")) {
                            FileTypeUploadObj fileTypeUploadObj = new FileTypeUploadObj(1, answerPicPath, TeacherUtil.getTeacherId());
                            uploadObjs.add(fileTypeUploadObj);
                            answersByUpload.put(fileTypeUploadObj, answerInfo);
                        }
                    }
                }
            }
        }
        // Each onResourceUploaded call looks up its upload object in the two maps to find where to
        // write the returned URL.
        AuthGatewayFactory.create().upload(uploadObjs, new UploadCallbackBase(this.activity) {
            @Override
            public void onResourceUploaded(UploadObj uploadObj, String localPath, String url, ResourceObj resourceObj) {
                // The local path is replaced by a one-item list holding the remote URL, chosen by
                // sign code. For media, the local file size is also recorded, and when media_type
                // is "1" the URL is copied into pic_url too. Missing extend or questionExplain
                // objects are created first so any branch can write.
                if (questionsByUpload.containsKey(uploadObj)) {
                    QuestionInfo questionInfo = (QuestionInfo) questionsByUpload.get(uploadObj);
                    if (questionInfo != null) {
                        if (questionInfo.extend == null) {
                            questionInfo.extend = new ExtendBean();
                        }
                        if (questionInfo.questionExplain == null) {
                            questionInfo.questionExplain = new AnswerExtendObj();
                        }
                        int signCode = uploadObj.getSignCode();
                        if (signCode != 1) {
                            if (signCode != 2) {
                                if (signCode == 3) {
                                    questionInfo.questionExplain.pic_url = new ArrayList();
                                    questionInfo.questionExplain.pic_url.add(url);
                                }
                            } else {
                                questionInfo.extend.pic_url = new ArrayList();
                                questionInfo.extend.pic_url.add(url);
                            }
                        } else {
                            questionInfo.extend.media_url = new ArrayList();
                            questionInfo.extend.media_url_file_size = new ArrayList();
                            questionInfo.extend.media_url.add(url);
                            File mediaFile = new File(localPath);
                            if (mediaFile.exists()) {
                                questionInfo.extend.media_url_file_size.add(String.valueOf(mediaFile.length()));
                            }
                            if ("1".equals(questionInfo.extend.media_type)) {
                                questionInfo.extend.pic_url = new ArrayList();
                                questionInfo.extend.pic_url.add(url);
                            }
                        }
                    }
                    // Removed once handled, so a repeated callback for the same object finds
                    // nothing to write.
                    questionsByUpload.remove(uploadObj);
                } else if (answersByUpload.containsKey(uploadObj)) {
                    // Replaces picUrl and picUrlFileSize with one-item lists. The size is added
                    // only if the local file exists, so the size list can stay empty.
                    AnswerInfo answerInfo = (AnswerInfo) answersByUpload.get(uploadObj);
                    if (answerInfo != null) {
                        if (answerInfo.extend == null) {
                            answerInfo.extend = new AnswerExtend();
                        }
                        AnswerExtend answerExtend = answerInfo.extend;
                        answerExtend.picUrl = new ArrayList();
                        answerExtend.picUrlFileSize = new ArrayList();
                        answerExtend.picUrl.add(url);
                        File picFile = new File(localPath);
                        if (picFile.exists()) {
                            answerExtend.picUrlFileSize.add(String.valueOf(picFile.length()));
                        }
                    }
                    answersByUpload.remove(uploadObj);
                }
            }

            @Override
            public void onFailureMessage(String errorMessage) {
                // Shows a toast, then tells the caller about the failure.
                ToastUtil.showText(QuestionCreateActivity.this.getString(R.string.Upload_failed));
                VoidResultCallback resultCallback = voidResultCallback;
                if (resultCallback != null) {
                    resultCallback.onFailure();
                }
            }

            @Override
            public void onSuccessMessage(String resultId) {
                // Success hands control back to saveAndFinish's callback, which returns the list
                // as updated above.
                VoidResultCallback resultCallback = voidResultCallback;
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Buttons start in edit next mode only when there is a current question that is not last.
        // Then the first fragment is shown.
        setButtonState(this.currentQuestion != null && !isLastQuestion());
        showInitialFragment();
    }

    @Override
    public void initListener() {
        // The hardware back key runs the same flow as the close icon.
        onKeyBack(new BaseActivity.OnKeyBackListener() {
            @Override
            public final void onBack() {
                QuestionCreateActivity.this.onBackRequested();
            }
        });
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionCreateActivity.this.openExplain();
            }
        });
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionCreateActivity.this.goToNextQuestion();
            }
        });
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbarBuilder.setNavigationIcon(UmuIconFont.NavClose);
        this.toolbarBuilder.setTitle(getString(R.string.title_edit_question));
        QuestionData questionData = this.currentQuestion;
        // A paragraph question sets showType to 2, so the explain fragment opens first.
        if (questionData != null && questionData.questionInfo != null && "paragraph".equals(questionData.questionInfo.domType)) {
            this.showType = 2;
        }
        this.buttonGroup = (Filled2ButtonGroup) findViewById(com.melsanor.R.id.button_group);
        this.leftButton = this.buttonGroup.getLeftButton();
        this.rightButton = this.buttonGroup.getRightButton();
    }

    @Override
    public void setPhotoPicker(PhotoPicker2 photoPicker2) {
        // A fragment registers its picker here. The picker later receives option photo paths and
        // the answer photo results handled in onActivityResult.
        this.photoPicker = photoPicker2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ResourceVideoBean resourceVideoBean;
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 102) {
            if (requestCode != 105) {
                if (requestCode == 201 && resultCode == -1 && intent != null) {
                    String videoUrl = intent.getStringExtra("videoUrl");
                    // When videoUrl is empty, it falls back to the transcoding URL of
                    // videoResourceObj. If neither extra is present, a null URL is still posted.
                    if (TextUtils.isEmpty(videoUrl) && (resourceVideoBean = (ResourceVideoBean) intent.getSerializableExtra("videoResourceObj")) != null) {
                        videoUrl = resourceVideoBean.transcoding_url;
                    }
                    EventBus.getDefault().post(new IndexedText(3, videoUrl));
                    return;
                }
                return;
            }
            if (resultCode != -1 || intent == null) {
                return;
            }
            EventBus.getDefault().post(new IndexedText(1, intent.getStringExtra("resultInfo")));
            return;
        }
        if (resultCode != -1 || intent == null) {
            return;
        }
        ArrayList arrayList = (ArrayList) intent.getSerializableExtra("resultInfo");
        if (arrayList == null) {
            return;
        }
        if (this.photoPicker != null) {
            this.photoPicker.updateAnswerPhotos(arrayList);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.melsanor.R.layout.activity_session_subject_create);
        // Hides the bottom buttons while the keyboard is shown and restores them afterwards.
        PadLayoutUtil.adjustRootLightWithListener(findViewById(com.melsanor.R.id.root), (view, windowInsetsCompat) -> QuestionCreateActivity.this.onInsetsChanged(view, windowInsetsCompat));
        // The media-title helper posts each non-empty picked path on EventBus as IndexedText index
        // 1. The option helper passes its path to onPhotoPathSelected.
        this.mediaTitleHelper = new QuestionMediaTitleLayout.PhotoPickerHelper(this.activity, new Consumer<String>() {
            @Override
            public void accept(String path) {
                if (!TextUtils.isEmpty(path)) {
                    EventBus.getDefault().post(new IndexedText(1, path));
                }
            }
        });
        this.optionCreateHelper = new SubjectOptionCreateLinearLayout.PhotoPickerDelegate(this.activity, new Consumer() {
            @Override
            public final void accept(Object path) {
                QuestionCreateActivity.this.onPhotoPathSelected((String) path);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilds the toolbar menu with a single Save button and routes the navigation icon to
        // onSaveClick.
        this.toolbarBuilder.bindMenu(menu).clear();
        this.toolbarBuilder.addItem(new UmuButtonItem(getString(R.string.Save), com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, menuItem -> QuestionCreateActivity.this.onSaveMenuItem(menuItem))).setNavigationClickListener(view -> QuestionCreateActivity.this.onSaveClick(view)).build();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Destroy, pause and resume are forwarded to the type fragment by direct calls. The
        // explain fragment gets no such calls.
        QuestionTypeFragment aVar = this.typeFragment;
        if (aVar != null) {
            aVar.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Missing sessionType becomes -1, showType defaults to 1 and element_is_create defaults to
        // true. The list and the question may be null.
        this.questionList = (List) intent.getSerializableExtra("questionArray");
        this.currentQuestion = (QuestionData) intent.getSerializableExtra("question");
        this.sessionType = intent.getIntExtra("sessionType", -1);
        this.showType = intent.getIntExtra("showType", 1);
        this.isCreate = intent.getBooleanExtra("element_is_create", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        QuestionTypeFragment aVar = this.typeFragment;
        if (aVar != null) {
            aVar.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        QuestionTypeFragment aVar = this.typeFragment;
        if (aVar != null) {
            aVar.onResume();
        }
        AppInfo.isJPushEditState = true;
    }
}
