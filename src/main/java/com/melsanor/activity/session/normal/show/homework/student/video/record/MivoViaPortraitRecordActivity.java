package com.melsanor.activity.session.normal.show.homework.student.video.record;

/** The portrait video-homework recording page (umu://umu/app/ai_v_video_page). */
public class MivoViaPortraitRecordActivity extends MivoViaRecordActivity {
    @Override
    public boolean isLandscape() {
        return false;
    }
}
