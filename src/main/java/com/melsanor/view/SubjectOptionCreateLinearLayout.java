/*
 * Shows a vertical list of editable answer-option rows. Each row is inflated from one layout and
 * holds a text field, a delete button, a photo button, an index label and a correct-answer marker.
 * The caller's answer list is passed to setOptions and is then changed in place. Typing, deleting
 * and photo results update AnswerInfo objects through the inner listeners and setPhotoImgPath, and
 * then notify the registered listeners. Several methods assume that child row i matches element i
 * of that list, so setOptions must be called before the other list methods.
 */
package com.melsanor.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;

import com.library.util.EditTextUtil;
import com.melsanor.R;
import com.melsanor.media.pick.PhotoPicker;
import com.melsanor.model.AnswerExtend;
import com.melsanor.model.AnswerInfo;
import com.melsanor.support.ui.ScrollEditText;
import com.melsanor.util.NavigationUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import question.ui.RightAnswerFormatter;

import app.exam.session.PhotoPicker2;
import app.exam.session.QuestionEditCallback;
import app.exam.util.ElementInUseEditHelper;

/**
 * 选项布局
 *
 */
public class SubjectOptionCreateLinearLayout extends LinearLayout implements PhotoPicker2 {

    /**
     * Kept for inflating rows, loading hint strings and checking whether the host activity offers
     * photo or callback interfaces.
     */
    public Context context;
    /**
     * Raw list of AnswerInfo supplied by the caller. Rows and photo uploads add to it and deletes
     * remove from it, so the caller sees every change.
     */
    public List answers;
    public String questionType;
    /**
     * Rows cannot be removed at or below this count; delete only clears them. For example, with
     * maxCount 2 and three answers, delete removes a row, but with two answers it only clears the
     * row's text and pictures.
     */
    public int maxCount;
    /**
     * Value 10 enables the correct-answer marker and value 9 hides the photo button, as checked in
     * createOptionView.
     */
    public int subjectType;
    /**
     * When false, delete clicks go to ElementInUseEditHelper instead of DeleteClickListener, and
     * the delete icons are drawn disabled.
     */
    public boolean editable = true;

    /**
     * Row whose photo button was clicked last. setPhotoImgPath writes the picked picture into
     * pendingAnswer and refreshes this icon.
     */
    public ImageView pendingPhotoView;
    public AnswerInfo pendingAnswer;

    public OptionChangedListener optionChangedListener;
    public OptionCountChangeListener optionCountListener;
    public DataChangedListener dataChangedListener;

    /*合法选项显示文字的颜色*/
    public int textColor;
    /*重复选项显示文字的颜色*/
    public int errorColor;

    /**
     * Hint for every row after the first when useCustomHints is on. useCustomHints also turns off
     * the index labels.
     */
    public String placeholderHint;
    public boolean useCustomHints;

    /**
     * Last hint chosen by createOptionView. An unrecognised questionType keeps the previous value.
     */
    public String currentHint;
    /**
     * Marker currently shown in single-choice mode, so that showing a new one hides the old one.
     */
    public View selectedCheckView;

    public SubjectOptionCreateLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public SubjectOptionCreateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubjectOptionCreateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The colours are resolved once here and reused by highlightDuplicates and ContentTextWatcher.
     */
    private void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        Resources res = getResources();
        textColor = res.getColor(com.melsanor.support.ui.R.color.Text1);
        errorColor = res.getColor(android.R.color.holo_red_light);
    }

    @Override
    public void updateAnswerPhotos(ArrayList photoPaths) {
        if (photoPaths != null) {
            int size = photoPaths.size();
            for (int i = 0; i < size; ++i) {
                AnswerInfo answerInfo = (AnswerInfo) photoPaths.get(i);
                int index = answers.indexOf(answerInfo);
                if (index != -1) {
                    AnswerInfo info = (AnswerInfo) answers.get(index);
                    info.extend = answerInfo.extend;
                    // The matched index can point past the created rows, for example for an answer
                    // with no row, so the child count is checked first.
                    if (getChildCount() > index) {
                        View child = getChildAt(index);
                        if (child != null) {
                            ImageView ivPhoto = (ImageView) child.findViewById(R.id.iv_photo);
                            updatePhotoState(ivPhoto, info);
                        }
                    }
                }
            }
        }
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    /**
     * Counts only entries that AnswerInfo.isValid accepts, so blank placeholder rows are excluded.
     */
    public int getOptionCount() {
        int count = 0;
        for (AnswerInfo answer : (List<AnswerInfo>) answers) {
            if (AnswerInfo.isValid(answer)) {
                count++;
            }
        }
        return count;
    }

    public void addOption() {
        if (answers == null) {
            return;
        }
        int insertIndex;
        // getFocusedChild returns the direct child row that contains focus, not the EditText
        // inside it.
        ViewGroup currentEdit = (ViewGroup) this.getFocusedChild();
        insertIndex = this.getChildCount();
        // 在当前获得焦点的选项之后插入新选项
        if (null != currentEdit) {
            insertIndex = this.indexOfChild(currentEdit);
            // If the focused row is at index 1, the new option goes to index 2. If there is no
            // focused row, or it cannot be found, the option is appended.
            insertIndex = insertIndex == -1 ? this.getChildCount() : insertIndex + 1;
        }
        AnswerInfo info = new AnswerInfo();
        // The list and the views are inserted at the same index so the row-to-answer pairing
        // holds.
        answers.add(insertIndex, info);
        View optionView = createOptionView(info, insertIndex);
        refreshDeleteState();
        // Posted so that focus and scrolling happen after the new row has been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                optionView.requestFocus();
                scrollToParent(getParent());
            }
        });
    }

    /**
     * Creates one row for info and wires it up. An index of -1 appends the row; any other index is
     * clamped to the child count. Returns the row view.
     */
    public final View createOptionView(AnswerInfo info, int index) {
        View optionView = LayoutInflater.from(context).inflate(R.layout.inflater_seesion_question, null);
        if (index == -1) {
            this.addView(optionView);
        } else {
            this.addView(optionView, Math.min(getChildCount(), index));
        }
        if (!editable) {
            ElementInUseEditHelper.setInUseClickListener(subjectType, optionView.findViewById(R.id.delete));
        } else {
            optionView.findViewById(R.id.delete).setOnClickListener(new DeleteClickListener(info, optionView));
        }
        ScrollEditText etContent = optionView.findViewById(R.id.content);
        ImageView ivPhoto = optionView.findViewById(R.id.iv_photo);
        // The hint depends on questionType: radio and checkbox share the choice hint, and input
        // uses the fill-in hint. Only radio sets single-choice mode.
        boolean isSingle = false;
        if ("radio".equals(questionType)) {
            isSingle = true;
            currentHint = context.getString(com.melsanor.i18n.R.string.Answer_choices_fo_here);
        } else if ("checkbox".equals(questionType)) {
            currentHint = context.getString(com.melsanor.i18n.R.string.Answer_choices_fo_here);
        } else if ("input".equals(questionType)) {
            currentHint = context.getString(com.melsanor.i18n.R.string.hint_exam_single_fill_input_answer);
        }
        if (!TextUtils.isEmpty(currentHint)) {
            etContent.setHint(currentHint);
        }
        // Correct-answer markers appear only for subjectType 10 and never for input questions.
        if (subjectType == 10 && !"input".equals(questionType)) {
            View ivSelect = optionView.findViewById(R.id.iv_select);
            updateCheckIcon(ivSelect, info, isSingle);
        }
        // The text is set before the watcher is attached below, so filling in existing content
        // fires no count or data callbacks.
        if (!TextUtils.isEmpty(info.answerContent)) {
            etContent.setText(info.answerContent);
        }
        // The photo button is hidden for subjectType 9 and for input questions.
        if (subjectType != 9 && !"input".equals(questionType)) {
            ivPhoto.setVisibility(View.VISIBLE);
            ivPhoto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the target before leaving the screen, because the picked photo
                    // arrives later through setPhotoImgPath.
                    pendingAnswer = info;
                    pendingPhotoView = (ImageView) v;
                    if (context instanceof QuestionEditCallback) {
                        ((QuestionEditCallback) context).setPhotoPicker(SubjectOptionCreateLinearLayout.this);
                    }
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        boolean havePhoto = info.isHavePhoto();
                        // An existing photo opens the browse screen with request code 102.
                        // Otherwise the activity, if it implements PhotoPickAction, opens the
                        // picker.
                        if (havePhoto) {
                            NavigationUtil.goQuestionOptionPhotoBrowse(activity, answers, info, 102);
                        } else {
                            if (activity instanceof PhotoPickAction) {
                                PhotoPickAction photoPickAction = (PhotoPickAction) activity;
                                photoPickAction.openPhotoPicker();
                            }
                        }
                    }
                }
            });
            // For the last answer this may append a fresh empty row. That row has no photo, so the
            // recursion stops after one step.
            updatePhotoState(ivPhoto, info);
        } else {
            ivPhoto.setVisibility(View.GONE);
        }
        // All rows are relabelled, because an insertion shifts the labels of every later row.
        updateIndexLabels();
        etContent.addTextChangedListener(new ContentTextWatcher(info, etContent));
        return optionView;
    }

    /**
     * The marker is visible only when isRight is "1". In single-choice mode, showing a marker
     * hides the one shown before. An empty isRight hides the marker.
     */
    public final void updateCheckIcon(View view, AnswerInfo info, boolean isSingle) {
        if (view != null && info != null && !TextUtils.isEmpty(info.isRight)) {
            if (isSingle) {
                if (info.isRight.equals("1")) {
                    if (selectedCheckView != null) {
                        selectedCheckView.setVisibility(INVISIBLE);
                    }
                    view.setVisibility(VISIBLE);
                    selectedCheckView = view;
                } else {
                    view.setVisibility(INVISIBLE);
                }
            } else {
                if (info.isRight.equals("1")) {
                    view.setVisibility(VISIBLE);
                } else {
                    view.setVisibility(INVISIBLE);
                }
            }
        } else {
            view.setVisibility(INVISIBLE);
        }
    }

    /**
     * Switches the icon between the has-photo and empty drawables. Giving the last answer a photo
     * appends an empty answer and row. For example, with three answers, a photo on index 2 adds
     * index 3.
     */
    private void updatePhotoState(ImageView ivPhoto, AnswerInfo info) {
        if (ivPhoto != null) {
            if (info != null && info.isHavePhoto()) {
                ivPhoto.setImageResource(R.drawable.ic_question_img_exist);
                int addIndex = answers.size();
                // 最后一个选项添加图片后，自动追加一个空选项
                if (answers.indexOf(info) == addIndex - 1) {
                    AnswerInfo answerInfo = new AnswerInfo();
                    answers.add(addIndex, answerInfo);
                    createOptionView(answerInfo, addIndex);
                    refreshDeleteState();
                }
            } else {
                ivPhoto.setImageResource(R.drawable.ic_question_img_empty);
            }
        }
    }

    /**
     * Deletion counts as enabled when editable and the list is null, maxCount is 0 or less, or
     * size exceeds maxCount. For example, maxCount 2 with size 3 is enabled and size 2 is
     * disabled, which matches the remove-or-clear choice in DeleteClickListener.
     */
    public final void refreshDeleteState() {
        boolean enable;
        if (editable && (answers == null || maxCount <= 0 || answers.size() > maxCount)) {
            enable = true;
        } else {
            enable = false;
        }
        setDeleteIcons(enable);
    }

    public void setOnDataChangedListener(DataChangedListener l) {
        dataChangedListener = l;
    }

    public void setOnOptionChangedListener(OptionChangedListener optionChangedListener) {
        this.optionChangedListener = optionChangedListener;
    }

    public void setOnOptionCountChangeListener(OptionCountChangeListener optionCountListener) {
        this.optionCountListener = optionCountListener;
    }

    @Override
    public void setPhotoImgPath(String path) {
        if (pendingAnswer != null) {
            AnswerExtend extend = pendingAnswer.extend;
            if (extend == null) {
                extend = new AnswerExtend();
                pendingAnswer.extend = extend;
            }
            // A new list is created each time, so the picked picture replaces any earlier one
            // instead of being added to it.
            extend.picUrl = new ArrayList<>();
            List<String> pics = extend.picUrl;
            pics.add(path);
            // Marks the attachment as a picture, stored as the string "1".
            extend.attachmentType = String.valueOf(1);
        }
        updatePhotoState(pendingPhotoView, pendingAnswer);
        // A row with no text becomes a valid option only through this photo, so the count increase
        // is reported after a 10 ms delay.
        if (TextUtils.isEmpty(pendingAnswer.answerContent) && optionCountListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    optionCountListener.onOptionCountChanged(true);
                }
            }, 10L);
        }
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    /**
     * Walks the first min(answers.size, childCount) rows, setting each delete icon. With custom
     * hints, it also gives row 0 currentHint and every later row placeholderHint.
     */
    public final void setDeleteIcons(boolean enable) {
        if (answers != null) {
            int n = answers.size();
            int childCount = getChildCount();
            if (n > childCount) {
                n = childCount;
            }
            for (int i = 0; i < n; ++i) {
                View view = getChildAt(i);
                ImageView delete = view.findViewById(R.id.delete);
                EditText etContent = view.findViewById(R.id.content);
                if (delete != null) {
                    delete.setImageResource(enable ? R.drawable.ic_input_list_delete_normal : R.drawable.ic_input_list_delete_disable);
                }
                if (useCustomHints && etContent != null) {
                    if (i == 0) {
                        if (!TextUtils.isEmpty(currentHint)) {
                            etContent.setHint(currentHint);
                        }
                    } else {
                        if (!TextUtils.isEmpty(placeholderHint)) {
                            etContent.setHint(placeholderHint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Labels the first min(answers.size, childCount) rows by position through
     * RightAnswerFormatter. This is skipped when the subject type shows no index or custom hints
     * are on.
     */
    public final void updateIndexLabels() {
        if (RightAnswerFormatter.showsOptionIndex(subjectType) && !useCustomHints) {
            if (answers != null) {
                int n = answers.size();
                int childCount = this.getChildCount();
                if (n > childCount) {
                    n = childCount;
                }
                for (int i = 0; i < n; i++) {
                    View childAt = this.getChildAt(i);
                    TextView textView = childAt.findViewById(R.id.tv_question_index);
                    textView.setVisibility(VISIBLE);
                    textView.setText(RightAnswerFormatter.getIndexLabel(i));
                }
            }
        }
    }

    /**
     * Climbs the ancestors until it finds one whose parent is a ScrollView, then scrolls that
     * ScrollView after the next layout pass.
     */
    public final void scrollToParent(final ViewParent parent) {
        if (parent == null) {
            return;
        }
        final ViewParent grandParent = parent.getParent();
        if (grandParent != null && grandParent instanceof ScrollView) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The Runnable has no getChildAt of its own, so this is the outer layout's
                    // first row. Its height is the scroll step.
                    int scrollH = ((View) getChildAt(0)).getMeasuredHeight();
                    int[] location = new int[2];
                    ((View) grandParent).getLocationOnScreen(location);
                    View focusView = findFocus();
                    if (focusView == null) {
                        scrollBy(scrollH);
                    } else {
                        int[] location2 = new int[2];
                        focusView.getLocationOnScreen(location2);
                        // Scrolls only when the focused view sits more than one row below the
                        // ScrollView's top on screen. For example, with a top of 200, a focus at
                        // 500 and a row height of 120, the gap of 300 exceeds 120, so it scrolls
                        // 120.
                        if ((location2[1] - location[1]) > scrollH) {
                            scrollBy(scrollH);
                        }
                    }
                }

                private void scrollBy(int scrollH) {
                    ((ScrollView) grandParent).smoothScrollTo(0, ((ScrollView) grandParent).getScrollY() + scrollH);
                }
            });
        } else {
            scrollToParent(grandParent);
        }
    }

    /**
     * An index with no row makes getChildAt return null, and nothing happens. Otherwise it moves
     * focus, opens the keyboard and puts the caret at the end of the text.
     */
    public void focusItem(int index) {
        ViewGroup child = (ViewGroup) getChildAt(index);
        if (child != null) {
            EditText answerEdit = child.findViewById(R.id.content);
            if (answerEdit != null) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    focusedChild.clearFocus();
                }
                answerEdit.requestFocus();
                EditTextUtil.showSoftInputFromWindow(context, answerEdit);
                answerEdit.setSelection(answerEdit.length());
            }
        }
    }

    /**
     * Turns on custom hints before building the rows, which suppresses index labels and lets
     * setDeleteIcons assign the hints.
     */
    public void setupWithHints(String questionType, List answers, int subjectType, int maxCount, String otherHintText, boolean editable) {
        this.placeholderHint = otherHintText;
        this.useCustomHints = true;
        this.setOptions(questionType, answers, subjectType, maxCount, editable);
    }

    public void setOptions(String questionType, List answers, int subjectType, int maxCount, boolean editable) {
        this.removeAllViews();
        // A null list clears the rows but keeps the previous fields.
        if (answers == null) {
            return;
        }
        this.answers = answers;
        this.questionType = questionType;
        this.subjectType = subjectType;
        this.maxCount = maxCount;
        this.editable = editable;
        // Iterates a copy because createOptionView can append to answers through updatePhotoState.
        // The appended entry already has its row, so it must not be visited again.
        for (Iterator it = new ArrayList(answers).iterator(); it.hasNext(); ) {
            AnswerInfo answer = (AnswerInfo) it.next();
            // "Other" answers stay in the list but get no row.
            if (answer.isAnswerOther()) {
                continue;
            }
            createOptionView(answer, -1);
        }
        this.refreshDeleteState();
    }

    public interface OptionChangedListener {
        void onOptionChanged(AnswerInfo answerInfo);
    }

    public interface DataChangedListener {
        void onDataChanged();
    }

    /**
     * Each non-empty content is compared with every earlier entry. Duplicates turn red and the
     * rest return to the normal colour. For example, with "A", "B", "A", index 2 turns red and
     * receives focus. Empty rows keep their current colour.
     */
    public void highlightDuplicates() {
        int firstError = -1;
        int n = answers.size();
        for (int i = 0; i < n; ++i) {
            String v = ((AnswerInfo) answers.get(i)).answerContent;
            if (!TextUtils.isEmpty(v)) {
                View item = getChildAt(i);
                EditText etContent = item == null ? null : item.findViewById(R.id.content);
                if (etContent != null) {
                    boolean hasError = false;
                    for (int j = 0; j < i; ++j) {
                        if (v.equals(((AnswerInfo) answers.get(j)).answerContent)) {
                            if (firstError == -1) {
                                firstError = i;
                            }
                            etContent.setTextColor(errorColor);
                            hasError = true;
                        }
                    }
                    if (!hasError) {
                        etContent.setTextColor(textColor);
                    }
                }
            }
        }
        if (firstError != -1) {
            focusItem(firstError);
        }
    }

    public interface OptionCountChangeListener {
        void onOptionCountChanged(boolean add);
    }

    /**
     * 删除按钮的监听事件
     */
    public class DeleteClickListener implements OnClickListener {

        public final View optionView;
        public AnswerInfo answer;

        public DeleteClickListener(AnswerInfo info, View optionView) {
            super();
            answer = info;
            this.optionView = optionView;
        }

        @Override
        public void onClick(View v) {
            // At or below maxCount the row is cleared instead of removed, so the minimum number of
            // rows is kept.
            if (answers.size() <= maxCount) {
                AnswerExtend extend = answer.extend;
                if (extend != null) {
                    List<String> pics = extend.picUrl;
                    if (pics != null) {
                        pics.clear();
                    }
                }
                EditText etContent = optionView.findViewById(R.id.content);
                // Clearing the field triggers ContentTextWatcher, which may report a count
                // decrease before answerContent is reset here.
                etContent.setText("");
                answer.answerContent = "";

                ImageView ivPhoto = optionView.findViewById(R.id.iv_photo);
                updatePhotoState(ivPhoto, answer);
            } else {
                answers.remove(answer);
                removeView(optionView);
                // A decrease is reported only when the removed answer counted as a valid option.
                if (AnswerInfo.isValid(answer) && optionCountListener != null) {
                    SubjectOptionCreateLinearLayout.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            optionCountListener.onOptionCountChanged(false);
                        }
                    }, 10L);
                }
            }
            if (optionChangedListener != null) {
                optionChangedListener.onOptionChanged(answer);
            }
            if (dataChangedListener != null) {
                dataChangedListener.onDataChanged();
            }
            // Runs after the list and views change, so icon states and labels reflect the new
            // size.
            refreshDeleteState();
            updateIndexLabels();
        }
    }

    /**
     * 选项框的文本监听事件
     */
    public class ContentTextWatcher implements TextWatcher {
        public final AnswerInfo answer;
        public final EditText contentEdit;

        public ContentTextWatcher(AnswerInfo info, EditText editText) {
            super();
            answer = info;
            this.contentEdit = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (optionCountListener != null) {
                // These checks read the answer's state from before the edit, so they must run
                // before answerContent is overwritten. An invalid row gaining text counts +1. A
                // text-only row becoming empty counts -1.
                if (!AnswerInfo.isValid(answer) && s.length() > 0) {
                    SubjectOptionCreateLinearLayout.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            optionCountListener.onOptionCountChanged(true);
                        }
                    }, 10L);
                } else if (!TextUtils.isEmpty(answer.answerContent) && !answer.isHavePhoto() && s.length() == 0) {
                    SubjectOptionCreateLinearLayout.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            optionCountListener.onOptionCountChanged(false);
                        }
                    }, 10L);
                }
            }
            answer.answerContent = s.toString();
            if (contentEdit != null) {
                // Clears any red duplicate colour as soon as the user edits the row.
                contentEdit.setTextColor(textColor);
            }
            if (dataChangedListener != null) {
                dataChangedListener.onDataChanged();
            }
        }
    }

    /**
     * Implemented by the host activity. createOptionView calls it when an answer has no photo yet.
     */
    public interface PhotoPickAction {
        void openPhotoPicker();
    }

    /**
     * Wraps a single-image PhotoPicker tied to the activity's result registry and lifecycle.
     */
    public static class PhotoPickerDelegate implements PhotoPickAction {

        public final PhotoPicker photoPicker;

        public PhotoPickerDelegate(AppCompatActivity activity, Consumer<String> callback) {
            this(activity.getActivityResultRegistry(), activity.getLifecycle(), callback);
        }

        public PhotoPickerDelegate(ActivityResultRegistry registry, Lifecycle lifecycle, Consumer<String> callback) {
            photoPicker = new PhotoPicker.SingleBuilder(registry, uri -> {
                // A cancelled pick returns a null uri and is ignored. Otherwise only the uri's
                // path component is passed to the callback.
                if (uri == null) {
                    return;
                }
                callback.accept(uri.getPath());
            })
                    .setCompress(false)
                    .setTag("option")
                    .createPicker();
            // The picker observes the lifecycle so it can follow the host's lifecycle events.
            lifecycle.addObserver(photoPicker);
        }

        @Override
        public void openPhotoPicker() {
            photoPicker.pickImageDefault();
        }

    }
}
