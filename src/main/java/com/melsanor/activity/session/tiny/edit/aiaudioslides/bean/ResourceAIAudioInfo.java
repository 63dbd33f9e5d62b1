package com.melsanor.activity.session.tiny.edit.aiaudioslides.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melsanor.business.common.resource.ResourceBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The resource of an AI audio-slides session: the text (or recording) it was made from, the voice
 * settings, and what the server produced from them (audio, avatar video, captions). status tells
 * how far the server got: 0 waiting, 1 working, 2 done, 3 failed.
 */
public class ResourceAIAudioInfo extends ResourceBaseBean {

    private static final long serialVersionUID = 1L;

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_WORKING = 1;
    public static final int STATUS_COMPLETE = 2;
    public static final int STATUS_FAILED = 3;
    /** The slides were made from typed text, not from a recording. */
    public static final String SOURCE_TEXT = "text";

    public AIAudioContentData data;

    public ResourceAIAudioInfo() {
    }

    protected ResourceAIAudioInfo(Parcel in) {
        super(in);
        data = in.readParcelable(AIAudioContentData.class.getClassLoader());
    }

    public boolean isTransComplete() {
        return data != null && data.status == STATUS_COMPLETE;
    }

    public boolean isTransFailed() {
        return data != null && data.status == STATUS_FAILED;
    }

    /**
     * The player's status line while the server makes the session: "generating", "failed", or
     * empty once it is done. The flag says whether the avatar video (rather than the audio) is
     * shown; both follow the one status of the resource.
     */
    public String getStatusText(android.content.Context context, boolean withVideo) {
        if (isTransComplete()) {
            return "";
        }
        return context.getString(isTransFailed() ? com.melsanor.i18n.R.string.ai_audio_slides_generate_failed
                : com.melsanor.i18n.R.string.ai_audio_slides_generating);
    }

    public boolean isTextType() {
        return data != null && SOURCE_TEXT.equals(data.source);
    }

    @Override
    public void responseJson(String jsonString) {
        super.responseJson(jsonString);
        try {
            JSONObject data = new JSONObject(jsonString).optJSONObject("data");
            this.data = data == null ? null : new Gson().fromJson(data.toString(), AIAudioContentData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(data, flags);
    }

    public static final Creator<ResourceAIAudioInfo> CREATOR = new Creator<ResourceAIAudioInfo>() {
        @Override
        public ResourceAIAudioInfo createFromParcel(Parcel source) {
            return new ResourceAIAudioInfo(source);
        }

        @Override
        public ResourceAIAudioInfo[] newArray(int size) {
            return new ResourceAIAudioInfo[size];
        }
    };

    /** What the session is made of and what the server made from it. */
    public static class AIAudioContentData implements Parcelable, Serializable {

        private static final long serialVersionUID = 1L;

        public String title;
        public String source;
        public String text;
        public String processedText;
        public String cover;
        public String avatar;
        public String duration;
        public int status;
        public String audioUrl;
        public String videoUrl;
        public String avatarVideoUrl;
        public String previewAvatarVideoUrl;
        public List<ResourceCaptionBean> captions;
        public AIAudioSettingData settings;

        public AIAudioContentData() {
        }

        protected AIAudioContentData(Parcel in) {
            AIAudioContentData d = new Gson().fromJson(in.readString(), AIAudioContentData.class);
            title = d.title;
            source = d.source;
            text = d.text;
            processedText = d.processedText;
            cover = d.cover;
            avatar = d.avatar;
            duration = d.duration;
            status = d.status;
            audioUrl = d.audioUrl;
            videoUrl = d.videoUrl;
            avatarVideoUrl = d.avatarVideoUrl;
            previewAvatarVideoUrl = d.previewAvatarVideoUrl;
            captions = d.captions;
            settings = d.settings;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<AIAudioContentData> CREATOR = new Creator<AIAudioContentData>() {
            @Override
            public AIAudioContentData createFromParcel(Parcel source) {
                return new AIAudioContentData(source);
            }

            @Override
            public AIAudioContentData[] newArray(int size) {
                return new AIAudioContentData[size];
            }
        };

        /** One caption line: start and end (texts of milliseconds, as CaptionsBean keeps them) and its words. */
        public static class ResourceCaptionBean implements Serializable {

            private static final long serialVersionUID = 1L;

            public String start;
            public String end;
            public String words;

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }

            public String getWords() {
                return words;
            }
        }
    }

    /** The voice settings: background, avatar, language, voice, speed and style. */
    public static class AIAudioSettingData implements Parcelable, Serializable {

        private static final long serialVersionUID = 1L;

        public String background;
        public String avatarStatus;
        public String language;
        public String voiceType;
        public String speed;
        public String style;

        /** A new choice starts at the first background, voice and style of the server's lists (the preview asks for them). */
        public AIAudioSettingData() {
            background = "0";
            voiceType = "0";
            style = "0";
        }

        protected AIAudioSettingData(Parcel in) {
            background = in.readString();
            avatarStatus = in.readString();
            language = in.readString();
            voiceType = in.readString();
            speed = in.readString();
            style = in.readString();
        }

        public void cloneObj(AIAudioSettingData other) {
            if (other == null) {
                return;
            }
            background = other.background;
            avatarStatus = other.avatarStatus;
            language = other.language;
            voiceType = other.voiceType;
            speed = other.speed;
            style = other.style;
        }

        /** The settings as JSON without the speed, to tell whether the audio must be made again. */
        public String toStringExceptionSpeed() {
            JsonObject jo = new Gson().toJsonTree(this).getAsJsonObject();
            jo.remove("speed");
            return jo.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(background);
            dest.writeString(avatarStatus);
            dest.writeString(language);
            dest.writeString(voiceType);
            dest.writeString(speed);
            dest.writeString(style);
        }

        public static final Creator<AIAudioSettingData> CREATOR = new Creator<AIAudioSettingData>() {
            @Override
            public AIAudioSettingData createFromParcel(Parcel source) {
                return new AIAudioSettingData(source);
            }

            @Override
            public AIAudioSettingData[] newArray(int size) {
                return new AIAudioSettingData[size];
            }
        };
    }
}
