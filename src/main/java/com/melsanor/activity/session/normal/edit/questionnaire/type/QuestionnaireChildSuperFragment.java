/*
 * Base fragment for one question-type editor inside the questionnaire question screen. onCreate
 * reads the question, session type and create flag from the arguments, makes sure the question's
 * setup and extend objects exist and caches them, then lets the subclass fill defaults. initView
 * inflates the subclass's optional head and foot layouts into the shared container layout.
 * initData and initListener then run the restore, refresh and bind hooks only for the parts that
 * were inflated. updateQuestion lets a parent reuse an existing instance for a different question
 * object.
 */
package com.melsanor.activity.session.normal.edit.questionnaire.type;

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
 * 问题素材中，问答类型问题创建界面基类
 */
public abstract class QuestionnaireChildSuperFragment extends BaseFragment implements View.OnClickListener {


    // 添加选项布局
    public View addLayout;
    // 添加选项文字
    public TextView addText;
    // 当前添加的问题
    public QuestionData question;
    /**
     * Taken from question.questionInfo by backupQuestion and the same instance stored on the
     * question, so subclass edits to it land on the question directly.
     */
    public QuestionSetupBean setup;
    public ExtendBean extend;
    // 互动类型
    public int sessionType;
    // 是否为创建
    public boolean isCreate;

    public abstract String getDomType();

    public abstract void initViews(View headView);

    public abstract void initFootViews(View footView);

    public abstract void restoreContent();

    public abstract void refreshData();

    public abstract void bindListeners();

    public abstract void bindFootClick();

    public abstract int getHeadLayoutId();

    public abstract int getFootLayoutId();

    public void onAddClicked() {

    }

    // 设置默认值
    public void setDefaultValues() {

    }

    // 重置答案
    public void resetAnswers() {
    }

    public boolean isValid() {
        return true;
    }

    /**
     * The question field is replaced and setup and extend are re-cached here. The cache is
     * refreshed before initData so that restoreContent reads the new question's objects.
     */
    public void updateQuestion(QuestionData question) {
        this.question = question;
        backupQuestion(question);
        initData();
    }

    // 补全问题的 setup 与 extend，并缓存到当前对象
    private void backupQuestion(QuestionData question) {
        // With a null question the cached setup and extend keep whatever they held before.
        if (null == question) {
            return;
        }

        setup = question.questionInfo.setup;
        extend = question.questionInfo.extend;
        // Missing objects are created and written back onto the question, so later code can assign
        // their fields without null checks and the cache and the question share one instance.
        if (null == setup) {
            setup = new QuestionSetupBean();
            question.questionInfo.setup = setup;
        }
        if (null == extend) {
            extend = new ExtendBean();
            question.questionInfo.extend = extend;
        }
    }

    public void markKeyFieldsChanged() {
        if (question != null) {
            question.hasKeyFieldsChanged = true;
        }
    }

    @Override
    public void initData() {
        // 反显信息
        if (getHeadLayoutId() > 0) {
            // Each hook runs only when its layout id is above 0, because only then did initView
            // inflate the views the hook works on.
            restoreContent();
        }
        if (getFootLayoutId() > 0) {
            refreshData();
        }

        // 添加选项文字
        final String addText = getAddText();
        // The label is set only when the view exists and the text is non-empty, so a subclass
        // returning an empty string keeps the layout's own text.
        if (this.addText != null && !TextUtils.isEmpty(addText)) {
            this.addText.setText(addText);
        }
    }

    public String getAddText() {
        return getString(com.melsanor.i18n.R.string.question_add_option);
    }


    @Override
    public void initListener() {
        if (null != addLayout) {
            // In edit mode the add row gets no click listener, so onAddClicked can fire only while
            // creating; the helper styles the row for the session type instead.
            if (!isCreate) {
                ElementInUseEditHelper.applyViewStyle(sessionType, addLayout);
            } else {
                addLayout.setOnClickListener(this);
            }
        }
        if (getHeadLayoutId() > 0) {
            bindListeners();
        }
        if (getFootLayoutId() > 0) {
            bindFootClick();
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // head
        if (getHeadLayoutId() > 0) {
            // With attachToRoot true the head is added to its container and the container is
            // returned, which initViews then searches.
            View headView = activity.getLayoutInflater().inflate(getHeadLayoutId(), (ViewGroup) view.findViewById(R.id.fl_question_head),
                    true);
            initViews(headView);
        }
        if (getFootLayoutId() > 0) {
            View footView = activity.getLayoutInflater().inflate(getFootLayoutId(), (ViewGroup) view.findViewById(R.id.fl_question_foot),
                    true);
            initFootViews(footView);
        }
        addLayout = view.findViewById(R.id.ll_question_add);
        // 添加选项文字
        addText = (TextView) view.findViewById(R.id.tv_question_add);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_question_add) {
            onAddClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            question = (QuestionData) bundle.getSerializable("question");
            sessionType = bundle.getInt("sessionType", 0);
            // A missing flag is treated as creating a new question.
            isCreate = bundle.getBoolean("element_is_create", true);
            // The cache must be filled before setDefaultValues, because subclasses write their
            // defaults into setup.
            backupQuestion(question);
            // 设置默认值
            setDefaultValues();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_session_questionnaire_super, null);
    }
}
