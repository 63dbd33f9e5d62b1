package app.enroll3

/**
 * The title texts of an enrolment message to the teacher for one kind of course: the folded form
 * (plurals, with the count), the form with the paid amount, and the plain form.
 */
class EnrollResModel(
    private val quantity: Int,
    private val format: Int,
    private val plain: Int
) {
    fun quantityResId(): Int = quantity

    fun formatResId(): Int = format

    fun plainResId(): Int = plain
}
