/*
 * Hosts the camera QR scanner and adds an album menu item that lets the user scan a QR code from a
 * picked image. A code read by the camera or decoded from an image ends up in onScanResult. That
 * method hands the code to QrCodeHandler together with an activity chosen from the application's
 * activity list, and closes this screen once the handler calls back. A picked image is decoded
 * through OS.async, and its result is passed back through OS.runOnUiThread before being handled.
 * The picked file is deleted afterwards whether or not decoding succeeded.
 */
package com.melsanor.activity.common.qrcode;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.XApplication;
import com.library.util.OS;
import com.melsanor.R;
import com.melsanor.media.pick.PhotoPicker;
import com.melsanor.util.FileUtil;
import com.melsanor.util.QrScanHelper;

import java.util.List;

import qrcode.QrCodeHandler;

public class QrCodeScanActivity extends QrCodeScanBaseActivity {
	public PhotoPicker photoPicker;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The picker is built during onCreate from this activity's result registry, with the
		// camera option off, so it only offers existing images and reports the choice to
		// scanPickedImage.
		photoPicker = new PhotoPicker.SingleBuilder(
				getActivityResultRegistry(),
				this::scanPickedImage)
				.setCamera(false).createPicker();
		getLifecycle().addObserver(photoPicker);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.album, menu);
		MenuItem menuItem = menu.findItem(R.id.menu_album);
		menuItem.setTitle(getString(com.melsanor.i18n.R.string.Photos));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (item.getItemId() == R.id.menu_album) {
			// Opens the picker; the chosen image comes back asynchronously through
			// scanPickedImage, not through this method.
			photoPicker.pickImageDefault();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void initToolbar() {
		Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar supportActionBar = getSupportActionBar();
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		supportActionBar.setTitle("");
	}

	@Override
	public void onScanResult(String qrCode) {
		showProgressBar();
		List<Activity> activities = XApplication.getInstance().getActivities();
		Activity lastActivity;
		// Takes the entry just before the last one in the application's list: with three entries
		// index 1 is used, and with one entry (only this screen) the null fallback below makes
		// this activity the handler's context.
		if (activities.size() > 1) {
			lastActivity = activities.get(activities.size() - 2);
		} else {
			lastActivity = null;
		}
		if (lastActivity == null) {
			lastActivity = this;
		}
		// finishAfterScan ignores the string it receives and closes this screen once the handler
		// reports back.
		QrCodeHandler.handleQrScan(lastActivity, qrCode, this::finishAfterScan);
	}

	public final void finishAfterScan(String success) {
		hideProgressDialog();
		finish();
	}

	public final void scanPickedImage(@Nullable Uri uri) {
		// A null Uri means no image came back from the picker, so no dialog is shown.
		if (uri == null) {
			return;
		}
		getProgressDialog().setMessage(getString(com.melsanor.i18n.R.string.scanning));
		showProgressDialog();
		OS.async(() -> decodeImage(uri));
	}

	public final void decodeImage(@NonNull Uri uri) {
		QrScanHelper.decodeQrFromBitmap(this, QrCodeHandler.loadBitmapFromUri(uri), result -> postScanResult(uri, (String) result));
	}

	public final void postScanResult(@NonNull Uri uri, String result) {
		OS.runOnUiThread(() -> handleScanResult(result, uri));
	}

	public final void handleScanResult(String scanResult, @NonNull Uri uri) {
		// A null or empty decode result shows the failure toast; a non-empty one leaves the dialog
		// up until finishAfterScan hides it.
		if (!TextUtils.isEmpty(scanResult)) {
		    onScanResult(scanResult);
		} else {
			hideProgressDialog();
			Toast.makeText(getApplicationContext(), getString(com.melsanor.i18n.R.string.identify_failure), Toast.LENGTH_SHORT).show();
		}
		// Runs in both branches, so the picked file is always removed after one decode attempt.
		FileUtil.deleteSandboxFileAsync(uri.getPath());
	}
}
