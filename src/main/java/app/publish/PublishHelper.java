/*
 * Drives course publishing from an activity. showPublishDialog sends compliance groups to an
 * electronic signature step; for other groups it shows a confirmation dialog whose title, three
 * bullet lines and confirm label depend on enterprise ownership, the state argument and the
 * version type. Confirming calls submit, which calls submitCourse. submitCourse wraps the request
 * in the activity's progress bar and, on success, posts a NameCount event carrying the group id
 * and the publish state on the default EventBus; the failure callback does nothing.
 */
package app.publish;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.StringUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.http.HttpRequestData;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupInfo;

import app.event.NameCount;
import app.dialog3.DialogHelper;
import app.esign.ESignatureLauncher;
import app.http.callback.ResponseHandler;
import app.util.screen.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PublishHelper {

    /**
     * 提交
     */
    public static void submit(final BaseActivity context, final String groupId) {
        PublishHelper.submitCourse(context, groupId);
    }

    /**
     * 显示发布确认弹窗
     */
    public static void showPublishDialog(BaseActivity mContext, final GroupInfo groupInfo, int state) {
        // A null group shows nothing and submits nothing.
        if (null == groupInfo) {
            return;
        }
        // 如果需要提交电子签章
        if (groupInfo.isCompliance()) {
            // Compliance groups never see the confirmation dialog; the signature flow handles
            // their submission instead.
            PublishHelper.submitWithCompliance(mContext, groupInfo);
            return;
        }
        boolean isEnterpriseContent = groupInfo.isEnterpriseOwn();
        final String groupId = groupInfo.groupId;
        final String groupTitle = groupInfo.groupTitle;
        String submit;
        // 再次提交
        if (state == 4) {
            submit = isEnterpriseContent ?
                    mContext.getString(R.string.submit_again_enterprise) :
                    mContext.getString(R.string.submit_again);
        } else {
            submit = isEnterpriseContent ?
                    mContext.getString(R.string.submit_enterprise) :
                    mContext.getString(R.string.shield_publish_submit);
        }

        // 弹窗
        View contentView = LayoutInflater.from(mContext).inflate(com.melsanor.R.layout.dialog_group_submit, null);
        Drawable drawable = ContextCompat.getDrawable(mContext, com.melsanor.R.drawable.ic_group_publish);
        // Sizes are given in sp and converted to pixels so the icons scale with text size. Bounds
        // must be set explicitly for a drawable placed inside text.
        int size = DensityUtils.spToPx(mContext, 14.0F);
        drawable.setBounds(0, 0, size, size);
        Drawable circlePoint = ContextCompat.getDrawable(mContext, com.melsanor.R.drawable.shape_circle_text_grey);
        int circlePointSize = DensityUtils.spToPx(mContext, 5.0F);
        circlePoint.setBounds(0, 0, circlePointSize, circlePointSize);
        //----------设置黑色标题--------
        TextView tvTypeTitle = contentView.findViewById(com.melsanor.R.id.tv_type_title);
        tvTypeTitle.setText(StringUtil.getStartDrawableCharSequence(groupTitle, drawable, 2));
        String umu = AppInfo.getCustomAppNameOrUmu();
        //----------设置第1条--------
        TextView tvContent1 = contentView.findViewById(com.melsanor.R.id.tv_content_1);
        tvContent1.setText(StringUtil.getStartDrawableCharSequence(isEnterpriseContent ?
                mContext.getString(R.string.dialog_content_group_publish_e_1) :
                mContext.getString(R.string.dialog_content_group_publish_c_1, umu), circlePoint, 2));
        //----------设置第2条--------
        TextView tvContent2 = contentView.findViewById(com.melsanor.R.id.tv_content_2);
        // Reads this string and the dialog strings through XApplication.getTopContext(), while the
        // other lines use mContext.
        tvContent2.setText(StringUtil.getStartDrawableCharSequence(XApplication.getTopContext().getString(
                isEnterpriseContent ? R.string.dialog_content_group_publish_e_2 : R.string.dialog_content_group_publish_c_2),
                circlePoint, 2));
        //----------设置第3条--------
        TextView tvContent3 = contentView.findViewById(com.melsanor.R.id.tv_content_3);
        // Enterprise content uses e_3. Otherwise isCo() picks the _jp text without the app name,
        // and the remaining case uses c_3 with the app name.
        tvContent3.setText(StringUtil.getStartDrawableCharSequence(isEnterpriseContent ?
                mContext.getString(R.string.dialog_content_group_publish_e_3) :
                VersionTypeHelper.isCo() ?
                        mContext.getString(R.string.dialog_content_group_publish_c_3_jp) :
                        mContext.getString(R.string.dialog_content_group_publish_c_3, umu), circlePoint, 2));
        //--------------------------
        DialogHelper.showWithButtons(mContext,
                XApplication.getTopContext().getString(isEnterpriseContent ?
                        R.string.dialog_title_group_publish_e : R.string.dialog_title_group_publish_c),
                "",
                XApplication.getTopContext().getString(R.string.Cancel), submit,
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button has a listener; cancel passes null and just
                        // closes the dialog.
                        submit(mContext, groupId);
                    }
                },
                contentView);
    }

    /**
     * 提交课程
     */
    public static void submitCourse(final BaseActivity context, final String groupId) {
        // Sends an empty second argument with the group id.
        HttpRequestData.submitCourse(groupId, "", new ResponseHandler() {
            @Override
            public void onStart() {

                // onStart and onEnd pair the progress bar with the request's lifetime on the
                // calling activity.
                context.showProgressBar();
            }

            @Override
            public void onEnd() {

                context.hideProgressBar();
            }

            @Override
            public void sendSuccess(boolean cache, String code, String msg) {
                // The fallback value 2 is posted if the response is not valid JSON, so listeners
                // still get an event.
                int submitRet = 2;
                try {
                    JSONObject obj = new JSONObject(msg);
                    // Missing fields are read as empty strings by optString before being mapped to
                    // a state.
                    submitRet = GroupInfo.getPublishState(obj.optString("release_status"), obj.optString("audit_status"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 发送通知提交完成
                EventBus.getDefault().post(new NameCount(groupId, submitRet));
            }

            @Override
            public void sendFailure(boolean cache, String code, String msg,String data) {
            }
        });
    }

    /**
     * 电子签章后提交课程
     */
    public static void submitWithCompliance(BaseActivity mContext, GroupInfo groupInfo) {
        final String groupId = groupInfo.groupId;

        // The group id is read before the launcher is called, and the lambda hands submitCourse to
        // the signature flow as its completion callback.
        ESignatureLauncher.startSignature(mContext, groupInfo, () -> submitCourse(mContext, groupId));
    }
}
