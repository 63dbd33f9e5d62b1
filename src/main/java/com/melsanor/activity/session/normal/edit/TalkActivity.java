/*
 * Sets up a discussion editor by filling in the hooks of TQBaseActivity: toolbar title, discard
 * prompt, footer action and session defaults. When the head view is ready, it shows a guide card
 * if the cached list under "031" holds a card with target id "0310001".
 */
package com.melsanor.activity.session.normal.edit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.library.constants.ElementType;
import com.melsanor.i18n.R;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.rth.RthCache;
import com.melsanor.view.rth.bean.RthBean;

import java.util.List;

public class TalkActivity extends TQBaseActivity {

    @Override
    public void onHeadViewReady() {
        super.onHeadViewReady();
        //get rth
        List<RthBean> cards = RthCache.getCards("031");
        // With no cards, or no card matching the id below, the guide view is left exactly as it was.
        if (null == cards || cards.isEmpty()) {
            return;
        }
        RthBean data = null;
        // The first card whose target_id matches is used, and any later duplicates are ignored.
        for (RthBean rth : cards) {
            if (rth.target_id.equals("0310001")) {
                data = rth;
                break;
            }
        }
        if (null == data) {
            return;
        }
        publicGuideView.setVisibility(View.VISIBLE);
        publicGuideView.setData(data);
        publicGuideView.show();
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.Discussion);
    }

    @Override
    public String getDiscardHint() {
        return getString(R.string.Your_changes_have_not_been_saved_Discard_changes_discussion);
    }

    @Override
    public void onFooterButtonClick() {
        // Opens the topic editor for the current sessionData, with the edit-question title and the
        // discussion-topic hint.
        ActivityNavigator.goTalkContent(
                activity,
                sessionData,
                null,
                getString(R.string.title_edit_question),
                getString(R.string.Please_enter_Discussion_Topic),
                5);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class
        // creates itself.
        elementType = 3;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void ensureSessionInfo() {
        super.ensureSessionInfo();
        // Only an unset type (0) is replaced with 3, and only an empty title is filled, so loaded
        // values are kept. The title is derived from the final type, and initSetup runs last so it
        // sees both.
        if (sessionData.sessionInfo.sessionType == 0){
            sessionData.sessionInfo.sessionType = 3;
        }
        if (TextUtils.isEmpty(sessionData.sessionInfo.sessionTitle)) {
            sessionData.sessionInfo.sessionTitle = ElementType.typeToTitle(activity, sessionData.sessionInfo.sessionType);
        }
        sessionData.sessionInfo.initSetup();
    }
}
