package com.melsanor.activity.session.normal.show.homework.student;

import android.view.View;
import android.widget.TextView;

import com.library.util.NumberUtil;
import com.melsanor.activity.session.normal.show.homework.ElementShowHomeworkActivity;
import com.melsanor.bean.ElementDataBean;

/**
 * The learner's side of a homework session (StudentShowHomeworkActivity builds on it): whether the
 * learners see and rate each other's homework (allowInteraction, the setup's allowInteractivity), the
 * gestures to practise shown for a gesture practice (homework type 5), and the page's impression each
 * time the element is shown (logImpression, which subclasses add to).
 */
public abstract class ShowAddHomeworkActivity extends ElementShowHomeworkActivity {

    public boolean allowInteraction;
    public View gesturePreviewLayout;
    public TextView gesturePreviewText;

    @Override
    public void bindElementData(ElementDataBean elementData) {
        super.bindElementData(elementData);
        if (elementData == null) {
            return;
        }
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
