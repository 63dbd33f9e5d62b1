/*
 * Polls the learning-tracker status for the group shown on the current page and forces a logout
 * dialog when the server answers forbidden. A lifecycle listener calls navigateTo when a page with
 * a track group id resumes. It calls bindActivity when a page pauses or resumes without one.
 * navigateTo decides from groupTrackCache, or from a group fetch, whether tracking is on, and
 * nextTrack then requests the status. onPollSuccess and onPollFailure then stop, show the dialog,
 * or schedule pollTask again after POLL_DELAY. trackGroupId, usingGroupId and activityRef are
 * shared state that decide whether a late result still applies.
 */
package com.melsanor.common.learningtrack;

import android.app.Activity;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NetworkUtil;
import com.library.util.OS;
import com.sankuai.waimai.router.Router;
import com.melsanor.http.api.body.ApiGroupGetWrap;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupData;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.NavigationUtil;

import app.http.callback.ApiCallback2;

import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.rx.AndroidSchedulers;

import app.callbacks.Navigation;

import app.lifecycle2.LifecycleDispatcher;
import app.lifecycle2.LifecycleListener;

import app.util.flag.FlagHolder;

import app.util.screen.ForegroundTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 记录学习轨迹
 */
public class LearningTrackComponent implements Navigation {

    /** 轮询间隔，单位：毫秒 **/
    private static final int POLL_DELAY = 10 * 1000;

    /**
     * Maps a group id to its tracking flag, and in this class only setFlag writes it. A true entry
     * starts polling at once, a false entry makes navigateTo do nothing, and a missing entry
     * triggers a group fetch.
     */
    public final HashMap<String, Boolean> groupTrackCache = new HashMap<>();

    /**
     * 注册生命周期监听
     */
    public static void registerActivityCallbacks() {
        LifecycleListener listener = new LifecycleListener() {

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);

                // Only BaseActivity pages take part; other pages are ignored on both pause and
                // resume.
                if (!(activity instanceof BaseActivity)) {
                    return;
                }

                UMULog.v("learning track", activity + "隐藏，clear");

                // 离开某页面时，停止轮询track
                Navigation navigationApi = Router.getService(Navigation.class);
                navigationApi.bindActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);

                if (!(activity instanceof BaseActivity)) {
                    return;
                }

                Navigation navigationApi = Router.getService(Navigation.class);

                // 进入某页面时，通知trackId
                String trackGroupId = ((BaseActivity) activity).getTrackGroupId();
                if (!TextUtils.isEmpty(trackGroupId)) {
                    UMULog.v("learning track", activity + "展示，trackGroupId = " + trackGroupId);
                    navigationApi.navigateTo(activity, trackGroupId);
                } else {
                    UMULog.v("learning track", activity + "展示，clear");
                    // 如果此页面聚焦，但是不属于进入课程的流程，那么取消轮询触发的弹框或重新轮询
                    navigationApi.bindActivity(activity);
                }
            }
        };

        LifecycleDispatcher.INSTANCE.addListener(listener);
    }

    public String trackGroupId;
    /**
     * Uses a soft reference so the bound page can still be reclaimed; once the reference is
     * cleared, getCurrentActivity returns null and the poll steps treat the page as gone.
     */
    public SoftReference<Activity> activityRef;

    /**
     * Kept as one final instance so the same Runnable object goes to delayRun, cancelDelayTask and
     * runOnUiThread.
     */
    public final Runnable pollTask = this::pollTrack;

    public LearningTrackComponent() {
        // The component must be registered with the EventBus for onNetworkChanged to receive
        // FlagHolder events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void bindActivity(Activity current) {
        bindActivity2(current);
        // Clearing the id makes pollTrack do nothing. A result still in flight then fails the id
        // check, for example usingGroupId "g1" against a null trackGroupId, so the loop stops.
        trackGroupId = null;
    }

    @Override
    public void navigateTo(Activity current, String groupId) {
        // The page is bound first so that the later activityOf comparison in onGroupLoaded checks
        // against this page.
        bindActivity2(current);

        Boolean enable = groupTrackCache.get(groupId);
        if (enable != null) {
            if (enable) {
                nextTrack(groupId);
            }
        } else {
            UMULog.d("learning track", "调用接口获取是否开启禁用多设备使用信息，groupId = " + groupId);
            ApiGroupGetWrap.getGroup(groupId, false, false, false, false, new ApiCallback2() {
                @Override
                public void onStart() {
                }

                public void onGroupLoaded(boolean fromCache, GroupData o) {
                    // The fetched flag is not written to groupTrackCache here, so the next
                    // navigateTo for this group fetches again unless setFlag has stored it.
                    boolean enable = o.groupInfo.enableLearningTracker();
                    UMULog.d("learning track", "调用接口获取是否开启禁用多设备使用信息成功，groupId = " + groupId + "，enable = " + enable);

                    // 不启用
                    if (!enable) return;

                    // 当前页面已切换
                    if (current != activityOf(LearningTrackComponent.this)) return;

                    // This line is reached only when tracking is enabled and the page that asked
                    // is still the bound one; a response for a page that has since changed is
                    // dropped.
                    onGroupTrackable(LearningTrackComponent.this, groupId);
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onFailure(String catchErrCode, String errMsg) {
                    // A failed group fetch takes the same path as a failed poll, so it may
                    // schedule pollTask, but pollTrack does nothing while trackGroupId is still
                    // empty.
                    onPollError(LearningTrackComponent.this, errMsg);
                }

                @Override
                public void onSuccess(boolean fromCache, Object o) {
                    onGroupLoaded(fromCache, (GroupData) o);
                }
            });
        }
    }

    @Override
    public void setFlag(String groupId, boolean enable) {
        groupTrackCache.put(groupId, enable);
    }

    public static Activity activityOf(LearningTrackComponent instance) {
        return instance.getCurrentActivity();
    }

    public final Activity getCurrentActivity() {
        // Returns null when no page was ever bound or when the soft reference has been cleared.
        return activityRef == null ? null : activityRef.get();
    }

    public final void bindActivity2(Activity current) {
        // The comparison is by reference, so rebinding the same page keeps its existing
        // SoftReference.
        if (getCurrentActivity() != current) {
            activityRef = new SoftReference<>(current);
        }
    }

    public final void pollTrack() {
        Activity current = getCurrentActivity();
        // navigateTo runs again only if the page is alive, isForeground() is false and a group id
        // is still tracked; otherwise the loop ends here and nothing new is scheduled.
        if (current != null && !current.isFinishing() && !ForegroundTracker.getInstance().isForeground() && !TextUtils.isEmpty(trackGroupId)) {
            navigateTo(current, trackGroupId);
        }
    }

    public static void onGroupTrackable(LearningTrackComponent instance, String groupId) {
        instance.nextTrack(groupId);
    }

    public String usingGroupId;

    public static void setUsingGroupId(LearningTrackComponent instance, String groupId) {
        instance.usingGroupId = groupId;
    }

    public static void onPollError(LearningTrackComponent instance, String errMsg) {
        instance.onPollFailure(errMsg);
    }

    public final void onPollFailure(String errMsg) {
        UMULog.d("learning track", "轮询失败，errorMessage = " + errMsg);

        // While isForeground() is true, the method returns without rescheduling, and the loop
        // stays stopped until navigateTo or onNetworkChanged starts it again.
        if (ForegroundTracker.getInstance().isForeground()) {
            UMULog.d("learning track", "后台不处理");
            return;
        }

        Activity current = getCurrentActivity();
        // Because && binds tighter than ||, the last test is (usingGroupId != null &&
        // !usingGroupId.equals(trackGroupId)), so a null usingGroupId lets the method go on.
        if (current == null || current.isFinishing() || usingGroupId != null && !usingGroupId.equals(trackGroupId)) {
            UMULog.d("learning track", "页面被回收或者已关闭，或者轮询id已变，取消轮询");
            return;
        }

        // 网络中断
        if (!NetworkUtil.isNetworkConnected(current)) {
            UMULog.d("learning track", "网络中断，不处理");
            return;
        }

        UMULog.d("learning track", "继续轮询");
        // The retry runs pollTask after POLL_DELAY, which is 10 000 ms.
        OS.delayRun(pollTask, POLL_DELAY);
    }

    public static void onPollResult(LearningTrackComponent instance, boolean forbidden) {
        instance.onPollSuccess(forbidden);
    }

    public final void onPollSuccess(boolean forbidden) {
        UMULog.d("learning track", "轮询成功");

        if (ForegroundTracker.getInstance().isForeground()) {
            UMULog.d("learning track", "后台不处理");
            return;
        }

        Activity current = getCurrentActivity();
        if (current == null || current.isFinishing() || usingGroupId != null && !usingGroupId.equals(trackGroupId)) {
            UMULog.d("learning track", "页面被回收或者已关闭，或者轮询id已变，取消弹框或轮询");
            return;
        }

        // A forbidden answer means code 403. Back presses and outside touches cannot dismiss the
        // dialog, so the positive button is the only way out.
        if (forbidden) {
            UMULog.d("learning track", "被踢出，弹框");
            new MaterialDialog.Builder(current)
                    .content(current.getString(R.string.learning_track_dialog_content))
                    .positiveText(current.getString(R.string.iknow))
                    .onPositive((materialDialog, dialogAction) -> {
                        // 统一finish所有Activity 并跳转登录页
                        XApplication.getInstance().finishActivitiesDelayed();
                        NavigationUtil.goLogin(current);
                    })
                    .cancelable(false).canceledOnTouchOutside(false).show();
            // No further poll is scheduled after a forbidden answer.
            return;
        }

        UMULog.d("learning track", "继续轮询");
        OS.delayRun(pollTask, POLL_DELAY);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(FlagHolder flag) {
        // 无网络
        if (!flag.enabled) return;

        // 有网络则尝试再次轮询
        OS.cancelDelayTask(pollTask);
        // The pending delayed run is cancelled first so that it and this immediate run do not both
        // start a request.
        OS.runOnUiThread(pollTask);
    }

    public final void nextTrack(String groupId) {
        UMULog.d("learning track", "trackNext，groupId = " + groupId + "，trackGroupId = " + trackGroupId + "，usingGroupId = " + usingGroupId);
        // Cancelling any pending poll keeps one loop per component when tracking switches to
        // another group.
        OS.cancelDelayTask(pollTask);
        trackGroupId = groupId;
        UMULog.d("learning track", "开始轮询，groupId = " + groupId);
        // usingGroupId marks the group whose request is in flight, and the result handlers compare
        // it with trackGroupId to drop answers for a group that is no longer tracked.
        usingGroupId = groupId;
        // The request runs on the io scheduler, and its result arrives on the main thread, where
        // the dialog is shown and the next poll is scheduled.
        LearningTrack.fetchTrack(LearningTrack.Type.GROUP, groupId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new NoOpConsumer<Object>() {
                    public void onTrack(LearningTrack track) {
                        super.accept(track);

                        onPollResult(LearningTrackComponent.this, track.isForbidden());
                    }

                    @Override
                    public void accept(Object o) {
                        onTrack((LearningTrack) o);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errInfo) {
                        // An error is routed to the same failure path as a failed group fetch,
                        // carrying its message.
                        onPollError(LearningTrackComponent.this, errInfo.getErrorMessage());
                        return true;
                    }
                }, new BaseConsumer() {
                    @Override
                    public void run() {
                        // The completion action clears usingGroupId after onNext has been handled,
                        // since completion follows the items; it does not run when the request
                        // fails.
                        setUsingGroupId(LearningTrackComponent.this, null);
                    }
                });
    }
}
