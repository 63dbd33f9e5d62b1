/*
 * Turns an AI feedback template item into display strings, one for each dimension that is set,
 * each made of the localized dimension label, a space and that dimension's weight. Dimensions
 * always come out in the order smile, sight, gesture, volume, speed, smooth, and any that are null
 * are skipped. Labels are read through the application's top context.
 */
package app.exam.util;

import com.library.base.XApplication;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItem;
import com.melsanor.i18n.R;

import java.util.ArrayList;

public abstract class AiFeedbackFormatter {

    /**
     * Returns a raw ArrayList that holds only Strings; for example, a config with only sight
     * weight 40 and speed weight 60 yields two entries, the sight label plus " 40" and then the
     * speed label plus " 60".
     */
    public static ArrayList formatDimensionWeights(AiFeedbackTemplateItem aiFeedbackConfig) {
        ArrayList<String> dimensions = new ArrayList<>();
        // A null config gives an empty, mutable list rather than null, so callers can iterate
        // without a check.
        if (aiFeedbackConfig == null) {
            return dimensions;
        }

        if (aiFeedbackConfig.smile != null) {
            String item = new StringBuffer().append(XApplication.getTopContext().getString(R.string.ai_feedback_dimension_smile))
                    .append(" ").append(aiFeedbackConfig.smile.weight)
                    .toString();
            dimensions.add(item);
        }

        if (aiFeedbackConfig.sight != null) {
            String item = new StringBuffer().append(XApplication.getTopContext().getString(R.string.ai_feedback_dimension_sight))
                    .append(" ").append(aiFeedbackConfig.sight.weight)
                    .toString();
            dimensions.add(item);
        }
        if (aiFeedbackConfig.gesture != null) {
            String item = new StringBuffer().append(XApplication.getTopContext().getString(R.string.ai_feedback_dimension_gesture))
                    .append(" ").append(aiFeedbackConfig.gesture.weight)
                    .toString();
            dimensions.add(item);
        }
        if (aiFeedbackConfig.volume != null) {
            String item = new StringBuffer().append(XApplication.getTopContext().getString(R.string.ai_feedback_dimension_volume))
                    .append(" ").append(aiFeedbackConfig.volume.weight)
                    .toString();
            dimensions.add(item);
        }
        if (aiFeedbackConfig.speed != null) {
            String item = new StringBuffer().append(XApplication.getTopContext().getString(R.string.ai_feedback_dimension_speed))
                    .append(" ").append(aiFeedbackConfig.speed.weight)
                    .toString();
            dimensions.add(item);
        }
        if (aiFeedbackConfig.smooth != null) {
            String item = new StringBuffer().append(XApplication.getTopContext().getString(R.string.ai_feedback_dimension_smooth))
                    .append(" ").append(aiFeedbackConfig.smooth.weight)
                    .toString();
            dimensions.add(item);
        }

        return dimensions;
    }
}
