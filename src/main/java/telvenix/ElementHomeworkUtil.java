/*
 * Checks an element's parent type and its setup's homework type, returning false on any missing
 * piece instead of throwing.
 */
package telvenix;

import com.library.util.NumberUtil;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;

public abstract class ElementHomeworkUtil {

    /**
     * Whether the element has parent type "18" and homework type 2.
     */
    public static boolean isHomeworkTypeTwo(ElementDataBean elementData) {
        if (elementData == null) {
            return false;
        }
        // Calling equals on the constant keeps a null parentType from throwing.
        if (!"18".equals(elementData.parentType)) {
            return false;
        }
        ElementSetupBean setup = elementData.setup;
        if (setup == null) {
            return false;
        }
        // The string is parsed, so a homeworkType of "2" returns true.
        return NumberUtil.parseInt(setup.homeworkType) == 2;
    }
}
