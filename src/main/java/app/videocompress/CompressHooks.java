/*
 * Exposes static compression entry points for upload, dialog, generic request and result
 * notification, none of which compresses anything. Each one only calls ensureInitialized, which on
 * the first call loads an optional debug hook by reflection. Initialization uses double-checked
 * locking on the volatile INITIALIZED flag, so loadDebugHook runs at most once even when calls
 * arrive concurrently. startCompressDialog returns null and obtainCallback returns the shared
 * noopCallback, so callers must cope with both.
 */
package app.videocompress;

import android.app.Activity;
import android.content.Context;

import com.melsanor.support.log.UMULog;

import java.lang.reflect.Constructor;
import java.util.function.Supplier;

import app.navigation2.NavigationBarBuilder;
import cellbinder.CellModelBinder;

import video.compress.CodecProbe;
import video.compress.CompressLimit;
import video.compress.CompressPlan;
import video.compress.VideoSourceInfo;

/**
 * 视频压缩模块的桩实现（NO-OP）。
 * <p>
 * 各入口只负责一次性加载调试插桩，不执行压缩，返回 null 或空回调。
 */
public abstract class CompressHooks {

    /**
     * 上传/媒体创建路径的压缩入口。NO-OP：仅加载调试插桩，不执行压缩。
     */
    public static void startCompressUpload(Context app, String videoPath,
                                           Supplier<String> finishTask) {
        ensureInitialized();
    }

    /**
     * 创建视频作业的压缩对话框入口。NO-OP：返回 null，不弹窗也不启动压缩。
     */
    public static CompressApi.CompressJob startCompressDialog(Activity activity, VideoSourceInfo src,
                                                  CompressLimit limit, CompressPlan plan,
                                                  CompressApi.CompressOptions config) {
        ensureInitialized();
        return null;
    }

    /**
     * 通用单文件压缩入口。NO-OP：仅加载调试插桩。
     */
    public static void startCompressRequest(Context context, String originPath,
                                            CompressPlan plan,
                                            String preprocessSName,
                                            String compressDirName,
                                            CodecProbe.EncoderRange encoderRange,
                                            long bitrateLimit, String taskTag,
                                            Supplier<Boolean> finishTask) {
        ensureInitialized();
    }

    /**
     * 压缩结果（成功、产物无效或失败）的通知入口。NO-OP：仅加载调试插桩。
     */
    public static void notifyCompressResult(Context context, String originPath, CompressPlan plan,
                                            String codecName, String codecLabel,
                                            CodecProbe.EncoderRange encoderRange, long costMs,
                                            String outputPath, Supplier<String> finishTask) {
        ensureInitialized();
    }

    /**
     * 返回一个空实现的回调：其方法不做任何事。
     */
    public static CompressApi.CompressCallback obtainCallback(CompressApi.CompressInput input) {
        ensureInitialized();
        return noopCallback;
    }

    /**
     * Shared stateless instance handed out by obtainCallback; both methods ignore their arguments,
     * so one object serves every caller.
     */
    public static final CompressApi.CompressCallback noopCallback = new CompressApi.CompressCallback() {
        @Override public void attachToolbar(NavigationBarBuilder toolbar) {
        }

        @Override public void cancel() {
        }
    };

    // ================= Debug hook 懒加载 =================
    public static volatile boolean INITIALIZED;

    /**
     * The unsynchronised read skips the lock after the first call. The second check inside the
     * lock stops a thread that was waiting on it from loading the hook again. The flag is set only
     * after loading, and volatile makes it visible to other threads. The method always returns
     * null.
     */
    public static CompressApi ensureInitialized() {
        if (!INITIALIZED) {
            synchronized (CompressHooks.class) {
                if (!INITIALIZED) {
                    loadDebugHook();
                    INITIALIZED = true;
                }
            }
        }
        return null;
    }

    /** 反射加载调试插桩实现；类不存在时静默降级。 */
    public static CompressApi loadDebugHook() {
        try {
            // The hook class is looked up by name at run time, so its absence only leads to the
            // ClassNotFoundException branch and no hook is bound.
            Class<?> clazz = Class.forName("com.melsanor.util.video.compress.CompressDebugHookImpl");
            Constructor constructor = clazz.getDeclaredConstructor();
            Object instance = constructor.newInstance();
            // The new instance is passed to CellModelBinder.bind. Any error from construction or
            // binding falls to the Throwable branch, where it is only logged.
            CellModelBinder.bind(instance);
        } catch (ClassNotFoundException ignore) {
            // 插桩类不存在：降级为无操作
        } catch (Throwable e) {
            UMULog.e("VideoCompress", "load compress debug hook failed : " + e.getMessage());
        }
        return null;
    }

}
