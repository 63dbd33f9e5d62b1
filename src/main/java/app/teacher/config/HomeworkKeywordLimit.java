/*
 * Reads the homework keyword cap from the Teacher instance, and falls back to 20 when none is
 * returned.
 */
package app.teacher.config;

import com.melsanor.dao.Teacher;

public abstract class HomeworkKeywordLimit {

    public static final int getHomeworkKeywordsMaxNumber() {
        Teacher teacher = Teacher.newInstance();
        if (teacher != null) {
            return teacher.homeworkKeywordsMaxNumber;
        }
        return 20;
    }
}
