package com.melsanor.activity.session.normal.show.homework.student.video.record;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.activity.session.normal.show.homework.student.video.record.module.HomeworkRulesItem;
import com.melsanor.business.common.ai.business.homework.adapter.CommonFloatViewAdapter;

/**
 * The homework's rules in the AI video page's expandable list: a text rule (itemType 1) shows its
 * text, a slide (itemType 2) its thumbnail.
 */
public class HomeworkRulesAdapter extends CommonFloatViewAdapter<HomeworkRulesItem> {

    public HomeworkRulesAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeworkRulesItem rule = items.get(position);
        if (rule.itemType == txtViewType) {
            ((ItemTxt) holder).textView.setText(rule.txt);
        } else if (rule.itemType == imgViewType) {
            loadImage(activity, rule.imgThumbUrl, ((ItemImg) holder).imageView);
        }
    }
}
