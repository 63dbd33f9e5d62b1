/*
 * Single-method contract mapping one untyped object to another.
 */
package com.melsanor.business.source.auth;

public interface Transformer2 {
    Object transform(Object param);
}
