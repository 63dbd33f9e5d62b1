/*
 * Sends private messages, uploading image messages before sending them. sendOrQueue marks a
 * message as sent in the current session and posts it on EventBus at once. Types 1 and 5 go
 * straight to sendMessage, type 2 is queued for upload, and any other type is only posted. Uploads
 * run one after another under the uploading flag, and each successful upload sends its image
 * message with the uploaded URL. Outcomes set the status to 2 on success or 3 on failure and are
 * posted again; failures are also saved to the local failed-message table.
 */
package privatemsg;

import com.library.util.NumberUtil;
import com.melsanor.activity.im.pm.bean.Msg;
import com.melsanor.activity.im.pm.bean.MsgAttachment;
import com.melsanor.activity.im.pm.bean.MsgImg;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.MsgFail;
import com.melsanor.http.api.body.message.ApiPrivateMessageMessageSend;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import app.event.MessageHolder;

import java.util.LinkedList;

import app.source.AuthGatewayFactory;

import app.upload.UploadCallbackBase;

import org.greenrobot.eventbus.EventBus;

public class PrivateMessageSender {

    /**
     * Created lazily by getInstance; the image queue and the uploading flag live on this one
     * instance.
     */
    public static PrivateMessageSender instance;
    /**
     * push adds at the head and uploadNextImage takes from the tail, so images upload oldest
     * first: queuing A then B gives [B, A], and A is polled first.
     */
    public final LinkedList<MsgImg> imageQueue = new LinkedList<>();
    /**
     * True while an upload is marked in flight; both upload outcomes clear it before starting the
     * next one.
     */
    public boolean uploading;

    public PrivateMessageSender() {
    }

    public static PrivateMessageSender getInstance() {
        // Checked again inside the class lock before the instance is created.
        if (instance == null) {
            synchronized (PrivateMessageSender.class) {
                if (instance == null) {
                    instance = new PrivateMessageSender();
                }
            }
        }
        return instance;
    }

    public void sendOrQueue(Msg msg) {
        if (msg == null) {
            return;
        }
        // The first post lets the UI show the message before any network or upload work starts.
        msg.setSendInCurrentSession(true);
        EventBus.getDefault().post(new MessageHolder(msg));
        int type = msg.getType();
        if (type == 1 || type == 5) {
            sendMessage(msg);
        } else if (type == 2) {
            // Only type 2 is cast, so an image message must be a MsgImg here.
            imageQueue.push((MsgImg) msg);
            uploadNextImage();
        }
    }

    public final synchronized void sendMessage(final Msg msg) {
        //  发送私信
        ApiPrivateMessageMessageSend request = new ApiPrivateMessageMessageSend();
        request.fromUmuId = TeacherUtil.getEncryptAccountId();
        request.toUmuId = msg.getSessionId();
        request.msgUuid = msg.getUuid();
        request.msgType = String.valueOf(msg.getType());
        request.msgContent = msg.getContent();
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String code, String message, ApiObj data) {
                // The id and time are read back from the request object once the call succeeds.
                msg.setId(request.msgId);
                msg.setTime(request.msgTime);
                msg.setStatus(2);
                EventBus.getDefault().post(new MessageHolder(msg));
            }

            @Override
            public void failure(String code, String msg1, String body) {
                // Blocking codes also open the dialog, and the reason mapping is separate:
                // '10500002' gives reason 2 and no dialog, '10500001' gives reason 1 and a dialog,
                // and any unlisted code gives 0.
                PrivateMessageHelper.handleSendErrorCode(code);
                msg.setStatus(3);
                int errCode = NumberUtil.parseInt(code);
                int failureReason = 0;
                if (errCode == 10500001) {
                    failureReason = 1;
                } else if (errCode == 10500002) {
                    failureReason = 2;
                } else if (errCode == 10500003) {
                    failureReason = 3;
                }
                msg.setFailureReason(failureReason);
                EventBus.getDefault().post(new MessageHolder(msg));
                // The failed message is posted before it is saved.
                saveFailedMessage(msg);
            }

            @Override
            public void onToast(int code, String message) {
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {
            }
        });
    }

    /**
     * Copies the message into a MsgFail row with session type 0; the attachment is stored as JSON
     * only when one is present.
     */
    public final void saveFailedMessage(Msg msg) {
        MsgFail msgFail = new MsgFail();
        msgFail.sessionId = msg.getSessionId();
        msgFail.sessionType = 0;
        msgFail.time = msg.getTime();
        msgFail.uuid = msg.getUuid();
        msgFail.type = msg.getType();
        msgFail.content = msg.getContent();
        MsgAttachment msgAttachment = msg.getAttachment();
        if (msgAttachment != null) {
            msgFail.attachment = msgAttachment.toJson();
        }
        msgFail.sendFailureReason = msg.getFailureReason();
        DaoManager.INSTANCE.getUserDaoSession().getMsgFailDao().save(msgFail);
    }

    /**
     * Returns without work when an upload is already marked in flight or the queue is empty;
     * otherwise it marks one in flight and starts it.
     */
    public final synchronized void uploadNextImage() {
        if (uploading) {
            return;
        }
        final MsgImg tail = imageQueue.pollLast();
        if (tail == null) {
            return;
        }
        uploading = true;
        String path = tail.getLocalPath();
        FileTypeUploadObj obj = new FileTypeUploadObj(7, path, TeacherUtil.getTeacherId());
        obj.uploadListener = new UploadCallbackBase(null) {
            @Override
            public void onProgress(int state, String key, int progress) {
                super.onProgress(state, key, progress);
                // Posts only when the progress value changes, so repeated callbacks at the same
                // value post nothing.
                if (progress != tail.getProgress()) {
                    tail.setProgress(progress);
                    EventBus.getDefault().post(new MessageHolder(tail));
                }
            }

            @Override
            public void onSuccessMessage(String message) {
                // The flag is cleared and the next upload started before this message is sent, so
                // the queue keeps moving while the send runs.
                uploading = false;
                uploadNextImage();
                // The uploaded resource path becomes the message URL; updateContent runs only
                // after the URL and time are set.
                String url = obj.getRequestUploadObj().getResourcePath();
                tail.setUrl(url);
                tail.setTime(System.currentTimeMillis());
                tail.updateContent();
                sendMessage(tail);
            }

            @Override
            public void onResourceUploaded(UploadObj uploadObj, String resourceId, String localPath, ResourceObj resourceObj) {
            }

            @Override
            public void onFailureMessage(String message) {
                uploading = false;
                uploadNextImage();
                // An upload failure gives status 3 with reason 0, the same as a send error that is
                // not in the list.
                tail.setStatus(3);
                tail.setFailureReason(0);
                EventBus.getDefault().post(new MessageHolder(tail));
                saveFailedMessage(tail);
            }
        };
        // Starts the upload; the listener set above receives its progress and outcome.
        AuthGatewayFactory.create().upload(obj);
    }
}
