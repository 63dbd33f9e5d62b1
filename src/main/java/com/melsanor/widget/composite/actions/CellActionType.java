/*
 * Lists the kinds of event a cell can report: click, boolean or radio change, or custom.
 */
package com.melsanor.widget.composite.actions;

public enum CellActionType {

  click,
  boolChanged,
  radioChanged,

  custom

}
