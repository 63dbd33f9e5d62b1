package com.melsanor.activity.session.normal.show.homework.student.video.record;

/** The landscape video-homework recording page (umu://umu/app/ai_h_video_page). */
public class MivoViaLandscapeRecordActivity extends MivoViaRecordActivity {
    @Override
    public boolean isLandscape() {
        return true;
    }
}
