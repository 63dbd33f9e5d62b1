/*
 * Presenter for the element edit page. It loads an element through ElementRepository, pushes its
 * fields into ElementView, copies the user's edits back into the cached LiveShowBean, and saves
 * them. After a save it posts a LiveTitleEvent and closes the page. `liveShow` is shared state
 * between these steps: it is null until a load succeeds, and every method that needs it returns
 * early while it is null, so loadLiveShow must run before any save or setup call.
 */
package app.element;

import org.greenrobot.eventbus.EventBus;
import app.event.LiveTitleEvent;
import app.mvp.BasePresenter;
import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;
import util.AiSubtitleCheck;

import com.library.util.ToastUtil;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.LiveShowBean;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.NavigationUtil;

/**
 * 直播页面相关 请求方法都在这里。
 */
public class ElementPresenter extends BasePresenter {

    /**
     * Element returned by the last successful load; it also receives the user's edits before
     * saving.
     */
    public LiveShowBean liveShow;

    /**
     * Recorded at the start of loadLiveShow, so saveEdits and the title event refer to the element
     * that was loaded.
     */
    public String elementId;

    /**
     * Returns null before any element has loaded.
     */
    public String getParentId() {
        return liveShow == null ? null : liveShow.parentId;
    }

    /**
     * Opens session settings with request code 1001, seeded with the element's parent id as the
     * group id and its current require flag; it does nothing until an element is loaded.
     */
    public void openSessionSetup() {
        if (liveShow == null) {
            return;
        }
        GroupData groupData = new GroupData();
        groupData.groupInfo = new GroupInfo();
        groupData.groupInfo.groupId = liveShow.parentId;

        SessionData data = new SessionData();
        data.sessionInfo = new SessionInfo();
        data.sessionInfo.sessionType = 18;
        data.sessionInfo.is_require = AiSubtitleCheck.fromBoolean(liveShow.isRequire());

        NavigationUtil.goSessionSettings(((ElementView) view).getActivity(), groupData, data, 1001);
    }

    /**
     * 加载资源信息。
     */
    public void loadLiveShow(String elementId, boolean withResource) {
        // Stored before the request is sent, so the id is already set even if the load fails.
        this.elementId = elementId;
        CallbackUtils.showLoading(view);
        ((ElementRepository) data).loadElement(elementId, withResource, new SuccessCallback2() {
            public void handleResult(ElementRepositoryImpl.LiveShowResult result) {
                // Late results after the view is detached, and empty responses, are dropped,
                // leaving any earlier liveShow in place.
                if (view == null || result == null || result.liveShow == null) {
                    return;
                }
                liveShow = result.liveShow;
                if (withResource) {
                    ElementSetupBean setup = liveShow.setup;
                    // The resource panel is shown only when resources were requested and the
                    // setup's live_type is "1"; the constant-first equals tolerates a null
                    // live_type.
                    if (setup != null && "1".equals(setup.live_type)) {
                        ((ElementView) view).showResource(result.resourceInfo);
                    }
                }
                ((ElementView) view).setTypeName(liveShow.getTypeName());
                ((ElementView) view).setTitle4(liveShow.title);
                ((ElementView) view).setDescription(liveShow.desc);
                ((ElementView) view).refreshView();
            }
            @Override
            public void success(Object data) {
                // The repository delivers a LiveShowResult here, which handleResult unpacks.
                handleResult((ElementRepositoryImpl.LiveShowResult) data);
            }
            @Override
            public void onError(String code, String msg) {
                if (view != null) {
                    ToastUtil.showText(msg);
                }
            }

            @Override
            public void end() {
                // While the view reports isRequire true, the loading indicator is not hidden here
                // and the save button is not enabled.
                if (view != null && !((ElementView) view).isRequire()) {
                    CallbackUtils.hideLoading(view);
                    ((ElementView) view).setSaveEnabled(true);
                }
            }
        });
    }

    /**
     * Copies the view's title, description and type name into liveShow, then sends one save
     * request that also carries the bind and unbind resource ids. A null field from the view keeps
     * the loaded value.
     */
    public void saveEdits() {
        if (liveShow == null) {
            return;
        }
        CallbackUtils.showLoading(view);
        String title = ((ElementView) view).getSessionTitle();
        if (title != null) {
            liveShow.title = title;
        }
        String description = ((ElementView) view).getDescription();
        if (description != null) {
            liveShow.desc = description;
        }
        String typeName = ((ElementView) view).getTypeName();
        if (typeName != null) {
            if (liveShow.setup == null) {
                // The setup is created on demand so that a type name can be stored even when the
                // loaded element had no setup.
                liveShow.setup = new ElementSetupBean();
            }
            liveShow.setup.type_name = typeName;
        }
        ((ElementRepository) data).saveElement(elementId, liveShow, ((ElementView) view).getBindResourceIds(),
                ((ElementView) view).getUnbindResourceIds(), new SuccessCallback2() {
            @Override
            public void success(Object data) {
                // The repository passes null on success, so onSaved identifies the element by the
                // presenter's own elementId.
                onSaved((String) data);
            }

            @Override
            public void onError(String code, String msg) {
                if (view != null) {
                    ToastUtil.showText(msg);
                }
            }

            // The order matters: the event carries the saved title and description to listeners
            // before the page closes, and then the element is reloaded and posted.
            public void onSaved(String elementId) {
                if (view == null) {
                    return;
                }
                // 通知外层更新title
                EventBus.getDefault().post(new LiveTitleEvent(
                        ElementPresenter.this.elementId,
                        liveShow.title,
                        liveShow.desc));
                // 关闭页面
                CallbackUtils.finishActivity(view);
                TeacherUtil.loadElementAndPost(ElementPresenter.this.elementId);
            }

            @Override
            public void end() {
                // Runs after both success and failure, so the loading indicator is always cleared.
                CallbackUtils.hideLoading(view);
            }
        });
    }

    /**
     * Updates the flag and notifies the view only on an actual change; before an element is loaded
     * it does nothing.
     */
    public void setRequire(boolean require) {
        if (liveShow != null && require != liveShow.isRequire()) {
            liveShow.setRequire(require);
            ((ElementView) view).notifyRequireChanged();
        }
    }

    @Override
    public ElementRepository getData() {
        // Builds a new repository on every call.
        return new ElementRepositoryImpl();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

}
