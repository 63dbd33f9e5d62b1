/*
 * Base class for the child panels of the question editor, each of which edits one question type.
 * onCreate reads the question, session type and create flag from the arguments, makes sure the
 * question has setup and extend beans, then runs the setupDefaults hook. initView inflates an
 * optional head and foot layout and finds the shared add row. initData and initListener then call
 * the head and foot hooks. Each part runs only when its layout id is positive, so a subclass that
 * returns 0 skips inflation, data and listeners for that part together.
 */
package com.melsanor.activity.evaluate.question.create.type;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.BaseFragment;
import com.melsanor.R;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionSetupBean;

import app.exam.util.ElementInUseEditHelper;

/**
 * 问题创建界面 子fragment 父类
 *
 */
public abstract class TypeChildSuperFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Question read from the arguments in onCreate; bindData does not reassign this field, it only
     * repoints setup and extend at the question it is given.
     */
    public QuestionData questionData;
    /**
     * setup and extend are the very beans held in questionInfo, so writing to them edits the
     * question directly.
     */
    public QuestionSetupBean setup;
    public ExtendBean extend;

    public View addView;
    public TextView addTextView;
    /**
     * Read from the arguments in onCreate, defaulting to 0 and true when the keys are absent.
     */
    public int sessionType;
    public boolean elementIsCreate;


    /**
     * 标记题目的关键字段已被修改
     */
    public void markChanged(){
        // Does nothing when no question was passed in, so it is safe to call before arguments
        // arrive.
        if (questionData != null){
            questionData.hasKeyFieldsChanged = true;
        }
    }

    /**
     * Hook run from onCreate right after ensureSetupBeans, so setup is non-null here whenever the
     * arguments carried a question; empty in this class.
     */
    public void setupDefaults() {
    }

    /**
     * 数量
     */
    public void resetLimits() {
    }

    /**
     * Rebinds a reused panel to a question and refreshes the head, foot and add label through
     * initData.
     */
    public void bindData(QuestionData questionData) {
        ensureSetupBeans(questionData);
        initData();
    }

    /**
     * Fills a missing setup or extend bean and stores it back on questionInfo, which must not be
     * null; a null question leaves setup and extend unchanged.
     */
    public final void ensureSetupBeans(QuestionData questionData) {
        if (questionData != null) {
            if ((setup = questionData.questionInfo.setup) == null) {
                setup = questionData.questionInfo.setup = new QuestionSetupBean();
            }

            if ((extend = questionData.questionInfo.extend) == null) {
                extend = questionData.questionInfo.extend = new ExtendBean();
            }
        }
    }

    /**
     * 题目是否可编辑
     */
    public boolean isEditable() {
        return true;
    }

    @Override
    public void initData() {
        // A positive layout id means initView inflated that part, so its views exist before its
        // data hook runs.
        if(getHeadLayoutId() > 0){
            initHeadData();
        }

        if(getFootLayoutId() > 0){
            initFootData();
        }

        String addLabel = getAddLabel();
        // An empty label keeps whatever text the layout already shows.
        if ((addTextView != null) && !TextUtils.isEmpty(addLabel)) {
            addTextView.setText(addLabel);
        }
    }

    public abstract void initHeadData();
    public abstract void initFootData();
    public void onAddClicked(){
        // do nothing
    }

    @Override
    public void initListener() {
        if (addView != null) {
            // In edit mode the add row only gets the helper's style and no click listener, so
            // onAddClicked cannot be reached from it.
            if (!elementIsCreate) {
                ElementInUseEditHelper.applyViewStyle(sessionType, addView);
            } else {
                addView.setOnClickListener(this);
            }
        }

        if(getHeadLayoutId() > 0){
            initHeadListener();
        }

        if(getFootLayoutId() > 0){
            initFootListener();
        }
    }

    public abstract void initHeadListener();
    public abstract void initFootListener();

    @Override
    public void initView(View parent, Bundle savedInstanceState) {

        // With attachToRoot true, inflate returns the container, so bindHeadView and bindFootView
        // look up children inside fl_question_head or fl_question_foot rather than in the inflated
        // root.
        if(getHeadLayoutId() > 0) {
            View headView = activity.getLayoutInflater().
                    inflate(getHeadLayoutId(), (ViewGroup) parent.findViewById(R.id.fl_question_head), true);
            bindHeadView(headView);
        }

        if(getFootLayoutId() > 0){
            View footView = activity.getLayoutInflater().
                    inflate(getFootLayoutId(), (ViewGroup) parent.findViewById(R.id.fl_question_foot), true);
            bindFootView(footView);
        }

        addView = parent.findViewById(R.id.ll_question_add);
        addTextView = (TextView) parent.findViewById(R.id.tv_question_add);
    }

    public abstract void bindHeadView(View parent);
    public abstract void bindFootView(View parent);
    public abstract int getHeadLayoutId();
    public abstract int getFootLayoutId();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Subclasses override onClick, call super so the add row still works, and then handle
        // their own ids.
        if (id == R.id.ll_question_add) {// 添加选项
            onAddClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // These keys must match the ones newInstance writes in the subclasses.
            questionData = (QuestionData) arguments.getSerializable("question");
            sessionType = arguments.getInt("sessionType", 0);
            elementIsCreate = arguments.getBoolean("element_is_create", true);

            ensureSetupBeans(questionData);
            setupDefaults();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout attributes on the root element are not applied.
        return inflater.inflate(R.layout.fragment_session_questionnaire_super, null);
    }


    /**
     * 题目类型
     * @return 题目类型
     */
    public abstract String getDomType();

    /**
     * 默认显示的“添加文本”
     */
    public String getAddLabel() {
        // Default add label; subclasses may return another string, or an empty one to keep the
        // layout text.
        return getString(com.melsanor.i18n.R.string.question_add_option);
    }
}
