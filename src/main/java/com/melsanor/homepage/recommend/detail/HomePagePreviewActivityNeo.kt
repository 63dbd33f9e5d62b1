/*
 * Hosts the recommend preview fragment under the "recommend" title. start puts the show type,
 * object id and object type into the intent. onCreate reads them back and hands them to an
 * activity-scoped view model, which the fragment also fetches from the activity.
 */
package com.melsanor.homepage.recommend.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.library.base.BaseFragment
import com.library.base.XApplication
import com.melsanor.business.common.activity.SingleFragmentWithTitleActivity
import com.melsanor.i18n.R.string

class HomePagePreviewActivityNeo : SingleFragmentWithTitleActivity() {

    companion object {
        fun start(activity: Activity, showType: Int, objId: String, objType: Int) {
            val intent = Intent(activity, HomePagePreviewActivityNeo::class.java)
            intent.putExtra("SHOW_TYPE", showType)
            intent.putExtra("OBJ_ID", objId)
            intent.putExtra("OBJ_TYPE", objType)
            activity.startActivity(intent)
        }
    }

    override fun createFragment(): BaseFragment {
        return HomePagePreviewFragmentNeo()
    }

    override fun getTitleText(): String {
        return XApplication.getTopContext().getString(string.recommend)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes the text "null" here, because toString on a null String? returns
        // "null".
        val objId = intent.getStringExtra("OBJ_ID").toString()
        val objType = intent.getIntExtra("OBJ_TYPE", 0)
        // A show type of 1 is used when the extra is absent, matching the view model's own
        // default.
        val showType = intent.getIntExtra("SHOW_TYPE", 1)

        // The view model is scoped to the activity, so the fragment's
        // ViewModelProvider(requireActivity()) call returns this same instance.
        val model = ViewModelProvider(this)[HomePagePreviewViewModel::class.java]
        model.setShowType(showType)
        model.loadData(objId, objType)
    }

}
