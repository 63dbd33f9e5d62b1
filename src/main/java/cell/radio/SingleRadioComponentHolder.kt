/*
 * Binds one CellRadioModel to a row view whose parts are found by id. The radio is checked when
 * the model's value equals the selected value, and new selections are reported through a callback.
 * The model is stored as a tag on the radio so its value can be read back later.
 */
package cell.radio

import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import cellview.CellViewHelper
import com.melsanor.support.ui.R
import com.melsanor.widget.atomic.UmuTextView

class SingleRadioComponentHolder(val view: View) {
    val title: UmuTextView = view.run { findViewById(R.id.cell_radio_title) }
    val radio: RadioButton = view.run { findViewById(R.id.cell_radio_radio) }
    val wrapper: View = view.run { findViewById(R.id.wrapper) }
    val mtext: UmuTextView = view.run { findViewById(R.id.cell_radio_mtext) }
    val dividerStub: FrameLayout = view.run { findViewById(R.id.divider_stub) }

    fun bind(model: CellRadioModel, selectedValue: Any?, changed: (Any?) -> Unit) {
        radio.run {
            setTag(R.id.radio_value_tag, model)
            // The listener is cleared before isChecked is set, so that applying the model's state
            // here never calls changed.
            setOnCheckedChangeListener(null)
            isChecked = model.value == selectedValue
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    changed(model.value)
                }
            }
        }
        wrapper.setOnClickListener {
            radio.isChecked = true
        }

        title.text = model.title
        mtext.run {
            visibility = if (model.desc == null) View.GONE else View.VISIBLE
            text = model.desc
        }

        CellViewHelper.inflateDivider(model.divider, dividerStub)
    }

    fun getSelectedValue(): Any? = (radio.getTag(R.id.radio_value_tag) as CellRadioModel).value
}
