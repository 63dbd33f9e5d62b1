package com.melsanor.activity.common.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import api.session.SessionApi;

import app.session.host.CacheHolder;

import com.google.common.base.Optional;
import com.library.util.AppInfo;
import com.library.util.HostUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.model.SessionData;

import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.event.IndexFlag;

import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.core.Observable;
import org.greenrobot.eventbus.EventBus;
import app.rx.AndroidSchedulers;

import app.homework.result.ResponseBodyWrapper;

/**
 * Scanner screen that uses a scanned code to link a login to a group. On a scan it keeps the text
 * after the last '?' and requests a share link for groupId. It then calls appLogin with that
 * parameter and the link body. If session data was handed over through CacheHolder, it finally
 * marks that session open. On success it posts an IndexFlag event, shows a toast and closes.
 * scanInProgress drops further scans while the chain runs, and the subscription is disposed in
 * onDestroy.
 */
public class QrCodeScanToDisplayActivity extends QrCodeScanBaseActivity {
	public SessionData sessionData;
	public String groupId;
	public Disposable disposable;
	/**
	 * Drops results that arrive while a request is still running. The flag is cleared when the
	 * chain completes or fails, together with hiding the progress bar.
	 */
	public final AtomicBoolean scanInProgress = new AtomicBoolean(false);

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			groupId = intent.getStringExtra("groupId");
			// The extra is a key into CacheHolder, with 0 when it is missing; sessionData may be
			// null, and later steps skip the session-specific work in that case.
			int tempState = intent.getIntExtra("large_data_id", 0);
			sessionData = CacheHolder.getInstance().takeSessionData(tempState);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposing stops callbacks from a request that is still running from reaching this
		// activity after it is destroyed.
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
			disposable = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AppInfo.isJPushEditState = true;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_qrcode_scan_to_display;
	}

	@Override
	public void initToolbar() {
		Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar supportActionBar = getSupportActionBar();
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		supportActionBar.setTitle(getString(com.melsanor.i18n.R.string.scan));
		((TextView) findViewById(R.id.tv_hint_detail)).setText(getString(com.melsanor.i18n.R.string.scan_hint_detail));
		((TextView) findViewById(R.id.tv_hint_scan)).setText(getString(com.melsanor.i18n.R.string.scan_hint));
	}

	@Override
	public void onScanResult(String qrCode) {
		// The first result sets the flag; later results return here until the error handler or the
		// completion callback clears it.
		if (scanInProgress.get()) {
			return;
		} else {
			scanInProgress.set(true);
		}
		// 取二维码中最后一个问号之后的参数
		String param_string = qrCode.substring(qrCode.lastIndexOf("?") + 1);
		showProgressBar();
		SessionApi sessionApi = RetrofitClient.getInstance(HostUtil.HOST_TAPP).getService(SessionApi.class);
		// The steps run in order: the share link response body is needed as the second argument of
		// appLogin, and the login response is passed on to queryOpenStatus.
		disposable = RxSchedulers.applySchedulersCompat(sessionApi.makeShareLink(groupId))
				.flatMap(linkRes -> sessionApi.appLogin(param_string, linkRes.body).subscribeOn(Schedulers.io()))
				.flatMap(res -> queryOpenStatus(sessionApi, res))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.doOnError(e -> {
					// Resets the progress bar and the flag on any error in the chain, including
					// errors that the failure consumer then reports.
					hideProgressBar();
					scanInProgress.set(false);
				})
				.subscribe(
						new NoOpConsumer() {
							public void onSuccess(Optional optional) {
								if (sessionData != null) {
									// The session id is parsed as a decimal integer for the event.
									EventBus.getDefault().post(new IndexFlag(Integer.parseInt(sessionData.sessionInfo.sessionId), true));
								}
								ToastUtil.showText(getString(com.melsanor.i18n.R.string.scan_success));
								finish();
							}

							@Override
							public void accept(Object o) {
								// The subscriber receives untyped items; each one is cast to
								// Optional and handled as a success.
								onSuccess((Optional) o);
							}
						},
						new FailureConsumer() {
							@Override
							public boolean onInterceptHandleException(ErrorInfoBean non200InterceptRes) {
								// A response whose status is not 200 shows its error message and
								// closes the screen before the default handling runs.
								showErrorAndFinish(QrCodeScanToDisplayActivity.this, non200InterceptRes.getErrorMessage());
								return super.onInterceptHandleException(non200InterceptRes);
							}
						},
						new BaseConsumer() {
							@Override
							public void run() {
								// Runs when the chain completes, so a new scan is accepted only
								// after the request has finished.
								hideProgressBar();
								scanInProgress.set(false);
							}
						});
	}

	public final Observable<Optional> queryOpenStatus(SessionApi sessionApi, ResponseBodyWrapper res) {
		// Without session data, an absent Optional is emitted, so the chain still reaches
		// onSuccess without opening a session.
		if (sessionData != null) {
			return sessionApi.openSession(sessionData.sessionInfo.sessionId, "isOpen")
					.subscribeOn(Schedulers.io())
					.map(resp -> Optional.of(resp));
		} else {
			return Observable.just(Optional.absent());
		}
	}

	public final void showToastAndFinish(String text) {
		hideProgressBar();
		ToastUtil.showText(text);
		this.finish();
	}

	/**
	 * A static form so that the anonymous failure consumer can close this activity through an
	 * explicit reference.
	 */
	public static void showErrorAndFinish(QrCodeScanToDisplayActivity activity, String text) {
		activity.showToastAndFinish(text);
	}
}
