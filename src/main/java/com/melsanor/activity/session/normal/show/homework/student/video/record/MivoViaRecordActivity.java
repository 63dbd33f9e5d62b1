package com.melsanor.activity.session.normal.show.homework.student.video.record;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.melsanor.activity.session.normal.show.homework.student.video.record.view.FaceDetectionContainer;
import com.melsanor.support.ui.SwitchView;
import com.melsanor.util.FaceRecognizer;
import com.melsanor.util.UriUtil;

import com.library.base.BaseActivity;
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.activity.session.normal.show.homework.student.video.record.module.HomeworkRulesItem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.melsanor.asr.SceneType;
import com.melsanor.asr.basic.ASRProtocol;
import com.melsanor.asr.basic.ASRResult;
import com.melsanor.asr.config.AsrConfig;
import com.melsanor.asr.config.AsrModel;
import com.melsanor.asr.helper.ASRServiceFactory;

import com.library.util.FileBaseHandlerHelper;
import com.library.util.JsonUtil;
import com.melsanor.bean.point.AsrVolumePointer;

import ai.video.wrapper.CaptionZoneWrapper;
import app.audio.AudioResampler;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.task.AiCacheHelper;
import app.mivovia.zone.MivoViaMediaZoneStatus;
import app.mivovia.zone.MivoViaZoneHost;
import app.router3.RouterHelper;
import videorecord.FaceRecordView;

/**
 * The video-homework recording page (umu://umu/app/ai_h_video_page and ai_v_video_page), opened by
 * AiPageUriHandler with the homework's values in the "map" extra. The recording itself is done by
 * the device's camera app (the app's own camera pipeline is native); the page keeps the page's
 * orientation, limits the length to the homework's maxTimeLimit (ms) and then opens the record-end
 * page (umu://umu/app/homework-video-record-end) with the same values and the recorded file
 * (outputPath). Cancelling the recording closes the page.
 * <p>
 * The page shows its zones (MivoViaZoneHost) over one status (MivoViaMediaZoneStatus): with
 * isFaceCheck the face check overlay comes first; then the record screen, whose AI switch turns the
 * captions on and off, whose toggle shows the help image, and whose record button records again.
 * With the captions on, the speech recogniser that the account's ASR settings pick (ASRServiceFactory; the
 * settings are asked for when the page opens) hears the recording's sound when the camera app hands it back; its
 * results show in the caption bar and its final text is left for the record-end page (the element's audio text and
 * ASR point files, an earlier recording's deleted when a recording starts); when it fails, the record-end page for a
 * recording without ASR opens instead.
 */
public abstract class MivoViaRecordActivity extends BaseActivity {
    static final int REQUEST_RECORD = 0x6d76;
    static final int REQUEST_FACE_PHOTO = 0x6d77;
    static final String RECORD_END = "umu://umu/app/homework-video-record-end";
    static final String RECORD_END_ASR_ERROR = "umu://umu/app/homework-video-record-end-asr-error";

    /** The page's zones and the status they show. */
    MivoViaZoneHost zones;
    MivoViaMediaZoneStatus status;
    /** Whether the record screen shows (after the face check, if any). */
    boolean recordScreenShown;
    /** The recogniser of this recording (captions on), and whether it reported an error. */
    ASRProtocol asr;
    volatile boolean asrFailed;
    /** The recogniser's final results of this recording, and the end (ms of the sound sent) of the last one. */
    final ArrayList<ASRResult> finalResults = new ArrayList<>();
    volatile long finalResultsEnd;

    /** Landscape (the h page) or portrait (the v page). */
    public abstract boolean isLandscape();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        zones = new MivoViaZoneHost();
        zones.setupZones(this);
        status = new MivoViaMediaZoneStatus(zones);
        zones.bind(new RecordView(), new CaptionZoneWrapper.CaptionListener() {
            @Override
            public void onShow() {
                showRecordScreen(savedInstanceState == null);
            }

            @Override
            public void onHide() {
                recordScreenShown = false;
            }
        });
        // An AI homework shows the AI switch, on: its captions show until the switch turns them off.
        boolean isAi = values().getBoolean("is_ai", false);
        status.aiSwitchStatus.update(isAi, isAi);
        status.captionStatus.setEnabled(isAi);
        status.bottomCaptionStatus.setEnabled(isAi);
        ArrayList<HomeworkRulesItem> rules = values().getParcelableArrayList("homework_rules");
        if (rules != null && !rules.isEmpty()) {
            HomeworkRulesAdapter adapter = new HomeworkRulesAdapter(this);
            adapter.setItems(rules);
            status.expandStatus.setAdapter(adapter);
        }
        // The account's ASR settings, as the record-end pages ask for them, for the first recording.
        AsrModel.requestAsr(2).subscribe(new NoOpConsumer<AsrConfig>() {
            @Override
            public void accept(AsrConfig config) {
                if (config != null) {
                    AsrModel.update(config);
                }
            }
        }, new FailureConsumer());
        if (values().getBoolean("isFaceCheck", false)) {
            status.zoneStatus.setFaceCheckModel();
        } else {
            status.zoneStatus.setRecordMediaModel();
        }
    }

    /** The record screen: the face check overlay goes away and the recording starts (once). */
    void showRecordScreen(boolean record) {
        if (recordScreenShown) {
            return;
        }
        recordScreenShown = true;
        status.actionZone.visibleStatus = null;
        status.actionZone.setKey("visible_status_key");
        if (record) {
            startRecording();
        }
    }

    private Bundle values() {
        Bundle bundle = getIntent().getBundleExtra("map");
        return bundle == null ? new Bundle() : bundle;
    }

    private void startRecording() {
        String elementId = values().getString("element_id");
        FileBaseHandlerHelper.delete(AiCacheHelper.getAudioTextPath(this, elementId));
        FileBaseHandlerHelper.delete(AsrVolumePointer.getPointPath(this, elementId, "asr"));
        if (asr == null && status.captionStatus.isEnabled()) {
            asr = ASRServiceFactory.buildASRService(AsrModel.getAsrConfig());
            asr.initializeService(this, SceneType.InvalidSceneType, (platform, result) -> onAsrResult(result), (error, type) -> asrFailed = true);
            asr.startRecognize();
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        LimitParameterBean limit = values().getParcelable("homework_limit_parameter");
        if (limit != null && limit.maxTimeLimit > 0) {
            capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) (limit.maxTimeLimit / 1000));
        }
        startActivityForResult(capture, REQUEST_RECORD);
    }

    /** A result shows in the caption bar; the final ones make the recording's text. */
    void onAsrResult(ASRResult result) {
        status.textBarrageStatus.setText(result.getResult(), true);
        if (result.isFinal()) {
            finalResults.add(result);
            finalResultsEnd = result.getEndTime();
        }
    }

    /**
     * The recording's sound goes to the recogniser: its audio track, decoded by the device's media framework to 16-bit
     * PCM, as 16 kHz mono (the channels averaged, the rate changed by AudioResampler), a decoded piece at a time.
     * Returns the length of the sound sent, in ms.
     */
    long hear(String path) {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        long sent = 0;
        try {
            extractor.setDataSource(path);
            int track = extractor.getTrackCount() - 1;
            while (track >= 0 && !extractor.getTrackFormat(track).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                track--;
            }
            if (track < 0) {
                return 0;
            }
            MediaFormat format = extractor.getTrackFormat(track);
            extractor.selectTrack(track);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, null, null, 0);
            decoder.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (boolean read = false; (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0; ) {
                int in = read ? -1 : decoder.dequeueInputBuffer(10_000);
                if (in >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(in), 0);
                    read = size < 0;
                    decoder.queueInputBuffer(in, 0, Math.max(size, 0), Math.max(extractor.getSampleTime(), 0),
                            read ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    extractor.advance();
                }
                int out = decoder.dequeueOutputBuffer(info, 10_000);
                if (out >= 0) {
                    MediaFormat pcm = decoder.getOutputFormat();
                    int channels = pcm.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    ShortBuffer samples = decoder.getOutputBuffer(out).order(ByteOrder.nativeOrder()).asShortBuffer();
                    short[] mono = new short[info.size / 2 / channels];
                    for (int i = 0; i < mono.length * channels; i++) {
                        mono[i / channels] += samples.get(i) / channels;
                    }
                    AudioResampler.ResampleResult sound = AudioResampler.INSTANCE.resample(mono, mono.length,
                            pcm.getInteger(MediaFormat.KEY_SAMPLE_RATE), 16000, 1);
                    ByteBuffer bytes = ByteBuffer.allocate(sound.getFrameCount() * 2).order(ByteOrder.LITTLE_ENDIAN);
                    bytes.asShortBuffer().put(sound.getSamples(), 0, sound.getFrameCount());
                    asr.recognizeAudioData(bytes.array(), bytes.capacity());
                    sent += sound.getFrameCount();
                    decoder.releaseOutputBuffer(out, false);
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            asrFailed = true;
        } finally {
            if (decoder != null) {
                decoder.release();
            }
            extractor.release();
        }
        return sent / 16;
    }

    /**
     * The recording ended: the recogniser stops, and its final text is left where the record-end
     * pages read it (the audio text, and the results as the ASR point file).
     */
    void endRecognition() {
        if (asr == null) {
            return;
        }
        asr.stopRecognize();
        String elementId = values().getString("element_id");
        StringBuilder text = new StringBuilder();
        for (ASRResult result : finalResults) {
            text.append(result.getResult());
        }
        FileBaseHandlerHelper.readInputStream(AiCacheHelper.getAudioTextPath(this, elementId),
                new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.UTF_8)));
        FileBaseHandlerHelper.readInputStream(AsrVolumePointer.getPointPath(this, elementId, "asr"),
                new ByteArrayInputStream(JsonUtil.object2Json(finalResults).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FACE_PHOTO) {
            checkFace(resultCode == RESULT_OK);
            return;
        }
        if (requestCode != REQUEST_RECORD) {
            return;
        }
        String path = resultCode == RESULT_OK && data != null ? pathOf(data.getData()) : null;
        // decoded off the main thread; the recogniser's final results reach the end of the sound sent (or it fails, or
        // the sound's length and 5 s more go by), then it stops and the record-end page opens
        new Thread(() -> {
            if (asr != null && path != null) {
                long heard = hear(path);
                try {
                    for (long waited = 0; !asrFailed && finalResultsEnd < heard && waited < heard + 5000; waited += 100) {
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            runOnUiThread(() -> {
                endRecognition();
                if (path != null) {
                    openRecordEnd(path);
                }
                finish();
            });
        }, "MivoViaRecording").start();
    }

    /** The file behind the recording's content or file uri. */
    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return uri.getPath();
    }

    private File facePhoto() {
        return new File(getCacheDir(), "face_check.jpg");
    }

    /** The face check: the scan starts and the device's camera app takes a photo of the face. */
    void startFaceCheck() {
        status.actionZone.setAnimAction("start_anim_action");
        Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, UriUtil.getFileUri(this, facePhoto()))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(photo, REQUEST_FACE_PHOTO);
    }

    /**
     * The photo's face, found by the app's face recognizer (off the main thread): one face, large
     * and straight enough, passes the check; otherwise the scan stops and asks for the face in the
     * frame, with Go to try again.
     */
    void checkFace(boolean taken) {
        String path = facePhoto().getAbsolutePath();
        new Thread(() -> {
            boolean passed = taken && FaceRecognizer.checkFaceResult(FaceRecognizer.recognizeFace(this, path), null) == 0;
            runOnUiThread(() -> {
                if (!passed) {
                    status.actionZone.setAnimAction("reset_anim_action");
                }
                status.actionZone.setFaceCheckAction(passed ? "face_check_success_action" : "face_check_verify_content_action");
            });
        }).start();
    }

    /** What the zones report: taps on the buttons and switches of the page. */
    class RecordView implements FaceRecordView {
        @Override
        public void onViewAttached(View view) {
            // the camera switch: the device's camera app keeps its own lens choice
        }

        @Override
        public void onViewDetached(View view) {
            startRecording();
        }

        @Override
        public void onSwitchSelected(SwitchView view) {
            status.captionStatus.setEnabled(true);
            status.bottomCaptionStatus.setEnabled(true);
        }

        @Override
        public void onSwitchDeselected(SwitchView view) {
            status.captionStatus.setEnabled(false);
            status.bottomCaptionStatus.setEnabled(false);
        }

        @Override
        public void onLoadingChanged(boolean active) {
            status.helpImageStatus.setHelpVisible(active);
        }

        @Override
        public void onCancelClicked() {
            finish();
        }

        @Override
        public void attachPreview(View rootView) {
        }

        @Override
        public void detachPreview(View rootView) {
        }

        /** A passed face check leads to the record screen. */
        @Override
        public FaceDetectionContainer.ValidationCallback getFaceCallback() {
            return () -> status.zoneStatus.setRecordMediaModel();
        }

        /** Go starts the face check. */
        @Override
        public View.OnClickListener getClickListener() {
            return v -> startFaceCheck();
        }

        @Override
        public void onSwitchBound(SwitchView view) {
        }

        @Override
        public void onSwitchReleased(SwitchView view) {
        }

        @Override
        public void onLoadStart() {
        }

        @Override
        public void onDataLoaded() {
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (asr != null) {
            asr.destroyService();
        }
    }

    private void openRecordEnd(String outputPath) {
        Bundle values = values();
        Map<String, Object> fields = new HashMap<>();
        for (String key : values.keySet()) {
            Object value = values.get(key);
            if (value != null) {
                fields.put(key, value);
            }
        }
        fields.put("outputPath", outputPath);
        LimitParameterBean limit = values.getParcelable("homework_limit_parameter");
        fields.put("maxTimeLimit", limit == null ? 0L : limit.maxTimeLimit);
        RouterHelper.openUriWithParams(this, asrFailed ? RECORD_END_ASR_ERROR : RECORD_END, fields);
    }
}
