/*
 * Shows evaluation questions in a RecyclerView, binding each row's number, title, media and either
 * a number range or an answer list. Unless read-only, tapping a row opens the question editor and
 * the more button opens one shared popup with a main page and a settings page. The popup's
 * selection callback edits, deletes after confirmation, or switches pages, using selectedData and
 * selectedView recorded when the popup was opened. Deleting renumbers the remaining non-paragraph
 * questions from 1, then fires the change listener before redrawing. setItems fires the same
 * listener.
 */
package com.melsanor.activity.evaluate.question.adapter;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.adapter.ElementQuestionnaireAdapter;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.QuestionSetupBean;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.ActivityNavigator;

import app.callback3.Trigger;
import app.dialog3.DialogHelper;
import app.exam.util.ElementInUseEditHelper;
import popup2.ItemListPopup;
import app.subtitle3.MediaPlaybackManager;

import java.util.List;

/**
 * Acts as the popup's select listener itself, so a single popup instance serves every row.
 */
public class EvaluateQuestionAdapter extends BaseRecyclerViewAdapter<QuestionData> implements
        ItemListPopup.OnItemSelectListener {
    /**
     * Read only when a row is bound, so rows bound before setReadOnly keep their listeners until
     * they are rebound.
     */
    private boolean readOnly;
    /**
     * When false, delete shows an in-use notice instead of a confirmation and the remove row is
     * greyed; it is also passed to the editor.
     */
    private boolean editable;
    /**
     * Built lazily on the first more-button click and then reused for all rows.
     */
    private ItemListPopup popupMenu;

    /**
     * May be null; fired after setItems and after a deletion.
     */
    private Trigger changeListener;

    /**
     * The row view whose more button was tapped last; Edit clicks it to open the editor.
     */
    private View selectedView;
    /**
     * The question whose more button was tapped last; read by onItemSelected and deleteQuestion.
     */
    private QuestionData selectedData;


    public EvaluateQuestionAdapter(BaseActivity act, RecyclerView recycleView) {
        super(act, recycleView);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        bindQuestion(holder, items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createQuestionHolder(parent);
    }

    @Override
    public void setItems(List<QuestionData> items) {
        // Items are stored by the base class before the listener fires, so the listener sees the
        // new list.
        super.setItems(items);
        if (null != changeListener) {
            changeListener.fire();
        }
    }

    @Override
    public void onItemSelected(PopupItem item, String categoryId) {
        // Rows are told apart by their localized text, which arrives here as categoryId.
        if (XApplication.f().getString(R.string.Edit).equals(categoryId)) {
            popupMenu.dismiss();
            if (null != selectedView) {
                // Reuses the row's click listener, so Edit opens the same editor as tapping the
                // row.
                selectedView.performClick();
            }
        } else if (XApplication.f().getString(R.string.del).equals(categoryId)) {
            popupMenu.dismiss();
            if (!editable) {
                ElementInUseEditHelper.onInUseClick(activity, 2001);
            } else {
                // The listener passed last runs deleteQuestion.
                DialogHelper.showTwoButtonDialog(activity, "",
                        XApplication.f().getString(R.string.sure_you_want_to_delete_question),
                        XApplication.f().getString(R.string.Cancel),
                        XApplication.f().getString(R.string.OK), null,
                        (dialog, which) -> deleteQuestion(dialog, which));
            }
        } else if (XApplication.f().getString(R.string.questionnaire_more_settings_detail).equals(categoryId)) {
            // The main-page more row and the settings-page back row share the same text, so the
            // item's category tells them apart: from the main page the settings rows are filled
            // and shown, and from the settings page it goes back to the main page.
            String category = (String) item.getCategory();

            switch (category) {
                case "popupCategoryMain":
                    final QuestionInfo info = selectedData.questionInfo;
                    String type = info.domType;
                    QuestionSetupBean bean = info.setup;
                    PopupItem itemRequired = popupMenu
                            .findItem(com.melsanor.R.id.more_required);
                    // With a null setup the required row keeps whatever text it had from the
                    // previous question.
                    if (null != itemRequired && null != bean) {
                        String require = bean.required;
                        // Shows the required_no string when setup.required is "1" and the required
                        // string otherwise.
                        if (null != require && "1".equals(require)) {
                            itemRequired
                                    .setText(XApplication.f().getString(R.string.questionnaire_required_no));
                        } else {
                            itemRequired.setText(XApplication.f().getString(R.string.required));
                        }
                    }
                    PopupItem itemOptions = popupMenu
                            .findItem(com.melsanor.R.id.more_options);
                    if (null != itemOptions) {
                        String str = selectedData.getTypeString(activity);

                        // Drops the first three characters and the last one; a type string of
                        // length 8 keeps characters 3 to 6, while one of length 3 or less is kept
                        // whole.
                        if (str.length() > 3) {
                            str = str.substring(3, str.length() - 1);
                        }
                        itemOptions.setText(str);
                    }
                    PopupItem itemDefaultValue = popupMenu
                            .findItem(com.melsanor.R.id.more_default_value);
                    if (null != itemDefaultValue) {
                        // Only number questions with a setup show a default value. Others move the
                        // row to a hidden category.
                        if (!"number".equals(type) || null == bean) {
                            itemDefaultValue.setCategory("popupCategoryHide");
                        } else {
                            itemDefaultValue.setCategory("popupCategorySettings");
                            int defaultValue = NumberUtil.parseInt(bean.defaultValue);
                            // A parsed default of -1 falls back to limitOptionsMax, so a limit of
                            // "10" shows the default label followed by " 10".
                            if (-1 == defaultValue) {
                                defaultValue = NumberUtil
                                        .parseInt(bean.limitOptionsMax);
                            }
                            itemDefaultValue
                                    .setText(XApplication.f().getString(R.string.session_question_data_default)
                                            + " " + defaultValue);
                        }
                    }
                    popupMenu.setCategory("popupCategorySettings");
                    break;
                case "popupCategorySettings":
                    // Any other category is ignored.
                    popupMenu.setCategory("popupCategoryMain");
            }
        }
    }

    public void bindQuestion(RecyclerView.ViewHolder itemHolder, QuestionData data) {
        ElementQuestionnaireAdapter.ItemQuestionHolder holder = (ElementQuestionnaireAdapter.ItemQuestionHolder) itemHolder;
        // Stays 0, so media is always bound with layout type 0.
        int layoutType = 0;
        String domType = data.questionInfo.domType;

        if ("paragraph".equals(domType)) {
            holder.numberView.setVisibility(View.GONE);
        } else {
            holder.numberView.setVisibility(View.VISIBLE);
            int index = data.questionInfo.questionIndex;
            // The index shown here is kept sequential by deleteQuestion.
            holder.numberView.setText(XApplication.f().getString(R.string.title_order, index));
            ConstantDisplayUtil.applyQuestionTextColor(activity, holder.numberView, index);
        }

        String typeName;
        if ("paragraph".equals(domType)) {
            typeName = XApplication.f().getString(R.string.paragraph_introduce);
        } else {
            String title = data.questionInfo.questionTitle;
            // A null title is treated as empty so concat has a string to work on.
            if (null == title) {
                title = "";
            }

            typeName = title.concat(data.getTypeString(activity));
        }

        holder.titleView.setText(typeName);

        ExtendBean extend = data.questionInfo.extend;
        MediaPlaybackManager.bind(extend, layoutType, holder.mediaWidget, null, "");

        if ("number".equals(domType)) {
            holder.arrayLayout.setVisibility(View.GONE);
            holder.numberLayout.setVisibility(View.VISIBLE);
            if (null != extend) {
                // The minimum is parsed through NumberUtil, while the maximum is printed as
                // stored.
                holder.minView
                        .setText(String.valueOf(NumberUtil.parseInt(extend.min)));
                holder.minLabelView.setText(extend.minDesc);
                holder.maxView.setText(String.valueOf(extend.max));
                holder.maxLabelView.setText(extend.maxDesc);
            }
        } else {
            holder.arrayLayout.setVisibility(View.VISIBLE);
            holder.numberLayout.setVisibility(View.GONE);
            // Every type other than number binds its answer list from desc and answerArr.
            holder.arrayLayout.bindAnswers(domType, data.questionInfo.desc, data.answerArr, 0);
        }

        // Listeners are rebuilt on each bind so they capture the data currently in this row.
        if (!readOnly) {
            holder.itemView.setOnClickListener(
                    new OpenEditorListener(getItems(), data));
            holder.moreButton.setOnClickListener(
                    new MoreMenuClickListener(holder.itemView, data));
        } else {
            holder.moreButton.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * 点击问题打开编辑器的监听器
     */
    private class OpenEditorListener implements View.OnClickListener {
        QuestionData data;
        List<QuestionData> list;

        OpenEditorListener(List<QuestionData> list, QuestionData data) {
            this.list = list;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            ActivityNavigator.goQuestionEdit(activity,
                    list, data, 2001,
                    -1, editable,
                    5);
        }
    }

    /**
     * Item更多按钮的点击监听器
     */
    private class MoreMenuClickListener implements View.OnClickListener {
        /**
         * Holds the row view so the popup's Edit action can click it later.
         */
        View itemView;
        QuestionData data;

        MoreMenuClickListener(View itemView, QuestionData data) {
            this.itemView = itemView;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // Builds, on the first click only, three icon rows for the main page, a back row for
            // the settings page, and three disabled settings rows with blank text that
            // onItemSelected fills.
            if (null == popupMenu) {
                popupMenu = new ItemListPopup(activity);
                popupMenu.setCheckable(true);
                popupMenu.addIconResItem(com.melsanor.R.drawable.icon_session_more_editor,
                        XApplication.f().getString(R.string.Edit))
                        .setCategory("popupCategoryMain")
                        .setId(com.melsanor.R.id.edit);
                popupMenu.addIconResItem(com.melsanor.R.drawable.icon_popup_more,
                        XApplication.f().getString(R.string.questionnaire_more_settings_detail))
                        .setCategory("popupCategoryMain")
                        .setId(com.melsanor.R.id.more);
                popupMenu.addIconResItem(com.melsanor.R.drawable.icon_remove,
                        XApplication.f().getString(R.string.del))
                        .setCategory("popupCategoryMain")
                        .setId(com.melsanor.R.id.remove);
                popupMenu.addIconResItem(com.melsanor.R.drawable.icon_popup_back,
                        XApplication.f().getString(R.string.questionnaire_more_settings_detail))
                        .setCategory("popupCategorySettings")
                        .setId(com.melsanor.foundation.framework.R.id.set);

                // The blank info rows share this color and a pixel text size taken from the 14
                // font dimension.
                int textColor = activity.getResources().getColor(com.melsanor.support.ui.R.color.Text2);
                int textSize = activity.getResources()
                        .getDimensionPixelSize(com.melsanor.support.ui.R.dimen.font_size_14);

                PopupItem item = popupMenu.addIconResItem(0, "")
                        .setCategory("popupCategorySettings");
                item.setId(com.melsanor.R.id.more_options);
                item.setEnabled(false);
                item.setTextColor(textColor);
                item.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, textSize);

                item = popupMenu.addIconResItem(0, "")
                        .setCategory("popupCategorySettings");
                item.setId(com.melsanor.R.id.more_required);
                item.setEnabled(false);
                item.setTextColor(textColor);
                item.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, textSize);

                item = popupMenu.addIconResItem(0, "")
                        .setCategory("popupCategorySettings");
                item.setId(com.melsanor.R.id.more_default_value);
                item.setEnabled(false);
                item.setTextColor(textColor);
                item.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, textSize);

                // Keeps the popup open while switching pages, which is why onItemSelected
                // dismisses it itself for Edit and delete.
                popupMenu.setDismissOnClick(false);
                popupMenu.setListener(EvaluateQuestionAdapter.this);
            }
            PopupItem more = popupMenu
                    .findItem(com.melsanor.R.id.more);
            // Reset on every open because the popup is shared: paragraphs hide the more row and
            // other types show it.
            more.setCategory("paragraph".equals(data.questionInfo.domType) ?
                    "popupCategoryHide" : "popupCategoryMain");
            if (!editable) {
                PopupItem item = popupMenu.findItem(com.melsanor.R.id.remove);
                item.setBackgroundColor(item.getResources().getColor(com.melsanor.support.ui.R.color.Grey2));
            }
            // Every open starts on the main page, even if the popup was last left on settings.
            popupMenu.setCategory("popupCategoryMain");
            popupMenu.showAtAnchor(v);
            // Records the selection that the popup's callbacks act on.
            selectedData = data;
            selectedView = itemView;
        }
    }

    /**
     * The holder type must match the cast made in bindQuestion.
     */
    public RecyclerView.ViewHolder createQuestionHolder(ViewGroup parent) {
        return new ElementQuestionnaireAdapter.ItemQuestionHolder(activity, parent);
    }

    /**
     * Removes the selected question from the adapter's own list and renumbers the rest; for
     * paragraph, q1, q2, q3, deleting q2 leaves q1 as 1 and makes q3 2, while paragraphs and null
     * entries get no number.
     */
    private void deleteQuestion(DialogInterface dialog, int which) {
        // Returns without change if no more button has been tapped yet.
        if (null == selectedData) {
            return;
        }

        List<QuestionData> list = getItems();

        list.remove(selectedData);

        // An empty list needs no renumbering and only refreshes.
        if (!list.isEmpty()) {
            int index = 1;
            for (QuestionData data : list) {
                if (null == data) {
                    continue;
                }

                QuestionInfo info = data.questionInfo;

                if (null == info) {
                    continue;
                }

                if (!"paragraph".equals(info.domType)) {
                    info.questionIndex = index;
                    index++;
                }
            }
        }

        refreshList();
    }

    /**
     * Fires the listener first, then redraws every row so the new numbers appear.
     */
    private void refreshList() {
        if (null != changeListener) {
            changeListener.fire();
        }

        notifyDataSetChanged();
    }

    /**
     * Affects popups and editor launches made after the call.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setChangeListener(Trigger changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Takes effect for rows bound after the call.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
