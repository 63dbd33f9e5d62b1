/*
 * Starts file downloads on a shared thread pool and keeps one listener per url, so repeated
 * requests for the same url don't start a second transfer. download marks the url as in progress,
 * stores the caller's listener in callbacks and submits an HttpDownloader. That downloader's
 * wrapping listener looks the stored listener up on every event, so a later caller replaces an
 * earlier one. The wrapper sets the state to 0 on failure and to 2 once progress reaches the total
 * size, and it removes the listener in both cases.
 */
package app.download2;

import android.text.TextUtils;

import com.melsanor.support.log.UMULog;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callbacks.DownloadCallbacks;

public class FileDownloadManager {

    private static FileDownloadManager instance;

    // url -> state: 0 not started, 1 downloading, 2 downloaded
    private final Map downloadStates;
    /**
     * Maps a url to the caller's listener for its running transfer; the wrapping listener reads
     * and removes it, and each new download call for that url replaces it.
     */
    private final Map callbacks;

    private ExecutorService executor;

    public FileDownloadManager() {
        downloadStates = Collections.synchronizedMap(new HashMap());
        callbacks = Collections.synchronizedMap(new HashMap());
        // Pool size is twice the core count plus one, clamped to 4..16: 1 core gives 3, raised to
        // 4; 4 cores give 9; 8 cores give 17, cut to 16.
        int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
        corePoolSize = Math.max(4, Math.min(corePoolSize, 16));
        executor = Executors.newFixedThreadPool(corePoolSize);
    }


    public static synchronized FileDownloadManager getInstance() {
        if (null == instance) {
            synchronized(FileDownloadManager.class) {
                instance = new FileDownloadManager();
            }
        }
        return instance;
    }

    public void download(
            final String url,
            String saveFilePath,
            DownloadCallbacks.DownloadVisitor visitor,
            final HttpDownloader.DownloadListener listener) {
        if (TextUtils.isEmpty(url))
            return;
        File file = new File(url);
        if (file.exists())
            return;

        Integer state = (Integer) downloadStates.get(url);
        // Only state 1 blocks a new transfer, so a url left at 0 after a failure or at 2 after a
        // finished download is fetched again.
        if (null == state || state != 1) {
            downloadStates.put(url, 1);
            callbacks.put(url, listener);
            HttpDownloader httpFileDownloader =
                    new HttpDownloader(url, saveFilePath, new HttpDownloader.DownloadListener() {

                        @Override
                        public void onError() {
                            UMULog.d("DOWNLOAD======>", "onError");
                            // Both failure paths reach the caller as onConnectTimeout; onError
                            // passes an empty title.
                            HttpDownloader.DownloadListener currentListener =
                                    (HttpDownloader.DownloadListener) callbacks.remove(url);
                            downloadStates.put(url, 0);
                            if (null != currentListener) {
                                currentListener.onConnectTimeout(url, "");
                            }
                        }

                        @Override
                        public void onConnectTimeout(String url, String title) {
                            UMULog.d("DOWNLOAD======>", "connectTimeout");
                            HttpDownloader.DownloadListener currentListener =
                                    (HttpDownloader.DownloadListener) callbacks.remove(url);
                            downloadStates.put(url, 0);
                            if (null != currentListener) {
                                currentListener.onConnectTimeout(url, title);
                            }
                        }

                        @Override
                        public void fileUpdate(String url, long updateSize, long totalSize) {
                            HttpDownloader.DownloadListener currentListener;
                            // A chunk that brings the count up to totalSize ends the transfer, and
                            // removing the listener here means later events for this url reach no
                            // one.
                            if (updateSize >= totalSize) {
                                currentListener = (HttpDownloader.DownloadListener) callbacks.remove(url);
                                downloadStates.put(url, 2);
                            } else {
                                currentListener = (HttpDownloader.DownloadListener) callbacks.get(url);
                            }
                            if (null != currentListener) {
                                currentListener.fileUpdate(url, updateSize, totalSize);
                            }
                        }
                    });
            httpFileDownloader.attach(visitor);
            executor.submit(httpFileDownloader);
        } else {
            // A transfer is already running, so only the listener is swapped: the new caller
            // receives the remaining progress and the previous one receives none.
            callbacks.put(url, listener);
        }
    }

}
