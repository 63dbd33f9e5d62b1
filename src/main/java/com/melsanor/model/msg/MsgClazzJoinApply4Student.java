/*
 * Represents a class-join application message addressed to a student. While the status is 4 or 6,
 * it shows a status-tagged title with refuse and OK buttons. Both button clicks go into audit,
 * which sends ApiClazzJoinApply4Student through ApiAgent with a pass flag and shows and hides the
 * progress bar around the request. On success, audit rewrites msgInfo.status so that getTitle and
 * the button getters reflect the answer on the next render. getDefault lazily builds one shared
 * instance.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.http.api.body.clazz.ApiClazzJoinApply4Student;
import com.melsanor.i18n.R;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.callback3.ObjectCallback;
import app.span.NullSafeSpannableBuilder;

/**
 * 申请加入班级(给学生)
 */
public class MsgClazzJoinApply4Student extends MsgClazzBase {

    /**
     * Each subclass holds its own copy, so this getDefault never hands out another message type's
     * instance. Being volatile lets the unlocked read in getDefault see a fully built object.
     */
    private static volatile MsgBase defaultInstance;

    @Override
    public int getViewType() {
        return 18;
    }

    @Override
    public String getLeftButtonText(Activity activity) {
        // Statuses 4 and 6 are the only ones that offer a choice, and any other value returns
        // null, which hides the button. The right-hand getter uses the same test, so both buttons
        // always appear or disappear together.
        int status = NumberUtil.parseInt(msgInfo.status);
        if (status == 4 || status ==6) {
            return activity.getString(R.string.refuse);
        }
        return null;
    }

    @Override
    public String getRightButtonText(Activity activity) {
        int status = NumberUtil.parseInt(msgInfo.status);
        if (status == 4 || status ==6) {
            return activity.getString(R.string.OK);
        }
        return null;
    }

    @NonNull
    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        SpannableString stateSpan = null;
        int status = NumberUtil.parseInt(msgInfo.status);
        // Each status picks a prefix and colours it by meaning: 4 and 6 use the Error colour,
        // while 1, 5 and 7 use Text2. Any other status adds no prefix and no leading space,
        // leaving just the name and the fixed text.
        switch (status) {
            case 1:
                stateSpan = new SpannableString(context.getString(R.string.message_confirm_already));
                stateSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2)), 0, stateSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 4:
            case 6:
                stateSpan = new SpannableString(context.getString(R.string.message_confirm_wait));
                stateSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Error)), 0, stateSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 5:
            case 7:
                stateSpan = new SpannableString(context.getString(R.string.message_enroll_check_refuse));
                stateSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2)), 0, stateSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
        if (stateSpan != null) {
            builder.append(stateSpan);
            builder.append(" ");
        }
        builder.append(msgObj.getNameStringBuilder(context));
        builder.append(context.getString(R.string.message_title_clazz_join_apply_for_student));
        return builder;
    }

    @Override
    public void onLeftButtonClick(Activity activity, ObjectCallback callback) {
        // The left button refuses and the right button accepts; both share audit and differ only
        // in the pass flag.
        audit(activity, false, callback);
    }

    @Override
    public void onRightButtonClick(Activity activity, ObjectCallback callback) {
        audit(activity, true, callback);
    }

    /**
     * The request runs asynchronously, so this method returns at once and all UI changes happen in
     * the callbacks below.
     */
    private void audit(Activity activity, boolean pass, ObjectCallback callback){

        ApiClazzJoinApply4Student api = new ApiClazzJoinApply4Student();
        api.class_id = msgInfo.classId;
        api.pass = pass;

        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {
                // start shows the progress bar even when the activity is finishing, but end hides
                // it only while the activity is still alive.
                if(!activity.isFinishing() && activity instanceof BaseActivity){
                    ((BaseActivity)activity).hideProgressBar();
                }
            }

            @Override
            public void failure(String errCode, String errMsg, String attach) {

            }

            @Override
            public void start() {
                if(activity instanceof BaseActivity){
                    ((BaseActivity)activity).showProgressBar();
                }
            }

            @Override
            public void success(String data, String errMsg, ApiObj result) {
                // 更新状态并回调刷新界面,如果已经退出刷新界面，则不需要回调了
                if(!activity.isFinishing()){
                    // Example: accepting writes "1", so getTitle then shows
                    // message_confirm_already and both buttons vanish. Refusing writes "7", which
                    // getTitle maps to message_enroll_check_refuse. If the activity is finishing,
                    // neither the status nor the callback changes.
                    msgInfo.status = pass ? "1" : "7";
                    if(callback != null){
                        callback.callback(null);
                    }
                }
            }
        });
    }

    /**
     * The unlocked check skips synchronisation once the instance exists, and the locked re-check
     * stops two threads from both constructing it.
     */
    public static MsgBase getDefault(){
        if(defaultInstance == null){
            synchronized (MsgClazzJoinApply4Student.class){
                if(defaultInstance == null){
                    defaultInstance = new MsgClazzJoinApply4Student();
                }
            }
        }
        return defaultInstance;
    }
}
