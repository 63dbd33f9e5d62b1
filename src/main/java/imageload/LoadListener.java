package imageload;

/**
 * 图片加载回调; T is the loaded resource's type (a Drawable for image views), Object when left raw.
 */
public interface LoadListener<T> {

    /**
     * Return values are ignored; ImageLoadExecutor always returns false itself.
     */
    boolean onFailed(Exception e, String model);
    boolean onSuccess(T resource, String model);
}
