/*
 * Lists one question's detail and answers using the view model shared with its host activity. On
 * attach it builds the list view model from the shared question and observes the refreshing flag.
 * When that flag turns true, it reloads the list and clears the flag.
 */
package com.melsanor.element.questionnaire.question.detail

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.base2.ContainerBase
import app.base2.QuestionDetailLoader
import com.melsanor.widget.recycle.SimpleListPageAdapter
import com.melsanor.widget.recycle.SimpleListPageFragment

class QuestionnaireQuestionDetailFragment :
    SimpleListPageFragment<Any, QuestionDetailLoader, ContainerBase, QuestionnaireQuestionDetailListVM>() {

    companion object {
        fun newInstance(): QuestionnaireQuestionDetailFragment {
            return QuestionnaireQuestionDetailFragment()
        }

        private fun handleRefreshState(
            fragment: QuestionnaireQuestionDetailFragment,
            vm: QuestionnaireQuestionDetailVM,
            refreshState: Boolean?
        ) {
            // Only true triggers a reload. Writing false back notifies the observer again, which
            // then does nothing.
            if (refreshState!!) {
                fragment.viewModel.refresh()
                vm.refreshing.value = false
            }
        }
    }

    override fun createAdapter(context: Context): SimpleListPageAdapter {
        return QuestionnaireQuestionDetailAdapter(context)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the activity, so this is the same instance the activity filled with the
        // question.
        val vm = ViewModelProvider(activity!!)[QuestionnaireQuestionDetailVM::class.java]
        viewModel = QuestionnaireQuestionDetailListVM(vm)

        // The observer is tied to this fragment's lifecycle.
        vm.refreshing.observe(this, FunctionObserver(fun(newState: Boolean?) {
            handleRefreshState(this, vm, newState)
        }))
    }
}
