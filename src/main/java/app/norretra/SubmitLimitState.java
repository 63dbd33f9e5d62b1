/*
 * Mutable holder that pairs a limit-parameter bean fixed at construction with three flags:
 * canSubmit and canResubmit start true and limited starts false.
 */
package app.norretra;

import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;

/**
 * 提交限制状态对象。
 */
public class SubmitLimitState {

    public final LimitParameterBean limitParameter;
    /**
     * The flags are public and also exposed through plain getters and setters, so both paths
     * change the same state.
     */
    public boolean canSubmit = true;
    public boolean canResubmit = true;

    public boolean limited;

    public SubmitLimitState(LimitParameterBean limitParameter) {
        this.limitParameter = limitParameter;
    }

    public boolean getCanSubmit() {
        return canSubmit;
    }

    public boolean getCanResubmit() {
        return canResubmit;
    }

    public boolean isLimited() {
        return limited;
    }

    public void setCanSubmit(boolean canSubmit) {
        this.canSubmit = canSubmit;
    }
    public void setCanResubmit(boolean canResubmit) {
        this.canResubmit = canResubmit;
    }
    public void setLimited(boolean limited) {
        this.limited = limited;
    }
}
