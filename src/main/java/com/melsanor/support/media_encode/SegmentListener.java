package com.melsanor.support.media_encode;

/**
 * What a camera recording (MediaEncoder) reports: started, each second of duration, finished with
 * its file, or cancelled.
 */
public interface SegmentListener {

    void onRecordStart();

    void onDuration(long duration);

    void onRecordFinish(RecordInfo recordInfo);

    void onRecordCancel(RecordInfo recordInfo);
}
