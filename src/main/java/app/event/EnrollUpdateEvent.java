package app.event;

import com.melsanor.model.IStudentDetail;

/**
 * An applicant of an enroll was approved or refused: the session type, the enroll, the result (1 approved, 2 refused), the state before and the applicant.
 */
public class EnrollUpdateEvent {
    public final int type;
    public final String sessionId;
    public final int result;
    public final int preStatus;
    public final IStudentDetail studentDetail;
    /** The same as sessionId. */
    public final String enrollId;
    /** The same as studentDetail. */
    public final IStudentDetail student;

    public EnrollUpdateEvent(int type, String sessionId, int result, int preStatus, IStudentDetail studentDetail) {
        this.type = type;
        this.sessionId = sessionId;
        this.result = result;
        this.preStatus = preStatus;
        this.studentDetail = studentDetail;
        this.enrollId = sessionId;
        this.student = studentDetail;
    }
}
