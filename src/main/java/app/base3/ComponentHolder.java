/*
 * Abstract base holding a JsBridgeContext fixed at construction in a public final field.
 */
package app.base3;

import app.bridge.JsBridgeContext;

public abstract class ComponentHolder {
  public final JsBridgeContext delegate;
  public ComponentHolder(JsBridgeContext delegate) {
    this.delegate = delegate;
  }

}
