package com.medialib.audioeditc;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stands in for medialib's AudioMain (native audio editing, not served). Only the WAV header size
 * is read here, in plain Java: the offset at which the "data" chunk's samples begin (44 for a plain
 * header), or 0 when the file can't be read as a WAV file. pcmToWav wraps 16 kHz 16-bit PCM in a WAV
 * header; mixAudio adds the music's 16-bit samples to the vocal track's, sample by sample (both
 * taken as of the vocal's rate and channels, no resampling), from startSec on, scaled by volumeRate,
 * looped or once, faded in and out linearly; the output keeps the vocal's header and length.
 * Both run on the calling thread and end with onEnd(0), or -1 when a file can't be read or written.
 */
public class AudioMain {

    public static int getWavFileHeadSize(String path) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                return 0;
            }
            in.skipBytes(4);
            in.readFully(id);
            int offset = 12;
            while (true) {
                in.readFully(id);
                int size = Integer.reverseBytes(in.readInt());
                offset += 8;
                if ("data".equals(new String(id, "US-ASCII"))) {
                    return offset;
                }
                in.skipBytes(size + (size & 1));
                offset += size + (size & 1);
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static void pcmToWav(String pcmPath, String wavPath, int channel, HandleCallback callback) {
        callback.onBegin();
        int code = 0;
        try (InputStream in = new FileInputStream(pcmPath); OutputStream out = new FileOutputStream(wavPath)) {
            long size = new java.io.File(pcmPath).length();
            int rate = 16000;
            ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            h.put("RIFF".getBytes("US-ASCII")).putInt((int) (36 + size)).put("WAVE".getBytes("US-ASCII"));
            h.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channel)
                    .putInt(rate).putInt(rate * channel * 2).putShort((short) (channel * 2)).putShort((short) 16);
            h.put("data".getBytes("US-ASCII")).putInt((int) size);
            out.write(h.array());
            copy(in, out);
        } catch (IOException e) {
            code = -1;
        }
        callback.onEnd(code);
    }

    public static void mixAudio(String bgmPath, String vocalPath, String outputPath, MixParam param,
                                HandleCallback callback) {
        callback.onBegin();
        int code = 0;
        try {
            byte[] vocal = Files.readAllBytes(Paths.get(vocalPath));
            ByteBuffer v = ByteBuffer.wrap(vocal).order(ByteOrder.LITTLE_ENDIAN);
            ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(Paths.get(bgmPath))).order(ByteOrder.LITTLE_ENDIAN);
            int vHead = getWavFileHeadSize(vocalPath), bHead = getWavFileHeadSize(bgmPath);
            int perSec = v.getInt(28) / 2; // the byte rate of the vocal's fmt chunk, in 16-bit samples
            int start = param.startSec * perSec, bgmCount = (b.capacity() - bHead) / 2;
            int end = param.loop ? (vocal.length - vHead) / 2 : Math.min((vocal.length - vHead) / 2, start + bgmCount);
            int fadeIn = param.fadeIn ? param.fadeInSec * perSec : 0, fadeOut = param.fadeOut ? param.fadeOutSec * perSec : 0;
            for (int i = start; i < end && bgmCount > 0; i++) {
                float gain = param.volumeRate;
                if (i - start < fadeIn) gain *= (i - start) / (float) fadeIn;
                if (end - i < fadeOut) gain *= (end - i) / (float) fadeOut;
                int sample = v.getShort(vHead + 2 * i) + Math.round(gain * b.getShort(bHead + 2 * ((i - start) % bgmCount)));
                v.putShort(vHead + 2 * i, (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample)));
            }
            Files.write(Paths.get(outputPath), vocal);
        } catch (IOException | RuntimeException e) {
            code = -1;
        }
        callback.onEnd(code);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
