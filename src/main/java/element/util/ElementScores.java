/*
 * Formats the expressive full score from an ElementDataBean's setup as a text line, returning a
 * fixed marker string when the bean or its setup is null.
 */
package element.util;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;

public abstract class ElementScores {

    /**
     * 获取满分信息
     */
    public static final String describeFullScore(ElementDataBean elementDataBean) {
        if (elementDataBean == null) {
            return "ElementDataBean == null";
        }
        final ElementSetupBean setupBean = elementDataBean.setup;
        if (setupBean == null) {
            return "setup == null";
        }
        return "Expressive Full Score == " + setupBean.ai_expressiveness_evaluation_full_score;
    }

}
