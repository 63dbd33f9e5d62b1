/*
 * First stage of the new-element save chain, which saveAiElement hands to saveElement. It keeps
 * every form value and the caller's callback as final fields. ResourceQueryCallback and
 * BindResultCallback later read those fields through their saveCallback reference. Once the
 * element id arrives, it starts createAudioResource under that id with parent type "4" and passes
 * on a ResourceQueryCallback carrying the same id.
 */
package aiaudio.precreate;

import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.support.log.UMULog;

import contract.AIAudioContract;

/**
 * 元素创建完毕后的回调
 */
public class ElementSaveCallback implements AIAudioContract.ActionCallback {

    public final AIAudioPreCreateModel model;
    /**
     * The caller's callback may be null; every stage of the chain checks it before use.
     */
    public final AIAudioContract.ActionCallback callback;
    public final String resourceId;
    public final String avatar;
    public final String text;
    public final ResourceAIAudioInfo.AIAudioSettingData settings;
    public final int status;
    public final String previewUrl;
    public final String parentId;
    public final String title;
    public final String elementId;

    // 构造方法传入所有依赖的变量
    public ElementSaveCallback(
            AIAudioPreCreateModel model,
            AIAudioContract.ActionCallback callback,
            String resourceId,
            String avatar,
            String text,
            ResourceAIAudioInfo.AIAudioSettingData settings,
            int status,
            String previewUrl,
            String parentId,
            String title,
            String elementId
    ) {
        this.model = model;
        this.callback = callback;
        this.resourceId = resourceId;
        this.avatar = avatar;
        this.text = text;
        this.settings = settings;
        this.status = status;
        this.previewUrl = previewUrl;
        this.parentId = parentId;
        this.title = title;
        this.elementId = elementId;
    }

    @Override
    public void onFailRequest(String code, String message, String data) {
        // The element save failed, so only parent id, title and the original elementId are cached,
        // with blank avatar and text and null settings.
        model.saveLocalAIAudioData(parentId, elementId, title, "", "", null);
        if (null != callback) {
            callback.onFailRequest(code, message, data);
        }
    }

    @Override
    public void onStartRequest() {
        // Forwarded so the caller sees start when the element request begins.
        if (null != callback) {
            callback.onStartRequest();
        }
    }

    @Override
    public void onSuccessRequest(Object o) {
        onElementIdReceived((String) o);
    }

    public void onElementIdReceived(String s) {
        UMULog.d(AIAudioPreCreateModel.TAG, "onSuccessRequest element_id: " + s);
        // s is the element id read back from the save; resourceId is the BusinessNo from
        // submitForm.
        model.createAudioResource(resourceId, avatar, text, settings, status, s, "4", previewUrl,
                new ResourceQueryCallback(this, s));
    }
}
