/*
 * Shows the "phone not bound" state for the phone binding screen, with texts that switch between a
 * multi-factor login wording and the plain profile wording. newInstance packs isMfa and
 * sessionCode into the fragment arguments, and onCreate reads them back. initView then picks the
 * texts and greys the button when the stored Teacher forbids phone edits. onClick either explains
 * that editing is disabled or opens the phone binding page, passing on the same two values.
 */
package com.melsanor.activity.home.profile.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.BaseFragment;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.dao.Teacher;
import com.melsanor.util.NavigationUtil;
import com.melsanor.widget.atomic.EmptyViewType;
import com.melsanor.widget.atomic.button.UmuButton;

/**
 * 绑定phone的fragment
 */
public class BindPhoneFailureFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned in initView, so initListener needs initView to have run first or setOnClickListener
     * hits a null field.
     */
    public UmuButton bindButton;

    //是否用于多因素认证
    public boolean isMfa;

    //用于多因子认证的session码
    public String sessionCode;

    /**
     * Returns false when no Teacher is available, so a missing record leaves the button in its
     * normal style and lets the click go on to navigation.
     */
    private boolean isPhoneEditDisabled() {
        Teacher teacher = Teacher.newInstance();
        return teacher != null && teacher.disableEditPhone;
    }

    /**
     * The values go into the arguments bundle, not a constructor, because the framework re-creates
     * fragments from their arguments and a parameterised constructor would lose them; the keys
     * must match the ones read in onCreate.
     */
    public static BindPhoneFailureFragment newInstance(boolean isMfa, String sessionCode) {

        Bundle args = new Bundle();
        args.putBoolean("isMfa", isMfa);
        args.putString("sessionCode", sessionCode);

        BindPhoneFailureFragment fragment = new BindPhoneFailureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_phone_failure, null);
    }

    @Override
    public void initListener() {
        super.initListener();
        bindButton.setOnClickListener(this);
    }

    @Override
    public void initView(View view, Bundle saveInstanceState) {
        super.initView(view, saveInstanceState);
        TextView bindText = view.findViewById(R.id.tv_bind);
        // Example: with isMfa true the title reads phone_binding_required and the hint
        // phone_verification_for_login; with false both fall back to the generic bind_phone texts.
        if (isMfa) {
            bindText.setText(getString(com.melsanor.i18n.R.string.phone_binding_required));
        } else {
            bindText.setText(getString(com.melsanor.i18n.R.string.bind_phone_not_1));
        }
        TextView bindHintText = view.findViewById(R.id.tv_bind_hint);
        if (isMfa) {
            bindHintText.setText(getString(com.melsanor.i18n.R.string.phone_verification_for_login));
        } else {
            bindHintText.setText(getString(com.melsanor.i18n.R.string.bind_phone_hint_1));
        }
        bindButton = view.findViewById(R.id.bt_bind);
        bindButton.setText(getString(com.melsanor.i18n.R.string.bind_phone_1));
        // Only the style changes; the button stays clickable so onClick can show the
        // disabled-permission toast instead of silently ignoring the tap.
        if (isPhoneEditDisabled()) {
            bindButton.setStyle(com.melsanor.support.ui.R.style.ContainedButtonFilledGrey);
        }

        ImageView bindImage = view.findViewById(R.id.iv_bind);
        EmptyViewType type = EmptyViewType.Empty2;
        bindImage.setImageResource(type.getImageId());
        type.limitImageViewSize(bindImage);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_bind) {
            // The permission is checked again at click time rather than reusing the value seen in
            // initView.
            if (isPhoneEditDisabled()) {
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.edit_permission_has_been_disabled));
            } else {
                //进入绑定页面
                NavigationUtil.goPhoneBind(activity, isMfa, sessionCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment was built with the plain constructor; isMfa then
        // stays false and sessionCode null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isMfa = bundle.getBoolean("isMfa",false);
            sessionCode = bundle.getString("sessionCode");
        }
    }
}
