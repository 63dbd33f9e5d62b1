/*
 * Names four divider placements: middle, right, full and wide.
 */
package com.melsanor.widget.composite.cell;

public enum DividerType {
  MIDDLE,

  RIGHT,

  FULL,
  WIDE,
}
