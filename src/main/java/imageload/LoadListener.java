package imageload;

/**
 * 图片加载回调
 */
public interface LoadListener {

    /**
     * Return values are ignored; ImageLoadExecutor always returns false itself.
     */
    boolean onFailed(Exception e, String model);
    boolean onSuccess(Object resource, String model);
}
