package com.melsanor.activity.session.normal.show.homework.comment.presentation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melsanor.bean.ResourceVideoBean;

import java.util.ArrayList;

import app.norretra.NorreTra;

/**
 * The review of a submission's presentation, page by page (from HomeworkPlayableCommentActivity's slide comment
 * button): the slides with the recording's page timing, opened at the page the comment page shows, below the app bar
 * (topInset). On closing, the page the reviewer ends on goes back as the fragment result "presentation_review_result"
 * with its "page", which the comment page turns to (and seeks the player to).
 */
public class PresentationReviewDialog extends DialogFragment {

    private static final String KEY_RESULT = "presentation_review_result";

    @Nullable
    private PresentationSlideView slideView;

    public static PresentationReviewDialog newInstance(String homeworkId, ArrayList<String> imagePaths,
                                                       ArrayList<String> resourceIds, @Nullable String recordingKey,
                                                       @Nullable ResourceVideoBean video, @Nullable String totalScore,
                                                       int startPage, long durationMs, boolean autoPlay, int topInset) {
        Bundle args = new Bundle();
        args.putString("homework_id", homeworkId);
        args.putStringArrayList("image_paths", imagePaths);
        args.putStringArrayList("resource_ids", resourceIds);
        args.putString("recording_key", recordingKey);
        args.putParcelable("video", video);
        args.putString("total_score", totalScore);
        args.putInt("start_page", startPage);
        args.putLong("duration", durationMs);
        args.putBoolean("auto_play", autoPlay);
        args.putInt("top_inset", topInset);
        PresentationReviewDialog dialog = new PresentationReviewDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ArrayList<String> paths = args.getStringArrayList("image_paths");
        ArrayList<String> ids = args.getStringArrayList("resource_ids");
        slideView = new PresentationSlideView(requireContext());
        slideView.setVideoDurationMs(args.getLong("duration"));
        slideView.bindPages(paths == null ? new ArrayList<>() : paths,
                NorreTra.fromServer(args.getString("recording_key"), ids == null ? new ArrayList<>() : ids));
        slideView.showPage(args.getInt("start_page"), false);
        slideView.setPadding(0, args.getInt("top_inset"), 0, 0);

        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(slideView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Bundle result = new Bundle();
        result.putInt("page", slideView == null ? -1 : slideView.getCurrentIndex());
        if (isAdded()) {
            getParentFragmentManager().setFragmentResult(KEY_RESULT, result);
        }
    }
}
