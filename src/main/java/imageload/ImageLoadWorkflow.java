/*
 * Runs an image request through the platform router and, when the router answers with a usable
 * result, lets OperateManager apply that result to the request. resolveUrl returns only the
 * resulting URL. loadImageOrFallback also loads the image, and trims a trailing width suffix when
 * the answer is not usable. dispatchLoad sends requests with an ImageView to
 * ImageLoadExecutor.loadImage and the rest to loadImageWithTarget.
 */
package imageload;

import android.text.TextUtils;

import app.image.operate.OperateManager;
import app.interceptor.PlatformRequest;
import app.interceptor.PlatformResult;
import app.interceptor.PlatformRouter;

import com.melsanor.support.log.UMULog;

public abstract class ImageLoadWorkflow {
    public static String resolveUrl(ImageLoadRequestBuilder builder) {
        ImageLoadRequest loadBean = builder.build();
        PlatformRequest data = new PlatformRequest.Builder().setUrl(loadBean.getUrl()).build();
        PlatformResult execute = new PlatformRouter().route(data);

        // A result is usable only when status and message are both non-empty and status is not
        // fail; otherwise the URL comes back as built.
        if (TextUtils.isEmpty(execute.status) || TextUtils.isEmpty(execute.message) || execute.status.equals("fail")) {
            return loadBean.getUrl();
        }

        // The URL is read after applyOperate, so the caller gets any change it made. The builder's
        // URL stays as it was.
        OperateManager.applyOperate(execute, loadBean);
        return loadBean.getUrl();
    }

    public static void dispatchLoad(ImageLoadRequest loadBean, ImageLoadCallback callback) {

        ImageLoadExecutor imageLoader = new ImageLoadExecutor();
        // The callback is used only on the null-target path; loadImage reports through the
        // request's LoadListener instead.
        if (loadBean.getTarget() == null) {
            imageLoader.loadImageWithTarget(loadBean, callback);
        }else {
            imageLoader.loadImage(loadBean);
        }
    }

    public static void loadImage(ImageLoadRequestBuilder builder) {
        loadImageOrFallback(builder, null);
    }

    public static void loadImageOrFallback(ImageLoadRequestBuilder builder, ImageLoadCallback callback) {

        ImageLoadRequest loadBean = builder.build();
        PlatformRequest data = new PlatformRequest.Builder().setUrl(loadBean.getUrl()).build();
        PlatformResult execute = new PlatformRouter().route(data);

        if (TextUtils.isEmpty(execute.status) || TextUtils.isEmpty(execute.message) || execute.status.equals("fail")) {
            UMULog.d("ImageLoadWorkFlow", "TextUtils.isEmpty(execute.status) startHandleImageLoad handlerDefaultLoad ");
            UMULog.d("ImageLoadWorkFlow", "OTHER");

            // Only URLs ending in w_ are trimmed. The regex removes the last @ and everything
            // after it, so a.jpg@200w_ becomes a.jpg; a URL with no @ is unchanged.
            if (!TextUtils.isEmpty(loadBean.getUrl()) && loadBean.getUrl().endsWith("w_")) {
                loadBean.setUrl(loadBean.getUrl().replaceAll("@[^@]*$", ""));
            }

            dispatchLoad(loadBean, callback);
            return;
        }

        OperateManager.applyOperate(execute, loadBean);
        dispatchLoad(loadBean, callback);
    }
}
