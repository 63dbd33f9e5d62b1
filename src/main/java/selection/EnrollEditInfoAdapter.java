/*
 * Feeds a list view with enrollment contact fields followed by questionnaire questions, with a
 * spacer row between the two groups. Positions 0 to n-1 are contacts from the inherited list,
 * position n is the spacer, and later positions map into the questions list by subtracting n+1.
 * Contact rows toggle a selected flag on the model in place and open a single-contact editor.
 * Question rows open the question editor and a shared popup menu whose Remove entry deletes the
 * question on the server before dropping it locally and renumbering the rest. The popup records
 * the question it was opened for in currentQuestion, which onItemSelected then acts on.
 */
package selection;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.enroll.EnrollContactInfoActivity;
import com.melsanor.activity.session.normal.edit.questionnaire.QuestionnaireCreateActivity;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.constants.Views;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.ContactInfo;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.QuestionSetupBean;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.LinearLayoutArray;

import adapter.BaseListAdapter;
import app.http.callback.ApiCallback2;
import popup2.ItemListPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名信息的adapter
 */
public class EnrollEditInfoAdapter extends BaseListAdapter implements ItemListPopup.OnItemSelectListener {
    /**
     * Sent with each server-side question delete.
     */
    private String questionnaireId;  //报名问卷id
    private EnrollContactInfoActivity activity;
    /**
     * Snapshot taken once in the constructor; none of the shown edits to the contact list
     * recompute it.
     */
    private List<Integer> movableIndexes; // canMove为"0"的联系信息的索引
    /**
     * Read on each contact bind and only decides whether the drag handle shows.
     */
    private boolean editMode;       // 是否处于编辑模式
    /**
     * Built on the first menu tap and reused for every question row.
     */
    private ItemListPopup popupWindow;  //弹出菜单
    /**
     * Set when the popup opens and read by onItemSelected and the delete confirmation, so it names
     * the row whose menu was tapped last.
     */
    private QuestionData currentQuestion;   //当前菜单对应的问题
    private List<QuestionData> questions;   //报名问题

    /**
     * These must stay 0 to 2 to match getViewTypeCount, because the list view uses view types as
     * indexes when it recycles convertViews.
     */
    private final int TYPE_CONTACT = 0;
    private final int TYPE_QUESTION = 1;
    private final int TYPE_FOOTER = 2;

    public EnrollEditInfoAdapter(EnrollContactInfoActivity activity, List<ContactInfo> datas, List<QuestionData> questions, String questionnaireId) {
        super(activity, datas);
        this.activity = activity;
        // Runs after the super call because it reads the inherited list field.
        movableIndexes = getMovableIndexes();
        this.questions = questions;
        this.questionnaireId = questionnaireId;
    }

    @Override
    public int getCount() {
        // Contacts plus the spacer row plus questions; for example, 3 contacts and 2 questions
        // give 6 rows.
        return getContactItemCount() + getQuestionCount();
    }

    private int getContactItemCount() {
        // The +1 is the spacer row. A non-null empty contact list counts 1, and a null list counts
        // 0 and drops the spacer.
        return list == null ? 0 : list.size() + 1;
    }

    private int getQuestionCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 contacts the contact item count is 4: positions 0-2 are contacts, 3 is the
        // spacer, and 4 and up are questions. With a null contact list every position falls
        // through to a question.
        if (position < getContactItemCount() - 1) {
            return TYPE_CONTACT;
        }
        if (position == getContactItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_QUESTION;
    }

    @Override
    public int getViewTypeCount() {
        //这个方法一定要重写,有几个布局就是几
        return 3;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        // The spacer is built fresh on every call and ignores convertView, so it needs no holder;
        // its height comes from a dimension resource.
        if (type == TYPE_FOOTER) {
            //分割块装饰(无需holder统一管理：悬浮的底部距离)
            View floatTail = new View(activity);
            floatTail.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.list_pading_height)));
            return floatTail;
        } else if (type == TYPE_QUESTION) {
            return getQuestionView(convertView, toQuestionPosition(position));
        } else {
            return getContactView(position, convertView, parent);
        }

    }

    private int toQuestionPosition(int position) {
        // Subtracts contacts plus spacer, so with 3 contacts position 4 becomes question 0.
        return position - getContactItemCount();
    }

    /***
     * 报名问题
     * @param convertView
     */
    private View getQuestionView(View convertView, int position) {
        // The list view recycles by view type, so a non-null convertView here is a question row
        // that carries a QuestionViewHolder.
        QuestionViewHolder holder;
        if (convertView == null) {
            holder = new QuestionViewHolder();
            // Inflated without a parent, so the root gets no list layout params; the explicit
            // AbsListView.LayoutParams below gives it full width and content height.
            convertView = inflater.inflate(R.layout.adapter_session_questionnaire_item, null);
            holder.numberView = convertView.findViewById(R.id.tv_number);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.moreIcon = convertView.findViewById(R.id.iv_more);
            holder.arrayLayout = convertView.findViewById(R.id.ll_array);
            holder.numberLayout = convertView.findViewById(R.id.ll_num);
            holder.minView = convertView.findViewById(R.id.tv_min);
            holder.minLabelView = convertView.findViewById(R.id.tv_min_label);
            holder.maxView = convertView.findViewById(R.id.tv_max);
            holder.maxLabelView = convertView.findViewById(R.id.tv_max_label);
            TextView from = convertView.findViewById(R.id.tv_from);
            from.setText(activity.getString(com.melsanor.i18n.R.string.num_from));
            TextView to = convertView.findViewById(R.id.tv_to);
            to.setText(activity.getString(com.melsanor.i18n.R.string.num_to));
            Views.equalizeWidths(from, to);
            convertView.setTag(holder);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }
        // The early returns below leave the view as inflated or as last bound, with no click
        // listeners replaced.
        if (questions == null) {
            return convertView;
        }
        QuestionData question = questions.get(position);
        if (question == null || question.questionInfo == null) {
            return convertView;
        }
        QuestionInfo questionInfo = question.questionInfo;
        String domType = questionInfo.domType;
        if (domType == null) {
            return convertView;
        }
        // Paragraph entries are not numbered and show a fixed introduction title instead of their
        // own title.
        if (domType.equals("paragraph")) {
            holder.numberView.setVisibility(View.GONE);
        } else {
            holder.numberView.setVisibility(View.VISIBLE);
            holder.numberView.setText(activity.getString(com.melsanor.i18n.R.string.title_order, questionInfo.questionIndex));
        }

        final String title;
        if (domType.equals("paragraph")) {
            title = activity.getString(com.melsanor.i18n.R.string.paragraph_introduce);
        } else {
            String questionTitle = questionInfo.questionTitle;
            if (questionTitle == null) {
                questionTitle = "";
            }
            // Non-paragraph titles get the question's type string appended, and a null title
            // becomes empty.
            title = questionTitle.concat(question.getTypeString(activity));
        }

        holder.nameView.setText(title);
        //根据问题类型填充内容
        if (!domType.equals("number")) {
            holder.arrayLayout.setVisibility(View.VISIBLE);
            holder.numberLayout.setVisibility(View.GONE);
            //多选、单选、输入框
            holder.arrayLayout.bindAnswers(domType, questionInfo.desc, question.answerArr, position);
        } else {
            //数值
            holder.arrayLayout.setVisibility(View.GONE);
            holder.numberLayout.setVisibility(View.VISIBLE);
            ExtendBean extend = questionInfo.extend;
            if (extend != null) {
                holder.minView.setText(String.valueOf(extend.min));
                holder.minLabelView.setText(extend.minDesc);
                holder.maxView.setText(String.valueOf(extend.max));
                holder.maxLabelView.setText(extend.maxDesc);
            }
        }
        // New listeners on each bind capture this row's question and replace those left by the
        // recycled view's previous item.
        convertView.setOnClickListener(new EditQuestionClickListener(question));
        holder.moreIcon.setOnClickListener(new MoreMenuClickListener(question));
        return convertView;
    }

    private View getContactView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = inflater.inflate(R.layout.adapter_enroll_edit_info, parent, false);
            holder.checkView = convertView.findViewById(R.id.iv_check);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.requiredView = convertView.findViewById(R.id.tv_required);
            holder.dragHandle = convertView.findViewById(R.id.drag_handle);
            holder.itemLayout = convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        // Positions here are below the contact count, so they index the contact list directly.
        ContactInfo contact = (ContactInfo) list.get(position);
        if (contact != null) {
            // isSelected holds "1" or "0"; "1" draws the checked icon.
            if (contact.isSelected.equals("1")) {
                holder.checkView.setImageResource(R.drawable.icon_session_check_down);
            } else {
                holder.checkView.setImageResource(R.drawable.icon_session_check_up);
            }
            //如果是编辑模式,并且联系信息可被移动
            if (editMode && contact.canMove.equals("1")) {
                //则显示拖动按钮
                holder.dragHandle.setVisibility(View.VISIBLE);
            } else {
                // The drag handle shows only in edit mode for contacts whose canMove is "1". It is
                // hidden explicitly because a recycled row may have shown it for another contact.
                holder.dragHandle.setVisibility(View.GONE);
            }
            holder.nameView.setText(contact.questionTitle);
            holder.requiredView.setText(activity.getString(NumberUtil.parseInt(NumberUtil.parseInt(contact.isRequired) == 1 ? com.melsanor.i18n.R.string.required : com.melsanor.i18n.R.string.questionnaire_required_no)));
            // Contacts with isMustKey 1 get no check listener, so their selection cannot be
            // toggled. Setting null also clears a listener left by the row's previous contact.
            if (NumberUtil.parseInt(contact.isMustKey) == 1) {
                holder.checkView.setOnClickListener(null);
            } else {
                holder.checkView.setOnClickListener(new CheckClickListener(contact, holder.checkView));
            }
            holder.itemLayout.setOnClickListener(new ContactClickListener(contact));
        }
        return convertView;
    }

    /**
     * 判断指定位置的项是否在canMove为"0"的索引中
     *
     * @param position 项所在的位置(从0开始)
     * @return true 该项的canMove为"0"
     */
    public boolean isMovable(int position) {

        // Linear scan of the constructor snapshot; true means the contact at that position had
        // canMove "0" when the adapter was built.
        if (movableIndexes == null || movableIndexes.size() == 0) {
            return false;
        }
        for (int index : movableIndexes) {
            if (index == position) {
                return true;
            }
        }
        return false;
    }

    public List<Integer> getMovableIndexes() {
        // Indexes are positions in the contact list, which equal the adapter positions of those
        // rows because contacts come first.
        List<Integer> ret = new ArrayList<>();
        int i = 0;
        if (list != null) {
            for (ContactInfo contact : (List<ContactInfo>) list) {
                if (contact.canMove.equals("0")) {
                    ret.add(i);
                }
                i++;
            }
        }
        return ret;
    }

    /**
     * 设置编辑模式.
     * <p>
     * 比如当{@code editMode}为{@code true}时,可拖动的联系信息项会显示拖动指示图标。
     *
     * @param edit setEditMode true 编辑模式 false 正常模式
     */
    public void setEditMode(boolean edit) {
        // The flag is read in getContactView, so the rows must be rebound before the drag handles
        // change.
        this.editMode = edit;
        refresh();
    }

    public void updateContact(ContactInfo contact) {
        // Finds the slot with indexOf, so the match depends on ContactInfo's equals, and an
        // unmatched contact is ignored.
        int index = list.indexOf(contact);
        if (index == -1) {
            return;
        }
        list.set(index, contact);
        refresh();
    }

    public ArrayList<ContactInfo> getSelectedContacts() {
        ArrayList<ContactInfo> selectedContacts = new ArrayList<>();
        // Collects contacts whose isSelected is "1", the flag CheckClickListener toggles in place;
        // the order follows the contact list.
        for (ContactInfo info : (List<ContactInfo>) list) {
            if (info.isSelected.equals("1")) {
                selectedContacts.add(info);
            }
        }
        return selectedContacts;
    }

    public void setQuestions(List<QuestionData> questions) {
        // Swaps the list reference and rebinds, so positions past the spacer now map into the new
        // list.
        this.questions = questions;
        notifyDataSetChanged();
    }

    private void deleteQuestion(final QuestionData question) {
        if (question == null || question.questionInfo == null) {
            return;
        }
        QuestionInfo questionInfo = question.questionInfo;
        // A question with a server id is deleted remotely first and removed locally only on
        // success. One without an id exists only here and is removed at once.
        if (!TextUtils.isEmpty(questionInfo.questionId)) {
            HttpRequestData.deleteQuestion(activity, questionnaireId, questionInfo.questionId, new ApiCallback2<String>() {
                @Override
                public void onStart() {
                    activity.showProgressBar();
                }

                @Override
                public void onSuccess(boolean success, String msg) {
                    // Checked again because setQuestions may have replaced the list while the
                    // request was pending.
                    if (questions.indexOf(question) != -1) {
                        removeQuestion(question);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinish() {
                    activity.hideProgressBar();
                }

                // On failure the question stays in the list.
                @Override
                public void onFailure(String errMsg, String errCode) {

                }
            });
        } else if (questions.indexOf(question) != -1) {
            removeQuestion(question);
            notifyDataSetChanged();
        }
    }

    private void removeQuestion(QuestionData question) {
        questions.remove(question);
        // Renumbers from 1 and skips paragraphs. Deleting Q2 from [Q1, paragraph, Q2, Q3] leaves
        // Q1 as 1 and Q3 as 2.
        int questionIndex = 1;
        for (QuestionData questionData : questions) {
            if (questionData != null && questionData.questionInfo != null) {
                QuestionInfo info = questionData.questionInfo;
                if (!"paragraph".equals(info.domType)) {
                    info.questionIndex = questionIndex++;
                }
            }
        }
    }

    @Override
    public void onItemSelected(PopupItem item, String category) {
        // The second argument is matched against item texts. Remove opens a delete confirmation.
        // The settings-detail text belongs to both the main-page entry and the back entry, and
        // item.getCategory tells them apart.
        String removeString = activity.getString(com.melsanor.i18n.R.string.Remove);
        if (removeString.equals(category)) {
            // The popup does not dismiss on click, so Remove closes it here before the dialog
            // opens.
            popupWindow.dismiss();
            ActivityNavigator.showDeleteConfirm(activity, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    // Deletes currentQuestion, the question whose menu was opened last.
                    deleteQuestion(currentQuestion);
                }
            });
        } else if (activity.getString(com.melsanor.i18n.R.string.questionnaire_more_settings_detail).equals(category)) {
            switch ((String) item.getCategory()) {
                // From the main page, fill the settings rows for currentQuestion and then switch
                // the popup to the settings category.
                case "popupCategoryMain":
                    QuestionInfo info = currentQuestion.questionInfo;
                    String domType = info.domType;
                    QuestionSetupBean setup = info.setup;
                    PopupItem requiredItem = popupWindow.findItem(R.id.more_required);
                    if (requiredItem != null) {
                        // The required row's text follows setup.required, where only the string
                        // "1" counts as set.
                        requiredItem.setText(activity.getString((setup.required != null && "1".equals(setup.required)) ? com.melsanor.i18n.R.string.questionnaire_required_no : com.melsanor.i18n.R.string.required));
                    }
                    PopupItem optionsItem = popupWindow.findItem(R.id.more_options);
                    if (optionsItem != null) {
                        String typesting = currentQuestion.getTypeString(activity);
                        // Drops the first three characters and the last one when the string is
                        // longer than three. For example, a 10-character string keeps characters 3
                        // to 8.
                        if (typesting.length() > 3) {
                            typesting = typesting.substring(3, typesting.length() - 1);
                        }
                        optionsItem.setText(typesting);
                    }
                    PopupItem defaultValueItem = popupWindow.findItem(R.id.more_default_value);
                    if (defaultValueItem != null) {
                        // The default-value row is moved to the hide category for non-number
                        // questions.
                        if (!"number".equals(domType)) {
                            defaultValueItem.setCategory("popupCategoryHide");
                        } else {
                            defaultValueItem.setCategory("popupCategorySettings");
                            int defaultValue = NumberUtil.parseInt(setup.defaultValue);
                            // When defaultValue parses to -1, limitOptionsMax is shown instead.
                            if (defaultValue == -1) {
                                defaultValue = NumberUtil.parseInt(setup.limitOptionsMax);
                            }
                            defaultValueItem.setText(activity.getString(com.melsanor.i18n.R.string.session_question_data_default) + " " + defaultValue);
                        }
                    }

                    popupWindow.setCategory("popupCategorySettings");
                    break;
                // The back entry returns the popup to the main category.
                case "popupCategorySettings":
                    popupWindow.setCategory("popupCategoryMain");
                    break;
            }
        }
    }

    public class CheckClickListener implements View.OnClickListener {
        private ImageView checkView;
        private ContactInfo contact;

        public CheckClickListener(ContactInfo contact, ImageView checkView) {
            this.contact = contact;
            this.checkView = checkView;
        }

        @Override
        public void onClick(View v) {
            // Toggles the model's flag and the icon directly, without notifying the adapter;
            // getSelectedContacts reads the flag later.
            if (contact.isSelected.equals("1")) {
                contact.isSelected = "0";
                checkView.setImageResource(R.drawable.icon_session_check_up);
            } else {
                contact.isSelected = "1";
                checkView.setImageResource(R.drawable.icon_session_check_down);
            }
        }
    }

    /**
     * 点击联系信息项,进入单个联系信息的编辑
     */
    public class ContactClickListener implements View.OnClickListener {
        private final ContactInfo contact;

        public ContactClickListener(ContactInfo contact) {
            this.contact = contact;
        }

        @Override
        public void onClick(View v) {
            // Opens the single-contact editor for this contact, with the group id taken from the
            // host activity.
            ActivityNavigator.goEnrollSingleContact(activity, activity.getGroupId(), contact, 100);
        }

    }

    public class EditQuestionClickListener implements View.OnClickListener {
        private QuestionData question;

        public EditQuestionClickListener(QuestionData question) {
            this.question = question;
        }

        @Override
        public void onClick(View v) {
            // Hands the editor the whole questions list along with the tapped question.
            QuestionnaireCreateActivity.start(activity, questions, question, 9, 1, true, 200);
        }
    }

    public class MoreMenuClickListener implements View.OnClickListener {
        private QuestionData question;

        public MoreMenuClickListener(QuestionData question) {
            this.question = question;
        }

        @Override
        public void onClick(View v) {
            // Built once. The main category has settings detail and Remove. The settings category
            // has a back entry and three disabled rows for options, required and default value,
            // whose texts onItemSelected fills.
            if (popupWindow == null) {
                popupWindow = new ItemListPopup(activity);
                popupWindow.setCheckable(true);
                popupWindow.addIconResItem(R.drawable.icon_popup_more, activity.getString(com.melsanor.i18n.R.string.questionnaire_more_settings_detail)).setCategory("popupCategoryMain").setId(R.id.more);
                popupWindow.addIconResItem(R.drawable.icon_remove, activity.getString(com.melsanor.i18n.R.string.Remove)).setCategory("popupCategoryMain");

                popupWindow.addIconResItem(R.drawable.icon_popup_back, activity.getString(com.melsanor.i18n.R.string.questionnaire_more_settings_detail)).setCategory("popupCategorySettings");
                int color = activity.getResources().getColor(com.melsanor.support.ui.R.color.Text2);
                int textSize = activity.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.font_size_14);
                // Disabled rows styled with a secondary text color and a 14 size in pixels, so
                // they act as read-only lines.
                PopupItem options = popupWindow.addIconResItem(0, "").setCategory("popupCategorySettings");
                options.setId(R.id.more_options);
                options.setEnabled(false);
                options.setTextColor(color);
                options.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, textSize);
                PopupItem required = popupWindow.addIconResItem(0, "").setCategory("popupCategorySettings");
                required.setId(R.id.more_required);
                required.setEnabled(false);
                required.setTextColor(color);
                required.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, textSize);
                PopupItem defaultValueItem = popupWindow.addIconResItem(0, "").setCategory("popupCategorySettings");
                defaultValueItem.setId(R.id.more_default_value);
                defaultValueItem.setEnabled(false);
                defaultValueItem.setTextColor(color);
                defaultValueItem.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, textSize);
                // The popup stays open on taps so entries can switch categories, and the adapter
                // receives every selection.
                popupWindow.setDismissOnClick(false);
                popupWindow.setListener(EnrollEditInfoAdapter.this);
            }
            PopupItem moreItem = popupWindow.findItem(R.id.more);
            // Paragraphs have no settings entry, so only Remove is offered for them.
            moreItem.setCategory("paragraph".equals(question.questionInfo.domType) ? "popupCategoryHide" : "popupCategoryMain");
            popupWindow.setCategory("popupCategoryMain");
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            View contentView = popupWindow.getContentView();
            // Measured with unspecified constraints so its width is known before it is shown.
            contentView.measure(0, 0);
            // Right-aligns the popup with the icon. With the icon at x 900, 60 wide, and a
            // 400-wide popup, x is 560, so both right edges sit at 960; the popup is also lifted
            // by a small padding.
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - contentView.getMeasuredWidth() + v.getMeasuredWidth(), location[1] - TeacherUtil.getPublicPadding8(activity));
            // Recorded for onItemSelected and the delete confirmation.
            currentQuestion = question;
        }
    }

    /**
     * Views looked up once per inflated question row and kept in the row's tag.
     */
    private static final class QuestionViewHolder {
        TextView numberView;
        TextView nameView;
        ImageView moreIcon;
        LinearLayoutArray arrayLayout;
        LinearLayout numberLayout;
        TextView minView;
        TextView minLabelView;
        TextView maxView;
        TextView maxLabelView;
    }

    /**
     * Views looked up once per inflated contact row and kept in the row's tag.
     */
    private static final class ContactViewHolder {
        TextView nameView;
        TextView requiredView;
        View dragHandle;
        ImageView checkView;
        View itemLayout;
    }
}
