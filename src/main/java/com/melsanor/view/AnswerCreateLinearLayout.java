/*
 * Lists the options of one exam question as a vertical stack of rows, each showing a radio or
 * check icon, the answer text and an optional photo icon. setAnswers builds one child row per
 * element of answers in the same order, and both the click handler and updateAnswerPhotos rely on
 * child index matching list index. Tapping a row changes the answer's isRight flag ("1" marks it
 * chosen) and notifies answerChangedListener. Tapping a photo icon remembers that answer and icon,
 * registers this layout as the host's photo picker, and setPhotoImgPath later writes the chosen
 * path back into them.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanor.R;
import com.melsanor.model.AnswerExtend;
import com.melsanor.model.AnswerInfo;
import com.melsanor.support.ui.CollapseTextView;
import com.melsanor.util.NavigationUtil;

import java.util.ArrayList;
import java.util.List;

import question.ui.RightAnswerFormatter;

import app.exam.session.PhotoPicker2;
import app.exam.session.QuestionEditCallback;

import app.exam.util.ElementInUseEditHelper;

/**
 * 选项容器
 */
public class AnswerCreateLinearLayout extends LinearLayout implements PhotoPicker2 {

    /**
     * Holds AnswerInfo elements; the row at child index i shows the element at list index i.
     */
    public List answers;              //答案数据
    public boolean radioMode;

    public int displayMode;
    public Context context;
    public boolean clickable;
    public ImageView photoView;
    /**
     * The answer whose photo icon was tapped last; setPhotoImgPath writes into it.
     */
    public AnswerInfo answerInfo;

    public AnswerCreateLinearLayout(Context context) {
        super(context);
        setup(context);
    }

    public AnswerCreateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public AnswerCreateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    @Override
    public void updateAnswerPhotos(ArrayList answers) {
        if (answers == null) {
            return;
        }
        for (Object elem : answers) {
            AnswerInfo choiceInfo = (AnswerInfo) elem;
            int index = this.answers.indexOf(choiceInfo);
            if (index != -1) {
                AnswerInfo model = (AnswerInfo) this.answers.get(index);
                model.extend = choiceInfo.extend;
                // Guards against the list being longer than the number of rows.
                if (getChildCount() > index) {
                    View view = getChildAt(index);
                    if (view != null) {
                        ImageView currentImgPlus = (ImageView) view.findViewById(R.id.iv_photo);
                        updatePhotoVisibility(currentImgPlus, model);
                    }
                }
            }
        }
    }

    public AnswerChangedListener answerChangedListener;


    public final void setQuestionIndex(int index, View view) {
        TextView tvIndex = view.findViewById(R.id.tv_question_index);
        tvIndex.setText(RightAnswerFormatter.formatIndex(index));
    }

    public final View createItemView(final AnswerInfo answerInfo, int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_session_exam_answer_select, null);
        final ImageView icon = (ImageView) view.findViewById(R.id.iv_right);
        CollapseTextView text = (CollapseTextView) view.findViewById(R.id.tv_content);
        ImageView imgPlus = (ImageView) view.findViewById(R.id.iv_photo);
        // Rows are numbered from 1 by setAnswers, so the formatter receives a 0-based index: the
        // first row passes 0.
        setQuestionIndex(index - 1, view);
        if (radioMode) {
            icon.setImageResource("1".equals(answerInfo.isRight) ? R.drawable.icon_radio_down : R.drawable.icon_radio_up);
        } else {
            icon.setImageResource("1".equals(answerInfo.isRight) ? R.drawable.icon_session_check_down : R.drawable.icon_session_check_up);
        }
        text.setText(answerInfo.answerContent);
        updatePhotoVisibility(imgPlus, answerInfo);
        // Rows that are not clickable get only the displayMode style and no row listener; the
        // photo icon below is wired either way.
        if (!clickable) {
            ElementInUseEditHelper.applyViewStyle(displayMode, view);
        } else {
            view.setOnClickListener(new AnswerClickListener(icon, answerInfo));
        }
        imgPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored so that a later setPhotoImgPath call knows which answer and which icon to
                // update.
                AnswerCreateLinearLayout.this.answerInfo = answerInfo;
                photoView = (ImageView) v;
                if (context instanceof QuestionEditCallback) {
                    ((QuestionEditCallback) context).setPhotoPicker(AnswerCreateLinearLayout.this);
                }
                // Opens the first stored picture URL in a single-photo browser.
                String imgPath = answerInfo.extend.picUrl.get(0);
                NavigationUtil.goPhotoBrowseSingle(context, imgPath);
            }
        });
        return view;
    }

    public final void setup(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        // Dividers go before the first row and between rows, but not after the last.
        setDividerDrawable(context.getResources().getDrawable(com.melsanor.support.ui.R.drawable.drawable_divider_horizontal));
        setShowDividers(SHOW_DIVIDER_MIDDLE | SHOW_DIVIDER_BEGINNING);
    }

    /**
     * Rebuilds every row from scratch; "radio" selects single-choice icons and behaviour, and any
     * other type gives checkboxes. A null or empty list leaves the layout empty.
     */
    public void setAnswers(List answers, String questionType, int displayMode, boolean clickable) {
        removeAllViews();//先清空可能的旧数据
        radioMode = "radio".equals(questionType);
        this.displayMode = displayMode;
        this.clickable = clickable;
        this.answers = answers;
        if (answers == null || answers.isEmpty()) {
            return;
        }
        int i = 0;
        for (Object elem : answers) {
            View view = createItemView((AnswerInfo) elem, ++i);
            if (view != null) {
                addView(view);
            }
        }
    }

    public final void updatePhotoVisibility(ImageView view, AnswerInfo info) {
        if (view != null) {
            // The icon is visible only when an answer is present and reports a photo; otherwise
            // GONE, so it takes no space.
            view.setVisibility(info != null && info.isHavePhoto() ? VISIBLE : GONE);
        }
    }

    public class AnswerClickListener implements OnClickListener {

        public final ImageView icon;
        public final AnswerInfo answerInfo;

        public AnswerClickListener(ImageView icon, AnswerInfo answerInfo) {
            this.icon = icon;
            this.answerInfo = answerInfo;
        }

        @Override
        public void onClick(View v) {
            // Single choice: every answer that has a row is reset to "0" with an unchecked icon
            // first, then the tapped one is set to "1", so at most one stays chosen. For example,
            // tapping the third of four rows leaves only the third flagged "1".
            if (radioMode) {
                int index = 0;
                for (Object elem : answers) {
                    if (getChildCount() > index) {
                        View view = getChildAt(index);
                        if (view != null) {
                            AnswerInfo item = (AnswerInfo) elem;
                            item.isRight = "0";
                            ((ImageView) view.findViewById(R.id.iv_right))
                                    .setImageResource(R.drawable.icon_radio_up);
                        }
                    }
                    index++;
                }
                answerInfo.isRight = "1";
                icon.setImageResource(R.drawable.icon_radio_down);
            } else {
                // Multiple choice: the tapped answer flips between "1" and "0", and the icon
                // follows the new value.
                if ("1".equals(answerInfo.isRight)) {
                    answerInfo.isRight = "0";
                } else {
                    answerInfo.isRight = "1";
                }
                icon.setImageResource("1".equals(answerInfo.isRight) ? R.drawable.icon_session_check_down : R.drawable.icon_session_check_up);
            }
            // Fires after the flag and icon are updated, so the listener sees the new state.
            if (answerChangedListener != null) {
                answerChangedListener.onAnswerChanged(answerInfo);
            }
        }
    }

    public void setOnAnswerChangedListener(AnswerChangedListener listener) {
        this.answerChangedListener = listener;
    }

    public interface AnswerChangedListener {
        void onAnswerChanged(AnswerInfo question);
    }


    @Override
    public void setPhotoImgPath(String photoImgPath) {
        AnswerInfo photoAnswerInfo = answerInfo;
        if (photoAnswerInfo != null) {
            AnswerExtend extend = photoAnswerInfo.extend;
            if (extend == null) {
                extend = new AnswerExtend();
                photoAnswerInfo.extend = extend;
            }
            // Any earlier pictures are replaced by a single path, and a missing extend is created
            // first.
            extend.picUrl = new ArrayList<>();
            extend.picUrl.add(photoImgPath);
            extend.attachmentType = String.valueOf(1);
        }
        updatePhotoVisibility(photoView, answerInfo);
    }
}
