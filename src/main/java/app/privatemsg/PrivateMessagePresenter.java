/*
 * Drives a one-to-one message screen for the session id passed in the intent. loadFirstPage
 * fetches the other user's info and the latest page in parallel, and showLoadedPage renders once
 * both are set. After that, loadNewerMessages prepends pages and loadOlderMessages appends pages
 * fetched after a cursor near the end. A BatchDispatcher timer fed by FlagText events for this
 * session re-runs loadOlderMessages, and it is paused while that fetch chain runs. EventBus events
 * update message status and close the screen, while sendMessage posts its result out; drafts are
 * stored per session.
 */
package app.privatemsg;

import android.content.Intent;
import android.text.TextUtils;

import app.event.EmptyRecordI;
import app.event.EnabledFlag;
import app.event.FlagText;
import app.event.MessageHolder;
import app.event.MessageKeyPair;
import app.event.StringHolderU;
import mvp.BasePresenter;
import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;

import com.library.util.CollectionUtil;
import com.library.util.OS;
import com.melsanor.activity.im.pm.bean.Msg;
import com.melsanor.activity.im.pm.bean.MsgImg;
import com.melsanor.bean.SimpleUserInfo;
import com.melsanor.constants.UserConfig;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.MsgDraft;
import com.melsanor.dao.MsgDraftDao;
import com.melsanor.util.BatchDispatcher;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import privatemsg.PrivateMessageHelper;

import java.util.ArrayList;
import java.util.List;

public class PrivateMessagePresenter extends BasePresenter {
    /**
     * Null until loadFirstPage builds it, and set back to null by onDestroy. startTimer and
     * cancelTimer do nothing while it is null.
     */
    public BatchDispatcher refreshTimer;
    public final String sessionId; // userId
    public SimpleUserInfo userInfo; // 从用户信息接口拿
    /**
     * Null until the first page arrives. After that it is the list the view shows, so counts and
     * indices passed to the notify calls refer to it.
     */
    public List messages; // 消息列表
    /**
     * loaded switches loadNewerMessages from the first-page path to prepending, and it allows
     * sendMessage to delete drafts. loading and noMoreHistory gate canLoadMore.
     */
    public boolean loaded, loading = false, noMoreHistory = false;

    public PrivateMessagePresenter(Intent intent) {
        this.sessionId= intent.getStringExtra("id");
        // Posted before onStart registers this instance, so it reaches presenters already
        // registered, whose closeProfilePage then finishes their screen.
        EventBus.getDefault().post(new EmptyRecordI());
        onStart();
    }

    public final void loadOlderMessages(){
        // The timer stays paused for the whole fetch chain. It is resumed only when a page comes
        // back short, on error, or when the result cannot be used.
        cancelTimer();

        long cursorId = 0;
        // Scans from the end for a cursor, skipping messages with status 3 or 1. The first usable
        // message sets the cursor. If that message was sent in this session, the cursor moves 3000
        // ms earlier and the scan continues to the newest older message not sent here; it stops at
        // any message that is not older than the cursor. Example: times 1000 (received) and 9000
        // (sent here) give 6000, then 1000. With 4000 in place of 9000, the cursor stays at 1000,
        // because 1000 - 1000 is not above zero.
        if (messages != null && !messages.isEmpty()) {
            for (int i = messages.size() - 1; i>=0; i--) {
                Msg msg = (Msg) messages.get(i);
                int status = msg.getStatus();
                if (status != 3
                        && status != 1) {
                    if (cursorId != 0) {
                        if (cursorId - msg.getTime() > 0) {
                            if (!msg.isSendInCurrentSession()) {
                                cursorId = msg.getTime();
                                break;
                            }
                        } else {
                            break;
                        }

                    } else {
                        cursorId = msg.getTime();
                        if (msg.isSendInCurrentSession()) {
                            cursorId = cursorId - 3000L;
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        ((PrivateMessageApi) data).fetchMessages(sessionId,
                                    cursorId == 0 ? System.currentTimeMillis() : cursorId,
                                    cursorId != 0,
                                    50, new SuccessCallback2() {
                    @Override
                    public void success(Object o) {
                        handleOlderMessages((List) o);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        PrivateMessageHelper.handleSendErrorCode(errorCode);
                        hideLoading();
                        startTimer();
                    }

                    @Override
                    public void end() {
                    }

                    private void handleOlderMessages(List r) {
                        if (view == null || r == null || userInfo == null) {
                            startTimer();
                            return;
                        }
                        // Fullness is judged before any duplicates are removed, so a page of 50
                        // still counts as full even if every item is already held.
                        boolean hasMore = r.size() >= 50;
                        fillMessageInfo(r);
                        // Drops items already in the list, by Msg equality, so only new messages
                        // are appended and counted in the notify call.
                        r.removeAll(messages);
                        messages.addAll(r);
                        ((PrivateMessageView) view).notifyItemsAppended(r.size());

                        // A full page means more may follow. The next call recomputes the cursor
                        // from the messages just appended, 10 ms later.
                        if (hasMore) {
                            // 本页已满,继续拉下页
                            OS.delayRun(this::retryLoadOlder,
                                    10L);
                        }else {
                            startTimer();
                        }

                        EventBus.getDefault().post(new StringHolderU(sessionId));
                    }

                    private void retryLoadOlder() {
                        loadOlderMessages();
                    }

                });
    }

    /**
     * Removes duplicates within the batch, then stamps each message with this session id and the
     * sender's avatar and home URL. Direct 1 takes the other user's values; any other value takes
     * the current user's. Needs userInfo and view to be set.
     */
    public final void fillMessageInfo(List messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        CollectionUtil.removeDuplicate(messages);
        String myAvatar = UserConfig.getPhotoUrl();
        String otherAvatar = userInfo.getAvatar(((PrivateMessageView) view).getActivity());
        String myHomeUrl = UserConfig.getHomeUrl();
        String otherHomeUrl = userInfo.homeUrl;
        for (Msg msg : (List<Msg>) messages) {
            msg.setSessionId(sessionId);
            msg.setFromAvatar(msg.getDirect() == 1 ? otherAvatar : myAvatar);
            msg.setFromHomeUrl(msg.getDirect() == 1 ? otherHomeUrl : myHomeUrl);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public final void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * The batch contents are ignored; each flush of refreshTimer simply re-runs loadOlderMessages.
     */
    public final void onMessagesUpdated(List updated) {
        loadOlderMessages();
    }

    public final void showDraftText(String t) {
        if (view != null) {
            ((PrivateMessageView) view).setInputText(t);
            ((PrivateMessageView) view).moveCursorToEnd();
        }

    }

    /**
     * showLoadedPage runs this through OS.async, so the database query stays off the UI thread.
     * Non-empty draft text is handed back to the UI thread.
     */
    public final void loadDraft() {
        MsgDraftDao draftDao = DaoManager.INSTANCE.getUserDaoSession().getMsgDraftDao();
        final MsgDraft draft = draftDao.queryBuilder()
                .where(MsgDraftDao.Properties.SessionId.eq(sessionId),
                        MsgDraftDao.Properties.SessionType.eq(0)).unique();
        if (draft != null) {
            final String text = draft.content;
            if (!TextUtils.isEmpty(text)) {
                OS.runOnUiThread(() -> showDraftText(text));
            }
        }
    }

    /**
     * Before the first page has been shown, this delegates to loadFirstPage. Afterwards it fetches
     * with fetchNext false, using the time of the first message whose status is not 3 (or the
     * current time if none qualifies), and prepends the result.
     */
    public void loadNewerMessages() {
        if (!loaded) {
            // 初始第一页
            loadFirstPage();
        } else {
            loading = true;
            long topTime=0;
            if (messages!=null && !messages.isEmpty()){
                for(int i=0;i<messages.size();i++){
                    Msg msg = (Msg) messages.get(i);
                    if (msg.getStatus() != 3) {
                        topTime = msg.getTime();
                        break;
                    }
                }
            }

            ((PrivateMessageApi) data).fetchMessages(
                    sessionId,
                    topTime == 0 ? System.currentTimeMillis() : topTime,
                    false,
                    50,
                    new SuccessCallback2() {
                        @Override
                        public void success(Object o) {
                            handlePrependedMessages((List) o);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            PrivateMessageHelper.handleSendErrorCode(errorCode);
                            hideLoading();
                        }

                        @Override
                        public void end() {
                            // loading is cleared only here, so canLoadMore stays false until end
                            // is called.
                            loading = false;
                        }
                        private void handlePrependedMessages(List r) {
                            if (view == null) {
                                return;
                            }
                            if (r == null) {
                                r = new ArrayList();
                            }
                            fillMessageInfo(r);
                            messages.addAll(0,r);
                            // A page shorter than 50, including an empty or null one, marks the
                            // history as exhausted.
                            markNoMoreIfShort(r);

                            ((PrivateMessageView) view).notifyItemsPrepended(r.size());
                            EventBus.getDefault().post(new StringHolderU(sessionId));
                        }
                    });
        }
    }

    /**
     * Starts the user-info and message requests together. Each success calls showLoadedPage, which
     * returns early until both userInfo and messages are set, so whichever request completes
     * second renders the page.
     */
    public void loadFirstPage(){
        ((PrivateMessageApi) data).fetchUserInfo(sessionId, new SuccessCallback2() {
            @Override
            public void success(Object o) {
                handleUserInfo((SimpleUserInfo) o);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                PrivateMessageHelper.handleSendErrorCode(errorCode);
                hideLoading();
            }

            @Override
            public void end() {
            }

            private void handleUserInfo(SimpleUserInfo r) {
                if (view == null) {
                    return;
                }
                // Without user info the page cannot render, so the error view is shown instead.
                if (r == null) {
                    hideLoading();
                    return;
                }
                userInfo = r;
                ((PrivateMessageView) view).showTitle(userInfo.userName);

                showLoadedPage();
            }
        });

        if (refreshTimer == null) {
            // Built once per presenter. Its handler routes each flushed batch to
            // onMessagesUpdated.
            refreshTimer = new BatchDispatcher(1000L, messages -> onMessagesUpdated((List) messages));
        }
        cancelTimer(); // ensure no timer in work
        ((PrivateMessageApi) data).fetchMessages(sessionId, System.currentTimeMillis(), false, 50, new SuccessCallback2() {
            @Override
            public void success(Object o) {
                List r = (List) o;
                if (view == null) {
                    startTimer();
                    return;
                }
                // A null result becomes an empty list, so showLoadedPage can still render.
                if (r == null) {
                    r = new ArrayList();
                }
                messages = r;

                showLoadedPage();

                EventBus.getDefault().post(new StringHolderU(sessionId));
                startTimer();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                PrivateMessageHelper.handleSendErrorCode(errorCode);
                hideLoading();
                startTimer();
            }

            @Override
            public void end() {

            }
        });
    }

    /**
     * Shows the view's error state, and does nothing once the view is detached.
     */
    public void hideLoading() {
        if(view==null) return;
        ((PrivateMessageView) view).showError();
    }

    public final void showLoadedPage() {
        if (view == null || userInfo == null || messages==null) {
            return;
        }
        // fill message info
        fillMessageInfo(messages);

        ((PrivateMessageView) view).resetListState();

        // The draft lookup runs in the background, so the list is shown without waiting on the
        // database.
        OS.async(this::loadDraft);
        markNoMoreIfShort(messages);

        ((PrivateMessageView) view).showMessageList(messages);
        ((PrivateMessageView) view).scrollToBottom();
        loaded = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeProfilePage(EmptyRecordI event) {
        // Finishes this screen whenever EmptyRecordI is posted, for example by a newly constructed
        // presenter.
        CallbackUtils.finishActivity(view);
    }

    @Override
    public void onDestroy() {
        // Releasing and nulling the timer stops further onMessagesUpdated calls and turns later
        // startTimer and cancelTimer calls into no-ops.
        if(refreshTimer != null) {
            refreshTimer.release();
            refreshTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * An unknown message (by Msg equality) is appended with a full refresh. A known message keeps
     * its existing instance and takes over only the new status and, for images, the progress; then
     * only its row is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageHolder event) {
        if(view == null) {
            return;
        }
        Msg msg = event.message;
        if(msg == null) {
            return;
        }

        String fromSessionId = msg.getSessionId();
        if(TextUtils.isEmpty(fromSessionId) || !fromSessionId.equals(sessionId)) {
            return;
        }
        if(messages == null) {
            return;
        }

        int index = messages.indexOf(msg);
        // add list to last position
        if(index == -1) {
            messages.add(msg);
            ((PrivateMessageView) view).refreshList();
            return;
        }

        // refresh posistion
        Msg old = (Msg)messages.get(index);
        int status = msg.getStatus();
        old.setStatus(status);
        if(old instanceof MsgImg && msg instanceof MsgImg) {
            ((MsgImg)old).setProgress(((MsgImg) msg).getProgress());
        }
        ((PrivateMessageView) view).notifyItemChanged(index);
        // When an update reaches status 3 while the list sits at the bottom, a new-message tip is
        // shown.
        if(status == 3 && ((PrivateMessageView) view).isListAtBottom()) {
            ((PrivateMessageView) view).showNewMessageTip();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivateMessageStateChange(EnabledFlag privateMessageEnableEvent) {
        boolean enable = privateMessageEnableEvent.enabled;
        if (enable) return; //打开时，忽略掉
        CallbackUtils.finishActivity(view);
    }

    @Override
    public void onStart() {
        OS.runOnUiThread(this::registerEventBus);
    }


    public void cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer.pause();
        }
    }

    /**
     * Performs no network send. Non-empty input is saved as this session's draft and also becomes
     * an outgoing text Msg (type 1, status 0) stamped with the same time. The Msg is posted with
     * the session id as MessageKeyPair, and then the screen closes. With empty input, the payload
     * is the last message in the list, or null if the list is null or empty.
     */
    public void sendMessage(){
        if (view==null){
            return;
        }
        String inputText= ((PrivateMessageView) view).getInputText();

        Msg msg = null;
        MsgDraftDao draftDao =
                DaoManager.INSTANCE.getUserDaoSession().getMsgDraftDao();
        MsgDraft draft =
                draftDao.queryBuilder()
                        .where(MsgDraftDao.Properties.SessionId.eq(sessionId),
                                MsgDraftDao.Properties.SessionType.eq(0))
                        .unique();
        if (!TextUtils.isEmpty(inputText)) {
            long time = System.currentTimeMillis();
            // unique() expects at most one draft per session with type 0. A new draft is created
            // on the first save.
            if (draft == null) {
                draft = new MsgDraft();
                draft.sessionId = sessionId;
                draft.sessionType = 0;
            }

            // store draft
            draft.time = time;
            draft.content = inputText;
            draftDao.insertOrReplace(draft);

            msg = Msg.newInstance();
            msg.setTime(time);
            msg.setSessionId(sessionId);
            msg.setType(1);
            msg.setContent(inputText);
            msg.setStatus(0);
        } else if (loaded && draft != null) {
            // Empty input clears the stored draft, once the page (and so the draft) has loaded.
            draftDao.delete(draft);
        }
        if ( msg == null ) {
            if (messages != null && messages.size() > 0) {
                msg = (Msg) messages.get(messages.size() - 1);
            }
        }
        EventBus.getDefault().post(new MessageKeyPair(sessionId, msg));
        CallbackUtils.finishActivity(view);
    }

    /**
     * True when no prepend request is in flight and no short page has been seen yet.
     */
    public boolean canLoadMore() {
        return !loading && !noMoreHistory;
    }

    /**
     * Uses 50, the page size every request here asks for. Once set, noMoreHistory is never
     * cleared, and the view shows status 3, meaning no more data. Expects the view to be attached.
     */
    public final void markNoMoreIfShort(List batch) {
        if (batch.size() < 50) {
            noMoreHistory = true;
            ((PrivateMessageView) view).showLoadStatus(3);
        }
    }

    public void startTimer(){
        if (refreshTimer != null) {
            refreshTimer.resume();
        }
    }

    @Override
    public PrivateMessageApi getData() {
        return new PrivateMessageApiImpl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagText event) {
        // Only FlagText events whose flag is false and whose text equals this session id are
        // queued. If the timer is not built yet, the event is dropped.
        if(!event.flag) {
            String text = event.text;
            if(text != null && text.equals(sessionId)) {
                if(refreshTimer != null) {
                    refreshTimer.add(text);
                }
            }
        }
    }
}
