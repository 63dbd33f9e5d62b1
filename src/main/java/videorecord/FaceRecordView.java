/*
 * View contract for the face capture page. It attaches and detaches the preview on a root view and
 * supplies the face validation callback and a click listener.
 */
package videorecord;

import android.view.View;

import app.page.SwitchCallback;

import com.melsanor.activity.session.normal.show.homework.student.video.record.view.FaceDetectionContainer;

/**
 * 人脸采集页面视图
 */
public interface FaceRecordView extends SwitchCallback {

    void attachPreview(View rootView);

    void detachPreview(View rootView);

    //人脸校验回调
    FaceDetectionContainer.ValidationCallback getFaceCallback();

    View.OnClickListener getClickListener();
}
