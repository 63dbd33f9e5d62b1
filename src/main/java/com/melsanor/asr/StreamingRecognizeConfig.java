package com.melsanor.asr;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * 流识别配置
 * </pre>
 *
 * Protobuf type {@code StreamingRecognizeConfig}
 */
public final class StreamingRecognizeConfig extends
        GeneratedMessageLite<
                StreamingRecognizeConfig, StreamingRecognizeConfig.Builder> implements
        StreamingRecognizeConfigOrBuilder {
    private StreamingRecognizeConfig() {
        voiceId_ = "";
        hotwordIds_ = emptyProtobufList();
        alternativeLanguages_ = emptyIntList();
    }

    public static final int VENDOR_ID_FIELD_NUMBER = 1;
    private int vendorId_;

    private void clearVendorId() {

        vendorId_ = 0;
    }

    /**
     * <pre>
     * 准备被弃用，asr厂商会话开关
     * </pre>
     *
     * <code>.VendorIDType vendor_id = 1 [deprecated = true];</code>
     *
     * @return The enum numeric value on the wire for vendorId.
     */
    @java.lang.Override
    @Deprecated
    public int getVendorIdValue() {
        return vendorId_;
    }

    /**
     * <pre>
     * 准备被弃用，asr厂商会话开关
     * </pre>
     *
     * <code>.VendorIDType vendor_id = 1 [deprecated = true];</code>
     *
     * @return The vendorId.
     */
    @java.lang.Override
    @Deprecated
    public VendorIDType getVendorId() {
        VendorIDType result = VendorIDType.forNumber(vendorId_);
        return result == null ? VendorIDType.UNRECOGNIZED : result;
    }

    /**
     * <pre>
     * 准备被弃用，asr厂商会话开关
     * </pre>
     *
     * <code>.VendorIDType vendor_id = 1 [deprecated = true];</code>
     *
     * @param value The enum numeric value on the wire for vendorId to set.
     */
    private void setVendorIdValue(int value) {
        vendorId_ = value;
    }

    /**
     * <pre>
     * 准备被弃用，asr厂商会话开关
     * </pre>
     *
     * <code>.VendorIDType vendor_id = 1 [deprecated = true];</code>
     *
     * @param value The vendorId to set.
     */
    private void setVendorId(VendorIDType value) {
        vendorId_ = value.getNumber();

    }

    public static final int CODEC_NAME_FIELD_NUMBER = 2;
    private int codecName_;

    private void clearCodecName() {

        codecName_ = 0;
    }

    /**
     * <pre>
     * 编码
     * </pre>
     *
     * <code>.AudioEncodingType codec_name = 2;</code>
     *
     * @return The enum numeric value on the wire for codecName.
     */
    @java.lang.Override
    public int getCodecNameValue() {
        return codecName_;
    }

    /**
     * <pre>
     * 编码
     * </pre>
     *
     * <code>.AudioEncodingType codec_name = 2;</code>
     *
     * @return The codecName.
     */
    @java.lang.Override
    public AudioEncodingType getCodecName() {
        AudioEncodingType result = AudioEncodingType.forNumber(codecName_);
        return result == null ? AudioEncodingType.UNRECOGNIZED : result;
    }

    /**
     * <pre>
     * 编码
     * </pre>
     *
     * <code>.AudioEncodingType codec_name = 2;</code>
     *
     * @param value The enum numeric value on the wire for codecName to set.
     */
    private void setCodecNameValue(int value) {
        codecName_ = value;
    }

    /**
     * <pre>
     * 编码
     * </pre>
     *
     * <code>.AudioEncodingType codec_name = 2;</code>
     *
     * @param value The codecName to set.
     */
    private void setCodecName(AudioEncodingType value) {
        codecName_ = value.getNumber();

    }

    public static final int SAMPLE_RATE_FIELD_NUMBER = 3;
    private int sampleRate_;

    private void clearSampleRate() {

        sampleRate_ = 0;
    }

    /**
     * <pre>
     * 采样率
     * </pre>
     *
     * <code>int32 sample_rate = 3;</code>
     *
     * @return The sampleRate.
     */
    @java.lang.Override
    public int getSampleRate() {
        return sampleRate_;
    }

    /**
     * <pre>
     * 采样率
     * </pre>
     *
     * <code>int32 sample_rate = 3;</code>
     *
     * @param value The sampleRate to set.
     */
    private void setSampleRate(int value) {

        sampleRate_ = value;
    }

    public static final int VOICE_ID_FIELD_NUMBER = 4;
    private String voiceId_ = "";

    private void clearVoiceId() {

        voiceId_ = getDefaultInstance().getVoiceId();
    }

    /**
     * <pre>
     * 发音人
     * </pre>
     *
     * <code>string voice_id = 4;</code>
     *
     * @return The voiceId.
     */
    @java.lang.Override
    public String getVoiceId() {
        return voiceId_;
    }

    /**
     * <pre>
     * 发音人
     * </pre>
     *
     * <code>string voice_id = 4;</code>
     *
     * @return The bytes for voiceId.
     */
    @java.lang.Override
    public ByteString
    getVoiceIdBytes() {
        return ByteString.copyFromUtf8(voiceId_);
    }

    /**
     * <pre>
     * 发音人
     * </pre>
     *
     * <code>string voice_id = 4;</code>
     *
     * @param value The voiceId to set.
     */
    private void setVoiceId(
            String value) {
        value.getClass();
        voiceId_ = value;
    }

    /**
     * <pre>
     * 发音人
     * </pre>
     *
     * <code>string voice_id = 4;</code>
     *
     * @param value The bytes for voiceId to set.
     */
    private void setVoiceIdBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        voiceId_ = value.toStringUtf8();
    }

    public static final int ENABLE_WORD_INFO_FIELD_NUMBER = 5;
    private boolean enableWordInfo_;

    private void clearEnableWordInfo() {

        enableWordInfo_ = false;
    }

    /**
     * <pre>
     * 开启word info信息
     * </pre>
     *
     * <code>bool enable_word_info = 5;</code>
     *
     * @return The enableWordInfo.
     */
    @java.lang.Override
    public boolean getEnableWordInfo() {
        return enableWordInfo_;
    }

    /**
     * <pre>
     * 开启word info信息
     * </pre>
     *
     * <code>bool enable_word_info = 5;</code>
     *
     * @param value The enableWordInfo to set.
     */
    private void setEnableWordInfo(boolean value) {

        enableWordInfo_ = value;
    }

    public static final int HOTWORD_IDS_FIELD_NUMBER = 6;
    private Internal.ProtobufList<String> hotwordIds_;

    /**
     * <pre>
     * asr引擎热词
     * </pre>
     *
     * <code>repeated string hotword_ids = 6;</code>
     *
     * @return A list containing the hotwordIds.
     */
    @java.lang.Override
    public List<String>
    getHotwordIdsList() {
        return hotwordIds_;
    }

    /**
     * <pre>
     * asr引擎热词
     * </pre>
     *
     * <code>repeated string hotword_ids = 6;</code>
     *
     * @return The count of hotwordIds.
     */
    @java.lang.Override
    public int getHotwordIdsCount() {
        return hotwordIds_.size();
    }

    /**
     * <pre>
     * asr引擎热词
     * </pre>
     *
     * <code>repeated string hotword_ids = 6;</code>
     *
     * @param index The index of the element to return.
     * @return The hotwordIds at the given index.
     */
    @java.lang.Override
    public String getHotwordIds(int index) {
        return hotwordIds_.get(index);
    }

    /**
     * <pre>
     * asr引擎热词
     * </pre>
     *
     * <code>repeated string hotword_ids = 6;</code>
     *
     * @param index The index of the value to return.
     * @return The bytes of the hotwordIds at the given index.
     */
    @java.lang.Override
    public ByteString
    getHotwordIdsBytes(int index) {
        return ByteString.copyFromUtf8(hotwordIds_.get(index));
    }

    private void ensureHotwordIdsIsMutable() {
        Internal.ProtobufList<String> tmp = hotwordIds_;
        if (!tmp.isModifiable()) {
            hotwordIds_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    /**
     * <pre>
     * asr引擎热词
     * </pre>
     *
     * <code>repeated string hotword_ids = 6;</code>
     *
     * @param index The index to set the value at.
     * @param value The hotwordIds to set.
     */
    private void setHotwordIds(
            int index, String value) {
        value.getClass();
        ensureHotwordIdsIsMutable();
        hotwordIds_.set(index, value);
    }

    /**
     * <pre>
     * asr引擎热词
     * </pre>
     *
     * <code>repeated string hotword_ids = 6;</code>
     *
     * @param value The hotwordIds to add.
     */
    private void addHotwordIds(
            String value) {
        value.getClass();
        ensureHotwordIdsIsMutable();
        hotwordIds_.add(value);
    }

    /**
     * <pre>
     * asr引擎热词
     * </pre>
     *
     * <code>repeated string hotword_ids = 6;</code>
     *
     * @param values The hotwordIds to add.
     */
    private void addAllHotwordIds(
            Iterable<String> values) {
        ensureHotwordIdsIsMutable();
        AbstractMessageLite.addAll(
                values, hotwordIds_);
    }

    /**
     * <pre>
     * asr引擎热词
     * </pre>
     *
     * <code>repeated string hotword_ids = 6;</code>
     */
    private void clearHotwordIds() {
        hotwordIds_ = emptyProtobufList();
    }

    /**
     * <pre>
     * asr引擎热词
     * </pre>
     *
     * <code>repeated string hotword_ids = 6;</code>
     *
     * @param value The bytes of the hotwordIds to add.
     */
    private void addHotwordIdsBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureHotwordIdsIsMutable();
        hotwordIds_.add(value.toStringUtf8());
    }

    public static final int LANGUAGE_FIELD_NUMBER = 9;
    private int language_;

    private void clearLanguage() {

        language_ = 0;
    }

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>.Language language = 9;</code>
     *
     * @return The enum numeric value on the wire for language.
     */
    @java.lang.Override
    public int getLanguageValue() {
        return language_;
    }

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>.Language language = 9;</code>
     *
     * @return The language.
     */
    @java.lang.Override
    public Language getLanguage() {
        Language result = Language.forNumber(language_);
        return result == null ? Language.UNRECOGNIZED : result;
    }

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>.Language language = 9;</code>
     *
     * @param value The enum numeric value on the wire for language to set.
     */
    private void setLanguageValue(int value) {
        language_ = value;
    }

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>.Language language = 9;</code>
     *
     * @param value The language to set.
     */
    private void setLanguage(Language value) {
        language_ = value.getNumber();

    }

    public static final int ASR_VENDOR_ID_FIELD_NUMBER = 10;
    private int asrVendorId_;

    private void clearAsrVendorId() {

        asrVendorId_ = 0;
    }

    /**
     * <pre>
     * asr厂商
     * </pre>
     *
     * <code>.ASRVendorIDType asr_vendor_id = 10;</code>
     *
     * @return The enum numeric value on the wire for asrVendorId.
     */
    @java.lang.Override
    public int getAsrVendorIdValue() {
        return asrVendorId_;
    }

    /**
     * <pre>
     * asr厂商
     * </pre>
     *
     * <code>.ASRVendorIDType asr_vendor_id = 10;</code>
     *
     * @return The asrVendorId.
     */
    @java.lang.Override
    public ASRVendorIDType getAsrVendorId() {
        ASRVendorIDType result = ASRVendorIDType.forNumber(asrVendorId_);
        return result == null ? ASRVendorIDType.UNRECOGNIZED : result;
    }

    /**
     * <pre>
     * asr厂商
     * </pre>
     *
     * <code>.ASRVendorIDType asr_vendor_id = 10;</code>
     *
     * @param value The enum numeric value on the wire for asrVendorId to set.
     */
    private void setAsrVendorIdValue(int value) {
        asrVendorId_ = value;
    }

    /**
     * <pre>
     * asr厂商
     * </pre>
     *
     * <code>.ASRVendorIDType asr_vendor_id = 10;</code>
     *
     * @param value The asrVendorId to set.
     */
    private void setAsrVendorId(ASRVendorIDType value) {
        asrVendorId_ = value.getNumber();

    }

    public static final int ALTERNATIVE_LANGUAGES_FIELD_NUMBER = 11;
    private Internal.IntList alternativeLanguages_;
    private int alternativeLanguagesMemoizedSerializedSize;

    private static final Internal.ListAdapter.Converter<
            Integer, Language> alternativeLanguages_converter_ =
            new Internal.ListAdapter.Converter<
                    Integer, Language>() {
                @Override
                public Language convert(Integer from) {
                    @SuppressWarnings("deprecation")
                    Language result = Language.forNumber(from);
                    return result == null ? Language.UNRECOGNIZED : result;
                }
            };

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>repeated .Language alternative_languages = 11;</code>
     *
     * @return A list containing the alternativeLanguages.
     */
    @SuppressWarnings("deprecation")
    @java.lang.Override
    public List<Language> getAlternativeLanguagesList() {
        return new Internal.ListAdapter<
                Integer, Language>(alternativeLanguages_, alternativeLanguages_converter_);
    }

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>repeated .Language alternative_languages = 11;</code>
     *
     * @return The count of alternativeLanguages.
     */
    @java.lang.Override
    public int getAlternativeLanguagesCount() {
        return alternativeLanguages_.size();
    }

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>repeated .Language alternative_languages = 11;</code>
     *
     * @param index The index of the element to return.
     * @return The alternativeLanguages at the given index.
     */
    @java.lang.Override
    public Language getAlternativeLanguages(int index) {
        return alternativeLanguages_converter_.convert(alternativeLanguages_.getInt(index));
    }

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>repeated .Language alternative_languages = 11;</code>
     *
     * @return A list containing the enum numeric values on the wire for alternativeLanguages.
     */
    @java.lang.Override
    public List<Integer>
    getAlternativeLanguagesValueList() {
        return alternativeLanguages_;
    }

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>repeated .Language alternative_languages = 11;</code>
     *
     * @param index The index of the value to return.
     * @return The enum numeric value on the wire of alternativeLanguages at the given index.
     */
    @java.lang.Override
    public int getAlternativeLanguagesValue(int index) {
        return alternativeLanguages_.getInt(index);
    }

    private void ensureAlternativeLanguagesIsMutable() {
        Internal.IntList tmp = alternativeLanguages_;
        if (!tmp.isModifiable()) {
            alternativeLanguages_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>repeated .Language alternative_languages = 11;</code>
     *
     * @param index The index to set the value at.
     * @param value The alternativeLanguages to set.
     */
    private void setAlternativeLanguages(
            int index, Language value) {
        value.getClass();
        ensureAlternativeLanguagesIsMutable();
        alternativeLanguages_.setInt(index, value.getNumber());
    }

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>repeated .Language alternative_languages = 11;</code>
     *
     * @param index The index to set the value at.
     * @param value The enum numeric value on the wire for alternativeLanguages to set.
     */
    private void setAlternativeLanguagesValue(
            int index, int value) {
        ensureAlternativeLanguagesIsMutable();
        alternativeLanguages_.setInt(index, value);
    }

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>repeated .Language alternative_languages = 11;</code>
     */
    private void clearAlternativeLanguages() {
        alternativeLanguages_ = emptyIntList();
    }

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>repeated .Language alternative_languages = 11;</code>
     *
     * @param value The alternativeLanguages to add.
     */
    private void addAlternativeLanguages(Language value) {
        value.getClass();
        ensureAlternativeLanguagesIsMutable();
        alternativeLanguages_.addInt(value.getNumber());
    }

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>repeated .Language alternative_languages = 11;</code>
     *
     * @param values The alternativeLanguages to add.
     */
    private void addAllAlternativeLanguages(
            Iterable<? extends Language> values) {
        ensureAlternativeLanguagesIsMutable();
        for (Language value : values) {
            alternativeLanguages_.addInt(value.getNumber());
        }
    }

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>repeated .Language alternative_languages = 11;</code>
     *
     * @param values The enum numeric values on the wire for alternativeLanguages to add.
     */
    private void addAllAlternativeLanguagesValue(
            Iterable<Integer> values) {
        ensureAlternativeLanguagesIsMutable();
        for (Integer value : values) {
            alternativeLanguages_.addInt(value);
        }
    }

    /**
     * <pre>
     * asr准确领域语言识别
     * </pre>
     *
     * <code>repeated .Language alternative_languages = 11;</code>
     *
     * @param value The enum numeric value on the wire for alternativeLanguages to add.
     */
    private void addAlternativeLanguagesValue(int value) {
        ensureAlternativeLanguagesIsMutable();
        alternativeLanguages_.addInt(value);
    }

    public static final int SCENE_FIELD_NUMBER = 12;
    private int scene_;

    private void clearScene() {

        scene_ = 0;
    }

    /**
     * <pre>
     * 场景
     * </pre>
     *
     * <code>.SceneType scene = 12;</code>
     *
     * @return The enum numeric value on the wire for scene.
     */
    @java.lang.Override
    public int getSceneValue() {
        return scene_;
    }

    /**
     * <pre>
     * 场景
     * </pre>
     *
     * <code>.SceneType scene = 12;</code>
     *
     * @return The scene.
     */
    @java.lang.Override
    public SceneType getScene() {
        SceneType result = SceneType.forNumber(scene_);
        return result == null ? SceneType.UNRECOGNIZED : result;
    }

    /**
     * <pre>
     * 场景
     * </pre>
     *
     * <code>.SceneType scene = 12;</code>
     *
     * @param value The enum numeric value on the wire for scene to set.
     */
    private void setSceneValue(int value) {
        scene_ = value;
    }

    /**
     * <pre>
     * 场景
     * </pre>
     *
     * <code>.SceneType scene = 12;</code>
     *
     * @param value The scene to set.
     */
    private void setScene(SceneType value) {
        scene_ = value.getNumber();

    }

    public static final int SPEAKER_NUMBER_FIELD_NUMBER = 13;
    private int speakerNumber_;

    private void clearSpeakerNumber() {

        speakerNumber_ = 0;
    }

    /**
     * <pre>
     * 说话人数
     * </pre>
     *
     * <code>uint32 speaker_number = 13;</code>
     *
     * @return The speakerNumber.
     */
    @java.lang.Override
    public int getSpeakerNumber() {
        return speakerNumber_;
    }

    /**
     * <pre>
     * 说话人数
     * </pre>
     *
     * <code>uint32 speaker_number = 13;</code>
     * @param value The speakerNumber to set.
     */
    private void setSpeakerNumber(int value) {

        speakerNumber_ = value;
    }

    public static StreamingRecognizeConfig parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static StreamingRecognizeConfig parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static StreamingRecognizeConfig parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static StreamingRecognizeConfig parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static StreamingRecognizeConfig parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static StreamingRecognizeConfig parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static StreamingRecognizeConfig parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static StreamingRecognizeConfig parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static StreamingRecognizeConfig parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static StreamingRecognizeConfig parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static StreamingRecognizeConfig parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static StreamingRecognizeConfig parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(StreamingRecognizeConfig prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     * 流识别配置
     * </pre>
     * Protobuf type {@code StreamingRecognizeConfig}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    StreamingRecognizeConfig, Builder> implements
            StreamingRecognizeConfigOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * 准备被弃用，asr厂商会话开关
         * </pre>
         *
         * <code>.VendorIDType vendor_id = 1 [deprecated = true];</code>
         *
         * @return The enum numeric value on the wire for vendorId.
         */
        @java.lang.Override
        @Deprecated
        public int getVendorIdValue() {
            return instance.getVendorIdValue();
        }

        /**
         * <pre>
         * 准备被弃用，asr厂商会话开关
         * </pre>
         *
         * <code>.VendorIDType vendor_id = 1 [deprecated = true];</code>
         *
         * @param value The enum numeric value on the wire for vendorId to set.
         * @return This builder for chaining.
         */
        @Deprecated
        public Builder setVendorIdValue(int value) {
            copyOnWrite();
            instance.setVendorIdValue(value);
            return this;
        }

        /**
         * <pre>
         * 准备被弃用，asr厂商会话开关
         * </pre>
         *
         * <code>.VendorIDType vendor_id = 1 [deprecated = true];</code>
         *
         * @return The vendorId.
         */
        @java.lang.Override
        @Deprecated
        public VendorIDType getVendorId() {
            return instance.getVendorId();
        }

        /**
         * <pre>
         * 准备被弃用，asr厂商会话开关
         * </pre>
         *
         * <code>.VendorIDType vendor_id = 1 [deprecated = true];</code>
         */
        @Deprecated
        public Builder setVendorId(VendorIDType value) {
            copyOnWrite();
            instance.setVendorId(value);
            return this;
        }

        /**
         * <pre>
         * 准备被弃用，asr厂商会话开关
         * </pre>
         *
         * <code>.VendorIDType vendor_id = 1 [deprecated = true];</code>
         */
        @Deprecated
        public Builder clearVendorId() {
            copyOnWrite();
            instance.clearVendorId();
            return this;
        }

        /**
         * <pre>
         * 编码
         * </pre>
         *
         * <code>.AudioEncodingType codec_name = 2;</code>
         *
         * @return The enum numeric value on the wire for codecName.
         */
        @java.lang.Override
        public int getCodecNameValue() {
            return instance.getCodecNameValue();
        }

        /**
         * <pre>
         * 编码
         * </pre>
         *
         * <code>.AudioEncodingType codec_name = 2;</code>
         *
         * @param value The enum numeric value on the wire for codecName to set.
         * @return This builder for chaining.
         */
        public Builder setCodecNameValue(int value) {
            copyOnWrite();
            instance.setCodecNameValue(value);
            return this;
        }

        /**
         * <pre>
         * 编码
         * </pre>
         *
         * <code>.AudioEncodingType codec_name = 2;</code>
         *
         * @return The codecName.
         */
        @java.lang.Override
        public AudioEncodingType getCodecName() {
            return instance.getCodecName();
        }

        /**
         * <pre>
         * 编码
         * </pre>
         *
         * <code>.AudioEncodingType codec_name = 2;</code>
         *
         * @param value The codecName to set.
         * @return This builder for chaining.
         */
        public Builder setCodecName(
                AudioEncodingType value) {
            copyOnWrite();
            instance.setCodecName(value);
            return this;
        }

        /**
         * <pre>
         * 编码
         * </pre>
         *
         * <code>.AudioEncodingType codec_name = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearCodecName() {
            copyOnWrite();
            instance.clearCodecName();
            return this;
        }

        /**
         * <pre>
         * 采样率
         * </pre>
         *
         * <code>int32 sample_rate = 3;</code>
         *
         * @return The sampleRate.
         */
        @java.lang.Override
        public int getSampleRate() {
            return instance.getSampleRate();
        }

        /**
         * <pre>
         * 采样率
         * </pre>
         *
         * <code>int32 sample_rate = 3;</code>
         *
         * @param value The sampleRate to set.
         * @return This builder for chaining.
         */
        public Builder setSampleRate(int value) {
            copyOnWrite();
            instance.setSampleRate(value);
            return this;
        }

        /**
         * <pre>
         * 采样率
         * </pre>
         *
         * <code>int32 sample_rate = 3;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearSampleRate() {
            copyOnWrite();
            instance.clearSampleRate();
            return this;
        }

        /**
         * <pre>
         * 发音人
         * </pre>
         *
         * <code>string voice_id = 4;</code>
         *
         * @return The voiceId.
         */
        @java.lang.Override
        public String getVoiceId() {
            return instance.getVoiceId();
        }

        /**
         * <pre>
         * 发音人
         * </pre>
         *
         * <code>string voice_id = 4;</code>
         *
         * @return The bytes for voiceId.
         */
        @java.lang.Override
        public ByteString
        getVoiceIdBytes() {
            return instance.getVoiceIdBytes();
        }

        /**
         * <pre>
         * 发音人
         * </pre>
         *
         * <code>string voice_id = 4;</code>
         *
         * @param value The voiceId to set.
         * @return This builder for chaining.
         */
        public Builder setVoiceId(
                String value) {
            copyOnWrite();
            instance.setVoiceId(value);
            return this;
        }

        /**
         * <pre>
         * 发音人
         * </pre>
         *
         * <code>string voice_id = 4;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearVoiceId() {
            copyOnWrite();
            instance.clearVoiceId();
            return this;
        }

        /**
         * <pre>
         * 发音人
         * </pre>
         *
         * <code>string voice_id = 4;</code>
         *
         * @param value The bytes for voiceId to set.
         * @return This builder for chaining.
         */
        public Builder setVoiceIdBytes(
                ByteString value) {
            copyOnWrite();
            instance.setVoiceIdBytes(value);
            return this;
        }

        /**
         * <pre>
         * 开启word info信息
         * </pre>
         *
         * <code>bool enable_word_info = 5;</code>
         *
         * @return The enableWordInfo.
         */
        @java.lang.Override
        public boolean getEnableWordInfo() {
            return instance.getEnableWordInfo();
        }

        /**
         * <pre>
         * 开启word info信息
         * </pre>
         *
         * <code>bool enable_word_info = 5;</code>
         *
         * @param value The enableWordInfo to set.
         * @return This builder for chaining.
         */
        public Builder setEnableWordInfo(boolean value) {
            copyOnWrite();
            instance.setEnableWordInfo(value);
            return this;
        }

        /**
         * <pre>
         * 开启word info信息
         * </pre>
         *
         * <code>bool enable_word_info = 5;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearEnableWordInfo() {
            copyOnWrite();
            instance.clearEnableWordInfo();
            return this;
        }

        /**
         * <pre>
         * asr引擎热词
         * </pre>
         *
         * <code>repeated string hotword_ids = 6;</code>
         *
         * @return A list containing the hotwordIds.
         */
        @java.lang.Override
        public List<String>
        getHotwordIdsList() {
            return Collections.unmodifiableList(
                    instance.getHotwordIdsList());
        }

        /**
         * <pre>
         * asr引擎热词
         * </pre>
         *
         * <code>repeated string hotword_ids = 6;</code>
         *
         * @return The count of hotwordIds.
         */
        @java.lang.Override
        public int getHotwordIdsCount() {
            return instance.getHotwordIdsCount();
        }

        /**
         * <pre>
         * asr引擎热词
         * </pre>
         *
         * <code>repeated string hotword_ids = 6;</code>
         *
         * @param index The index of the element to return.
         * @return The hotwordIds at the given index.
         */
        @java.lang.Override
        public String getHotwordIds(int index) {
            return instance.getHotwordIds(index);
        }

        /**
         * <pre>
         * asr引擎热词
         * </pre>
         *
         * <code>repeated string hotword_ids = 6;</code>
         *
         * @param index The index of the value to return.
         * @return The bytes of the hotwordIds at the given index.
         */
        @java.lang.Override
        public ByteString
        getHotwordIdsBytes(int index) {
            return instance.getHotwordIdsBytes(index);
        }

        /**
         * <pre>
         * asr引擎热词
         * </pre>
         *
         * <code>repeated string hotword_ids = 6;</code>
         *
         * @param index The index to set the value at.
         * @param value The hotwordIds to set.
         * @return This builder for chaining.
         */
        public Builder setHotwordIds(
                int index, String value) {
            copyOnWrite();
            instance.setHotwordIds(index, value);
            return this;
        }

        /**
         * <pre>
         * asr引擎热词
         * </pre>
         *
         * <code>repeated string hotword_ids = 6;</code>
         *
         * @param value The hotwordIds to add.
         * @return This builder for chaining.
         */
        public Builder addHotwordIds(
                String value) {
            copyOnWrite();
            instance.addHotwordIds(value);
            return this;
        }

        /**
         * <pre>
         * asr引擎热词
         * </pre>
         *
         * <code>repeated string hotword_ids = 6;</code>
         *
         * @param values The hotwordIds to add.
         * @return This builder for chaining.
         */
        public Builder addAllHotwordIds(
                Iterable<String> values) {
            copyOnWrite();
            instance.addAllHotwordIds(values);
            return this;
        }

        /**
         * <pre>
         * asr引擎热词
         * </pre>
         *
         * <code>repeated string hotword_ids = 6;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearHotwordIds() {
            copyOnWrite();
            instance.clearHotwordIds();
            return this;
        }

        /**
         * <pre>
         * asr引擎热词
         * </pre>
         *
         * <code>repeated string hotword_ids = 6;</code>
         *
         * @param value The bytes of the hotwordIds to add.
         * @return This builder for chaining.
         */
        public Builder addHotwordIdsBytes(
                ByteString value) {
            copyOnWrite();
            instance.addHotwordIdsBytes(value);
            return this;
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>.Language language = 9;</code>
         *
         * @return The enum numeric value on the wire for language.
         */
        @java.lang.Override
        public int getLanguageValue() {
            return instance.getLanguageValue();
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>.Language language = 9;</code>
         *
         * @param value The enum numeric value on the wire for language to set.
         * @return This builder for chaining.
         */
        public Builder setLanguageValue(int value) {
            copyOnWrite();
            instance.setLanguageValue(value);
            return this;
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>.Language language = 9;</code>
         *
         * @return The language.
         */
        @java.lang.Override
        public Language getLanguage() {
            return instance.getLanguage();
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>.Language language = 9;</code>
         *
         * @param value The language to set.
         * @return This builder for chaining.
         */
        public Builder setLanguage(Language value) {
            copyOnWrite();
            instance.setLanguage(value);
            return this;
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>.Language language = 9;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearLanguage() {
            copyOnWrite();
            instance.clearLanguage();
            return this;
        }

        /**
         * <pre>
         * asr厂商
         * </pre>
         *
         * <code>.ASRVendorIDType asr_vendor_id = 10;</code>
         *
         * @return The enum numeric value on the wire for asrVendorId.
         */
        @java.lang.Override
        public int getAsrVendorIdValue() {
            return instance.getAsrVendorIdValue();
        }

        /**
         * <pre>
         * asr厂商
         * </pre>
         *
         * <code>.ASRVendorIDType asr_vendor_id = 10;</code>
         *
         * @param value The enum numeric value on the wire for asrVendorId to set.
         * @return This builder for chaining.
         */
        public Builder setAsrVendorIdValue(int value) {
            copyOnWrite();
            instance.setAsrVendorIdValue(value);
            return this;
        }

        /**
         * <pre>
         * asr厂商
         * </pre>
         *
         * <code>.ASRVendorIDType asr_vendor_id = 10;</code>
         *
         * @return The asrVendorId.
         */
        @java.lang.Override
        public ASRVendorIDType getAsrVendorId() {
            return instance.getAsrVendorId();
        }

        /**
         * <pre>
         * asr厂商
         * </pre>
         *
         * <code>.ASRVendorIDType asr_vendor_id = 10;</code>
         *
         * @param value The asrVendorId to set.
         * @return This builder for chaining.
         */
        public Builder setAsrVendorId(
                ASRVendorIDType value) {
            copyOnWrite();
            instance.setAsrVendorId(value);
            return this;
        }

        /**
         * <pre>
         * asr厂商
         * </pre>
         *
         * <code>.ASRVendorIDType asr_vendor_id = 10;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearAsrVendorId() {
            copyOnWrite();
            instance.clearAsrVendorId();
            return this;
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>repeated .Language alternative_languages = 11;</code>
         *
         * @return A list containing the alternativeLanguages.
         */
        @java.lang.Override
        public List<Language> getAlternativeLanguagesList() {
            return ((StreamingRecognizeConfig) instance).getAlternativeLanguagesList();
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>repeated .Language alternative_languages = 11;</code>
         *
         * @return The count of alternativeLanguages.
         */
        @java.lang.Override
        public int getAlternativeLanguagesCount() {
            return instance.getAlternativeLanguagesCount();
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>repeated .Language alternative_languages = 11;</code>
         *
         * @param index The index of the element to return.
         * @return The alternativeLanguages at the given index.
         */
        @java.lang.Override
        public Language getAlternativeLanguages(int index) {
            return instance.getAlternativeLanguages(index);
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>repeated .Language alternative_languages = 11;</code>
         *
         * @param index The index to set the value at.
         * @param value The alternativeLanguages to set.
         * @return This builder for chaining.
         */
        public Builder setAlternativeLanguages(
                int index, Language value) {
            copyOnWrite();
            instance.setAlternativeLanguages(index, value);
            return this;
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>repeated .Language alternative_languages = 11;</code>
         *
         * @param value The alternativeLanguages to add.
         * @return This builder for chaining.
         */
        public Builder addAlternativeLanguages(Language value) {
            copyOnWrite();
            instance.addAlternativeLanguages(value);
            return this;
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>repeated .Language alternative_languages = 11;</code>
         *
         * @param values The alternativeLanguages to add.
         * @return This builder for chaining.
         */
        public Builder addAllAlternativeLanguages(
                Iterable<? extends Language> values) {
            copyOnWrite();
            instance.addAllAlternativeLanguages(values);
            return this;
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>repeated .Language alternative_languages = 11;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearAlternativeLanguages() {
            copyOnWrite();
            instance.clearAlternativeLanguages();
            return this;
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>repeated .Language alternative_languages = 11;</code>
         *
         * @param values The enum numeric values on the wire for alternativeLanguages to add.
         * @return This builder for chaining.
         */
        public Builder addAllAlternativeLanguagesValue(
                Iterable<Integer> values) {
            copyOnWrite();
            instance.addAllAlternativeLanguagesValue(values);
            return this;
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>repeated .Language alternative_languages = 11;</code>
         *
         * @return A list containing the enum numeric values on the wire for alternativeLanguages.
         */
        @java.lang.Override
        public List<Integer>
        getAlternativeLanguagesValueList() {
            return Collections.unmodifiableList(
                    instance.getAlternativeLanguagesValueList());
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>repeated .Language alternative_languages = 11;</code>
         *
         * @param index The index of the value to return.
         * @return The enum numeric value on the wire of alternativeLanguages at the given index.
         */
        @java.lang.Override
        public int getAlternativeLanguagesValue(int index) {
            return instance.getAlternativeLanguagesValue(index);
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>repeated .Language alternative_languages = 11;</code>
         *
         * @param index The index to set the value at.
         * @param value The enum numeric value on the wire for alternativeLanguages to set.
         * @return This builder for chaining.
         */
        public Builder setAlternativeLanguagesValue(
                int index, int value) {
            copyOnWrite();
            instance.setAlternativeLanguagesValue(index, value);
            return this;
        }

        /**
         * <pre>
         * asr准确领域语言识别
         * </pre>
         *
         * <code>repeated .Language alternative_languages = 11;</code>
         *
         * @param value The enum numeric value on the wire for alternativeLanguages to add.
         * @return This builder for chaining.
         */
        public Builder addAlternativeLanguagesValue(int value) {
            copyOnWrite();
            instance.addAlternativeLanguagesValue(value);
            return this;
        }

        /**
         * <pre>
         * 场景
         * </pre>
         *
         * <code>.SceneType scene = 12;</code>
         *
         * @return The enum numeric value on the wire for scene.
         */
        @java.lang.Override
        public int getSceneValue() {
            return instance.getSceneValue();
        }

        /**
         * <pre>
         * 场景
         * </pre>
         *
         * <code>.SceneType scene = 12;</code>
         *
         * @param value The enum numeric value on the wire for scene to set.
         * @return This builder for chaining.
         */
        public Builder setSceneValue(int value) {
            copyOnWrite();
            instance.setSceneValue(value);
            return this;
        }

        /**
         * <pre>
         * 场景
         * </pre>
         *
         * <code>.SceneType scene = 12;</code>
         *
         * @return The scene.
         */
        @java.lang.Override
        public SceneType getScene() {
            return instance.getScene();
        }

        /**
         * <pre>
         * 场景
         * </pre>
         *
         * <code>.SceneType scene = 12;</code>
         *
         * @param value The scene to set.
         * @return This builder for chaining.
         */
        public Builder setScene(SceneType value) {
            copyOnWrite();
            instance.setScene(value);
            return this;
        }

        /**
         * <pre>
         * 场景
         * </pre>
         *
         * <code>.SceneType scene = 12;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearScene() {
            copyOnWrite();
            instance.clearScene();
            return this;
        }

        /**
         * <pre>
         * 说话人数
         * </pre>
         *
         * <code>uint32 speaker_number = 13;</code>
         *
         * @return The speakerNumber.
         */
        @java.lang.Override
        public int getSpeakerNumber() {
            return instance.getSpeakerNumber();
        }


        /**
         * <pre>
         * 说话人数
         * </pre>
         *
         * <code>uint32 speaker_number = 13;</code>
         * @param value The speakerNumber to set.
         * @return This builder for chaining.
         */
        public Builder setSpeakerNumber(int value) {
            copyOnWrite();
            instance.setSpeakerNumber(value);
            return this;
        }

        /**
         * <pre>
         * 说话人数
         * </pre>
         *
         * <code>uint32 speaker_number = 13;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearSpeakerNumber() {
            copyOnWrite();
            instance.clearSpeakerNumber();
            return this;
        }

    }

    @SuppressWarnings("unchecked")
    @java.lang.Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new StreamingRecognizeConfig();
            }
            case NEW_BUILDER: {
                return new StreamingRecognizeConfig.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "vendorId_",
                        "codecName_",
                        "sampleRate_",
                        "voiceId_",
                        "enableWordInfo_",
                        "hotwordIds_",
                        "language_",
                        "asrVendorId_",
                        "alternativeLanguages_",
                        "scene_",
                        "speakerNumber_",
                };
                String info =
                        "\u0000\u000b\u0000\u0000\u0001\r\u000b\u0000\u0002\u0000\u0001\f\u0002\f" +
                                "\u0003\u0004\u0004\u0208\u0005\u0007\u0006\u021a\t\f\n\f\u000b,\f" +
                                "\f\r\u000b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<StreamingRecognizeConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (StreamingRecognizeConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<StreamingRecognizeConfig>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final StreamingRecognizeConfig DEFAULT_INSTANCE;

    static {
        StreamingRecognizeConfig defaultInstance = new StreamingRecognizeConfig();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                StreamingRecognizeConfig.class, defaultInstance);
    }

    public static StreamingRecognizeConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<StreamingRecognizeConfig> PARSER;

    public static Parser<StreamingRecognizeConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }



}
