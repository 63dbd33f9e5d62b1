package com.melsanor.asr;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code RecognizeRequest}
 */
public  final class RecognizeRequest extends
        GeneratedMessageLite<RecognizeRequest, RecognizeRequest.Builder> implements
        RecognizeRequestOrBuilder {
    private RecognizeRequest() {
        url_ = "";
        alternativeLanguages_ = emptyIntList();
    }
    public static final int VENDOR_ID_FIELD_NUMBER = 2;
    private int vendorId_;
    /**
     * @deprecated vendor_id is deprecated.
     * @return The vendorId.
     */
    @java.lang.Override
    @java.lang.Deprecated
    public int getVendorId() {
        return vendorId_;
    }
    /**
     * @param value The vendorId to set.
     */
    private void setVendorId(int value) {
        
        vendorId_ = value;
    }
    /**
     * Resets vendorId to 0.
     */
    private void clearVendorId() {
        
        vendorId_ = 0;
    }

    public static final int URL_FIELD_NUMBER = 3;
    private String url_;
    /**
     * @return The url.
     */
    @java.lang.Override
    public String getUrl() {
        return url_;
    }
    /**
     * @return The bytes for url.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getUrlBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(url_);
    }
    /**
     * @param value The url to set.
     */
    private void setUrl(
            String value) {
        value.getClass();
        
        url_ = value;
    }
    /**
     * Resets url to the default value.
     */
    private void clearUrl() {
        
        url_ = getDefaultInstance().getUrl();
    }
    /**
     * @param value The bytes for url to set.
     */
    private void setUrlBytes(
            com.google.protobuf.ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        url_ = value.toStringUtf8();
        
    }

    public static final int LANGUAGE_FIELD_NUMBER = 5;
    private int language_;
    /**
     * <pre>
     * language
     * </pre>
     *
     * @return The enum numeric value on the wire for language.
     */
    @java.lang.Override
    public int getLanguageValue() {
        return language_;
    }
    /**
     * <pre>
     * language
     * </pre>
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
     * language
     * </pre>
     *
     * @param value The enum numeric value on the wire for language to set.
     */
    private void setLanguageValue(int value) {
        language_ = value;
    }
    /**
     * <pre>
     * language
     * </pre>
     *
     * @param value The language to set.
     */
    private void setLanguage(Language value) {
        language_ = value.getNumber();
        
    }
    /**
     * <pre>
     * language
     * </pre>
     */
    private void clearLanguage() {
        
        language_ = 0;
    }

    public static final int ASR_VENDOR_ID_FIELD_NUMBER = 6;
    private int asrVendorId_;
    /**
     * <pre>
     * ASR厂商 id
     * </pre>
     *
     * @return The enum numeric value on the wire for asrVendorId.
     */
    @java.lang.Override
    public int getAsrVendorIdValue() {
        return asrVendorId_;
    }
    /**
     * <pre>
     * ASR厂商 id
     * </pre>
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
     * ASR厂商 id
     * </pre>
     *
     * @param value The enum numeric value on the wire for asrVendorId to set.
     */
    private void setAsrVendorIdValue(int value) {
        asrVendorId_ = value;
    }
    /**
     * <pre>
     * ASR厂商 id
     * </pre>
     *
     * @param value The asrVendorId to set.
     */
    private void setAsrVendorId(ASRVendorIDType value) {
        asrVendorId_ = value.getNumber();
        
    }
    /**
     * <pre>
     * ASR厂商 id
     * </pre>
     */
    private void clearAsrVendorId() {
        
        asrVendorId_ = 0;
    }

    public static final int ALTERNATIVE_LANGUAGES_FIELD_NUMBER = 7;
    private Internal.IntList alternativeLanguages_;
    private static final Internal.ListAdapter.Converter<
            Integer, Language> alternativeLanguages_converter_ =
            new Internal.ListAdapter.Converter<
                    Integer, Language>() {
                public Language convert(Integer from) {
                    Language result = Language.forNumber(from);
                    return result == null ? Language.UNRECOGNIZED : result;
                }
            };
    /**
     * <pre>
     * 备选语种
     * </pre>
     *
     * @return A list containing the alternativeLanguages.
     */
    @java.lang.Override
    public List<Language> getAlternativeLanguagesList() {
        return new Internal.ListAdapter<Integer, Language>(alternativeLanguages_, alternativeLanguages_converter_);
    }
    /**
     * <pre>
     * 备选语种
     * </pre>
     *
     * @return The count of alternativeLanguages.
     */
    @java.lang.Override
    public int getAlternativeLanguagesCount() {
        return alternativeLanguages_.size();
    }
    /**
     * <pre>
     * 备选语种
     * </pre>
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
     * 备选语种
     * </pre>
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
     * 备选语种
     * </pre>
     *
     * @param index The index of the value to return.
     * @return The enum numeric value on the wire of alternativeLanguages at the given index.
     */
    @java.lang.Override
    public int getAlternativeLanguagesValue(int index) {
        return alternativeLanguages_.getInt(index);
    }
    private int alternativeLanguagesMemoizedSerializedSize;
    private void ensureAlternativeLanguagesIsMutable() {
        Internal.IntList tmp = alternativeLanguages_;
        if (!tmp.isModifiable()) {
            alternativeLanguages_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    /**
     * <pre>
     * 备选语种
     * </pre>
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
     * 备选语种
     * </pre>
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
     * 备选语种
     * </pre>
     *
     * @param value The enum numeric value on the wire for alternativeLanguages to add.
     */
    private void addAlternativeLanguagesValue(int value) {
        ensureAlternativeLanguagesIsMutable();
        alternativeLanguages_.addInt(value);
    }
    /**
     * <pre>
     * 备选语种
     * </pre>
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
     * 备选语种
     * </pre>
     *
     * @param values The enum numeric values on the wire for alternativeLanguages to add.
     */
    private void addAllAlternativeLanguagesValue(
            Iterable<Integer> values) {
        ensureAlternativeLanguagesIsMutable();
        for (int value : values) {
            alternativeLanguages_.addInt(value);
        }
    }
    /**
     * <pre>
     * 备选语种
     * </pre>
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
     * 备选语种
     * </pre>
     */
    private void clearAlternativeLanguages() {
        alternativeLanguages_ = emptyIntList();
    }

    public static final int SCENE_FIELD_NUMBER = 8;
    private int scene_;
    /**
     * @return The enum numeric value on the wire for scene.
     */
    @java.lang.Override
    public int getSceneValue() {
        return scene_;
    }
    /**
     * @return The scene.
     */
    @java.lang.Override
    public SceneType getScene() {
        SceneType result = SceneType.forNumber(scene_);
        return result == null ? SceneType.UNRECOGNIZED : result;
    }
    /**
     * @param value The enum numeric value on the wire for scene to set.
     */
    private void setSceneValue(int value) {
        scene_ = value;
    }
    /**
     * @param value The scene to set.
     */
    private void setScene(SceneType value) {
        scene_ = value.getNumber();
        
    }
    /**
     * Resets scene to 0.
     */
    private void clearScene() {
        
        scene_ = 0;
    }

    public static final int SPEAKER_NUMBER_FIELD_NUMBER = 9;
    private int speakerNumber_;
    /**
     * @return The speakerNumber.
     */
    @java.lang.Override
    public int getSpeakerNumber() {
        return speakerNumber_;
    }
    /**
     * @param value The speakerNumber to set.
     */
    private void setSpeakerNumber(int value) {
        
        speakerNumber_ = value;
    }
    /**
     * Resets speakerNumber to 0.
     */
    private void clearSpeakerNumber() {
        
        speakerNumber_ = 0;
    }

    public static RecognizeRequest parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static RecognizeRequest parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RecognizeRequest parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static RecognizeRequest parseFrom(
            com.google.protobuf.ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RecognizeRequest parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static RecognizeRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RecognizeRequest parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static RecognizeRequest parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RecognizeRequest parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static RecognizeRequest parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RecognizeRequest parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static RecognizeRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(RecognizeRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code RecognizeRequest}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    RecognizeRequest, Builder> implements
            RecognizeRequestOrBuilder {
        // Construct using RecognizeRequest.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * @deprecated vendor_id is deprecated.
         * @return The vendorId.
         */
        @java.lang.Override
        @java.lang.Deprecated
        public int getVendorId() {
            return instance.getVendorId();
        }
        /**
         * @deprecated vendor_id is deprecated.
         * @param value The vendorId to set.
         * @return This builder for chaining.
         */
        @java.lang.Deprecated
        public Builder setVendorId(int value) {
            copyOnWrite();
            instance.setVendorId(value);
            return this;
        }
        /**
         * @deprecated vendor_id is deprecated.
         * @return This builder for chaining.
         */
        @java.lang.Deprecated
        public Builder clearVendorId() {
            copyOnWrite();
            instance.clearVendorId();
            return this;
        }

        /**
         * @return The url.
         */
        @java.lang.Override
        public String getUrl() {
            return instance.getUrl();
        }
        /**
         * @return The bytes for url.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getUrlBytes() {
            return instance.getUrlBytes();
        }
        /**
         * @param value The url to set.
         * @return This builder for chaining.
         */
        public Builder setUrl(
                String value) {
            copyOnWrite();
            instance.setUrl(value);
            return this;
        }
        /**
         * @return This builder for chaining.
         */
        public Builder clearUrl() {
            copyOnWrite();
            instance.clearUrl();
            return this;
        }
        /**
         * @param value The bytes for url to set.
         * @return This builder for chaining.
         */
        public Builder setUrlBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setUrlBytes(value);
            return this;
        }

        /**
         * <pre>
         * language
         * </pre>
         *
         * @return The enum numeric value on the wire for language.
         */
        @java.lang.Override
        public int getLanguageValue() {
            return instance.getLanguageValue();
        }
        /**
         * <pre>
         * language
         * </pre>
         *
         * @param value The enum numeric value on the wire for language to set.
         * @return This builder for chaining.
         */
        public Builder setLanguageValue(int value) {
            copyOnWrite();
            instance.setLanguageValue(value);
            return this;}
        /**
         * <pre>
         * language
         * </pre>
         *
         * @return The language.
         */
        @java.lang.Override
        public Language getLanguage() {
            return instance.getLanguage();
        }
        /**
         * <pre>
         * language
         * </pre>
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
         * language
         * </pre>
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
         * ASR厂商 id
         * </pre>
         *
         * @return The enum numeric value on the wire for asrVendorId.
         */
        @java.lang.Override
        public int getAsrVendorIdValue() {
            return instance.getAsrVendorIdValue();
        }
        /**
         * <pre>
         * ASR厂商 id
         * </pre>
         *
         * @param value The enum numeric value on the wire for asrVendorId to set.
         * @return This builder for chaining.
         */
        public Builder setAsrVendorIdValue(int value) {
            copyOnWrite();
            instance.setAsrVendorIdValue(value);
            return this;}
        /**
         * <pre>
         * ASR厂商 id
         * </pre>
         *
         * @return The asrVendorId.
         */
        @java.lang.Override
        public ASRVendorIDType getAsrVendorId() {
            return instance.getAsrVendorId();
        }
        /**
         * <pre>
         * ASR厂商 id
         * </pre>
         *
         * @param value The asrVendorId to set.
         * @return This builder for chaining.
         */
        public Builder setAsrVendorId(ASRVendorIDType value) {
            copyOnWrite();
            instance.setAsrVendorId(value);
            return this;
        }
        /**
         * <pre>
         * ASR厂商 id
         * </pre>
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
         * 备选语种
         * </pre>
         *
         * @return A list containing the alternativeLanguages.
         */
        @java.lang.Override
        public List<Language> getAlternativeLanguagesList() {
            return instance.getAlternativeLanguagesList();
        }
        /**
         * <pre>
         * 备选语种
         * </pre>
         *
         * @return The count of alternativeLanguages.
         */
        @java.lang.Override
        public int getAlternativeLanguagesCount() {
            return instance.getAlternativeLanguagesCount();
        }
        /**
         * <pre>
         * 备选语种
         * </pre>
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
         * 备选语种
         * </pre>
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
         * 备选语种
         * </pre>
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
         * 备选语种
         * </pre>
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
         * 备选语种
         * </pre>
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
         * 备选语种
         * </pre>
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
         * 备选语种
         * </pre>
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
         * 备选语种
         * </pre>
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
         * 备选语种
         * </pre>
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
         * 备选语种
         * </pre>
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
         * @return The enum numeric value on the wire for scene.
         */
        @java.lang.Override
        public int getSceneValue() {
            return instance.getSceneValue();
        }
        /**
         * @param value The enum numeric value on the wire for scene to set.
         * @return This builder for chaining.
         */
        public Builder setSceneValue(int value) {
            copyOnWrite();
            instance.setSceneValue(value);
            return this;}
        /**
         * @return The scene.
         */
        @java.lang.Override
        public SceneType getScene() {
            return instance.getScene();
        }
        /**
         * @param value The scene to set.
         * @return This builder for chaining.
         */
        public Builder setScene(SceneType value) {
            copyOnWrite();
            instance.setScene(value);
            return this;
        }
        /**
         * @return This builder for chaining.
         */
        public Builder clearScene() {
            copyOnWrite();
            instance.clearScene();
            return this;
        }

        /**
         * @return The speakerNumber.
         */
        @java.lang.Override
        public int getSpeakerNumber() {
            return instance.getSpeakerNumber();
        }
        /**
         * @param value The speakerNumber to set.
         * @return This builder for chaining.
         */
        public Builder setSpeakerNumber(int value) {
            copyOnWrite();
            instance.setSpeakerNumber(value);
            return this;
        }
        /**
         * @return This builder for chaining.
         */
        public Builder clearSpeakerNumber() {
            copyOnWrite();
            instance.clearSpeakerNumber();
            return this;
        }
    }
    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new RecognizeRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "vendorId_",
                        "url_",
                        "language_",
                        "asrVendorId_",
                        "alternativeLanguages_",
                        "scene_",
                        "speakerNumber_",
                };
                String info =
                        "\0\u0007\0\0\u0002\t\u0007\0\u0001\0\u0002\u0004\u0003\u0208\u0005\f\u0006\f\u0007,\b\f\t\u000b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<RecognizeRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (RecognizeRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<RecognizeRequest>(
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


    private static final RecognizeRequest DEFAULT_INSTANCE;
    static {
        RecognizeRequest defaultInstance = new RecognizeRequest();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                RecognizeRequest.class, defaultInstance);
    }

    public static RecognizeRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<RecognizeRequest> PARSER;

    public static com.google.protobuf.Parser<RecognizeRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
