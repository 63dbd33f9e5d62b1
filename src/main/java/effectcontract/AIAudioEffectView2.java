package effectcontract;

import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.AIAudioGlobalEffectData;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.LooperPreVideoStatusBean;

import app.melrivan.AiAudioEffectSet;
import app.mvp.ActivityView;

/**
 * The AI audio-slides effect settings page as its presenter (AIAudioEffectSetPresenter) drives it.
 */
public interface AIAudioEffectView2 extends ActivityView {

    void onLoadFailed();

    void onLoadFinished();

    /** The choices, with the sample audio (and preview video) of the current settings. */
    void showEffectSet(AiAudioEffectSet effectSet, AIAudioGlobalEffectData effectData);

    /** "onFinish" when the settings may be confirmed. */
    void notifyState(String state);

    void onPreviewVideoReady(LooperPreVideoStatusBean status);
}
