package com.melsanor.widget.composite.cell;

/**
 * A row of a CellAdapter; its type picks the view holder that shows it.
 */
public interface CellModel {

    CellType getType();
}
