/*
 * Immutable bundle of an element's settings: feature switches for expressive, dubbing and AI
 * addition, an AI label, homework rule items, limit parameters, the element bean, a speaker mode
 * and two free-text extras. All values are fixed at construction. The two getters read from
 * limitParameterBean and fall back to a default when it is null, so callers never dereference a
 * missing bean.
 */
package app.mivovia.data;

import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.support.log.UMULog;

import java.util.ArrayList;

/**
 * 跟ui无关的数据
 */
public class MivoViaDataPackage {

    public final String elementId;

    public final boolean isOpenExpressive;

    public final boolean isOpenDubbing;

    public final boolean isOpenAIAddition;

    public final String aiLabel;

    public final ArrayList homeworkRulesItems;

    public final LimitParameterBean limitParameterBean;

    public final ElementDataBean elementDataBean;

    public final int speakerMode;

    public final String extraInfo;

    public final String extraNote;

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MivoViaDataPackage{");
        sb.append("elementId='").append(elementId).append('\'');
        sb.append(", isOpenExpressive=").append(isOpenExpressive);
        sb.append(", isOpenAIAddition=").append(isOpenAIAddition);
        sb.append(", aiLabel='").append(aiLabel).append('\'');
        sb.append(", homeworkRulesItems=").append(homeworkRulesItems);
        sb.append(", limitParameterBean=").append(limitParameterBean);
        sb.append(", elementDataBean=").append(elementDataBean);
        sb.append(", speakerMode=").append(speakerMode);
        sb.append('}');
        return sb.toString();
    }

    public MivoViaDataPackage(String elementId, boolean isOpenExpressive, boolean isOpenDubbing, boolean isOpenAIAddition, String aiLabel, ArrayList homeworkRulesItems, LimitParameterBean limitParameterBean, ElementDataBean elementDataBean, int speakerMode, String extraInfo, String extraNote) {
        this.elementId = elementId;
        this.isOpenExpressive = isOpenExpressive;
        this.isOpenDubbing = isOpenDubbing;
        this.isOpenAIAddition = isOpenAIAddition;
        this.aiLabel = aiLabel;
        this.homeworkRulesItems = homeworkRulesItems;
        this.limitParameterBean = limitParameterBean;
        this.elementDataBean = elementDataBean;
        this.speakerMode = speakerMode;
        this.extraInfo = extraInfo;
        this.extraNote = extraNote;
    }

    /**
     * Returns an empty string when there are no limit parameters. Otherwise it returns timeLimit
     * as stored, and this code does not check that value for null.
     */
    public String getTimeLimit() {
        if (limitParameterBean == null) {
            return "";
        }
        return limitParameterBean.timeLimit;
    }

    /**
     * Logs the limit parameters, or a marker when they are absent, at debug level on every call.
     * It returns 0 for a missing bean, so 0 means either no limits or a stored value of 0.
     */
    public long getRefuseSubmissionTime() {

        UMULog.d("getRefuseSubmission", limitParameterBean == null ? "limitParameterBean == null" : limitParameterBean.toString());
        if (limitParameterBean == null) {
            return 0;
        }
        return limitParameterBean.refuseSubmissionTime;
    }
}
