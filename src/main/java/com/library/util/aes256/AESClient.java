package com.library.util.aes256;

import android.util.Base64;

import com.library.util.HexDump;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (CBC, PKCS#5 padding) of short texts such as a password before it is sent, as Base64.
 * Also the MD5 of bytes and files (hex). encryp and decryp give null when they cannot do their work,
 * which is always while no key is set: the app's transport key is not in the code, so init sets
 * none and AESUtil.encrypSafe sends the text as it is.
 */
public class AESClient {
    private SecretKeySpec key;
    private IvParameterSpec iv;

    /** Sets the key and IV from the app's transport key; the code holds none, so none is set. */
    public void init() {
        key = null;
        iv = null;
    }

    public String encryp(String text) {
        if (text == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public String decryp(String base64) {
        if (base64 == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The text's UTF-8 bytes as URL-safe Base64 on one line (no key involved), for an id put into a
     * URL path, as the video transcoding page's link does. Null for null.
     */
    public String getBase64(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public String getMD5(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return HexDump.toHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** The MD5 of the file's content as lower-case hex, or null when it cannot be read. */
    public static String getMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return HexDump.toHex(md.digest());
        } catch (IOException | GeneralSecurityException e) {
            return null;
        }
    }
}
