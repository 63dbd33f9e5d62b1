/*
 * Builds the editing screen for option-based questions on top of the question-settings fragment:
 * an option list, an optional "other" answer with its own label and required flag, and a
 * display-order picker. restoreContent moves any "other" answer out of question.answerArr into
 * otherAnswer, or creates a default one, so optionsLayout only ever shows ordinary options.
 * validateAnswers builds the final list and appends otherAnswer last only while the "other" switch
 * is on. Switch, picker and option-list edits call markKeyFieldsChanged, and TitleHolder events
 * from EventBus update the "other" label. Subclasses supply getDomType and may add to
 * resetAnswers.
 */
package com.melsanor.activity.session.normal.edit.questionnaire.type.question;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.rey.material.widget.Switch;
import com.melsanor.R;
import com.melsanor.activity.expand.set.expand.ContentUpdateActivity;
import com.melsanor.model.AnswerExtend;
import com.melsanor.model.AnswerInfo;
import com.melsanor.support.log.UMULog;
import com.melsanor.view.INumberPicker;
import com.melsanor.view.SubjectOptionCreateLinearLayout;

import app.dialog3.DialogHelper;
import app.event.TitleHolder;
import app.exam.util.ElementInUseEditHelper;
import app.util.screen.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc:问题选项创建-父类，题型选项大部分相同,部分用子类覆盖
 */
public abstract class QuestionOptionsCreateFragment extends QuestionSetCreateFragment implements SubjectOptionCreateLinearLayout.OptionCountChangeListener {

    /**
     * Package-private. updateOptionsView refills it with question.answerArr, a mode of 1 while the
     * "other" switch is on and 2 otherwise, and the create flag.
     */
    SubjectOptionCreateLinearLayout optionsLayout;
    // 是否添加其他项
    private Switch otherAddSwitch;
    // 其他项主体布局
    private View otherExpandLayout;
    // 其他项标题
    private TextView otherTitleText;
    // 其他项是否必答
    private Switch otherMandatorySwitch;

    // 选项排序
    private RelativeLayout orderLayout;
    private TextView orderText;
    /**
     * Loaded once in refreshData. Both the order text and the picker index it with the parsed
     * value of setup.screenOrderType.
     */
    private String[] orderOptions;
    /**
     * Stays null until restoreContent runs. After that it is never null, even when the "other"
     * switch is off.
     */
    private AnswerInfo otherAnswer;

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_session_questionnaire_options;
    }

    @Override
    public void initViews(View view) {
        ((TextView) view.findViewById(R.id.tv_question_add)).setText(getString(com.melsanor.i18n.R.string.question_add_option));
        ((TextView) view.findViewById(R.id.session_question_other_title_tv)).setText(getString(com.melsanor.i18n.R.string.session_question_other_title));
        ((TextView) view.findViewById(R.id.session_question_other_mandatory_hint_tv)).setText(getString(com.melsanor.i18n.R.string.session_question_other_mandatory_hint));
        ((TextView) view.findViewById(R.id.session_question_other_details_tv)).setText(getString(com.melsanor.i18n.R.string.session_question_other_details));
        ((TextView) view.findViewById(R.id.answer_add_other_tv)).setText(getString(com.melsanor.i18n.R.string.answer_add_other));

        optionsLayout = view.findViewById(R.id.ll_options);
        otherAddSwitch = view.findViewById(R.id.switch_other_add);
        otherExpandLayout = view.findViewById(R.id.ll_other_expend);
        otherTitleText = view.findViewById(R.id.tv_other_title);
        otherMandatorySwitch = view.findViewById(R.id.switch_other_mandatory);
        // The whole "other" section is shown only when sessionType is 1.
        view.findViewById(R.id.ll_question_other).setVisibility(sessionType == 1 ? View.VISIBLE : View.GONE);
        // The title row stays clickable even when not creating, unlike the add and mandatory rows
        // below.
        view.findViewById(R.id.rl_other_title).setOnClickListener(this);
        // When the element is not being created, these rows only get ElementInUseEditHelper
        // styling and no click listener. The matching switches are disabled in
        // bindListeners.
        if (!isCreate) {
            ElementInUseEditHelper.applyViewStyle(sessionType, view.findViewById(R.id.rl_other_add));
            ElementInUseEditHelper.applyViewStyle(sessionType, view.findViewById(R.id.rl_other_mandatory));
        } else {
            view.findViewById(R.id.rl_other_add).setOnClickListener(this);
            view.findViewById(R.id.rl_other_mandatory).setOnClickListener(this);
        }
    }

    @Override
    public void bindListeners() {
        optionsLayout.setOnOptionCountChangeListener(this);
        optionsLayout.setOnOptionChangedListener(this::onOptionChanged);
        optionsLayout.setOnDataChangedListener(this::onOptionDataChanged);
        // Toggling shows or hides the "other" details and re-sends the option list, so the layout
        // switches between mode 1 and mode 2.
        otherAddSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean isChecked) {
                UMULog.d("onCheckedChanged switch_other_add");
                otherExpandLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                markKeyFieldsChanged();
                // 数量改变，对其他项的操作
                updateOptionsView();
            }
        });
        otherMandatorySwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean isChecked) {
                markKeyFieldsChanged();
                // Guards calls made before restoreContent has created otherAnswer.
                if (otherAnswer != null) {
                    // Stored as the string "1" or "0", which restoreContent reads back with
                    // "1".equals.
                    otherAnswer.extend.extraRequired = isChecked ? "1" : "0";
                }
            }
        });
        // Tapping the rows is already blocked in initViews. This also stops the switches
        // themselves from being toggled or focused.
        if (!isCreate) {
            otherAddSwitch.setOnClickListener(null);
            otherAddSwitch.setEnabled(false);
            otherAddSwitch.setFocusableInTouchMode(false);
            otherAddSwitch.setFocusable(false);
            otherMandatorySwitch.setOnClickListener(null);
            otherMandatorySwitch.setEnabled(false);
            otherMandatorySwitch.setFocusableInTouchMode(false);
            otherMandatorySwitch.setFocusable(false);
        }
    }

    @Override
    public void onAddClicked() {
        super.onAddClicked();
        // Runs after the parent's handling and appends one empty option row to the list.
        optionsLayout.addOption();
    }

    @Override
    public void onOptionCountChanged(boolean canDelete) {}

    @Override
    public boolean isValid() {
        // validateAnswers runs first. On success it rewrites question.answerArr before
        // super.isValid sees it. If it fails, super.isValid is skipped.
        return validateAnswers() && super.isValid();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_order) {
            // The picker spans indices 0 to orderOptions.length - 1 and starts at the parsed
            // screenOrderType, e.g. "2" selects orderOptions[2].
            NumberPicker orderPicker = new INumberPicker(activity);
            orderPicker.setDisplayedValues(orderOptions);
            orderPicker.setMinValue(0);
            orderPicker.setMaxValue(orderOptions.length - 1);
            orderPicker.setValue(NumberUtil.parseInt(setup.screenOrderType));
            orderPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // The index is stored back as a string. Re-selecting the current value updates
                    // the text but does not mark a key-field change.
                    String newValStr = String.valueOf(newVal);
                    // 比较是否顺序改变
                    if (!newValStr.equals(setup.screenOrderType)) {
                        markKeyFieldsChanged();
                    }
                    setup.screenOrderType = newValStr;
                    orderText.setText(orderOptions[newVal]);
                }
            });
            RelativeLayout container = new RelativeLayout(activity);
            // The picker sits in a centred 160dp-wide container shown as a dialog.
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(activity, 160.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            container.addView(orderPicker, containerParams);
            DialogHelper.showViewDialog(activity, container);

        } else if (id == R.id.rl_other_add) {
            otherAddSwitch.setChecked(!otherAddSwitch.isChecked());

        } else if (id == R.id.rl_other_title) {
            // Opens the text editor prefilled with the current "other" label under request code
            // 2001.
            new ContentUpdateActivity.ContentUpdateBuilder(activity, getString(com.melsanor.i18n.R.string.title_edit_question))
                    .setContentDetails(otherTitleText.getText().toString())
                    .setTitleHint(getString(com.melsanor.i18n.R.string.title_options))
                    .start(2001);

        } else if (id == R.id.rl_other_mandatory) {
            otherMandatorySwitch.setChecked(!otherMandatorySwitch.isChecked());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so TitleHolder events arrive for
        // the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TitleHolder event){
        if(event != null && !TextUtils.isEmpty(event.title)){
            // Stores the label on otherAnswer and shows it in one step. Empty titles are ignored.
            // This relies on restoreContent having set otherAnswer.
            otherTitleText.setText(otherAnswer.extend.extraLabel = event.title);
        }
    }

    public void removeOptionAt(int index) {
        // Only moves focus to the option at index. The list itself is not changed.
        optionsLayout.focusItem(index);
    }

    @Override
    public void setDefaultValues() {
        super.setDefaultValues();
        // Order type "0" selects the first entry of orderOptions, which refreshData indexes
        // with this value.
        if (setup.screenOrderType == null) {
            setup.screenOrderType = "0";
        }
    }

    @Override
    public void resetAnswers() {
        super.resetAnswers();
        // Gives the same "0" default as setDefaultValues, so either entry path leaves a valid
        // order index.
        if (setup.screenOrderType == null) {
            setup.screenOrderType = "0";
        }
        // Min/max values and their descriptions in extend are cleared for option questions.
        extend.maxDesc = null;
        extend.minDesc = null;
        extend.min = null;
        extend.max = null;
    }

    @Override
    public void restoreContent() {
        // 其他项-存在且开启其他项时才会恢复
        if (otherAnswer == null) {
            // This setup runs only while otherAnswer is null, i.e. on the first call. Later calls
            // only filter the list. Example: an answerArr holding an "other" answer turns the
            // switch on and reuses that object. Without one, the switch is off and a new
            // AnswerInfo of type "1" is prepared.
            otherAnswer = findOtherAnswer();
            if (otherAnswer != null) {
                otherAddSwitch.setChecked(true);
            } else {
                otherAddSwitch.setChecked(false);
                otherAnswer = new AnswerInfo();
                otherAnswer.type = "1";

            }
            // 默认 其他
            if (TextUtils.isEmpty(otherAnswer.answerContent)) {
                otherAnswer.answerContent = getString(com.melsanor.i18n.R.string.other);
            }
            if (otherAnswer.extend == null) {
                otherAnswer.extend = new AnswerExtend();
            }
            if (TextUtils.isEmpty(otherAnswer.extend.extraLabel)) {
                otherAnswer.extend.extraLabel = getString(com.melsanor.i18n.R.string.other);
            }
            // 默认必答
            if (TextUtils.isEmpty(otherAnswer.extend.extraRequired)) {
                otherAnswer.extend.extraRequired = "1";
            }
            otherTitleText.setText(otherAnswer.extend.extraLabel);
            // The switch is checked only when extraRequired is exactly "1". With the default
            // above, that is the case.
            otherMandatorySwitch.setChecked("1".equals(otherAnswer.extend.extraRequired));
        }
        // 其他项需要从答案集合中移除
        List<AnswerInfo> dataList = new ArrayList<>();
        for (AnswerInfo answerInfo : question.answerArr) {
            if (!isOtherAnswer(answerInfo)) {
                dataList.add(answerInfo);
            }
        }
        // answerArr is replaced by a new list without "other" answers. The "other" answer lives
        // only in otherAnswer until validateAnswers appends it again.
        question.answerArr = dataList;
        updateOptionsView();
    }

    private void removeOtherAnswers() {
        // Null or empty lists are left as they are.
        if (question.answerArr == null || question.answerArr.isEmpty()) {
            return;
        }
        List<AnswerInfo> dataList = new ArrayList<>();
        for (AnswerInfo data : question.answerArr) {
            if (!isOtherAnswer(data)) {
                dataList.add(data);
            }
        }
        question.answerArr = dataList;
    }

    private void updateOptionsView() {
        if (optionsLayout != null) {
            optionsLayout.setOptions(getDomType(), question.answerArr, sessionType, isOtherAddChecked() ? 1 : 2, isCreate);
        }
    }

    @Override
    public void initFootViews(View v) {
        super.initFootViews(v);
        orderLayout = v.findViewById(R.id.rl_order);
        orderText = v.findViewById(R.id.tv_order);
    }

    @Override
    public void bindFootClick() {
        super.bindFootClick();
        orderLayout.setOnClickListener(this);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // 会话类型为 9 时隐藏排序
        orderLayout.setVisibility(sessionType == 9 ? View.GONE : View.VISIBLE);
        // 选项排序
        if (orderOptions == null) {
            orderOptions = activity.getResources().getStringArray(com.melsanor.i18n.R.array.questionnaire_order);
        }
        // Example: screenOrderType "1" shows orderOptions[1].
        orderText.setText(orderOptions[NumberUtil.parseInt(setup.screenOrderType)]);
    }

    public void resetOptions() {
        // Only asks the layout to highlight the duplicate entries. Nothing is removed.
        optionsLayout.highlightDuplicates();
    }

    public final void onOptionChanged(AnswerInfo answerInfo) {
        markKeyFieldsChanged();
    }

    public final void onOptionDataChanged() {
        markKeyFieldsChanged();
    }

    // 验证答案集合
    private boolean validateAnswers() {

        // Collects the non-"other" answers that pass AnswerInfo.isValid. On success this list
        // replaces answerArr, so invalid rows are dropped silently.
        List<AnswerInfo> answerList = new ArrayList<>();
        for (AnswerInfo data : question.answerArr) {
            if (isOtherAnswer(data)) {
                continue;
            }
            if (AnswerInfo.isValid(data)) {
                answerList.add(data);
            }
        }
        // 无其他项最少选项数为2，有其他项为1
        int minCount = isOtherAddChecked() ? 1 : 2;
        // Example: with "other" on, one valid option passes (1 >= 1). With it off, the same list
        // fails because 2 are needed.
        if (answerList.size() < minCount) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.please_create_at_least_two_answer_choices));
            return false;
        }
        final int size = answerList.size();
        // 有图片但无文字内容的答案选项
        for (int i = 0; i < size; i++) {
            AnswerInfo answerInfo = answerList.get(i);
            if (isOtherAnswer(answerInfo)) {
                continue;
            }
            if (!TextUtils.isEmpty(answerInfo.answerContent)) {
                continue;
            }
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.answer_choice_with_image_no_text));
            // The position is looked up in the full answerArr, not in the filtered list, because
            // the layout's rows follow answerArr. Only the first offending option is focused.
            int position = question.answerArr.indexOf(answerInfo);
            if (position != -1) {
                removeOptionAt(position);
            }
            return false;
        }
        // 答案选项不能重复
        for (int i = 0; i < size; i++) {
            AnswerInfo answerInfo = answerList.get(i);
            if (isOtherAnswer(answerInfo)) {
                continue;
            }
            String answer = answerInfo.answerContent;
            if (TextUtils.isEmpty(answer)) {
                continue;
            }
            // Each option is compared with every later one by exact string equality. Example: "A",
            // "B", "A" fails at i=0, j=2. The first duplicate found ends validation.
            for (int j = i + 1; j < size; j++) {
                if (answer.equals(answerList.get(j).answerContent)) {
                    ToastUtil.showText(getString(com.melsanor.i18n.R.string.Answer_choices_repeat));
                    resetOptions();
                    return false;
                }
            }
        }

        // 开启其他项
        if (isOtherAddChecked()) {
            // 检验文字是否有输入
            if (!isOtherLabelValid()) {
                ToastUtil.showText("AnswerInfo不合格！");
                return false;
            }
            // The "other" answer always goes last, after all ordinary options.
            answerList.add(otherAnswer);
        } else {
            removeOtherAnswers();
        }
        // 恢复答案集合
        question.answerArr = answerList;
        return true;
    }

    private AnswerInfo findOtherAnswer() {
        // Returns the first "other" answer found, or null for a null or empty list.
        if (question.answerArr != null && !question.answerArr.isEmpty()) {
            for (AnswerInfo data : question.answerArr) {
                if (isOtherAnswer(data)) {
                    return data;
                }
            }
        }
        return null;
    }

    private boolean isOtherAnswer(AnswerInfo data) {
        return data != null && data.isAnswerOther();
    }

    private boolean isOtherLabelValid() {
        // Returns true when otherAnswer or its extend is null, so only an existing but empty label
        // fails.
        if (otherAnswer != null && otherAnswer.extend != null) {
            return !TextUtils.isEmpty(otherAnswer.extend.extraLabel);
        }
        return true;
    }

    private boolean isOtherAddChecked() {
        // Returns false before initViews has bound the switch.
        return otherAddSwitch != null && otherAddSwitch.isChecked();
    }
}
