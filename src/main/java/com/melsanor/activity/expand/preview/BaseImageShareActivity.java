/*
 * Loads an image address supplied by the subclass, shows it and lets the user share the loaded
 * picture as a bitmap. initData posts loadImage to the UI thread, which shows progress and asks
 * requestImage for an address whose callback result goes to showImage. showImage uses shareLayout
 * and shareImage, which are bound in initView, and hands an ImageLoadListener to the loader. When
 * the image is ready, that listener stores the drawable here and turns on long-press sharing. Both
 * the long press and the share menu item end in share, which draws the stored drawable into a
 * bitmap and opens the share sheet after configureShareDialog has adjusted it.
 */
package com.melsanor.activity.expand.preview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.OS;
import com.melsanor.R;
import com.melsanor.util.PadLayoutUtil;

import app.callback3.ObjectCallback;

import app.source.AuthGatewayFactory;

import app.sharemenu.ShareSheet;

import imageload.ImageLoadRequestBuilder;

/**
 * 支持图片分享的容器Activity
 */
public abstract class BaseImageShareActivity extends BaseActivity {
    /**
     * Stays null until ImageLoadListener stores the loaded drawable through setShareDrawable, so
     * sharing before a successful load does nothing.
     */
    public Drawable shareDrawable;
	public View shareLayout;
	public ImageView shareImage;

	private void share() {
		Drawable drawable = shareDrawable;
		if (drawable == null) return;
		Bitmap bitmap = toBitmap(drawable);
		ShareSheet.ShareSheetBuilder builder = new ShareSheet.ShareSheetBuilder(activity, 2)
				.bitmap(bitmap);
		// Subclasses may override this hook to change the builder before build; by default it only
		// sets sourceType 0.
		configureShareDialog(builder);
		builder.build();
	}

	/**
	 * Static entry points that let ImageLoadListener reach the field and the private share method.
	 */
	public static void setShareDrawable(BaseImageShareActivity activity, Drawable drawable) {
		activity.shareDrawable = drawable;
	}

	public static void triggerShare(BaseImageShareActivity activity) {
		activity.share();
	}

    public final void loadImage() {
        showProgressBar();
        // The callback result is cast to String, so requestImage must deliver a String or null.
        requestImage(o -> showImage((String) o));
    }

    public abstract void requestImage(ObjectCallback objectCallback);

    public void configureShareDialog(ShareSheet.ShareSheetBuilder builder) {
		builder.sourceType(0);
	}

	public abstract String getShareTitle();

    @Override
	public void initData() {
		super.initData();
		// Loading is posted through OS.runOnUiThread because it touches the progress bar and the
		// views.
		OS.runOnUiThread(this::loadImage);
	}

	@Override
	public void initView() {
		super.initView();
		Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
		// 设置为活动栏
		setSupportActionBar(toolbar);
		ActionBar supportActionBar = getSupportActionBar();
        // 设置为true才会显示一个返回按钮
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getShareTitle());

        TextView tvHint = findViewById(R.id.img_share_hint);
        tvHint.setText(getString(com.melsanor.i18n.R.string.img_share_hint));

        shareLayout = findViewById(R.id.ll_share);
        shareImage = findViewById(R.id.iv_share);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_share);
		PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.share, menu);
		menu.findItem(R.id.menu_share).setTitle(getString(com.melsanor.i18n.R.string.share));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
		} else if (itemId == R.id.menu_share) {
			share();
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Renders the drawable at its intrinsic size. Opaque drawables use RGB_565, with 2 bytes per
     * pixel, and others use ARGB_8888 so the alpha is kept; an opaque 300x200 drawable gives a
     * 120,000-byte bitmap.
     */
    public final Bitmap toBitmap(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap.Config config =
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(bitmap);
		// draw paints only inside the bounds, so they must cover the whole bitmap.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

    public final void showImage(String url) {
		hideProgressBar();
        // An empty or null address hides the progress bar but leaves shareLayout in its current
        // state.
        if (TextUtils.isEmpty(url)) return;
        shareLayout.setVisibility(View.VISIBLE);
		AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
				.setContext(activity)
				.setUrl(url)
				.setTarget(shareImage)
                .setListener(new ImageLoadListener(this))
		);
    }
}
