package app.emptyview

import android.util.Size
import android.view.View
import com.melsanor.widget.atomic.EmptyViewType

/**
 * 空视图配置模型
 */
data class EmptyItemConfig(
    val type: EmptyViewType,
    val title: String,
    val desc: CharSequence?,
    val actionTitle: String?,
    val onClickAction: View.OnClickListener?,
    val imageSize: Size?
)
