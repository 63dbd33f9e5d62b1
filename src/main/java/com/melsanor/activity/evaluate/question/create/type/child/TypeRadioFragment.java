/*
 * Radio variant of the options editor: newInstance puts the question, sessionType and
 * element_is_create flag into the arguments. getDomType reports "radio" to the options layout, and
 * resetLimits also clears the option-count limits.
 */
package com.melsanor.activity.evaluate.question.create.type.child;

import android.os.Bundle;

import com.melsanor.model.QuestionData;

public class TypeRadioFragment extends TypeOptionsFragment {

  public static TypeOptionsFragment newInstance(
      QuestionData data, int sessionType, boolean elementIsCreate) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("question", data);
    bundle.putInt("sessionType", sessionType);
    bundle.putBoolean("element_is_create", elementIsCreate);
    TypeRadioFragment fragment = new TypeRadioFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void resetLimits() {
    super.resetLimits();
    // 移除单选限制
    setup.limitOptionsMin = null;
    setup.limitOptionsMax = null;
    setup.limitOptionsCount = false;
  }

  @Override
  public String getDomType() {
    return "radio";
  }
}
