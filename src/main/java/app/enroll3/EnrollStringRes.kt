package app.enroll3

/**
 * The texts of an enrolment result for one kind of message: refused, allowed after review, and
 * accepted automatically.
 */
class EnrollStringRes(
    private val refused: Int,
    private val allowed: Int,
    private val success: Int
) {
    fun refusedRes(): Int = refused

    fun allowedRes(): Int = allowed

    fun successRes(): Int = success
}
