/*
 * Holds a bottom-sheet dialog around one content view; show creates and displays a new sheet on
 * every call, and dismiss closes the current one and does nothing before show.
 */
package app.player

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.melsanor.support.ui.dialog.IBottomSheetDialog

class SubtitleDialog(private val context: Context, private val contentView: View, private val onDismiss: Runnable?) {

    private var dialog: IBottomSheetDialog? = null

    fun show(context: Context, listener: DialogInterface.OnCancelListener) {
        dialog = IBottomSheetDialog(context).also {
            it.setContentView(contentView)
            it.setAutoExpand(true)
            it.setOnCancelListener(listener)
            it.show()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun replaceContent(content: View) {
        // Throws if called before show, because the sheet is only created there.
        dialog!!.setContentView(content)
    }

}
