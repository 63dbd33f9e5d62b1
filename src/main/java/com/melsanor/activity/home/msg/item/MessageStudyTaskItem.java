/*
 * Shows a task message with a status icon next to its deadline hint. The message type chooses
 * which time field is the deadline and how the state is worked out, and the state then picks one
 * of three icons.
 */
package com.melsanor.activity.home.msg.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.model.msg.MessageObj;

/**
 * 课程任务 与行动任务
 */

public class MessageStudyTaskItem extends MessageBottomInfoItem {

    public LinearLayout hintLayout;
    public ImageView hintIcon;

    public MessageStudyTaskItem(ViewGroup parent) {
        super(R.layout.adapter_message_study_task, parent);
    }

    @Override
    public void initViews() {
        super.initViews();
        hintLayout = (LinearLayout) findViewById(R.id.ll_hint);
        hintIcon = (ImageView) findViewById(R.id.iv_hint);
    }

    @Override
    public void bindData(int position, MessageObj data) {
        super.bindData(position, data);

        if (data == null || data.msgInfo == null) {
            return;
        }

        /*
         * 截至时间判定：
         * 类型为 450 和 451 截至时间： end_time
         * 其他类型 截至时间： due_time
         */
        final int type = NumberUtil.parseInt(data.type);
        // 注意 可能为0 则不显示
        final long dueTime = (type == 450 || type == 451) ? data.msgInfo.endTime : data.msgInfo.dueTime;
        // A zero or negative deadline hides the hint and returns before the icon is chosen.
        if (dueTime <= 0) {
            hintLayout.setVisibility(View.GONE);
            return;
        } else {
            hintLayout.setVisibility(View.VISIBLE);
        }

        // Types not named below keep state 1.
        int state = 1;
        // state: 1：任务进度充足；2：已超时；3：已完成
        if (type == 39 || type == 450 || type == 451) {
            // The message time is compared with the deadline. For example, msg_time 1000 against a
            // deadline of 900 gives state 2, and 900 or less gives 1.
            final long msgTime = NumberUtil.parseLong(data.msg_time);
            state = msgTime > dueTime ? 2 : 1;  // 1 未超时 2 超时
        } else {
            switch (type) {
                case 402:
                case 407:
                     state = 2;
                    break;
                case 403:
                case 404:
                case 408:
                case 409:
                    // A count of zero means finished (state 3), and any other value gives state 2.
                    final int unfinishNum = NumberUtil.parseInt(data.msgInfo.unfinishNum);
                    state = unfinishNum == 0 ? 3 : 2; // 3 已完成 2 已超时
                    break;
            }
        }

        final @DrawableRes int iconResId;
        //state: 1：任务进度充足；2：已超时；3：已完成
        switch (state) {
            case 2:
                iconResId = R.drawable.ic_study_task_time_over;
                break;
            case 3:
                iconResId = R.drawable.ic_study_task_finished;
                break;
            // Unknown states fall through to the same icon as state 1.
            case 1:
            default:
                iconResId = R.drawable.ic_study_task_time_plenty;
                break;
        }
        hintIcon.setImageResource(iconResId);
    }
}
