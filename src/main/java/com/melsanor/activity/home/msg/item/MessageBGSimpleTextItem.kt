/*
 * Shows a message row whose extra content is a single text field: the base item inflates the
 * simple-text layout, initViews finds the TextView, and bindData fills it from the message or
 * hides it.
 */
package com.melsanor.activity.home.msg.item

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melsanor.R
import com.melsanor.model.msg.MessageObj

class MessageBGSimpleTextItem(group: ViewGroup?) :
    MessageBaseItem(R.layout.adapter_message_bg_simple_text, group) {
    private var contentView: TextView? = null

    override fun initViews() {
        super.initViews()
        contentView = findViewById(R.id.tv_content)
    }

    override fun bindData(position: Int, msgObj: MessageObj) {
        super.bindData(position, msgObj)
        val content: CharSequence? = msgObj.getContent(activity)
        // Null or empty content collapses the view with GONE so it takes no space; contentView is
        // force-unwrapped, so bindData must run after initViews.
        if (!TextUtils.isEmpty(content)) {
            contentView!!.visibility = View.VISIBLE
            contentView!!.text = content
        } else {
            contentView!!.visibility = View.GONE
        }
    }
}
