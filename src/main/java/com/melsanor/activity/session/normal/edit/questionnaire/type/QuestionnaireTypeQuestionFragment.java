/*
 * Hosts the editor for one questionnaire question and swaps between four child editors: single
 * choice, multiple choice, open text and number. setupChildFragment clears any child fragments the
 * child fragment manager still holds, resets the references, and shows the editor matching the
 * question's domType, falling back to single choice. showFragment hides the current child and
 * writes the new domType; for three of the types it also replaces the answer list. It then creates
 * the child on first use or hands the same question object to the existing one. All children share
 * that one question instance, so both the type switch and a child's edits land on it.
 */
package com.melsanor.activity.session.normal.edit.questionnaire.type;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.library.constants.EnumConst.FragmentType;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.questionnaire.QuestionnaireTypeFragment;
import com.melsanor.activity.session.normal.edit.questionnaire.type.question.QuestionMultiCreateFragment;
import com.melsanor.activity.session.normal.edit.questionnaire.type.question.QuestionNumCreateFragment;
import com.melsanor.activity.session.normal.edit.questionnaire.type.question.QuestionOpenCreateFragment;
import com.melsanor.activity.session.normal.edit.questionnaire.type.question.QuestionOptionsCreateFragment;
import com.melsanor.activity.session.normal.edit.questionnaire.type.question.QuestionRadioCreateFragment;
import com.melsanor.model.QuestionData;

import java.io.Serializable;
import java.util.List;

/**
 * 问题素材中，问题类型创建Fragment
 */
public class QuestionnaireTypeQuestionFragment extends QuestionnaireTypeFragment {

    // 单选Fragment
    public QuestionOptionsCreateFragment radioFragment;
    // 多项选择的Fragment
    public QuestionOptionsCreateFragment checkboxFragment;
    // 开放性Fragment
    public QuestionnaireChildSuperFragment openFragment;
    // 数字Fragment
    public QuestionnaireChildSuperFragment numberFragment;

    /**
     * 创建本类Fragment
     *
     * @return fragment
     */
    public static QuestionnaireTypeFragment newInstance(List<QuestionData> questionInfos, QuestionData question, int sessionType, boolean isCreate) {
        // The keys "question", "sessionType" and "element_is_create" match what
        // QuestionnaireChildSuperFragment.onCreate reads, and
        // QuestionMultiCreateFragment.newInstance writes the same three for its child.
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionArray", (Serializable) questionInfos);
        bundle.putSerializable("question", question);
        bundle.putInt("sessionType", sessionType);
        bundle.putBoolean("element_is_create", isCreate);
        QuestionnaireTypeQuestionFragment fg = new QuestionnaireTypeQuestionFragment();
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public boolean validateAndSave() {
        // screenOrderType is cleared only after the parent's validation passes, so a failed save
        // leaves setup untouched.
        boolean response = super.validateAndSave();
        if (response) {
            // 移除order_type属性
            if (sessionType == 6) {
                if (question.questionInfo != null && question.questionInfo.setup != null) {
                    question.questionInfo.setup.screenOrderType = null;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showFragment(FragmentType type) {
        // Picking the type already on screen does nothing, which also keeps that child's answers
        // from being replaced by getAnswers.
        if (type == fragmentType) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On the first call fragmentType is still null, so hideFragment returns without hiding
        // anything.
        hideFragment(transaction, fragmentType);
        fragmentType = type;
        switch (fragmentType) {
            case NUMBER:
                // The number editor keeps whatever answerArr the question already holds; only the
                // other three types replace it.
                question.questionInfo.domType = "number";
                if (numberFragment == null) {
                    numberFragment = QuestionNumCreateFragment.newInstance(question, sessionType, isCreate);
                    // A new child gets the question through its arguments and builds its views
                    // through its own lifecycle inside R.id.fl_content.
                    transaction.add(R.id.fl_content, numberFragment);
                } else {
                    // A reused child re-caches setup and extend and re-runs initData, so it shows
                    // the answer list written just above.
                    numberFragment.updateQuestion(question);
                    transaction.show(numberFragment);
                }
                childFragment = numberFragment;
                break;
            case TEXTAREA:
                question.questionInfo.domType = "textarea";
                question.answerArr = getAnswers("textarea", 1);
                if (openFragment == null) {
                    openFragment = QuestionOpenCreateFragment.newInstance(question, sessionType, isCreate);
                    transaction.add(R.id.fl_content, openFragment);
                } else {
                    openFragment.updateQuestion(question);
                    transaction.show(openFragment);
                }
                childFragment = openFragment;

                break;
            case RADIO:
                question.questionInfo.domType = "radio";
                question.answerArr = getAnswers("options", 4);
                if (radioFragment == null) {
                    radioFragment = QuestionRadioCreateFragment.newInstance(question, sessionType, isCreate);
                    transaction.add(R.id.fl_content, radioFragment);
                } else {
                    radioFragment.updateQuestion(question);
                    transaction.show(radioFragment);
                }
                childFragment = radioFragment;
                break;
            case CHECKBOX:
                question.questionInfo.domType = "checkbox";
                question.answerArr = getAnswers("options", 4);
                if (checkboxFragment == null) {
                    checkboxFragment = QuestionMultiCreateFragment.newInstance(question, sessionType, isCreate);
                    transaction.add(R.id.fl_content, checkboxFragment);
                } else {
                    checkboxFragment.updateQuestion(question);
                    transaction.show(checkboxFragment);
                }
                childFragment = checkboxFragment;
                break;
        }
        // One transaction both hides the old child and adds or shows the new one, so the two
        // changes apply together.
        transaction.commit();
    }

    public void hideFragment(FragmentTransaction transaction, FragmentType fragmentType) {
        if (fragmentType == null || transaction == null) {
            return;
        }
        QuestionnaireChildSuperFragment removeFragment = null;
        // The old child is only hidden, never removed, so its instance and field stay set for
        // reuse when its type is chosen again.
        switch (fragmentType) {
            case RADIO:
                removeFragment = radioFragment;
                break;
            case CHECKBOX:
                removeFragment = checkboxFragment;
                break;
            case TEXTAREA:
                removeFragment = openFragment;
                break;
            case NUMBER:
                removeFragment = numberFragment;
                break;
        }
        transaction.hide(removeFragment);
    }

    // 设置显示问答1的界面
    @Override
    public void setupChildFragment() {
        fragmentManager = getChildFragmentManager();
        // 移除已保存的孙Fragment
        List<Fragment> fragmentVideos = fragmentManager.getFragments();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentVideos != null && fragmentVideos.size() > 0) {
            for (Fragment fragmentVideo : fragmentVideos) {
                if (fragmentVideo != null) {
                    transaction.remove(fragmentVideo);
                }
            }
        }
        // This removal is committed before showFragment begins its own transaction, so the manager
        // applies the removal first.
        transaction.commit();
        // 初始化
        radioFragment = null;
        checkboxFragment = null;
        openFragment = null;
        numberFragment = null;
        fragmentType = null;
        childFragment = null;

        // 获取问答1类型
        String voteType = question.questionInfo.domType;
        // 默认显示单选
        switch (voteType) {
            case "radio":
                showFragment(FragmentType.RADIO);
                break;
            case "checkbox":
                showFragment(FragmentType.CHECKBOX);
                break;
            case "textarea":
                showFragment(FragmentType.TEXTAREA);
                break;
            case "number":
                showFragment(FragmentType.NUMBER);
                break;
            // Any unrecognised domType opens single choice; showFragment then overwrites domType
            // with radio and puts four option answers on the question.
            default:
                showFragment(FragmentType.RADIO);
                break;
        }
    }

}
