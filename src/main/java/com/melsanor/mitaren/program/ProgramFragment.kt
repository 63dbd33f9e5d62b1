package com.melsanor.mitaren.program

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import app.router3.RouterHelper
import callback.Callback2
import com.afollestad.materialdialogs.MaterialDialog
import com.melsanor.dao.Teacher
import com.melsanor.i18n.R
import com.melsanor.mitaren.common.view.FabController
import com.melsanor.mitaren.main.MitaRenViewModel
import com.melsanor.widget.recycle.SimpleListPageAdapter
import com.melsanor.widget.recycle.SimpleListPageFragment
import app.board.model.BoardObjectInfo
import app.board.model.LearningProgramFollowing
import ui.progress.ProgressIndicator
import com.melsanor.componentffmpeg2.R as ComponentR

/**
 * The department board's "study item" tab: the learning programs the department follows, with the
 * same pin/unfollow actions and add button as the course and learning-task tabs.
 */
class ProgramFragment : SimpleListPageFragment<BoardObjectInfo, LearningProgramFollowing, ProgramViewModel.ProgramItem, ProgramViewModel>(), Callback2 {

    private val fabController = FabController()

    private val programViewModel: ProgramViewModel
        get() = viewModel as ProgramViewModel

    override fun createAdapter(context: Context): SimpleListPageAdapter = ProgramAdapter(activity, this)

    override fun getEmptyContent(): String = getString(R.string.no_followed_hint, getString(R.string.study_item_1))

    override fun getEmptyHint(): String = getString(R.string.no_followed, getString(R.string.study_item_1))

    override fun getEmptyButtonText(): String? =
        if (Teacher.subscribeInMitaRen()) getString(R.string.add_followed) else null

    override fun onEmptyClick() {
        openProgramList()
    }

    private fun openProgramList() {
        val params = mapOf("departmentId" to programViewModel.departmentId)
        RouterHelper.openUriWithParams(activity, "umu://platformManage/department/hot/program/list", params)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = requireActivity()
        // Scoped to the activity like the board's other tabs, so the department is shared.
        val model = ViewModelProvider(activity)[ProgramViewModel::class.java]
        viewModel = model
        val departmentViewModel = ViewModelProvider(activity)[MitaRenViewModel::class.java]
        model.setDepartmentId(departmentViewModel.getDepartmentId())
        departmentViewModel.getDepartmentLiveData().observe(this) {
            model.setDepartmentId(departmentViewModel.getDepartmentId())
        }
        model.loading.observe(this) { loading ->
            if (activity is ProgressIndicator) {
                if (loading) activity.showProgressBar() else activity.hideProgressBar()
            }
        }
        // Paired with stopRefresh in onDetach.
        model.startRefresh()
    }

    override fun onDetach() {
        programViewModel.stopRefresh()
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) fabController.showCurrent()
    }

    override fun onResume() {
        super.onResume()
        fabController.showCurrent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val root = view.findViewById<RelativeLayout>(ComponentR.id.l_list_root)
        fabController.onClick = View.OnClickListener { openProgramList() }
        fabController.install(root, recyclerView)
    }

    override fun onStatusChanged(top: Boolean, id: String) {
        programViewModel.setTop(top, id)
    }

    override fun remove(id: String) {
        MaterialDialog.Builder(activity)
            .title(getString(R.string.unfollow))
            .content(getString(R.string.unfollow_program_content))
            .positiveText(getString(R.string.unfollow))
            .negativeText(getString(R.string.not_canceled))
            .onPositive { _, _ -> programViewModel.unfollow(id) }
            .show()
    }
}
