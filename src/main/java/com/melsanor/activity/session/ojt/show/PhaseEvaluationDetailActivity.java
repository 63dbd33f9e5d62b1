/*
 * Extends the Flutter-backed phase evaluation screen with more calls from the Flutter side.
 * `dispatch` first gives the parent class the call, then handles "showMoreOptions" and
 * "updateElementInfo". The shared fields `elementId`, `element` and `group` hold what those calls
 * and the event handler work on. The group is resolved lazily: from the cache first, or by an
 * async load whose callback opens the popup. A nested EventBus subscriber, created in onCreate and
 * unregistered in onDestroy, forwards ElementItems events on the main thread. When an event
 * matches the shown element, the handler pushes its data and photos back to Flutter as
 * "updatePhaseEvaluationInfo".
 */
package com.melsanor.activity.session.ojt.show;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.event.ElementItems;
import app.event.ElementKeyCount;
import app.event.SessionCounter;
import app.event.SessionFlag;
import app.delete.DeleteErrorMessages;
import app.favorite.FavoriteManager;
import app.json.JsonUtil2;
import app.util.screen.DensityUtils;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementStat;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.util.GroupDataCache;

import java.util.HashMap;
import java.util.List;

import app.flutter4.ResultReplier;
import popup3.SessionPopupMenu;
import ui.progress.ProgressIndicator;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhaseEvaluationDetailActivity extends PhaseEvaluationEvaluationActivity implements SessionPopupMenu.MoreMenuListener, ProgressIndicator {

    public static final int DEFAULT_MODE = 0;

    /**
     * Id of the element on screen, taken from the last parsed "updateElementInfo" payload. While
     * it is null, ElementItems events are ignored and no favorite query runs.
     */
    public String elementId;

    /**
     * Latest parsed element. It is replaced by "updateElementInfo" and by matching ElementItems
     * events.
     */
    public ElementDataBean element;
    /**
     * Parent group of the element. It stays null until the first "showMoreOptions" resolves it,
     * and is then reused by later popups.
     */
    public GroupData group;

    /**
     * Created on the first showProgressBar call and then reused. onKeyDown checks it so that Back
     * closes the indicator before the screen.
     */
    public ProgressIndicator.ActivityProgressBar progressDialog;
    /**
     * Invisible 48dp anchor for the popup menu. It is added to the content frame once and shared
     * by every later popup.
     */
    public View anchorView;

    /**
     * Separate EventBus subscriber that passes each ElementItems event to the activity's handler
     * on the main thread. Constructing it registers it at once, so unregister must be called to
     * stop delivery.
     */
    public static class EventSubscriber {

        public final PhaseEvaluationDetailActivity activity;

        public EventSubscriber(PhaseEvaluationDetailActivity activity) {
            this.activity = activity;
            EventBus.getDefault().register(this);
        }

        public void unregister() {
            EventBus.getDefault().unregister(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(@NonNull ElementItems event) {
            activity.onEventMainThread(event);
        }
    }

    public EventSubscriber eventSubscriber;

    /**
     * Reports the updated session through a SessionCounter event with code 2, then closes this
     * screen.
     */
    @Override
    public void onSessionInfoUpdated(SessionData session) {
        EventBus.getDefault().post(new SessionCounter(session, 2));
        finish();
    }

    @Override
    public void onSessionFavoriteChanged(SessionData session, boolean flaggedFlag) {
        EventBus.getDefault().post(new SessionFlag(session, flaggedFlag));
    }

    @Override
    public void onSessionActionSelected(SessionData session, int errorCode) {
        // Shows the error dialog that the shared helper maps to this error code.
        DeleteErrorMessages.INSTANCE.getHelper().showErrorDialog(errorCode, this);
    }

    /**
     * Data updates and learning-state changes from the popup menu lead to no action here.
     */
    @Override
    public void onSessionDataUpdated(SessionData session) {
    }

    @Override
    public void onSessionLearnStateChanged(SessionData session, boolean restart) {
    }


    @Override
    public boolean dispatch(RequestData requestData, ResultReplier replier) {

        // The parent handles its own methods first, such as "viewPhoto". Only the methods it
        // declines reach the switch below.
        if (super.dispatch(requestData, replier)) {
            return true;
        }
        switch (requestData.method) {
            // Needs both a group and an element. With no group yet, the cache is tried by
            // `element.parentId`. On a cache miss the group is loaded asynchronously and true is
            // returned at once, and onGroupLoaded opens the popup later. A null element or an
            // empty parentId returns false, so the call counts as not handled.
            case "showMoreOptions": {
                if (group == null) {
                    if (element == null) {
                        return false;
                    }
                    if (TextUtils.isEmpty(element.parentId)) {
                        return false;
                    }
                    group = GroupDataCache.findCachedGroup(element.parentId);
                    if (group == null) {
                        // The lambda parameter shadows the field. The field is only set inside
                        // onGroupLoaded, when the load completes.
                        GroupSessionHelper.loadGroup(element.parentId, group -> onGroupLoaded(group));
                        return true;
                    }
                }
                showOptionsPopup();
                return true;
            }

            // Takes two JSON strings. "elementInfo" replaces the element and its id and then
            // refreshes the favorite state. "elementStat" is applied to whichever element is
            // current afterwards, the new one or the previous one. A parse error is printed and
            // leaves that part unchanged. The call always reports success.
            case "updateElementInfo": {
                String elementInfo = (String) requestData.args.get("elementInfo");
                String elementStat = (String) requestData.args.get("elementStat");
                if (!TextUtils.isEmpty(elementInfo)) {
                    try {
                        JSONObject obj = new JSONObject(elementInfo);
                        element = JsonUtil2.parseObject(obj, ElementDataBean.class);
                        // If parsing yields null, `element` becomes null but `elementId` keeps the
                        // previous id.
                        if (element != null) {
                            elementId = element.elementId;
                        }
                        // Runs after `elementId` is updated, so the query asks about the newly
                        // received element.
                        loadFavoriteState();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (element != null) {
                    if (!TextUtils.isEmpty(elementStat)) {
                        try {
                            JSONObject obj = new JSONObject(elementStat);
                            element.stat = JsonUtil2.parseObject(obj, ElementStat.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Posted whenever an element exists, even when no stat arrived. Listeners
                    // receive the element's parentId, code 3 and the element itself.
                    EventBus.getDefault().post(new ElementKeyCount(element.parentId, 3, element));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 加载收藏状态
     */
    public void loadFavoriteState() {
        // Without an id there is nothing to look up.
        if (TextUtils.isEmpty(elementId)) {
            return;
        }
        // The answer arrives asynchronously in applyFavorite.
        FavoriteManager manager = new FavoriteManager(this, 2);
        manager.queryFavoriteStatus(elementId, map -> applyFavorite(map));
    }

    /**
     * 更新收藏状态
     *
     * @param map map
     */
    public final void applyFavorite(HashMap map) {
        // The result map is keyed by element id. A missing key stores null as the favorite value.
        String isFavorite = (String) map.get(elementId);
        if (element != null) {
            element.isFavorite = isFavorite;
        }
    }

    /**
     * Completion callback for the async group load. Storing the group lets later "showMoreOptions"
     * calls skip the load.
     */
    public final void onGroupLoaded(GroupData group) {
        this.group = group;
        showOptionsPopup();
    }

    /**
     * Does nothing until both the group and the element are known. The anchor is sized 48dp by
     * 48dp and placed at the top-end of the android.R.id.content frame, so the menu opens from
     * that corner. A new menu is built on every call, with this activity as its listener, which
     * routes its actions to the session callbacks above.
     */
    public void showOptionsPopup() {
        if (group != null && element != null) {
            if (this.anchorView == null) {
                this.anchorView = new View(this);
                this.anchorView.setVisibility(View.INVISIBLE);
                FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(
                        DensityUtils.dpToPx(this, 48f),
                        DensityUtils.dpToPx(this, 48f)
                );
                frame.gravity = Gravity.END | Gravity.TOP;
                FrameLayout layout = (FrameLayout) getWindow().findViewById(android.R.id.content);
                layout.addView(this.anchorView, frame);
            }
            SessionPopupMenu popupMenu = new SessionPopupMenu(this, this.anchorView, group, element, false, false);
            popupMenu.setListener(this);
            popupMenu.setTopEnabled(false);
            popupMenu.updatePopupMenu();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate. onDestroy relies on this field being set here.
        eventSubscriber = new EventSubscriber(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed activity.
        eventSubscriber.unregister();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementItems items) {
        ElementDataBean element = items.element;
        if (element != null && elementId != null) {
            if (elementId.equals(element.elementId)) {
                this.element = element;
                HashMap<String, Object> args = new HashMap<>();
                args.put("elementInfo", JsonUtil2.parseJson(element.resultJson()));
                if (items.items != null && !items.items.isEmpty()) {
                    JSONArray jsonArray = new JSONArray();
                    try {
                        // Items are cast to ResourceImageBean. A JSONException ends the loop, and
                        // the entries built before it are still sent.
                        for (ResourceImageBean item : (List<ResourceImageBean>) items.items) {
                            JSONObject obj = new JSONObject();
                            obj.put("url", item.url);
                            obj.put("thumb_url", item.thumb_url);
                            // The local_path key is left out when there is no local copy.
                            // "viewPhoto" then falls back to the thumbnail and the url.
                            if (!TextUtils.isEmpty(item.localPath)) {
                                obj.put("local_path", item.localPath);
                            }
                            obj.put("file_size", item.file_size);
                            jsonArray.put(obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    args.put("photo_list", JsonUtil2.parseJson(jsonArray.toString()));
                }
                invokeChannelMethod("updatePhaseEvaluationInfo", args, null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back with a visible progress indicator only hides the indicator and consumes the key.
        // Otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.progressDialog != null) {
            if (this.progressDialog.hideIfVisible()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showProgressBar() {
        // Built lazily so that screens that never show progress create none.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressIndicator.ActivityProgressBar(this);
        }
        this.progressDialog.showProgressBar();
    }

    @Override
    public void hideProgressBar() {
        if (this.progressDialog != null) {
            this.progressDialog.hideProgressBar();
        }
    }

}
