/*
 * Declares an empty abstract base type with no members.
 */
package com.melsanor.http;

public abstract class BaseHttp {
}
