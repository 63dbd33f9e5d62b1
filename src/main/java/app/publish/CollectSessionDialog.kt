/*
 * Shows a dialog that collects a template name and an optional enterprise-sync flag, then submits
 * them for the given session through TemplateRepository. createView builds the view and wires its
 * listeners. A submit click closes the dialog, shows the host activity's progress bar and
 * subscribes to the request. Both the success callback and the failure callback go through
 * showError, which hides the progress bar and toasts any non-empty text.
 */
package app.publish

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.dialog3.ClickThrottle
import app.dialog3.DialogHelper
import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import app.homework.result.ResponseBodyWrapper
import app.subtitle3.ExpiryDialog
import app.util.screen.DensityUtils
import com.library.base.BaseActivity
import com.library.util.ToastUtil
import com.melsanor.R
import com.melsanor.i18n.R as I18nR
import com.melsanor.support.ui.widget.UMUInputBox

class CollectSessionDialog(private val activity: Activity, sessionId: String) {
    /**
     * One repository per dialog, bound to the session id passed in; every submit goes through it.
     */
    private val repository = TemplateRepository(sessionId)
    private val sharer = ExpiryDialog()

    /**
     * Holds the last dialog shown; dismiss does not reset it to null.
     */
    private var dialog: Dialog ? = null
    private lateinit var templateNameText: UMUInputBox
    private lateinit var submitText: TextView
    private lateinit var syncEnterpriseCheckBox: CheckBox

    /**
     * Dismisses any dialog already held before building a fresh view, so a second call replaces
     * the first rather than stacking on it.
     */
    fun show() = dismiss().also {
        dialog = DialogHelper.showViewDialog(activity, createView())
    }

    /**
     * Returns Unit whether or not a dialog exists; when dialog is null nothing happens.
     */
    fun dismiss() = dialog ?.dismiss().let { Unit }

    @SuppressLint("InflateParams")
    private fun createView(): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_collect_session_template, null)

        // The sync row is hidden entirely unless the repository reports that enterprise sync is
        // possible.
        view.findViewById<View>(R.id.sync_enterprise_ll).visibility =
                if (repository.canSyncEnterprise()) View.VISIBLE else View.GONE

        // Must be assigned before the template-name listener below is attached, because that
        // listener writes to submitText.
        submitText = view.findViewById(R.id.submit)
        submitText.setOnClickListener {
            // Skips the tap when ClickThrottle.isAllowed() returns false.
            if (ClickThrottle.isAllowed()) {
                // The dialog closes before the request starts, so while it runs the activity's
                // progress bar is the only feedback.
                dismiss()
                showLoading()
                // templateNameText and syncEnterpriseCheckBox are lateinit and are assigned
                // further down in createView, before any click can run. The name is trimmed, so "
                // Math " is sent as "Math".
                repository.submitTemplate(
                    templateName = templateNameText.getInputText().trim(),
                    syncEnterprise = syncEnterpriseCheckBox.isChecked
                ).subscribe(SubmitCallback(this), ErrorCallback(this))
            }
        }

        templateNameText = view.findViewById<UMUInputBox>(R.id.template_name_edit).apply {
            setTextSize(DensityUtils.spToPx(activity, 16f))
            setInputHint(activity.getString(I18nR.string.session_collect_dialog_input_hint))
            setOnTextChangedListener {
                // Trimming first makes a name of only spaces count as empty: "   " disables submit
                // and uses the Text2 colour, while "a" enables it with SubColor.
                val isEmpty = TextUtils.isEmpty(it.trim())
                submitText.isEnabled = !isEmpty
                submitText.setTextColor(activity.resources.getColor(
                    if (isEmpty) com.melsanor.support.ui.R.color.Text2 else com.melsanor.support.ui.R.color.SubColor)
                )
            }
        }

        syncEnterpriseCheckBox = view.findViewById(R.id.sync_enterprise_cb)
        // When isNoticeShown() is true the checkbox cannot stay ticked: each click unchecks it and
        // opens the expiry dialog instead.
        if (sharer.isNoticeShown()) {
            syncEnterpriseCheckBox.setOnClickListener {
                syncEnterpriseCheckBox.isChecked = false
                sharer.showExpiryDialog(activity)
            }
        }

        // The label colours here and below follow the same isNoticeShown() check as the checkbox
        // handler.
        view.findViewById<TextView>(R.id.sync_enterprise_tv).apply {
            setTextColor(resources.getColor(
                if (sharer.isNoticeShown()) com.melsanor.support.ui.R.color.Text3 else com.melsanor.support.ui.R.color.Text2)
            )
        }

        view.findViewById<TextView>(R.id.uploaded_tips_tv).apply {
            setTextColor(resources.getColor(
                if (sharer.isNoticeShown()) com.melsanor.support.ui.R.color.Text3 else com.melsanor.support.ui.R.color.Text2)
            )
        }

        view.findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
        return view
    }

    /**
     * Progress is shown only when the host is a BaseActivity that is not finishing; any other host
     * gets no indicator.
     */
    private fun showLoading() {
        if (!activity.isFinishing) {
            if (activity is BaseActivity) {
                activity.showProgressBar()
            }
        }
    }

    /**
     * Hides the progress bar and toasts content, skipping the toast for null or empty text. It
     * does nothing once the activity is finishing, so in that case the progress bar is left as it
     * is.
     */
    private fun showError(content: String?) {
        if (!activity.isFinishing) {
            if (activity is BaseActivity) {
                activity.hideProgressBar()
            }
            if (!TextUtils.isEmpty(content)) {
                ToastUtil.showText(content)
            }
        }
    }

    /**
     * The response body goes through showError, so a successful submit also hides the progress bar
     * and toasts the body when it has text.
     */
    private class SubmitCallback(private val dialog: CollectSessionDialog):
        NoOpConsumer<ResponseBodyWrapper>() {
        override fun accept(result: ResponseBodyWrapper) {
            dialog.showError(result.body)
        }
    }

    private class ErrorCallback(private val dialog: CollectSessionDialog): FailureConsumer() {
        /**
         * Shows the error's string form first, then returns whatever the parent handler returns;
         * run discards showError's Unit.
         */
        override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean) =
            dialog.showError(throwable.toString()).run { super.onInterceptHandleException(throwable) }
    }
}
