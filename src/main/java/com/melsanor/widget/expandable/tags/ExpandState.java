/*
 * Three expand states a view can be in: expanded, collapsed or none.
 */
package com.melsanor.widget.expandable.tags;

public enum ExpandState {
  EXPANDED, COLLAPSED, NONE // 三种折叠类型
}
