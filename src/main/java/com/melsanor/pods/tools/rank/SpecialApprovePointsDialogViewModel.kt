/*
 * Holds the dialog's state and rules for one student's special approval points, on top of a
 * SpecialApprovePointsModel whose StudentIntegral data it reads live through integral. The view
 * reads display values here, sets operation from the radio buttons, runs each edit through
 * filterInput and calls submit on OK. The input filter is chosen by the operation's ordinal, and
 * in the MINUS case it caps the amount at the student's current special approval points. After a
 * successful request it passes the updated data and operation to onPointsChanged and resets
 * operation to ADD.
 */
package com.melsanor.pods.tools.rank

import com.library.util.NumberUtil
import com.melsanor.http.api.body.ApiGroupRankPointsAdd
import com.melsanor.model.StudentIntegral
import com.melsanor.util.DecimalStringUtil

class SpecialApprovePointsDialogViewModel(
    private val model: SpecialApprovePointsModel,
    private val onPointsChanged: (StudentIntegral, ApiGroupRankPointsAdd.Operation) -> Unit
) {
    val integral
        get() = model.data

    val specialApprovePointsText
        get() = DecimalStringUtil.formatFloatToTwoDecimals(integral.specialApprovePoints)

    val avatar
        get() = integral.getAvatar(null)

    val level
        get() = integral.getLevel()

    val medalRId
        get() = integral.getMedalRId()

    val name
        get() = integral.getName(null)

    /**
     * Read by filterInput, submit and isMinusOperation; the view sets it from the radio buttons
     * and submit resets it to ADD after a successful request.
     */
    var operation: ApiGroupRankPointsAdd.Operation = ApiGroupRankPointsAdd.Operation.ADD

    val isShowAchievement
        get() = integral.isShowAchievement()

    val isMinusOperation
        get() = operation == ApiGroupRankPointsAdd.Operation.MINUS

    val studentIdAsInt
        get() = NumberUtil.parseInt(integral.getStudentId())

    /**
     * Used to enable the OK button; the amount must be strictly greater than zero.
     */
    fun isPositivePoints(points: String) : Boolean {
        return NumberUtil.parseFloat(points) > 0
    }

    /**
     * The input is parsed and turned back into a string, so what is sent is the number's string
     * form, not the raw text.
     */
    fun submit(input: String, showProgress: () -> Unit, hideProgress: () -> Unit, onUpdated: () -> Unit, showError: () -> Unit) {
        val points = NumberUtil.parseFloat(input)
        model.requestAddPoints(points.toString(), operation, showProgress, hideProgress, {
            onPointsChanged.invoke(model.data, operation)
            onUpdated.invoke()
            // Resets after the callbacks run, so onPointsChanged still receives the operation that
            // was submitted.
            operation = ApiGroupRankPointsAdd.Operation.ADD
        }, showError)
    }

    class InputOverLimitException : Exception()

    // Indexed by the ordinal of the current operation
    private val inputFilters: List<InputFilter2> = listOf(
        DefaultInputFilter(),
        MaxPointsInputFilter { integral }
    )

    // throw InputOverLimitException
    fun filterInput(text: String): String {
        // Picks the filter at the operation's ordinal, so the filter list order must follow the
        // declaration order of Operation; it throws InputOverLimitException for over-long input.
        return inputFilters[operation.ordinal].filter(text)
    }

    abstract class InputFilter2 {

        open fun filter(text: String): String {
            // More than 8 characters is rejected outright rather than cut; the view then puts back
            // the earlier text.
            if (text.length > 8) {
                throw InputOverLimitException()
            }
            return DecimalStringUtil.truncateToTwoDecimals(
                DecimalStringUtil.leadingDotToZero(DecimalStringUtil.trimAfterSecondDot(text))
            )
        }
    }

    class DefaultInputFilter : InputFilter2()

    /**
     * Reads the student data through the provider on each call, so the cap follows points updated
     * by a successful request.
     */
    class MaxPointsInputFilter(private val dataProvider: () -> StudentIntegral) : InputFilter2() {

        override fun filter(text: String): String {
            val filter = super.filter(text)
            val integral = dataProvider.invoke()
            val current = NumberUtil.parseFloat(filter)
            val max = integral.specialApprovePoints
            // Values above the cap are replaced by the cap itself, e.g. with 12.5 points
            // available, typing 20 yields 12.5 formatted to two decimals.
            return if (current <= max) filter else DecimalStringUtil.formatFloatToTwoDecimals(max)
        }
    }
}
