/*
 * Turns the file path of a loaded image into a QR-code result for an ImageLongClickAdapter. The
 * bitmap is read and decoded off the main thread through OS.async. A non-empty decoded result is
 * passed back on the UI thread, where it is stored in the adapter and the list is refreshed so
 * that the QR option row appears.
 */
package com.melsanor.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.callback3.ObjectCallback;
import com.library.util.OS;
import com.melsanor.util.QrScanHelper;
import qrcode.QrCodeHandler;

import java.io.File;

public class ImageCallback implements ObjectCallback {
    private final ImageLongClickAdapter adapter;
    private final Activity activity;

    public ImageCallback(ImageLongClickAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void callback(Object obj) {
        String filePath = (String) obj;
        // A null or empty path skips decoding, so the adapter keeps only its save row.
        if (!TextUtils.isEmpty(filePath)) {
            OS.async(() -> processImage(filePath, activity));
        }
    }

    private void updateQrCode(String qrCode) {
        adapter.setQrCode(qrCode);
        adapter.notifyDataSetChanged();
    }

    private void onImagePathReady(@NonNull Object object) {
        String imagePath = (String) object;
        if (!TextUtils.isEmpty(imagePath)) {
            // The adapter is updated on the UI thread, since notifyDataSetChanged changes the list
            // the adapter drives.
            OS.runOnUiThread(() -> updateQrCode(imagePath));
        }
    }

    private void processImage(String filePath, Activity activity) {
        QrScanHelper.decodeQrFromBitmap(activity, QrCodeHandler.loadBitmapFromUri(Uri.fromFile(new File(filePath))), new ObjectCallback() {
            @Override
            public void callback(@NonNull Object object) {
                onImagePathReady(object);
            }
        });
    }
}
