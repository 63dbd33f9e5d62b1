/*
 * Stand-in for the backend's message endpoints: the message centre (message/getmessagelist and
 * message/setread, items in MessageObj's field names) and private messages between accounts
 * (napi/private-message/*: conversations read by PrivateMessage, messages read by Msg, sending,
 * reading, hiding, the other user's info read by SimpleUserInfo). A private message names people
 * by their public id (TeacherBean.encrypt_umu_id, which Msg compares with the sender); the
 * requests may name them by either id.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        // GET api message/getmessagelist?channel=&id=&limit=&need_unread_count=: the caller's
        // messages, newest first, older than message id (when given); channel 0 = all.
        server.route("message/getmessagelist", r -> {
            int channel = r.intParam("channel", 0);
            long before = Long.parseLong(r.param("id", "0").replaceAll("\\D", "").isEmpty() ? "0" : r.param("id", "0").replaceAll("\\D", ""));
            int limit = Math.max(1, r.intParam("limit", 20));
            List<JsonObject> mine = new ArrayList<>();
            int unread = 0;
            for (JsonObject message : store.messages) {
                if (r.account.umuId.equals(str(message, "to")) && (channel == 0 || channel == message.get("channel").getAsInt())) {
                    mine.add(message);
                    unread += "1".equals(str(message, "is_read")) ? 0 : 1;
                }
            }
            mine.sort((a, b) -> Long.compare(Long.parseLong(str(b, "id")), Long.parseLong(str(a, "id"))));
            List<JsonObject> list = new ArrayList<>();
            boolean more = false;
            for (JsonObject message : mine) {
                if (before == 0 || Long.parseLong(str(message, "id")) < before) {
                    if (list.size() == limit) {
                        more = true;
                        break;
                    }
                    JsonObject item = message.deepCopy();
                    item.remove("to");
                    // a link of the seed given as this server's path (a session's page, /m/session/<id>; a photo, /img/<id>.jpg) is its full URL
                    JsonObject info = item.getAsJsonObject("msg_info");
                    for (String key : info == null ? new ArrayList<String>() : new ArrayList<>(info.keySet())) {
                        if (info.get(key).isJsonPrimitive() && info.get(key).getAsString().matches("/(m|img)/.*")) {
                            info.addProperty(key, server.url() + info.get(key).getAsString());
                        }
                    }
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", StubServer.GSON.toJsonTree(list));
            data.addProperty("has_more", more);
            if (r.intParam("need_unread_count", 0) == 1) {
                data.addProperty("unread_count", unread);
            }
            return ok(data);
        });
        // GET api message/setread?ids=a,b: marks the caller's messages read.
        server.route("message/setread", r -> {
            Set<String> ids = new HashSet<>(Arrays.asList(r.param("ids", "").split(",")));
            for (JsonObject message : store.messages) {
                if (ids.contains(str(message, "id")) && r.account.umuId.equals(str(message, "to"))) {
                    message.addProperty("is_read", "1");
                }
            }
            return ok(new JsonObject());
        });
        // POST uapi v1/message/read-channel channel=1 or 1,3,5: marks the caller's messages of
        // those channels read; read_num is how many were unread.
        server.route("v1/message/read-channel", r -> {
            Set<String> channels = new HashSet<>(Arrays.asList(r.param("channel", "").split(",")));
            int read = 0;
            for (JsonObject message : store.messages) {
                if (r.account.umuId.equals(str(message, "to")) && channels.contains(message.get("channel").getAsString())
                        && !"1".equals(str(message, "is_read"))) {
                    message.addProperty("is_read", "1");
                    read++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("read_num", read);
            return ok(data);
        });
        // GET m napi/private-message/list?cursor_id=&cursor_type=&size=: the caller's conversations.
        server.route("napi/private-message/list", r -> {
            Map<String, JsonObject> conversations = new LinkedHashMap<>();
            for (int i = store.privateMessages.size() - 1; i >= 0; i--) {
                JsonObject m = store.privateMessages.get(i);
                String other = otherOf(m, r.account);
                if (other == null || hidden(m, r.account)) {
                    continue;
                }
                JsonObject conversation = conversations.get(other);
                if (conversation == null) {
                    Store.Account who = store.account(other);
                    conversation = new JsonObject();
                    conversation.addProperty("id", who == null ? other : who.publicId());
                    conversation.addProperty("last_msg_ts_3", m.get("msg_ts_3").getAsLong());
                    conversation.addProperty("last_msg_content", str(m, "content"));
                    conversation.addProperty("last_msg_content_type", str(m, "content_type"));
                    conversation.addProperty("unread_count", 0);
                    conversation.add("other_user_info", userInfo(who));
                    conversations.put(other, conversation);
                }
                if (r.account.umuId.equals(str(m, "to")) && !"1".equals(str(m, "read"))) {
                    conversation.addProperty("unread_count", conversation.get("unread_count").getAsInt() + 1);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", StubServer.GSON.toJsonTree(new ArrayList<>(conversations.values())));
            return ok(data);
        });
        // GET m napi/private-message/messages/list?other_umu_id=&cursor_id=&cursor_type=&size=:
        // the messages with one person, oldest first; "previous" gives those before the cursor. What
        // that person sent the caller is read once listed.
        server.route("napi/private-message/messages/list", r -> {
            Store.Account other = store.accountByAnyId(r.param("other_umu_id"));
            if (other == null) {
                return fail(ERR_NOT_FOUND, "This user does not exist.");
            }
            long cursor = r.intParam("cursor_id", 0);
            boolean next = "next".equals(r.param("cursor_type"));
            int size = Math.max(1, r.intParam("size", 20));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : store.privateMessages) {
                if (other.umuId.equals(otherOf(m, r.account)) && !hidden(m, r.account)) {
                    long id = Long.parseLong(str(m, "id"));
                    if (cursor == 0 || (next ? id > cursor : id < cursor)) {
                        list.add(message(store, m));
                        if (r.account.umuId.equals(str(m, "to"))) {
                            m.addProperty("read", "1");
                        }
                    }
                }
            }
            if (list.size() > size) {
                list = next ? list.subList(0, size) : list.subList(list.size() - size, list.size());
            }
            JsonObject data = new JsonObject();
            data.add("list", StubServer.GSON.toJsonTree(list));
            return ok(data);
        });
        // POST m napi/private-message/messages/send other_umu_id=&content=&content_type=&org_id=
        // (or toUmuId, msgContent, msgType, msgUuid).
        server.route("napi/private-message/messages/send", r -> {
            Store.Account other = store.accountByAnyId(r.param("other_umu_id", r.param("toUmuId", r.param("umu_id"))));
            if (other == null || other == r.account) {
                return fail(ERR_NOT_FOUND, "This user does not exist.");
            }
            String content = r.param("content", r.param("msgContent", ""));
            if (content.isEmpty()) {
                return fail(ERR_PARAM, "The message is empty.");
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", store.newId());
            m.addProperty("from", r.account.umuId);
            m.addProperty("to", other.umuId);
            m.addProperty("content", content);
            m.addProperty("content_type", r.param("content_type", r.param("msgType", "1")));
            // the sender's own id of the message, else one of its own (the app takes messages of one org_id as one)
            m.addProperty("org_id", r.param("org_id", r.param("msgUuid", java.util.UUID.randomUUID().toString())));
            m.addProperty("msg_ts_3", System.currentTimeMillis());
            store.privateMessages.add(m);
            server.socketEnd().pushPrivateMessage(r.account, other);
            // The sender (ApiPrivateMessageMessageSend) reads the new message's id and time as msgId, msgTime.
            JsonObject sent = message(store, m);
            sent.addProperty("msgId", str(m, "id"));
            sent.addProperty("msgTime", m.get("msg_ts_3").getAsLong());
            return ok(sent);
        });
        // GET m napi/private-message/read?other_umu_id=: marks what that person sent the caller read.
        server.route("napi/private-message/read", r -> {
            Store.Account other = store.accountByAnyId(r.param("other_umu_id", r.param("umu_id")));
            for (JsonObject m : store.privateMessages) {
                if (other != null && other.umuId.equals(str(m, "from")) && r.account.umuId.equals(str(m, "to"))) {
                    m.addProperty("read", "1");
                }
            }
            return ok(new JsonObject());
        });
        // POST m napi/private-message/hidden other_umu_id= (or otherUmuId): hides the conversation for the caller.
        server.route("napi/private-message/hidden", r -> {
            Store.Account other = store.accountByAnyId(r.param("other_umu_id", r.param("otherUmuId")));
            for (JsonObject m : store.privateMessages) {
                if (other != null && other.umuId.equals(otherOf(m, r.account))) {
                    m.addProperty("hidden_" + r.account.umuId, "1");
                }
            }
            return ok(new JsonObject());
        });
        // POST m napi/private-message/messages/delete otherUmuId=&messageId=: takes the message out of
        // the caller's chat with that person (the other one keeps it).
        server.route("napi/private-message/messages/delete", r -> {
            Store.Account other = store.accountByAnyId(r.param("otherUmuId"));
            for (JsonObject m : store.privateMessages) {
                if (other != null && other.umuId.equals(otherOf(m, r.account)) && str(m, "id").equals(r.param("messageId"))) {
                    m.addProperty("hidden_" + r.account.umuId, "1");
                    return ok(new JsonObject());
                }
            }
            return fail(ERR_NOT_FOUND, "This message does not exist.");
        });
        // GET m napi/private-message/user-info?umu_id=: another user's name and avatar.
        server.route("napi/private-message/user-info", r -> {
            Store.Account who = store.accountByAnyId(r.param("umu_id"));
            return who == null ? fail(ERR_NOT_FOUND, "This user does not exist.") : ok(userInfo(who));
        });
    }

    private static String otherOf(JsonObject m, Store.Account me) {
        if (me.umuId.equals(str(m, "from"))) {
            return str(m, "to");
        }
        return me.umuId.equals(str(m, "to")) ? str(m, "from") : null;
    }

    private static boolean hidden(JsonObject m, Store.Account me) {
        return m.has("hidden_" + me.umuId);
    }

    private static JsonObject message(Store store, JsonObject m) {
        Store.Account from = store.account(str(m, "from"));
        JsonObject item = new JsonObject();
        item.addProperty("id", str(m, "id"));
        item.addProperty("org_id", str(m, "org_id"));
        item.addProperty("from_umu_id", from == null ? "" : from.publicId());
        item.addProperty("content_type", str(m, "content_type"));
        item.addProperty("content", str(m, "content"));
        item.addProperty("msg_ts_3", m.get("msg_ts_3").getAsLong());
        return item;
    }

    static JsonObject userInfo(Store.Account who) {
        JsonObject info = new JsonObject();
        info.addProperty("umu_id", who == null ? "" : who.publicId());
        info.addProperty("user_name", who == null ? "" : who.name);
        info.addProperty("avatar", who == null ? "" : who.avatar);
        info.addProperty("home_url", "");
        return info;
    }
}
