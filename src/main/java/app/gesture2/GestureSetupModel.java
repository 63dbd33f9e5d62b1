/*
 * Wraps one HomeworkGestureSetup and an in-use flag fixed at construction; each setter writes
 * straight into the wrapped setup, so holders of that same object see the changes.
 */
package app.gesture2;

import com.melsanor.activity.session.normal.edit.homework.gesture.bean.HomeworkGestureSetup;
import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GestureSetupModel implements GestureScoreView {

    public final HomeworkGestureSetup setup;
    public final boolean inUse;

    public GestureSetupModel(HomeworkGestureSetup setup, boolean inUse) {
        this.setup = setup;
        this.inUse = inUse;
    }

    @Override
    public void setScoreLimit(HomeworkScoreLimitBean vo) {
        this.setup.setFullMarkScore(vo.getFullMarkScore());
        this.setup.setLowestScore(vo.getLowestScore());
        this.setup.setLowestLimit(vo.getLowestScore() > 0);
    }

    /**
     * AI gesture api parameters
     */
    @Override
    public Map getAiGestureParams() {
        Map params = new HashMap();
        // Caps the total at 10 gestures: with 7 present the request allows 3 more, and 12 present
        // clamps to 0.
        params.put("ai_gesture_max_count", Math.max(0, 10 - this.setup.getGestureDataList().size()));
        return params;
    }

    @Override
    public void setAllowSkipAiGesture(boolean allow) {
        this.setup.setAllowSkipAiGesture(allow);
    }

    /**
     * Whether the setup is in use
     */
    @Override
    public boolean isInUse() {
        return this.inUse;
    }

    @Override
    public void setFullMarkScore(int fullMarkScore) {
        this.setup.setFullMarkScore(fullMarkScore);
    }

    @Override
    public HomeworkGestureSetup getGestureSetup() {
        return this.setup;
    }

    @Override
    public void setGestureDataList(List gestureDataList) {
        this.setup.setGestureDataList(gestureDataList);
    }

    @Override
    public void addGestureDataList(List list) {
        // Null or empty lists are ignored; otherwise items are appended to the setup's own list,
        // which must be non-null.
        if (list != null && !list.isEmpty()) {
            this.setup.getGestureDataList().addAll(list);
        }
    }

    @Override
    public HomeworkScoreLimitBean getScoreLimit() {
        // A fresh bean with score type 2 is built on each call, so edits to it do not reach the
        // setup.
        HomeworkScoreLimitBean bean = new HomeworkScoreLimitBean();
        bean.setScoreType(2);
        bean.setLowestScore(this.setup.getLowestScore());
        bean.setFullMarkScore(this.setup.getFullMarkScore());
        return bean;
    }
}
