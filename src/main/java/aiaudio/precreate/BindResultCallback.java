/*
 * Last stage of the new-element save chain, receiving the outcome of notifyVideoGeneration. It
 * reaches the form values and the caller's callback through queryCallback.saveCallback. Success
 * reports the element id given at construction; failure caches a draft first.
 */
package aiaudio.precreate;

import contract.AIAudioContract;

/**
 * 通知生成配音资源后的回调
 */
public class BindResultCallback implements AIAudioContract.ActionCallback {

    public final ResourceQueryCallback queryCallback;
    public final String elementId;

    public BindResultCallback(ResourceQueryCallback queryCallback, String elementId) {
        this.queryCallback = queryCallback;
        this.elementId = elementId;
    }

    @Override
    public void onFailRequest(String code, String message, String data) {
        // The draft is cached under the new element id, not the elementId originally passed to
        // saveAiElement.
        queryCallback.saveCallback.model.saveLocalAIAudioData(queryCallback.saveCallback.parentId, elementId,
                queryCallback.saveCallback.title, queryCallback.saveCallback.avatar,
                queryCallback.saveCallback.text, queryCallback.saveCallback.settings);

        if (null != queryCallback.saveCallback.callback) {
            queryCallback.saveCallback.callback.onFailRequest(code, message, data);
        }
    }

    @Override
    public void onStartRequest() {
    }

    @Override
    public void onSuccessRequest(Object o) {
        onNotifyDone((String) o);
    }

    public void onNotifyDone(String s) {
        // The string from notifyVideoGeneration is not used; the stored elementId is reported
        // instead.
        if (null != queryCallback.saveCallback.callback) {
            queryCallback.saveCallback.callback.onSuccessRequest(elementId);
        }
    }
}
