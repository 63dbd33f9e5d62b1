package app.privatemsg;

import app.mvp.SuccessCallback2;

import model.BaseModel2;

public interface PrivateMessageApi extends BaseModel2 {
    /**
     * The shown implementation returns without calling back when sessionId is empty.
     */
    void fetchUserInfo(String sessionId, SuccessCallback2 callback);


    /**
     *
     * @param sessionId
     * @param cursorId  翻页游标，无消息时传当前时间的 epoch 毫秒
     * @param fetchNext
     * @param size 每页条数
     * @param callback
     */
    void fetchMessages(String sessionId, long cursorId, boolean fetchNext, int size, SuccessCallback2 callback);
}
