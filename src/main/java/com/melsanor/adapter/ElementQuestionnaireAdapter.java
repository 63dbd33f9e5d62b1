/*
 * Shows a session's questions in a RecyclerView with a header, a footer and, when not compact, a
 * settings row and an order or spacer row, and it handles each question's edit, delete and
 * more-settings menu. Row positions are derived from the list size and the compact flag, and
 * question rows map back to list indexes by subtracting the leading rows. A single popup menu is
 * shared by all rows; selectedQuestion and selectedAnchor tell its handler which row opened it.
 * Deleting a saved question passes an in-use check through DeleteCallback and RefreshCallback
 * before the server request.
 */
package com.melsanor.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.QuestionnaireActivity;
import com.melsanor.activity.session.normal.edit.SessionActivity;
import com.melsanor.activity.session.normal.edit.questionnaire.QuestionnaireCreateActivity;
import com.melsanor.activity.session.normal.edit.questionnaire.view.QuestionMediaListWidget;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.constants.Views;
import com.melsanor.http.HttpRequestData;
import com.melsanor.i18n.R.array;
import com.melsanor.i18n.R.string;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.GroupData;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.QuestionSetupBean;
import com.melsanor.model.SessionData;
import com.melsanor.model.SortInfo;
import com.melsanor.support.ui.R.color;
import com.melsanor.support.ui.R.dimen;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.LinearLayoutArray;

import org.greenrobot.eventbus.EventBus;
import app.callback3.BooleanListener;
import app.dialog3.DialogHelper;
import app.event.QuestionHolder;
import app.exam.util.ElementInUseEditHelper;
import app.subtitle3.MediaPlaybackHolder;
import app.subtitle3.MediaPlaybackManager;
import app.http.callback.ApiCallback2;
import popup2.ItemListPopup;

import java.util.ArrayList;
import java.util.List;

public class ElementQuestionnaireAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemListPopup.OnItemSelectListener {

    /**
     * These constants serve both as view types and, in getItemViewType, as fixed positions: 0 is
     * the header, 1 the settings row when not compact, and 2 the order or spacer row.
     */
    public final int typeHead = 0;
    public final int typeQuestion = 1;
    public final int typeSettings = 2;
    public final int typeFooter = 3;
    public final int typeOrder = 4;
    public final int typeSpace = 5;
    public BaseActivity activity;

    /**
     * Raw list of QuestionData, cast on every read. When the adapter is built from a session or
     * given one by setSession, this is the same list object as session.questionArr, so removals
     * here also change the session.
     */
    public List questions; // elements
    /**
     * Created on the first more-button click and reused for every row afterwards.
     */
    public ItemListPopup popupMenu;// pop menu
    /**
     * Compared against fixed codes: 80 makes the list compact, 6 gets no settings holder, 1 adds
     * the submission-time button and the display-order menu line, and 2 or 3 hide both
     * more-settings menu entries.
     */
    public int listType;
    /**
     * When false the delete menu item is only tinted grey; choosing it shows the in-use notice
     * instead of deleting.
     */
    public boolean deletable = true;
    public boolean compact = false;

    public SessionData session;

    public SessionData pendingSession;

    public GroupData group;
    public boolean groupMode;

    /**
     * Question and row view of the latest more-button click; onItemSelected acts on these, so they
     * must be set before the popup reports a selection.
     */
    public QuestionData selectedQuestion;
    public View selectedAnchor;

    /**
     * Records which adapter position's media is playing, so scrollListener can pause it once that
     * row leaves the screen.
     */
    public MediaPlaybackHolder mediaHelper = MediaPlaybackManager.obtain();
    /**
     * Set only when the RecyclerView uses a LinearLayoutManager, which is also the only case in
     * which scrollListener is registered.
     */
    public LinearLayoutManager layoutManager;
    public final EditCallback editCallback;

    /**
     * Told after each removal whether the list is now empty.
     */
    public BooleanListener emptyListener;

    public ElementQuestionnaireAdapter(BaseActivity activity, List elements, int listType, boolean canDelete) {
        this(activity, elements, listType, canDelete, null);
    }

    public ElementQuestionnaireAdapter(BaseActivity activity, List elements, int listType, boolean canDelete, EditCallback editCallback) {
        this.activity = activity;
        this.questions = elements;
        this.listType = listType;
        this.deletable = canDelete;
        // listType 80 selects compact mode, which drops the settings and order rows and never
        // wires the row click or the more button.
        this.compact = listType == 80;
        this.editCallback = editCallback;
    }

    public ElementQuestionnaireAdapter(BaseActivity activity, RecyclerView recyclerView, SessionData session, int listType, boolean canDelete, BooleanListener emptyListener, EditCallback editCallback) {
        this(activity, session.questionArr, listType, canDelete, editCallback);
        this.session = session;
        this.emptyListener = emptyListener;
        // Pausing media on scroll needs the first and last visible positions, so the listener is
        // registered only with a LinearLayoutManager.
        if (recyclerView != null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                layoutManager = (LinearLayoutManager) manager;
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
    }

    public boolean hasMultipleQuestions() {
        return questions != null && questions.size() > 1;
    }

    /**
     * 可以显示排序
     */
    public final boolean canShowOrder() {
        // Two or more questions are required, and compact lists never show the order row.
        return hasMultipleQuestions() && !compact;
    }

    /**
     * Switches to group mode; the session goes into pendingSession, leaving session and the
     * question list as they were.
     */
    public void setGroupAndSession(GroupData group, SessionData session) {
        groupMode = true;
        this.group = group;
        this.pendingSession = session;
    }

    @Override public int getItemCount() {
        return computeItemCount();
    }

    /**
     * Counts a header and a footer, plus a settings row and an order-or-spacer row when not
     * compact. Example: three questions give 3 + 2 + 2 = 7 rows, or 3 + 2 = 5 in compact mode; an
     * empty compact list is just header and footer.
     */
    public int computeItemCount() {
        int count = 2;
        int questionCount = 0;
        if (questions != null) {
            questionCount = questions.size();
        }
        if (!compact) {
            count += 2;
        }
        return count + questionCount;
    }

    /**
     * Worked layout for three questions, not compact: 0 header, 1 settings, 2 order (a spacer with
     * fewer than two questions), 3 to 5 questions, 6 footer. In compact mode every position from 1
     * up to the last is a question, and the last is the footer.
     */
    @Override public int getItemViewType(int position) {
        if (position == typeHead) {
            return typeHead;
        } else if (position == typeQuestion && !compact) {
            return typeSettings;
        } else if (position == getItemCount() - 1) {
            return typeFooter;
        } else {
            // 可以排序
            boolean canOrder = canShowOrder();
            // The spacer holds the order row's place, so question rows still start at position 3.
            if (position == typeSettings && !canOrder && !compact) {
                return typeSpace;
            } else if (position == typeSettings && canOrder) {
                return typeOrder;
            } else {
                return typeQuestion;
            }
        }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == typeQuestion) { // 列表项
            // Subtracts the header and, when not compact, the settings and order rows: position 3
            // maps to index 0 normally, position 1 does in compact mode.
            int position_to_use = position - 1 - (!compact ? 1 : 0) - (!compact ? 1 : 0);
            if (position_to_use < computeItemCount() && position_to_use > -1)
            {
                QuestionData question = (QuestionData) questions.get(position_to_use);
                bindQuestionHolder(holder, question, position, position_to_use);
            }
        } else if (viewType == typeSettings) {

            // With listType 6 onCreateViewHolder built no ItemSetHolder, so the cast below must be
            // skipped.
            if (listType == 6) return;

            ItemSetHolder setHolder = (ItemSetHolder) holder;
            // Adds a small bottom padding when no order row follows and removes it otherwise; a
            // reused holder may carry either, so both cases are set.
            setHolder.itemView.setPaddingRelative(
                    setHolder.itemView.getPaddingStart(),
                    setHolder.itemView.getPaddingTop(),
                    setHolder.itemView.getPaddingEnd(),
                    !canShowOrder() ? activity.getResources().getDimensionPixelSize(dimen.spacing_small) : 0);
        }
    }

    /**
     * Fills one question row; position is the adapter position handed to the media binder, index
     * the list index handed to the option layout.
     */
    public void bindQuestionHolder(RecyclerView.ViewHolder aHolder, QuestionData question, int position, int index) {
        ItemQuestionHolder holder = (ItemQuestionHolder) aHolder;

        String questionType = question.questionInfo.domType;

        //问题类型是否是paragraph
        if (questionType.equals("paragraph")) {
            // hide viewHolder numberView
            holder.numberView.setVisibility(View.GONE);
        } else {
            // Set explicitly because a recycled holder may have been hidden for a paragraph.
            holder.numberView.setVisibility(View.VISIBLE);
            // questionIndex counts only non-paragraph items, as kept by removeQuestionFromList,
            // and also picks the number's text color.
            int questionIndex = question.questionInfo.questionIndex;
            String orderText = activity.getString(string.title_order, questionIndex);
            holder.numberView.setText(orderText);
            ConstantDisplayUtil.applyQuestionTextColor(activity, holder.numberView, questionIndex);
        }

        // get title text according to key question
        String title;
        if (questionType.equals("paragraph")) {
            // Paragraphs show a fixed introduction label in place of a title.
            title = activity.getString(string.paragraph_introduce);
        } else {
            // A null title becomes empty so the type suffix can still be appended.
            title = question.questionInfo.questionTitle == null ? "" : question.questionInfo.questionTitle;
            title = title.concat(question.getTypeString(activity));
        }
        holder.titleView.setText(title);

        ExtendBean extendBean = question.questionInfo.extend;

        // Media binds with the adapter position rather than the list index, so playPosition can be
        // compared with visible positions in scrollListener.
        MediaPlaybackManager.bind(extendBean, position, holder.mediaWidget, mediaHelper, "");

        // bind content
        if (questionType.equals("number")) {
            // Number questions swap the option list for the min and max range.
            holder.arrayLayout.setVisibility(View.GONE);
            holder.numberLayout.setVisibility(View.VISIBLE);
            if (extendBean != null) {
                holder.minView.setText(String.valueOf(NumberUtil.parseInt(extendBean.min)));
                holder.minLabelView.setText(extendBean.minDesc);
                holder.maxView.setText(String.valueOf(extendBean.max));
                holder.maxLabelView.setText(extendBean.maxDesc);
            }
        } else {
            // Both layouts' visibility is set on every bind because holders are recycled between
            // question types.
            holder.arrayLayout.setVisibility(View.VISIBLE);
            holder.numberLayout.setVisibility(View.GONE);
            holder.arrayLayout.bindQuestion(questionType, question.questionInfo, false, question.answerArr, index);
        }

        // Compact rows get no click handlers, so they cannot be edited or opened from the list.
        if (!compact) {
            // more event
            holder.moreButton.setVisibility(View.VISIBLE);
            // content event
            holder.itemView.setOnClickListener(new QuestionEditClickListener(question));
            holder.moreButton.setOnClickListener(new MorePopupClickListener(holder.itemView, question));
        }
        // question locked, unable to edit
        if (question.isUnClickState) {
            // Locked questions override the wiring above: the more button hides and the row stops
            // reacting to clicks.
            holder.moreButton.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header is built only inside a SessionActivity, which fills it; in any other activity
        // the header type falls through to the final holder.
        if (viewType == typeHead && activity instanceof SessionActivity) {
            ItemHeadHolder holder = new ItemHeadHolder(activity, parent, getHeadLayoutId());
            SessionActivity sessionActivity = (SessionActivity) activity;
            sessionActivity.initHeadView(holder.itemView);
            sessionActivity.bindHeader();
            return holder;
        }

        if (viewType == typeQuestion) return createQuestionHolder(parent);

        if (viewType == typeSettings) {

            // listType 6 gets no settings holder; the type then falls through to the final holder.
            if (listType != 6) {
                ItemSetHolder setHolder = new ItemSetHolder(activity, parent);

                ((TextView) setHolder.itemView.findViewById(R.id.more_settings_tv)).setText(activity.getString(string.advanced_more_settings));
                ((TextView) setHolder.itemView.findViewById(R.id.session_submit_time_setting_tv)).setText(activity.getString(string.session_submit_time_setting));

                setHolder.itemView.findViewById(R.id.ll_set).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (activity instanceof SessionActivity) ((SessionActivity) activity).openSessionInfoEditor();
                    }
                });
                // Only listType 1 shows the submission-time button, and it opens the setting only
                // when the activity is a QuestionnaireActivity.
                if (listType == 1) {
                    View submitTimeSettingButton = setHolder.itemView.findViewById(R.id.rl_set_submission_time);
                    submitTimeSettingButton.setVisibility(View.VISIBLE); // show
                    submitTimeSettingButton.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {

                            if (activity instanceof QuestionnaireActivity) ((QuestionnaireActivity) activity).openSubmitTimeSetting();
                        }
                    });
                }
                return setHolder;
            }
        }

        if (viewType == typeFooter) {
            // A non-empty list falls through to the final holder, so the large bottom gap appears
            // only when there are no questions.
            if (isEmpty()) {
                return Views.createHolder(activity, activity.getResources().getDimensionPixelOffset(dimen.spacing_huge));
            }
        }

        if (viewType == typeOrder) {
            ItemOrderHolder orderHolder = new ItemOrderHolder(activity, parent);
            orderHolder.itemView.findViewById(R.id.tv_order_action).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Builds one SortInfo per question for the sort screen. Ids are the current
                    // time plus the loop index, so one click yields distinct ids, and each id is
                    // also written into the question's localId4Sort, linking the two.
                    ArrayList<SortInfo> sortList = new ArrayList<>();
                    if (questions != null) {
                        for (int i = 0; i < questions.size(); i++) {
                            QuestionData data = (QuestionData) questions.get(i);
                            if (data != null && data.questionInfo != null) {
                                SortInfo sortInfo = new SortInfo();
                                sortInfo.id = String.valueOf(System.currentTimeMillis() + i);
                                // Locked questions are passed as fixed entries.
                                sortInfo.isFixed = data.isUnClickState; //*** 特殊状态无法编辑的锁定
                                data.questionInfo.localId4Sort = sortInfo.id;
                                // Paragraphs use their description as the title and carry no
                                // number label.
                                if ("paragraph".equals(data.questionInfo.domType)) {
                                    sortInfo.title = data.questionInfo.desc;
                                } else {
                                    sortInfo.title = data.questionInfo.questionTitle;
                                    sortInfo.index = activity.getString(string.title_order, data.questionInfo.questionIndex);
                                }
                                sortList.add(sortInfo);
                            }
                        }
                    }

                    // Without a session or sessionInfo the sort screen gets a null session id.
                    String sessionId = null;
                    if (session != null && session.sessionInfo != null) {
                        sessionId = session.sessionInfo.sessionId;
                    }
                    NavigationUtil.goSort(activity, 2, sessionId, sortList);
                }
            });
            return orderHolder;
        }

        if (viewType == typeSpace) {
            return Views.createHolder(activity, activity.getResources().getDimensionPixelOffset(dimen.spacing_small));
        }

        // Fallback for a header outside SessionActivity, a settings row with listType 6, and the
        // footer of a non-empty list.
        return Views.createHolder(activity, 0);
    }

    public int getHeadLayoutId() {
        return R.layout.include_element_item_head;
    }

    public RecyclerView.ViewHolder createQuestionHolder(ViewGroup parent) {
        return new ItemQuestionHolder(activity, parent);
    }

    public void setSession(SessionData session) {
        // A null session is ignored; otherwise the adapter adopts its question list and redraws
        // every row.
        if (session != null) {
            this.session = session;
            questions = session.questionArr;
            notifyDataSetChanged();
        }
    }

    // delete event
    public final void removeQuestionFromList(QuestionData question) {
        // Removes the question, reports emptiness, then renumbers the rest. Example: Q1, a
        // paragraph, Q2, Q3 with Q2 removed leave Q1 at 1, the paragraph unnumbered and Q3 at 2.
        // Rows are not redrawn here; the shown callers call notifyDataSetChanged afterwards.
        questions.remove(question);
        if (emptyListener != null && questions != null) emptyListener.accept(questions.isEmpty());

        int questionIndex = 1;
        for (Object item : questions) {
            QuestionData questionData = (QuestionData) item;
            if (questionData == null) continue;
            final QuestionInfo questionInfo = questionData.questionInfo;

            if (questionInfo != null && !"paragraph".equals(questionInfo.domType)) {
                questionInfo.questionIndex = questionIndex++;
            }
        }
    }

    /**
     * Opens the shared popup for one row; anchorView is the whole row, kept for the Edit choice,
     * while the clicked view positions the popup.
     */
    public class MorePopupClickListener implements View.OnClickListener {

        public View anchorView;
        public QuestionData question;

        public MorePopupClickListener(View anchorView, QuestionData question) {
            this.anchorView = anchorView;
            this.question = question;
        }

        @Override public void onClick(View view) {
            // Built once with two pages chosen by category: the main page with edit, more settings
            // and delete, and the settings page with a back item plus disabled grey detail lines
            // that are filled in when that page opens.
            if (popupMenu == null) {
                popupMenu = new ItemListPopup(activity);
                popupMenu.setCheckable(true);
                popupMenu.addIconResItem(R.drawable.icon_session_more_editor, activity.getString(string.Edit)).setCategory("popupCategoryMain").setId(R.id.edit);
                popupMenu.addIconResItem(R.drawable.icon_popup_more, activity.getString(string.questionnaire_more_settings_detail)).setCategory("popupCategoryMain").setId(R.id.more);
                popupMenu.addIconResItem(R.drawable.icon_remove, activity.getString(string.del)).setCategory("popupCategoryMain").setId(R.id.remove);
                popupMenu.addIconResItem(R.drawable.icon_popup_back, activity.getString(string.questionnaire_more_settings_detail)).setCategory("popupCategorySettings").setId(com.melsanor.foundation.framework.R.id.set);

                int greyColor = activity.getResources().getColor(color.Text2);
                int smallTextSize = activity.getResources().getDimensionPixelSize(dimen.font_size_14);

                PopupItem setType = popupMenu.addIconResItem(0, "").setCategory("popupCategorySettings");
                setType.setId(R.id.more_options);
                setType.setEnabled(false);
                setType.setTextColor(greyColor);
                setType.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, smallTextSize);

                PopupItem setRequire = popupMenu.addIconResItem(0, "").setCategory("popupCategorySettings");
                setRequire.setId(R.id.more_required);
                setRequire.setEnabled(false);
                setRequire.setTextColor(greyColor);
                setRequire.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, smallTextSize);

                // The display-order line exists only for listType 1, so findItem can later return
                // null for it, which onItemSelected checks.
                if (listType == 1) {
                    PopupItem setOrder = popupMenu.addIconResItem(0, "").setCategory("popupCategorySettings");
                    setOrder.setId(R.id.more_order);
                    setOrder.setEnabled(false);
                    setOrder.setTextColor(greyColor);
                    setOrder.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
                }

                PopupItem setDefaultValue = popupMenu.addIconResItem(0, "").setCategory("popupCategorySettings");
                setDefaultValue.setId(R.id.more_default_value);
                setDefaultValue.setEnabled(false);
                setDefaultValue.setTextColor(greyColor);
                setDefaultValue.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, smallTextSize);

                // Kept open on selection so the main and settings pages can switch in place; edit
                // and delete dismiss it themselves.
                popupMenu.setDismissOnClick(false);
                popupMenu.setListener(ElementQuestionnaireAdapter.this);
            }

            // Reset on every click because the popup is shared: paragraphs hide the more-settings
            // item, other types show it again.
            PopupItem moreItem = popupMenu.findItem(R.id.more);
            moreItem.setCategory("paragraph".equals(question.questionInfo.domType) ? "popupCategoryHide" : "popupCategoryMain");

            // Lists of type 2 or 3 hide both more-settings entries, overriding the line above.
            if (listType == 2 ||
                    listType == 3) {
                popupMenu.findItem(R.id.more).setCategory("popupCategoryHide");
                popupMenu.findItem(com.melsanor.foundation.framework.R.id.set).setCategory("popupCategoryHide");
            }

            // The remove item stays selectable; it is only greyed.
            if (!deletable) {
                View removeItem = popupMenu.findItem(R.id.remove);
                removeItem.setBackgroundColor(removeItem.getResources().getColor(color.Grey2));
            }

            // Each opening starts on the main page.
            popupMenu.setCategory("popupCategoryMain");
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            View contentView = popupMenu.getContentView();
            // Measured before showing so its width is known; x then aligns the popup's right edge
            // with the button's right edge, and y lifts it a small padding above the button's top.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupMenu.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - contentView.getMeasuredWidth() + view.getMeasuredWidth(),
                    location[1] - TeacherUtil.getPublicPadding8(activity));

            // Recorded for onItemSelected, which reads them when the user picks an item.
            selectedQuestion = question;
            selectedAnchor = anchorView;
        }
    }

    //*** pop menu item listener
    @Override public void onItemSelected(PopupItem item, String label) {
        // Choices are matched by label text, not id. The main more-settings item and the settings
        // page's back item share one label, so the item's category decides which page comes next.
        if (activity.getString(string.Edit).equals(label)) { // 编辑
            popupMenu.dismiss();
            // Edit clicks the stored row, reusing its edit listener; a locked row has no listener,
            // so nothing opens.
            if (selectedAnchor != null) selectedAnchor.performClick();
        } else if (activity.getString(string.del).equals(label)) { // 删除
            popupMenu.dismiss();
            // Non-deletable lists show the in-use notice instead of the confirm dialog.
            if (!deletable) {
                ElementInUseEditHelper.onInUseClick(activity, listType);
                return;
            }

            // Deletion proceeds only from the dialog's confirm button, which acts on
            // selectedQuestion.
            DialogHelper.showTwoButtonDialog(activity, activity.getString(string.sure_delete_question_title),
                    activity.getString(string.sure_delete_question_content), activity.getString(string.Cancel),
                    activity.getString(string.sure_delete_1), null, (dialog, which) -> onDeleteConfirmed(dialog, which));
        } else if (activity.getString(string.questionnaire_more_settings_detail).equals(label)) {
            // 更多配置
            String category = (String) item.getCategory();
            switch (category) {
                case "popupCategoryMain": {
                    // Fills the settings page for selectedQuestion before switching to it.
                    QuestionInfo question = selectedQuestion.questionInfo;
                    // 给settings赋值
                    String domType = question.domType;
                    QuestionSetupBean setup = question.setup;
                    PopupItem optionRequiredItem = popupMenu.findItem(R.id.more_required);

                    if (optionRequiredItem != null && setup != null) {
                        // A required value of "1" shows the not-required text; anything else shows
                        // the required text.
                        if (setup.required != null && "1".equals(setup.required)) {
                            optionRequiredItem.setText(activity.getString(string.questionnaire_required_no));
                        } else {
                            optionRequiredItem.setText(activity.getString(string.required));
                        }
                    }

                    PopupItem optionTypeItem = popupMenu.findItem(R.id.more_options);
                    if (optionTypeItem != null) {
                        String settingType = selectedQuestion.getTypeString(activity);
                        // Drops the first three characters and the last one; for example, a
                        // 6-character string keeps only its characters at indexes 3 and 4. Strings
                        // of three characters or fewer are shown whole.
                        if (settingType.length() > 3) {
                            settingType = settingType.substring(3, settingType.length() - 1);
                        }
                        optionTypeItem.setText(settingType);
                    }

                    PopupItem optionOrderItem = popupMenu.findItem(R.id.more_order);
                    if (optionOrderItem != null) {
                        // Hidden for textarea questions and when there is no setup.
                        if ("textarea".equals(domType) || setup == null) {
                            optionOrderItem.setCategory("popupCategoryHide");
                        } else {
                            optionOrderItem.setCategory("popupCategorySettings");
                            // A missing order type defaults to "0" and is written back into the
                            // setup; the value indexes the questionnaire_order string array.
                            if (setup.screenOrderType == null) setup.screenOrderType = "0";
                            String[] orderString = activity.getResources().getStringArray(array.questionnaire_order);
                            optionOrderItem.setText(orderString[Integer.parseInt(setup.screenOrderType)]);
                        }
                    }

                    PopupItem optionDefaultItem = popupMenu.findItem(R.id.more_default_value);
                    if (optionDefaultItem != null) {
                        // Shown only for number questions that have a setup.
                        if (!"number".equals(domType) || setup == null) {
                            optionDefaultItem.setCategory("popupCategoryHide");
                        } else {
                            optionDefaultItem.setCategory("popupCategorySettings");
                            int defaultValue = NumberUtil.parseInt(setup.defaultValue);
                            // When the default parses to -1, limitOptionsMax is shown instead.
                            if (defaultValue == -1) {
                                defaultValue = NumberUtil.parseInt(setup.limitOptionsMax);
                            }
                            optionDefaultItem.setText(activity.getString(string.session_question_data_default) + " " + defaultValue);
                        }
                    }

                    popupMenu.setCategory("popupCategorySettings");
                    break;
                }
                case "popupCategorySettings":
                    // From the settings page the shared label acts as a back button.
                    popupMenu.setCategory("popupCategoryMain");
                    break;
            }
        }
    }

    /**
     * Asks the server to delete the question; deleteAll carries the in-use answer passed on by
     * RefreshCallback. Nothing changes locally until success.
     */
    public final void requestDeleteQuestion(QuestionData question, boolean deleteAll) {
        QuestionInfo questionInfo = question.questionInfo;
        HttpRequestData.httpDeleteQuestion(questionInfo.sessionId, questionInfo.questionId, deleteAll, new ApiCallback2<String>() {
            @Override public void onStart() {

            }

            @Override public void onFinish() {

            }

            @Override public void onFailure(String errorCode, String errorMessage) {
                // On failure the server message is toasted and the row stays.
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override public void onSuccess(boolean validResponse, String object) {

                // After success the row is removed, every row is redrawn so the new numbers show,
                // and a QuestionHolder event announces the deleted question on the default
                // EventBus.
                removeQuestionFromList(question);
                notifyDataSetChanged();
                EventBus.getDefault().post(new QuestionHolder(question));
            }
        });
    }

    public class QuestionEditClickListener implements View.OnClickListener {

        public QuestionData question;

        public QuestionEditClickListener(QuestionData question) {
            this.question = question;
        }

        //***点击列表进入详情页面
        @Override public void onClick(View v) {
            // The callback runs before the editor starts. session and its sessionInfo must be
            // non-null here; an adapter built from a plain list gets a session only through
            // setSession.
            if (editCallback != null) editCallback.onBeforeEdit();
            QuestionnaireCreateActivity.start(activity, session, group, session.questionArr, question, listType, 1, session.sessionInfo.isCreateState(), groupMode, 5);
        }
    }

    /**
     * Inflates the layout id given by getHeadLayoutId, which subclasses can override.
     */
    public static class ItemHeadHolder extends RecyclerView.ViewHolder {

        public ItemHeadHolder(Activity activity, ViewGroup parent, int layoutId) {
            super(LayoutInflater.from(activity).inflate(layoutId, parent, false));
        }
    }

    public static class ItemSetHolder extends RecyclerView.ViewHolder {

        public ItemSetHolder(Activity activity, ViewGroup parent) {
            super(LayoutInflater.from(activity).inflate(R.layout.include_session_set_preference, parent, false));
            ((TextView) itemView.findViewById(R.id.more_settings_tv)).setText(activity.getString(string.advanced_more_settings));
            ((TextView) itemView.findViewById(R.id.session_submit_time_setting_tv)).setText(activity.getString(string.session_submit_time_setting));
        }
    }

    public static class ItemOrderHolder extends RecyclerView.ViewHolder {

        public ItemOrderHolder(Activity activity, ViewGroup parent) {
            super(LayoutInflater.from(activity).inflate(R.layout.adapter_order_item, parent, false));
            ((TextView) itemView.findViewById(R.id.tv_order_action)).setText(activity.getString(string.group_change_order));
        }
    }

    /**
     * Holds a question row's views, looked up once at creation so binds do not search the view
     * tree again.
     */
    public static class ItemQuestionHolder extends RecyclerView.ViewHolder {

        public QuestionMediaListWidget mediaWidget;
        public TextView titleView;// title
        public TextView numberView;// number icon

        public ImageView moreButton;

        public LinearLayoutArray arrayLayout;
        public LinearLayout numberLayout;
        public TextView minView;
        public TextView minLabelView;
        public TextView maxView;
        public TextView maxLabelView;

        public View photoLine;

        public ItemQuestionHolder(Activity activity, ViewGroup parent) {
            super(LayoutInflater.from(activity).inflate(R.layout.adapter_session_questionnaire_item, parent, false));
            mediaWidget = (QuestionMediaListWidget) itemView.findViewById(R.id.ml_widget);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            numberView = (TextView) itemView.findViewById(R.id.tv_number);
            moreButton = (ImageView) itemView.findViewById(R.id.iv_more);

            arrayLayout = (LinearLayoutArray) itemView.findViewById(R.id.ll_array);
            numberLayout = (LinearLayout) itemView.findViewById(R.id.ll_num);
            minView = (TextView) itemView.findViewById(R.id.tv_min);
            minLabelView = (TextView) itemView.findViewById(R.id.tv_min_label);
            maxView = (TextView) itemView.findViewById(R.id.tv_max);
            maxLabelView = (TextView) itemView.findViewById(R.id.tv_max_label);

            TextView tvFrom = (TextView) itemView.findViewById(R.id.tv_from);
            // The from and to labels never vary per question, so they are set once here.
            tvFrom.setText(activity.getString(string.num_from));
            TextView tvTo = (TextView) itemView.findViewById(R.id.tv_to);
            tvTo.setText(activity.getString(string.num_to));
            Views.equalizeWidths(tvFrom, tvTo);

            photoLine = itemView.findViewById(R.id.v_photo_line);
        }
    }

    public final boolean isEmpty() {
        // A null list counts as empty.
        return questions == null || questions.isEmpty();
    }

    /**
     * Pauses and forgets the playing media once its row position scrolls outside the first-to-last
     * visible range.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if ((mediaHelper != null && mediaHelper.playPosition < layoutManager.findFirstVisibleItemPosition() || mediaHelper.playPosition > layoutManager.findLastVisibleItemPosition()) && mediaHelper.playingMedia != null) {
                mediaHelper.playingMedia.onPause();
                mediaHelper.playingMedia = null;
            }
        }
    };

    /**
     * Lets the host act just before a question editor is launched from a row click.
     */
    public interface EditCallback {
        void onBeforeEdit();
    }

    /**
     * Deletes whatever question the popup last recorded.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteQuestion(selectedQuestion);
    }

    /**
     * A null question is ignored. A question without a server id is removed locally at once; a
     * saved one goes through the in-use check, then DeleteCallback and RefreshCallback, ending in
     * requestDeleteQuestion.
     */
    public final void deleteQuestion(QuestionData question) {
        if (question == null) {
            return;
        }

        // Without a questionId there is nothing to delete on the server, so only the local list
        // changes.
        if (TextUtils.isEmpty(question.questionInfo.questionId)) {
            removeQuestionFromList(question);
            notifyDataSetChanged();
        } else {
            //***如果有应用列表是否可编辑的判断
            ElementInUseEditHelper.checkElementInUse(activity, question.questionInfo.sessionId, listType, true, new DeleteCallback(this, question));
        }
    }
}
