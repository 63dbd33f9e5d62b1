/*
 * Fetches a page of private-message conversations by cursor, sorts it, then overlays each entry
 * with local state from the user's database. A non-empty draft for that conversation replaces the
 * preview and sets state 0. Otherwise the newest failed send replaces it and sets state 3, as long
 * as that failure is not older than the server's last message. Callers set the request fields
 * before getBody runs; setResult fills privateMessages.
 */
package com.melsanor.http.api.body.message;

import android.text.TextUtils;

import com.library.util.HostUtil;
import com.melsanor.bean.PrivateMessage;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.DaoSession;
import com.melsanor.dao.MsgDraft;
import com.melsanor.dao.MsgDraftDao;
import com.melsanor.dao.MsgFail;
import com.melsanor.dao.MsgFailDao;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.json.JsonUtil2;
import org.greenrobot.greendao.AbstractDao;
import org.json.JSONObject;

public class ApiPrivateMessageList implements ApiBody {

    public String cursorId;

    /**
     * True sends cursor_type "next" and false sends "previous", so this field picks the direction
     * in which the page moves from cursorId.
     */
    public boolean fetchNext = true;

    public int size = 50;

    public String umuId;

    public List<PrivateMessage> privateMessages;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(HostUtil.HOST_M, "napi/private-message/list", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("cursor_id", cursorId);
        fields.put("cursor_type", fetchNext ? "next" : "previous");
        fields.put("umu_id", umuId);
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
            JSONObject obj = new JSONObject(result);
            // The parsed list is stored even when it is empty, so callers read privateMessages for
            // the outcome; the overlay step is skipped in that case.
            privateMessages = JsonUtil2.parseList(obj.optJSONArray("list"), PrivateMessage.class);
            if (privateMessages == null || privateMessages.isEmpty()) {
                return;
            }

            // Uses the natural ordering of PrivateMessage, so the page is in that order before any
            // local overlay.
            Collections.sort(privateMessages);

            if (privateMessages != null && !privateMessages.isEmpty()) {
                DaoSession session = DaoManager.INSTANCE.getUserDaoSession();
                AbstractDao<MsgDraft, ?> daoDraft = session.getMsgDraftDao();
                AbstractDao<MsgFail, ?> daoFail = session.getMsgFailDao();
                for (PrivateMessage privateMessage : privateMessages) {
                    // Both local lookups are keyed on this id with session type 0, so a
                    // conversation without an id is left exactly as the server sent it.
                    String umuId = privateMessage.umuId;
                    if (TextUtils.isEmpty(umuId)) {
                        continue;
                    }

                    // draft
                    MsgDraft msgDraft = daoDraft.queryBuilder()
                            .where(
                                    MsgDraftDao.Properties.SessionId.eq(umuId),
                                    MsgDraftDao.Properties.SessionType.eq(0)
                            )
                            .unique();
                    if (msgDraft != null) {
                        String content = msgDraft.content;
                        // A draft whose content is empty does not count; the code falls through to
                        // the failed-send check.
                        if (!TextUtils.isEmpty(content)) {
                            privateMessage.msgType = 1;
                            privateMessage.msgContent = content;
                            privateMessage.state = 0;
                            continue;
                        }
                    }
                    // fail
                    MsgFail msgFail = daoFail.queryBuilder()
                            .where(
                                    MsgFailDao.Properties.SessionId.eq(umuId),
                                    MsgFailDao.Properties.SessionType.eq(0)
                            ).orderDesc(MsgFailDao.Properties.Time).limit(1).unique();
                    // orderDesc on Time with limit(1) picks only the most recent failure for the
                    // conversation.
                    if (msgFail == null) {
                        continue;
                    }

                    Long failTime = msgFail.time;
                    // The failure wins ties. With msgTime 1000, a failure at 900 is skipped, while
                    // one at 1000 or later replaces the preview. A failure with no time is always
                    // skipped.
                    if (failTime == null || failTime < privateMessage.msgTime) {
                        continue;
                    }

                    privateMessage.msgType = msgFail.type;
                    privateMessage.msgContent = msgFail.content;
                    privateMessage.state = 3;
                }
            }
        } catch (Exception e) {
            // Parse or database errors are only printed, so privateMessages keeps whatever was
            // already assigned, possibly sorted and partly overlaid.
            e.printStackTrace();
        }
    }

}
