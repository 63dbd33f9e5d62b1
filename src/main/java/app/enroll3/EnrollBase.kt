package app.enroll3

/**
 * An enrolment that a message asks the course's teacher to review: whether it was checked
 * automatically, its id and the learner who submitted it.
 */
abstract class EnrollBase {
    /** "1" when the enrolment was accepted automatically (auto_check), so there is nothing to review. */
    abstract val autoCheck: String

    abstract val enrollId: String

    abstract val submitStudentId: String

    /** The review kind the titles read: "1" for an automatically accepted enrolment. */
    val auditType: String
        get() = autoCheck

    /** The id the review request names in its list: the submitting learner's. */
    val messageId: String
        get() = submitStudentId
}
