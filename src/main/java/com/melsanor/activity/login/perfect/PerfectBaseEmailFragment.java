/*
 * Email variant of the profile-completion form: it shows the name passed to newInstance as the
 * login account, and after base setup it turns on the phone row, which also creates the area-code
 * picker.
 */
package com.melsanor.activity.login.perfect;

import android.os.Bundle;
import android.view.View;

public class PerfectBaseEmailFragment extends PerfectBaseFragment {

    public static PerfectBaseEmailFragment newInstance(String account) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_USER_NAME", account);
        PerfectBaseEmailFragment f = new PerfectBaseEmailFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public String getAccount() {
        return userName;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setPhoneVisible(true);
    }
}
