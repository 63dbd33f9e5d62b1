/*
 * Previews a list of exam questions, one row per QuestionData, all using the same item layout.
 * onBindViewHolder fills the number, title, media, divider and answer list, then
 * ItemHolder.bindInfo adds the difficulty line and the knowledge-point tags. One
 * MediaPlaybackHolder is obtained per adapter, and that same object is passed to every row's media
 * binding. Rows are for display only: the more icon is hidden and the item view is disabled when
 * each holder is created.
 */
package com.melsanor.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.questionnaire.view.QuestionMediaListWidget;
import com.melsanor.knowledge_points.model.KnowledgePoint;
import com.melsanor.model.CacheMediaObj;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.exam.helper.ExamKnowledgePointsHelper;
import com.melsanor.view.LinearLayoutArray;
import com.melsanor.widget.expandable.tags.ExpandableTagsView;
import com.melsanor.constants.ConstantDisplayUtil;
import app.subtitle3.MediaPlaybackHolder;
import app.subtitle3.MediaPlaybackManager;
import util.ListUtil;

import java.util.List;

/**
 * 说明：预览当前题目
 */
public class ModelExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List questions;
    public Activity activity;

    public ModelExamAdapter(Activity activity, List questions) {
        this.activity = activity;
        this.questions = questions;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows. The list is held by reference, so callers must notify
        // the adapter after changing it.
        return questions != null ? questions.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        int index = position;
        QuestionData data = (QuestionData) questions.get(index);
        // domType must be non-null, since equals is called on it. Rows of type "paragraph" get no
        // number and a fixed introduction title.
        String type = data.questionInfo.domType;
        String name = "";
        boolean isParagraph = type.equals("paragraph");
        //段落不显示序号
        if (isParagraph) {
            itemHolder.numberView.setVisibility(View.GONE);
        } else {
            // The number shown comes from questionIndex in the data, not from the row position, so
            // numbering follows the data even when paragraph rows sit between questions.
            int number = data.questionInfo.questionIndex;
            itemHolder.numberView.setVisibility(View.VISIBLE);
            itemHolder.numberView.setText(activity.getString(com.melsanor.i18n.R.string.title_order, number));
        }
        if (type.equals("paragraph")) {
            name = activity.getString(com.melsanor.i18n.R.string.paragraph_introduce);
        } else {
            String questionTitle = data.questionInfo.questionTitle;
            // A null questionTitle is treated as empty, so a question with no title shows only the
            // examination type text.
            name = (questionTitle == null ? "" : questionTitle).concat(data.getExaminationTypeString(activity));
        }
        {
            ExtendBean extend = data.questionInfo.extend;
            // The row index and the adapter-wide playbackHolder go to the media binding. The
            // divider is shown only when the extend carries a media object with a non-empty URL.
            MediaPlaybackManager.bind(extend,index, itemHolder.mediaView,playbackHolder, "");
            CacheMediaObj mediaObj = extend != null ? extend.getMediaObj() : null;
            boolean hasMedia = mediaObj != null && !TextUtils.isEmpty(mediaObj.mediaUrl);
            itemHolder.lineView.setVisibility(hasMedia ? View.VISIBLE : View.GONE);
        }

        itemHolder.titleView.setText(name);
        itemHolder.arrayView.bindAnswersClickable(type, data.questionInfo.desc, data.answerArr, true,position);

        itemHolder.bindInfo(data.questionInfo);
    }

    /**
     * Although declared after the methods, this initializer runs during construction, before the
     * constructor body, so the holder exists before any row is bound.
     */
    public MediaPlaybackHolder playbackHolder = MediaPlaybackManager.obtain();
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(activity, parent);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView numberView;
        public ImageView moreView;
        public LinearLayoutArray arrayView;
        public QuestionMediaListWidget mediaView;
        public View lineView;
        public final TextView difficultyView;

        public final View knowledgeView;
        public final ExpandableTagsView tagsView;
        public final Activity activity;

        public ItemHolder(Activity activity, ViewGroup parent) {
            // Inflated against the parent with attachToRoot false, so the row gets the parent's
            // layout params and RecyclerView attaches it itself.
            super(LayoutInflater.from(activity).inflate(R.layout.adapter_session_exam_item_in_module, parent, false));
            this.activity = activity;
            titleView = itemView.findViewById(R.id.tv_name);
            numberView = itemView.findViewById(R.id.tv_number);
            moreView = itemView.findViewById(R.id.iv_more);
            arrayView = itemView.findViewById(R.id.ll_array);
            mediaView = itemView.findViewById(R.id.ml_widget);
            lineView = itemView.findViewById(R.id.v_photo_line);

            // Set once per holder; binding never changes these two states.
            moreView.setVisibility(View.GONE);
            itemView.setEnabled(false);

            difficultyView = itemView.findViewById(R.id.tv_exam_difficulty);
            knowledgeView = itemView.findViewById(R.id.ll_knowledge_points);
            tagsView = itemView.findViewById(R.id.kn_expandable_tags_view);
        }

        public void bindInfo(QuestionInfo info) {
            String level = info.level;
            // An empty or null level hides the difficulty line. Otherwise the line is the label, a
            // colon and the level's display text joined together.
            if (TextUtils.isEmpty(level)) {
                difficultyView.setVisibility(View.GONE);
            } else {
                difficultyView.setVisibility(View.VISIBLE);
                difficultyView.setText(activity.getString(com.melsanor.i18n.R.string.session_question_difficulty_level)
                        + activity.getString(com.melsanor.i18n.R.string.CommonColon)
                        + ConstantDisplayUtil.getExamLevelText(itemView.getContext(), level));
            }

            List<KnowledgePoint> knowledgePoints = info.knowledgePoints;
            // Tags appear only for a non-empty list; otherwise the whole knowledge block is
            // hidden, so recycled rows do not show old tags.
            if (ListUtil.isNotEmpty(knowledgePoints)) {
                knowledgeView.setVisibility(View.VISIBLE);
                tagsView.setTags(ExamKnowledgePointsHelper.getKnowledgeTags(knowledgePoints));
            } else {

                knowledgeView.setVisibility(View.GONE);
            }
        }
    }
}
