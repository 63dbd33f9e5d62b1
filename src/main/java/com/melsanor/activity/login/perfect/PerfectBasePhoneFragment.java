/*
 * Phone variant of the profile-completion form: it shows the passed name as the login account and
 * hides the phone row, so the area-code picker is never created and submit sends no area_code.
 */
package com.melsanor.activity.login.perfect;

import android.os.Bundle;
import android.view.View;

public class PerfectBasePhoneFragment extends PerfectBaseFragment {

    public static PerfectBasePhoneFragment newInstance(String userName) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_USER_NAME", userName);
        PerfectBasePhoneFragment f = new PerfectBasePhoneFragment();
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
        setPhoneVisible(false);
    }
}
