/*
 * Single-method callback that receives one untyped argument, which callers must cast.
 */
package app.callback;

public interface ParamCallback {
    void call(Object o);
}
