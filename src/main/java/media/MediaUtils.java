/*
 * Reads a media file's duration from the platform metadata retriever and returns 0 when the source
 * cannot be opened or the value cannot be parsed.
 */
package media;

import android.media.MediaMetadataRetriever;

import com.library.util.NumberUtil;

import java.io.IOException;

public abstract class MediaUtils {

    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration;
        try {
            retriever.setDataSource(path);
            // Any exception while setting the source or parsing the duration falls to the catch
            // below and gives 0.
            duration = NumberUtil.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            duration = 0;
            e.printStackTrace();
        } finally {
            // Release runs on both paths so the retriever is freed even after a failure; an error
            // from releasing is only logged.
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

}
