/*
 * Lists the built-in cell kinds, and each one builds its own holder for the adapter. The adapter
 * uses a constant's ordinal as the RecyclerView view type and indexes values() with it, so the
 * declaration order is the mapping. Moving or inserting a constant renumbers every type after it.
 * The type parameter T is forwarded only to the RADIO and CHECKMARK holders; the others ignore it.
 */
package com.melsanor.widget.composite.cell

import android.content.Context
import android.view.ViewGroup

import com.melsanor.widget.composite.cell.checkbox.CheckboxViewHolder
import com.melsanor.widget.composite.cell.checkmark.CheckmarkViewHolder
import com.melsanor.widget.composite.cell.desc.CellTextViewHolder
import com.melsanor.widget.composite.cell.desc.NotesViewHolder
import com.melsanor.widget.composite.cell.desc.TitleViewHolder
import com.melsanor.widget.composite.cell.divider.DividerViewHolder
import com.melsanor.widget.composite.cell.header.CellHeaderViewHolder
import com.melsanor.widget.composite.cell.mtext.MtextViewHolder
import com.melsanor.widget.composite.cell.radio.RadioViewHolder
import com.melsanor.widget.composite.cell.standard.StandardCellViewHolder
import com.melsanor.widget.composite.cell.swtich.SwitchViewHolder

enum class CellType {
    /**
     * Ordinal 0; the numbering runs down to NOTES at 10 and CUSTOM at 11.
     */
    STANDARD {
        override fun <T> createViewHolder(context: Context, root: ViewGroup): CellViewHolder {
            return StandardCellViewHolder(context, root)
        }
    },
    CHECKBOX {
        override fun <T> createViewHolder(context: Context, root: ViewGroup): CellViewHolder {
            return CheckboxViewHolder(context, root)
        }
    },
    SWITCH_CELL {
        override fun <T> createViewHolder(context: Context, root: ViewGroup): CellViewHolder {
            return SwitchViewHolder(context, root)
        }
    },
    DIVIDER_CELL {
        override fun <T> createViewHolder(context: Context, root: ViewGroup): CellViewHolder {
            return DividerViewHolder(context, root)
        }
    },
    RADIO {
        override fun <T> createViewHolder(context: Context, root: ViewGroup): CellViewHolder {
            return RadioViewHolder<T>(context, root)
        }
    },
    CHECKMARK {
        override fun <T> createViewHolder(context: Context, root: ViewGroup): CellViewHolder {
            return CheckmarkViewHolder<T>(context, root)
        }
    },
    MTEXT {
        override fun <T> createViewHolder(context: Context, root: ViewGroup): CellViewHolder {
            return MtextViewHolder(context, root)
        }
    },
    HEADER {
        override fun <T> createViewHolder(context: Context, root: ViewGroup): CellViewHolder {
            return CellHeaderViewHolder(context, root)
        }
    },
    TEXT {
        override fun <T> createViewHolder(context: Context, root: ViewGroup): CellViewHolder {
            return CellTextViewHolder(context, root)
        }
    },
    TITLE {
        override fun <T> createViewHolder(context: Context, root: ViewGroup): CellViewHolder {
            return TitleViewHolder(context, root)
        }
    },
    NOTES {
        override fun <T> createViewHolder(context: Context, root: ViewGroup): CellViewHolder {
            return NotesViewHolder(context, root)
        }
    },
    /**
     * The adapter does not call this factory, because it routes the CUSTOM ordinal to
     * createDefaultViewHolder instead.
     */
    CUSTOM {
        override fun <T> createViewHolder(context: Context, root: ViewGroup): CellViewHolder {
            TODO("Not yet implemented")
        }
    };

    /**
     * Called from onCreateViewHolder with the RecyclerView as root; each call returns a new holder
     * typed as the common CellViewHolder.
     */
    abstract fun <T> createViewHolder(context: Context, root: ViewGroup): CellViewHolder

}
