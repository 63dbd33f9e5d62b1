/*
 * Plays a main PCM file through an AudioTrack, optionally mixing in a background file that starts
 * at a set offset, may loop, and fades in and out. After the sources are opened and configured,
 * prepare builds the track. resumePlayback seeks both files and starts a worker thread whose
 * mixMain reads 40 ms chunks, scales and mixes them, and writes them to the track through a
 * MixSink. Positions are converted between bytes and milliseconds with the main header's
 * bytes-per-ms factor. End of data is posted to a Handler, which stops playback and tells the
 * PlaybackListener.
 */
package app.audio4;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Message;

import audioplayer.Logger2;

import com.medialib.audioeditc.AudioMain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;

import audioinfo.AudioHeader;
import app.pcm.ByteMixer;
import audioutil.PathValidator;

public class MixPlayer extends PlayerFactory {

    // ===== 状态 =====
    private static final int STATE_IDLE = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;

    // ===== 核心播放器 =====
    private AudioTrack mAudioTrack;

    // ===== 文件 =====
    private RandomAccessFile mFileRandomAccess;
    private volatile RandomAccessFile mFileRandomAccessC;

    // ===== 音频参数 =====
    private int mSampleRateInHz;
    private int mAudioFormatInBytes;
    private int mChannelCountInBytes;
    private int mFileDurationMs;
    /**
     * Background data length in bytes, minus the header only when mSkipHeader is set; zero means
     * no background is mixed or looped.
     */
    private volatile long bgDataSize;

    // ===== 线程 =====
    private boolean threadOV;
    /**
     * Bytes per millisecond of main audio, set by applyFormat; every ms-to-byte conversion in this
     * class multiplies or divides by it.
     */
    private volatile int playPtsMsByWrittenSize;
    /**
     * Set by the mix thread to the main-file byte position just handed to the track, and read by
     * pause and progress updates.
     */
    private volatile long writtenSize; // 已解码数据量，用于计算当前进度: writtenSize/playPtsMsByWrittenSize
    /**
     * Defaults to false, in which case seeks and data lengths include the header bytes.
     */
    private boolean mSkipHeader;//是否跳过文件头

    private final int MSG_ON_FINISHED = 1002;
    private final int PERIOD_CAL = 25; // 更新frames的频率
    private final int CHUNK_MULTIPLIER = 40; // 解码原数据块大小(ms)

    // ===== 回调 =====
    private PlaybackListener listener;
    public void setListener(PlaybackListener l) {
        this.listener = l;
    }

    // ===== 主线程Handler =====
    private Handler mPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_ON_FINISHED) {
                // Stopping first joins the finished mix thread and resets the position before the
                // listener hears of the end.
                stopPlayback();
                notifyFinished();
            }
        }
    };

    /**
     * prepare sets READY, resumePlayback sets PLAYING, pauseMixFile sets PAUSED, stop returns to
     * READY and release to IDLE.
     */
    private int state = STATE_IDLE;

    // ===================================================
    // 打开数据源
    // ===================================================
    public void openSource(String mPath) {
        // An invalid path changes nothing; a failed header read is printed, leaves the format
        // fields as they were, and the file is still opened.
        if (PathValidator.isValid(mPath)) {
            try {
                AudioHeader mWavHead = AudioHeader.fromFile(new File(mPath));
                applyFormat(mWavHead); // 设置音频参数
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mHeadSize = AudioMain.getWavFileHeadSize(mPath);
                mFileRandomAccess = new RandomAccessFile(mPath, "rw");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // ===================================================
    // 准备
    // ===================================================
    private boolean loaded;
    /**
     * Later calls return true at once; openSource must have run so the track gets the header's
     * format, and openBackground, if used, before the rewind below.
     */
    public boolean prepare() {

        if (loaded) return true;

        // 初始化 AudioTrack
        initAudioTrack();
        // 允许播放
        loaded = true;
        // 改变播放器状态
        state = STATE_READY;
        // 播放位置修正到开始
        seekFile(0, mFileRandomAccess, mHeadSize);
        seekFile(0, mFileRandomAccessC, mHeadSize1);

        return loaded;
    }

    // ===================================================
    // 运行混音线程
    // ===================================================
    private MixThread playThread;
    /**
     * Runs one pass of mixMain from the current file pointers; a new instance is made for each
     * resume.
     */
    private class MixThread extends Thread {
        @Override
        public void run() {
            // 开始播放
            mAudioTrack.play();
            try {
                mixMain(mFileRandomAccess, new MixSink() {
                    @Override
                    public void write(byte[] data, long byteOffset) {
                        // The blocking write makes the mix loop wait for room in the track, which
                        // paces reading to playback.
                        writtenSize = byteOffset;
                        // A float track takes no byte array; a buffer of the same bytes suits every encoding.
                        mAudioTrack.write(ByteBuffer.wrap(data), data.length, AudioTrack.WRITE_BLOCKING);
                    }

                    @Override
                    public void onEnd() {
                        // Posted rather than handled here, because stopPlayback joins this thread
                        // and must not run on it.
                        mPlayHandler.sendEmptyMessage(MSG_ON_FINISHED);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mPlayHandler.sendEmptyMessage(MSG_ON_FINISHED);
            }
        }
    }

    /**
     * Receives each output chunk with the main-file byte position at its end, and one onEnd when
     * the main file runs out without a stop request.
     */
    public interface MixSink {
        void write(byte[] finalByte, long byteOffset);
        void onEnd();
    }

    // 混音线程渐入点
    private float fadeInPoint;
    // 混音线程渐入终点
    private float fadeInEndPoint;
    // 混音线程渐强起始倍率
    private volatile float fadeInRate;
    // 混音线程渐出点
    private float fadeOutPoint;
    // 混音线程渐出终点
    private float fadeOutEndPoint;
    // 混音线程渐弱开始计算的倍数
    private volatile float fadeOutRate;

    /**
     * Reads the main file chunk by chunk until end of file or threadOV; chunks past the
     * background's start are mixed with an equal-length background chunk at a fade-adjusted
     * volume.
     */
    private void mixMain(RandomAccessFile sourceFile, MixSink sink) {
        // 主音轨本次读取长度
        int mOriginalFileBytes;
        ByteMixer mixer = AudioUtils.getSharedManager();
        // 原始数据区
        byte[] mixSourceBytes;
        byte[] mixBgBytes;

        // 原始数据块大小(byte)
        int chunkSize = CHUNK_MULTIPLIER * playPtsMsByWrittenSize;
        // 原始混音数据区初始化
        mixSourceBytes = new byte[chunkSize];
        // Chunks hold 40 ms: at 176 bytes per ms each buffer is 7040 bytes; written starts at the
        // resume position in bytes.
        mixBgBytes = new byte[chunkSize];
        // 已写数据长度(byte)
        long written = playPtsMs * playPtsMsByWrittenSize;
        try {
            // 是否需要循环背景音乐
            boolean needReplace = false;
            // 开始读取文件直到文件末尾
            while ((mOriginalFileBytes = sourceFile.read(mixSourceBytes)) != -1 && !threadOV) {
                // The last read can fill less than the buffer; only the bytes read are played.
                if (mOriginalFileBytes < mixSourceBytes.length) mixSourceBytes = Arrays.copyOf(mixSourceBytes, mOriginalFileBytes);
                // 长度叠加
                written += mOriginalFileBytes;
                // 计算偏移长度(byte)
                long byteOffset = written - randomStart;

                // 判断背景音乐有效性，为循环准备
                if (loadedBgm
                        && bgDataSize > 0
                        && byteOffset >= 0
                        && byteOffset > 0
                        && (byteOffset <= bgDataSize || isLoop)) {
                    // Reached once the chunk ends past randomStart and, unless isLoop, while
                    // within the background length; reading as many bytes as the main buffer keeps
                    // both files in step.
                    mFileRandomAccessC.read(mixBgBytes); // 读出背景数据

                    // 计算偏移时间(ms)
                    int byteOffsetInMs = (int) (byteOffset * 1.0f / playPtsMsByWrittenSize);

                    // 渐变计算
                    if (fadeInSwitch
                            && byteOffsetInMs <= fadeInZone
                            && byteOffsetInMs >= fadeInBegin) { // 渐入
                        // byteOffsetInMs counts from the background start to the chunk's end. With
                        // a 1000 ms zone and volume 1, 0 to 700 ms rises to 0.3, then 700 to 1000
                        // ms rises to 1.0.
                        if (byteOffsetInMs <= fadeInPoint) {
                            currentBgVolume = byteOffsetInMs * fadeInRate;
                        } else {
                            currentBgVolume = fadeInEndPoint + fadeInSlope * (byteOffsetInMs - fadeInPoint);
                        }
                        Logger2.log("Mix", "淡入值：" + currentBgVolume);

                    } else if (fadeOutSwitch
                            && byteOffsetInMs >= fadeOutBegin
                            && byteOffsetInMs <= fadeOutZone) { // 渐出
                        // fd is the time into the fade-out window; with a 1000 ms window and
                        // volume 1, fd 300 gives 0.3 and fd 1000 gives 0.
                        float fd = byteOffsetInMs - fadeOutBegin;
                        if (fd <= fadeOutPoint) {
                            currentBgVolume = bgVolume - fadeOutSlope * fd;
                        } else {
                            currentBgVolume = bgVolume - (fadeOutEndPoint + fadeOutRate * (fd - fadeOutPoint));
                        }
                        Logger2.log("Mix", "淡出值：" + currentBgVolume);
                    } else {
                        currentBgVolume = bgVolume; // 恢复音量
                    }
                    // 主音轨与背景音轨按各自音量混合
                    byte[][] mixData = new byte[2][];
                    mixSourceBytes = AudioUtils.applyVolume(mixSourceBytes, sourceMixVolume);
                    mixData[0] = mixSourceBytes;
                    mixBgBytes = AudioUtils.applyVolume(mixBgBytes, currentBgVolume);
                    mixData[1] = mixBgBytes;

                    byte[] finalByte = mixer.mixBytes(mixData);
                    // The sink gets the absolute position written, not byteOffset, so pause and
                    // progress stay relative to the main file.
                    if (sink != null) sink.write(finalByte, written);

                    // 准备循环背景音乐
                    if (needReplace) {
                        // The previous step read only the bytes left in the background, so full
                        // buffers are restored and the background rewinds for the next loop.
                        mixBgBytes = new byte[chunkSize];
                        mixSourceBytes = new byte[chunkSize];
                        needReplace = false;
                        // 调整背景文件指针
                        seekFile(0, mFileRandomAccessC, mHeadSize1);
                        Logger2.log("Mix", "背景音完成循环一次！");
                    } else {
                        // When at most one chunk of background remains, both buffers shrink to
                        // that remainder so the next step ends on its last byte: bgDataSize 10000
                        // and byteOffset 7040 give readLength 2960.
                        if (bgDataSize > 0) {
                            // 剩余未读长度
                            int readLength = (int) (bgDataSize - byteOffset % bgDataSize);
                            // readLength == SIZE 正好补齐
                            // readLength < SIZE 不足1次，则继续读readLength长度
                            if (readLength <= mixBgBytes.length) {
                                mixBgBytes = new byte[readLength];
                                mixSourceBytes = new byte[readLength];
                                needReplace = true;
                                Logger2.log("Mix", "背景音准备循环一次！");
                            }
                        }
                    }

                } else {
                    // Without a background, before its start, or after a non-looping background
                    // ends, the main audio passes through alone.
                    mixSourceBytes = AudioUtils.applyVolume(mixSourceBytes, sourceMixVolume);

                    if (sink != null) sink.write(mixSourceBytes, written);
                }
            }

            // A stop request skips onEnd, so pausing or seeking does not report the end.
            if (!threadOV) {
                sink.onEnd();
            }

        } catch (Exception e) {
            // An error is printed and ends the loop without calling onEnd.
            e.printStackTrace();
        }
    }

    // ===================================================
    // 通知播放结束
    // ===================================================
    private void notifyFinished() {
        if (state != STATE_PAUSED) {
            state = STATE_READY;
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    // ===================================================
    // 停止/暂停播放
    // ===================================================

    public boolean pauseMixFile() {
        if (!loaded) return false;
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
            // The place reached is kept, so resumePlayback goes on from there.
            playPtsMs = (int) (writtenSize / playPtsMsByWrittenSize);
            releasePlayThread();
        }
        return true;
    }

    // ===================================================
    // 开始/恢复播放
    // ===================================================
    private Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            resumePlayback();
        }
    };
    /**
     * Restarts from playPtsMs: the main file seeks to that byte offset, the background to the same
     * point measured from randomStart, wrapped by its length.
     */
    public boolean resumePlayback() {
        if (!loaded) return false;

        if (state != STATE_PLAYING) {
            state = STATE_PLAYING;

            // 恢复位置到内部指针
            long offset = playPtsMs * playPtsMsByWrittenSize;
            // 偏移量固定实现定点恢复
            long logicBgOffset = offset - randomStart;
            // 恢复定点指针位置
            seekFile(offset, mFileRandomAccess, mHeadSize);
            // At 176 bytes per ms, playPtsMs 10000 and randomStart 880000 give background offset
            // 880000; with bgDataSize 500000 it seeks to 380000. Before the background start it
            // seeks to 0.
            if (bgDataSize > 0) {
                seekFile(logicBgOffset >= 0 ? logicBgOffset % bgDataSize : 0,
                        mFileRandomAccessC, mHeadSize1);
            }

            startMixThread();
        }

        return true;
    }

    // ===================================================
    // seek 到指定位置
    // ===================================================
    public void seekTo(int ms) {
        // Pauses, stores the target and resumes after 200 ms, so playback resumes even if it was
        // paused or stopped; dropping the pending resume first makes rapid seeks end in one
        // resume.
        if (!loaded) return;
        //预准备
        pauseMixFile();
        playPtsMs = ms;
        mPlayHandler.removeCallbacks(resumeRunnable);
        mPlayHandler.postDelayed(resumeRunnable, 200);
    }

    // ===================================================
    // 暂停 / 停止
    // ===================================================
    public boolean stopPlayback() {
        // Rewinds the logical position to 0 and waits for the mix thread; the file pointers move
        // only on the next resume.
        if (!loaded) return false;

        state = STATE_READY;

        playPtsMs = 0;

        releasePlayThread();

        if (listener != null) {
            listener.onProgress(mFileDurationMs, 0);
        }

        return true;
    }

    public boolean release() {
        if (!loaded) return false;

        // Raising the flag before stopPlayback makes a running loop exit at its next check; the
        // track is released only after the thread has been joined.
        threadOV = true;
        stopPlayback();
        releaseAudioTrack();
        closeFiles();
        loaded = false;
        state = STATE_IDLE;
        return true;
    }

    // ===================================================
    // 内部：初始化 AudioTrack
    // ===================================================
    private void initAudioTrack() {
        // 32-bit data is played as float samples; unrecognized depths fall back to 16-bit.
        int encoding;
        switch (mAudioFormatInBytes) {
            case 8:
                encoding = AudioFormat.ENCODING_PCM_8BIT;
                break;
            case 16:
                encoding = AudioFormat.ENCODING_PCM_16BIT;
                break;
            case 32:
                encoding = AudioFormat.ENCODING_PCM_FLOAT;
                break;
            default:
                encoding = AudioFormat.ENCODING_PCM_16BIT;
        }

        // Any channel count other than 1 is played as stereo.
        int channel = mChannelCountInBytes == 1
                ? AudioFormat.CHANNEL_OUT_MONO
                : AudioFormat.CHANNEL_OUT_STEREO;

        int mSizeInBytes = AudioTrack.getMinBufferSize(
                mSampleRateInHz, channel, encoding);

        mAudioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                mSampleRateInHz,
                channel,
                encoding,
                mSizeInBytes,
                AudioTrack.MODE_STREAM
        );

        // The track counts this period in frames, so callbacks come every min-buffer-bytes / 25
        // frames played.
        mAudioTrack.setPositionNotificationPeriod(mSizeInBytes / PERIOD_CAL);

        mAudioTrack.setPlaybackPositionUpdateListener(
                new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack audioTrack) {

            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {
                // Reports written data as milliseconds, capped at the file duration, only while
                // playing and after the first chunk.
                if (state != STATE_PLAYING) return;
                if (listener != null && writtenSize > 0) {
                    listener.onProgress(mFileDurationMs,
                            Math.min(mFileDurationMs, (int) (writtenSize * 1.0f / playPtsMsByWrittenSize)));
                }
            }
        });

        if (playbackSpeed > 0) setPlaybackSpeed(playbackSpeed);
    }

    // ===================================================
    // 内部：音频（主/副）音量设置
    // ===================================================

    private float sourceMixVolume = 1.0f;
    /**
     * Recomputes the fade curves from the current zones, so it must run after setFadeInOut for
     * those zones to take effect.
     */
    public void setVolume(float vol) {
        bgVolume = vol;
        currentBgVolume = vol;

        float fi = fadeInZone - fadeInBegin;
        fadeInPoint = fi * rate2;
        fadeInEndPoint = vol * rate1;
        fadeInRate = (vol * rate1) / (fi * rate2);
        fadeInSlope = (vol * rate2) / (fi * rate1);

        float fo = fadeOutZone - fadeOutBegin;
        fadeOutPoint = fo * rate1;
        fadeOutEndPoint = vol * rate2;
        fadeOutSlope = (vol * rate2) / (fo * rate1);
        fadeOutRate = (vol * rate1) / (fo * rate2);
    }

    // ===================================================
    // 配置背景音频文件
    // ===================================================
    public void openBackground(String bgPath) {
        // A valid path opens the background and derives its length and duration; an invalid one
        // turns mixing off. openSource must run first, as the duration divides by its bytes-per-ms
        // factor.
        if (PathValidator.isValid(bgPath)) {
            try {
                mHeadSize1 = AudioMain.getWavFileHeadSize(bgPath);
                mFileRandomAccessC = new RandomAccessFile(bgPath, "rw");
                loadedBgm = true;
                bgDataSize = getDataLength(mFileRandomAccessC, mHeadSize1);
                mBgFileDuration = (int) (bgDataSize / playPtsMsByWrittenSize);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            loadedBgm = false;
            bgDataSize = 0;
        }
    }

    private volatile boolean loadedBgm;

    private volatile int mBgFileDuration;////////fadeout支持系数

    /**
     * Sets where, in ms of main audio, the background begins: 5000 ms at 176 bytes per ms gives
     * randomStart 880000. setFadeInOut reads fixedStartPos, so call this first.
     */
    public void setStartPosition(int pos) {
        fixedStartPos = pos;
        randomStart = pos * playPtsMsByWrittenSize;
    }

    // ===================================================
    // 倍数播放
    // ===================================================
    public void setPlaybackSpeed(float speed) {
        // Stored so initAudioTrack can apply it when the track is created later.
        playbackSpeed = speed;
        if (mAudioTrack == null) return;
        PlaybackParams params = mAudioTrack.getPlaybackParams();
        params.setSpeed(speed);
        mAudioTrack.setPlaybackParams(params);
    }

    private float playbackSpeed;

    private void releaseAudioTrack() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    /**
     * Clears threadOV before starting, so the new loop is not stopped by the flag a previous pause
     * left set.
     */
    private void startMixThread() {
        if (playThread == null) {
            //重置线程状态为工作
            threadOV = false;
            playThread = new MixThread();
            playThread.start();
        }
    }

    private int mHeadSize;
    private int mHeadSize1;
    private void closeFiles() {
        if (mFileRandomAccess != null) {
            try {
                mFileRandomAccess.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mFileRandomAccessC != null) {
            try {
                mFileRandomAccessC.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *  文件指针定位
     * @param offset 偏移量(byte)
     * @param raf 目标文件
     * @param headSize 文件头长度(byte)
     */
    private void seekFile(long offset, RandomAccessFile raf, int headSize) {
        // A null file or negative offset is ignored; with mSkipHeader, offset 0 means the first
        // data byte.
        if (raf == null || offset < 0) return;

        try {
            if (mSkipHeader) {
                raf.seek(offset + headSize);
            } else {
                raf.seek(offset);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private volatile long randomStart;
    private volatile int fixedStartPos;
    private volatile int playPtsMs;


    /**
     * Returns 0 for a null file or a read error, which leaves background mixing off.
     */
    private long getDataLength(RandomAccessFile raf, int headSize) {
        if (raf == null) return 0;

        try {
            if (mSkipHeader) {
                return raf.length() - headSize;
            } else {
                return raf.length();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 指定是否跳过音频文件头
     * @param skip 是否跳过，true跳过，false不跳过
     */
    public void setSkipHeader(boolean skip) {
        this.mSkipHeader = skip;
    }

    /**
     * 停止混音线程
     */
    private void releasePlayThread() {
        // 告诉线程不需要往下运行
        if (playThread != null) {
            // The thread stops after its current chunk and is waited for, so a quick resume does
            // not reset the flag under it.
            threadOV = true;
            try {
                playThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            return;
        }
        playThread = null;
    }

    // 应用格式
    private void applyFormat(AudioHeader info) {
        if (info == null) return;
        mSampleRateInHz = info.getSampleRate();
        mChannelCountInBytes = info.getChannelCount();
        mAudioFormatInBytes = info.getBitDepth();

        // Example: 44100 Hz, 2 channels, 16 bits gives 176400 / 1000 = 176.4, truncated to 176
        // bytes per ms.
        playPtsMsByWrittenSize = (int) (mSampleRateInHz
                * mChannelCountInBytes
                * mAudioFormatInBytes / 8 / 1000.0f);

        mFileDurationMs = info.getDurationMs();
    }

    // ***********
    // [渐变]

    private volatile boolean fadeInSwitch, fadeOutSwitch;
    private volatile int fadeInBegin, fadeInZone;
    private volatile int fadeOutBegin, fadeOutZone;
    private volatile boolean isLoop = true; //背景音乐是否循环
    private float currentBgVolume = 1.0f; // 当前音量
    private float bgVolume = 1.0f; // 设置音量，但非当前音量
    private volatile float fadeInSlope;
    private volatile float fadeOutSlope;
    // 渐变区间比例
    private final float rate1 = 0.3f;
    private final float rate2 = 0.7f;

    /**
     * 渐变
     *
     * @param fadeInSwitch  是否渐入
     * @param fadeInZone   渐变长度
     * @param fadeOutSwitch 是否渐出
     * @param fadeOutZone   渐变长度
     * @param isLoop        背景音乐是否循环
     */
    public void setFadeInOut(boolean fadeInSwitch, int fadeInZone,
                             boolean fadeOutSwitch, int fadeOutZone,
                             boolean isLoop) {
        // Each zone is capped at half the main duration: with 4000 ms, a 3000 ms fade-in becomes
        // 2000 ms. Needs openSource, setStartPosition and openBackground first.
        float middle = mFileDurationMs / 2f;
        if (fadeInZone > middle) fadeInZone = (int) middle;
        if (fadeOutZone > middle) fadeOutZone = (int) middle;

        this.fadeInSwitch = fadeInSwitch;
        this.fadeInBegin = 0;
        this.fadeInZone = this.fadeInBegin + fadeInZone;

        this.fadeOutSwitch = fadeOutSwitch;
        // The fade-out ends where the background stops, measured from its start. With duration
        // 60000, start 5000, a 20000 ms background and no loop, it ends at 20000, so a 3000 ms
        // fade spans 17000 to 20000.
        int of = isLoop ? mFileDurationMs - fixedStartPos
                : fixedStartPos + mBgFileDuration < mFileDurationMs ?
                mBgFileDuration : mFileDurationMs - fixedStartPos;
        this.fadeOutBegin = of - fadeOutZone;
        this.fadeOutZone = of;
        this.isLoop = isLoop;
    }

}
