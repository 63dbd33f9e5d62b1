/*
 * Permission checks on course groups: an asynchronous server query for whether a group has a live
 * meeting or session, and synchronous tests that compare a group's teacher or enterprise ids with
 * the current ones from TeacherUtil. checkSession reports its answer through the consumer after
 * reading has_session from the JSON body.
 */
package app.group2;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.library.util.HostUtil;
import com.library.util.NumberUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.homework.result.ResponseBodyWrapper;
import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;

import certificate.CourseApi;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GroupPermissions {

    public static void checkSession(final String groupId, final Consumer<Boolean> consumer) {
        // Threading comes from applySchedulersCompat. The consumer gets has_session, which is
        // false when the key is missing, or false when the body is not valid JSON. A request error
        // reaches only the FailureConsumer, so the consumer is not called in that case.
        RxSchedulers.applySchedulersCompat(
                RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(CourseApi.class)
                        .hasMeetingOrLive(groupId)
        ).subscribe(
                new NoOpConsumer<ResponseBodyWrapper>() {
                    @Override
                    public void accept(ResponseBodyWrapper response) {
                        super.accept(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body);
                            boolean hasSession = jsonObject.optBoolean("has_session");
                            consumer.accept(hasSession);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            consumer.accept(false);
                        }
                    }
                },
                new FailureConsumer(){
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean serverInfo) {
                        return super.onInterceptHandleException(serverInfo);
                    }
                }
        );
    }

    public static boolean isTeacher(GroupInfo group) {
        // A null group or null teacherId gives false rather than throwing.
        return group != null && group.teacherId != null && group.teacherId.equals(TeacherUtil.getTeacherId());
    }

    /**
     * 是不是企业课程的安排者 负责人
     */
    public static boolean isEnterpriseOwnerOfGroup(GroupData data) {
        return data != null && isEnterpriseOwner(data.groupInfo);
    }

    /**
     * 是不是企业课程的安排者 负责人
     */
    public static boolean isEnterpriseOwner(GroupInfo groupInfo) {
        return groupInfo != null && groupInfo.isEnterpriseOwn() && groupInfo.owner_enterprise_id.equals(TeacherUtil.getEnterpriseId());
    }

    /**
     * 这里根据参数校验是不是当前企业id, 且 大于0
     */
    public static boolean isCurrentEnterprise(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        } else {
            // Example: "0" or "-3" fail the positive check even if they match the enterprise id,
            // and "12" passes only when it equals TeacherUtil.getEnterpriseId() as a string.
            return (NumberUtil.parseInt(id) > 0) && id.equals(TeacherUtil.getEnterpriseId());
        }
    }
}
