/*
 * Returns the first button action's type, or null when the bean is null or has no actions.
 */
package com.melsanor.view.rth.bean

import util.ListUtil

fun RthBean?.optRightActionType(): String? {
    val isActEmpty = ListUtil.isEmpty(this?.btn_acts)
    return if (isActEmpty) null else {
        val act = this!!.btn_acts[0]
        act?.act_type
    }
}
