/*
 * Records audio as a chain of MP3/PCM segment files under one directory, so recording can pause
 * and resume. The constructor empties the directory on a background thread. startSegment waits for
 * that cleanup, adds a segment, starts an Mp3Recorder and starts a 50 ms progress loop on the
 * handler. finishSegment stops the recorder, stores the running total duration and renames the
 * segment's files with it. Recorder errors are posted back to the handler, which closes and drops
 * the last segment and then tells the plugin callback.
 */
package audiorec;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import app.audio5.Mp3Segment;
import app.audiorecorder.AudioRecorderPlugin;
import mp3.Mp3Recorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

/**
 * 录音管理器：负责分段录音的流程控制
 */
public class AudioRecorderManager {
    /**
     * Replaced by a new recorder for each segment; finishSegment stops it only while it reports
     * recording.
     */
    public Mp3Recorder recorder;

    /**
     * Limit in milliseconds, checked against the cumulative time across all segments, not against
     * a single segment.
     */
    public final int maxDurationMs;

    public final String recordDir;
    public final AudioRecorderPlugin callback;

    /**
     * Oldest first; the last entry is the segment being recorded or the latest one, and each
     * entry's totalDuration includes every earlier segment.
     */
    public final List<Mp3Segment> segments;
    /**
     * Created on the constructing thread, so listener handling, progress ticks and screen-flag
     * changes all run on that thread's Looper.
     */
    public final Handler handler;
    public final Activity activity;

    /**
     * Wall-clock start of the current segment; the progress loop and finishSegment subtract it
     * from the current time.
     */
    public long segmentStartTime;
    public boolean recording;

    /**
     * Background deletion of old files; awaitCleanup joins it before any segment is written, so it
     * cannot remove new recordings.
     */
    private Thread cleanupThread;

    public interface  StopCallback<T> {
        void callback(T recordLabel);
    }

    public AudioRecorderManager(final Activity activity, final String recordDir, int
            maxDurationMs, final AudioRecorderPlugin callback) {
        this.recordDir = recordDir;
        this.maxDurationMs = maxDurationMs;
        this.activity = activity;
        this.callback = callback;
        this.handler = new Handler();
        this.segments = new ArrayList<>();

        //清空录音目录中的文件
        cleanupThread = new Thread(new Runnable() {
            @Override
            public void run() {
                deleteDirectory(recordDir);
            }
        });
        cleanupThread.start();
    }

    /**
     * Waits until the initial directory cleanup has finished.
     */
    private void awaitCleanup() {
        Thread t = cleanupThread;
        if (t == null) {
            return;
        }
        boolean interrupted = false;
        // Loops because an interrupt ends join early; the interrupt is remembered and restored
        // once the thread has really finished.
        while (t.isAlive()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 返回录音标识，格式：record:录音目录
     */
    public Object getRecordLabel() {
        return "record:"+this.recordDir;
    }

    /**
     * Deletes every regular file under the path and recurses into subdirectories, but leaves the
     * directories themselves; a missing path or a plain file does nothing.
     */
    public final void deleteDirectory(String fileAbsoluteFilePath) {
        File file = new File(fileAbsoluteFilePath);
        if (file.exists() && !file.isFile()) {
            File files[] = file.listFiles();
            // listFiles returns null on an I/O error.
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    files[i].delete();
                } else {
                    deleteDirectory(files[i].getAbsolutePath());
                }
            }
        }
    }

    public void startRecording() {
        startSegment();
    }

    public void stopIfRecording() {
        if (recording) {
            finishSegment();
        }
    }

    public void removeLastSegment() {
        Log.e("zrr", "删除前mp3Segments = " + segments.toString());
        if (segments == null || segments.isEmpty()) {
            return;
        }
        // The next startSegment reuses this index, because segment paths are built from
        // segments.size().
        Mp3Segment removeSegment = segments.remove(segments.size() - 1);
        Log.e("zrr", "removeSegment = " + removeSegment);
        if (removeSegment == null || removeSegment.filePath == null) {
            return;
        }
        new File(removeSegment.getMp3Path()).delete();
        new File(removeSegment.getPcmPath()).delete();
        Log.e("zrr", "删除后mp3Segments = " + segments.toString());
    }

    /**
     * Closes the current segment and discards its files, then shows the permission dialog and
     * reports code 110001.
     */
    public final void handleNoPermission() {
        finishSegment();
        removeLastSegment();
        if (callback != null) {
            callback.sendNoAudioPermissionDialog();
            callback.sendRecorderError(110001);
        }
    }

    public final void handleError(int code) {
        finishSegment();
        removeLastSegment();
        if (callback != null) {
            callback.sendRecorderError(code);
        }
    }

    /**************************************录制逻辑************************************************/
    public final void startSegment() {
        // Must come first: the constructor's cleanup could otherwise delete files this segment is
        // about to create.
        awaitCleanup();
        Log.e("zrr", "录制前mp3Segments = " + segments.toString());
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScreenUtils.keepScreenOn(activity);
                }
            }, 10);

            // recordDir is used as a plain prefix, so it needs a trailing separator; e.g. '/r/'
            // with two existing segments gives '/r/segment_2'.
            String segmentPath = recordDir.concat("segment_").concat(String.valueOf(segments.size
                    ()));
            Mp3Segment segment = new Mp3Segment(segmentPath);
            // Added before the recorder starts, so a failure below leaves it in the list for
            // handleNoPermission to remove.
            segments.add(segment);

            recorder = new Mp3Recorder(segment.getMp3Path(), segment.getPcmPath());
            recorder.start(new Mp3Recorder.Listener() {
                @Override
                public void onNoPermission() {
                    // Listener calls can arrive off the handler's thread; posting moves the
                    // handling onto it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("AudioRecorderManager", "noPermission");
                            handleNoPermission();
                        }
                    });
                }

                @Override
                public void onError(final int code) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("AudioRecorderManager", "onError,code=" + code);
                            handleError(code);
                        }
                    });
                }
            });
            recording = true;
            segmentStartTime = System.currentTimeMillis();
            scheduleProgress();
            Log.e("zrr", "录制后mp3Segments = " + segments.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // An IllegalStateException from starting is treated as missing microphone permission;
            // other exceptions and Errors are only printed.
            if (e instanceof IllegalStateException) {
                handleNoPermission();
            }
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    public final void finishSegment() {
        if (recorder != null && recorder.isRecording()) {
            recorder.stop();
        }
        recording = false;

        if (segments != null && !segments.isEmpty()) {
            Mp3Segment currentSegment = segments.get(segments.size() - 1);
            // Cumulative: e.g. an earlier total of 3000 ms plus 2000 ms now gives 5000, which is
            // stored and appended, so filePath ends in '_5000'.
            long duration = System.currentTimeMillis() - segmentStartTime;
            if (segments.size() > 1) {
                duration += segments.get(segments.size() - 2).totalDuration;
            }
            currentSegment.totalDuration = duration;
            Log.e("zrr", "重命名前mp3Segments = " + segments.toString());
            // The paths are read before filePath changes and again after it, so each file is moved
            // from its old name to the name built from the new filePath.
            String oldPath = currentSegment.filePath;
            String oldMp3Path = currentSegment.getMp3Path();
            String oldMcmPath = currentSegment.getPcmPath();
            currentSegment.filePath = oldPath + "_" + duration;
            new File(oldMp3Path).renameTo(new File(currentSegment.getMp3Path()));
            new File(oldMcmPath).renameTo(new File(currentSegment.getPcmPath()));
            Log.e("zrr", "重命名后mp3Segments = " + segments.toString());
        }

        // recording is already false, so no pending tick can post itself again after this removal.
        cancelProgress();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.clearKeepScreenOn(activity);
            }
        }, 10);
    }

    /**
     * Each tick reports the same cumulative time finishSegment would compute and posts itself
     * again; sendMaxTime fires on every tick at or past maxDurationMs until recording stops.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis() - segmentStartTime;
            if (segments != null && segments.size() > 1) {
                currentTime += segments.get(segments.size() - 2).totalDuration;
            }
            callback.sendTimeUpdate((int) currentTime);
            if (currentTime >= maxDurationMs) {
                callback.sendMaxTime();
            }
            scheduleProgress();
        }
    };

    public final void scheduleProgress() {
        if (recording) {
            handler.postDelayed(progressRunnable, 50);
        }
    }

    public final void cancelProgress() {
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * The callback receives the bare recordDir, not the 'record:' label from getRecordLabel.
     */
    public void stop(StopCallback<String> stopCallback) {
        if (recording) {
            finishSegment();
        }
        if(stopCallback!=null) {
            stopCallback.callback(recordDir);
        }
    }

    /**
     * Resuming starts a new segment, whose time continues from the last segment's total.
     */
    public void resumeRecording() {
        startRecording();
    }

}
