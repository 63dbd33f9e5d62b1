package com.melsanor.activity.login;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;

/**
 * The base of the log-in, register, verify-code and password-recovery screens: a tap outside the
 * focused text field closes the soft keyboard, so the buttons under it can be reached.
 */
public class LoginOrRegisterBaseActivity extends BaseActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText && !isInside(focus, ev)) {
                EditTextUtil.hideSoftInputFromWindow(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private static boolean isInside(View view, MotionEvent ev) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= at[0] && x <= at[0] + view.getWidth() && y >= at[1] && y <= at[1] + view.getHeight();
    }
}
