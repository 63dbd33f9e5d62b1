/*
 * Shows the "WeChat not bound" state and carries out the binding. Tapping the button starts a
 * WeChat login through WeChatLoginUtil. The fragment then waits on EventBus, from onCreate to
 * onDestroy, for a Label whose text it sends to httpBindWx. On success it stores the returned
 * union id, avatar and nickname on the Teacher, saves it, and posts CountFlagPair(2, true), so
 * BindResultActivity switches to the bound fragment.
 */
package com.melsanor.activity.home.profile.bind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.BaseFragment;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.http.HttpRequestData;
import com.melsanor.util.WeChatLoginUtil;

import app.event.CountFlagPair;
import app.http.callback.ResponseHandler;
import app.model.Label;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定wechat的fragment
 */
public class BindWechatFailureFragment extends BaseFragment implements View.OnClickListener {

    /**
     * A plain TextView here, unlike the UmuButton in the phone failure fragment; assigned in
     * initView before initListener attaches the click listener.
     */
    public TextView bindButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_wechat_failure, null);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
        bindText.setText(getString(com.melsanor.i18n.R.string.bind_wechat_not));

        bindButton = view.findViewById(R.id.bt_bind);
        bindButton.setText(getString(com.melsanor.i18n.R.string.bind_wechat));

        TextView bindHintText = view.findViewById(R.id.tv_bind_hint);
        bindHintText.setText(activity.getString(com.melsanor.i18n.R.string.bind_wechat_benefit_hint));
    }

    @Override
    public void onClick(View view) {
        // Only the bind button triggers the login; the fixed tag passed with it is handed to
        // WeChatLoginUtil unchanged.
        if (view.getId() == R.id.bt_bind) {
            //微信登录
            WeChatLoginUtil.loginWithWeChat(activity, "wx_auth");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Label label) {
        // A null label or empty text sends no request, so nothing is bound and no progress bar
        // appears.
        if (label == null) {
            return;
        }
        if (TextUtils.isEmpty(label.text)) {
            return;
        }
        //发起绑定操作
        HttpRequestData.httpBindWx(label.text, new ResponseHandler() {
            @Override
            public void onStart() {
                // Progress is shown on the host activity through the fragment's activity field,
                // read via the static helper below.
                getActivityForShow(BindWechatFailureFragment.this).showProgressBar();
            }

            @Override
            public void onEnd() {
                getActivityForHide(BindWechatFailureFragment.this).hideProgressBar();
            }

            @Override
            public void sendSuccess(boolean success, String info, String data) {
                ToastUtil.showText(activity.getString(com.melsanor.i18n.R.string.bind_success));

                try {
                    // data must be a JSON object; if parsing fails the stack trace is printed and
                    // the Teacher is left unchanged, but the success event below is still posted.
                    JSONObject bindWxDO = new JSONObject(data);

                    Teacher teacher = Teacher.newInstance();
                    if (teacher != null) {
                        // optString yields an empty string for a missing key, so absent fields are
                        // stored as empty rather than null.
                        teacher.bindWx = bindWxDO.optString("union_id");
                        // The literal "96" is appended to the returned avatar string, e.g. an
                        // avatar value of x is stored as x96.
                        teacher.bindWxAvatar = bindWxDO.optString("avatar") + "96";
                        teacher.bindWxName = bindWxDO.optString("nickname");
                        //保存
                        DaoManager.INSTANCE.getDaoSession().getTeacherDao().save(teacher);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //更新界面
                EventBus.getDefault().post(new CountFlagPair(2, true));
            }

            @Override
            public void sendFailure(boolean success, String info, String code, String data) {

            }
        });
    }

    /**
     * Both helpers return the same activity field; they only differ in which callback uses them.
     */
    public static BaseActivity getActivityForShow(BindWechatFailureFragment bindWechatFailureFragment) {
        return bindWechatFailureFragment.activity;
    }

    public static BaseActivity getActivityForHide(BindWechatFailureFragment bindWechatFailureFragment) {
        return bindWechatFailureFragment.activity;
    }
}
