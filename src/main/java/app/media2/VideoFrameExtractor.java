/*
 * Wraps a MediaMetadataRetriever opened on a single local file or remote address, reading its size
 * and duration and grabbing still frames. The constructor sets the data source and caches the
 * duration; getFrameAt converts milliseconds to the microseconds the retriever expects, and
 * extractFrames spreads frameNum grabs across a range, handing each bitmap to the listener before
 * a final completion call. release frees the retriever once the caller is finished.
 */
package app.media2;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.util.UriUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 视频解析器，能通过网络路径地址或本地路径
 */
public class VideoFrameExtractor {

    public interface FrameListener{
        void onFrame(Bitmap bitmap);
        void onBatchComplete();
    }

    public MediaMetadataRetriever retriever;
    public boolean isLocal;

    /**
     * @param videoPath 视频路径,加载本地sdcard视频路径 或 网络地址
     */
    public VideoFrameExtractor(String videoPath) {
        // Empty paths and local paths that are not regular files throw RuntimeException before any
        // metadata is read.
        if (TextUtils.isEmpty(videoPath)) {
            throw new RuntimeException("path must be not null !");
        }
        retriever = new MediaMetadataRetriever();
        isLocal = UriUtil.isLocalPath(videoPath);
        if (isLocal) {
            File file = new File(videoPath);
            if (file.isFile()) {
                retriever.setDataSource(videoPath);
            } else {
                throw new RuntimeException("path file not exists !");
            }
        } else {
            retriever.setDataSource(videoPath, new HashMap<>());
        }
        String duration = extractDuration();
        // Missing duration metadata leaves 0, which extractFrames treats as no upper clamp; the
        // field's 0L initializer runs before this constructor body, so the parsed value is kept.
        this.duration = TextUtils.isEmpty(duration) ? 0 : Long.valueOf(duration);
    }


    /**
     * 获取指定 毫秒 时间的帧实例
     *
     * @param timeMillis 获取的时间（毫秒）
     */
    public Bitmap getFrameAt(long timeMillis) {
        Bitmap bitmap = null;
        try {
            // Takes the sync frame nearest the time, in microseconds; any exception yields null,
            // and that null is passed on to the listener.
            bitmap = retriever.getFrameAtTime(timeMillis * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /** 视频时长，单位：毫秒 */
    public long duration = 0L;
    /**
     * 按时间间隔获取一组截图
     *
     * @param startMills 开始时间（毫秒）
     * @param endMills   结束时间（毫秒）
     * @param frameNum   从开始到结束截图数量，多少张
     */
    public void extractFrames(long startMills, long endMills, int frameNum, FrameListener listener) {
        if (null == listener) {
            return;
        }

        if (endMills == 0) {
            listener.onBatchComplete();
        }

        startMills = startMills > 0 ? startMills : 0;
        if (duration != 0) {
            endMills = Math.min(endMills, duration);
        }
        int finalN = frameNum - 1;
        // Even spacing, e.g. 0 to 10000 ms with 5 frames gives 2500 ms, so frames come at 0, 2500,
        // 5000 and 7500, and since the step exceeds 1000 the last comes at 9200.
        long itv = (endMills - startMills) / finalN;
        for (int i = 0; i < frameNum; i++) {
            long timeInMills = startMills + (i * itv);
            if (i == finalN) {
                // 间隔较大时，末尾帧提前 800ms 获取
                if (itv > 1_000) {
                    listener.onFrame(getFrameAt(endMills - 800L));
                } else {
                    listener.onFrame(getFrameAt(endMills));
                }
            } else {
                listener.onFrame(getFrameAt(timeInMills));
            }
        }

        listener.onBatchComplete();
    }

    public int getHeight() {
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // Returns -1 when the metadata has no height; getWidth does the same for width.
        return !TextUtils.isEmpty(height) ? NumberUtil.parseInt(height) : -1;
    }

    /**
     * @return String 毫秒
     */
    public String extractDuration() {
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public int getWidth() {
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        return !TextUtils.isEmpty(width) ? NumberUtil.parseInt(width) : -1;
    }

    public void release() {
        if (null != retriever) {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
