/*
 * Hosts the bind result screen for one account type taken from the requestBindType extra (1 phone,
 * 2 WeChat), swapping a bound and a not-bound fragment into fl_content. onIntentEvent reads the
 * extras and the initial bind state, initView sets the title and hint, and initData shows the
 * first fragment through updateFragment. Later bind and unbind results arrive as CountFlagPair
 * events on EventBus, which update isBind, rebuild the menu and swap the fragment. A
 * BindFinishEvent closes the screen. Phone unbinding asks for confirmation and goes through
 * UnbindPhoneCallback, while WeChat unbinding calls the server directly from the menu handler.
 */
package com.melsanor.activity.home.profile.bind;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.library.base.BaseActivity;
import com.library.util.ToastUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.i18n.R;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.http.HttpRequestData;
import com.melsanor.util.PadLayoutUtil;

import app.common.SupportContact;
import app.dialog3.DialogHelper;
import app.event.BindFinishEvent;
import app.event.CountFlagPair;
import app.http.callback.ResponseHandler;
import app.util.screen.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindResultActivity extends BaseActivity {

    /**
     * 1 selects phone and 2 WeChat; any other value leaves the title, hint text and fragment
     * unset.
     */
    public int bindType;
    public boolean isMfa;
    public String sessionCode;

    /**
     * Drives both the unbind menu item and which fragment is shown; set in onIntentEvent and
     * replaced by each matching CountFlagPair.
     */
    public boolean isBind;

    /**
     * Fragments are created lazily on first need and then reused, so toggling between bound and
     * not-bound swaps existing instances instead of building new ones.
     */
    public BindPhoneSuccessFragment phoneSuccessFragment;
    public BindPhoneFailureFragment phoneFailureFragment;

    public BindWechatSuccessFragment wechatSuccessFragment;
    public BindWechatFailureFragment wechatFailureFragment;

    /**
     * The fragment last placed in fl_content; updateFragment compares against it to skip a replace
     * when nothing changed.
     */
    public Fragment currentFragment;

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        updateFragment();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar is non-null here only because the toolbar was installed on the line
        // before.
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        switch (bindType) {
            case 1:
                supportActionBar.setTitle(getString(R.string.bind_phone_title_1));
                break;
            case 2:
                supportActionBar.setTitle(getString(R.string.bind_wechat_title));
                break;
            default:
                break;
        }

        TextView hintText = findViewById(com.melsanor.R.id.tv_hint);
        // In MFA mode the long hint is hidden and the content is pushed up by adding 120dp to its
        // bottom margin, e.g. a bottom margin of 0 becomes dpToPx(120).
        if (isMfa) {
            hintText.setVisibility(View.GONE);
            View fragmentLayout = findViewById(com.melsanor.R.id.fl_content);
            ViewGroup.LayoutParams layoutParams = fragmentLayout.getLayoutParams();
            // The margin is only changed when the parent supplied margin-capable params; otherwise
            // the layout is left untouched.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin,
                        marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin + DensityUtils.dpToPx(120.0F));
                // Setting the params back is what makes the view lay out again with the new
                // margin.
                fragmentLayout.setLayoutParams(layoutParams);
            }
        } else {
            hintText.setVisibility(View.VISIBLE);
            if (bindType == 1) {
                // Builds where isCn is true show both the support hotline and the support email;
                // other builds get a variant without the phone number.
                String hintContent = VersionTypeHelper.isCn() ?
                        getString(R.string.bind_phone_long_hint_1, SupportContact.getSupportHotline(), SupportContact.getSupportEmail()) :
                        getString(R.string.bind_phone_long_hint_without_phone_1, SupportContact.getSupportEmail());
                hintText.setText(hintContent);
            } else if (bindType == 2) {
                // The WeChat hint always includes both hotline and email, whatever the build type.
                hintText.setText(getString(R.string.bind_wechat_long_hint_1, SupportContact.getSupportHotline(), SupportContact.getSupportEmail()));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_bind_result);
        PadLayoutUtil.applyScrollInsets(findViewById(com.melsanor.R.id.scrollView));
        // Paired with the unregister in onDestroy so the activity stops receiving events once it
        // is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the isBind set in onIntentEvent; invalidateOptionsMenu in the CountFlagPair handler
        // reruns this so the unbind item appears or disappears with the state.
        if (isBind) {
            getMenuInflater().inflate(com.melsanor.R.menu.unbind, menu);
            MenuItem unbindMenu = menu.findItem(com.melsanor.R.id.menu_unbind);
            unbindMenu.setTitle(getString(R.string.unbind));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so finish can be called directly from any posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindFinishEvent data) {
        //退出当前activity
        finish();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // A missing extra falls back to 1, the phone flow.
        bindType = intent.getIntExtra("requestBindType", 1);
        isMfa = intent.getBooleanExtra("isMfa",false);
        sessionCode = intent.getStringExtra("sessionCode");
        switch (bindType) {
            case 2:
                isBind = Teacher.isWechatBind();
                break;
            case 1:
                // In MFA mode the phone screen is always treated as unbound, so the not-bound
                // fragment with isMfa and sessionCode is shown even if a phone is already stored.
                if(isMfa) {
                    isBind = false;
                }else {
                    isBind = Teacher.isPhoneBind();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar up arrow, enabled in initView, closes the screen.
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == com.melsanor.R.id.menu_unbind) {
            switch (bindType) {
                case 1:
                    if (isEditPhoneDisabled()) {
                        ToastUtil.showText(getString(R.string.edit_permission_has_been_disabled));
                    } else {
                        //解除绑定
                        DialogHelper.showTwoButtonDialog(activity,
                                getString(R.string.unbind_title),
                                getString(R.string.unbind_phone_content),
                                getString(R.string.Cancel), getString(R.string.OK),
                                null, (dialog, which) -> onUnbindPhoneConfirmed(dialog, which));
                    }
                    break;
                case 2:
                    // WeChat unbinding has no confirmation dialog; on success the WeChat fields
                    // are cleared and saved, and CountFlagPair(2, false) is posted so this
                    // activity's own subscriber flips back to the not-bound fragment.
                    HttpRequestData.httpUnBindWx(new ResponseHandler() {
                        @Override
                        public void onStart() {
                            showProgressBar();
                        }

                        @Override
                        public void onEnd() {
                            hideProgressBar();
                        }

                        @Override
                        public void sendSuccess(boolean success, String info, String data) {
                            ToastUtil.showText(getString(R.string.unbind_success));

                            Teacher teacher = Teacher.newInstance();
                            if (teacher != null) {
                                // Fields are cleared to empty strings rather than null.
                                teacher.bindWx = "";
                                teacher.bindWxAvatar = "";
                                teacher.bindWxName = "";
                                //保存
                                DaoManager.INSTANCE.getDaoSession().getTeacherDao().save(teacher);
                            }
                            //更新界面
                            EventBus.getDefault().post(new CountFlagPair(2, false));
                        }

                        @Override
                        public void sendFailure(boolean success, String info, String code, String data) {

                        }
                    });
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean onPrepareOptionsMenu = super.onPrepareOptionsMenu(menu);
        // When phone editing is disabled every menu title is recoloured grey; the items stay
        // enabled so a tap reaches onOptionsItemSelected and shows the permission toast.
        if (bindType == 1 && isEditPhoneDisabled()) {
            int size = menu.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                if (item != null) {
                    CharSequence title = item.getTitle();
                    // The span runs from 0 to the full title length, so the whole title is
                    // recoloured.
                    SpannableString spannableString = new SpannableString(title);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Grey1)),
                            0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item.setTitle(spannableString);
                }
            }
        }
        return onPrepareOptionsMenu;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountFlagPair countFlagPair) {
        // Runs on the main thread because it touches the menu and the fragment manager.
        if (countFlagPair == null) {
            return;
        }
        //判断是否是当前的
        if (countFlagPair.count != bindType) {
            // Events for the other account type are ignored, e.g. CountFlagPair(2, true) while
            // bindType is 1 leaves this screen unchanged.
            return;
        }
        isBind = countFlagPair.enabled;
        // Triggers onCreateOptionsMenu and onPrepareOptionsMenu again so the menu matches the new
        // isBind.
        invalidateOptionsMenu();
        // updateFragment must run before the switch below, since it picks the success fragment
        // that is then refreshed once its view exists.
        updateFragment();
        // A fragment that was just committed may not have a view yet; in that case its own
        // initData fills it, so only an already-created success view is refreshed here.
        if (isBind && currentFragment != null && currentFragment.getView() != null) {
            switch (bindType) {
                case 1:
                    phoneSuccessFragment.showBindPhone();
                    break;
                case 2:
                    wechatSuccessFragment.showBindWechatInfo();
                    break;
                default:
                    break;
            }
        }
    }

    public final boolean isEditPhoneDisabled() {
        Teacher teacher = Teacher.newInstance();
        return teacher != null && teacher.disableEditPhone;
    }

    /**
     * Invoked by the dialog's OK button; the request result, including the progress bar and the
     * follow-up event, is handled by UnbindPhoneCallback.
     */
    public final void onUnbindPhoneConfirmed(DialogInterface dialog, int which) {
        HttpRequestData.httpUnBindPhone(new UnbindPhoneCallback(this));
    }

    /**
     * Example: bindType 1 with isBind false first creates the failure fragment and replaces
     * fl_content. A later CountFlagPair(1, true) selects the success fragment, which differs, so
     * it replaces again. A repeat of the same event finds the same fragment and commits nothing.
     * For an unknown bindType currentFragment stays null, equals lastFragment, and no transaction
     * runs.
     */
    public final void updateFragment() {
        Fragment lastFragment = currentFragment;
        switch (bindType) {
            case 1:
                if (isBind) {
                    if (phoneSuccessFragment == null) {
                        phoneSuccessFragment = new BindPhoneSuccessFragment();
                    }
                    currentFragment = phoneSuccessFragment;
                } else {
                    if (phoneFailureFragment == null) {
                        // isMfa and sessionCode are captured only when this instance is first
                        // built; later changes to the fields do not reach an existing instance.
                        phoneFailureFragment = BindPhoneFailureFragment.newInstance(isMfa, sessionCode);
                    }
                    currentFragment = phoneFailureFragment;
                }
                break;
            case 2:
                if (isBind) {
                    if (wechatSuccessFragment == null) {
                        wechatSuccessFragment = new BindWechatSuccessFragment();
                    }
                    currentFragment = wechatSuccessFragment;
                } else {
                    if (wechatFailureFragment == null) {
                        wechatFailureFragment = new BindWechatFailureFragment();
                    }
                    currentFragment = wechatFailureFragment;
                }
                break;
        }
        if (lastFragment != currentFragment) {
            // commitAllowingStateLoss lets the swap go through even after the activity has saved
            // its state, e.g. when an event arrives while the screen is in the background, at the
            // cost that the swap may not survive state restoration.
            getSupportFragmentManager().beginTransaction().replace(com.melsanor.R.id.fl_content, currentFragment).commitAllowingStateLoss();
        }
    }
}
