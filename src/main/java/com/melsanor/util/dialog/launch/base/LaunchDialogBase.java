/*
 * Empty abstract class with no members or behavior of its own.
 */
package com.melsanor.util.dialog.launch.base;

public abstract class LaunchDialogBase {
}
