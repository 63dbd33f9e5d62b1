/*
 * Compresses a picked video for upload and hands the listener either a compressed file path or the
 * source path. compressAsync cancels any earlier run, resets the per-run flags and starts
 * prepareCompress on a worker thread, which resolves a limit, checks the source and negotiates a
 * plan. compressOrFallback then protects a cache key, reuses a cached output or checks disk space,
 * and posts compressWithEngine to the main thread. Engine callbacks report stats and deliver the
 * result unless the run was cancelled or replaced. The volatile flags and cacheKey are shared by
 * these threads, and cancel or releaseCache drop the cache protection.
 */
package app.videocompress;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import app.compress.video.ProgressMonitor;
import app.compress.video.VideoCompressReporter;

import com.melsanor.support.log.UMULog;

import java.io.File;

import video.compress.CodecProbe;
import video.compress.CompressLimit;
import video.compress.CompressPlan;
import video.compress.CompressPlanner;
import video.compress.VideoSourceInfo;

/**
 * Runs one compression at a time: preparation on a worker thread, then planning, cache lookup,
 * space check and the engine start on the main thread. A new compressAsync call cancels any run
 * still in progress and resets its state.
 */
public class VideoCompressor {

	/**
	 * Bound to the main looper; runOnMain posts to it only when called from another thread.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());


	/**
	 * Checked by every stage and by each engine callback; cancel sets it, and only compressAsync
	 * clears it, so a cancelled run stays silent.
	 */
	public volatile boolean cancelled;

	/**
	 * Source label taken from the resolver result; isWhitelisted compares it to "whitelist", and a
	 * match adds engine info to the success report.
	 */
	public volatile String whitelistTag;

	public volatile CompressLimit limit;

	/**
	 * Engine of the current run, created anew in compressWithEngine; callbacks compare it to the
	 * instance they were made for.
	 */
	public video.compress.VideoCompressor engine;

	public final ProgressMonitor stats = new ProgressMonitor("compress");

	// 已开始压缩的计划，取消时用于上报
	public CompressPlan request;
	// 调用方是否选择忽略缓存
	public boolean ignoreCache;
	// 是否处于压缩中
	public volatile boolean compressing;
	// 压缩输出的缓存 key（已注册保护计数，压缩期间对应缓存文件不会被修剪删除）；
	// 压缩结束/取消后解除保护。
	public volatile String cacheKey;
	// 压缩所需调用上下文
	public volatile Context context;

	public interface CompressCallback {

		void onResult(String resultPath);

		void onProgress2(int progress);

	}

	public interface CompressSession {
	}

	public void compress(Context context, String path, CompressCallback listener) {

		ignoreCache = false;

		compressAsync(context, path, listener);
	}

	/**
	 * 终止当前压缩：停止引擎并解除缓存保护，之后的引擎回调不再通知调用方。
	 */
	public void cancel() {
		// The cancellation is reported only while an engine run is active, and before engine is
		// cleared so engineInputPath can still read it.
		if (compressing) {
			compressing = false;
			VideoCompressReporter.reportCompressCancelled(request, engineInputPath(), stats.getProgress(), stats.elapsedMs());
		}
		cancelled = true;
		stats.stop();
		// Releasing the key lets a partly written output be trimmed again; cacheKey is nulled so
		// later paths do not release it twice.
		VideoCacheManager.unprotect(cacheKey);
		cacheKey = null;
		// Read once into a local so the null check and the cancel call use the same instance.
		video.compress.VideoCompressor current = engine;
		if (current != null) {
			current.cancel();
			engine = null;
		}
	}

	/** 是否白名单放大配置 */
	public boolean isWhitelisted() {
		return "whitelist".equals(whitelistTag);
	}

	/**
	 * 输出文件名 = 原视频文件名（去掉扩展名）+ 压缩后文件扩展名
	 */
	public static String buildOutputName(String srcPath, String outPath) {
		// Returns null when either path is empty or both are equal. Example: "/v/clip.mov" with
		// "/c/3f.mp4" gives "clip.mp4"; ".hidden" keeps its whole name as base because lastDot
		// must be above 0, and an output name with no dot gives the bare base.
		if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(outPath) || TextUtils.equals(srcPath, outPath)) {
			return null;
		}
		String srcName = new File(srcPath).getName();
		if (TextUtils.isEmpty(srcName)) {
			return null;
		}
		int lastDot = srcName.lastIndexOf('.');
		String base = lastDot > 0 ? srcName.substring(0, lastDot) : srcName;
		String outName = new File(outPath).getName();
		int outDot = outName == null ? -1 : outName.lastIndexOf('.');
		String outExt = outDot > 0 ? outName.substring(outDot) : "";
		return base + outExt;
	}

	/**
	 * 预估压缩所需空间：按 目标码率 × 时长 × 1.5 估算；
	 */
	public static long estimateRequiredSpace(CompressPlan plan) {
		VideoSourceInfo info = plan.getSource();
		long durationMs = info == null ? 0 : info.durationMs;
		long estimated = 0L;
		// Bits per second times milliseconds divided by 8000 gives bytes. Example: 2,000,000 ×
		// 10,000 ms / 8000 = 2,500,000 bytes, then × 3/2 = 3,750,000 returned.
		if (durationMs > 0 && plan.getTargetBitrate() > 0) {
			// 目标码率 × 时长 换算为字节
			estimated = plan.getTargetBitrate() * durationMs / 8_000;
		}
		// A result of 0 means no estimate, and the space check in compressOrFallback is then
		// skipped.
		if (estimated <= 0 && info != null) {
			estimated = info.fileSize; // 时长不可读时以源文件大小兜底
		}
		return estimated <= 0 ? 0 : estimated * 3 / 2;
	}

	/**
	 * 在主线程启动引擎压缩：失败或产物不小于源文件时回传源文件路径。
	 */
	public final void compressWithEngine(final String srcPath, final File outFile, final String targetKey,
			final CompressPlan plan, boolean debugBuild, boolean useVbr, final CompressCallback listener) {

		// A cancel between the post and this call must not start an engine. The protection
		// registered for targetKey is released here unless cancel has already released it.
		if (cancelled) {
			// Released only if cacheKey still names this key; if cancel already released and
			// nulled it, nothing more is done.
			if (TextUtils.equals(cacheKey, targetKey)) {
				VideoCacheManager.unprotect(targetKey);
				cacheKey = null;
			}
			return;
		}

		// Base for compressMs and elapsedMs in all callbacks of this engine run.
		final long startTime = SystemClock.elapsedRealtime();

		// Kept so cancel can report which plan was stopped.
		request = plan;

		compressing = true;

		VideoCompressReporter.reportCompressStart(plan, limit, whitelistTag, useVbr);

		stats.start(isWhitelisted());

		// debug 构建只用软件引擎；否则按目标编码格式创建引擎，并追加软件引擎
		if (debugBuild) {
			UMULog.d(TAG, "debug build: force software engine");
			engine = new video.compress.VideoCompressor(new FfmpegSoftwareCompressor());
		} else {
			engine = new video.compress.VideoCompressor(context, plan.getTargetMimeType());
			engine.addEngine(new FfmpegSoftwareCompressor());
		}
		// Each callback drops its event unless engine still equals this instance, so a superseded
		// engine cannot report into a newer run.
		final video.compress.VideoCompressor runEngine = engine;
		engine.compress(srcPath, outFile.getAbsolutePath(), plan, new video.compress.CompressCallback() {
			@Override
			public void onProgress(int percent) {
				if (cancelled || engine != runEngine) {
					return;
				}
				stats.setProgress(percent);
				listener.onProgress2(percent);
			}

			@Override
			public void onSuccess(String outputPath) {
				if (cancelled || engine != runEngine) {
					return;
				}
				// 压缩耗时（毫秒）
				final long compressMs = SystemClock.elapsedRealtime() - startTime;
				compressing = false;
				// File.length returns 0 for a missing file, so a missing source always counts as
				// invalid. Example: source 10,000,000 bytes and output 12,000,000 → invalid,
				// output evicted, source path returned.
				final long srcLen = new File(srcPath).length();
				final long outLen = new File(outputPath).length();
				// 产物质检：不小于源文件视为无效
				boolean invalid = outLen >= srcLen;
				stats.stop();
				VideoCompressReporter.reportCompressSuccess(plan, engineInputPath(), engineOutputPath(), engineTaskId(),
						isWhitelisted() ? engineInfo() : null, compressMs, outLen, invalid);
				// On a valid output cacheKey stays protected after success; releaseCache or the
				// next cancel releases it. isFallbackEnabled returns false, so the listener gets
				// the output path.
				if (!invalid) {
					CompressHooks.notifyCompressResult(context, srcPath, plan, engineInputPath(), engineOutputPath(),
							engineInfo(), compressMs, outputPath, () -> "压缩成功");
					if (isFallbackEnabled()) {
						VideoCacheManager.unprotect(targetKey);
					} else {
						listener.onResult(outputPath);
					}
				} else {
					UMULog.d(TAG, "compressed file is not smaller, fallback to source. src=" + srcLen + ", out=" + outLen);
					CompressHooks.notifyCompressResult(context, srcPath, plan, engineInputPath(), engineOutputPath(),
							engineInfo(), compressMs, outputPath, () -> "压缩产物不小于源文件，丢弃产物改传源文件");
					VideoCacheManager.evictCache(context, targetKey);
					VideoCacheManager.unprotect(targetKey);
					cacheKey = null;
					if (!isFallbackEnabled()) {
						listener.onResult(srcPath);
					}
				}
			}

			@Override
			public void onFallback(String failedEngine, String detail, CodecProbe.EncoderRange extra, int errCode, String errMsg) {
				if (cancelled || engine != runEngine) {
					return;
				}
				final long elapsedMs = SystemClock.elapsedRealtime() - startTime;
				VideoCompressReporter.reportCompressFallback(plan, failedEngine, detail, extra, errCode, errMsg, elapsedMs);
			}

			@Override
			public void onError(int errorCode, String error, String failedEngine, CodecProbe.EncoderRange extra) {
				if (cancelled || engine != runEngine) {
					return;
				}
				final long elapsedMs = SystemClock.elapsedRealtime() - startTime;
				compressing = false;
				stats.stop();
				VideoCompressReporter.reportCompressFailure(plan, engineInputPath(), failedEngine, extra, errorCode, error, elapsedMs);
				UMULog.e(TAG, "compress failed, upload source. errorCode=" + errorCode + ", msg=" + error);
				CompressHooks.notifyCompressResult(context, srcPath, plan, engineInputPath(), engineOutputPath(),
						extra, elapsedMs, null,
						() -> "压缩失败（errorCode=" + errorCode + "，" + error + "），回落上传源文件");
				VideoCacheManager.unprotect(targetKey);
				cacheKey = null;
				if (!isFallbackEnabled()) {
					listener.onResult(srcPath);
				}
			}
		});
	}

	/**
	 * 清理本次压缩输出缓存并解除保护，避免堆积。
	 */
	public void releaseCache() {
		// Does nothing without a context or a key; context is set only after compressAsync
		// accepted its inputs.
		if (context == null || TextUtils.isEmpty(cacheKey)) {
			return;
		}
		VideoCacheManager.evictCache(context, cacheKey);
		VideoCacheManager.unprotect(cacheKey);
		cacheKey = null;
	}

	/**
	 * cancelled is read when the task runs, not when it is posted, so a cancel in between drops
	 * the result.
	 */
	public final void notifyOnMain(final CompressCallback listener, final String resultPath) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (cancelled) {
					return;
				}
				listener.onResult(resultPath);
			}
		});
	}

	public final void runOnMain(Runnable task) {
		// On the main thread the task runs inline, so the result arrives synchronously.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			mainHandler.post(task);
		}
	}

	/**
	 * Runs on the video-compress-prepare thread; every early exit still gives the listener the
	 * source path through notifyOnMain.
	 */
	public final void prepareCompress(final String srcPath, final Activity activity, final CompressCallback listener) {
		if (cancelled) {
			return;
		}
		// A null limit means no usable config; reason "limit_invalid" separates a bad limit from
		// none configured in both the hook message and the report.
		CompressPlanResolver.CompressPlan result = CompressPlanResolver.resolveCompressPlan();
		CompressLimit limit = result.compressor;
		whitelistTag = result.source;
		this.limit = limit;
		// limit 为 null 表示没有可用的压缩配置，视频不做压缩直接上传
		if (limit == null) {
			final boolean illegal = "limit_invalid".equals(result.reason);
			CompressHooks.startCompressUpload(context, srcPath, () -> illegal ? "企业下发的压缩上限非法" : "企业未开通压缩");
			VideoCompressReporter.reportCompressSkipped(illegal ? "limit_invalid" : "not_configured", null, null, null);
			// 触发缓存修剪
			VideoCacheManager.startTrimAsync(context);
			notifyOnMain(listener, srcPath);
			return;
		}
		// 质检源视频
		final VideoSourceInfo.SourceResult src = VideoSourceInfo.readSourceInfo(srcPath);
		// A source whose info cannot be read or has no valid size is uploaded unchanged, and cache
		// trimming still starts.
		if (src.info == null || !src.info.hasValidSize()) {
			UMULog.e(TAG, "read source info failed, upload source directly. error=" + src.errorMessage);
			CompressHooks.startCompressUpload(context, srcPath, () -> "源视频元信息读取失败（" + src.errorMessage + "）");
			VideoCompressReporter.reportCompressSourceUnreadable(srcPath, limit, whitelistTag, src.errorMessage);
			// 即使源文件不可用也要触发一次缓存修剪
			VideoCacheManager.startTrimAsync(context);
			notifyOnMain(listener, srcPath);
			return;
		}
		final VideoSourceInfo info = src.info;
		// 根据质检制定压缩计划
		final CompressPlan compressPlan = CompressPlanner.negotiatePlan(info, limit);
		// Only with ignoreCache and an Activity does the dialog path run on main; otherwise
		// compressOrFallback continues on this worker thread. compress sets ignoreCache false
		// before each run.
		if (ignoreCache && activity != null) {
			runOnMain(new Runnable() {
				@Override
				public void run() {
					VideoCompressor.this.checkAndStart(activity, info, limit, compressPlan, srcPath, listener);
				}
			});
		} else {
			compressOrFallback(srcPath, compressPlan, false, listener);
		}
	}

	/**
	 * 根据压缩计划决定：复用缓存、压缩，或不做压缩直接上传源文件
	 */
	public final void compressOrFallback(final String srcPath, final CompressPlan plan, boolean enableFallback, final CompressCallback listener) {
		if (cancelled) {
			return;
		}
		// A null plan, or one that does not need compression, goes straight to the source path.
		if (plan == null || !plan.isNeedCompress()) {
			CompressHooks.startCompressUpload(context, srcPath, () -> "源视频码率未超上限，无需压缩");
			VideoCompressReporter.reportCompressSkipped("under_limit", plan, limit, whitelistTag);
			// 触发缓存修剪
			VideoCacheManager.startTrimAsync(context);
			notifyOnMain(listener, srcPath);
			return;
		}
		// 压缩需要使用到缓存，计算出 key
		final String targetKey = VideoCacheManager.buildCacheKey(srcPath, plan);
		// 缓存使用前先注册保护计数，避免缓存修剪时删除该文件
		VideoCacheManager.protect(targetKey);
		// The key is protected before cacheKey is published; the cancelled check after it covers a
		// cancel that ran in between and so did not see this key.
		cacheKey = targetKey;
		if (cancelled) {
			if (TextUtils.equals(cacheKey, targetKey)) {
				VideoCacheManager.unprotect(targetKey);
				cacheKey = null;
			}
			return;
		}
		// 命中缓存（压缩结果）直接复用
		if (!ignoreCache) {
			// A non-empty cached path is returned as is, and the key stays protected.
			String path = VideoCacheManager.getCachedPath(context, targetKey);
			if (!TextUtils.isEmpty(path)) {
				CompressHooks.startCompressUpload(context, srcPath, () -> "命中已有压缩产物，直接复用");
				VideoCompressReporter.reportCompressSkipped("cache_hit", plan, limit, whitelistTag);
				// 命中缓存也触发缓存修剪
				VideoCacheManager.startTrimAsync(context);
				notifyOnMain(listener, path);
				return;
			}
		}
		// 没有命中缓存，检查是否有压缩所需缓存目录
		final File outFile = VideoCacheManager.cacheFile(context, targetKey);
		// With no file location nothing will be written, so the protection is released at once.
		if (outFile == null) {
			UMULog.e(TAG, "cache dir unavailable, upload source directly");
			CompressHooks.startCompressUpload(context, srcPath, () -> "缓存目录不可用");
			VideoCompressReporter.reportCompressSkipped("cache_dir_unavailable", plan, limit, whitelistTag);
			VideoCacheManager.unprotect(targetKey);
			cacheKey = null;
			notifyOnMain(listener, srcPath);
			return;
		}
		// 触发缓存修剪
		VideoCacheManager.startTrimAsync(context);
		// 磁盘空间预检：按输出目录所在文件系统的可用空间计
		final long required = estimateRequiredSpace(plan);
		File parent = outFile.getParentFile();
		final long usable = parent == null ? 0 : parent.getUsableSpace();
		// Applies only when both numbers are positive; unknown usable space (0, or no parent) lets
		// compression go on. Example: required 3,750,000 with 1,000,000 usable → source uploaded.
		if (required > 0 && usable > 0 && usable < required) {
			UMULog.e(TAG, "not enough space for compress, upload source directly. required=" + required + ", usable=" + usable);
			CompressHooks.startCompressUpload(context, srcPath, () -> "剩余空间不足（需约 " + required + "B，可用 " + usable + "B），跳过压缩");
			VideoCompressReporter.reportCompressNoSpace(plan, limit, whitelistTag, required, usable);
			VideoCacheManager.unprotect(targetKey);
			cacheKey = null;
			notifyOnMain(listener, srcPath);
			return;
		}
		// Both probes run on the worker thread before the main-thread post; the range returned by
		// getEncoderRange is not kept here.
		final boolean vbr = CodecProbe.isVbrSupported(plan.getTargetMimeType());
		// 预先探测目标编码器在目标尺寸下的能力
		CodecProbe.getEncoderRange(plan.getTargetMimeType(), plan.getTargetWidth(), plan.getTargetHeight());
		runOnMain(new Runnable() {
			@Override
			public void run() {
				compressWithEngine(srcPath, outFile, targetKey, plan, enableFallback, vbr, listener);
			}
		});
	}



	private final static String TAG = "VideoCompress";

	/**
	 * Does nothing after a cancel; otherwise opens the compress dialog through CompressHooks.
	 */
	public final void checkAndStart(Activity activity, VideoSourceInfo info, CompressLimit limit, CompressPlan plan, String srcPath, CompressCallback listener) {
		if (cancelled) {
			return;
		}
		CompressHooks.startCompressDialog(activity, info, limit, plan, new CompressApi.CompressOptions() {
		});
	}

	/**
	 * Cancels an earlier run, then resets the per-run state, so that cancel does not block this one.
	 */
	public final void compressAsync(final Context context, final String path, final CompressCallback listener) {

		// Stops any earlier engine and releases its key before this run's flags are reset.
		cancel();

		cancelled = false;

		cacheKey = null;

		request = null;

		compressing = false;

		// With bad input the listener gets the path at once on the caller's thread, and no worker
		// starts.
		if (context == null || TextUtils.isEmpty(path) || listener == null) {
			if (listener != null) {
				listener.onResult(path);
			}
			return;
		}

		// The application context is kept for the run; the Activity, if any, goes only to
		// prepareCompress.
		this.context = context.getApplicationContext();
		final Activity activity = context instanceof Activity ? (Activity) context : null;

		new Thread(new Runnable() {
			@Override
			public void run() {
				prepareCompress(path, activity, listener);
			}
		}, "video-compress-prepare").start();
	}

	/**
	 * Returns false, so each result branch that checks it notifies the listener.
	 */
	public final boolean isFallbackEnabled() {
		return false;
	}




	/**
	 * These four accessors read engine once and return null when there is no engine, as after
	 * cancel.
	 */
	public final String engineTaskId() {
		video.compress.VideoCompressor current = engine;
		return current == null ? null : current.getLastEncoderName();
	}

	public final CodecProbe.EncoderRange engineInfo() {
		video.compress.VideoCompressor current = engine;
		return current == null ? null : current.getEngineInfo();
	}

	public final String engineInputPath() {
		video.compress.VideoCompressor current = engine;
		return current == null ? null : current.getCodecName();
	}

	public final String engineOutputPath() {
		video.compress.VideoCompressor current = engine;
		return current == null ? null : current.getCodecLabel();
	}

}
