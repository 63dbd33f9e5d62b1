/*
 * Shows the WeChat avatar and nickname saved on the stored Teacher once an account is bound.
 * initView finds the avatar and name views and sets the fixed hint. initData fills them through
 * showBindWechatInfo and then sends a WxInfo request through fetchWxInfo. BindResultActivity calls
 * showBindWechatInfo again after a bind event, once this view exists.
 */
package com.melsanor.activity.home.profile.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.BaseFragment;
import com.melsanor.R;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.dao.Teacher;
import com.melsanor.http.HttpRequestData;

import app.data.WxInfo;
import app.http.callback.JsonResponseCallback;

import retrofit2.Call;

/**
 * 绑定wechat成功fragment
 */
public class BindWechatSuccessFragment extends BaseFragment {

    public AvatarLayout avatarLayout;
    public TextView nameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_wechat_success, null);
    }


    @Override
    public void initData() {
        super.initData();
        //显示微信信息
        showBindWechatInfo();
        //获取bind wechat的信息
        fetchWxInfo();
    }

    @Override
    public void initView(View view, Bundle saveInstanceState) {
        super.initView(view, saveInstanceState);

        avatarLayout = view.findViewById(R.id.iv_avatar);
        nameText = view.findViewById(R.id.tv_bind);

        TextView bindHintText = view.findViewById(R.id.tv_bind_hint);
        bindHintText.setText(getString(com.melsanor.i18n.R.string.bind_already));
    }

    /**
     * Sends the request through HttpRequestData with a JsonResponseCallback typed to WxInfo; none
     * of its four callbacks touches the avatar, the name or the stored Teacher.
     */
    public final void fetchWxInfo() {
        //获取bind wx 的信息
        HttpRequestData.httpGetWxInfo(new JsonResponseCallback<WxInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onDataSuccess(Call call, WxInfo data) {
            }

            @Override
            public void onErrorMessage(Call call, String errorMessage) {

            }
        });
    }

    /**
     * Reads the values BindWechatFailureFragment saved after binding; needs avatarLayout and
     * nameText from initView, and a null Teacher leaves both views unchanged.
     */
    public void showBindWechatInfo() {
        //显示微信信息
        Teacher teacher = Teacher.newInstance();
        if (teacher != null) {
            avatarLayout.setAvatar(teacher.bindWxAvatar);
            nameText.setText(teacher.bindWxName);
        }
    }
}
