/*
 * Lets the user switch an enrollment fee on or off, enter its amount, and return the edited Enroll
 * to the caller as an activity result. The Enroll arrives in the intent, and its starting switch
 * state and amount are kept in switchStatus and amount. Those two fields are the baseline for
 * change detection and are also what is saved across recreation. Leaving via back or the toolbar
 * home button runs submitPayment, which first writes the view state into enroll.payment. The
 * server is asked to check the fee only when it changed, is switched on and is nonzero; in every
 * other case the screen finishes at once.
 */
package com.melsanor.activity.course.enroll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.http.callback.ResponseHandler;
import app.http.callback.ServiceFactory;
import app.api.setup.GroupSessionApi;

import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.VersionTypeHelper;
import com.rey.material.widget.Switch;
import com.melsanor.R;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.Enroll;
import com.melsanor.model.PaymentBean;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.AmountEditText;

import java.util.HashMap;

public class CostSetActivity extends BaseActivity {
    public View payRow;
    public View paySumRow;
    public Switch paySwitch;
    public AmountEditText amountEdit;
    public TextView hintText;

    /**
     * Received and returned under the "IntentEnroll" extra; fillPaymentState overwrites its
     * payment on exit and creates it if it is null.
     */
    public Enroll enroll;
    /**
     * The baseline values as received, not the live edits: isPaymentChanged compares against them,
     * and onSaveInstanceState stores them rather than the current view state.
     */
    public String amount;
    public boolean switchStatus;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the baseline comes back from the bundle under the same keys that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            switchStatus = savedInstanceState.getBoolean("switch_status");
            amount = savedInstanceState.getString("amount");
        }
        setContentView(R.layout.activity_tiny_enroll_cost_set);
        PadLayoutUtil.adjustRootPad(findViewById(R.id.root));
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        enroll = (Enroll) intent.getSerializableExtra("IntentEnroll");
        if (enroll != null && enroll.payment != null) {
            switchStatus = enroll.payment.switchState();
            // A disabled fee is set to amount "0", so turning the switch on later fills the amount
            // field with 0 rather than a stale value.
            if (!switchStatus) {
                enroll.payment.amount = "0";
            }
            amount = enroll.payment.amount;
        }
    }

    @Override
    public void initView() {
        setSupportActionBar((Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.tiny_enroll_cost_title));
        ((TextView) findViewById(R.id.enroll_pay)).setText(getString(com.melsanor.i18n.R.string.enroll_pay));
        ((TextView) findViewById(R.id.enroll_pay_sum)).setText(getString(com.melsanor.i18n.R.string.enroll_pay_sum));
        payRow = findViewById(R.id.rl_enroll_pay);
        paySumRow = findViewById(R.id.rl_enroll_pay_sum);
        paySwitch = (Switch) findViewById(R.id.switch_enroll_pay);
        amountEdit = findViewById(R.id.et_enroll_pay_sum);
        hintText = ((TextView) findViewById(R.id.tv_hint));
        ((TextView) findViewById(R.id.tv_yuan)).setText(ConstantDisplayUtil.formatPriceSuffix(activity, ""));
        hintText.setText(getString(com.melsanor.i18n.R.string.enroll_cost_disc, ConstantDisplayUtil.getWebsiteDomain()));
        amountEdit.setLimitPoint(!VersionTypeHelper.isCn());
    }

    @Override
    public void initListener() {
        // Tapping anywhere on the row toggles the switch through onClick, which then fires the
        // checked listener just as a direct tap would.
        payRow.setOnClickListener(this);

        paySwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                setAmountVisible(checked);
            }
        });

        // Hardware back goes through the same save path as the home button instead of finishing
        // without a result.
        onKeyBack(new BaseActivity.OnKeyBackListener() {
            @Override
            public void onBack() {
                submitPayment();
            }
        });
    }

    @Override
    public void initData() {
        // If this changes the checked state, the listener shows or hides the amount row to match
        // the baseline.
        paySwitch.setChecked(switchStatus);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_enroll_pay) {
            paySwitch.setChecked(!paySwitch.isChecked());
        }
    }


    private void submitPayment() {
        fillPaymentState();
        boolean isChanged = isPaymentChanged();
        // Example: the switch is newly turned on with "50", so the value is changed, on and
        // nonzero, and the server check runs. If the switch is turned off, fillPaymentState sets
        // amount "0", so there is no call and the screen finishes immediately.
        boolean checkWithServer = isChanged && paySwitch.isChecked()
                && NumberUtil.parseInt(enroll.payment.amount) != 0;
        if (checkWithServer) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("amount", enroll.payment.amount);
            map.put("switch_status", enroll.payment.switch_status);

            ServiceFactory.enqueueWithCallback(((GroupSessionApi) ServiceFactory.createService(GroupSessionApi.class)).checkEnrollFee(HttpRequestData.removeNull(map)), new ResponseHandler() {
                @Override
                public void onStart() {
                    showProgressBar();
                }

                @Override
                public void sendSuccess(boolean isUpdate, String source, String result) {
                    finishWithResult();
                }

                @Override
                public void sendFailure(boolean isUpdate, String source, String result, String message) {
                }

                @Override
                public void onEnd() {
                    hideProgressBar();
                }
            });
        } else {
            finishWithResult();
        }
    }


    private boolean isPaymentChanged() {
        // A change counts if the switch differs from the baseline or TeacherUtil.isStringChanged
        // reports that the amount text differs.
        return switchStatus != paySwitch.isChecked() || TeacherUtil.isStringChanged(amount, enroll.payment.amount);
    }


    public final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("IntentEnroll", enroll);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Example: with the switch on and "0.00" entered, parseFloat gives 0, so switch_status becomes
     * "0" but amount keeps "0.00". With the switch off, both fields are forced to "0".
     */
    private void fillPaymentState() {
        if (enroll == null) {
            enroll = new Enroll();
        }
        if (enroll.payment == null) {
            enroll.payment = new PaymentBean();
        }
        if (paySwitch.isChecked()) {
            enroll.payment.switch_status = "1";
            enroll.payment.amount = amountEdit.getAmount();
            if (TextUtils.isEmpty(enroll.payment.amount) || NumberUtil.parseFloat(enroll.payment.amount) == 0) {
                enroll.payment.switch_status = "0";
            }
        } else {
            enroll.payment.switch_status = "0";
            enroll.payment.amount = "0";
        }
    }

    public final void setAmountVisible(boolean visible) {
        paySumRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        hintText.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            amountEdit.setAmount(amount);
            // The keyboard request is posted 100 ms after the row is made visible instead of being
            // made in the same pass.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditTextUtil.showSoftInputFromWindow(activity, amountEdit);
                }
            }, 100);
        } else {
            EditTextUtil.hideSoftInputFromWindow(activity, amountEdit);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            submitPayment();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the baseline, so after recreation change detection still compares against the
        // values the screen was opened with.
        outState.putBoolean("switch_status", switchStatus);
        outState.putString("amount", amount);
        super.onSaveInstanceState(outState);
    }
}
