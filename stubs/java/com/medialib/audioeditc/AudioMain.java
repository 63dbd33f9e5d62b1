package com.medialib.audioeditc;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stands in for medialib's AudioMain (native audio editing, not served). Only the WAV header size
 * is read here, in plain Java: the offset at which the "data" chunk's samples begin (44 for a plain
 * header), or 0 when the file can't be read as a WAV file.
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
                in.skipBytes(size);
                offset += size;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
