/*
 * Static entry points that wrap one or more ApiObj requests in an ApiExecute task and queue it on
 * SERIAL_EXECUTOR. SerialExecutor keeps its own deque and hands one task at a time to
 * THREAD_POOL_EXECUTOR, starting the next only when the previous one finishes, so every request
 * started here runs in process-wide order. The list and array variants run several ApiObj inside
 * one task. requestCollection starts one task per inner list and joins their outcomes through an
 * AsyncObj before it calls the outer callback.
 */
package com.melsanor.support.networklib.api;

import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * only AsyncTask
 */
@Deprecated
public class ApiAgent {

	public static void clearWorkQueue() {
		// Drops the tasks still waiting in the pool's queue.
		if (sPoolWorkQueue != null) {
			sPoolWorkQueue.clear();
		}
	}

	/**
	 * API专用
	 * @param apiObj object
	 * @param callback call
	 */
	public static AsyncTask request(ApiObj apiObj, ApiCallback callback) {
		// Goes through SERIAL_EXECUTOR, so this request waits behind every task queued earlier by
		// any caller in the process.
		return new ApiExecute(false).callback(callback).executeOnExecutor(SERIAL_EXECUTOR, apiObj);
	}

	/**
	 * 依次执行多个请求，只有最后一个请求会回调结果
	 * 注：mustAllSuccess 为 true 时，任意一个请求失败即回调失败
	 * @param callback call
	 */
	public static AsyncTask requestArray(boolean mustAllSuccess, ApiObj[] apiObjs, ApiCallback callback) {
		return new ApiExecute(mustAllSuccess).callback(callback).executeOnExecutor(SERIAL_EXECUTOR, apiObjs);
	}

	/**
	 * 和 requestList 相比，这个 collection 是二维数组，
	 * collection 中，每个 list 作为一个单独的任务执行，list 中的 ApiObj 依次执行
	 * @param apiObjsCollection 外层每个 list 作为一个单独的任务执行
	 * @param callbackCollection 请求结果的回调，在所有请求都回调成功后，才会回调成功(数据为空)，有失败则是失败
	 */
	public static List<AsyncTask> requestCollection(List<List<ApiObj>> apiObjsCollection, ApiCallback callbackCollection) {
		// On null or empty input, or a null callback, nothing is queued and no callback method is
		// called.
		if (apiObjsCollection == null || apiObjsCollection.isEmpty() || callbackCollection == null) {
			return null;
		}

		final List<AsyncTask> list = new ArrayList<>();

		final ApiCallback apiCallback = callbackCollection; //全局总控

		// The AsyncObj is sized by the number of inner lists; its respond object turns onComplete
		// into success with empty strings plus end(), and failure into failure() with empty
		// strings.
		final AsyncObj asyncObj = AsyncObj.build(apiObjsCollection.size(), new AsyncObj.AsyncRespond() {
			@Override
			public void onComplete() {
				apiCallback.success("", "", null);
				apiCallback.end();
			}

			@Override
			public void failure() {
				apiCallback.failure("", "", "");
			}

			@Override
			public void next() {
			}
		});

		// start() is sent once for the whole collection, before any inner list is queued.
		apiCallback.start();

		for (List<ApiObj> apiObjs : apiObjsCollection) {
			// Each inner list still goes through SERIAL_EXECUTOR, so the lists run one after
			// another rather than in parallel. Inner end() drives asyncObj.next(), inner success
			// is ignored and inner failure is forwarded. An empty inner list calls success and
			// end() right here, on this thread, and adds null to the returned list.
			list.add(ApiAgent.requestList(apiObjs, new ApiCallback() {
				@Override
				public void start() {
				}

				@Override
				public void end() {
					asyncObj.next();
				}

				@Override
				public void success(String errorCode, String errorMessage, ApiObj obj) {

				}

				@Override
				public void failure(String errorCode, String errorMessage, String data) {
					asyncObj.failure();
				}
			}));
		}

		return list;
	}

	/**
	 * 和 requestArray 相比，这里传入的是 list，list 里的 ApiObj 依次执行
	 */
	public static AsyncTask requestList(List<ApiObj> apiObjs, ApiCallback callback) {
		return requestList(false, apiObjs, callback);
	}

	/**
	 * token api 专用
	 * @param apiObj object
	 * @param callback call
	 */
	public static AsyncTask requestPotion(ApiObj apiObj, boolean isGetToken, ApiCallback callback) {
		return new ApiExecute(false).callback(callback).tag(isGetToken).executeOnExecutor(SERIAL_EXECUTOR, apiObj);
	}

	/**
	 * Widens each inner list to List<ApiObj>; returns null for null or empty input, and a null or
	 * empty inner list becomes a null entry.
	 */
	private static <T extends ApiObj> List<List<ApiObj>> toApiObjCollection(List<List<T>> ts) {
		if (ts == null || ts.isEmpty()) {
			return null;
		}

		List<List<ApiObj>> list = new ArrayList<>();
		for (List<T> _ts : ts) {
			list.add(toApiObjList(_ts));
		}

		return list;
	}

	private static <T extends ApiObj> List<ApiObj> toApiObjList(List<T> ts) {
		if (ts == null || ts.isEmpty()) {
			return null;
		}

		List<ApiObj> list = new ArrayList<>();

		for (T t : ts) {
			list.add(t);
		}

		return list;
	}

	/**
	 * A null or empty list reports success(null, null, null) and end() at once on the calling
	 * thread, with no start(), and returns null; otherwise the list is copied to an array for
	 * requestArray.
	 */
	public static AsyncTask requestList(boolean mustAllSuccess, List<ApiObj> apiObjs, ApiCallback callback) {
		if (apiObjs == null || apiObjs.isEmpty()) {
			if (callback != null) {
				callback.success(null, null, null);
				callback.end();
			}
			return null;
		}

		ApiObj[] arrays = apiObjs.toArray(new ApiObj[apiObjs.size()]);
		return requestArray(mustAllSuccess, arrays, callback);
	}

	/**
	 * Each runnable is wrapped so scheduleNext runs in finally even when run throws, which keeps
	 * the chain moving; mActive being null means nothing is in flight, so execute starts the chain
	 * itself.
	 */
	public static class SerialExecutor implements Executor {
		final ArrayDeque<Runnable> mTasks = new ArrayDeque<>();
		Runnable mActive;

		public synchronized void execute(final Runnable r) {
			mTasks.offer(new Runnable() {
				public void run() {
					try {
						r.run();
					} finally {
						scheduleNext();
					}
				}
			});
			if (mActive == null) {
				scheduleNext();
			}
		}

		/**
		 * When the deque is empty mActive becomes null, so the next execute call restarts the
		 * chain.
		 */
		public synchronized void scheduleNext() {
			if ((mActive = mTasks.poll()) != null) {
				THREAD_POOL_EXECUTOR.execute(mActive);
			}
		}
	}

	/**
	 * An {@link Executor} that executes tasks one at a time in serial
	 * order.  This serialization is global to a particular process.
	 */
	public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

	// Configuration
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * For example 8 CPUs give min(16, 10) = 10 core threads and 20 maximum, while 1 CPU gives
	 * min(2, 10) = 2, raised to 4 core and 14 maximum.
	 */
	private static final int CORE_POOL_SIZE = Math.max(4, Math.min(CPU_COUNT * 2, 10));
	private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE + 10;
	private static final int KEEP_ALIVE_SECONDS = 30;

	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		}
	};

	/**
	 * Bounded at 128; if it is full and MAXIMUM_POOL_SIZE threads are busy, the default policy
	 * makes execute throw RejectedExecutionException.
	 */
	private static final BlockingQueue<Runnable> sPoolWorkQueue =
			new LinkedBlockingQueue<>(128);

	/**
	 * An Executor that can be used to execute tasks in parallel.
	 */
	public static final Executor THREAD_POOL_EXECUTOR;

	static {
		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
				CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
				sPoolWorkQueue, sThreadFactory);
		// Core threads also exit after 30 idle seconds, so an idle pool holds no threads.
		threadPoolExecutor.allowCoreThreadTimeOut(true);
		THREAD_POOL_EXECUTOR = threadPoolExecutor;
	}
}
