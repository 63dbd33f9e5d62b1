package com.melsanor.asr;

/**
 * 创建ASR任务的参数
 */
public final class CreateTaskRequest extends
		com.google.protobuf.GeneratedMessageLite<CreateTaskRequest, CreateTaskRequest.Builder> implements
		CreateTaskRequestOrBuilder {
	private CreateTaskRequest() {
		callbackId_ = "";
		url_ = "";
		callbackUrl_ = "";
		alternativeLanguages_ = emptyIntList();
	}
	public static final int CALLBACK_ID_FIELD_NUMBER = 1;
	private java.lang.String callbackId_;
	/**
	 * <pre>
	 **
	 * 回调id
	 * </pre>
	 *
	 * <code>string callback_id = 1;</code>
	 * @return The callbackId.
	 */
	@java.lang.Override
	public java.lang.String getCallbackId() {
		return callbackId_;
	}
	/**
	 * <pre>
	 **
	 * 回调id
	 * </pre>
	 *
	 * <code>string callback_id = 1;</code>
	 * @return The bytes for callbackId.
	 */
	@java.lang.Override
	public com.google.protobuf.ByteString
			getCallbackIdBytes() {
		return com.google.protobuf.ByteString.copyFromUtf8(callbackId_);
	}
	/**
	 * <pre>
	 **
	 * 回调id
	 * </pre>
	 *
	 * <code>string callback_id = 1;</code>
	 * @param value The callbackId to set.
	 */
	private void setCallbackId(
		java.lang.String value) {
		value.getClass();

		callbackId_ = value;
	}
	/**
	 * <pre>
	 **
	 * 回调id
	 * </pre>
	 *
	 * <code>string callback_id = 1;</code>
	 */
	private void clearCallbackId() {

		callbackId_ = getDefaultInstance().getCallbackId();
	}
	/**
	 * <pre>
	 **
	 * 回调id
	 * </pre>
	 *
	 * <code>string callback_id = 1;</code>
	 * @param value The bytes for callbackId to set.
	 */
	private void setCallbackIdBytes(
		com.google.protobuf.ByteString value) {
		checkByteStringIsUtf8(value);
		callbackId_ = value.toStringUtf8();

	}

	public static final int URL_FIELD_NUMBER = 2;
	private java.lang.String url_;
	/**
	 * <pre>
	 **
	 * ASR音频/视频的链接
	 * </pre>
	 *
	 * <code>string url = 2;</code>
	 * @return The url.
	 */
	@java.lang.Override
	public java.lang.String getUrl() {
		return url_;
	}
	/**
	 * <pre>
	 **
	 * ASR音频/视频的链接
	 * </pre>
	 *
	 * <code>string url = 2;</code>
	 * @return The bytes for url.
	 */
	@java.lang.Override
	public com.google.protobuf.ByteString
			getUrlBytes() {
		return com.google.protobuf.ByteString.copyFromUtf8(url_);
	}
	/**
	 * <pre>
	 **
	 * ASR音频/视频的链接
	 * </pre>
	 *
	 * <code>string url = 2;</code>
	 * @param value The url to set.
	 */
	private void setUrl(
		java.lang.String value) {
		value.getClass();

		url_ = value;
	}
	/**
	 * <pre>
	 **
	 * ASR音频/视频的链接
	 * </pre>
	 *
	 * <code>string url = 2;</code>
	 */
	private void clearUrl() {

		url_ = getDefaultInstance().getUrl();
	}
	/**
	 * <pre>
	 **
	 * ASR音频/视频的链接
	 * </pre>
	 *
	 * <code>string url = 2;</code>
	 * @param value The bytes for url to set.
	 */
	private void setUrlBytes(
		com.google.protobuf.ByteString value) {
		checkByteStringIsUtf8(value);
		url_ = value.toStringUtf8();

	}

	public static final int CALLBACK_URL_FIELD_NUMBER = 3;
	private java.lang.String callbackUrl_;
	/**
	 * <pre>
	 **
	 * 回调地址
	 * </pre>
	 *
	 * <code>string callback_url = 3;</code>
	 * @return The callbackUrl.
	 */
	@java.lang.Override
	public java.lang.String getCallbackUrl() {
		return callbackUrl_;
	}
	/**
	 * <pre>
	 **
	 * 回调地址
	 * </pre>
	 *
	 * <code>string callback_url = 3;</code>
	 * @return The bytes for callbackUrl.
	 */
	@java.lang.Override
	public com.google.protobuf.ByteString
			getCallbackUrlBytes() {
		return com.google.protobuf.ByteString.copyFromUtf8(callbackUrl_);
	}
	/**
	 * <pre>
	 **
	 * 回调地址
	 * </pre>
	 *
	 * <code>string callback_url = 3;</code>
	 * @param value The callbackUrl to set.
	 */
	private void setCallbackUrl(
		java.lang.String value) {
		value.getClass();

		callbackUrl_ = value;
	}
	/**
	 * <pre>
	 **
	 * 回调地址
	 * </pre>
	 *
	 * <code>string callback_url = 3;</code>
	 */
	private void clearCallbackUrl() {

		callbackUrl_ = getDefaultInstance().getCallbackUrl();
	}
	/**
	 * <pre>
	 **
	 * 回调地址
	 * </pre>
	 *
	 * <code>string callback_url = 3;</code>
	 * @param value The bytes for callbackUrl to set.
	 */
	private void setCallbackUrlBytes(
		com.google.protobuf.ByteString value) {
		checkByteStringIsUtf8(value);
		callbackUrl_ = value.toStringUtf8();

	}

	public static final int SPEAKER_NUMBER_FIELD_NUMBER = 4;
	private int speakerNumber_;
	/**
	 * <pre>
	 **
	 * 说话人数
	 * </pre>
	 *
	 * <code>uint32 speaker_number = 4;</code>
	 * @return The speakerNumber.
	 */
	@java.lang.Override
	public int getSpeakerNumber() {
		return speakerNumber_;
	}
	/**
	 * <pre>
	 **
	 * 说话人数
	 * </pre>
	 *
	 * <code>uint32 speaker_number = 4;</code>
	 * @param value The speakerNumber to set.
	 */
	private void setSpeakerNumber(int value) {

		speakerNumber_ = value;
	}
	/**
	 * <pre>
	 **
	 * 说话人数
	 * </pre>
	 *
	 * <code>uint32 speaker_number = 4;</code>
	 */
	private void clearSpeakerNumber() {

		speakerNumber_ = 0;
	}

	public static final int LANGUAGE_FIELD_NUMBER = 5;
	private int language_;
	/**
	 * <pre>
	 **
	 * 音频语言
	 * </pre>
	 *
	 * <code>Language language = 5;</code>
	 * @return The enum numeric value on the wire for language.
	 */
	@java.lang.Override
	public int getLanguageValue() {
		return language_;
	}
	/**
	 * <pre>
	 **
	 * 音频语言
	 * </pre>
	 *
	 * <code>Language language = 5;</code>
	 * @return The language.
	 */
	@java.lang.Override
	public com.melsanor.asr.Language getLanguage() {
		com.melsanor.asr.Language result = com.melsanor.asr.Language.forNumber(language_);
		return result == null ? com.melsanor.asr.Language.UNRECOGNIZED : result;
	}
	/**
	 * <pre>
	 **
	 * 音频语言
	 * </pre>
	 *
	 * <code>Language language = 5;</code>
	 * @param value The enum numeric value on the wire for language to set.
	 */
	private void setLanguageValue(int value) {
		language_ = value;
	}
	/**
	 * <pre>
	 **
	 * 音频语言
	 * </pre>
	 *
	 * <code>Language language = 5;</code>
	 * @param value The language to set.
	 */
	private void setLanguage(com.melsanor.asr.Language value) {
		language_ = value.getNumber();

	}
	/**
	 * <pre>
	 **
	 * 音频语言
	 * </pre>
	 *
	 * <code>Language language = 5;</code>
	 */
	private void clearLanguage() {

		language_ = 0;
	}

	public static final int SCENE_FIELD_NUMBER = 6;
	private int scene_;
	/**
	 * <pre>
	 **
	 * 音频场景
	 * </pre>
	 *
	 * <code>SceneType scene = 6;</code>
	 * @return The enum numeric value on the wire for scene.
	 */
	@java.lang.Override
	public int getSceneValue() {
		return scene_;
	}
	/**
	 * <pre>
	 **
	 * 音频场景
	 * </pre>
	 *
	 * <code>SceneType scene = 6;</code>
	 * @return The scene.
	 */
	@java.lang.Override
	public com.melsanor.asr.SceneType getScene() {
		com.melsanor.asr.SceneType result = com.melsanor.asr.SceneType.forNumber(scene_);
		return result == null ? com.melsanor.asr.SceneType.UNRECOGNIZED : result;
	}
	/**
	 * <pre>
	 **
	 * 音频场景
	 * </pre>
	 *
	 * <code>SceneType scene = 6;</code>
	 * @param value The enum numeric value on the wire for scene to set.
	 */
	private void setSceneValue(int value) {
		scene_ = value;
	}
	/**
	 * <pre>
	 **
	 * 音频场景
	 * </pre>
	 *
	 * <code>SceneType scene = 6;</code>
	 * @param value The scene to set.
	 */
	private void setScene(com.melsanor.asr.SceneType value) {
		scene_ = value.getNumber();

	}
	/**
	 * <pre>
	 **
	 * 音频场景
	 * </pre>
	 *
	 * <code>SceneType scene = 6;</code>
	 */
	private void clearScene() {

		scene_ = 0;
	}

	public static final int ALTERNATIVE_LANGUAGES_FIELD_NUMBER = 7;
	private com.google.protobuf.Internal.IntList alternativeLanguages_;
	private static final com.google.protobuf.Internal.ListAdapter.Converter<
	Integer, com.melsanor.asr.Language> alternativeLanguages_converter_ =
			new com.google.protobuf.Internal.ListAdapter.Converter<
			Integer, com.melsanor.asr.Language>() {
		@java.lang.Override
		public com.melsanor.asr.Language convert(Integer from) {
			com.melsanor.asr.Language result = com.melsanor.asr.Language.forNumber(from);
			return result == null ? com.melsanor.asr.Language.UNRECOGNIZED : result;
		}
	};
	/**
	 * <pre>
	 **
	 * 混合语言
	 * </pre>
	 *
	 * <code>repeated Language alternative_languages = 7;</code>
	 * @return A list containing the alternativeLanguages.
	 */
	@java.lang.Override
	public java.util.List<com.melsanor.asr.Language> getAlternativeLanguagesList() {
		return new com.google.protobuf.Internal.ListAdapter<
		Integer, com.melsanor.asr.Language>(alternativeLanguages_, alternativeLanguages_converter_);
	}
	/**
	 * <pre>
	 **
	 * 混合语言
	 * </pre>
	 *
	 * <code>repeated Language alternative_languages = 7;</code>
	 * @return The count of alternativeLanguages.
	 */
	@java.lang.Override
	public int getAlternativeLanguagesCount() {
		return alternativeLanguages_.size();
	}
	/**
	 * <pre>
	 **
	 * 混合语言
	 * </pre>
	 *
	 * <code>repeated Language alternative_languages = 7;</code>
	 * @param index The index of the element to return.
	 * @return The alternativeLanguages at the given index.
	 */
	@java.lang.Override
	public com.melsanor.asr.Language getAlternativeLanguages(int index) {
		return alternativeLanguages_converter_.convert(alternativeLanguages_.getInt(index));
	}
	/**
	 * <pre>
	 **
	 * 混合语言
	 * </pre>
	 *
	 * <code>repeated Language alternative_languages = 7;</code>
	 * @return A list containing the enum numeric values on the wire for alternativeLanguages.
	 */
	@java.lang.Override
	public java.util.List<java.lang.Integer>
	getAlternativeLanguagesValueList() {
		return alternativeLanguages_;
	}
	/**
	 * <pre>
	 **
	 * 混合语言
	 * </pre>
	 *
	 * <code>repeated Language alternative_languages = 7;</code>
	 * @param index The index of the value to return.
	 * @return The enum numeric value on the wire of alternativeLanguages at the given index.
	 */
	@java.lang.Override
	public int getAlternativeLanguagesValue(
		int index) {
		return alternativeLanguages_.getInt(index);
	}
	private int alternativeLanguagesMemoizedSerializedSize;
	private void ensureAlternativeLanguagesIsMutable() {
		com.google.protobuf.Internal.IntList tmp = alternativeLanguages_;
		if (!tmp.isModifiable()) {
			alternativeLanguages_ =
					com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
		}
	}
	/**
	 * <pre>
	 **
	 * 混合语言
	 * </pre>
	 *
	 * <code>repeated Language alternative_languages = 7;</code>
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
	 **
	 * 混合语言
	 * </pre>
	 *
	 * <code>repeated Language alternative_languages = 7;</code>
	 * @param index The index to set the value at.
	 * @param value The alternativeLanguages to set.
	 */
	private void setAlternativeLanguages(
		int index, com.melsanor.asr.Language value) {
		value.getClass();
		ensureAlternativeLanguagesIsMutable();
		alternativeLanguages_.setInt(index, value.getNumber());
	}
	/**
	 * <pre>
	 **
	 * 混合语言
	 * </pre>
	 *
	 * <code>repeated Language alternative_languages = 7;</code>
	 * @param value The enum numeric value on the wire for alternativeLanguages to add.
	 */
	private void addAlternativeLanguagesValue(int value) {
		ensureAlternativeLanguagesIsMutable();
		alternativeLanguages_.addInt(value);
	}
	/**
	 * <pre>
	 **
	 * 混合语言
	 * </pre>
	 *
	 * <code>repeated Language alternative_languages = 7;</code>
	 * @param value The alternativeLanguages to add.
	 */
	private void addAlternativeLanguages(com.melsanor.asr.Language value) {
		value.getClass();
		ensureAlternativeLanguagesIsMutable();
		alternativeLanguages_.addInt(value.getNumber());
	}
	/**
	 * <pre>
	 **
	 * 混合语言
	 * </pre>
	 *
	 * <code>repeated Language alternative_languages = 7;</code>
	 * @param values The enum numeric values on the wire for alternativeLanguages to add.
	 */
	private void addAllAlternativeLanguagesValue(
		java.lang.Iterable<java.lang.Integer> values) {
		ensureAlternativeLanguagesIsMutable();
		for (int value : values) {
			alternativeLanguages_.addInt(value);
		}
	}
	/**
	 * <pre>
	 **
	 * 混合语言
	 * </pre>
	 *
	 * <code>repeated Language alternative_languages = 7;</code>
	 * @param values The alternativeLanguages to add.
	 */
	private void addAllAlternativeLanguages(
		java.lang.Iterable<? extends com.melsanor.asr.Language> values) {
		ensureAlternativeLanguagesIsMutable();
		for (com.melsanor.asr.Language value : values) {
				alternativeLanguages_.addInt(value.getNumber());
		}
	}
	/**
	 * <pre>
	 **
	 * 混合语言
	 * </pre>
	 *
	 * <code>repeated Language alternative_languages = 7;</code>
	 */
	private void clearAlternativeLanguages() {
		alternativeLanguages_ = emptyIntList();
	}

	public static final int ASR_VENDOR_ID_FIELD_NUMBER = 8;
	private int asrVendorId_;
	/**
	 * <pre>
	 **
	 * ASR厂商ID
	 * </pre>
	 *
	 * <code>ASRVendorIDType asr_vendor_id = 8;</code>
	 * @return The enum numeric value on the wire for asrVendorId.
	 */
	@java.lang.Override
	public int getAsrVendorIdValue() {
		return asrVendorId_;
	}
	/**
	 * <pre>
	 **
	 * ASR厂商ID
	 * </pre>
	 *
	 * <code>ASRVendorIDType asr_vendor_id = 8;</code>
	 * @return The asrVendorId.
	 */
	@java.lang.Override
	public com.melsanor.asr.ASRVendorIDType getAsrVendorId() {
		com.melsanor.asr.ASRVendorIDType result = com.melsanor.asr.ASRVendorIDType.forNumber(asrVendorId_);
		return result == null ? com.melsanor.asr.ASRVendorIDType.UNRECOGNIZED : result;
	}
	/**
	 * <pre>
	 **
	 * ASR厂商ID
	 * </pre>
	 *
	 * <code>ASRVendorIDType asr_vendor_id = 8;</code>
	 * @param value The enum numeric value on the wire for asrVendorId to set.
	 */
	private void setAsrVendorIdValue(int value) {
		asrVendorId_ = value;
	}
	/**
	 * <pre>
	 **
	 * ASR厂商ID
	 * </pre>
	 *
	 * <code>ASRVendorIDType asr_vendor_id = 8;</code>
	 * @param value The asrVendorId to set.
	 */
	private void setAsrVendorId(com.melsanor.asr.ASRVendorIDType value) {
		asrVendorId_ = value.getNumber();

	}
	/**
	 * <pre>
	 **
	 * ASR厂商ID
	 * </pre>
	 *
	 * <code>ASRVendorIDType asr_vendor_id = 8;</code>
	 */
	private void clearAsrVendorId() {

		asrVendorId_ = 0;
	}

	public static final int EXTRA_FIELD_NUMBER = 9;
	public static final class ExtraDefaultEntryHolder {
		static final com.google.protobuf.MapEntryLite<
				java.lang.String, com.google.protobuf.Any> defaultEntry =
						com.google.protobuf.MapEntryLite
				.<java.lang.String, com.google.protobuf.Any>newDefaultInstance(
						com.google.protobuf.WireFormat.FieldType.STRING,
						"",
						com.google.protobuf.WireFormat.FieldType.MESSAGE,
						com.google.protobuf.Any.getDefaultInstance());

		private ExtraDefaultEntryHolder() {}
	}
	private com.google.protobuf.MapFieldLite<
			java.lang.String, com.google.protobuf.Any> extra_ =
					com.google.protobuf.MapFieldLite.emptyMapField();
	private com.google.protobuf.MapFieldLite<java.lang.String, com.google.protobuf.Any>
	internalGetExtra() {
		return extra_;
	}
	private com.google.protobuf.MapFieldLite<java.lang.String, com.google.protobuf.Any>
	internalGetMutableExtra() {
		if (!extra_.isMutable()) {
			extra_ = extra_.mutableCopy();
		}
		return extra_;
	}

	@java.lang.Override
	public int getExtraCount() {
		return internalGetExtra().size();
	}
	/**
	 * <pre>
	 **
	 * 拓展字段，value为Any类型
	 * </pre>
	 *
	 * <code>map&lt;string, .google.protobuf.Any&gt; extra = 9;</code>
	 */

	@java.lang.Override
	public boolean containsExtra(
		java.lang.String key) {
		if (key == null) { throw new NullPointerException(); }
		return internalGetExtra().containsKey(key);
	}
	/**
	 * Use {@link #getExtraMap()} instead.
	 */
	@java.lang.Override
	@java.lang.Deprecated
	public java.util.Map<java.lang.String, com.google.protobuf.Any> getExtra() {
		return getExtraMap();
	}
	/**
	 * <pre>
	 **
	 * 拓展字段，value为Any类型
	 * </pre>
	 *
	 * <code>map&lt;string, .google.protobuf.Any&gt; extra = 9;</code>
	 */
	@java.lang.Override

	public java.util.Map<java.lang.String, com.google.protobuf.Any> getExtraMap() {
		return java.util.Collections.unmodifiableMap(
				internalGetExtra());
	}
	/**
	 * <pre>
	 **
	 * 拓展字段，value为Any类型
	 * </pre>
	 *
	 * <code>map&lt;string, .google.protobuf.Any&gt; extra = 9;</code>
	 */
	@java.lang.Override

	public /* nullable */
	com.google.protobuf.Any getExtraOrDefault(
			java.lang.String key,
			/* nullable */
	com.google.protobuf.Any defaultValue) {
		if (key == null) { throw new NullPointerException(); }
		java.util.Map<java.lang.String, com.google.protobuf.Any> map =
				internalGetExtra();
		return map.containsKey(key) ? map.get(key) : defaultValue;
	}
	/**
	 * <pre>
	 **
	 * 拓展字段，value为Any类型
	 * </pre>
	 *
	 * <code>map&lt;string, .google.protobuf.Any&gt; extra = 9;</code>
	 */
	@java.lang.Override

	public com.google.protobuf.Any getExtraOrThrow(
			java.lang.String key) {
		if (key == null) { throw new NullPointerException(); }
		java.util.Map<java.lang.String, com.google.protobuf.Any> map =
				internalGetExtra();
		if (!map.containsKey(key)) {
			throw new java.lang.IllegalArgumentException();
		}
		return map.get(key);
	}
	/**
	 * <pre>
	 **
	 * 拓展字段，value为Any类型
	 * </pre>
	 *
	 * <code>map&lt;string, .google.protobuf.Any&gt; extra = 9;</code>
	 */
	private java.util.Map<java.lang.String, com.google.protobuf.Any>
	getMutableExtraMap() {
		return internalGetMutableExtra();
	}

	public static com.melsanor.asr.CreateTaskRequest parseFrom(
			java.nio.ByteBuffer data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}
	public static com.melsanor.asr.CreateTaskRequest parseFrom(
			java.nio.ByteBuffer data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}
	public static com.melsanor.asr.CreateTaskRequest parseFrom(
			com.google.protobuf.ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}
	public static com.melsanor.asr.CreateTaskRequest parseFrom(
			com.google.protobuf.ByteString data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}
	public static com.melsanor.asr.CreateTaskRequest parseFrom(byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}
	public static com.melsanor.asr.CreateTaskRequest parseFrom(
			byte[] data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}
	public static com.melsanor.asr.CreateTaskRequest parseFrom(java.io.InputStream input)
			throws java.io.IOException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}
	public static com.melsanor.asr.CreateTaskRequest parseFrom(
			java.io.InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}
	public static com.melsanor.asr.CreateTaskRequest parseDelimitedFrom(java.io.InputStream input)
			throws java.io.IOException {
		return parseDelimitedFrom(DEFAULT_INSTANCE, input);
	}
	public static com.melsanor.asr.CreateTaskRequest parseDelimitedFrom(
			java.io.InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}
	public static com.melsanor.asr.CreateTaskRequest parseFrom(
			com.google.protobuf.CodedInputStream input)
			throws java.io.IOException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}
	public static com.melsanor.asr.CreateTaskRequest parseFrom(
			com.google.protobuf.CodedInputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static Builder newBuilder() {
		return DEFAULT_INSTANCE.createBuilder();
	}
	public static Builder newBuilder(com.melsanor.asr.CreateTaskRequest prototype) {
		return DEFAULT_INSTANCE.createBuilder(prototype);
	}

	/**
	 * <pre>
	 **
	 * 创建ASR任务的参数
	 * </pre>
	 */
	public static final class Builder extends
			com.google.protobuf.GeneratedMessageLite.Builder<
			com.melsanor.asr.CreateTaskRequest, Builder> implements
			com.melsanor.asr.CreateTaskRequestOrBuilder {
		// Construct using com.melsanor.asr.CreateTaskRequest.newBuilder()
		private Builder() {
			super(DEFAULT_INSTANCE);
		}


		/**
		 * <pre>
		 **
		 * 回调id
		 * </pre>
		 *
		 * <code>string callback_id = 1;</code>
		 * @return The callbackId.
		 */
		@java.lang.Override
		public java.lang.String getCallbackId() {
			return instance.getCallbackId();
		}
		/**
		 * <pre>
		 **
		 * 回调id
		 * </pre>
		 *
		 * <code>string callback_id = 1;</code>
		 * @return The bytes for callbackId.
		 */
		@java.lang.Override
		public com.google.protobuf.ByteString
				getCallbackIdBytes() {
			return instance.getCallbackIdBytes();
		}
		/**
		 * <pre>
		 **
		 * 回调id
		 * </pre>
		 *
		 * <code>string callback_id = 1;</code>
		 * @param value The callbackId to set.
		 * @return This builder for chaining.
		 */
		public Builder setCallbackId(
			java.lang.String value) {
			copyOnWrite();
			instance.setCallbackId(value);
			return this;
		}
		/**
		 * <pre>
		 **
		 * 回调id
		 * </pre>
		 *
		 * <code>string callback_id = 1;</code>
		 * @return This builder for chaining.
		 */
		public Builder clearCallbackId() {
			copyOnWrite();
			instance.clearCallbackId();
			return this;
		}
		/**
		 * <pre>
		 **
		 * 回调id
		 * </pre>
		 *
		 * <code>string callback_id = 1;</code>
		 * @param value The bytes for callbackId to set.
		 * @return This builder for chaining.
		 */
		public Builder setCallbackIdBytes(
			com.google.protobuf.ByteString value) {
			copyOnWrite();
			instance.setCallbackIdBytes(value);
			return this;
		}

		/**
		 * <pre>
		 **
		 * ASR音频/视频的链接
		 * </pre>
		 *
		 * <code>string url = 2;</code>
		 * @return The url.
		 */
		@java.lang.Override
		public java.lang.String getUrl() {
			return instance.getUrl();
		}
		/**
		 * <pre>
		 **
		 * ASR音频/视频的链接
		 * </pre>
		 *
		 * <code>string url = 2;</code>
		 * @return The bytes for url.
		 */
		@java.lang.Override
		public com.google.protobuf.ByteString
				getUrlBytes() {
			return instance.getUrlBytes();
		}
		/**
		 * <pre>
		 **
		 * ASR音频/视频的链接
		 * </pre>
		 *
		 * <code>string url = 2;</code>
		 * @param value The url to set.
		 * @return This builder for chaining.
		 */
		public Builder setUrl(
			java.lang.String value) {
			copyOnWrite();
			instance.setUrl(value);
			return this;
		}
		/**
		 * <pre>
		 **
		 * ASR音频/视频的链接
		 * </pre>
		 *
		 * <code>string url = 2;</code>
		 * @return This builder for chaining.
		 */
		public Builder clearUrl() {
			copyOnWrite();
			instance.clearUrl();
			return this;
		}
		/**
		 * <pre>
		 **
		 * ASR音频/视频的链接
		 * </pre>
		 *
		 * <code>string url = 2;</code>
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
		 **
		 * 回调地址
		 * </pre>
		 *
		 * <code>string callback_url = 3;</code>
		 * @return The callbackUrl.
		 */
		@java.lang.Override
		public java.lang.String getCallbackUrl() {
			return instance.getCallbackUrl();
		}
		/**
		 * <pre>
		 **
		 * 回调地址
		 * </pre>
		 *
		 * <code>string callback_url = 3;</code>
		 * @return The bytes for callbackUrl.
		 */
		@java.lang.Override
		public com.google.protobuf.ByteString
				getCallbackUrlBytes() {
			return instance.getCallbackUrlBytes();
		}
		/**
		 * <pre>
		 **
		 * 回调地址
		 * </pre>
		 *
		 * <code>string callback_url = 3;</code>
		 * @param value The callbackUrl to set.
		 * @return This builder for chaining.
		 */
		public Builder setCallbackUrl(
			java.lang.String value) {
			copyOnWrite();
			instance.setCallbackUrl(value);
			return this;
		}
		/**
		 * <pre>
		 **
		 * 回调地址
		 * </pre>
		 *
		 * <code>string callback_url = 3;</code>
		 * @return This builder for chaining.
		 */
		public Builder clearCallbackUrl() {
			copyOnWrite();
			instance.clearCallbackUrl();
			return this;
		}
		/**
		 * <pre>
		 **
		 * 回调地址
		 * </pre>
		 *
		 * <code>string callback_url = 3;</code>
		 * @param value The bytes for callbackUrl to set.
		 * @return This builder for chaining.
		 */
		public Builder setCallbackUrlBytes(
			com.google.protobuf.ByteString value) {
			copyOnWrite();
			instance.setCallbackUrlBytes(value);
			return this;
		}

		/**
		 * <pre>
		 **
		 * 说话人数
		 * </pre>
		 *
		 * <code>uint32 speaker_number = 4;</code>
		 * @return The speakerNumber.
		 */
		@java.lang.Override
		public int getSpeakerNumber() {
			return instance.getSpeakerNumber();
		}
		/**
		 * <pre>
		 **
		 * 说话人数
		 * </pre>
		 *
		 * <code>uint32 speaker_number = 4;</code>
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
		 **
		 * 说话人数
		 * </pre>
		 *
		 * <code>uint32 speaker_number = 4;</code>
		 * @return This builder for chaining.
		 */
		public Builder clearSpeakerNumber() {
			copyOnWrite();
			instance.clearSpeakerNumber();
			return this;
		}

		/**
		 * <pre>
		 **
		 * 音频语言
		 * </pre>
		 *
		 * <code>Language language = 5;</code>
		 * @return The enum numeric value on the wire for language.
		 */
		@java.lang.Override
		public int getLanguageValue() {
			return instance.getLanguageValue();
		}
		/**
		 * <pre>
		 **
		 * 音频语言
		 * </pre>
		 *
		 * <code>Language language = 5;</code>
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
		 **
		 * 音频语言
		 * </pre>
		 *
		 * <code>Language language = 5;</code>
		 * @return The language.
		 */
		@java.lang.Override
		public com.melsanor.asr.Language getLanguage() {
			return instance.getLanguage();
		}
		/**
		 * <pre>
		 **
		 * 音频语言
		 * </pre>
		 *
		 * <code>Language language = 5;</code>
		 * @param value The language to set.
		 * @return This builder for chaining.
		 */
		public Builder setLanguage(com.melsanor.asr.Language value) {
			copyOnWrite();
			instance.setLanguage(value);
			return this;
		}
		/**
		 * <pre>
		 **
		 * 音频语言
		 * </pre>
		 *
		 * <code>Language language = 5;</code>
		 * @return This builder for chaining.
		 */
		public Builder clearLanguage() {
			copyOnWrite();
			instance.clearLanguage();
			return this;
		}

		/**
		 * <pre>
		 **
		 * 音频场景
		 * </pre>
		 *
		 * <code>SceneType scene = 6;</code>
		 * @return The enum numeric value on the wire for scene.
		 */
		@java.lang.Override
		public int getSceneValue() {
			return instance.getSceneValue();
		}
		/**
		 * <pre>
		 **
		 * 音频场景
		 * </pre>
		 *
		 * <code>SceneType scene = 6;</code>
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
		 **
		 * 音频场景
		 * </pre>
		 *
		 * <code>SceneType scene = 6;</code>
		 * @return The scene.
		 */
		@java.lang.Override
		public com.melsanor.asr.SceneType getScene() {
			return instance.getScene();
		}
		/**
		 * <pre>
		 **
		 * 音频场景
		 * </pre>
		 *
		 * <code>SceneType scene = 6;</code>
		 * @param value The scene to set.
		 * @return This builder for chaining.
		 */
		public Builder setScene(com.melsanor.asr.SceneType value) {
			copyOnWrite();
			instance.setScene(value);
			return this;
		}
		/**
		 * <pre>
		 **
		 * 音频场景
		 * </pre>
		 *
		 * <code>SceneType scene = 6;</code>
		 * @return This builder for chaining.
		 */
		public Builder clearScene() {
			copyOnWrite();
			instance.clearScene();
			return this;
		}

		/**
		 * <pre>
		 **
		 * 混合语言
		 * </pre>
		 *
		 * <code>repeated Language alternative_languages = 7;</code>
		 * @return A list containing the alternativeLanguages.
		 */
		@java.lang.Override
		public java.util.List<com.melsanor.asr.Language> getAlternativeLanguagesList() {
			return instance.getAlternativeLanguagesList();
		}
		/**
		 * <pre>
		 **
		 * 混合语言
		 * </pre>
		 *
		 * <code>repeated Language alternative_languages = 7;</code>
		 * @return The count of alternativeLanguages.
		 */
		@java.lang.Override
		public int getAlternativeLanguagesCount() {
			return instance.getAlternativeLanguagesCount();
		}/**
		 * <pre>
		 **
		 * 混合语言
		 * </pre>
		 *
		 * <code>repeated Language alternative_languages = 7;</code>
		 * @param index The index to return the value for.
		 * @return The alternativeLanguages at the given index.
		 */
		@java.lang.Override
		public com.melsanor.asr.Language getAlternativeLanguages(int index) {
			return instance.getAlternativeLanguages(index);
		}
		/**
		 * <pre>
		 **
		 * 混合语言
		 * </pre>
		 *
		 * <code>repeated Language alternative_languages = 7;</code>
		 * @param index The index of the alternativeLanguages to set.
		 * @param value The alternativeLanguages to set.
		 * @return This builder for chaining.
		 */
		public Builder setAlternativeLanguages(
			int index, com.melsanor.asr.Language value) {
			copyOnWrite();
			instance.setAlternativeLanguages(index, value);
			return this;
		}
		/**
		 * <pre>
		 **
		 * 混合语言
		 * </pre>
		 *
		 * <code>repeated Language alternative_languages = 7;</code>
		 * @param value The alternativeLanguages to add.
		 * @return This builder for chaining.
		 */
		public Builder addAlternativeLanguages(com.melsanor.asr.Language value) {
			copyOnWrite();
			instance.addAlternativeLanguages(value);
			return this;
		}
		/**
		 * <pre>
		 **
		 * 混合语言
		 * </pre>
		 *
		 * <code>repeated Language alternative_languages = 7;</code>
		 * @param values The alternativeLanguages to add.
		 * @return This builder for chaining.
		 */
		public Builder addAllAlternativeLanguages(
			java.lang.Iterable<? extends com.melsanor.asr.Language> values) {
			copyOnWrite();
			instance.addAllAlternativeLanguages(values);
			return this;
		}
		/**
		 * <pre>
		 **
		 * 混合语言
		 * </pre>
		 *
		 * <code>repeated Language alternative_languages = 7;</code>
		 * @return This builder for chaining.
		 */
		public Builder clearAlternativeLanguages() {
			copyOnWrite();
			instance.clearAlternativeLanguages();
			return this;
		}
		/**
		 * <pre>
		 **
		 * 混合语言
		 * </pre>
		 *
		 * <code>repeated Language alternative_languages = 7;</code>
		 * @return A list containing the enum numeric values on the wire for alternativeLanguages.
		 */
		@java.lang.Override
		public java.util.List<java.lang.Integer>
		getAlternativeLanguagesValueList() {
			return java.util.Collections.unmodifiableList(
					instance.getAlternativeLanguagesValueList());
		}
		/**
		 * <pre>
		 **
		 * 混合语言
		 * </pre>
		 *
		 * <code>repeated Language alternative_languages = 7;</code>
		 * @param index The index of the value to return.
		 * @return The enum numeric value on the wire of alternativeLanguages at the given index.
		 */
		@java.lang.Override
		public int getAlternativeLanguagesValue(int index) {
			return instance.getAlternativeLanguagesValue(index);
		}
		/**
		 * <pre>
		 **
		 * 混合语言
		 * </pre>
		 *
		 * <code>repeated Language alternative_languages = 7;</code>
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
		 **
		 * 混合语言
		 * </pre>
		 *
		 * <code>repeated Language alternative_languages = 7;</code>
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
		 **
		 * 混合语言
		 * </pre>
		 *
		 * <code>repeated Language alternative_languages = 7;</code>
		 * @param values The enum numeric values on the wire for alternativeLanguages to add.
		 * @return This builder for chaining.
		 */
		public Builder addAllAlternativeLanguagesValue(
			java.lang.Iterable<java.lang.Integer> values) {
			copyOnWrite();
			instance.addAllAlternativeLanguagesValue(values);
			return this;
		}

		/**
		 * <pre>
		 **
		 * ASR厂商ID
		 * </pre>
		 *
		 * <code>ASRVendorIDType asr_vendor_id = 8;</code>
		 * @return The enum numeric value on the wire for asrVendorId.
		 */
		@java.lang.Override
		public int getAsrVendorIdValue() {
			return instance.getAsrVendorIdValue();
		}
		/**
		 * <pre>
		 **
		 * ASR厂商ID
		 * </pre>
		 *
		 * <code>ASRVendorIDType asr_vendor_id = 8;</code>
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
		 **
		 * ASR厂商ID
		 * </pre>
		 *
		 * <code>ASRVendorIDType asr_vendor_id = 8;</code>
		 * @return The asrVendorId.
		 */
		@java.lang.Override
		public com.melsanor.asr.ASRVendorIDType getAsrVendorId() {
			return instance.getAsrVendorId();
		}
		/**
		 * <pre>
		 **
		 * ASR厂商ID
		 * </pre>
		 *
		 * <code>ASRVendorIDType asr_vendor_id = 8;</code>
		 * @param value The asrVendorId to set.
		 * @return This builder for chaining.
		 */
		public Builder setAsrVendorId(com.melsanor.asr.ASRVendorIDType value) {
			copyOnWrite();
			instance.setAsrVendorId(value);
			return this;
		}
		/**
		 * <pre>
		 **
		 * ASR厂商ID
		 * </pre>
		 *
		 * <code>ASRVendorIDType asr_vendor_id = 8;</code>
		 * @return This builder for chaining.
		 */
		public Builder clearAsrVendorId() {
			copyOnWrite();
			instance.clearAsrVendorId();
			return this;
		}


		@java.lang.Override
		public int getExtraCount() {
			return instance.getExtraMap().size();
		}
		/**
		 * <pre>
		 **
		 * 拓展字段，value为Any类型
		 * </pre>
		 *
		 * <code>map&lt;string, .google.protobuf.Any&gt; extra = 9;</code>
		 */
		@java.lang.Override
		public boolean containsExtra(
			java.lang.String key) {
			if (key == null) { throw new NullPointerException(); }
			return instance.getExtraMap().containsKey(key);
		}

		@java.lang.Override
		@java.lang.Deprecated
		public java.util.Map<java.lang.String, com.google.protobuf.Any> getExtra() {
			return getExtraMap();
		}
		/**
		 * <pre>
		 **
		 * 拓展字段，value为Any类型
		 * </pre>
		 *
		 * <code>map&lt;string, .google.protobuf.Any&gt; extra = 9;</code>
		 */
		@java.lang.Override
		public java.util.Map<java.lang.String, com.google.protobuf.Any> getExtraMap() {
			return java.util.Collections.unmodifiableMap(
					instance.getExtraMap());
		}
		/**
		 * <pre>
		 **
		 * 拓展字段，value为Any类型
		 * </pre>
		 *
		 * <code>map&lt;string, .google.protobuf.Any&gt; extra = 9;</code>
		 */
		@java.lang.Override

		public /* nullable */
		com.google.protobuf.Any getExtraOrDefault(
				java.lang.String key,
				/* nullable */
		com.google.protobuf.Any defaultValue) {
			if (key == null) { throw new NullPointerException(); }
			java.util.Map<java.lang.String, com.google.protobuf.Any> map =
					instance.getExtraMap();
			return map.containsKey(key) ? map.get(key) : defaultValue;
		}
		/**
		 * <pre>
		 **
		 * 拓展字段，value为Any类型
		 * </pre>
		 *
		 * <code>map&lt;string, .google.protobuf.Any&gt; extra = 9;</code>
		 */
		@java.lang.Override

		public com.google.protobuf.Any getExtraOrThrow(
				java.lang.String key) {
			if (key == null) { throw new NullPointerException(); }
			java.util.Map<java.lang.String, com.google.protobuf.Any> map =
					instance.getExtraMap();
			if (!map.containsKey(key)) {
				throw new java.lang.IllegalArgumentException();
			}
			return map.get(key);
		}

		public Builder clearExtra() {
			copyOnWrite();
			instance.getMutableExtraMap().clear();
			return this;
		}
		/**
		 * <pre>
		 **
		 * 拓展字段，value为Any类型
		 * </pre>
		 *
		 * <code>map&lt;string, .google.protobuf.Any&gt; extra = 9;</code>
		 */

		public Builder removeExtra(
				java.lang.String key) {
			if (key == null) { throw new NullPointerException(); }
			copyOnWrite();
			instance.getMutableExtraMap().remove(key);
			return this;
		}
		/**
		 * <pre>
		 **
		 * 拓展字段，value为Any类型
		 * </pre>
		 *
		 * <code>map&lt;string, .google.protobuf.Any&gt; extra = 9;</code>
		 */
		public Builder putExtra(
				java.lang.String key,
				com.google.protobuf.Any value) {
			if (key == null) { throw new NullPointerException(); }
			if (value == null) { throw new NullPointerException(); }
			copyOnWrite();
			instance.getMutableExtraMap().put(key, value);
			return this;
		}
		/**
		 * <pre>
		 **
		 * 拓展字段，value为Any类型
		 * </pre>
		 *
		 * <code>map&lt;string, .google.protobuf.Any&gt; extra = 9;</code>
		 */

		public Builder putAllExtra(
				java.util.Map<java.lang.String, com.google.protobuf.Any> values) {
			copyOnWrite();
			instance.getMutableExtraMap().putAll(values);
			return this;
		}
	}
	@java.lang.Override
	@java.lang.SuppressWarnings({"unchecked", "fallthrough"})
	public final java.lang.Object dynamicMethod(
			com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
			java.lang.Object arg0, java.lang.Object arg1) {
		switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new com.melsanor.asr.CreateTaskRequest();
			}
			case NEW_BUILDER: {
				return new Builder();
			}
			case BUILD_MESSAGE_INFO: {
					java.lang.Object[] objects = new java.lang.Object[] {
						"callbackId_",
						"url_",
						"callbackUrl_",
						"speakerNumber_",
						"language_",
						"scene_",
						"alternativeLanguages_",
						"asrVendorId_",
						"extra_",
						ExtraDefaultEntryHolder.defaultEntry,
					};
					java.lang.String info =
							"\u0000\t\u0000\u0000\u0001\t\t\u0001\u0001\u0000\u0001\u0208\u0002\u0208\u0003" +
							"\u0208\u0004\u000b\u0005\f\u0006\f\u0007,\b\f\t2";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
			}
			case GET_DEFAULT_INSTANCE: {
				return DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				com.google.protobuf.Parser<com.melsanor.asr.CreateTaskRequest> parser = PARSER;
				if (parser == null) {
					synchronized (com.melsanor.asr.CreateTaskRequest.class) {
						parser = PARSER;
						if (parser == null) {
							parser =
								new DefaultInstanceBasedParser<com.melsanor.asr.CreateTaskRequest>(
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


	private static final com.melsanor.asr.CreateTaskRequest DEFAULT_INSTANCE;
	static {
		CreateTaskRequest defaultInstance = new CreateTaskRequest();
		DEFAULT_INSTANCE = defaultInstance;
		com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
			CreateTaskRequest.class, defaultInstance);
	}

	public static com.melsanor.asr.CreateTaskRequest getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private static volatile com.google.protobuf.Parser<CreateTaskRequest> PARSER;
}
