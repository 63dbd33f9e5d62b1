/*
 * Immutable pair of a String key and an ExaminationStudent, both assigned once.
 */
package app.event;

import com.melsanor.model.ExaminationStudent;

public class StudentKeyPair {
    public final String key;
    public final ExaminationStudent student;

    public StudentKeyPair(String key, ExaminationStudent student) {
        this.key = key;
        this.student = student;
    }
}
