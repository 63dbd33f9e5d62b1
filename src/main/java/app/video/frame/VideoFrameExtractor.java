/*
 * Reads frames and duration from a video through MediaMetadataRetriever. The constructor binds
 * either a local file or a remote path with optional headers. getFrame grabs the nearest sync
 * frame at a millisecond time, and extractFrames feeds a list of times to a listener on the
 * calling thread. release must be called when done.
 */
package app.video.frame;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.melsanor.util.UriUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoFrameExtractor {

    public interface FrameListener {

        void onFrame(Bitmap frame);

        void onComplete();
    }
    public final MediaMetadataRetriever retriever;

    /**
     * An empty path throws; a local path that is not a file releases the retriever before
     * throwing.
     */
    public VideoFrameExtractor(String path, Map params) {
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("path must be not null !");
        }
        retriever = new MediaMetadataRetriever();
        if (UriUtil.isLocalPath(path)) {
            if (!new File(path).isFile()) {
                release();
                throw new RuntimeException("path file not exists !");
            }
            retriever.setDataSource(path);
        } else {
            retriever.setDataSource(path, params == null ? new HashMap() : params);
        }
    }

    /**
     * 指定时间控制帧
     * @param time 时间戳
     */
    public final Bitmap getFrame(long time, int out_w, int out_h) {
        try {
            // Scaled frames need both sizes to be positive and API 27 or later; otherwise a
            // full-size frame is returned.
            if (out_w > 0 && out_h > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // Times are converted to microseconds, so 1500 ms becomes 1500000.
                return retriever.getScaledFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, out_w, out_h);
            }
            return retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param time 时间戳
     * @param outWidth
     * @param outHeight
     * @param listener 回调监听
     */
    public void extractFrames(List time, int outWidth, int outHeight, FrameListener listener) {
        if (time == null || listener == null) {
            return;
        }
        for (Iterator i = time.iterator(); i.hasNext();) {
            // Each element must be a Long; a frame that fails to load reaches the listener as
            // null.
            listener.onFrame(getFrame((Long) i.next(), outWidth, outHeight));
        }
        // Called after every time has been handled, and not called when the list or listener is
        // null.
        listener.onComplete();
    }

    public String getDuration() {
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
