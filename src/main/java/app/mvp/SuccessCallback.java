package app.mvp;

/**
 * The request outcome callback under the name some files use; it is SuccessCallback2.
 */
public interface SuccessCallback<T> extends SuccessCallback2<T> {
}
