/*
 * Middle stage of the new-element chain, given to createAudioResource. A bind success arrives
 * through onSuccessResult as (element id, resource id) from bindResourceToParent and starts
 * notifyVideoGeneration with a BindResultCallback. Failures of the resource save or the bind cache
 * the full form as a draft under the new element id and reach the caller.
 */
package aiaudio.precreate;

import contract.AIAudioContract;

/**
 * 生成配音数据后的回调
 */
public class ResourceQueryCallback implements AIAudioContract.ResourceCallback {
    public final ElementSaveCallback saveCallback;
    public final String elementId;

    // 构造器：传入外层回调和当前的 elementId
    public ResourceQueryCallback(ElementSaveCallback saveCallback, String elementId) {
        this.saveCallback = saveCallback;
        this.elementId = elementId;
    }

    @Override
    public void onFailRequest(String code, String message, String data) {
        saveCallback.model.saveLocalAIAudioData(saveCallback.parentId, elementId, saveCallback.title, saveCallback.avatar, saveCallback.text, saveCallback.settings);
        if (null != saveCallback.callback) {
            saveCallback.callback.onFailRequest(code, message, data);
        }
    }

    @Override
    public void onSuccessResult(Object object, Object o1) {
        onBindRequested((String) object, (String) o1);
    }

    @Override
    public void onStartRequest() {

    }

    @Override
    public void onSuccessRequest(Object object) {
        onResourceIdReceived((String) object);
    }

    public void onResourceIdReceived(String s) {

    }

    public void onBindRequested(String string, String string2) {
        // string is the element id and string2 the resource id, in the order bindResourceToParent
        // reports them.
        saveCallback.model.notifyVideoGeneration(string, string2, new BindResultCallback(this, string));
    }
}
