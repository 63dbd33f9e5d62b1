/*
 * Shows a questionnaire session's questions in a list, with a "more" popup on each question title
 * that offers sharing and a read-only view of that question's settings. When a title row is bound,
 * it gets a ShareClickListener holding that row's question. On click, the listener builds the
 * popup on first use, stores the question in the shared question field, shows or hides the share
 * items, and opens the popup. onItemSelected then acts on that stored question. The popup has a
 * main page and a settings page, and switching the popup's category moves between them.
 * refreshOtherAnswer redraws the list when a visible answer row belongs to an updated question.
 */
package com.melsanor.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.SessionShowQuestionnaireActivity;
import com.melsanor.activity.session.normal.show.SessionShowSingleListActivity;
import com.melsanor.bean.QuestionOtherDetail;
import com.melsanor.constants.ShareHelper;
import com.melsanor.constants.UserConfig;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.QuestionSetupBean;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.question.viewholders.TitleViewHolder;
import com.melsanor.util.NavigationUtil;

import popup2.ItemListPopup;

import java.util.List;

import app.sharemenu.ShareSheet;

/**
 * Activity的Session Show的适配器。展示问卷数据。
 */
public class SessionShowQuestionnaireAdapter extends SessionShowQuestionnaireBaseAdapter implements ItemListPopup.OnItemSelectListener {

    /**
     * Null until the first "more" click builds it, then reused for every row.
     */
    public ItemListPopup sharePopup;
    /**
     * The question whose "more" button was clicked last; set before the popup opens and read by
     * onItemSelected, so one popup serves all rows.
     */
    public QuestionData question;

    public SessionShowQuestionnaireAdapter(SessionShowSingleListActivity activity, RecyclerView recyclerView, String sessionId) {
        super(activity, recyclerView, sessionId);
        // This mode value is passed on to the image preview when sharing as an image.
        this.displayMode = 1;
    }

    @Override
    public int getHeadLayout() {
        return R.layout.adapter_session_show_head_questionnaire;
    }

    /**
     * Adds three main-page items (share link, share image, more settings) and five settings-page
     * items: a back item and four blank, disabled rows whose text is filled in when the settings
     * page is opened.
     */
    private void initSharePopup() {
        sharePopup = new ItemListPopup(activity, true);
        sharePopup.setCheckable(true);
        sharePopup.setDismissOnClick(false);
        sharePopup.addIconResItem(R.drawable.icon_popup_share_result, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.share_question_url))
                .setCategory("popupCategoryMain")
                .setId(R.id.pop_share_result);
        sharePopup.addIconResItem(R.drawable.icon_popup_share_result_img, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.share_question_img))
                .setCategory("popupCategoryMain")
                .setId(R.id.pop_share_result_img);
        sharePopup.addIconResItem(R.drawable.icon_popup_more, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.questionnaire_more_settings_detail))
                .setCategory("popupCategoryMain");

        // The back item has the same label as the main-page "more" item, so both reach the same
        // branch in onItemSelected; the item's category decides which page to show next.
        sharePopup.addIconResItem(R.drawable.icon_popup_back, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.questionnaire_more_settings_detail))
                .setCategory("popupCategorySettings");

        int textColor = activity.getResources().getColor(com.melsanor.support.ui.R.color.Text2);
        int textSize = activity.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.font_size_14);
        // The rows are disabled so they only display values and cannot be selected; the ids let
        // onItemSelected find them with findItem.
        PopupItem item = sharePopup.addIconResItem(0, "")
                .setCategory("popupCategorySettings");
        item.setId(R.id.more_options);
        item.setEnabled(false);
        item.setTextColor(textColor);
        item.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, textSize);

        item = sharePopup.addIconResItem(0, "")
                .setCategory("popupCategorySettings");
        item.setId(R.id.more_required);
        item.setEnabled(false);
        item.setTextColor(textColor);
        item.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, textSize);

        item = sharePopup.addIconResItem(0, "")
                .setCategory("popupCategorySettings");
        item.setId(R.id.more_order);
        item.setEnabled(false);
        item.setTextColor(textColor);
        item.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, textSize);

        item = sharePopup.addIconResItem(0, "")
                .setCategory("popupCategorySettings");
        item.setId(R.id.more_default_value);
        item.setEnabled(false);
        item.setTextColor(textColor);
        item.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, textSize);

        sharePopup.setListener(this);
    }

    /**
     * Picks the action by comparing the label with localized strings rather than by item id, so
     * changing those strings changes which branch runs.
     */
    @Override
    public void onItemSelected(PopupItem item, String label) {
        if (XApplication.getTopContext().getString(com.melsanor.i18n.R.string.share_question_img).equals(label)) {
            sharePopup.dismiss();
            NavigationUtil.goQuestionPreview(activity, displayMode, sessionId, headerEnabled, question);
        } else if (XApplication.getTopContext().getString(com.melsanor.i18n.R.string.share_question_url).equals(label)) {
            sharePopup.dismiss();
            GroupData groupData = new GroupData();
            groupData.groupInfo = new GroupInfo();

            // This cast requires the host activity to be a SessionShowQuestionnaireActivity.
            groupData.groupInfo.groupTitle = ((SessionShowQuestionnaireActivity) activity).getGroupTitle();

            // With no session, a null sessionInfo goes to ShareHelper and the page name is null.
            SessionData session = activity.getSession();
            SessionInfo sessionInfo = null;
            if (session != null) {
                sessionInfo = session.sessionInfo;
            }

            new ShareSheet.ShareSheetBuilder(activity)
                    .shareId(sessionId)
                    .title(ShareHelper.getQuestionnaireResultTitle(activity, groupData, sessionInfo))
                    .description(ShareHelper.getQuestionnaireResultDesc(activity, groupData, sessionInfo))
                    .url(ShareHelper.getResultShareUrl(question.questionInfo.sessionId, question.questionInfo.questionId))
                    .scene(1).pageName(session != null ? session.getTypeName() : null)
                    .showDefaultItems(false)
                    .build();
        } else if (XApplication.getTopContext().getString(com.melsanor.i18n.R.string.questionnaire_more_settings_detail).equals(label)) {
            // "popupCategoryMain" means the "more" item was chosen, so the settings rows are
            // filled in and the settings page shown; "popupCategorySettings" means back was
            // chosen.
            switch ((String) item.getCategory()) {
                case "popupCategoryMain":
                    QuestionInfo question = this.question.questionInfo;
                    String domType = question.domType;
                    QuestionSetupBean setup = question.setup;
                    PopupItem childItem;
                    childItem = sharePopup.findItem(R.id.more_required);
                    if (childItem != null) {
                        // A required value of "1" shows the questionnaire_required_no text; any
                        // other value, or null, shows the required text.
                        childItem.setText(setup.required != null && "1".equals(setup.required) ?
                                XApplication.getTopContext().getString(com.melsanor.i18n.R.string.questionnaire_required_no) :
                                XApplication.getTopContext().getString(com.melsanor.i18n.R.string.required));
                    }
                    childItem = sharePopup.findItem(R.id.more_options);
                    if (childItem != null) {
                        String s = this.question.getTypeString(activity);
                        // Strings longer than three characters lose their first three and last
                        // character, e.g. an 8-character string keeps characters 3 to 6; shorter
                        // ones are shown whole.
                        if (s.length() > 3) {
                            childItem.setText(s.substring(3, s.length() - 1));
                        } else {
                            childItem.setText(s);
                        }
                    }
                    childItem = sharePopup.findItem(R.id.more_order);
                    if (childItem != null) {
                        // Textarea questions hide the order row by moving it to a category neither
                        // page shows; other questions bring it back, because the rows are reused
                        // from question to question.
                        if ("textarea".equals(domType)) {
                            childItem.setCategory("popupCategoryHide");
                        } else {
                            childItem.setCategory("popupCategorySettings");
                            // A missing order type counts as "0" and is written back into the
                            // question's setup; the value indexes the questionnaire_order array,
                            // so "2" shows its third entry.
                            if (setup.screenOrderType == null) {
                                setup.screenOrderType = "0";
                            }
                            childItem.setText(activity.getResources().getStringArray(com.melsanor.i18n.R.array.questionnaire_order)[Integer.parseInt(setup.screenOrderType)]);
                        }
                    }
                    childItem = sharePopup.findItem(R.id.more_default_value);
                    if (childItem != null) {
                        // Only number questions show a default value; every other type hides the
                        // row.
                        if (!"number".equals(domType)) {
                            childItem.setCategory("popupCategoryHide");
                        } else {
                            childItem.setCategory("popupCategorySettings");
                            int value = NumberUtil.parseInt(Integer.valueOf(setup.defaultValue));
                            // A result of -1 falls back to the option maximum, e.g. a maximum of
                            // 10 shows the default text followed by " 10".
                            if (value == -1) {
                                value = NumberUtil.parseInt(setup.limitOptionsMax);
                            }
                            childItem.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.session_question_data_default) + " " + value);
                        }
                    }

                    sharePopup.setCategory("popupCategorySettings");
                    break;
                case "popupCategorySettings":
                    sharePopup.setCategory("popupCategoryMain");
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // View type 10 is the question title row, the only row type that gets a "more" listener
        // here.
        switch (getItemViewType(position)) {
            case 10:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // viewItems is read at position - 1, so adapter position 1 maps to viewItems index
                // 0.
                AdapterItem2 item = viewItems.get(position - 1);
                if (item != null) {
                    QuestionData question = items.get(item.questionIndex);
                    if (question != null) {
                        titleViewHolder.setMoreClickListener(new ShareClickListener(question));
                    }
                }
                break;
        }
    }

    /**
     * Holds the question of one title row so that a click can tell the shared popup which question
     * it acts on.
     */
    public final class ShareClickListener implements View.OnClickListener {
        public final QuestionData questionData;

        public ShareClickListener(QuestionData questionData) {
            this.questionData = questionData;
        }

        @Override
        public void onClick(View view) {
            if (sharePopup == null) {
                initSharePopup();
            }
            // Must be set before the popup shows, since every later selection reads the adapter's
            // question field.
            question = questionData;

            PopupItem item = sharePopup.findItem(R.id.pop_share_result);
            PopupItem imgItem = sharePopup.findItem(R.id.pop_share_result_img);
            if (item != null && imgItem != null) {
                List<AnswerInfo> answerArr = questionData.answerArr;
                // With no answers at all, both share items are hidden.
                if (answerArr == null || answerArr.isEmpty()) {
                    item.setCategory("popupCategoryHide");
                    imgItem.setCategory("popupCategoryHide");
                } else {
                    boolean hasAnswer;
                    // A textarea question counts as answered if any answer has non-null text;
                    // other types need at least one answer with a count above zero.
                    if ("textarea".equals(questionData.questionInfo.domType)) {
                        hasAnswer = false;
                        for (AnswerInfo data : answerArr) {
                            if (data.text != null) {
                                hasAnswer = true;
                                break;
                            }
                        }
                    } else {
                        hasAnswer = false;
                        for (AnswerInfo data : answerArr) {
                            if (data.count > 0) {
                                hasAnswer = true;
                                break;
                            }
                        }
                    }
                    if (hasAnswer) {
                        item.setCategory("popupCategoryMain");
                        imgItem.setCategory("popupCategoryMain");
                    } else {
                        item.setCategory("popupCategoryHide");
                        imgItem.setCategory("popupCategoryHide");
                    }
                }
            }

            // Resets to the main page on every open, even if the popup was last closed on the
            // settings page.
            sharePopup.setCategory("popupCategoryMain");

            // The popup's right edge lines up with the button's right edge, e.g. a button at x=600
            // and 80 wide with a 300-wide popup gives x=380; the content is measured first so its
            // width is known before it is shown.
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            View contentView = sharePopup.getContentView();
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int offsetY = UserConfig.getPublicPadding8(activity);
            sharePopup.showAtLocation(
                    view,
                    Gravity.NO_GRAVITY,
                    location[0] + view.getMeasuredWidth() - contentView.getMeasuredWidth(),
                    location[1] - offsetY
            );
        }
    }

    /**
     * Checks only the rows on screen and calls notifyDataSetChanged at most once. It redraws when
     * a visible answer row of the updated question is either not an "other" answer or is the
     * "other" answer with the matching id; if none matches, nothing is redrawn.
     */
    public void refreshOtherAnswer(QuestionOtherDetail questionOtherDetail) {
        if (questionOtherDetail != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            // The loop starts at 1 to skip position 0 and reads viewItems at i - 1; when no rows
            // are visible, both find methods return -1 and the loop does not run.
            for (int i = Math.max(start, 1); i <= Math.min(end, viewItems.size()); i++) {
                AdapterItem2 item = viewItems.get(i - 1);
                // Only rows of type 18 are checked; answerIndex indexes that question's answerArr.
                if (item.type == 18) {
                    QuestionData questionData = items.get(item.questionIndex);
                    if (questionData != null && questionData.questionInfo != null
                            && questionData.questionInfo.questionId != null && questionData.questionInfo.questionId.equals(questionOtherDetail.questionId)) {
                        AnswerInfo answer = questionData.answerArr.get(item.answerIndex);
                        if (!answer.isAnswerOther() || (answer.answerId != null && answer.answerId.equals(questionOtherDetail.answerId))) {
                            notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    }

}
