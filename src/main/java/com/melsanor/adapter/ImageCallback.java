package com.melsanor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.library.util.OS;
import com.melsanor.util.QrScanHelper;

import app.callback3.ObjectCallback;

/**
 * Receives the long-pressed image's cached file and looks for a QR code in it; when one is found
 * the menu (ImageLongClickAdapter) gets its text and shows the "identify QR code" row.
 */
public class ImageCallback implements ObjectCallback {

    private final ImageLongClickAdapter adapter;
    private final Activity activity;

    public ImageCallback(ImageLongClickAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void callback(Object filePath) {
        if (!(filePath instanceof String) || TextUtils.isEmpty((String) filePath)) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile((String) filePath);
        QrScanHelper.decodeQrFromBitmap(activity, bitmap, qr -> OS.runOnUiThread(() -> onQrCode((String) qr)));
    }

    private void onQrCode(String qr) {
        if (!TextUtils.isEmpty(qr)) {
            adapter.setQrCode(qr);
            adapter.notifyDataSetChanged();
        }
    }
}
