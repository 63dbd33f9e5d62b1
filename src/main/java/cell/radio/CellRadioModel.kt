/*
 * Describes one radio option; when bound, its value is checked for equality against the selected
 * value.
 */
package cell.radio

import com.melsanor.widget.composite.cell.DividerType
import com.melsanor.widget.iconfont.UmuIconFont

data class CellRadioModel(
    var title: String,
    var divider: DividerType? = null,
    var desc: String? = null,
    var iconFont: UmuIconFont? = null,
    var iconImage: String? = null,
    var value : Any?
)
