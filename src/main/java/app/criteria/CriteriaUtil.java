/*
 * Reads the current teacher's flag to choose between one comment and several criteria comments.
 */
package app.criteria;

import com.melsanor.dao.Teacher;

public abstract class CriteriaUtil {
    /**
     * 是否显示多维度评语
     * - false: 显示单个评语
     * - true: 显示多个评语
     * @return 是否显示多维度评语
     */
    public static final boolean isShowMultiCriteria() {
        Teacher teacher = Teacher.newInstance();
        // No teacher or a null flag gives false.
        return teacher != null && teacher.showMultiCriteria != null ? teacher.showMultiCriteria : false;
    }
}
