/*
 * Declares an empty abstract class with no members, state or behavior.
 */
package com.melsanor.support.ui;

public abstract class UiMarkerA {
}
