package contract;

import com.library.base.BaseActivity;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;

import app.callback3.ValueResultCallback;

/**
 * The model of the AI audio-slides editor (AIAudioPreCreateModel): upload the avatar picture,
 * save the session (element plus its type-16 resource), keep and read a local draft, load a saved
 * session, and ask for the avatar preview.
 */
public interface AIAudioContract {

    void uploadFile(BaseActivity activity, String urlPath, ActionCallback callback);

    void submitForm(String businessNo, String elementId, String title, String parentId, String parentType, int index,
                    String avatar, String text, ResourceAIAudioInfo.AIAudioSettingData settingData, int status,
                    String previewAvatarVideoUrl, ActionCallback callback);

    void saveLocalAIAudioData(String parentId, String elementId, String title, String avatar, String text,
                              ResourceAIAudioInfo.AIAudioSettingData settingData);

    void getElement(String elementId, ResourceCallback callback);

    void requestAvatarInfo(String avatarId, String audioType, String text, String title, ValueResultCallback callback);

    /** The outcome of one request: started, succeeded with a value, or failed with code, message and data. */
    interface ActionCallback<T> {
        void onStartRequest();

        void onSuccessRequest(T result);

        void onFailRequest(String code, String message, String data);
    }

    /** A request that answers with two values (a resource and its element). */
    interface ResourceCallback<A, B> extends ActionCallback<A> {
        void onSuccessResult(A result, B extra);
    }
}
