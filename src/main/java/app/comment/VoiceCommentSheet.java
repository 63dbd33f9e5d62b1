/*
 * Voice variant of the comment sheet. Its record layout reports recording events through the
 * listener methods, and a finished recording submits the sheet at once. The recorded file path and
 * duration are stored as a type-4 attitude. While a recording is in progress, a tap on the cover
 * does not dismiss the sheet.
 */
package app.comment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.dao.Attitude;
import com.melsanor.view.record.SingleSegmentRecordLayout;

import java.io.File;

public class VoiceCommentSheet extends BaseCommentSheet implements SingleSegmentRecordLayout.RecordListener {

    public SingleSegmentRecordLayout recordLayout;

    public File voiceFile;
    public long duration;

    public VoiceCommentSheet(final Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.widget_bottom_sheet_dialog_homework_comment_voice;
    }

    @Override
    public void initViews(final View rootView) {
        ((TextView) rootView.findViewById(R.id.tv_upvote)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.timeline_upvote));
        ((TextView) rootView.findViewById(R.id.tv_downvote)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.timeline_downvote));
        ((TextView) rootView.findViewById(R.id.tv_private)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.homework_single_comment_private));
        ((TextView) rootView.findViewById(R.id.tv_private_hint)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.homework_single_comment_private_hint_voice));

        this.recordLayout = rootView.findViewById(R.id.ll_record);
        this.recordLayout.setOnRecordListener(this);

        // These three controls play no click sound when tapped.
        this.upvoteView.setSoundEffectsEnabled(false);
        this.downvoteView.setSoundEffectsEnabled(false);
        this.privateRow.setSoundEffectsEnabled(false);
    }

    @Override
    public boolean isInputEmpty() {
        // Empty means no bound attitude, or no vote and neither a voice path nor text.
        return this.attitude == null || this.attitude.isPraise == null && TextUtils.isEmpty(this.attitude.voiceLocalPath) && TextUtils.isEmpty(this.attitude.content);
    }

    @Override
    public boolean fillAttitude() {
        if (this.attitude != null) {
            this.attitude.type = 4;
            // A missing or deleted file leaves no path, so a recording without a vote then counts
            // as empty and the sheet stays open.
            this.attitude.voiceLocalPath = this.voiceFile == null || !this.voiceFile.exists() ? null : this.voiceFile.getPath();
            this.attitude.content = null;
            // The long duration is cut to an int and stored as text, for example 4500 becomes
            // "4500".
            this.attitude.duration = String.valueOf((int) this.duration);
        }
        return true;
    }

    @Override
    public void onRecordStart() {
        // Stops cover taps from dismissing the sheet while recording.
        this.setEnabled(false);
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onRecordFinished(final File file, final long duration) {
        this.voiceFile = file;
        this.duration = duration;
        // Submits straight away, so finishing a recording acts as pressing submit. The sheet
        // closes unless the input is judged empty.
        this.submit();
    }

    @Override
    public void onRecordDelete() {
        // Deleting the recording makes the cover dismissable again.
        this.setEnabled(true);
    }

    public void stopRecording() {
        // Only acts when a recording is in progress.
        if (this.recordLayout.isRecording()) {
            this.recordLayout.stopRecordingUi();
        }
    }

}
