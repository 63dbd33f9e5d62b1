/*
 * Drives an element edit screen in one of four modes, chosen once from the launching Intent's
 * extras: creating, editing, creating from a session template, or editing from one. loadData picks
 * the loading path, and each path stores what arrives in elementData, shows it on the view and
 * calls initElementBean to build the bean that saveElement later fills and passes to the model.
 * Loaded images become resourceList, the baseline that saveElement compares the user's selection
 * against. The presenter registers with EventBus on construction and unregisters in onDestroy, and
 * the EmptyRecordU event it posts after a save closes its own screen.
 */
package app.element.save;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import app.dialog3.DialogHelper;
import app.event.ElementItems;
import app.event.EmptyRecordU;
import mvp.BasePresenter;
import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.ResourceDataListV2;
import com.melsanor.bean.TemplateExtendBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionMouldData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ElementEditPresenter extends BasePresenter {

    /**
     * The two session modes apply whenever a template id is present, whatever the element id
     * holds.
     */
    private static final int MODE_CREATE = 0;
    private static final int MODE_EDIT = 1;
    private static final int MODE_SESSION_CREATE = 2;
    private static final int MODE_SESSION_EDIT = 3;

    /**
     * Read from Intent extras, so any of them is null when its extra is absent.
     */
    public final String parentId;
    public final String elementId;
    public final String templateId;
    public final int mode;

    /**
     * Loaded element or template data; it stays null in create mode, and a null value makes
     * initElementBean use defaults.
     */
    public ElementDataBean elementData;
    /**
     * The data that gets saved, built by initElementBean and given its title and description in
     * saveElement.
     */
    public ElementDataBean newElementData;
    public ElementBean elementBean;
    public ElementSetupBean elementSetup;
    /**
     * Images shown after loading; saveElement treats them as the baseline when it works out which
     * images were added and removed.
     */
    public List<ResourceImageBean> resourceList;

    public ElementEditPresenter(Intent intent) {
        parentId = intent.getStringExtra("parent_id");
        elementId = intent.getStringExtra("element_id");
        templateId = intent.getStringExtra("element_template_id");
        boolean isEditMode = intent.getBooleanExtra("element_template_state", false);

        // Example: with no template id and element id "42" the mode is MODE_EDIT; with template id
        // "7" and element_template_state true it is MODE_SESSION_EDIT.
        if (TextUtils.isEmpty(templateId)) {
            mode = TextUtils.isEmpty(elementId) ? MODE_CREATE : MODE_EDIT;
        } else {
            mode = isEditMode ? MODE_SESSION_EDIT : MODE_SESSION_CREATE;
        }
        // Registers for EventBus events here; onDestroy unregisters, so each constructed presenter
        // must be destroyed.
        onStart();
    }

    @Override
    public ElementEditModel getData() {
        return new ElementSaver();
    }

    public List<ResourceImageBean> getResourceList() {
        return resourceList;
    }

    public ElementSetupBean getElementSetup() {
        return elementSetup;
    }

    public int getMode() {
        return mode;
    }

    public final void initElementBean() {
        // Session edit mode returns before touching anything, so elementBean and newElementData
        // keep whatever they already hold.
        if (mode == MODE_SESSION_EDIT) return;

        elementBean = new ElementBean();
        elementBean.parentId = parentId;
        elementBean.parentType = "1";
        elementBean.elementId = elementId;
        newElementData = new ElementDataBean();
        // Nothing loaded: a new setup gets fixed default flags and the data gets fixed type,
        // permission and index values.
        if (elementData == null) {
            elementSetup = new ElementSetupBean();
            elementSetup.enable_score = 1;
            elementSetup.minimum_comment_words = 0;
            elementSetup.block_student_learning = 0;
            elementSetup.allow_next_phase_evaluation = 0;
            elementSetup.allow_student_view_comments = 1;
            elementSetup.allowMentorUpdateComments = 0;

            newElementData.type = 20;
            newElementData.accessPermission = 1;
            newElementData.index = -1;
            newElementData.setup = elementSetup;
        } else {
            // Reuses the loaded setup object itself, so changes made through getElementSetup also
            // reach elementData.setup and the saved bean.
            elementSetup = elementData.setup;
            newElementData.type = elementData.type;
            newElementData.accessPermission = elementData.accessPermission;
            newElementData.index = elementData.index;
            newElementData.setup = elementSetup;
        }
        elementBean.elementData = newElementData;
    }

    public final void onDiscardConfirmed(DialogInterface dialogInterface, int item) {
        CallbackUtils.finishActivity(view);
    }

    public void onElementSaved(String id, ElementSetupBean elementSetup, ElementBean elementBean, List<ResourceImageBean> selected) {
        // The reload by id runs even when the view is already gone; everything after it needs a
        // live view.
        TeacherUtil.loadElementAndPost(id);
        if (view != null) {
            // This presenter subscribes to EmptyRecordU, so this post leads to its own screen
            // being finished.
            EventBus.getDefault().post(new EmptyRecordU());
            if (elementSetup != null && elementBean != null) {
                ElementDataBean newElementData = elementBean.elementData;
                // Only plain edit mode copies the saved title, description, required flag and
                // setup back into the loaded elementData and broadcasts them with the selected
                // images.
                if (newElementData != null && mode == MODE_EDIT) {
                    ElementDataBean elementData = this.elementData;
                    elementData.title = newElementData.title;
                    elementData.desc = newElementData.desc;
                    elementData.isRequire = newElementData.isRequire;
                    elementData.setup = elementSetup;
                    EventBus.getDefault().post(new ElementItems(this.elementData, selected));
                }
            }
        }
    }

    public final void loadElement() {
        // The loading indicator stays up until the chained resource request succeeds or either
        // request fails; it is hidden early only when no element comes back.
        CallbackUtils.showLoading(view);
        ((ElementEditModel) data).loadElement(elementId, new SuccessCallback2<ElementDataBean>() {
            @Override
            public void end() {
            }

            @Override
            public void success(ElementDataBean elementDataBean) {
                onElementLoaded(elementDataBean);
            }

            @Override
            public void onError(String code, String msg) {
                CallbackUtils.hideLoading(view);
            }

            private void onElementLoaded(ElementDataBean elementDataBean) {
                if (view == null) return;
                // No element: fall back to defaults and hide loading without asking for resources.
                if (elementDataBean == null) {
                    initElementBean();
                    CallbackUtils.hideLoading(view);
                    return;
                }

                elementData = elementDataBean;
                ((ElementEditView) view).showElementData(elementData, true);
                initElementBean();
                ((ElementEditModel) data).loadResources(elementId, new SuccessCallback2<List<ResourceDataListV2>>() {
                    @Override
                    public void end() {
                    }

                    @Override
                    public void success(List<ResourceDataListV2> resourceListBeans) {
                        setResources(resourceListBeans);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        CallbackUtils.hideLoading(view);
                    }

                    private void setResources(List<ResourceDataListV2> resourceListBeans) {
                        if (view == null) return;
                        CallbackUtils.hideLoading(view);
                        // Qualified call to the presenter's method, because the inner private
                        // setResources of the same name would otherwise be chosen.
                        ElementEditPresenter.this.setResources(resourceListBeans);
                    }
                });
            }
        });
    }

    public void loadData() {
        // Any template id leads to the template path, a missing element id leads to the empty
        // create screen, and everything else loads the element.
        if (mode == MODE_SESSION_CREATE || mode == MODE_SESSION_EDIT) {
            loadSessionTemplate();
        } else if (mode == MODE_CREATE) {
            showEmptyPhaseEvaluation();
        } else {
            loadElement();
        }
    }

    public final void loadSessionTemplate() {
        CallbackUtils.showLoading(view);
        ((ElementEditModel) data).loadSessionTemplate(templateId, new SuccessCallback2<SessionMouldData>() {
            @Override
            public void end() {
                // Loading is hidden in end as well, so success, error and end may each hide it.
                CallbackUtils.hideLoading(view);
            }

            @Override
            public void success(SessionMouldData sessionMouldData) {
                onSessionLoaded(sessionMouldData);
            }

            @Override
            public void onError(String code, String msg) {
                CallbackUtils.hideLoading(view);
            }

            private void onSessionLoaded(SessionMouldData sessionMouldData) {
                if (view == null) return;
                CallbackUtils.hideLoading(view);

                // A missing template or one that yields no session falls back to default element
                // data.
                if (sessionMouldData == null) {
                    initElementBean();
                    return;
                }
                SessionData session = sessionMouldData.toSession();
                if (session == null) {
                    initElementBean();
                    return;
                }
                ElementDataBean elementDataBean = session.sessionInfo.toElementDataBean();
                // The index is overwritten with -1, the same value initElementBean gives a
                // brand-new element.
                elementDataBean.index = -1;
                // Fields can be edited only when creating from the template; session edit mode
                // shows them locked and then switches the view into session edit layout.
                boolean enabled = mode != MODE_SESSION_EDIT;
                elementData = elementDataBean;
                ((ElementEditView) view).showElementData(elementDataBean, enabled);
                initElementBean();
                TemplateExtendBean extendBean = sessionMouldData.extendData;
                if (extendBean != null) {
                    // Template images become the baseline resourceList.
                    setResources(extendBean.resource_arr);
                }
                if (mode == MODE_SESSION_EDIT) {
                    ((ElementEditView) view).showSessionEditMode();
                }
            }
        });
    }

    public boolean isSessionInUse() {
        // True only when the extend data exists and session_in_use is exactly "1"; a missing
        // elementData or extend gives false.
        if (elementData != null && elementData.extend != null) {
            return "1".equals(elementData.extend.session_in_use);
        }
        return false;
    }

    public final void setResources(List<ResourceDataListV2> resourceListBeans) {
        // Null input leaves the earlier resourceList untouched, while an empty list replaces it
        // with an empty list.
        if (resourceListBeans == null) return;
        List<ResourceImageBean> list = new ArrayList<>();
        for (ResourceDataListV2 resourceListBean : resourceListBeans) {
            // only resources of type 8 are kept, as images
            if (resourceListBean.resource_type == 8) {
                ResourceImageBean image = new ResourceImageBean();
                image.resource_id = resourceListBean.resource_id;
                image.thumb_url = resourceListBean.thumb_url;
                image.file_size = resourceListBean.file_size;
                list.add(image);
            }
        }
        ((ElementEditView) view).showResources(list);
        // Stored after showing so that saveElement diffs the user's selection against exactly the
        // images that were shown.
        resourceList = list;
    }

    public final void showEmptyPhaseEvaluation() {
        if (view == null) return;
        initElementBean();
        ((ElementEditView) view).showElementData(null, false);
        ((ElementEditView) view).showTitle(XApplication.getTopContext().getString(R.string.session_phase_evaluation), true);
    }

    public void saveElement(String title, String quickFeedback, String desc, List<ResourceImageBean> selected) {
        if (view == null) return;
        Activity activity = view.getActivity();
        // The model's save call needs a BaseActivity; any other activity makes the save do
        // nothing, without showing loading.
        if (!(activity instanceof BaseActivity)) return;
        CallbackUtils.showLoading(view);

        newElementData.title = title;
        newElementData.desc = desc;
        if (newElementData.setup != null) {
            newElementData.setup.type_name = quickFeedback;
        }
        List<ResourceImageBean> resourceList = this.resourceList;
        if (resourceList == null) {
            // A missing baseline becomes an empty list, so every selected image counts as added.
            this.resourceList = resourceList = new ArrayList<>();
        }
        if (selected == null) {
            selected = new ArrayList<>();
        }
        // images added to and removed from the previously loaded resources
        List<ResourceImageBean> included = new ArrayList<>(selected);
        List<ResourceImageBean> excluded = new ArrayList<>(resourceList);

        if (mode != MODE_SESSION_CREATE) {
            // removeAll compares with equals. Example: selected [A, B] and resourceList [B, C]
            // give included [A] and excluded [C].
            included.removeAll(resourceList);
            excluded.removeAll(selected);
        } else {
            // When creating from a template, no template image is reported as removed, and every
            // selected image is sent as added, including ones taken from the template.
            excluded.clear();
        }
        // Copied into a variable that is never reassigned, because selected is reassigned above
        // and cannot be used inside the callback.
        List<ResourceImageBean> savedSelection = selected;
        ((ElementEditModel) data).saveElement((BaseActivity) activity, elementBean, elementSetup, included, excluded, new SuccessCallback2<String>() {
            @Override
            public void end() {
            }

            @Override
            public void success(String id) {
                onSaved(id);
            }

            @Override
            public void onError(String code, String msg) {
                if (view != null) {
                    CallbackUtils.hideLoading(view);
                    Activity activity = view.getActivity();
                    int errorCode = NumberUtil.parseInt(code);
                    // Only code 40003 shows an explanatory dialog; any other error just hides the
                    // loading indicator.
                    if (errorCode == 40003) {
                        DialogHelper.showConfirm(activity, activity.getString(R.string.session_phaseEvaluation_section_save_failed_title),
                                activity.getString(R.string.session_phaseEvaluation_section_save_failed_desc),
                                null, activity.getString(R.string.iknow));
                    }
                }
            }

            private void onSaved(String id) {
                if (view == null) return;
                // The returned id replaces elementBean.elementId, so a new element carries its
                // server id into onElementSaved.
                elementBean.elementId = id;
                onElementSaved(id, elementSetup, elementBean, savedSelection);
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; any EmptyRecordU post, including the one from onElementSaved,
     * finishes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyRecordU emptyRecordU) {
        CallbackUtils.finishActivity(view);
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
    }

    public void onBackPressed() {
        if (view == null) return;
        // With unsaved changes the user must confirm; Discard finishes the screen through
        // onDiscardConfirmed, and the other button has no listener, so editing just continues.
        if (((ElementEditView) view).hasUnsavedChanges()) {
            DialogHelper.showTwoButtonDialog(view.getActivity(),
                    XApplication.getTopContext().getString(R.string.Confirm_discard_changes),
                    XApplication.getTopContext().getString(R.string.dialog_content_phase_evaluation_edit_back_change),
                    XApplication.getTopContext().getString(R.string.Discard),
                    XApplication.getTopContext().getString(R.string.Continue_Editing),
                    (dialogInterface, i) -> onDiscardConfirmed(dialogInterface, i), null);
        } else {
            CallbackUtils.finishActivity(view);
        }
    }
}
