/*
 * Final step of password recovery: it takes a new password twice, then either resets the password
 * of an existing account or registers a new account with it, and finally logs the user in. The
 * recovery details come from the launching Intent through onIntentEvent. Type, the contact fields,
 * the token and the check code are also written in onSaveInstanceState and read back in onCreate.
 * On submit, isPasswordValid gates the request. modifyPassword then goes to the MFA page, to
 * loginWithTeacherInfo or to a toast, while registerAccount calls the phone or email registration
 * endpoint. The screen closes when a PasswordGetBackFinishEvent is posted.
 */
package com.melsanor.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsCompat;

import account.AccountHelper;

import app.http.callback.ResponseHandler;

import com.library.util.EditTextUtil;
import com.library.util.JsonUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.account.utils.MFAManager;
import com.melsanor.http.EmptyArray2Object;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.TeacherBean;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.MemoryStore;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

import app.event.EmptyRecordF;
import app.event.PasswordGetBackFinishEvent;

import navigation.Navigator;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import request.ModifyPasswordRequest;

import app.util.screen.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PasswordGetBackResultActivity extends LoginOrRegisterBaseActivity implements TextWatcher {

	/**
	 * Read once in onCreate. Each failed login or registration, and the MFA handoff, clears this
	 * captured key rather than one read again later.
	 */
	public String sessionKey;

	/**
	 * Bound in initView and null before that, so the listeners, the click handling and the
	 * visibility helpers all depend on initView having run.
	 */
	public EditText passwordInput;
	public EditText passwordAgainInput;
	public ImageView watchPasswordIcon;
	public ImageView watchPasswordAgainIcon;
	public TextView submitButton;

	// type: 2 手机号, 其它为邮箱
	public int type;
	/**
	 * Email is used when type is not 2, and areaCode and phone when it is. Token is sent only by
	 * modifyPassword, and checkCode only by phone registration.
	 */
	public String email;
	public String areaCode;
	public String phone;
	public String token;
	public String checkCode;

	// reset Password or register
	public boolean registerAlready;

	/**
	 * Each delete icon is visible only while its own field has focus and holds text.
	 */
	public View deletePasswordIcon;
	public View deletePasswordAgainIcon;

	public ScrollView scrollView;
	public TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fields are restored from the bundle. If "key_type" is absent, type
		// falls back to 2, the phone path.
		if (savedInstanceState != null) {
			type = savedInstanceState.getInt("key_type", 2);
			email = savedInstanceState.getString("key_email");
			areaCode = savedInstanceState.getString("key_area_code");
			phone = savedInstanceState.getString("key_phone");
			token = savedInstanceState.getString("key_token");
			checkCode = savedInstanceState.getString("key_check_code");
		}

		setContentView(R.layout.activity_password_get_back_result);
		// Insets reach onApplyWindowInsets, which scrolls the form up when the keyboard is
		// showing.
		PadLayoutUtil.adjustRootWithListener(scrollView, this::onApplyWindowInsets);
		// Registered here and unregistered in onDestroy, so PasswordGetBackFinishEvent can close
		// this screen for as long as it exists.
		EventBus.getDefault().register(this);
		sessionKey = AccountHelper.getSessionKey();
		// An EmptyRecordF is created here and handed to EventBus; PasswordGetBackSelectActivity
		// finishes itself when it receives that event type.
		EventBus.getDefault().post(new EmptyRecordF());
	}

	/**
	 * Scrolls so that the submit button's bottom edge sits 8dp above the visible bottom of
	 * scrollView. Example: button top 900, button height 48, viewport height 600, and 8dp equal to
	 * 24px at density 3 give scrollY = 900 - 600 + 48 + 24 = 372.
	 */
	private void scrollToPasswordInput() {
		int scrollY = submitButton.getTop() - scrollView.getHeight() + submitButton.getHeight()
				+ DensityUtils.dpToPx(activity, 8f);
		scrollView.smoothScrollTo(0, scrollY);
	}

	/**
	 * Runs on each insets dispatch, but scrolls only while the IME is visible. The insets are
	 * returned unchanged, so other handlers still receive them.
	 */
	private WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
		if (WindowInsetsUtil.isImeVisible(insets)) {
			OS.runOnUiThread(this::scrollToPasswordInput);
		}
		return insets;
	}

	/**
	 * Called from both the focus listener and the text watcher, so gaining or losing focus and
	 * typing or clearing each update the icon.
	 */
	private void updatePasswordDeleteVisibility() {
		deletePasswordIcon.setVisibility(passwordInput.hasFocus() && passwordInput.length() > 0 ? View.VISIBLE : View.GONE);
	}

	public final void updatePasswordAgainDeleteVisibility() {
		deletePasswordAgainIcon.setVisibility(passwordAgainInput.hasFocus() && passwordAgainInput.length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onIntentEvent(Intent data) {
		super.onIntentEvent(data);

		registerAlready = data.getBooleanExtra("registerAlready", false);
		type = data.getIntExtra("type", 2);
		email = data.getStringExtra("email");
		areaCode = data.getStringExtra("areaCode");
		phone = data.getStringExtra("phone");
		token = data.getStringExtra("token");
		checkCode = data.getStringExtra("checkCode");
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.iv_password_watch) {
			// The selection is saved before the transformation switch and restored after it, so
			// the cursor stays where the user left it.
			int cursorStart = passwordInput.getSelectionStart();
			int cursorEnd = passwordInput.getSelectionEnd();
			// HideReturnsTransformationMethod means the password is currently shown in plain text.
			// The toggle switches to the other method, and the eye icon's selected state mirrors
			// whether the text is visible.
			if (passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
				passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				watchPasswordIcon.setSelected(false);
			} else {
				passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				watchPasswordIcon.setSelected(true);
			}
			passwordInput.setSelection(cursorStart, cursorEnd);
		} else if (id == R.id.iv_password_watch_again) {
			int cursorStart = passwordAgainInput.getSelectionStart();
			int cursorEnd = passwordAgainInput.getSelectionEnd();
			if (passwordAgainInput.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
				passwordAgainInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				watchPasswordAgainIcon.setSelected(false);
			} else {
				passwordAgainInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				watchPasswordAgainIcon.setSelected(true);
			}
			passwordAgainInput.setSelection(cursorStart, cursorEnd);
		} else if (id == R.id.bt_submit) {
			// Proceeds only when the first field is non-empty and both fields match. The reset
			// path sends the trimmed password.
			if (isPasswordValid()) {
				if (registerAlready) {
					modifyPassword(passwordInput.getText().toString().trim(), token);
				} else {
					registerAccount();
				}
			}
		} else if (id == R.id.iv_password_delete) {
			// 清空输入框
			passwordInput.setText("");
			// Clearing the field fires afterTextChanged, which hides this delete icon and disables
			// submit. Focus and the keyboard then return to the field so the user can retype.
			passwordInput.requestFocus();
			// 显示软键盘
			EditTextUtil.showSoftInputFromWindow(activity, passwordInput);
		} else if (id == R.id.iv_password_delete_again) {
			passwordAgainInput.setText("");
			passwordAgainInput.requestFocus();
			EditTextUtil.showSoftInputFromWindow(activity, passwordAgainInput);
		}
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy so events stop reaching the screen once it is torn
		// down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PasswordGetBackFinishEvent event) {
		finish();
	}

	@Override
	public void initView() {
		Toolbar toolbar = (Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(com.melsanor.i18n.R.string.account_retrieve_password));

		scrollView = findViewById(R.id.sv_root);
		titleView = findViewById(R.id.tv_title);
		passwordInput = findViewById(R.id.et_password);
		passwordInput.setHint(getString(com.melsanor.i18n.R.string.account_password_reset_input_normal_user_hint_1));
		passwordAgainInput = findViewById(R.id.et_password_again);
		passwordAgainInput.setHint(getString(com.melsanor.i18n.R.string.account_password_reset_input_again_hint));
		watchPasswordIcon = findViewById(R.id.iv_password_watch);
		watchPasswordAgainIcon = findViewById(R.id.iv_password_watch_again);
		submitButton = findViewById(R.id.bt_submit);
		deletePasswordIcon = findViewById(R.id.iv_password_delete);
		deletePasswordAgainIcon = findViewById(R.id.iv_password_delete_again);
		// Deferred through the handler so that scrollView has been measured, since getHeight
		// returns 0 before layout. Fixing ll_root to that height makes the content fill the
		// viewport.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				View root = findViewById(R.id.ll_root);
				ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
				layoutParams.height = scrollView.getHeight();
				root.setLayoutParams(layoutParams);
			}
		});

		// Four possible titles: type 2 formats areaCode and phone, any other type formats email,
		// and registerAlready selects the reset wording or the not-registered wording.
		if (type == 2) {
			titleView.setText(registerAlready ?
					getString(com.melsanor.i18n.R.string.account_phone_password_reset_content, areaCode, phone) :
					getString(com.melsanor.i18n.R.string.account_phone_not_register_content, areaCode, phone));
		} else {
			titleView.setText(registerAlready ?
					getString(com.melsanor.i18n.R.string.account_email_password_reset_content, email) :
					getString(com.melsanor.i18n.R.string.account_email_not_register_content, email));
		}
		submitButton.setText(registerAlready ?
				getString(com.melsanor.i18n.R.string.account_password_reset_submit) :
				getString(com.melsanor.i18n.R.string.account_not_register_submit));
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		// The activity itself handles clicks and is the shared TextWatcher that enables submit.
		// Separate watchers and focus listeners on each field keep that field's delete icon in
		// sync.
		watchPasswordIcon.setOnClickListener(this);
		watchPasswordAgainIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		deletePasswordIcon.setOnClickListener(this);
		deletePasswordAgainIcon.setOnClickListener(this);
		passwordInput.addTextChangedListener(this);
		passwordAgainInput.addTextChangedListener(this);
		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				updatePasswordDeleteVisibility();
			}
		});
		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updatePasswordDeleteVisibility();
			}
		});
		passwordAgainInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				updatePasswordAgainDeleteVisibility();
			}
		});
		passwordAgainInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updatePasswordAgainDeleteVisibility();
			}
		});
		// ACTION_DOWN anywhere on the scroll area hides the keyboard. Returning false leaves the
		// touch unconsumed, so scrolling still works.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					EditTextUtil.hideSoftInputFromWindow(activity);
				}
				return false;
			}
		});
	}

	/**
	 * Both values are trimmed, so surrounding spaces are ignored and " abc " matches "abc". An
	 * empty first field is reported before any mismatch, and an empty second field after a
	 * non-empty first counts as a mismatch.
	 */
	public final boolean isPasswordValid() {
		String password = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showText(getString(com.melsanor.i18n.R.string.account_please_input_password));
			return false;
		}
		String passwordAgain = passwordAgainInput.getText().toString().trim();
		if (!password.equals(passwordAgain)) {
			ToastUtil.showText(getString(com.melsanor.i18n.R.string.account_error_password_different));
			return false;
		}
		return true;
	}

	/**
	 * Falls back to the generic service error text when message is null or empty. The callers pass
	 * the response code here.
	 */
	public final void showErrorMessage(String message) {
		ToastUtil.showText(!TextUtils.isEmpty(message) ?
				message : getString(com.melsanor.i18n.R.string.service_error));
	}

	/**
	 * After a successful call, the outcome is read from the same final request instance: mfaData,
	 * needLogin() and teacherInfo. The MFA check comes first, then needLogin, and only then is the
	 * code shown as a toast. AccountHelper.reset runs before the request is sent.
	 */
	public final void modifyPassword(String password, String token) {
		AccountHelper.reset();
		final ModifyPasswordRequest request = new ModifyPasswordRequest();
		request.password = password;
		request.token = token;

		ApiAgent.request(request.buildApiObj(), new ApiCallback() {
			@Override
			public void start() {
				showProgressBar();
			}

			@Override
			public void end() {
				hideProgressBar();
			}

			@Override
			public void failure(String type, String code, String rawJson) {
				UMULog.e("PasswordGetBack", "modifyPassword failure : " + code);
				showErrorMessage(code);
			}

			@Override
			public void success(String type, String code, ApiObj data) {
				UMULog.e("PasswordGetBack", "modifyPassword success");
				if (null != request.mfaData) {
					// The captured session key is cleared before handing off to the MFA page,
					// which is opened with the "reset" mode string.
					AccountHelper.clearSessionKey(sessionKey);
					// 跳转 MFA 页面
					MFAManager.openAppPage(activity, request.mfaData, "reset");
					return;
				}

				if (request.needLogin()) {
					loginWithTeacherInfo(request.teacherInfo, password);
					return;
				}

				showErrorMessage(code);
			}
		});
	}


	/**
	 * Extracts bind_area_code from teacherInfo. EmptyArray2Object transforms the raw text using
	 * TeacherBean.CORRECT_PARAMS, then the "teacher_info" member is parsed into a TeacherBean. Any
	 * exception, or a null or empty teacherInfo, leaves bind_area_code null.
	 */
	public final void loginWithTeacherInfo(String teacherInfo, String password) {
		AccountHelper.reset();
		String bind_area_code = null;
		if (!TextUtils.isEmpty(teacherInfo)) {
			try {
				String object2jsonObj = new EmptyArray2Object.Builder(teacherInfo, TeacherBean.CORRECT_PARAMS).transform();
				JSONObject jsonObjTemp = new JSONObject(object2jsonObj);
				String teacher_info = jsonObjTemp.optString("teacher_info");
				TeacherBean teacherTemp = JsonUtil.Json2Object(teacher_info, TeacherBean.class);
				if (null != teacherTemp) {
					bind_area_code = teacherTemp.bind_area_code;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		UMULog.e("modifyPassword", "bind_area_code : " + bind_area_code);

		// Without an area code the user is sent to the login screen with the stack cleared. With
		// one, login happens directly using phone for type 2 or email otherwise, together with the
		// new password.
		if (TextUtils.isEmpty(bind_area_code)) {
			NavigationUtil.goLoginClearingStack(activity, true, false);
		} else {
			String account = type == 2 ? phone : email;
			// On success, loginSuccess takes the response JSON. On failure, the captured session
			// key is cleared and the progress bar is hidden.
			HttpRequestData.login(account, password, bind_area_code, new ResponseHandler() {
				@Override
				public void onStart() {
					showProgressBar();
				}

				@Override
				public void onEnd() {
				}

				@Override
				public void sendSuccess(boolean fromCache, String cmdId, String json) {
					Navigator.LoginHelper.loginSuccess(activity, json);
				}

				@Override
				public void sendFailure(boolean fromCache, String cmdId, String code, String json) {
					AccountHelper.clearSessionKey(sessionKey);
					hideProgressBar();
				}
			});
		}
	}

	/**
	 * Re-reads the trimmed password that isPasswordValid already checked. Phone registration also
	 * sends areaCode and checkCode, while email registration sends only email and password. Both
	 * success handlers remove "privacyPolicyDisplayOnSplash" from MemoryStore before loginSuccess.
	 * Both failure handlers clear the captured session key and hide the progress bar.
	 */
	public final void registerAccount() {
		String password = passwordInput.getText().toString().trim();
		AccountHelper.reset();

		if (type == 2) {
			HttpRequestData.registerPhone(phone, password, areaCode, checkCode, new ResponseHandler() {
				@Override
				public void onStart() {
					showProgressBar();
				}

				@Override
				public void onEnd() {

				}

				@Override
				public void sendSuccess(boolean fromCache, String cmdId, String json) {
					MemoryStore.getInstance().remove("privacyPolicyDisplayOnSplash");
					Navigator.LoginHelper.loginSuccess(activity, json);
				}

				@Override
				public void sendFailure(boolean fromCache, String cmdId, String code, String json) {
					AccountHelper.clearSessionKey(sessionKey);
					hideProgressBar();
				}
			});
		} else {
			HttpRequestData.registerEmail(email, password, new ResponseHandler() {
				@Override
				public void onStart() {
					showProgressBar();
				}

				@Override
				public void onEnd() {

				}

				@Override
				public void sendSuccess(boolean fromCache, String cmdId, String json) {
					MemoryStore.getInstance().remove("privacyPolicyDisplayOnSplash");
					Navigator.LoginHelper.loginSuccess(activity, json);
				}

				@Override
				public void sendFailure(boolean fromCache, String cmdId, String code, String json) {
					AccountHelper.clearSessionKey(sessionKey);
					hideProgressBar();
				}
			});
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This watcher is attached to both fields, so submit is enabled only while both are
		// non-empty. Whether they match is checked later, in isPasswordValid.
		submitButton.setEnabled(passwordInput.length() > 0 && passwordAgainInput.length() > 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow closes the screen, and super still receives the item.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 记录页面参数
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones onCreate reads back.
		super.onSaveInstanceState(outState);
		outState.putInt("key_type", type);
		outState.putString("key_email", email);
		outState.putString("key_area_code", areaCode);
		outState.putString("key_phone", phone);
		outState.putString("key_token", token);
		outState.putString("key_check_code", checkCode);
	}

}
