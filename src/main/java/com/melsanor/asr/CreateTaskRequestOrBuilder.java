package com.melsanor.asr;

import com.google.protobuf.MessageLiteOrBuilder;

/** Read side of the generated CreateTaskRequest message, shared by the message and its builder (as protoc-lite generates it). */
public interface CreateTaskRequestOrBuilder extends MessageLiteOrBuilder {
    java.lang.String getCallbackId();
    com.google.protobuf.ByteString getCallbackIdBytes();
    java.lang.String getUrl();
    com.google.protobuf.ByteString getUrlBytes();
    java.lang.String getCallbackUrl();
    com.google.protobuf.ByteString getCallbackUrlBytes();
    int getSpeakerNumber();
    int getLanguageValue();
    com.melsanor.asr.Language getLanguage();
    int getSceneValue();
    com.melsanor.asr.SceneType getScene();
    java.util.List<com.melsanor.asr.Language> getAlternativeLanguagesList();
    int getAlternativeLanguagesCount();
    com.melsanor.asr.Language getAlternativeLanguages(int index);
    java.util.List<java.lang.Integer> getAlternativeLanguagesValueList();
    int getAlternativeLanguagesValue(int index);
    int getAsrVendorIdValue();
    com.melsanor.asr.ASRVendorIDType getAsrVendorId();
    int getExtraCount();
    boolean containsExtra(java.lang.String key);
    java.util.Map<java.lang.String, com.google.protobuf.Any> getExtra();
    java.util.Map<java.lang.String, com.google.protobuf.Any> getExtraMap();
    /* nullable */ com.google.protobuf.Any getExtraOrDefault(java.lang.String key, /* nullable */ com.google.protobuf.Any defaultValue);
    com.google.protobuf.Any getExtraOrThrow(java.lang.String key);
}
