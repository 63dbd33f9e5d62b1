/*
 * Models one private chat message and converts it between server JSON and in-memory form. getMsgs
 * turns a response's "list" array into Msg, MsgImg or MsgSticker objects, chosen by content_type.
 * responseJson fills the shared fields and then calls the parseContent hook, while locally
 * composed messages come from newInstance, which stamps sender data from Teacher and a fresh uuid.
 * Subclasses keep structured data in an attachment or in fields, and write it back into content
 * through wrapContent and updateContent. Client-only flags live in localExtension, identity is the
 * uuid, and sorting is by time.
 */
package com.melsanor.activity.im.pm.bean;

import androidx.annotation.NonNull;

import com.library.util.NumberUtil;
import com.melsanor.dao.Teacher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

public class Msg implements Serializable, JsonResponseCallback, Comparable<Msg> {
    private MsgAttachment attachment;
    private int attachmentStatus;
    private String content;
    private int direct; // 表示发送消息还是接收消息
    private String fromAccount;
    private String fromAvatar;
    private String fromHomeUrl;
    private String fromNick;
    private String id;
    /**
     * Client-only flags stored under keySendFailureReason and keySendInCurrentSession; it stays
     * null until one of those two setters creates it.
     */
    private Map<String, Object> localExtension;
    private Map<String, Object> remoteExtension;
    private String sessionId;
    /**
     * generateSelfMsg sets 1 for a message composed here, and responseJson sets 2 for one read
     * from the server.
     */
    private int status;
    private long time;
    private int type;
    private String uuid;

    @NonNull
    public static String generateUuid() {
        Teacher teacher = Teacher.newInstance();
        // With encryptUmuId "x1" at 1000 ms the result is "a_x1_1000"; with no Teacher it becomes
        // "a__1000", so uniqueness then rests on the millisecond clock alone.
        return "a_" + (teacher == null ? "" : teacher.encryptUmuId) + "_" + System.currentTimeMillis();
    }

    @NonNull
    public static List<Msg> getMsgs(String resultStr) {
        List<Msg> msgList = new ArrayList<>();

        try {
            JSONObject resultObj = new JSONObject(resultStr);
            JSONArray jArray = resultObj.optJSONArray("list");

            if (jArray != null && jArray.length() > 0) {
                int len = jArray.length();

                for (int i = 0; i < len; i++) {
                    JSONObject obj = jArray.optJSONObject(i);
                    // content_type 2 maps to MsgImg and 5 to MsgSticker; any other value,
                    // including one that does not parse, falls through to a plain Msg.
                    int type = NumberUtil.parseInt(obj.optString("content_type"));
                    Msg msg ;

                    switch (type){
                        case 2:
                            msg = (Msg) JsonUtil2.parseObject(obj, MsgImg.class);
                            break;

                        case 5:
                            msg = (Msg) JsonUtil2.parseObject(obj, MsgSticker.class);
                            break;

                        default:
                            msg = (Msg) JsonUtil2.parseObject(obj, Msg.class);
                            break;
                    }
                    msgList.add(msg);
                }
            }
        } catch (Exception e) {
            // The try wraps the whole loop, so one failing item ends parsing but keeps the
            // messages already added; an unparsable resultStr gives an empty list.
            e.printStackTrace();
        }

        return msgList;
    }

    public static Msg newInstance(){
        Msg msg = new Msg();
        generateSelfMsg(msg);

        return msg;
    }

    public static Msg newInstance(int type){
        Msg msg;

        switch (type){
            case 2:
                msg = new MsgImg();
                break;
            case 5:
                msg = new MsgSticker();
                break;
            default:
                msg = new Msg();
                break;
        }

        // The type is set before sender data is stamped; MsgImg and MsgSticker also override
        // getType with fixed values.
        msg.setType(type);
        generateSelfMsg(msg);

        return msg;
    }

    public static void generateSelfMsg(Msg msg) {
        Teacher teacher = Teacher.newInstance();

        msg.uuid = generateUuid();
        msg.fromAccount = teacher == null ? "" : teacher.encryptUmuId;
        msg.fromAvatar = teacher == null ? "" : teacher.photoUrl;
        msg.fromHomeUrl = teacher == null ? "" : teacher.homeUrl;
        msg.fromNick = teacher == null ? "" : teacher.teacherName;

        msg.time = System.currentTimeMillis();
        // A new local message is outgoing (direct 0) and in status 1, unlike parsed ones, which
        // get status 2.
        msg.direct = 0;
        msg.status = 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Msg msg = (Msg) o;
        // Identity is the uuid alone, and only within the same concrete class; two messages that
        // both have a null uuid count as equal.
        return Objects.equals(uuid, msg.uuid);
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public int getAttachmentStatus() {
        return attachmentStatus;
    }

    public String getContent() {
        return content;
    }

    public int getDirect() {
        return direct;
    }

    public int getFailureReason(){
        // -1 signals that no reason was recorded because the extension map is absent or empty.
        int result = -1;

        if (localExtension != null && !localExtension.isEmpty()) {
            result = NumberUtil.parseInt(localExtension.get("keySendFailureReason"));
        }

        return result;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getFromHomeUrl() {
        return fromHomeUrl;
    }

    public String getFromNick() {
        return fromNick;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid);
    }

    public boolean isSendInCurrentSession(){
        boolean result = false;

        if (localExtension != null && !localExtension.isEmpty()) {
            Object obj = localExtension.get("keySendInCurrentSession");

            if (obj != null) {
                // setSendInCurrentSession stores a Boolean under this key, so the unboxing matches
                // what that setter writes.
                result = (boolean) obj;
            }
        }

        return result;
    }

    public void parseContent() {
        // 可以不实现, 由子类去实现
    }

    @Override
    public void responseJson(String resultStr) {
        try {
            JSONObject obj = new JSONObject(resultStr);

            this.id = obj.optString( "id");
            // The server's org_id becomes the uuid, so a parsed message equals the local one that
            // was sent with the same uuid.
            this.uuid = obj.optString( "org_id");
            this.fromAccount = obj.optString("from_umu_id");
            this.type = NumberUtil.parseInt(obj.optString( "content_type"));
            // content must be set before parseContent runs at the end of this method, because
            // subclasses decode their extra data from it.
            this.content = obj.optString( "content");
            // optLong yields 0 when msg_ts_3 is missing, which sorts such a message before all
            // others.
            this.time = obj.optLong( "msg_ts_3");
            this.status = 2;

            // 判断是否是自己发送的消息
            Teacher teacher = Teacher.newInstance();
            // Direction is derived by comparing the sender with the current Teacher: 0 when it is
            // the current account, 1 otherwise, including when there is no Teacher.
            this.direct = (teacher != null
                    && teacher.encryptUmuId != null
                    && teacher.encryptUmuId.equals(this.fromAccount))
                    ? 0 : 1;

            // 解析附加数据
            parseContent();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public void setAttachmentStatus(int attachmentStatus) {
        this.attachmentStatus = attachmentStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public void setFailureReason(int reason){
        if (localExtension == null) {
            localExtension = new HashMap<>();
        }

        localExtension.put("keySendFailureReason", reason);
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromHomeUrl(String fromHomeUrl) {
        this.fromHomeUrl = fromHomeUrl;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalExtension(Map<String, Object> localExtension) {
        // Replacing the map discards any failure reason or session flag stored earlier.
        this.localExtension = localExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public void setSendInCurrentSession(boolean isSend){
        if (localExtension == null) {
            localExtension = new HashMap<>();
        }

        localExtension.put("keySendInCurrentSession", isSend);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void updateContent(){
        // Rebuilds content from subclass state; call it after changing an attachment or sticker
        // fields, otherwise content still holds the old data.
        this.content = wrapContent();
    }

    public String wrapContent(){
        // 可以不实现, 由子类去实现
        return this.content;
    }

    @Override
    public int compareTo(Msg o) {
        int result;

        if (o == null) {
            // A null argument sorts before this message.
            result = 1;
        } else {
            // The result is taken from the sign of the long difference instead of casting it to
            // int. Ordering uses time only, so two different messages with equal times compare as
            // 0 even though equals is false.
            long diff = this.time - o.time;

            if (diff > 0) {
                result = 1;
            } else if (diff < 0) {
                result = -1;
            } else {
                result = 0;
            }
        }

        return result;
    }
}
