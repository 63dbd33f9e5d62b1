/*
 * Lazily created singleton that turns chat notices arriving over the socket into EventBus events.
 * handleMessage acts only on type 5 messages whose JSON body has type 400 and a module_data
 * object. For those it posts a FlagText that tells whether the current account sent the message
 * and who the other party is. Any parse or lookup failure is printed, and the message is dropped.
 */
package app.socket4;

import com.melsanor.constants.TeacherUtil;

import app.event.FlagText;

import message.SocketMessage;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class MessageTransferHandler {

    public static MessageTransferHandler instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static MessageTransferHandler getInstance() {
        if (instance == null) {
            synchronized (MessageTransferHandler.class) {
                if (instance == null) {
                    instance = new MessageTransferHandler();
                }
            }
        }
        return instance;
    }

    public void handleMessage(SocketMessage message) {
        if (message == null) return;

        if (5 == message.type) {
            String temp = message.body;
            try {
                JSONObject o = new JSONObject(temp);
                // optInt yields 0 when the key is missing or not numeric, so such bodies are
                // skipped.
                int type = o.optInt("type");
                if(type == 400){
                    JSONObject messageJObj = o.optJSONObject("module_data");
                    if(messageJObj != null){
                        // 来自谁
                        String from = messageJObj.optString("from_umu_id");
                        // 发给谁
                        String toUmuId = messageJObj.optString("to_umu_id");

                        // If the current user sent the message, the chat partner is the recipient;
                        // otherwise it is the sender. A null from `getEncryptAccountId()` throws here
                        // and is swallowed by the catch.
                        boolean isMy = TeacherUtil.getEncryptAccountId().equals(from);
                        String umuIdChatWith = isMy ? toUmuId : from;

                        EventBus.getDefault().post(new FlagText(isMy, umuIdChatWith));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
