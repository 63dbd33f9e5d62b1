package video.compress;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.melsanor.support.log.UMULog;

import java.io.File;

/**
 * Snapshot of source video metadata read from MediaMetadataRetriever
 * (size / rotation / bitrate / duration) and MediaExtractor (frame rate).
 */
public class VideoSourceInfo {

    /**
     * Display-oriented size, already swapped for 90/270 rotation.
     */
    public int width;
    public int height;
    /** Rotation in degrees, normalized to one of 0 / 90 / 180 / 270. */
    public int rotation;
    /** Source bitrate in bits per second; 0 when unavailable. */
    public int bitrate;
    /** Source frame rate; 0 when unavailable. */
    public int frameRate;
    public int durationMs;
    public long fileSize;

    /** Outcome of {@link #readSourceInfo}: the read info, if any, plus a failure reason, if any. */
    public static final class SourceResult {
        public final VideoSourceInfo info;
        /** Failure reason; {@code null} when the info was read with a valid size. */
        public final String errorMessage;

        public SourceResult(VideoSourceInfo info, String errorMessage) {
            this.info = info;
            this.errorMessage = errorMessage;
        }
    }

    /**
     * Reads source metadata. Exceptions yield null info plus a reason with the source
     * path masked; a missing video size yields the info together with a reason.
     */
    public static SourceResult readSourceInfo(String srcPath) {
        if (TextUtils.isEmpty(srcPath)) {
            return new SourceResult(null, "empty src path");
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(srcPath);
            VideoSourceInfo info = new VideoSourceInfo();
            int width = parseIntOrZero(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseIntOrZero(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.rotation = normalizeRotation(
                    parseIntOrZero(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION))
            );
            // At 90 or 270 the stored frame is sideways, so width and height swap to display
            // orientation, e.g. 1920x1080 at 90 becomes 1080x1920.
            boolean swap = (info.rotation == 90 || info.rotation == 270);
            info.width = swap ? height : width;
            info.height = swap ? width : height;
            info.bitrate = parseIntOrZero(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            info.durationMs = parseIntOrZero(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // File.length() returns 0 for a missing or unreadable file rather than throwing.
            info.fileSize = new File(srcPath).length();
            // Opens the source a second time through MediaExtractor. Failures there yield 0
            // without failing this read.
            info.frameRate = readFrameRate(srcPath);

            // A missing size still returns the partly read info, so callers can inspect the other
            // fields alongside the reason.
            if (!info.hasValidSize()) {
                return new SourceResult(info,
                        "video size missing (durationMs " + info.durationMs
                                + " / bitrate " + info.bitrate + " / rotation " + info.rotation + ")");
            }
            return new SourceResult(info, null);
        } catch (Exception error) {
            UMULog.e("VideoCompress", "readSourceInfo failed : " + error.getMessage());
            return new SourceResult(null, describeError(error, srcPath));
        } finally {
            try {
                // Released on every path. A failure in release must not replace the result already
                // chosen.
                retriever.release();
            } catch (Exception ignore) {
                // ignore
            }
        }
    }

    /** Reads the source frame rate via MediaExtractor; returns 0 when unavailable. */
    public static int readFrameRate(String srcPath) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(srcPath);
            for (int trackIndex = 0, trackCount = extractor.getTrackCount(); trackIndex < trackCount; trackIndex++) {
                MediaFormat format = extractor.getTrackFormat(trackIndex);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Audio and other non-video tracks are skipped. The first video track decides the
                // result.
                if (mime == null || !mime.startsWith("video/")) {
                    continue;
                }
                // A missing frame rate on that track returns 0 without checking later video
                // tracks.
                if (!format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    return 0;
                }
                try {
                    // Some sources store the frame rate as a float, which getInteger rejects with
                    // ClassCastException. That value is then rounded, e.g. 29.97 gives 30.
                    return format.getInteger(MediaFormat.KEY_FRAME_RATE);
                } catch (ClassCastException ignore) {
                    return Math.round(format.getFloat(MediaFormat.KEY_FRAME_RATE));
                }
            }
        } catch (Exception error) {
            UMULog.e("VideoCompress", "readFrameRate failed : " + error.getMessage());
        } finally {
            try {
                extractor.release();
            } catch (Exception ignore) {
                // ignore
            }
        }
        return 0;
    }

    public static int parseIntOrZero(String value) {
        // Missing, non-numeric and out-of-int values such as "3000000000" all yield 0.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Normalizes an arbitrary rotation value to one of 0 / 90 / 180 / 270; any value that is
     * not a multiple of 90 folds back to 0.
     */
    public static int normalizeRotation(int rotation) {
        // The double modulo maps negatives into 0..359, e.g. -90 gives 270 and 450 gives 90. A
        // value such as 45 folds to 0.
        int normalized = ((rotation % 360) + 360) % 360;
        return normalized % 90 == 0 ? normalized : 0;
    }

    /**
     * Replaces the src path in the message with "&lt;src&gt;" and prefixes the
     * exception class name.
     */
    public static String describeError(Exception error, String srcPath) {
        String message = error.getMessage();
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(srcPath)) {
            // Replaces every literal occurrence, e.g. "x.mp4: open failed" with srcPath "x.mp4"
            // becomes "IOException: <src>: open failed".
            message = message.replace(srcPath, "<src>");
        }
        return TextUtils.isEmpty(message)
                ? error.getClass().getSimpleName()
                : error.getClass().getSimpleName() + ": " + message;
    }

    public boolean hasValidSize() {
        return width > 0 && height > 0;
    }

    public int getMinDimension() {
        return Math.min(width, height);
    }

    @Override
    public String toString() {
        return "VideoSourceInfo{" +
                "width=" + width +
                ", height=" + height +
                ", rotation=" + rotation +
                ", bitrate=" + bitrate +
                ", frameRate=" + frameRate +
                ", durationMs=" + durationMs +
                ", fileSize=" + fileSize +
                '}';
    }
}
