/*
 * Handles the phone unbind response for BindResultActivity, showing and hiding the activity's
 * progress bar around the request. On success it clears the stored Teacher's area code and phone,
 * saves the record, and posts CountFlagPair(1, false), so the activity switches to the not-bound
 * phone fragment and drops its unbind menu.
 */
package com.melsanor.activity.home.profile.bind;

import com.library.util.ToastUtil;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.i18n.R;

import app.event.CountFlagPair;
import app.http.callback.ResponseHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 解除绑定后的回调
 */
public class UnbindPhoneCallback extends ResponseHandler {
    public final BindResultActivity activity;

    public UnbindPhoneCallback(BindResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgressBar();
    }

    @Override
    public void onEnd() {
        activity.hideProgressBar();
    }

    @Override
    public void sendSuccess(boolean success, String info, String data) {
        ToastUtil.showText(activity.getString(R.string.unbind_success));
        Teacher teacher = Teacher.newInstance();
        if (teacher != null) {
            // Both fields are set to empty strings, matching how the WeChat unbind clears its
            // fields.
            teacher.bindAreaCode = "";
            teacher.bindPhone = "";
            //保存
            DaoManager.INSTANCE.getDaoSession().getTeacherDao().save(teacher);
        }
        //更新界面
        EventBus.getDefault().post(new CountFlagPair(1, false));
    }

    @Override
    public void sendFailure(boolean success, String info, String code, String data) {

    }
}
