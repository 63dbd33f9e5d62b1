package com.melsanor.activity.session.tiny.edit.aiaudioslides.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.base.BaseFragment;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.AIAudioGlobalEffectData;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.LooperPreVideoStatusBean;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.i18n.R;

import java.util.ArrayList;
import java.util.List;

import app.aiaudio.VersionUtil;
import app.aiaudio.effectset.AIAudioEffectSetPresenter;
import app.bundle.BundleCallback;
import app.melrivan.AiAudioEffectSet;
import effectcontract.AIAudioEffectView2;

/**
 * The AI audio-slides effect settings page, opened from the create page: the server's choices of
 * background, voice (the chosen language's own voices when it has them), speed and, in the avatar
 * version, the avatar; each is kept as an index into its list. Done hands the settings (and the
 * avatar preview video, when one is ready) back to the create page through the activity's
 * BundleCallback, with the keys the create page's presenter reads.
 */
public class AIAudioEffectSettingsFragment extends BaseFragment implements AIAudioEffectView2 {

    public AIAudioEffectSetPresenter presenter;
    public ResourceAIAudioInfo.AIAudioSettingData settings;
    public String previewVideoUrl;
    public LinearLayout sections;
    public TextView stateText;
    public Button doneButton;

    public static BaseFragment newInstance(Bundle bundle) {
        AIAudioEffectSettingsFragment fragment = new AIAudioEffectSettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        settings = arguments == null ? null : arguments.getParcelable("request_data_for_effect_set");
        if (settings == null) {
            settings = new ResourceAIAudioInfo.AIAudioSettingData();
        }
        presenter = new AIAudioEffectSetPresenter(arguments);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        stateText = new TextView(inflater.getContext());
        stateText.setText(R.string.ai_audio_effect_loading);
        root.addView(stateText);
        sections = new LinearLayout(inflater.getContext());
        sections.setOrientation(LinearLayout.VERTICAL);
        root.addView(sections);
        doneButton = new Button(inflater.getContext());
        doneButton.setText(R.string.ai_audio_effect_done);
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(v -> finishWithResult());
        root.addView(doneButton);
        scrollView.addView(root);
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.loadData();
    }

    @Override
    public void onDestroy() {
        presenter.cancelStatusPoll();
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onLoadFailed() {
        stateText.setVisibility(View.VISIBLE);
        stateText.setText(R.string.ai_audio_effect_load_failed);
    }

    @Override
    public void onLoadFinished() {
        stateText.setVisibility(View.GONE);
    }

    @Override
    public void showEffectSet(AiAudioEffectSet effectSet, AIAudioGlobalEffectData effectData) {
        sections.removeAllViews();
        List<String> backgrounds = new ArrayList<>();
        for (AiAudioEffectSet.Background background : effectSet.background) {
            backgrounds.add(background.title);
        }
        addSection(R.string.ai_audio_effect_background, backgrounds, settings.background, value -> settings.background = value);
        List<String> voices = effectSet.voiceTypeMapping == null ? null : effectSet.voiceTypeMapping.get(settings.language);
        addSection(R.string.ai_audio_effect_voice, voices == null || voices.isEmpty() ? effectSet.voiceType : voices,
                settings.voiceType, value -> settings.voiceType = value);
        addSection(R.string.ai_audio_effect_speed, effectSet.speed, settings.speed, value -> settings.speed = value);
        if (VersionUtil.isCo()) {
            addSection(R.string.ai_audio_effect_avatar, effectSet.avatarStatus, settings.avatarStatus, value -> settings.avatarStatus = value);
        }
        if (effectData != null && !TextUtils.isEmpty(effectData.getVideo_url())) {
            previewVideoUrl = effectData.getVideo_url();
        } else if (VersionUtil.isCo()) {
            presenter.scheduleTaskIdPoll();
        }
    }

    @Override
    public void notifyState(String state) {
        doneButton.setEnabled("onFinish".equals(state));
    }

    @Override
    public void onPreviewVideoReady(LooperPreVideoStatusBean status) {
        previewVideoUrl = status.getVideo();
    }

    /** A titled list of choices; the chosen index (as text) goes to onChosen. Empty lists are left out. */
    private void addSection(int titleRes, List<String> choices, String selected, androidx.core.util.Consumer<String> onChosen) {
        if (choices == null || choices.isEmpty()) {
            return;
        }
        TextView title = new TextView(getContext());
        title.setText(titleRes);
        sections.addView(title);
        RadioGroup group = new RadioGroup(getContext());
        for (int i = 0; i < choices.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setText(choices.get(i));
            button.setTag(String.valueOf(i));
            group.addView(button);
            if (String.valueOf(i).equals(selected)) {
                button.setChecked(true);
            }
        }
        group.setOnCheckedChangeListener((radioGroup, checkedId) ->
                onChosen.accept((String) radioGroup.findViewById(checkedId).getTag()));
        sections.addView(group);
    }

    public final void finishWithResult() {
        if (!(getActivity() instanceof BundleCallback)) {
            return;
        }
        Bundle result = new Bundle();
        result.putParcelable("request_data_for_effect_set", settings);
        result.putString("ai_audio_preview_video_url", previewVideoUrl);
        ((BundleCallback) getActivity()).onSaveBundle(result);
        doBackPressed();
    }
}
