package com.melsanor.activity.session.normal.show.homework.student;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.library.util.NumberUtil;
import com.melsanor.activity.session.normal.show.homework.ElementShowHomeworkActivity;
import com.melsanor.activity.session.normal.show.homework.student.document.SelectDocumentActivity;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.model.GroupData;
import com.melsanor.util.GroupDataCache;

import app.callback2.HomeworkSubmitLauncher;
import app.group2.GroupPermissions;

/**
 * The learner's side of a homework session (StudentShowHomeworkActivity builds on it): whether the
 * learners see and rate each other's homework (allowInteraction, the setup's allowInteractivity), the
 * gestures to practise shown for a gesture practice (homework type 5), and the page's impression each
 * time the element is shown (logImpression, which subclasses add to), and the learner's entry to hand in
 * a homework: the page's bottom bar, which opens the submit page for the homework's type.
 */
public abstract class ShowAddHomeworkActivity extends ElementShowHomeworkActivity {

    public boolean allowInteraction;
    public View gesturePreviewLayout;
    public TextView gesturePreviewText;

    @Override
    public void initView() {
        super.initView();
        bottomView.setOnClickListener(v -> openSubmit());
    }

    /**
     * A document homework (type 4) picks its document; an AI-scored one (AI evaluation or expressiveness
     * on) and a gesture practice (type 5) open the recording page; any other records or picks a video.
     */
    public void openSubmit() {
        if (elementData == null || elementData.setup == null) {
            return;
        }
        int homeworkType = NumberUtil.parseInt(elementData.setup.homeworkType);
        if (homeworkType == 4) {
            startActivity(new Intent(this, SelectDocumentActivity.class).putExtra("element_id", elementId));
        } else if (homeworkType == 5 || "1".equals(elementData.setup.aiSwitch) || "1".equals(elementData.setup.ai_voice_check_switch)) {
            HomeworkSubmitLauncher.submitHomeworkById(this, elementId, this, true);
        } else {
            HomeworkSubmitLauncher.openSubmitById(this, elementId, this);
        }
    }

    @Override
    public void bindElementData(ElementDataBean elementData) {
        super.bindElementData(elementData);
        if (elementData == null) {
            return;
        }
        // The course's teachers open this page too; only its learners hand homework in. A course read by
        // group/getgroupinfo carries no is_teacher, so its teacher is known by the course's teacherId.
        GroupData group = GroupDataCache.findCachedGroup(groupId);
        boolean teaches = group != null && ("1".equals(group.is_teacher) || GroupPermissions.isTeacher(group.groupInfo));
        bottomView.setVisibility(teaches ? View.GONE : View.VISIBLE);
        allowInteraction = elementData.setup != null && "1".equals(elementData.setup.allowInteractivity);
        if (gesturePreviewLayout != null) {
            boolean gesture = elementData.setup != null && NumberUtil.parseInt(elementData.setup.homeworkType) == 5;
            gesturePreviewLayout.setVisibility(gesture ? View.VISIBLE : View.GONE);
        }
        logImpression();
    }

    /** The element has been shown to the learner. */
    public void logImpression() {
    }
}
