package cell.text

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import android.view.Gravity
import app.callback.ActionList
import com.melsanor.support.ui.R
import com.melsanor.widget.composite.cell.DividerType

/**
 * The plain text row (celldesc.TextCellModel, which the cell list draws) built with named
 * arguments: text, its gravity and colour, the row's background, a click action, an icon after
 * the text and the divider below.
 */
class TextCellModel @JvmOverloads constructor(
    text: String,
    gravity: Int = Gravity.START or Gravity.CENTER_VERTICAL,
    @ColorRes textColor: Int = R.color.Text1,
    clickAction: ActionList? = null,
    @DrawableRes iconRes: Int? = null,
    divider: DividerType? = null,
    @ColorRes backgroundColor: Int = R.color.White,
) : celldesc.TextCellModel(text) {
    init {
        this.gravity = gravity
        this.textColor = textColor
        this.clickAction = clickAction
        this.endDrawable = iconRes
        this.divider = divider
        this.bgColor = backgroundColor
    }
}
