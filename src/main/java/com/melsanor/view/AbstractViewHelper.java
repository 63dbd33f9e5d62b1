/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.melsanor.view;

public abstract class AbstractViewHelper {
}
