/*
 * Computes MD5 digests as hex strings from HexDump.toHex, for a byte array, a file read in chunks,
 * or the UTF-8 bytes of a non-blank string.
 */
package com.library.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5 {

    public static String getMD5(byte[] array) {
        String md5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] resultByteArry = digest.digest(array);
            md5 = HexDump.toHex(resultByteArry);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return md5;
    }

    /**
     * Receives a pointer to a file and computes the file's MD5 checksum
     *
     * @param filepath : The file to compute the MD5 checksum for
     * @return String The MD5 checksum hash
     */
    public static String getStreamMD5(String filepath) {
        String resultHashStr = null;
        BufferedInputStream bis = null;
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            int readed = 0;
            byte[] mdBytes = new byte[4096];
            bis = new BufferedInputStream(new FileInputStream(filepath));
            // Feeds only the bytes actually read from each 4096-byte chunk; -1 at end of file ends
            // the loop.
            while ((readed = bis.read(mdBytes)) > 0) {
                mdTemp.update(mdBytes, 0, readed);
            }
            bis.close();
            resultHashStr = HexDump.toHex(mdTemp.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes again so the stream is released when reading failed; closing an already
            // closed stream does nothing.
            if (null != bis) {
                try {
                    bis.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return resultHashStr;
    }

    public static String getStringMD5(String value) {
        // Null or whitespace-only input, e.g. "  ", gives null; otherwise the untrimmed string is
        // hashed.
        if (null == value || 1 > value.trim().length()) return null;
        try {
            return getMD5(value.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

}
