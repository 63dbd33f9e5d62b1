/*
 * Shows one questionnaire question's detail inside a single titled fragment. The caller stores the
 * QuestionData in LargeDataStorage and passes only its id in the intent. onCreate reads it back
 * into the activity-scoped QuestionnaireQuestionDetailVM that the fragment shares. The refresh
 * menu item only raises that view model's refreshing flag, and the fragment reacts to it.
 */
package com.melsanor.element.questionnaire.question.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import app.intent.BundleRoute
import app.intent.LargeDataStorage
import com.library.base.BaseFragment
import com.library.constants.ElementType
import com.melsanor.R
import com.melsanor.business.common.activity.SingleFragmentWithTitleActivity
import com.melsanor.i18n.R as I18nR
import com.melsanor.model.QuestionData

@BundleRoute(isBundle = false, value = ["large_data_id"])
class QuestionnaireQuestionDetailActivity : SingleFragmentWithTitleActivity() {

    lateinit var vm: QuestionnaireQuestionDetailVM

    companion object {
        fun start(question: QuestionData, activity: Activity) {
            val bigDataId = LargeDataStorage.INSTANCE.add(question)
            val intent = Intent(activity, QuestionnaireQuestionDetailActivity::class.java)
            intent.putExtra("large_data_id", bigDataId)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The question is set on the shared view model before super.onCreate. This puts it in
        // place before the fragment attaches, because the fragment's list view model reads
        // vm.question.
        vm = ViewModelProvider(this)[QuestionnaireQuestionDetailVM::class.java]
        val bigDataId = intent.getIntExtra("large_data_id", 0)
        val question = LargeDataStorage.INSTANCE.get(bigDataId) as QuestionData?
        if (question != null) vm.question = question
        super.onCreate(savedInstanceState)
        // With no stored entry, the lateinit question stays unset, so the activity closes right
        // after base setup.
        if (question == null) {
            finish()
            return
        }
    }

    override fun getTitleText(): String {
        return ElementType.typeToTitle(this, 1)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.refresh, menu)
        menu.findItem(R.id.menu_refresh).title = getString(I18nR.string.refresh)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            // Only sets the flag to true. QuestionnaireQuestionDetailFragment observes it, reloads
            // its list and writes false back.
            R.id.menu_refresh -> vm.refreshing.value = true
            else -> Unit
        }
        return super.onOptionsItemSelected(item)
    }

    override fun createFragment(): BaseFragment = QuestionnaireQuestionDetailFragment.newInstance()
}
