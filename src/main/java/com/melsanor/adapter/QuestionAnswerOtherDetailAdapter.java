/*
 * Lists the free-text "other" answers of one question below a header that shows the question.
 * Positions are laid out as header, items, then an optional footer. Position 0 is the header (type
 * 1), position n is items[n-1] (type 2), and, when shouldShowFooter() holds, the last position is
 * a footer (type 3) showing a pluralised count from otherCount. The header is filled once while it
 * is created, with the number, title, attached media and one answer view per answer, and nothing
 * is rebound later. Each setItems or appendItems call recomputes the footer flag from the incoming
 * page's size against pageSize.
 */
package com.melsanor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.questionnaire.view.QuestionMediaListWidget;
import com.melsanor.adapter.item.QuestionOptionOtherDetailItem;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.CacheMediaObj;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.OrderString;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.util.question.viewholders.AnswerViewHolder;

import java.util.List;

import app.subtitle3.MediaPlaybackHolder;
import app.subtitle3.MediaPlaybackManager;
import question.ui.QuestionViewHelper;

public class QuestionAnswerOtherDetailAdapter extends BaseRecyclerViewAdapter<OrderString> {
    public final QuestionData questionData;

    /**
     * One playback holder per adapter, used by the header's media widget.
     */
    public MediaPlaybackHolder mediaLoader = MediaPlaybackManager.obtain();

    public int otherCount;
    public boolean showFooter;

    public QuestionAnswerOtherDetailAdapter(BaseActivity act, RecyclerView rv, QuestionData questionData) {
        super(act, rv);
        this.questionData = questionData;
    }

    @Override
    public int getDataSize() {
        // Adds one slot for the header and one for the footer when it is shown. With 3 items and
        // the footer on, the size is 5.
        return super.getDataSize() + 1 + (shouldShowFooter() ? 1 : 0);
    }

    @Override
    public int getDataItemViewType(int position) {
        if(position == 0) {
            return 1;
        }

        // The footer always takes the last slot. With 3 items and the footer on, that is position
        // 4.
        if (shouldShowFooter() && position == getDataSize() - 1) {
            return 3;
        }

        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup group, int type) {
        if (type == 1) {
            // The header content is set here instead of in onBindItem, so it reflects questionData
            // as it was when this holder was created.
            RecyclerView.ViewHolder vh = new HeadViewHolder(inflater.inflate(R.layout.adapter_question_answer_other_detail_head, group, false));
            QuestionInfo info = questionData.questionInfo;
            if (info != null) {
                ((HeadViewHolder) vh).numberText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.title_order, info.questionIndex));

                String content = info.questionTitle == null ? "" : info.questionTitle;
                // The displayed name is the title, or empty if there is none, followed by the
                // question type string.
                String questionNameString = content.concat(questionData.getTypeString(activity));
                ((HeadViewHolder) vh).nameText.setText(questionNameString);

                ExtendBean extendBean = info.extend;
                MediaPlaybackManager.bind(extendBean, 0, ((HeadViewHolder) vh).mediaWidget, mediaLoader, "");
                CacheMediaObj mediaObj = extendBean == null ? null : extendBean.getMediaObj();
                // The divider under the media appears only when the question's extend data has a
                // media object with a non-empty URL.
                boolean visible = mediaObj != null && !TextUtils.isEmpty(mediaObj.mediaUrl);
                ((HeadViewHolder) vh).photoLine.setVisibility(visible ? View.VISIBLE : View.GONE);

                ViewGroup parent = ((HeadViewHolder) vh).bodyLayout;
                QuestionViewHelper questionHelper = QuestionViewHelper.create(activity);
                List<AnswerInfo> answerList = questionData.answerArr;
                if (null != answerList && !answerList.isEmpty()) {
                    // Adds one AnswerViewHolder per answer to the header body and lets
                    // QuestionViewHelper fill each by its index.
                    for (int i = 0; i < answerList.size(); i++) {
                        AnswerViewHolder holder = new AnswerViewHolder(parent);
                        parent.addView(holder.itemView);
                        questionHelper.bindAnswerView(holder, questionData, i, false, null);
                    }
                }
            }
            return vh;
        }

        if (type == 3) {
            return new EmptyViewHolder2(inflater.inflate(R.layout.adapter_question_option_other_detail, group, false));
        }

        if (type == 2) {
            QuestionOptionOtherDetailItem item = new QuestionOptionOtherDetailItem(group);
            item.setSingleLine(false);
            return item;
        }

        // View types outside 1 to 3 are not produced by getDataItemViewType, so null is only a
        // fallback here.
        return null;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // Header holders need no binding here because they were filled at creation.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 2) {
            if (holder instanceof Item) {
                ((Item) holder).bind(position, getItem(position));
            }
            return;
        }

        if (itemViewType == 3) {
            EmptyViewHolder2 hs = (EmptyViewHolder2) holder;
            // Uses otherCount both to select the plural form and as the formatted number.
            hs.nameText.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.answer_other_empty, otherCount, otherCount));
        }
    }

    @Override
    public void setItems(List<OrderString> items2) {
        // A full replacement does not renumber indexes; only appended pages are numbered by
        // assignIndexes.
        super.setItems(items2);
        updateFooter(items2);
    }

    @Override
    public void appendItems(List<OrderString> items2) {
        // Indexes must be assigned before super.appendItems, while items.size() still holds the
        // old count.
        assignIndexes(items2);
        super.appendItems(items2);
        updateFooter(items2);
    }

    public final void assignIndexes(List<OrderString> items2) {
        if (items2 == null || items2.isEmpty()) {
            return;
        }

        // Numbering continues from the current list. With 20 items held, a page of 5 gets indexes
        // 20 to 24.
        int offset = items.size();
        for (int i = 0; i < items2.size(); i++) {
            OrderString orderString = items2.get(i);
            orderString.index = offset + i;
        }
    }

    public final void updateFooter(List<OrderString> items) {
        // A null page or a page of at least pageSize items calls showFooter() and clears this
        // adapter's flag. A shorter page calls hideFooter() and sets the flag, so the type-3 count
        // row shows once otherCount is positive. The flag is recomputed on every setItems or
        // appendItems call.
        if (items == null || items.size() >= pageSize) {
            showFooter();
            showFooter = false;
        } else {
            hideFooter();
            showFooter = true;
        }
        notifyDataSetChanged();
    }

    public final OrderString getItem(int position) {
        // Shifts past the header. The header position and the footer position both fall outside
        // items and give null: with 3 items, position 4 maps to 3, which is not below 3.
        if(position -1 >= 0 && position - 1 < items.size()) {
            return items.get(position - 1);
        }
        return null;
    }

    public void setOtherCount(int count) {
        otherCount = count;
    }

    public final boolean shouldShowFooter() {
        // The count footer needs both the flag set by updateFooter and a positive otherCount, so
        // setting otherCount to 0 hides it even after a short page.
        return showFooter && otherCount > 0;
    }

    public static final class EmptyViewHolder2 extends RecyclerView.ViewHolder {
        public TextView nameText;

        public EmptyViewHolder2(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name);
        }
    }

    public static final class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;
        public TextView nameText;
        public QuestionMediaListWidget mediaWidget;
        public View photoLine;
        public ViewGroup bodyLayout;

        public HeadViewHolder(View view) {
            super(view);
            numberText = view.findViewById(R.id.tv_number);
            nameText = view.findViewById(R.id.tv_name);
            mediaWidget = view.findViewById(R.id.ml_widget);
            photoLine = view.findViewById(R.id.v_photo_line);
            bodyLayout = view.findViewById(R.id.ll_body);
            // The header layout's more button is always hidden for this adapter.
            view.findViewById(R.id.iv_more).setVisibility(View.GONE);
        }
    }
}
