/*
 * Receives the result of converting a recording to MP3 and posts the follow-up work to the
 * activity's handler. A result of 0 deletes the source recording and posts SaveConvertedAudioTask,
 * which stores and uploads the MP3; any other result posts ShowConvertErrorTask to hide loading.
 */
package element.session;

import com.library.base.BaseActivity;

import java.io.File;

import mediautil.AudioHelper;

public class AudioConvertCallback implements AudioHelper.ResultCallback {

    public final TinySessionCreateAudioPresenter presenter;
    public final String sourcePath;
    public final String mp3Path;

    public AudioConvertCallback(TinySessionCreateAudioPresenter presenter, String sourcePath, String mp3Path) {
        this.presenter = presenter;
        this.sourcePath = sourcePath;
        this.mp3Path = mp3Path;
    }

    @Override
    public void onResult(int result) {
        // Zero counts as success; the source file is deleted before the activity checks, so it is
        // removed even when the screen is closing.
        if (result == 0) {
            File file = new File(sourcePath);
            if (file.isFile()) {
                file.delete();
            }
            if (presenter.view == null || ((SubtitleView) presenter.view).getActivity() == null
                    || ((SubtitleView) presenter.view).getActivity().isFinishing()) {
                return;
            }
            ((BaseActivity) ((SubtitleView) presenter.view).getActivity()).getHandler().post(new SaveConvertedAudioTask(this));
        } else {
            if (presenter.view == null) {
                return;
            }
            ((BaseActivity) ((SubtitleView) presenter.view).getActivity()).getHandler().post(new ShowConvertErrorTask(this));
        }
    }
}
