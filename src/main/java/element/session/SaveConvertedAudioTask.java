/*
 * Runs on the activity's handler after a successful conversion: records the MP3 as the course's
 * local audio, caches the course, then starts the audio upload from that MP3 path.
 */
package element.session;

import com.melsanor.dao.ElementCacheHelper;

public class SaveConvertedAudioTask implements Runnable {

    public final AudioConvertCallback callback;

    public SaveConvertedAudioTask(AudioConvertCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.presenter.course.spareAudioUrl = callback.mp3Path;
        ElementCacheHelper.saveTinyElement(callback.presenter.course);
        callback.presenter.uploadImageOrAudio(false, 0, callback.mp3Path, callback.mp3Path);
    }
}
