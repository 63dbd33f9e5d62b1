/*
 * Shows an entry card that binds no data. Tapping the card opens the activity URL from the given
 * ActivityData through RouterHelper.
 */
package com.melsanor.adapter.item.group

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.melsanor.R
import com.melsanor.adapter.item.base.Item
import com.melsanor.support.log.UMULog
import app.activity.data.ActivityData
import app.router3.RouterHelper

/**
 * 小组赛 - entry
 */
class GroupTeamPkItem(group: ViewGroup?, private val urlProvider: ActivityData?) : Item<Any>(
    R.layout.adapter_team_pk_entry, group
), View.OnClickListener {

    override fun initViews() {}

    override fun bindData(position: Int, data: Any) {}

    override fun bindListeners(context: Context) {
        findViewById<android.view.View>(R.id.cardView).setOnClickListener {
            // When the provider or its URL is null, the tap only logs and opens nothing.
            val url = urlProvider?.activityUrl
            UMULog.d("GroupTeamPkItem", "url : $url")
            if (null != url) {
                RouterHelper.openUri(activity, url)
            }
        }
    }

    /**
     * Taps are handled by the cardView listener above; this interface method does nothing.
     */
    override fun onClick(v: View?) {}
}
