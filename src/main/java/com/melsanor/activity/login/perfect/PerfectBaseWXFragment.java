/*
 * Builds a PerfectBaseFragment variant from a name and phone passed as arguments, hides the phone
 * field, and answers both getPhoneText and getAccount with userPhone.
 */
package com.melsanor.activity.login.perfect;

import android.os.Bundle;
import android.view.View;

public class PerfectBaseWXFragment extends PerfectBaseFragment {

    public static PerfectBaseWXFragment newInstance(String name, String phone) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_USER_NAME", name);
        bundle.putString("BUNDLE_USER_PHONE", phone);

        PerfectBaseWXFragment fragment = new PerfectBaseWXFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        // Called after super.initView so the hiding applies to the views the base class has just
        // set up.
        setPhoneVisible(false);
    }

    @Override
    public String getPhoneText() {
        return userPhone;
    }

    @Override
    public String getAccount() {
        return userPhone;
    }
}
