/*
 * Declares an empty abstract base type with no members.
 */
package com.library.util;

public abstract class UtilBase {

}
