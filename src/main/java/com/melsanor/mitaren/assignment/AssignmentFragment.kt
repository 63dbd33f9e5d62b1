/*
 * Lists the learning tasks a department follows. onAttach takes the activity-scoped
 * AssignmentViewModel and MitaRenViewModel, keeps the department id in sync, mirrors loading into
 * the activity's progress bar and starts refreshing; onDetach stops the refresh. The empty-state
 * button and the floating button both open the department's learning task list. Card actions come
 * back through Callback2 to pin an item or, after confirmation, unfollow it.
 */
package com.melsanor.mitaren.assignment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.assignment.AssignmentCounter
import app.assignment.ContentItem
import app.router3.RouterHelper
import callback.Callback2
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.melsanor.componentffmpeg2.R as ComponentR
import com.melsanor.dao.Teacher
import com.melsanor.mitaren.common.view.FabController
import com.melsanor.mitaren.main.MitaRenViewModel
import com.melsanor.i18n.R
import com.melsanor.widget.recycle.SimpleListPageAdapter
import com.melsanor.widget.recycle.SimpleListPageFragment
import course.item.LearningItem
import ui.progress.ProgressIndicator

internal class AssignmentFragment : SimpleListPageFragment<ContentItem, AssignmentCounter, LearningItem, AssignmentViewModel>(), Callback2 {

    private val fabController = FabController()

    /**
     * Passing this as the Callback2 routes card actions back to onStatusChanged and remove.
     */
    override fun createAdapter(context: Context): SimpleListPageAdapter = AssignmentAdapter(activity, this)

    override fun getEmptyContent(): String = getString(R.string.no_followed_hint, getString(R.string.learningTask))

    override fun getEmptyHint(): String = getString(R.string.no_followed, getString(R.string.learningTask))

    /**
     * Returning null hides the empty-state button. It appears only when
     * subscribeInMitaRen() is true.
     */
    override fun getEmptyButtonText(): String? {
        if (Teacher.subscribeInMitaRen()) {
            return getString(R.string.add_followed)
        }
        return null
    }

    private fun openLearningTaskList() {
        // The !! throws if the view model has no department id yet.
        val departmentId = viewModel.departmentId!!
        val params = mapOf("departmentId" to departmentId)
        RouterHelper.openUriWithParams(activity, "umu://platformManage/department/hot/learningTask/list", params)
    }

    override fun onEmptyClick() {
        openLearningTaskList()
    }

    override fun onStatusChanged(top: Boolean, id: String) {
        viewModel.setTop(top, id)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = getActivity()!!
        // Both view models are scoped to the activity, so other fragments of the same activity
        // share these instances.
        viewModel = ViewModelProvider(activity)[AssignmentViewModel::class.java]
        val departmentViewModel = ViewModelProvider(activity)[MitaRenViewModel::class.java]
        val departmentLiveData = departmentViewModel.getDepartmentLiveData()
        // Sets the current id at once, so the view model has it before the live data first emits.
        viewModel.setDepartmentId(departmentViewModel.getDepartmentId())
        // These observers use this fragment as owner, so they are removed when this fragment is
        // destroyed.
        departmentLiveData.observe(this) {
            viewModel.setDepartmentId(departmentViewModel.getDepartmentId())
        }
        viewModel.loading.observe(this) {
            updateProgress(activity, it)
        }
        // The refresh starts only after the department id is set.
        viewModel.startRefresh()
    }

    override fun onDetach() {
        viewModel.stopRefresh()
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Shows the floating button again each time the fragment becomes visible after being
            // hidden.
            fabController.showCurrent()
        }
    }

    override fun onResume() {
        super.onResume()
        fabController.showCurrent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RelativeLayout>(ComponentR.id.l_list_root)
        fabController.onClick = View.OnClickListener { openLearningTaskList() }
        // The !! throws if the layout lacks l_list_root; the button is placed in that root and
        // linked to the list.
        fabController.install(list!!, recyclerView)
    }

    override fun remove(id: String) {
        // Unfollow runs only on the positive button; the negative button just closes the dialog.
        MaterialDialog.Builder(activity)
            .title(getString(R.string.unfollow))
            .content(getString(R.string.dashboard_confirm_unfollow_learning_task))
            .positiveText(getString(R.string.unfollow))
            .negativeText(getString(R.string.not_canceled))
            .onPositive { _: MaterialDialog?, _: DialogAction? ->
                viewModel.unfollow(id)
            }
            .show()
    }

    companion object {

        private fun updateProgress(activity: FragmentActivity, loading: Boolean) {
            // Activities that do not implement ProgressIndicator show no progress at all.
            if (activity is ProgressIndicator) {
                if (loading) {
                    activity.showProgressBar()
                } else {
                    activity.hideProgressBar()
                }
            }
        }
    }
}
