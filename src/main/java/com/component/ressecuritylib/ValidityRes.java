package com.component.ressecuritylib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Stand-in for the resource-security library's ValidityRes (com.component.ressecuritylib, not
 * served; start). The signature check of the signed product (SplashActivity, when
 * ProductType.isUmuSign()): the package is valid only when one of its signing certificates has the
 * SHA-256 fingerprint that the build declares in the string resource "app_signature_sha256" (hex,
 * colons allowed). No declared fingerprint, no readable signature or any other fingerprint: not
 * valid.
 */
public class ValidityRes {

    @SuppressLint("DiscouragedApi")
    public static boolean isValid(Context context) {
        if (context == null) {
            return false;
        }
        int id = context.getResources().getIdentifier("app_signature_sha256", "string", context.getPackageName());
        if (id == 0) {
            return false;
        }
        String expected = normalize(context.getString(id));
        if (expected.isEmpty()) {
            return false;
        }
        for (Signature signature : signatures(context)) {
            if (expected.equals(sha256(signature.toByteArray()))) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private static Signature[] signatures(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                if (info.signingInfo != null) {
                    Signature[] s = info.signingInfo.getApkContentsSigners();
                    return s == null ? new Signature[0] : s;
                }
                return new Signature[0];
            }
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return info.signatures == null ? new Signature[0] : info.signatures;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return new Signature[0];
        }
    }

    private static String normalize(String hex) {
        return hex == null ? "" : hex.replace(":", "").replace(" ", "").trim().toLowerCase(Locale.ROOT);
    }

    private static String sha256(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
