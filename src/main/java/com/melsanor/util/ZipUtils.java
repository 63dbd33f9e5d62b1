/*
 * Extracts a zip archive with zip4j, optionally using a password. Empty paths or a missing archive
 * return without doing anything, and an archive that zip4j reports as invalid raises ZipException.
 */
package com.melsanor.util;

import android.text.TextUtils;

import net.lingala.zip4j.ZipFile;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

public abstract class ZipUtils {

    /**
     * 不带密码的解压方法 <br>
     * zipPath 待解压的文件路径 <br>
     * destPath 解压后的存放路径
     * */
    public static void unzip(String zipPath, String destPath) throws ZipException {
        unzipWithPassword(zipPath, destPath, null);
    }

    /**
     * 带密码的解压方法 <br>
     * zipPath 待解压的文件路径 <br>
     * destPath 解压后的存放路径 <br>
     * password 解压密码 <br>
     * */
    public static void unzipWithPassword(String zipPath, String destPath, String password) throws ZipException {
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(destPath)) {
            return;
        }
        File zipFile = new File(zipPath);
        if (zipFile.exists()) {
            ZipFile zFile = new ZipFile(zipFile);
            if (!zFile.isValidZipFile()) {
                throw new ZipException("压缩文件不合法，可能已经损坏！");
            }
            File dest = new File(destPath);
            if (dest.isDirectory() && !dest.exists()) {
                dest.mkdirs();
            }
            // The password is applied only when it is non-empty and the archive is encrypted;
            // otherwise extraction goes ahead without one.
            if (!TextUtils.isEmpty(password)) {
                if (zFile.isEncrypted()) {
                    zFile.setPassword(password.toCharArray());
                }
            }

            // Extracts every entry under destPath; zip4j errors reach the caller as ZipException.
            zFile.extractAll(destPath);
        } else {
            return;
        }
    }
}
