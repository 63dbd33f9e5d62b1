/*
 * Drives binding a phone number to the current teacher account. verifyBindCode submits the entered
 * code, and dispatchBindResult branches on the returned status: success, a conflict notice, or a
 * check of an existing account. For an existing account it fetches whether that account has data
 * and shows ExistUserDialog, whose callbacks lead to a WeChat confirmation, phone binding or the
 * guide. Confirming calls requestBind, and a status of 1 there reloads the profile, after which
 * ProfileLoadCallback opens the main home. Each request shows the progress bar first; the
 * completion and failure callbacks, or the result branch that follows, hide it.
 */
package app.bindphone;

import android.content.DialogInterface;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.util.HostUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.library.util.aes256.AESUtil;
import com.melsanor.account.bean.PasswordResetResult;
import com.melsanor.business.network.exception.ResponseException;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.i18n.R;
import com.melsanor.util.ActivityNavigator;

import app.account.bindphone.ExistPhoneUser;
import app.account.bindphone.ExistUserDialog;
import app.account.bindphone.SendBindCodeApi;
import app.account.bindphone.UserBindPhoneResponse;
import app.account.bindphone.VerifyBindCodeApi;
import app.dialog3.DialogHelper;
import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.homework.result.ResponseStatusBody;
import app.http.callback.RetrofitClient;
import login.LoginHelper;
import app.user.UserHasRecordResponse;
import app.user.UserRecordApi;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class BindPhoneController {

    /**
     * Screen that owns the dialogs, progress bar and navigation. Anonymous consumers and
     * ProfileLoadCallback reach it through getActivity.
     */
    public final BaseActivity activity;
    /**
     * Number and area code being verified, and stored locally after a successful bind. The
     * password is kept plain here and encrypted with AESUtil.encrypSafe each time it is sent.
     */
    public final String phone;
    public final String areaCode;
    public final String password;

    public BindPhoneController(BaseActivity activity,
                               String phone, String areaCode, String password) {
        this.activity = activity;
        this.phone = phone;
        this.areaCode = areaCode;
        this.password = password;
    }

    /**
     * Static accessor that lets the anonymous consumers and ProfileLoadCallback reach the
     * controller's activity.
     */
    public static BaseActivity getActivity(BindPhoneController controller) {
        return controller.activity;
    }

    /**
     * 将已注册的手机用户的信息告诉用户；
     * 提供微信绑定和手机号绑定两种方案
     *
     * @param hasRecord， 已注册用户当前是否有数据
     * @param response：当前需要绑定的手机/微信
     */
    public final void showBindOptions(boolean hasRecord, UserBindPhoneResponse response) {

        // The three callbacks route to the WeChat confirmation for this response, to phone binding
        // and to the guide.
        new ExistUserDialog(activity, hasRecord, response.getExistPhoneUser(),
                view -> onBindWechatClick(response, view),
                this::openPhoneBinding,
                this::onHelpClicked).show3();
    }

    public void verifyBindCode(String code) {
        // The bar is not hidden on success here; the status branches in dispatchBindResult hide
        // it.
        activity.showProgressBar();

        // Sends the area code and phone, the encrypted password, the entered code and a fixed 2.
        // The work runs on the io scheduler and the results come back on the main thread.
        RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(VerifyBindCodeApi.class)
                .verify(areaCode, phone, AESUtil.encrypSafe(password), code, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(app.rx.AndroidSchedulers.mainThread())
                .subscribe(value -> dispatchBindResult((UserBindPhoneResponse) value), new FailureConsumer() {
                    @Override
                    public void accept(Throwable t) {
                        getActivity(BindPhoneController.this).hideProgressBar();
                        if (t instanceof ResponseException) {
                            ResponseException e = (ResponseException) t;

                            // Codes 20000, 50005 and 50006 toast the server message. Any other
                            // ResponseException code only hides the progress bar, and other
                            // throwables go to the default FailureConsumer handling in the else
                            // branch.
                            switch (e.errorNo) {
                                // 这几种错误码直接toast
                                case 20000:
                                case 50005:
                                case 50006:
                                    ToastUtil.showText(e.errorMessage);
                                    break;

                                default:

                            }
                        } else {
                            super.accept(t);
                        }
                    }
                });

    }

    public final void showBindGuide() {
        // Passes 3, the teacher's name and the phone being bound to the login guide.
        LoginHelper.INSTANCE.openGuide(activity, 3, TeacherUtil.getTeacherName(), phone);
    }

    public final void dispatchBindResult(UserBindPhoneResponse userResponse) {
        // NumberUtil.parseInt turns the string status into a number. Statuses other than 0, 1 or 2
        // fall out of the switch and nothing is done.
        int status = NumberUtil.parseInt(userResponse.getStatus());
        switch (status) {
            // 0 needs the existing-user check, 1 means bound, and 2 shows the conflict notice.
            case 0:

                checkBindStatus(userResponse);
                break;

            case 1:

                onBindSuccess();
                break;

            case 2:

                showBindConflictDialog();
                break;
        }
    }

    /**
     * 弹出对话框，是否绑定微信号
     */
    public final void confirmWechatBind(UserBindPhoneResponse userResponse) {

        // Accounts already linked to WeChat get a non-cancelable confirm dialog first; otherwise
        // the bind request with type 1 is sent at once.
        boolean bindWx = userResponse.getExistPhoneUser().getBindWx();
        if (bindWx) {
            new MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.account_confirm_bind))
                    .content(activity.getString(R.string.account_exist_wechat))
                    .positiveText(activity.getString(R.string.OK))
                    .negativeText(activity.getString(R.string.Cancel))
                    .onPositive((dialog, which) -> onConfirmBind(userResponse, dialog, which))
                    .onNegative((dialog, which) -> onCancelBind(userResponse, dialog, which))
                    .cancelable(false).show();
        } else {
            requestBind(userResponse, 1);
        }
    }

    public final void checkBindStatus(UserBindPhoneResponse userResponse) {
        // Only an existing phone user can continue. Otherwise the flow ends with the status-0
        // prompt.
        final boolean available = userResponse.isExistingPhoneUser();
        if (available) {
            // The record check supplies the hasRecord flag passed to the options dialog;
            // completion and failure both hide the progress bar.
            RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                    .getService(UserRecordApi.class)
                    .hasRecord()
                    .subscribeOn(Schedulers.io())
                    .observeOn(app.rx.AndroidSchedulers.mainThread())
                    .subscribe(value -> onBindCheckResult(userResponse, (UserHasRecordResponse) value),
                            hideProgressOnFailure(),
                            new BaseConsumer() {
                                @Override
                                public void run() {
                                    getActivity(BindPhoneController.this).hideProgressBar();
                                }
                            });
        } else {
            // error
            activity.hideProgressBar();
            ToastUtil.showText(activity.getString(R.string.prompt_user_bind_phone_status_0));
        }
    }

    /**
     * 绑定成功回调
     */
    public final void onBindSuccess() {
        activity.hideProgressBar();

        // The cached Teacher is updated only when one exists; otherwise only the toast and the
        // guide follow.
        Teacher old = Teacher.newInstance();
        if (null != old) {
            old.bindAreaCode = areaCode;

            final int region = 3;
            String phoneNumber = phone;
            // 长度超过7位才做模糊
            final int sensitive = 4;
            // Masks characters 4 to 7 when the number has more than 7 characters, so 13812345678
            // becomes 138****5678. A 7-character number is saved unmasked.
            if (phoneNumber.length() > region + sensitive) {
                old.bindPhone = phoneNumber.substring(0, region) +
                        "****" + phoneNumber.substring(region + sensitive);
            }else{
                old.bindPhone = phoneNumber;
            }

            // Persists the area code and the masked number through the Teacher DAO.
            DaoManager.INSTANCE.getDaoSession().getTeacherDao().save(old);
        }

        ToastUtil.showText(activity.getString(R.string.bind_success));
        showBindGuide();
    }

    public final void showBindConflictDialog() {
        activity.hideProgressBar();
        final BaseActivity baseActivity = activity;
        // Only the conflict prompt and the OK text are given; the listener onNoticeConfirmed
        // returns to the main home.
        DialogHelper.showTwoButtonDialog(baseActivity,
                "",
                baseActivity.getString(R.string.prompt_user_bind_phone_status_1),
                "",
                activity.getString(R.string.OK),
                null,
                this::onNoticeConfirmed);
    }

    public final void onBindCheckResult(UserBindPhoneResponse response, UserHasRecordResponse hasRecordResponse) {

        showBindOptions(hasRecordResponse.getHasRecord(), response);
    }

    public final void requestBind(UserBindPhoneResponse userResponse, int idType) {
        activity.showProgressBar();

        // These locals shadow the fields, so the code is sent for the existing account's area code
        // and phone, not for the number entered for verification.
        ExistPhoneUser user = userResponse.getExistPhoneUser();

        String areaCode = user.getAreaCode();
        String phone = user.getPhone();

        // Passes the auth code from the verify response and idType, and the result goes to
        // onBindResponse. Completion or failure hides the progress bar.
        RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(SendBindCodeApi.class)
                .send(areaCode, phone, userResponse.getAuthCode(), idType)
                .subscribeOn(Schedulers.io())
                .observeOn(app.rx.AndroidSchedulers.mainThread())
                .subscribe(value -> onBindResponse(idType, (ResponseStatusBody) value), hideProgressOnFailure(), new BaseConsumer() {
                    @Override
                    public void run() {
                        getActivity(BindPhoneController.this).hideProgressBar();
                    }
                });
    }

    /**
     * The default failure handling, after the progress bar is hidden.
     */
    private FailureConsumer hideProgressOnFailure() {
        // A new consumer is made for each call. It hides the progress bar before the shared
        // default failure handling runs.
        return new FailureConsumer() {
            @Override
            public void accept(Throwable t) {
                getActivity(BindPhoneController.this).hideProgressBar();
                super.accept(t);
            }
        };
    }

    public final void onBindResponse(int idType, ResponseStatusBody value) {
        if (value.status == 1) {
            // For idType 2 the encrypted password is also saved through PasswordResetResult, and
            // that result is ignored.
            if (idType == 2) {
                PasswordResetResult.setPassword(AESUtil.encrypSafe(password))
                        .subscribeOn(Schedulers.io())
                        .observeOn(app.rx.AndroidSchedulers.mainThread())
                        .subscribe(new NoOpConsumer());
            }

            // Reloads the profile; ProfileLoadCallback navigates to the main home once it loads.
            ApiProfileGetWrap.getInstance().getProfile(false, true, new ProfileLoadCallback(BindPhoneController.this));
        } else {
            // Any status other than 1 only shows the bind-failed toast.
            ToastUtil.showText(activity.getString(R.string.account_bind_failed));
        }
    }

    public final void onConfirmBind(UserBindPhoneResponse userResponse, MaterialDialog dialog, DialogAction which) {
        requestBind(userResponse, 1);
    }

    public final void onCancelBind(UserBindPhoneResponse userResponse, MaterialDialog dialog, DialogAction which) {
        // Declining the WeChat bind reopens the options dialog with hasRecord false, whatever the
        // earlier record check returned.
        showBindOptions(false, userResponse);
    }

    public final void onNoticeConfirmed(DialogInterface dialog, int which) {
        ActivityNavigator.goMainHome(activity);
    }

    //region ExistUserDialog点击事件回调

    public final void onBindWechatClick(UserBindPhoneResponse response, View view) {

        confirmWechatBind(response);
    }

    public final void openPhoneBinding(View view) {
        // Ignores the clicked view and opens phone binding through LoginHelper.
        LoginHelper.INSTANCE.openPhoneBinding(activity, Boolean.TRUE, Boolean.TRUE);
    }

    public final void onHelpClicked(View view) {
        showBindGuide();
    }

    //endregion
}
