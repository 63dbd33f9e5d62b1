/*
 * Configures the shared TQBaseActivity editor for Q&A sessions. It supplies the toolbar title, the
 * discard-dialog text and the footer action, shows an optional guide card, and defaults an unset
 * session to type 2 with that type's default title.
 */
package com.melsanor.activity.session.normal.edit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.library.constants.ElementType;
import com.melsanor.i18n.R;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.rth.RthCache;
import com.melsanor.view.rth.bean.RthBean;

import java.util.List;

/**
 * 问答编辑、创建Activity
 */
public class QuestionActivity extends TQBaseActivity {
    @Override
    public void onHeadViewReady() {
        super.onHeadViewReady();
        // Shows the first card with target id "0210001" from the "021" group in publicGuideView,
        // if one exists.
        List<RthBean> rthBeans = RthCache.getCards("021");

        if (rthBeans != null && !rthBeans.isEmpty()) {
            RthBean rthBean = null;

            for (RthBean temp : rthBeans) {
                if (temp.target_id.equals("0210001")) {
                    rthBean = temp;
                    break;
                }
            }

            if (rthBean != null) {
                publicGuideView.setVisibility(View.VISIBLE);
                publicGuideView.setData(rthBean);
                publicGuideView.show();
            }
        }
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.Q_A);
    }

    @Override
    public String getDiscardHint() {
        return getString(R.string.Your_changes_have_not_been_saved_Discard_changes_q_a);
    }

    /**
     * The footer opens the talk content screen for this sessionData, with null in place of an item
     * and the edit-question strings as its labels.
     */
    @Override
    public void onFooterButtonClick() {
        // 添加QA
        ActivityNavigator.goTalkContent(activity, sessionData, null,
                getString(R.string.title_edit_question),
                getString(R.string.Please_enter_QA_Topic),
                5,
                true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // elementType is set before super.onCreate so the base setup already sees type 2.
        elementType = 2;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void ensureSessionInfo() {
        super.ensureSessionInfo();

        SessionInfo sessionInfo = sessionData.sessionInfo;
        // Type 0 means unset and becomes 2; initSetup runs after the title default, as in the
        // check-in editor.
        if (sessionInfo.sessionType == 0) {
            sessionInfo.sessionType = 2;
        }
        // 如果标题为空 设置默认标题
        if (TextUtils.isEmpty(sessionInfo.sessionTitle)) {
            sessionData.sessionInfo.sessionTitle = ElementType.typeToTitle(activity, sessionData.sessionInfo.sessionType);
        }

        sessionData.sessionInfo.initSetup();
    }
}
