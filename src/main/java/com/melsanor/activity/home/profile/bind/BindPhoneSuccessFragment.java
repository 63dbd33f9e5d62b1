/*
 * Shows the phone number already bound to the stored Teacher. initView keeps a reference to the
 * number text and sets the fixed hint and image, and initData fills the number through
 * showBindPhone. BindResultActivity calls showBindPhone again after a bind event, once this
 * fragment's view exists.
 */
package com.melsanor.activity.home.profile.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.BaseFragment;
import com.melsanor.R;
import com.melsanor.dao.Teacher;
import com.melsanor.widget.atomic.EmptyViewType;

/**
 * 绑定phone成功fragment
 */
public class BindPhoneSuccessFragment extends BaseFragment {

    public TextView phoneText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_phone_success, null);
    }

    @Override
    public void initData() {
        super.initData();
        showBindPhone();
    }

    @Override
    public void initView(View view, Bundle saveInstanceState) {
        super.initView(view, saveInstanceState);

        phoneText = view.findViewById(R.id.tv_bind);

        TextView bindHintText = view.findViewById(R.id.tv_bind_hint);
        bindHintText.setText(getString(com.melsanor.i18n.R.string.bind_phone_hint_1));

        ImageView bindImage = view.findViewById(R.id.iv_bind);
        EmptyViewType type = EmptyViewType.Empty1;
        bindImage.setImageResource(type.getImageId());
        type.limitImageViewSize(bindImage);
    }

    /**
     * Needs phoneText from initView; teacher.bindPhone is passed as the argument of the
     * bind_phone_number format string, and a null Teacher leaves the text as inflated.
     */
    public void showBindPhone() {
        Teacher teacher = Teacher.newInstance();
        if (teacher != null) {
            phoneText.setText(getString(com.melsanor.i18n.R.string.bind_phone_number, teacher.bindPhone));
        }
    }
}
