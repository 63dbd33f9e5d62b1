/*
 * Each constant gives the drawable UmuCheckbox sets as the image background, chosen by ordinal, so
 * constant order must match the attribute values.
 */
package com.melsanor.widget.atomic.checkbox

import androidx.annotation.DrawableRes
import com.melsanor.support.ui.R

enum class UmuCheckboxStyle {

    NORMAL {
        @DrawableRes
        override fun selector(): Int {
            return R.drawable.umu_checkbox_normal
        }
    },
    LOGO {
        @DrawableRes
        override fun selector(): Int {
            return R.drawable.umu_checkbox_logo
        }
    };

    @DrawableRes
    abstract fun selector(): Int
}
