package app.enroll3

/**
 * An enrolment result told to the learner: whether it needed a review (auto_check) and how the
 * review ended (audit_status: 1 allowed, 2 refused).
 */
abstract class EnrollMessageBase {
    abstract val autoCheck: String

    abstract val auditStatus: String

    /** The review's result, as EnrollMessageFormatter reads it. */
    val status: String
        get() = auditStatus

    /** "1" when the enrolment was accepted automatically. */
    val auditType: String
        get() = autoCheck
}
