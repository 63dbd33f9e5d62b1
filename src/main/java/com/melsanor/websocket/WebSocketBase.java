/*
 * Empty abstract base type with no members or behaviour.
 */
package com.melsanor.websocket;

public abstract class WebSocketBase {
}
