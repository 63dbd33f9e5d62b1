/*
 * Wraps Glide in a per-request builder. with(context) makes a fresh instance, the setters store
 * options in public fields, and load turns a URL into the model. loadInto then builds the Glide
 * request from those fields and starts it into an ImageView or Target. An http model becomes a
 * GlideUrl whose headers pass through CdnCookieManager, and an "app:id/" string loads as a
 * resource id. ImageViews remember the last bound model under the image_url_id tag, which is
 * written on success only when a listener is registered; loadInto skips a request whose model
 * matches that tag. Static helpers probe context liveness, pause or resume requests and query the
 * disk cache.
 */
package image.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.library.util.AppInfo;
import com.melsanor.support.auth.R;
import com.melsanor.support.log.UMULog;

import app.network.CommonHeaders;
import app.network.NetworkInfoProvider;
import app.source.CdnCookieManager;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import com.bumptech.glide.request.target.Target;

/**
 * 图片加载统一入口
 *
 */
public class GlideUtil {
    /**
     * 图片加载结果回调接口
     */
    public interface LoadListener {
        /**
         * 资源加载成功时回调
         *
         * @param resource 加载到的 Drawable
         * @param model    加载的模型（通常是图片资源的唯一标识，如url）
         * @return true 表示已处理完成，不继续分派给目标（包括不设置到ImageView）；   false 代表GlideUtil帮你做
         * 一般返回 false 让 GlideUtil 自己完成剩下的工作
         */
        boolean onResourceReady(Drawable resource, String model);

        /**
         * 资源加载失败时回调
         *
         * @param e     错误异常
         * @param model 加载的模型（通常是图片资源的唯一标识，如url）
         * @return true 表示已处理失败，不再交给 Target 处理
         */
        boolean onLoadFailed(Exception e, String model);
    }

    private static final String TAG = "GlideUtil";

    /**
     * 通用请求参数
     */
    public static final Headers headers;

    static {
        // Computed once at class load: the Referer header is the provider's host, or an empty
        // string when no provider is set yet, and later provider changes are not picked up.
        final NetworkInfoProvider provider = CommonHeaders.provider;
        final String host = provider != null ? provider.getHost() : "";

        UMULog.v(TAG, "host: " + host);

        headers = new LazyHeaders.Builder().addHeader("Referer", host).build();
    }

    // 依赖
    public final Context context;

    /**
     * Each call returns a new instance, so option fields and the callbackFired flag are never
     * shared between loads started through with().
     */
    public static GlideUtil with(Context context) {
        return new GlideUtil(context);
    }

    public GlideUtil(Context context) {
        this.context = context;
    }

    // 监听器&回调
    public LoadListener listener; // 监听器
    /**
     * Gates the once-only check in both Glide callbacks; only listener() sets it to true.
     */
    public boolean hasListener; // 是否设置了监听器
    /**
     * Never reset in this class, so after one success or failure has been delivered, a later
     * loadInto on the same instance reports nothing further and leaves the result to Glide.
     */
    public boolean callbackFired; // 确保监听器只回调一次


    /**
     * 基本参数
     */
    public Object model;
    /**
     * Applied only when Glide's isValidDimensions accepts the pair (both positive or
     * SIZE_ORIGINAL); the default 0,0 leaves the size to the target.
     */
    public int overrideWidth; // override 相当于 resize
    public int overrideHeight;
    /**
     * centerCrop and centerInside can both be set; loadInto applies centerCrop first, then
     * centerInside.
     */
    public boolean centerInside;
    public boolean centerCrop;
    public boolean crossFade;
    public Drawable placeholder;
    /**
     * 0 means no resource; the setters clear the Drawable when this is set, and vice versa.
     */
    public int placeholderResId;
    public Drawable errorDrawable;
    public int errorResId;
    public com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy;
    public BitmapTransformation[] transformations;


    /**
     * 检查当前Context是否还活着
     *
     * @param context {@link Context}
     * @return Context 可用时为 true
     */
    public static boolean isContextAlive(Context context) {
        // Null is never alive, an Activity is alive until destroyed, and any other Context counts
        // as alive; a live context is then passed to Glide.with as a probe.
        final boolean alive;
        if (context != null) {
            if (context instanceof Activity) {
                alive = !((Activity) context).isDestroyed();
            } else {
                alive = true;
            }
        } else {
            alive = false;
        }

        if (alive) {
            try {
                // If Glide.with throws for this context, the context is treated as not alive.
                com.bumptech.glide.Glide.with(context);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return alive;
    }

    /**
     * 设置 占位view
     *
     * @param placeDrawable Drawable
     * @return GlideUtil
     */
    public GlideUtil setPlaceholder(Drawable placeDrawable) {
        placeholder = placeDrawable;
        placeholderResId = 0;
        return this;
    }

    /**
     * 设置 占位view
     *
     * @param placeholderResId 资源id
     * @return GlideUtil
     */
    public GlideUtil placeholderRes(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        this.placeholder = null;
        return this;
    }

    /**
     * 设置 错误 view
     *
     * @param errorDrawable Drawable
     * @return GlideUtil
     */
    public GlideUtil error(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
        this.errorResId = 0;
        return this;
    }

    /**
     * 设置 错误 view
     *
     * @param errorResId 资源id
     * @return GlideUtil
     */
    public GlideUtil errorRes(int errorResId) {
        this.errorResId = errorResId;
        this.errorDrawable = null;
        return this;
    }

    /**
     * 加载图片
     *
     * @param url     字符串
     * @param headers 参数
     * @return GlideUtil
     */
    @SuppressWarnings("UnusedReturnValue")
    public GlideUtil load(String url, Map<String, String> headers) {
        if (AppInfo.isDebug()) {
            UMULog.v(TAG, "load: " + url + ", headers = " + headers);
        }
        // An empty or null url leaves model as it was, so an earlier load or a null model stays in
        // effect.
        if (!TextUtils.isEmpty(url)) {
            // Matches both http and https. The parameter shadows the static headers field, so only
            // the caller's map with cookies added by attachCookies is sent, without the static
            // Referer set.
            if (url.startsWith("http")) {
                Map<String, String> headersNeed = CdnCookieManager.getInstance().attachCookies(headers);
                // The header map is built once here, and the supplier returns that same map for
                // every request made from this model.
                this.model = new GlideUrl(url,
                        () -> headersNeed);
            } else {
                // Non-http strings, including "app:id/" resource references, are kept raw and
                // resolved later in loadInto or downloadFile.
                this.model = url;
            }
        }

        return this;
    }

    /**
     * 将 url 转换为加载模型，http 地址附带通用请求头
     *
     * @param url 字符串
     * @return 加载模型
     */
    public Object toModel(String url) {
        // Unlike load, this uses the static Referer headers and only returns the model without
        // storing it in this.model; an empty or null url is returned unchanged.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            Map<String, String> headersNeed = CdnCookieManager.getInstance().attachCookies(headers.getHeaders());
            return new GlideUrl(url, () -> headersNeed);
        }
        return url;
    }

    /**
     * 加载完毕之后会重新设置dest的tag {@link R.id#image_url_id}
     * <p>
     * 设置监听器
     *
     * @param listener 回调
     * @return GlideUtil
     */
    public GlideUtil listener(LoadListener listener) {
        // A null listener still sets hasListener, but loadInto then registers no Glide listener,
        // so there are no callbacks and no image_url_id tag update.
        this.hasListener = true;
        this.listener = listener;
        return this;
    }

    /**
     * 设置 glide的item转换
     *
     * @param transformations item转换器
     * @return GlideUtil
     */
    public GlideUtil transform(BitmapTransformation... transformations) {
        this.transformations = transformations;
        return this;
    }

    /**
     * 设置 centerInside
     *
     * @return GlideUtil
     */
    /** The image fades in over the placeholder (by default it shows at once). */
    public GlideUtil crossFade() {
        // When this is not called, loadInto applies dontAnimate instead.
        this.crossFade = true;
        return this;
    }

    public GlideUtil setCenterInside() {
        this.centerInside = true;
        return this;
    }

    /**
     * 设置 centerCrop
     *
     * @return GlideUtil
     */
    public GlideUtil setCenterCrop() {
        this.centerCrop = true;
        return this;
    }

    /**
     * 设置 diskCacheStrategy
     *
     * @param strategy 缓存策略
     * @return GlideUtil
     */
    public GlideUtil diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    /**
     * 设置 加载尺寸
     *
     * @param width  宽
     * @param height 高
     * @return GlideUtil
     */
    public GlideUtil override(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    /**
     * 同步下载图片
     *
     * @param width  宽
     * @param height 高
     * @return 文件
     * @throws ExecutionException   错误
     * @throws InterruptedException 错误
     */
    public File downloadFile(int width, int height) throws InterruptedException, ExecutionException {
        // Returns null without loading when the context is not alive. The model resolves as in
        // loadInto: a GlideUrl as is, "app:id/123" as resource id 123, anything else as a string.
        // A non-numeric id makes Integer.parseInt throw NumberFormatException.
        if (isContextAlive(context)) {
            final com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
            com.bumptech.glide.RequestBuilder request;
            if (model instanceof GlideUrl) {
                request = requestManager.load(model);
            } else {
                final String url_ = model == null ? "" : model.toString();
                request = url_.startsWith("app:id/")
                        ? requestManager.load(Integer.parseInt(stripAppIdPrefix(url_)))
                        : requestManager.load(url_);
            }

            // 阻塞等待下载完成
            return (File) request
                    .downloadOnly(width, height)
                    .get();
        }
        return null;
    }

    /**
     * 根据当前设置的变量 加载不同类型的资源
     *
     * @param dest ImageView 或 Target
     */
    public final void loadInto(Object dest) {
        // Does nothing when the context is not alive, and the listener is then never called.
        if (isContextAlive(context)) {
            // 同一张图片已绑定时不重复加载
            final boolean isImageView = dest instanceof ImageView;
            if (isImageView) {
                final ImageView view = (ImageView) dest;

                // The tag holds the toString() of the last model handleResource bound to this
                // view. Comparing it with the current model's toString() (a GlideUrl yields its
                // URL) lets a repeated load skip Glide entirely.
                final Object tag = view.getTag(R.id.image_url_id);
                final String url_ = this.model == null ? "" : this.model.toString();

                if (AppInfo.isDebug()) {
                    if (tag == null) {
                        UMULog.v(TAG, dest + " 原图为空");
                    } else if (tag instanceof String && tag.equals(url_)) {
                        UMULog.v(TAG, dest + " 加载相同图片 " + tag);
                    } else {
                        UMULog.v(TAG, dest + " 图片 " + tag + " 替换为 " + this.model);
                    }
                }

                // The listener is not called on this early return either.
                if (tag instanceof String && tag.equals(url_)) {
                    return; // 相同图片不再走glide
                }
            }

            final com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
            com.bumptech.glide.RequestBuilder request;

            if (this.model instanceof GlideUrl) {
                request = requestManager.load(this.model);
            } else {
                final String url_ = this.model == null ? "" : this.model.toString();
                // Example: "app:id/42" loads resource id 42 through stripAppIdPrefix; a null model
                // becomes "" and is loaded as that string.
                request = url_.startsWith("app:id/")
                        ? requestManager.load(Integer.parseInt(stripAppIdPrefix(url_)))
                        : requestManager.load(url_);
            }

            // Without crossFade the options disable animation; with it, the cross-fade transition
            // below is set on the request.
            com.bumptech.glide.request.RequestOptions options = this.crossFade
                    ? new com.bumptech.glide.request.RequestOptions()
                    : new com.bumptech.glide.request.RequestOptions().dontAnimate();
            if (this.crossFade) {
                request = request.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
            }

            if (this.centerCrop) options = options.centerCrop();
            if (this.centerInside) options = options.centerInside();

            // A Drawable wins over a resource id; both are set only when the public fields are
            // written directly.
            if (this.placeholder != null) {
                options = options.placeholder(this.placeholder);
            } else if (this.placeholderResId != 0) {
                options = options.placeholder(this.placeholderResId);
            }

            // Same precedence as the placeholder: Drawable first, then resource id.
            if (this.errorDrawable != null) {
                options = options.error(this.errorDrawable);
            } else if (this.errorResId != 0) {
                options = options.error(this.errorResId);
            }

            // Example: override(300, 200) gives a 300x200 request, while 0 in either value skips
            // the override.
            if (com.bumptech.glide.util.Util.isValidDimensions(this.overrideWidth, this.overrideHeight)) {
                options = options.override(this.overrideWidth, this.overrideHeight);
            }

            if (this.diskCacheStrategy != null) {
                options = options.diskCacheStrategy(this.diskCacheStrategy);
            }

            if (this.transformations != null) {
                options = options.transform(this.transformations);
            }

            request.apply(options);

            // The Glide listener is attached only for a non-null listener; without it the
            // image_url_id tag is not updated on success.
            if (this.listener != null) {
                // 图片加载监听器
                request.listener(new com.bumptech.glide.request.RequestListener() {
                    /**
                     * 加载成功
                     * @param resource 加载到的资源
                     * @param model 待加载的模型
                     * @param target 加载完成时的目标
                     * @param dataSource 资源的数据源
                     * @param isFirstResource 是否为第一个资源
                     * @return 监听器的处理结果
                     */
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return handleResource((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    /**
                     * 失败
                     * @param e Glide异常
                     * @param model 待加载的模型
                     * @param target 加载完成时的目标
                     * @param isFirstResource 是否为第一个资源
                     * @return 监听器的处理结果
                     */
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        if (AppInfo.isDebug()) {
                            UMULog.v(TAG, "加载失败, e = " + (e == null ? null : e.getMessage())
                                    + ", model = " + model
                                    + ", target = " + target
                                    + ", isFirstResource = " + isFirstResource);
                        }

                        // 确保监听器只回调一次
                        if (GlideUtil.this.hasListener) {
                            // The first callback on this instance sets the flag. Any later one
                            // returns false, so Glide shows the error as usual.
                            if (GlideUtil.this.callbackFired) {
                                return false;
                            }
                            GlideUtil.this.callbackFired = true;
                        }

                        // A null model reaches the listener as null. For GlideUrl models, toStringUrl() is
                        // passed instead of toString().
                        final String model_ = model != null ? model instanceof GlideUrl ? ((GlideUrl) model).toStringUrl() : model.toString() : null;
                        // Per the interface, true stops Glide from passing the failure to the
                        // target, so the error drawable is not set.
                        return GlideUtil.this.listener.onLoadFailed(e, model_);
                    }

                    public boolean handleResource(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        if (AppInfo.isDebug()) {
                            UMULog.v(TAG, "加载成功, model = " + model
                                    + ", target = " + target
                                    + ", dataSource = " + dataSource
                                    + ", isFirstResource = " + isFirstResource
                            );
                        }

                        // The tag is written on every success into a view target, before the
                        // once-only check, so it stays current even after the listener has fired.
                        if (target instanceof com.bumptech.glide.request.target.ViewTarget) {
                            final View view = (ImageView) ((com.bumptech.glide.request.target.ViewTarget) target).getView();
                            // Stores model.toString() so it compares equal to the url_ value
                            // computed in loadInto.
                            view.setTag(R.id.image_url_id, model.toString());
                            if (AppInfo.isDebug()) {
                                UMULog.v(TAG, view + " 绑定图片 " + model);
                            }
                        }

                        // 确保监听器只回调一次
                        if (GlideUtil.this.hasListener) {
                            // Later successes return false, letting Glide set the drawable on the
                            // target itself.
                            if (GlideUtil.this.callbackFired) {
                                return false;
                            }
                            GlideUtil.this.callbackFired = true;
                        }

                        // GlideUrl models are reported by their URL string via toStringUrl, all
                        // others by toString.
                        final String model_ = model instanceof GlideUrl ? ((GlideUrl) model).toStringUrl() : model.toString();
                        // Returning true keeps Glide from setting the drawable on the target, as
                        // the interface describes.
                        return GlideUtil.this.listener.onResourceReady(resource, model_);
                    }
                });
            }

            // A dest that is neither an ImageView nor a Target gets a built request that is never
            // attached to a target.
            if (isImageView) {
                // Only ImageView destinations get the duplicate-tag check above; a Target
                // destination never does.
                request.into(((ImageView) dest));
            } else if (dest instanceof Target) {
                request.into((Target) dest);
            }
        }
    }

    /**
     * Drops the first seven characters, the length of "app:id/", so "app:id/42" becomes "42".
     * Callers check the prefix first, because a shorter string would throw
     * StringIndexOutOfBoundsException.
     */
    public static String stripAppIdPrefix(String url) {
        return url.substring(7);
    }

    /**
     * 自定义目标
     *
     * @param target Target
     */
    @SuppressWarnings("unused")
    public void intoTarget(com.bumptech.glide.request.target.SimpleTarget target) {
        // Goes through the Target branch of loadInto, so the image_url_id duplicate check does not
        // apply.
        loadInto(target);
    }

    /**
     * 设置imageview
     *
     * @param imageView to imageview
     */
    public void into(ImageView imageView) {
        loadInto(imageView);
    }

    /**
     * 设置 Glide 使用的 view tag id
     */
    public static void clearGlideTag() {
        // Makes Glide keep its own request tag under glide_tag_id, leaving image_url_id free for
        // this class. Glide accepts this only before its first view request, so it belongs in
        // startup code.
        com.bumptech.glide.request.target.ViewTarget.setTagId(R.id.glide_tag_id);
    }

    /**
     * 清除当前图片url记录
     */
    public static void clearImageUrlTag(ImageView imageView) {
        // After clearing, the next loadInto of the same model into this view is no longer skipped.
        imageView.setTag(R.id.image_url_id, null);
    }

    /**
     * Pauses exactly like pauseRequests; requests stay paused until resumeRequests.
     */
    public void stopRequests() {
        if (isContextAlive(context)) {
            com.bumptech.glide.Glide.with(context).pauseRequests();
        }
    }

    /**
     * Acts on the RequestManager that Glide ties to this context, and does nothing when the
     * context is not alive.
     */
    public void pauseRequests() {
        if (isContextAlive(context)) {
            com.bumptech.glide.Glide.with(context).pauseRequests();
        }
    }

    public void resumeRequests() {
        if (isContextAlive(context)) {
            com.bumptech.glide.Glide.with(context).resumeRequests();
        }
    }

    /**
     * 是否已下载
     *
     * @param context  Context
     * @param imageUrl 路径
     * @return {@code true}: 已下载 <br>{@code false}: 未下载
     */
    public static boolean isDownloaded(Context context, String imageUrl) {
        try {
            // onlyRetrieveFromCache makes Glide fail instead of fetching, so get() throws for an
            // uncached URL and the catch returns false. get() blocks the calling thread, and the
            // plain URL string is used without GlideUrl headers.
            final File file = (File) com.bumptech.glide.Glide.with(context).downloadOnly().load(imageUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions().onlyRetrieveFromCache(true)).submit().get();
            return file != null && file.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
