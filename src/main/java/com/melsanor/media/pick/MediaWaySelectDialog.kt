/*
 * Shows a list dialog of labelled choices on the current top activity and runs the action of the
 * row the user taps. showTakeOrSelect and showDiyOrSelect only pair two string resources with two
 * actions and pass them to showItems. showItems builds a MaterialDialog around
 * SimpleSelectDialogAdapter and then hands the shown dialog back to the adapter, so a row click
 * can run its action and close the dialog. The optional dismiss callback runs on every dismissal,
 * including the one that follows a click.
 */
package com.melsanor.media.pick

import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.library.base.XApplication
import com.melsanor.i18n.R

/**
 * 自定义媒体源选择弹窗
 */
object MediaWaySelectDialog {

    @JvmStatic
    fun showTakeOrSelect(
        onTake: Runnable,
        onSelect: Runnable,
        onDismiss: Runnable? = null,
    ) {
        showItems(
            listOf(
                SelectItem(R.string.Camera, onTake),
                SelectItem(R.string.choose_photo, onSelect),
            ),
            onDismiss
        )
    }

    @JvmStatic
    fun showDiyOrSelect(
        onDiy: Runnable,
        onSelect: Runnable,
    ) {
        showItems(
            listOf(
                SelectItem(R.string.diy_ppt, onDiy),
                SelectItem(R.string.choose_photo, onSelect),
            )
        )
    }

    fun showItems(items: List<SelectItem>, onDismiss: Runnable? = null) {
        // No dialog appears and no callback runs when there is no top activity, or when that
        // activity is finishing or destroyed, because showing a dialog on such an activity can
        // fail.
        val top = XApplication.getInstance().topActivity ?: return
        if (top.isFinishing || top.isDestroyed) {
            return
        }
        val adapter = SimpleSelectDialogAdapter(items)
        val layoutManager = LinearLayoutManager(top, RecyclerView.VERTICAL, false)
        val dialog = MaterialDialog.Builder(top).apply {
            onDismiss?.let { cb ->
                dismissListener { _ ->
                    cb.run()
                }
            }
            this.adapter(adapter, layoutManager)
        }
        // The adapter gets the dialog only once show() returns it, and its click handler uses that
        // reference to dismiss.
        adapter.setDialog(dialog.show())
    }

    class SelectItem(
        @StringRes val titleRes: Int,
        val onClick: Runnable,
    )

    class SimpleSelectDialogAdapter(
        private val dialogItems: List<SelectItem>,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var dialog: Dialog? = null

        fun setDialog(dialog: Dialog?) {
            this.dialog = dialog
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The inflated layout's root must be a TextView, because onBindViewHolder casts
            // itemView to one.
            val init = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(com.melsanor.R.layout.adapter_dialog_item_simple, parent, false)
            ) {
            }
            return init
        }

        override fun getItemCount(): Int = dialogItems.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = dialogItems[position]
            (holder.itemView as TextView).apply {
                this.setText(item.titleRes)
                setOnClickListener {
                    // The item's action runs before the dismissal, so any dismiss callback given
                    // to showItems fires after it.
                    item.onClick.run()
                    this@SimpleSelectDialogAdapter.dialog?.dismiss()
                }
            }
        }
    }

}
