/*
 * Abstract base screen that embeds the HMS RemoteView QR scanner in the fl_custom_scan container
 * and controls the flashlight button. onCreate builds the view with a scan box computed from the
 * screen size, then adds it to the layout. Each activity lifecycle callback is forwarded to the
 * RemoteView after the superclass call. Scan results are turned into one string by QrScanHelper
 * and passed to the abstract onScanResult. Subclasses supply the layout, which must contain
 * iv_flash and fl_custom_scan, and set up the toolbar in initToolbar, which initView calls.
 */
package com.melsanor.activity.common.qrcode;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.util.QrScanHelper;

public abstract class QrCodeScanBaseActivity extends BaseActivity {
	public RemoteView remoteView;
	public View flashButton;

	@Override
	public void initView() {
		super.initView();
		initToolbar();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The button's selected state is set to the inverse of the light status read before
		// switching, so it tracks the new torch state; any exception from the scanner is only
		// logged.
		if (v.getId() == R.id.iv_flash && remoteView != null) {
			try {
				boolean lightStatus = remoteView.getLightStatus();
				remoteView.switchLight();
				v.setSelected(!lightStatus);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
		flashButton = findViewById(R.id.iv_flash);
		flashButton.setOnClickListener(this);
		FrameLayout frameLayout = findViewById(R.id.fl_custom_scan);
		//获取屏幕宽高
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		Rect boundingBox = new Rect();
		boundingBox.left = 0;
		boundingBox.right = width;
		// Example for 1080x2340: space = (2340-1080)/4 = 315, squareHalf = 540+315 = 855, top =
		// 1170-855 = 315 and bottom = 2025. This gives a box that is 1710 high, which is the width
		// plus half of the remaining 1260, centred vertically. A screen that is wider than it is
		// tall makes space negative, so the box becomes shorter than the width.
		int space = (height - width) / 4;//扫码框高度为屏幕宽度加上剩余高度的一半
		int squareHalf = width / 2 + space;
		boundingBox.top = height / 2 - squareHalf;
		boundingBox.bottom = height / 2 + squareHalf;
		remoteView = new RemoteView.Builder().setContext(activity).setBoundingBox(boundingBox)
				// 设置扫码识别类型
				.setFormat(HmsScanBase.QRCODE_SCAN_TYPE)
				.setContinuouslyScan(false)
				.build();
		remoteView.setOnLightVisibleCallback(this::onLightVisibleChanged);
		remoteView.setOnResultCallback(this::onScanResults);
		// The saved state is passed to the scanner before it is added to the frame; the forwards
		// below keep its lifecycle in step with the activity.
		remoteView.onCreate(savedInstanceState);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		frameLayout.addView(remoteView, params);
	}

	@Override
	public void onStart() {
		super.onStart();
		remoteView.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		remoteView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		remoteView.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		remoteView.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		remoteView.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up arrow closes the screen; the superclass still receives the item
				// afterwards.
				activity.finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	public final void onLightVisibleChanged(boolean isLightVisible) {
		// The button is only ever shown, never hidden, so its starting visibility comes from the
		// layout.
		if (isLightVisible) {
			flashButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Subclasses override this to use their own layout, which must keep the ids that onCreate
	 * looks up.
	 */
	public int getLayoutResId() {
		return R.layout.activity_qrcode_scan;
	}

	public final void onScanResults(HmsScan[] result) {
		String scanResult = QrScanHelper.extractScanResult(result);
		onScanResult(scanResult);
	}

	public abstract void onScanResult(String result);

	public abstract void initToolbar();
}
