/*
 * Maps delete failure codes to localized text and shows the matching text in a dialog. The strings
 * are resolved once, from the top context at the time the object is first used, and
 * DeleteErrorDialog reads them back through getErrorMessages.
 */
package app.delete

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.library.base.XApplication
import com.melsanor.i18n.R

object DeleteErrorMessages {

    private val errorMessages = mapOf(
        30015 to XApplication.getTopContext()
            .getString(R.string.delete_failed_no_permission),
        30012 to XApplication.getTopContext()
            .getString(R.string.delete_failed_already_assigned),
        30020 to XApplication.getTopContext()
            .getString(R.string.delete_failed_enterprise_too_many),
        30021 to XApplication.getTopContext()
            .getString(R.string.delete_failed_personal_too_many),
        30001 to XApplication.getTopContext()
            .getString(R.string.delete_failed_deleted_already)

    )

    val helper = DeleteErrorDialog()

    class DeleteErrorDialog {

        val errorMessages
            get() = DeleteErrorMessages.getErrorMessages()

        fun showErrorDialog(code: Int, activity: Activity) {

            MaterialDialog.Builder(activity)
                .content(errorMessages[code]!!)
                .positiveText(activity.getString(R.string.iknow))
                .show()
        }
    }

    fun getErrorMessages(): Map<Int, String> {
        return errorMessages
    }
}
