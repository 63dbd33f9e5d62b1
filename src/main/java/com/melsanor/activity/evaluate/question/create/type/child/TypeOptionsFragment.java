/*
 * Builds the editor for choice questions: a header with the option list and an optional "other"
 * answer that has its own title and mandatory switch, and a footer with a display-order picker.
 * initHeadData takes the "other" entry out of questionData.answerArr into otherAnswer, or creates
 * a default one, and hands the remaining answers to optionsLayout. validateOptions, run from
 * isEditable, filters and checks that list and puts otherAnswer back at the end when its switch is
 * on. A new "other" title comes back as a TitleHolder event on the EventBus registration held from
 * onCreate to onDestroy. bindHeadView must run before initHeadListener and initHeadData, since it
 * assigns the views they use.
 */
package com.melsanor.activity.evaluate.question.create.type.child;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.melsanor.view.INumberPicker;
import com.melsanor.view.SubjectOptionCreateLinearLayout;

import app.event.TitleHolder;
import app.dialog3.DialogHelper;
import app.util.screen.DensityUtils;
import app.exam.util.ElementInUseEditHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public abstract class TypeOptionsFragment extends TypeSetFragment
    implements SubjectOptionCreateLinearLayout.OptionCountChangeListener, View.OnClickListener {

  public String[] orderItems;
  public RelativeLayout orderLayout;
  public TextView orderText;

  public Switch otherSwitch;
  public View otherExpandLayout;
  public TextView otherTitleText;
  public Switch mandatorySwitch;

  public AnswerInfo otherAnswer;
  public SubjectOptionCreateLinearLayout optionsLayout;

  @Override
  public void bindHeadView(View headView) {
    ((TextView) headView.findViewById(R.id.tv_question_add))
        .setText(getString(com.melsanor.i18n.R.string.question_add_option));
    ((TextView) headView.findViewById(R.id.session_question_other_title_tv))
        .setText(getString(com.melsanor.i18n.R.string.session_question_other_title));
    ((TextView) headView.findViewById(R.id.session_question_other_mandatory_hint_tv))
        .setText(getString(com.melsanor.i18n.R.string.session_question_other_mandatory_hint));
    ((TextView) headView.findViewById(R.id.session_question_other_details_tv))
        .setText(getString(com.melsanor.i18n.R.string.session_question_other_details));
    ((TextView) headView.findViewById(R.id.answer_add_other_tv))
        .setText(getString(com.melsanor.i18n.R.string.answer_add_other));
    optionsLayout = headView.findViewById(R.id.ll_options);
    otherSwitch = headView.findViewById(R.id.switch_other_add);
    otherExpandLayout = headView.findViewById(R.id.ll_other_expend);
    otherTitleText = headView.findViewById(R.id.tv_other_title);
    mandatorySwitch = headView.findViewById(R.id.switch_other_mandatory);

    View qOther = headView.findViewById(R.id.ll_question_other);
    // The whole "other" block is visible only when sessionType is 1 or 2001 and is gone for every
    // other value.
    qOther.setVisibility(
        sessionType == 1 || sessionType == 2001
            ? View.VISIBLE
            : View.GONE);
    headView.findViewById(R.id.rl_other_title).setOnClickListener(this);
    // For an element that already exists, the add and mandatory rows get the helper's style and no
    // click listener, so only the title row stays clickable.
    if (!this.elementIsCreate) {
      ElementInUseEditHelper.applyViewStyle(sessionType, headView.findViewById(R.id.rl_other_add));
      ElementInUseEditHelper.applyViewStyle(
          sessionType, headView.findViewById(R.id.rl_other_mandatory));
    } else {
      headView.findViewById(R.id.rl_other_add).setOnClickListener(this);
      headView.findViewById(R.id.rl_other_mandatory).setOnClickListener(this);
    }
  }

  @Override
  public void initHeadListener() {
    optionsLayout.setOnOptionCountChangeListener(this);

    otherSwitch.setOnCheckedChangeListener(
        new Switch.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(Switch switchView, boolean isChecked) {
            otherExpandLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // Re-renders the options so the minimum count passed to the layout follows the switch:
            // 1 when "other" is on, 2 when it is off.
            updateOptionViews();
          }
        });
    mandatorySwitch.setOnCheckedChangeListener(
        new Switch.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(Switch switchView, boolean isChecked) {
            // otherAnswer is null until initHeadData has run, so a toggle before that changes
            // nothing.
            if (otherAnswer != null) {
              otherAnswer.extend.extraRequired = isChecked ? "1" : "0";
            }
          }
        });
    // Existing elements also get both switches disabled and unfocusable, so neither the rows nor
    // direct touches can change them.
    if (!this.elementIsCreate) {
      otherSwitch.setOnClickListener(null);
      otherSwitch.setEnabled(false);
      otherSwitch.setFocusableInTouchMode(false);
      otherSwitch.setFocusable(false);
      mandatorySwitch.setOnClickListener(null);
      mandatorySwitch.setEnabled(false);
      mandatorySwitch.setFocusableInTouchMode(false);
      mandatorySwitch.setFocusable(false);
    }
  }

  @Override
  public int getHeadLayoutId() {
    return R.layout.fragment_session_questionnaire_options;
  }

  /**
   * Returns false after showing a toast at the first failed check. On success it replaces
   * answerArr, so the data changes only when validation passes.
   */
  public final boolean validateOptions() {
    List<AnswerInfo> answers = new ArrayList<>();
    for (AnswerInfo a : questionData.answerArr) {
      if (isOtherAnswer(a)) continue;
      // Answers that fail AnswerInfo.isValid are skipped here and are therefore dropped from
      // answerArr on success.
      if (AnswerInfo.isValid(a)) answers.add(a);
    }
    // Example: with "other" on, one valid regular answer passes; with it off, two are needed.
    final int minSize = isOtherEnabled() ? 1 : 2;
    if (answers.size() < minSize) {
      ToastUtil.showText(getString(com.melsanor.i18n.R.string.please_create_at_least_two_answer_choices));
      return false;
    }
    // 校验：文件类型过滤出图片时文字是否为空、文本类型是否为空
    for (final int[] i = {0}, size = {answers.size()}; i[0] < size[0]; i[0]++) {
      AnswerInfo a = answers.get(i[0]);
      if (isOtherAnswer(a) || !TextUtils.isEmpty(a.answerContent)) continue;
      ToastUtil.showText(getString(com.melsanor.i18n.R.string.answer_choice_with_image_no_text));
      int index = questionData.answerArr.indexOf(a);
      if (index != -1) {
        scrollToOption(index);
      }
      return false;
    }
    // 校验：选项是否重复填写
    for (int i = 0, size = answers.size(); i < size; i++) {
      AnswerInfo a = answers.get(i);
      if (isOtherAnswer(a)) continue;
      final String s = a.answerContent;
      if (!TextUtils.isEmpty(s)) {
        for (int n = i + 1; n < size; n++) {
          AnswerInfo next = answers.get(n);
          if (s.equals(next.answerContent)) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.Answer_choices_repeat));
            highlightRepeatError();
            return false;
          }
        }
      }
    }
    // An enabled "other" answer needs a non-empty extraLabel. It is then appended last, so the
    // saved list always ends with it.
    if (isOtherEnabled()) {
      if (!isOtherContentValid()) {
        ToastUtil.showText("AnswerInfo不合格！");
        return false;
      }
      answers.add(otherAnswer);
    } else {
      removeOtherAnswers();
    }
    questionData.answerArr = answers;
    return true;
  }

  /**
   * Returns the first "other" entry, or null when the list is null, empty or has none.
   */
  public final AnswerInfo findOtherAnswer() {
    if (questionData.answerArr == null || questionData.answerArr.isEmpty()) return null;
    for (AnswerInfo a : questionData.answerArr) {
      if (isOtherAnswer(a)) return a;
    }
    return null;
  }

  public final boolean isOtherAnswer(AnswerInfo a) {
    return a != null && a.isAnswerOther();
  }

  @Override
  public void setupDefaults() {
    super.setupDefaults();
    // "0" is the default index into orderItems, which initFootData and the order picker parse back
    // to an int.
    if (setup.screenOrderType == null) setup.screenOrderType = "0";
  }

  @Override
  public void resetLimits() {
    super.resetLimits();
    if (setup.screenOrderType == null) setup.screenOrderType = "0";
    // Clears the min/max values and their descriptions on the shared extend object.
    extend.maxDesc = null;
    extend.minDesc = null;
    extend.min = null;
    extend.max = null;
  }

  /**
   * Only checks the label when otherAnswer and its extend exist; otherwise it counts as valid.
   */
  public final boolean isOtherContentValid() {
    if (otherAnswer != null && otherAnswer.extend != null)
      return !TextUtils.isEmpty(otherAnswer.extend.extraLabel);
    return true;
  }

  public final boolean isOtherEnabled() {
    return otherSwitch != null && otherSwitch.isChecked();
  }

  @Override
  public boolean isEditable() {
    // Validation runs first. Because of && the superclass check is reached only when it passes,
    // but its toasts and list rewrite happen either way.
    boolean isEditable = validateOptions();
    return isEditable && super.isEditable();
  }

  @Override
  public void onAddClicked() {
    super.onAddClicked();
    optionsLayout.addOption();
  }

  public final void removeOtherAnswers() {
    if (questionData.answerArr == null || questionData.answerArr.isEmpty()) return;
    List<AnswerInfo> answers = new ArrayList<>();
    for (AnswerInfo a : questionData.answerArr) {
      if (!isOtherAnswer(a)) {
        answers.add(a);
      }
    }
    questionData.answerArr = answers;
  }

  public void scrollToOption(int index) {
    optionsLayout.focusItem(index);
  }

  @Override
  public void onOptionCountChanged(boolean hasMore) {}

  /**
   * Does nothing before bindHeadView has set optionsLayout.
   */
  public final void updateOptionViews() {
    if (optionsLayout != null) {
      optionsLayout.setOptions(
          getDomType(),
          questionData.answerArr,
          sessionType,
          isOtherEnabled() ? 1 : 2,
          elementIsCreate);
    }
  }

  public void highlightRepeatError() {
    optionsLayout.highlightDuplicates();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    final int id = v.getId();
    // The picker spans indexes 0 to orderItems.length - 1 and starts at the stored index. Each
    // scroll writes the index at once, e.g. picking 2 stores "2" and shows orderItems[2], with no
    // confirm step.
    if (id == R.id.rl_order) { // 选择顺序
      NumberPicker np = new INumberPicker(activity);
      np.setDisplayedValues(orderItems);
      np.setMinValue(0);
      np.setMaxValue(orderItems.length - 1);
      // 默认显示设置的索引
      np.setValue(NumberUtil.parseInt(setup.screenOrderType));

      np.setOnValueChangedListener(
          new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
              setup.screenOrderType = String.valueOf(newVal);
              orderText.setText(orderItems[newVal]);
            }
          });

      // The picker sits centred in a 160dp-wide wrapper that becomes the dialog's custom content.
      RelativeLayout rl = new RelativeLayout(activity);
      RelativeLayout.LayoutParams lp =
          new RelativeLayout.LayoutParams(
              DensityUtils.dpToPx(activity, 160.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
      lp.addRule(RelativeLayout.CENTER_IN_PARENT);
      rl.addView(np, lp);

      DialogHelper.showResourceDialog(activity, -1, -1, -1, -1, null, null, null, null, rl);
    } else if (id == R.id.rl_other_add) { // 额外选项
      // Toggling through the row fires the switch listener, which shows or hides the "other"
      // details and re-renders the options.
      otherSwitch.setChecked(!otherSwitch.isChecked());
    } else if (id == R.id.rl_other_title) { // 编辑额外选项
      // Opens the text editor with the current title. The edited text returns as a TitleHolder
      // handled in onEventMainThread.
      new ContentUpdateActivity.ContentUpdateBuilder(
              activity, getString(com.melsanor.i18n.R.string.title_edit_question))
          .setContentDetails(otherTitleText.getText().toString())
          .setTitleHint(getString(com.melsanor.i18n.R.string.title_options))
          .start(2001);
    } else if (id == R.id.rl_other_mandatory) { // 额外选项必填
      mandatorySwitch.setChecked(!mandatorySwitch.isChecked());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration is paired with unregistering in onDestroy, so events stop once the fragment is
    // destroyed.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(TitleHolder h) {
    // Null or empty titles are ignored, so the label is never cleared this way. A non-empty title
    // assumes initHeadData has already created otherAnswer.
    if (h == null || TextUtils.isEmpty(h.title)) return;
    otherAnswer.extend.extraLabel = h.title;
    otherTitleText.setText(otherAnswer.extend.extraLabel);
  }

  @Override
  public void initFootData() {
    super.initFootData();
    // The order row is hidden, but its text is still set from the stored index. orderItems is
    // loaded from resources only once.
    orderLayout.setVisibility(View.GONE);
    if (orderItems == null) {
      orderItems = activity.getResources().getStringArray(com.melsanor.i18n.R.array.questionnaire_order);
    }
    orderText.setText(orderItems[NumberUtil.parseInt(setup.screenOrderType)]);
  }

  @Override
  public void bindFootView(View v) {
    super.bindFootView(v);
    orderLayout = v.findViewById(R.id.rl_order);
    orderText = v.findViewById(R.id.tv_order);
  }

  @Override
  public void initFootListener() {
    super.initFootListener();
    orderLayout.setOnClickListener(this);
  }

  @Override
  public void initHeadData() {
    // The null guard means this setup runs once, so later calls keep the user's edits to
    // otherAnswer.
    if (otherAnswer == null) {
      otherAnswer = findOtherAnswer();
      if (otherAnswer != null) otherSwitch.setChecked(true);
      else {
        otherSwitch.setChecked(false);
        // With no stored "other" answer, a fresh one of type "1" is prepared with the switch off
        // and kept for use if the user turns it on.
        otherAnswer = new AnswerInfo();
        otherAnswer.type = "1";
      }
      // Missing content and label default to the localized "other" text, and a missing
      // extraRequired defaults to "1" (mandatory).
      if (TextUtils.isEmpty(otherAnswer.answerContent)) {
        otherAnswer.answerContent = getString(com.melsanor.i18n.R.string.other);
      }
      if (otherAnswer.extend == null) {
        otherAnswer.extend = new AnswerExtend();
      }
      if (TextUtils.isEmpty(otherAnswer.extend.extraLabel)) {
        otherAnswer.extend.extraLabel = getString(com.melsanor.i18n.R.string.other);
      }
      if (TextUtils.isEmpty(otherAnswer.extend.extraRequired)) {
        otherAnswer.extend.extraRequired = "1";
      }
      otherTitleText.setText(otherAnswer.extend.extraLabel);
      mandatorySwitch.setChecked("1".equals(otherAnswer.extend.extraRequired));
    }
    // Removes every "other" entry so optionsLayout shows only regular options; validateOptions
    // appends otherAnswer again on save.
    List<AnswerInfo> answers = new ArrayList<>();
    for (AnswerInfo a : questionData.answerArr) {
      if (!isOtherAnswer(a)) {
        answers.add(a);
      }
    }
    questionData.answerArr = answers;
    updateOptionViews();
  }
}
