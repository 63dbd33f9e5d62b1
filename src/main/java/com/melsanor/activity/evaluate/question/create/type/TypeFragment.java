/*
 * Editing screen for a question's type, which hosts one child panel per type in R.id.fl_content
 * and switches between them. showTypeFragment sets the question's domType and answer list for the
 * chosen type. It then hides the current panel and adds or shows the new one in a single
 * transaction. Panels are created on first use and kept in four fields for reuse, while
 * fragmentType and childFragment track the panel that is showing. refreshChildFragment throws away
 * every child and rebuilds the panel from the question's domType.
 */
package com.melsanor.activity.evaluate.question.create.type;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.library.constants.EnumConst;
import com.melsanor.R;
import com.melsanor.activity.evaluate.question.create.QuestionTypeFragment;
import com.melsanor.activity.evaluate.question.create.type.child.TypeMultiFragment;
import com.melsanor.activity.evaluate.question.create.type.child.TypeNumFragment;
import com.melsanor.activity.evaluate.question.create.type.child.TypeOpenFragment;
import com.melsanor.activity.evaluate.question.create.type.child.TypeOptionsFragment;
import com.melsanor.activity.evaluate.question.create.type.child.TypeRadioFragment;
import com.melsanor.model.QuestionData;

import java.io.Serializable;
import java.util.List;

public class TypeFragment extends QuestionTypeFragment {

    /* 单选题 */
    public TypeOptionsFragment radioFragment;

    /* 多选题 */
    public TypeOptionsFragment multiFragment;

    /* 开放题 */
    public TypeChildSuperFragment openFragment;

    /* 数字题 */
    public TypeChildSuperFragment numberFragment;

    /**
     * Empty constructor so the framework can recreate the fragment; all state travels in the
     * arguments set by newInstance.
     */
    public TypeFragment() {
    }

    public static QuestionTypeFragment newInstance(List questionArray,
                                                   QuestionData question,
                                                   int sessionType,
                                                   boolean elementIsCreate
    ) {
        Bundle args = new Bundle();
        // The list is cast to Serializable, so the List passed in must be a serializable
        // implementation or the cast throws.
        args.putSerializable("questionArray", (Serializable) questionArray);
        args.putSerializable("question", question);
        args.putInt("sessionType", sessionType);
        args.putBoolean("element_is_create", elementIsCreate);

        TypeFragment fragment = new TypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean saveIfValid() {
        // The parent's validation and save run first; screenOrderType is cleared only when that
        // succeeds and sessionType is 6.
        boolean isValid = super.saveIfValid();
        if (isValid) {
            if (sessionType == 6) {
                if ((question.questionInfo != null) && (question.questionInfo.setup != null)) {
                    question.questionInfo.setup.screenOrderType = null;
                }
            }
        }
        return isValid;
    }

    @Override
    public void showTypeFragment(EnumConst.FragmentType type) {
        // Choosing the type already shown returns here, so the panel is not rebound and domType
        // and answer data are not reset.
        if (type == fragmentType) {
            return;
        }
        // Hiding the old panel and adding or showing the new one share one transaction, so the
        // switch commits as a single step.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragment(ft, fragmentType);
        // hideFragment above used the old fragmentType; it must be updated only after that call.
        fragmentType = type;
        switch (type) {
            case TYPE_RADIO://单选
                question.questionInfo.domType = "radio";
                // Single and multiple choice both pass "options" and 4 to getOrCreateAnswers,
                // while the open type passes "textarea" and 1.
                question.answerArr = getOrCreateAnswers("options", 4);
                // The first visit creates the panel from the current question; later visits reuse
                // it and call bindData so its setup and extend follow the current question.
                if (radioFragment == null) {// radioFragment  为单选题的子界面
                    radioFragment = TypeRadioFragment.newInstance(question, sessionType, elementCreate);
                    ft.add(R.id.fl_content, radioFragment);

                } else {
                    radioFragment.bindData(question);
                    ft.show(radioFragment);
                }
                childFragment = radioFragment;
                break;
            case TYPE_MULTI://多选
                question.questionInfo.domType = "checkbox";
                question.answerArr = getOrCreateAnswers("options", 4);
                if (multiFragment == null) {
                    multiFragment = TypeMultiFragment.newInstance(question, sessionType, elementCreate);
                    ft.add(R.id.fl_content, multiFragment);
                } else {
                    multiFragment.bindData(question);
                    ft.show(multiFragment);
                }
                childFragment = multiFragment;
                break;
            case TYPE_OPEN:// 开放题
                question.questionInfo.domType = "textarea";
                question.answerArr = getOrCreateAnswers("textarea", 1);
                if (openFragment == null) {
                    openFragment = TypeOpenFragment.newInstance(question, sessionType, elementCreate);
                    ft.add(R.id.fl_content, openFragment);
                } else {
                    openFragment.bindData(question);
                    ft.show(openFragment);
                }
                childFragment = openFragment;
                break;
            case TYPE_NUMBER:// 数字题
                // The number type leaves answerArr as it was.
                question.questionInfo.domType = "number";
                if (numberFragment == null) {
                    numberFragment = TypeNumFragment.newInstance(question, sessionType, elementCreate);
                    ft.add(R.id.fl_content, numberFragment);
                } else {
                    numberFragment.bindData(question);
                    ft.show(numberFragment);
                }
                childFragment = numberFragment;
                break;

        }
        // commit schedules the transaction, so the new child's views are not there when this
        // method returns.
        ft.commit();
    }


    public void hideFragment(FragmentTransaction ft, EnumConst.FragmentType fragmentType) {
        // fragmentType is null on the first show and after refreshChildFragment, and in that case
        // nothing is hidden.
        if ((fragmentType == null) || (ft == null)) {
            return;
        }
        switch (fragmentType) {
            case TYPE_RADIO:
                ft.hide(radioFragment);
                break;
            case TYPE_MULTI:
                ft.hide(multiFragment);
                break;
            case TYPE_OPEN:
                ft.hide(openFragment);
                break;
            case TYPE_NUMBER:
                ft.hide(numberFragment);
                break;
            default:
                ft.hide(null);
                break;
        }
    }

    @Override
    public void refreshChildFragment() {
        // Every child is removed and the cached panels and fragmentType are cleared, so the
        // equality check in showTypeFragment cannot return early and fresh panels are built.
        fragmentManager = getChildFragmentManager();
        List<Fragment> list = fragmentManager.getFragments();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (list != null && list.size() > 0) {
            for (Fragment fragment : list) {
                if (fragment == null) {
                    continue;
                }
                fragmentTransaction.remove(fragment);
            }
        }
        // This removal is committed before showTypeFragment opens its own transaction, so the old
        // children are queued to go before the new one is added.
        fragmentTransaction.commit();
        openFragment = numberFragment = radioFragment = multiFragment = null;
        fragmentType = null;
        childFragment = null;
        // Maps the stored domType back to a panel, for example "number" to TYPE_NUMBER; any other
        // value falls back to single choice.
        switch (question.questionInfo.domType) {
            case "radio":
                showTypeFragment(EnumConst.FragmentType.TYPE_RADIO);
                break;
            case "checkbox":
                showTypeFragment(EnumConst.FragmentType.TYPE_MULTI);
                break;
            case "textarea":
                showTypeFragment(EnumConst.FragmentType.TYPE_OPEN);
                break;
            case "number":
                showTypeFragment(EnumConst.FragmentType.TYPE_NUMBER);
                break;
            default :
                showTypeFragment(EnumConst.FragmentType.TYPE_RADIO);
                break;
        }
    }
}
