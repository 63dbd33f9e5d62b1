/*
 * Loads one page of messages between umuId and otherUmuId, then merges in locally stored failed
 * sends for that conversation. Only failures whose time lies within the span covered by the cursor
 * and the page's first and last messages are merged, so each one lands where it belongs in the
 * history. Every failure becomes a Msg with status 3, its stored type, content, reason and
 * attachment, and the combined list is then sorted.
 */
package com.melsanor.http.api.body.message;

import android.text.TextUtils;

import com.library.util.HostUtil;
import com.library.util.NumberUtil;
import com.melsanor.activity.im.pm.bean.Msg;
import com.melsanor.activity.im.pm.bean.MsgAttachment;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.DaoSession;
import com.melsanor.dao.MsgFail;
import com.melsanor.dao.MsgFailDao;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ApiPrivateMessageMessageList implements ApiBody {

    public String cursorId;

    /**
     * Defaults to "previous", so a page is fetched in the previous direction from cursorId unless
     * the caller flips it.
     */
    public boolean fetchNext = false;

    public int size = 50;

    public String umuId;

    public String otherUmuId;

    public List<Msg> messages;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(HostUtil.HOST_M, "napi/private-message/messages/list", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("cursor_id", cursorId);
        fields.put("cursor_type", fetchNext ? "next" : "previous");
        fields.put("umu_id", umuId);
        fields.put("other_umu_id", otherUmuId);
        fields.put("size", String.valueOf(size));
        return fields;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            messages = Msg.getMsgs(result);
            if (messages.isEmpty()) {
                return;
            }

            long localCursorId = NumberUtil.parseLong(cursorId);
            long firstTime = messages.get(0).getTime();
            long lastTime = messages.get(messages.size() - 1).getTime();

            // The range spans the cursor and both ends of the page. Example: cursor 5000, first
            // message 4000 and last 3000 give min 3000 and max 5000, and stored failures timed in
            // that range are merged.
            long min = Math.min(localCursorId, Math.min(firstTime, lastTime));
            long max = Math.max(localCursorId, Math.max(firstTime, lastTime));
            // When all three times are equal there is no span, so the method returns early and the
            // list stays in server order, unsorted.
            if (min == max) {
                return;
            }

            DaoSession daoSession = DaoManager.INSTANCE.getUserDaoSession();
            List<MsgFail> failList = daoSession.getMsgFailDao().queryBuilder()
                    .where(
                            MsgFailDao.Properties.SessionId.eq(otherUmuId),
                            MsgFailDao.Properties.SessionType.eq(0),
                            MsgFailDao.Properties.Time.between(min, max)
                    )
                    .orderDesc(MsgFailDao.Properties.Time)
                    .list();
            if (failList != null && !failList.isEmpty()) {
                for (MsgFail fail : failList) {
                    Integer type = fail.type;
                    if (type == null) {
                        continue;
                    }
                    // The instance is created for the stored type, so getAttachment below returns
                    // whatever attachment object that type provides.
                    Msg msg = Msg.newInstance(type);
                    msg.setSessionId(fail.sessionId);
                    msg.setUuid(fail.uuid);
                    msg.setTime(fail.time);
                    msg.setStatus(3);
                    msg.setType(type);
                    msg.setContent(fail.content);

                    Integer sendFailureReason = fail.sendFailureReason;
                    // A failure with no recorded reason gets -1.
                    msg.setFailureReason(sendFailureReason == null ? -1 : sendFailureReason);

                    String attachmentJson = fail.attachment;
                    // The stored attachment JSON is parsed only when it is non-empty and the
                    // created Msg has an attachment object to fill.
                    if (!TextUtils.isEmpty(attachmentJson)) {
                        MsgAttachment attachment = msg.getAttachment();
                        if (attachment != null) {
                            attachment.parse(attachmentJson);
                        }
                    }
                    messages.add(msg);
                }
            }
            // Sorting interleaves the merged failures with the server messages by Msg's natural
            // ordering.
            Collections.sort(messages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
