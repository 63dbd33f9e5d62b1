/*
 * Screen where the user enters an SMS or voice verification code for phone binding, registration,
 * password recovery or MFA. The static launch runs a captcha flow, sends the first code and only
 * then opens the screen, putting its arguments into intent extras that onIntentEvent reads back
 * into fields. The view is then set up and a 60-second countdown starts; when it reaches zero the
 * user may request a new code, again through the captcha flow. Pressing next sends the code to a
 * different endpoint depending on requestType and isWechatBindPhone. BindFinishEvent and
 * PasswordGetBackFinishEvent posted on the event bus close the screen.
 */
package com.melsanor.activity.home.profile.bind;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Consumer;
import androidx.core.view.WindowInsetsCompat;

import app.analytics.LogReporter;
import app.bindphone.BindPhoneApi;
import app.bindphone.BindPhoneController;
import app.http.callback.ResponseHandler;
import app.http.callback.ServiceFactory;
import app.http.callback.StringResponseCallback;
import app.captcha2.CaptchaFlow;
import app.common.PageActionReporter;
import app.dialog3.DialogHelper;
import app.event.BindFinishEvent;
import app.event.CountFlagPair;
import app.event.PasswordGetBackFinishEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import login.LoginHelper;
import app.util.screen.DensityUtils;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.melsanor.account.utils.MFAManager;
import com.melsanor.activity.login.LoginOrRegisterBaseActivity;
import com.melsanor.captcha.model.CaptchaAction;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.http.HttpRequestData;
import com.melsanor.i18n.R;
import com.melsanor.support.networklib.api.ErrorCode;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.MemoryStore;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写验证码界面
 * 绑定手机号
 */
public class FillVerifyCodeActivity extends LoginOrRegisterBaseActivity {
    /**
     * Reports each time the typed code changes to non-empty and each time the resend text is
     * tapped.
     */
    public final PageActionReporter tracker = new PageActionReporter("21", "5");
    /**
     * Each purpose pairs the number sent to the server as the code type with the captcha action
     * used before sending. BIND_PHONE and WX_BIND_PHONE_FIRST share the number 7 but use different
     * captcha actions.
     */
    public enum Type {
        BIND_PHONE(7, CaptchaAction.BIND_PHONE),
        REGISTER(8, CaptchaAction.REGISTER),
        PASSWORD_GET_BACK(9, CaptchaAction.FORGET_PWD),
        WX_BIND_PHONE_FIRST(7, CaptchaAction.WX_BIND), //微信登录,还未获取到绑定的手机号
        MFA(10, CaptchaAction.MFA);


        Type(int verificationCode, CaptchaAction captchaAction) {
            this.verificationCode = verificationCode;
            this.captchaAction = captchaAction;
        }

        private final int verificationCode;
        private final CaptchaAction captchaAction;
        /**
         * Static accessor taking the constant as an argument; launch and resendCode use it to pick
         * the captcha flow.
         */
        public static CaptchaAction getCaptchaAction(Type type){
            return type.captchaAction;
        }

        /**
         * Static accessor for the code type number passed to sendSMS and checkPhone.
         */
        public static int getVerificationCode(Type type) {
            return type.verificationCode;
        }
    }
    //region View
    /** 整个滚动界面 */
    public ScrollView scrollView;
    /** 手机号 */
    public TextView phoneText;
    /** 输入验证码区域 */
    public EditText verifyCodeEdit;
    /** 下一步按钮 */
    public TextView nextButton;
    /** 再次获取 */
    public TextView countDownText;
    //endregion
    //region DAta
    public String phone;
    public String areas;
    public String password;

    /** 短信语音 */
    public boolean hasVoiceSms;

    /**
     * Read from the intent in onIntentEvent; it steers captcha choice, submit routing, button text
     * and which finish events close the page.
     */
    public Type requestType;

    /**
     * Created lazily on the first submit when isWechatBindPhone is set, then reused for later
     * submits.
     */
    public BindPhoneController smsVerifier;
    public boolean isWechatBindPhone;
    public String sessionCode;
    /**
     * Seconds left before resend is allowed; set to 60 on create or on a fresh send, restored from
     * saved state, and lowered by one per tick.
     */
    public int countDown; //倒数计时
    //endregion

    /**
     * 启动公共方法
     * @param activity 页面
     * @param type 用途
     * @param phone 手机号
     * @param areaCode 区号
     * @param password 注册的时候需要将密码传过来
     * @param isWechatBindPhone 微信绑定手机号的新流程
     */
    public static void launch(BaseActivity activity, Type type,
                              String phone, String areaCode, String password, boolean isWechatBindPhone, String sessionCode) {
        // The progress bar is hidden in the result consumer below, or by SendCodeCallback when
        // sending fails.
        activity.showProgressBar();
        CaptchaFlow.start(activity, Type.getCaptchaAction(type), new CaptchaFlow.CaptchaSubmitter() {
            @Override
            public void submit(Map<String, String> extraParams, Consumer<String> stringConsumer) {
                // Passes 1 as the send mode, the non-voice value (sendCode uses 2 for voice); the
                // session code is sent only for MFA and is null otherwise.
                HttpRequestData.sendSMS(phone, areaCode,
                        1,
                        Type.getVerificationCode(type),
                        type == Type.MFA ? sessionCode : null,
                        extraParams, new SendCodeCallback(activity, stringConsumer));
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String httpResult) {
                activity.hideProgressBar();

                // A null result means no code was sent, so the screen is not opened.
                if (httpResult == null) {
                    return;
                }

                // Stays false if the response is not valid JSON or has_voice_sms is anything other
                // than 1, which hides the voice option on resend.
                boolean hasVoiceSms = false;
                try {
                    JSONObject jsonObject = new JSONObject(httpResult);
                    hasVoiceSms = (NumberUtil.parseInt(jsonObject.opt("has_voice_sms")) == 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The extra keys must match the ones read in onIntentEvent, or the new screen gets
                // null or default values.
                Intent intent = new Intent(activity, FillVerifyCodeActivity.class);
                intent.putExtra("requestType", type);
                intent.putExtra("requestPhone", phone);
                intent.putExtra("requestAreas", areaCode);
                intent.putExtra("requestHasVoiceSms", hasVoiceSms);
                intent.putExtra("password", password);
                intent.putExtra("isWechatBindPhone", isWechatBindPhone);
                intent.putExtra("sessionCode", sessionCode);
                activity.startActivity(intent);
            }
        });
    }

    //region 判断是先绑定手机号还是绑定成功之后的绑定手机号
    /**
     * 判断是绑定手机号还是绑定成功之后的绑定手机号,走不同的http接口绑定
     */
    private void submit() {
        String code = verifyCodeEdit.getText().toString();

        // When set, the controller handles verification and none of the requestType routes below
        // run.
        if (isWechatBindPhone) { //使用新的绑定手机号流程
            if (smsVerifier == null)
                smsVerifier = new BindPhoneController(activity, phone, areas, password);
            smsVerifier.verifyBindCode(code);
        } else {
            // BIND_PHONE binds directly and MFA verifies with the session code. REGISTER,
            // PASSWORD_GET_BACK and WX_BIND_PHONE_FIRST all go to checkPhoneAvailable first.
            if (requestType == Type.BIND_PHONE)
                bindPhone(code);
            else if(requestType == Type.MFA)
                verifyMfaCode(code);
            else
                checkPhoneAvailable(code);
        }
    }

    public final void verifyMfaCode(String code) {
        BindPhoneApi bindPhoneApi = ServiceFactory.createPassportService(BindPhoneApi.class);
        ServiceFactory.enqueueWithCallback(bindPhoneApi.bindPhoneWith2fa(areas, phone, sessionCode, code), new StringResponseCallback() {

            @Override
            public void response(String code, String entrity) {
                int httpCode = Integer.parseInt(code);
                // Only status codes from 200 to 300 inclusive are handled; any other status gets
                // no toast and no callback.
                if (httpCode >= 200 && httpCode <= 300) {
                    try {
                        JSONObject json = new JSONObject(entrity);
                        int errorCode = json.optInt("error_code");
                        // An error_code of 0, or a missing one, counts as success; any other value
                        // shows the server's error text.
                        if (errorCode == 0) {
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                // The token is read from the top level of the response, while the
                                // result code comes from the data object.
                                String token = json.optString("token");
                                int dataCode = data.optInt("code");

                                String enterpriseLogo = null;
                                String passwordToken = null;
                                // Only when the result code needs a password reset are the logo
                                // and the password token read from ext. Otherwise both stay null
                                // when passed to MFAManager.
                                if (ErrorCode.Account.needResetPassword(dataCode)) {
                                    JSONObject ext = data.optJSONObject("ext");
                                    if (ext != null) {
                                        enterpriseLogo = ext.optString("enterprise_logo");
                                        passwordToken = ext.optString("token");
                                        //当前验证码page需要被关闭
                                        EventBus.getDefault().post(new BindFinishEvent());
                                    }
                                }
                                MFAManager.notifyVerifySuccess(dataCode, enterpriseLogo, token, passwordToken);
                            }
                        } else {
                            ToastUtil.showText(json.optString("error"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                getActivityForMfaStart(FillVerifyCodeActivity.this).showProgressBar();
            }

            @Override
            public void onEnd() {
                getActivityForMfaEnd(FillVerifyCodeActivity.this).hideProgressBar();
            }
        });
    }

    //endregion

    //region 去检查手机号是否可以被使用
    public final void checkPhoneAvailable(String code) {
        // The server checks the code and reports whether the phone is already used by an account;
        // the next step depends on that and on requestType.
        HttpRequestData.checkPhone(phone, areas, code, Type.getVerificationCode(requestType), new ResponseHandler() {
            @Override
            public void sendSuccess(boolean isToast, String codeStr, String result) {
                boolean isUsed = false;
                String token = null;
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // is_used counts as used only when it parses to 1. If the JSON is bad, isUsed
                    // stays false and token stays null.
                    isUsed = (NumberUtil.parseInt(resultObject.opt("is_used")) == 1);

                    JSONObject userList = resultObject.optJSONObject("user_list");
                    if (userList != null) {
                        token = userList.optString("token");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A used phone is required for password recovery and goes to the reset result with
                // true. Every other purpose treats a used phone as taken.
                if (isUsed) {
                    if (requestType == Type.PASSWORD_GET_BACK) {
                        ActivityNavigator.goPasswordGetBackResultPhone(getActivityForPasswordReset(FillVerifyCodeActivity.this),
                                true, areas, phone, token, code);
                    } else {
                        ToastUtil.showText("手机号已被占用");
                    }
                } else {
                    // For an unused phone, REGISTER creates the account and PASSWORD_GET_BACK goes
                    // to the result page with false; other types do nothing here.
                    switch (requestType) {
                        case REGISTER:
                            HttpRequestData.registerPhone(phone, password, areas, code, new ResponseHandler() {
                                @Override
                                public void sendSuccess(boolean isToast, String codeStr, String result) {
                                    // 清除隐私政策首次启动缓存
                                    MemoryStore.getInstance().remove("privacyPolicyDisplayOnSplash");
                                    // Hands the raw registration response to the login helper,
                                    // which then signs in with it.
                                    LoginHelper.INSTANCE.login(getActivityForRegister(FillVerifyCodeActivity.this), result);
                                }

                                @Override
                                public void sendFailure(boolean isToast, String codeStr, String message, String status) {

                                }

                                @Override
                                public void onStart() {
                                    showProgressBar();
                                }

                                @Override
                                public void onEnd() {
                                    hideProgressBar();
                                }
                            });
                            break;
                        case PASSWORD_GET_BACK:
                            ActivityNavigator.goPasswordGetBackResultPhone(getActivityForPasswordGetBack(FillVerifyCodeActivity.this),
                                    false, areas, phone, token, code);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void sendFailure(boolean isToast, String codeStr, String msg, String result) {
                ToastUtil.showText(msg);
            }

            @Override
            public void onStart() {
                showProgressBar();
            }

            @Override
            public void onEnd() {
                hideProgressBar();
            }
        });
    }
    //endregion

    //region 重新发送代码的公共入口
    /**
     * 重新发送验证码
     * @param isVoice true为voice
     */
    public final void resendCode(boolean isVoice) {
        // Hidden again in onCodeSent, or by ResendCodeCallback when the send fails.
        activity.showProgressBar();

        CaptchaFlow.start(this, Type.getCaptchaAction(requestType), new CaptchaFlow.CaptchaSubmitter() {

            @Override
            public void submit(Map<String, String> extraParams, Consumer<String> stringConsumer) {
                sendCode(isVoice, extraParams, stringConsumer);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String httpResult) {
                onCodeSent(httpResult);
            }
        });
    }
    //endregion

    /**
     * 退出
     */
    public final void onConfirmExit(DialogInterface dialogInterface, int which) {
        finish();
    }

    /**
     * 调整整个Root视图的高度
     */
    public final void adjustRootLayoutHeight() {
        // Posted from initView so it runs after layout. Before layout the scroll view's height is
        // 0 and the root would collapse.
        View rootView = findViewById(com.melsanor.R.id.ll_root);
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.height = scrollView.getHeight();
        rootView.setLayoutParams(lp);
    }

    /**
     * 确认按钮可见
     */
    public final void scrollToButton() {
        // Scroll offset that puts the bottom of the countdown text 8 dp above the bottom of the
        // viewport. Example: top 900, text height 40, view height 600, 8 dp = 24 px gives 900 -
        // 600 + 40 + 24 = 364.
        int offsetScrollY = countDownText.getTop() - scrollView.getHeight() + countDownText.getHeight() + DensityUtils.dpToPx(activity, 8.0F);
        scrollView.smoothScrollTo(0, offsetScrollY);
    }

    /**
     * 键盘弹起滚到底部
     */
    public final WindowInsetsCompat onKeyboardInsets(View v, WindowInsetsCompat insets) {
        // Scrolls only while the keyboard is showing. It is posted to the UI thread so it runs
        // after the resize has been laid out.
        if (WindowInsetsUtil.isImeVisible(insets)) {
            OS.runOnUiThread(this::scrollToButton);
        }
        // Returns the insets unchanged, so other inset handling still sees them.
        return insets;
    }

    /**
     * Each call shows the current value, then schedules tick in one second; tick lowers the value
     * and calls back here. From 60, after 60 ticks it reaches 0, re-enables the text and stops
     * posting.
     */
    public final void startCountDown() {
        if (countDown == 0) {
            countDownText.setEnabled(true);
            countDownText.setText(getString(R.string.fetch_verify_code_again));
            return;
        }

        // Disabled while counting, so the resend text cannot be clicked and no second tick chain
        // can start.
        countDownText.setEnabled(false);
        countDownText.setText(getString(R.string.count_down, countDown));
        getHandler().postDelayed(this::tick, 1000L);
    }

    public final void tick() {
        // Stops the chain once the activity is finishing, so nothing is posted after it closes.
        if (isFinishing()) {
            return;
        }
        countDown--;
        startCountDown();
    }

    //region 绑定手机号的发现成功之后更新绑定状态
    /**
     * 在更新绑定状态
     * @param code 验证码
     */
    public final void bindPhone(String code) {
        HttpRequestData.httpBindPhone(code, new ResponseHandler() {
            @Override
            public void sendSuccess(boolean isToast, String codeStr, String result) {
                // When a stored teacher exists, its bound area code and phone are updated and
                // saved.
                Teacher teacher = Teacher.newInstance();
                if(teacher != null){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Normally the server's returned area code and phone are stored as given.
                        teacher.bindAreaCode = jsonObject.optString("area_code");
                        teacher.bindPhone = jsonObject.optString("phone");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If the response is not JSON, the locally entered values are used
                        // instead.
                        teacher.bindAreaCode = getAreas(FillVerifyCodeActivity.this);
                        teacher.bindPhone = getPhone(FillVerifyCodeActivity.this);
                        // Phones longer than 7 characters get characters 4 to 7 masked, e.g.
                        // 13812345678 becomes 138****5678. Shorter ones are stored unmasked.
                        if (getPhone(FillVerifyCodeActivity.this).length() > 7) { //中间4位显示星号
                            teacher.bindPhone = getPhone(FillVerifyCodeActivity.this).substring(0, 3) + "****"
                                    + getPhone(FillVerifyCodeActivity.this).substring(7);
                        }
                    }
                    DaoManager.INSTANCE.getDaoSession().getTeacherDao().save(teacher);
                }


                // Posted after the save, so subscribers see the updated binding.
                EventBus.getDefault().post(new CountFlagPair(1, true));

                ToastUtil.showText(getString(R.string.bind_success));
                ActivityNavigator.goBindResult(getActivityForBindSuccess(FillVerifyCodeActivity.this), 1);
            }

            @Override
            public void sendFailure(boolean isToast, String code, String msg, String result) {

            }

            @Override
            public void onStart() {
                getActivityForBindStart(FillVerifyCodeActivity.this).showProgressBar();
            }

            @Override
            public void onEnd() {
                getActivityForBindEnd(FillVerifyCodeActivity.this).hideProgressBar();
            }
        });
    }
    //endregion


    public static class SendCodeCallback extends ResponseHandler {
        /**
         * Typed as BaseActivity because launch runs from the calling screen before this activity
         * exists.
         */
        public final BaseActivity activity;

        public final Consumer consumer;

        public SendCodeCallback(BaseActivity activity, Consumer consumer) {
            this.activity = activity;
            this.consumer = consumer;
        }

        @Override
        public void sendSuccess(boolean isToast, String code, String result) {
            // Only success forwards the result to the captcha flow's consumer. On failure the
            // consumer is not called and only the progress bar is hidden.
            consumer.accept(result);
        }

        @Override
        public void sendFailure(boolean isToast, String code, String msg, String result) {
            activity.hideProgressBar();
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }
    }
    //region 发送验证码
    public final void sendCode(boolean isVoice, Map extraParams, Consumer consumer) {
        // Send mode 2 requests a voice call and 1 an SMS; as in launch, the session code is
        // included only for MFA.
        HttpRequestData.sendSMS(phone, areas,
                isVoice ? 2 : 1,
                Type.getVerificationCode(requestType),
                requestType == Type.MFA ? sessionCode : null,
                extraParams, new ResendCodeCallback(this, consumer));
    }

    /**
     * Same role as SendCodeCallback for resends from an open screen. The result goes to the
     * consumer, which leads to onCodeSent.
     */
    public static class ResendCodeCallback extends ResponseHandler {
        public final FillVerifyCodeActivity activity;

        public final Consumer consumer;

        public ResendCodeCallback(FillVerifyCodeActivity activity, Consumer consumer) {
            this.activity = activity;
            this.consumer = consumer;
        }

        @Override
        public void sendSuccess(boolean isToast, String code, String result) {
            consumer.accept(result);
        }

        @Override
        public void sendFailure(boolean isToast, String code, String msg, String result) {
            FillVerifyCodeActivity.getActivityForVerifyFailure(activity).hideProgressBar();
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }
    }

    public final void onCodeSent(String httpResult) {
        activity.hideProgressBar();

        // A null result means nothing was sent, so the countdown stays at zero and resend stays
        // enabled.
        if (httpResult == null) {
            return;
        }

        // Resend is only possible after the countdown reaches zero and its chain has stopped, so
        // this starts exactly one new chain.
        countDown = 60;
        startCountDown();
    }
    //endregion

    //region getActivity
    public static TextView getNextButton(FillVerifyCodeActivity activity) {
        return activity.nextButton;
    }
    public static String getAreas(FillVerifyCodeActivity activity) {
        return activity.areas;
    }
    public static PageActionReporter getTracker(FillVerifyCodeActivity activity) {
        return activity.tracker;
    }
    public static String getPassword(FillVerifyCodeActivity activity) {
        return activity.password;
    }
    public static String getPhone(FillVerifyCodeActivity activity) {
        return activity.phone;
    }
    public static Type getRequestType(FillVerifyCodeActivity activity) {
        return activity.requestType;
    }
    public static BaseActivity getActivityForRegister(FillVerifyCodeActivity activity) {
        return activity.activity;
    }
    public static BaseActivity getActivityForVerifyFailure(FillVerifyCodeActivity activity) {
        return activity.activity;
    }
    public static BaseActivity getActivityForPasswordGetBack(FillVerifyCodeActivity activity) {
        return activity.activity;
    }
    public static BaseActivity getActivityForPasswordReset(FillVerifyCodeActivity activity) {
        return activity.activity;
    }
    public static BaseActivity getActivityForMfaEnd(FillVerifyCodeActivity activity) {
        return activity.activity;
    }
    public static BaseActivity getActivityForMfaStart(FillVerifyCodeActivity activity) {
        return activity.activity;
    }
    public static BaseActivity getActivityForBindStart(FillVerifyCodeActivity activity) {
        return activity.activity;
    }
    public static BaseActivity getActivityForBindEnd(FillVerifyCodeActivity activity) {
        return activity.activity;
    }
    public static BaseActivity getActivityForBindSuccess(FillVerifyCodeActivity activity) {
        return activity.activity;
    }
    //endregion

    //region
    public final void onBackKey() {
        // Hardware back goes through the same check as the toolbar's home button.
        confirmExit();
    }
    public final void onSelectVoice(DialogInterface dialogInterface, int which) {
        resendCode(true);
    }

    public final void onSelectSms(DialogInterface dialogInterface, int which) {
        resendCode(false);
    }
    //endregion

    private void confirmExit() {
        // Any typed code lets the user leave at once. The confirmation dialog appears only while
        // the input is empty.
        if (verifyCodeEdit.length() > 0) {
            finish();
            return;
        }

        // The wait button has no listener; only the back button runs onConfirmExit and finishes.
        DialogHelper.showTwoButtonDialog(this.activity,
                getString(R.string.note),
                getString(R.string.fill_verify_code_back_content),
                 getString(R.string.wait),
                getString(R.string.back),
                null,
                this::onConfirmExit);
    }

    //region 接口
    @Override
    public void initData() {
        // Shows the phone as "+area phone", e.g. "+86 13812345678".
        phoneText.setText("+" + areas + " " + phone);
        // Starts from countDown, which onCreate set to 60 or restored from saved state.
        startCountDown();
    }

    @Override
    public void initListener() {
        nextButton.setOnClickListener(this);
        countDownText.setOnClickListener(this);
        onKeyBack(this::onBackKey);
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    tracker.report();
                }
                // Next is enabled only while the input holds at least one character, so an empty
                // code is never submitted.
                boolean isNotEmpty = s.length() > 0;
                nextButton.setEnabled(isNotEmpty);
            }
        });
    }

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getString(R.string.fill_verity_code_title));

        scrollView = (ScrollView) findViewById(com.melsanor.R.id.sv_root);
        phoneText = (TextView) findViewById(com.melsanor.R.id.tv_phone);

        verifyCodeEdit = (EditText) findViewById(com.melsanor.R.id.et_verify_code);
        verifyCodeEdit.setHint(getString(R.string.bind_code_tip));

        nextButton = (TextView) findViewById(com.melsanor.R.id.bt_next);
        // Registration finishes here, so its button reads Submit; all other purposes read Next.
        if (requestType == Type.REGISTER) {
            nextButton.setText(getString(R.string.Submit));
        } else {
            nextButton.setText(getString(R.string.next));
        }
        countDownText = (TextView) findViewById(com.melsanor.R.id.tv_count_down);

        getHandler().post(this::adjustRootLayoutHeight);
    }
    //endregion

    //region 重写的方法
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();

        if (id == com.melsanor.R.id.tv_count_down) {
            tracker.report();
            // With voice available the user picks voice or SMS in a dialog; otherwise an SMS is
            // resent directly.
            if (hasVoiceSms) {
                DialogHelper.showTwoButtonDialog(this.activity,
                        getString(R.string.note),
                        getString(R.string.fetch_verify_code_way_content),
                        getString(R.string.fetch_verify_code_voice),
                        getString(R.string.fetch_verify_code_sms),
                        this::onSelectVoice,
                        this::onSelectSms);
            } else {
                resendCode(false);
            }
        } else if (id == com.melsanor.R.id.bt_next) {
            LogReporter.reportToApi("21", "6");
            submit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the remaining seconds after recreation; it falls back to 60 if the key is
        // missing.
        if (savedInstanceState != null) {
            countDown = savedInstanceState.getInt("bundleCountDown", 60);
        } else {
            countDown = 60;
        }

        // Reports only if requestType has already been filled from the intent by this point.
        if (requestType == Type.REGISTER) {
            LogReporter.reportToApi("21", "4");
        }

        setContentView(com.melsanor.R.layout.activity_fill_verify_code);
        PadLayoutUtil.adjustRootWithListener(findViewById(com.melsanor.R.id.sv_root), this::onKeyboardInsets);

        // Registration must be paired with the unregister in onDestroy, or the bus keeps
        // delivering to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindFinishEvent event) {
        finish();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Keys match those written in launch. Missing booleans default to false, and missing
        // strings become null.
        requestType = (Type) intent.getSerializableExtra("requestType");
        phone = intent.getStringExtra("requestPhone");
        areas = intent.getStringExtra("requestAreas");
        hasVoiceSms = intent.getBooleanExtra("requestHasVoiceSms", false);
        password = intent.getStringExtra("password");
        isWechatBindPhone = intent.getBooleanExtra("isWechatBindPhone", false);
        sessionCode = intent.getStringExtra("sessionCode");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Runs the exit check, but super is still called for the home item.
            confirmExit();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the remaining seconds lets the countdown resume after recreation instead of
        // restarting at 60.
        outState.putInt("bundleCountDown", countDown);
        super.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasswordGetBackFinishEvent event) {
        // Only the password recovery screen closes on this event; screens opened for other
        // purposes ignore it.
        if (requestType == Type.PASSWORD_GET_BACK) {
            finish();
        }
    }
    //endregion

}
