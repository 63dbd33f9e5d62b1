/*
 * Loads, shows and saves an AI audio element for a view that follows the presenter pattern.
 * loadData first fetches an effect set of backgrounds and speeds, and element loading is chained
 * from both outcomes of that fetch. A loaded element is bound to the view and, if it holds a
 * resource of type 16, refreshed through GroupDetailModelImpl. Saving sends courseId, audioUrl and
 * the element to the model, records a returned URL if there was none, then posts EventBus events
 * to close the screen and report the result. The fields are shared mutable state read by these
 * async callbacks.
 */
package app.aiaudio.effectset;

import android.text.TextUtils;

import app.aiaudio.AIAudioEffectSetHelper;
import app.melrivan.AiAudioEffectSet;
import app.callback3.PairCallback;
import app.callback3.ValueResultCallback;
import app.event.ElementIndex;
import app.event.EmptyRecordU;
import app.group.detail.GroupDetailModelImpl;
import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;
import app.report.ReportLogger;

import aiaudio.precreate.AiBelbeLorModelImpl;

import com.library.base.XApplication;
import com.library.util.ToastUtil;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.i18n.R;

import element.session.SubtitleBasePresenter;

import java.util.ArrayList;
import java.util.List;

import app.aiaudio.slides.AiBelbeLorModel;
import app.aiaudio.slides.AiBelbeLorView;

import app.aiaudio.event.CloseEvent;

import org.greenrobot.eventbus.EventBus;

public class AiBelbeLorPresenter extends SubtitleBasePresenter<AiBelbeLorView, AiBelbeLorModel> {

    /**
     * Holds the element last loaded from the model or last passed to saveElement, and
     * refreshElement and showSaveSuccess both read it.
     */
    public ElementDataBean elementData;
    public String audioUrl;
    /**
     * True from the start of saveElement until the save reports an error, succeeds while the view
     * is attached, or gets a null element.
     */
    public boolean saving;
    public boolean hasAudio;
    public int mode;
    public String courseId;

    public AiBelbeLorPresenter(int mode, String courseId, String audioUrl) {
        // This is computed once here, so a URL adopted later in onSaveSuccess does not change it.
        hasAudio = !TextUtils.isEmpty(audioUrl);
        this.mode = mode;
        this.courseId = courseId;
        this.audioUrl = audioUrl;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public AiBelbeLorModel getData() {
        return new AiBelbeLorModelImpl();
    }

    @Override
    public void loadData() {
        // The effect set is fetched first, and its success and failure callbacks both go on to
        // load the element.
        loadBackground();
    }

    private void loadResources() {
        // An empty or null audioUrl means there is no stored element, so no request is made and no
        // loading indicator is shown.
        if (TextUtils.isEmpty(audioUrl)) return;
        CallbackUtils.showLoading(view);
        data.loadElement(audioUrl, new SuccessCallback2<ElementDataBean>() {
            @Override
            public void success(ElementDataBean elementDataBean) {
                onElementLoaded(elementDataBean);
            }

            @Override
            public void end() {
                // The model calls end apart from success or error, so the loading indicator is
                // hidden whatever the outcome.
                CallbackUtils.hideLoading(view);
            }
            @Override
            public void onError(String s, String s1) {
                ReportLogger.reportLog("AIBelbeLorSava", "load", "failure,code=" + s + ",msg=" + s1, "error");
                if (view != null && !TextUtils.isEmpty(s1)) ToastUtil.showText(s1);
            }

            public void onElementLoaded(ElementDataBean elementDataBean) {
                if (view == null || elementDataBean == null) return;
                elementData = elementDataBean;
                view.bindElementData(elementDataBean);

                String resourceId = null;
                List<ResourceBaseBean> resourceArr = elementDataBean.resource_arr;
                if (resourceArr != null) {
                    // The scan runs from the end, so the last resource of type 16 wins: with types
                    // [16 (id a), 3, 16 (id b)], resourceId becomes b.
                    for (int i = resourceArr.size() - 1; i >= 0; i--) {
                        ResourceBaseBean item = resourceArr.get(i);
                        if (item.resource_type == 16) {
                            resourceId = item.resource_id;
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(resourceId)) {
                    refreshElement();
                }
            }
        });
    }

    public final void loadBackground() {
        AIAudioEffectSetHelper.fetchEffectSet(new ValueResultCallback<AiAudioEffectSet>() {
            @Override
            public void onSuccess(AiAudioEffectSet effectSet) {
                applyEffectSet(effectSet);
            }

            @Override
            public void onFailure() {
                loadResources();
            }

            public void applyEffectSet(AiAudioEffectSet effectSet) {
                if (view == null) return;
                // loadResources runs before the null and empty checks, so the element still loads
                // when the effect set has no backgrounds; a detached view skips both steps.
                loadResources();
                if (effectSet == null) return;
                List<AiAudioEffectSet.Background> backgrounds = effectSet.background;
                if (backgrounds == null || backgrounds.isEmpty()) return;
                // The speed list is passed only when the background list is non-empty, and it is
                // not null-checked itself.
                view.setBgImageList(effectSet.background);
                view.setSpeedList(effectSet.speed);
            }
        });
    }

    public final void dismissLoading() {
        if (view == null) return;
        view.hideProgressDialog();
        // This is only called from the save error path, where it swaps the progress dialog for the
        // upload-failure dialog.
        view.showUploadFailDialog();
    }

    public void saveElement(ElementDataBean elementData) {
        saving = true;
        this.elementData = elementData;
        if (view == null) return;
        if (elementData != null) {
            view.showProgressDialog();
            view.showProgress();
            data.saveElement(courseId, audioUrl, this.elementData, new SuccessCallback2<String>() {
                @Override
                public void success(String response) {
                    onSaveSuccess(response);
                }

                @Override
                public void end() {

                }
                @Override
                public void onError(String s, String s1) {
                    ReportLogger.reportLog("AIBelbeLorSava", "save", "failure,code=" + s + ",msg=" + s1, "error");
                    dismissLoading();
                    saving = false;
                }

                public void onSaveSuccess(String response) {
                    if (view == null) return;
                    // A server-returned value is kept only for an item that had no URL, so an
                    // existing audioUrl is never replaced.
                    if (TextUtils.isEmpty(audioUrl) && !TextUtils.isEmpty(response)) {
                        audioUrl = response;
                    }
                    saving = false;
                    view.hideProgressDialog();
                    showSaveSuccess();
                }
            });
        } else {
            saving = false;
        }
    }

    public void refreshElement() {
        // The fetch takes a list, so the single current element is wrapped in one.
        List<ElementDataBean> list = new ArrayList<>();
        list.add(elementData);
        GroupDetailModelImpl.fetchResourcesForElements(list, new PairCallback() {
            @Override
            public void accept(Object success, Object list) {
                handleResult((Boolean) success, (List<ElementDataBean>) list);
            }

            public void handleResult(Boolean success, List<ElementDataBean> list) {
                if (view == null) return;
                // The success flag and returned list are ignored, and the view gets the
                // elementData field again.
                view.onElementLoaded(elementData);
            }
        });
    }

    private void showSaveSuccess() {
        ToastUtil.showText(XApplication.getTopContext().getString(R.string.ai_audio_slides_course_save_success));
        TeacherUtil.loadElementAndPost(audioUrl);
        // Mode 2 keeps the screen open and skips the ElementIndex event, while EmptyRecordU is
        // posted in every mode.
        if (mode != 2) {
            EventBus.getDefault().post(new CloseEvent());
            ElementIndex elementIndex = new ElementIndex(1, elementData);
            EventBus.getDefault().post(elementIndex);
        }
        EventBus.getDefault().post(new EmptyRecordU());
    }
}
