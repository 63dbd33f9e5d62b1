/*
 * Declares an empty abstract class with no fields or methods of its own.
 */
package com.melsanor.activity.home.msg.util;

public abstract class MessageUtilBase {
}
