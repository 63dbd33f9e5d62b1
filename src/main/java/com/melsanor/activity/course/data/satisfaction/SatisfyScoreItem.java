/*
 * Holds one session's raw average-star string for the satisfaction chart and turns it into display
 * text.
 */
package com.melsanor.activity.course.data.satisfaction;

import app.base.BaseItem;

import com.library.base.XApplication;
import com.library.constants.ElementType;
import com.melsanor.i18n.R;

/**
 * 课程满意度
 */
public class SatisfyScoreItem extends BaseItem {
    /** 课程满意度 */
    public String score;

    @Override
    public String getName(){
        ElementType elementType = ElementType.valueOf(this.priority);
        if (ElementType.isPureContentItem(elementType)) {
            // For pure content types, a null, empty or "0" score shows the localized "not scored"
            // text. Any other type shows "-".
            if (this.score == null || this.score.isEmpty() || "0".equals(this.score)) {
                return XApplication.getTopContext().getString(R.string.data_not_scored);
            }
            return this.score;
        } else {
            return "-";
        }
    }
}
