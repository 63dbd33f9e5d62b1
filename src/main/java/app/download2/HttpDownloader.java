/*
 * Downloads one url into a file on whatever thread runs it and reports progress and failures
 * through a DownloadListener. run calls connect, which sends a GET and prepares the target file,
 * then calls copyStream to write the body in 2048-byte chunks. Progress counts and connection
 * failures go through handler, which runs on the main looper and turns them into fileUpdate or
 * onConnectTimeout calls, while onError is called directly on the download thread. connect and
 * copyStream share the connection, input and output fields, which copyStream's finally block
 * releases.
 */
package app.download2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.library.util.NetworkUtil;
import com.melsanor.i18n.R;
import com.melsanor.support.log.UMULog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import app.callbacks.DownloadCallbacks;
import app.source.CdnCookieManager;

public class HttpDownloader implements Runnable, DownloadCallbacks.DownloadTarget {

    private final int bufferSize = 2048;

    /**
     * Byte count from the Content-Length header, set in connect before copyStream runs; the
     * handler passes it as totalSize with every progress message.
     */
    private int contentLength;

    private DownloadListener listener;

    private HttpURLConnection connection;

    private InputStream input;

    private FileOutputStream output;

    private File file;

    private boolean running = true;

    private String url;
    private String savePath;

    private final Handler handler;

    public HttpDownloader(String url, String saveFilePath, DownloadListener listener) {
        // Bound to the main looper, so listener callbacks posted through it run on the UI thread
        // whichever pool thread did the download.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (null == HttpDownloader.this.listener) {
                    return;
                }

                String title = (String) msg.obj;
                // what == -1 marks a failure whose obj holds the message text; any other value is
                // the running byte total, e.g. 4096 after two full chunks.
                if (msg.what == -1) {
                    HttpDownloader.this.listener.onConnectTimeout(HttpDownloader.this.url, title);
                } else {
                    HttpDownloader.this.listener.fileUpdate(HttpDownloader.this.url, msg.what, contentLength);
                }
            }
        };

        this.url = url;
        this.savePath = saveFilePath;
        this.listener = listener;
    }

    /**
     * Hands this downloader to the visitor before it is submitted; a null visitor is ignored.
     */
    public void attach(DownloadCallbacks.DownloadVisitor visitor) {
        if (null != visitor) {
            visitor.accept(this);
        }
    }

    /**
     * Writes the response body into file and posts the cumulative byte count after each read. For
     * a 5000-byte body read in full chunks the handler sees 2048, 4096 and 5000, and the last
     * value equals contentLength.
     */
    private void copyStream() {
        if (null == this.connection && running) {
            return;
        }
        try {
            output = new FileOutputStream(file);
            input = this.connection.getInputStream();
            int size = 0;
            int len = 0;
            byte[] buffer = new byte[bufferSize];
            while ((size = input.read(buffer, 0, bufferSize)) != -1 && running) {
                output.write(buffer, 0, size);
                len += size;
                handler.sendEmptyMessage(len);
            }

        } catch (IOException e) {
            // An IOException reaches the listener only when NetworkUtil.getAPNType returns -1;
            // otherwise it is only logged.
            if (-1 == NetworkUtil.getAPNType(XApplication.getInstance())) {
                Message message = new Message();
                message.obj = XApplication.getInstance().getString(R.string.Connection_Error);
                message.what = -1;
                handler.sendMessage(message);
            }
            UMULog.d("DOWNLOAD======>",
                    "Uri 文件流获取失败" + e.getMessage());
        } finally {
            try {
                if (null != connection) {
                    connection.disconnect();
                    connection = null;
                }
                if (null != output) {
                    output.close();
                    output = null;
                }

                if (null != input) {
                    input.close();
                    input = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void connect(String urlString, String savePath) {

        URL url;
        try {
            url = new URL(urlString);

            connection = (HttpURLConnection) url.openConnection();

            if (connection == null) {
                if (null != listener) {
                    listener.onError();
                }
                return;
            }

            connection.setConnectTimeout(8 * 1000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, application/zip,*/*");
            connection.setRequestProperty("Accept-Language", "zh-CN");
            connection.setRequestProperty("Referer", HostUtil.HOST_TAPP);
            connection.setRequestProperty("Charset", "UTF-8");
            connection
                    .setRequestProperty(
                            "User-Agent",
                            "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            // Identity encoding keeps the body uncompressed, so the bytes counted in copyStream
            // can be compared with Content-Length.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Connection", "Keep-Alive");
            // Sends the cookie string held by CdnCookieManager with the request.
            connection.setRequestProperty("Cookie", CdnCookieManager.getInstance().getCookieString());
            connection.connect();
            // Only HTTP 200 leads to a download; any other response code is posted as a -1
            // failure.
            if (connection != null && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 服务器返回文件的总长度
                contentLength = connection.getContentLength();
                // getContentLength returns -1 when the header is missing or too large for an int,
                // so a body of unknown size is refused through onError.
                if (contentLength > 0) {
                    UMULog.d("HttpFileDownloader", "saveFileUri: " + savePath);
                    // 对文件对象赋值
                    file = new File(savePath);
                    // If no regular file exists at savePath, missing parent directories are
                    // created first; an existing file is deleted and recreated, so the download
                    // starts from an empty file.
                    if (!file.isFile()) {
                        File dirFile = file.getParentFile();
                        if (!dirFile.exists()) {
                            dirFile.mkdirs();
                            UMULog.d("HttpFileDownloader", "saveFileUri " + "parentFile.mkdirs()");
                        }
                        file.createNewFile();
                        UMULog.d("HttpFileDownloader", "saveFileUri " + "createNewFile");

                    } else {
                        file.delete();
                        file.createNewFile();
                        UMULog.d("HttpFileDownloader", "saveFileUri " + "directly createNewFile");
                    }
                    copyStream();
                } else {

                    UMULog.d("HttpFileDownloader", "fileSize: " + contentLength);
                    UMULog.d("HttpFileDownloader", "downloadUrl: " + urlString);
                    connection.disconnect();
                    if (null != listener) {
                        listener.onError();
                    }
                }
            } else {
                // 服务器请求失败的返回码
                UMULog.e("请求超时！");
                connection.disconnect();
                Message message = new Message();
                message.obj = XApplication.getInstance()
                        .getString(R.string.Connection_Error);
                message.what = -1;
                handler.sendMessage(message);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Message message = new Message();
            message.obj = XApplication.getInstance()
                    .getString(R.string.Connection_Error);
            message.what = -1;
            handler.sendMessage(message);

            UMULog.e("Uri 生成失败" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            if (null != connection) {
                connection.disconnect();
            }
            Message message = new Message();
            message.obj = XApplication.getInstance()
                    .getString(R.string.Connection_Error);
            message.what = -1;
            handler.sendMessage(message);

            UMULog.e("Uri 连接失败" + e.getMessage());
        }
    }

    @Override
    public void run() {
        this.connect(url, savePath);
    }

    /**
     * Events a downloader emits: onConnectTimeout and fileUpdate arrive on the main thread through
     * handler, and onError arrives on the download thread.
     */
    public interface DownloadListener {

        void onConnectTimeout(String url, String title);

        void onError();

        void fileUpdate(String url, long updateSize, long totalSize);
    }

}
