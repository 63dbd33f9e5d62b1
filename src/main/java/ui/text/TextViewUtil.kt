/*
 * Extension that sets a TextView's text and toggles its visibility.
 */
package ui.text

import android.text.TextUtils
import android.view.View
import android.widget.TextView

/**
 * 设置内容，如果内容为空自动隐藏。
 */
fun TextView.setTextOrHide(str: String?) {
    val value = str ?: ""
    text = value
    // Null input also becomes GONE, freeing layout space.
    visibility = if (TextUtils.isEmpty(value)) View.GONE else View.VISIBLE
}
