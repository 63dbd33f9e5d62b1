package com.melsanor.activity.home.msg.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.PhotoResult;
import com.melsanor.model.msg.MessageObj;

import app.event.TitledCountList;

import app.http.callback.ApiCallback2;

import java.util.ArrayList;
import java.util.List;

import app.ui.helper.CooperationPermission;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片审核item
 */
public class MessagePhotoSubmitItem extends MessageImgTxtItem {

    /**
     * These two buttons change meaning with the photo status: pass also acts as Unblock, and
     * refuse also acts as Block.
     */
    public TextView passButton;
    public TextView refuseButton;
    public View bottomOperateView;

    public MessagePhotoSubmitItem(ViewGroup parent) {
        super(R.layout.adapter_message_photo_submit, parent);
    }

    /**
     * Passed as the last handler to CooperationPermission.dispatchByRoleType in bindData, so that
     * role type hides the whole operate bar even after the status switch has shown it.
     */
    public final void hideBottomOperate() {
        bottomOperateView.setVisibility(View.GONE);
    }

    /**
     * 图片图审核
     * "1":同意   "3":拒绝
     */
    public final void publishPhoto(String status) {
        // Without msgInfo there is nothing to send, so the tap does nothing and shows no message.
        if (message == null || message.msgInfo == null) {
            return;
        }
        String sessionId = message.msgInfo.sessionId;
        String photoId = message.msgInfo.photoId;
        // Both ids are required; if either is null or empty, no request is made and no progress
        // bar is shown.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(photoId)) {
            return;
        }
        // status is passed through unchanged: "1" from the pass button, "3" from the refuse
        // button.
        HttpRequestData.httpPhotoPublish(activity, sessionId, photoId, status, new ApiCallback2<String>() {
            @Override
            public void onSuccess(boolean isCache, String t) {
                // Only the id is filled in; the event identifies the photo, not its content.
                PhotoResult photo = new PhotoResult();
                photo.id = photoId;

                List<PhotoResult> photos = new ArrayList<>();
                photos.add(photo);

                // The second argument is 2 when status is "1" and 1 for any other status, so "3"
                // gives 1.
                EventBus.getDefault().post(new TitledCountList(sessionId, "1".equals(status) ? 2 : 1, photos));
            }

            @Override
            public void onFailure(String code, String msg) {

            }

            @Override
            public void onStart() {
                // The progress bar appears only when the host is a BaseActivity; other contexts
                // get no indicator.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgressBar();
                }
            }

            @Override
            public void onFinish() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgressBar();
                }
            }
        });
    }

    @Override
    public void bindListeners(Context context) {
        super.bindListeners(context);
        passButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        bottomOperateView = findViewById(R.id.rl_bottom_operate);
        passButton = (TextView) findViewById(R.id.tv_pass);
        refuseButton = (TextView) findViewById(R.id.tv_refuse);
    }

    @Override
    public void bindData(int position, MessageObj data) {
        super.bindData(position, data);

        if (data.msgInfo == null) {
            return;
        }

        // Folded cards hide the operate bar whatever the photo status is.
        if (data.isFold()) {
            bottomOperateView.setVisibility(View.GONE);
        } else {
            bottomOperateView.setVisibility(View.VISIBLE);
            // 图片状态：审核中，显示“允许”“拒绝”两个按钮；已发布，显示“屏蔽”按钮；已拒绝，显示“解禁”按钮
            int photoStatus = NumberUtil.parseInt(data.msgInfo.photoStatus);
            // Any value other than 0, 1 or 3 falls to default, which changes no button, so a
            // recycled holder keeps the buttons from its last bind.
            switch (photoStatus) {
                case 0:
                    passButton.setVisibility(View.VISIBLE);
                    refuseButton.setVisibility(View.VISIBLE);
                    // The text color is set in every case that shows this button, because case 3
                    // reuses it with the Error color.
                    passButton.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor));
                    passButton.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.Allow));
                    refuseButton.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.refuse));
                    break;
                case 1:
                    passButton.setVisibility(View.GONE);
                    refuseButton.setVisibility(View.VISIBLE);
                    // Published: only refuse is shown, labelled Block, and it still sends "3".
                    refuseButton.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.Block));
                    break;
                case 3:
                    passButton.setVisibility(View.VISIBLE);
                    refuseButton.setVisibility(View.GONE);
                    passButton.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Error));
                    // Refused: only pass is shown, labelled Unblock, and it still sends "1".
                    passButton.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.Unblock));
                    break;
                default:
                    break;
            }
        }


        // 权限控制
        CooperationPermission.dispatchByRoleType(data.msgInfo.roleType,
                () -> {
                },
                () -> {
                },
                () -> {
                },
                this::hideBottomOperate);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The same two ids cover Allow/Refuse, Block and Unblock; only the text differs, so the
        // status sent depends on the button alone.
        if (id == R.id.tv_pass) {
            publishPhoto("1");
        } else if (id == R.id.tv_refuse) {
            publishPhoto("3");
        }
    }
}
