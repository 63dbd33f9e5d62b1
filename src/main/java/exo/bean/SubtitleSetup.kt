/*
 * Holds one subtitle configuration that Gson maps to and from snake_case JSON keys. It covers the
 * source language, a chosen language, whether the original line is shown, the positions of the
 * original and translated lines, font size, whether it applies to learners, and the translation
 * languages. The two boolean flags pass through Bin2BooleanAdapter and the language list through
 * SafeArrayDeserializer. Only some fields carry @Expose, which matters only when Gson is set to
 * skip unexposed fields. simpleMode and sessionId have no JSON annotations.
 */
package exo.bean

import app.util.ListUtil
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.melsanor.json.adapter.Bin2BooleanAdapter
import com.melsanor.json.adapter.SafeArrayDeserializer

class SubtitleSetup {
    @SerializedName("lang")
    private var lang: String? = null

    @Expose
    @SerializedName("setup_lang")
    private var setupLang: String? = null

    @Expose
    @JsonAdapter(Bin2BooleanAdapter::class)
    @SerializedName("display_original")
    private var displayOriginal: Boolean = true

    @Expose
    @SerializedName("original_pos")
    private var originalPos: Int = 1

    @Expose
    @SerializedName("trans_pos")
    private var transPos: Int = 1

    @Expose
    @SerializedName("font_size")
    private var fontSize: Int = 3

    @SerializedName("apply_to_learner")
    @JsonAdapter(Bin2BooleanAdapter::class)
    private var applyToLearner: Boolean = false

    @SerializedName("trans_lang")
    @JsonAdapter(SafeArrayDeserializer::class)
    private var transLang: List<String>? = null

    /**
     * createSetup sets this to true.
     */
    var simpleMode: Boolean = false

    var sessionId: String = ""


    fun getLang(): String? {
        return lang
    }

    fun setLang(lang: String?) {
        this.lang = lang
    }

    fun getSetupLang(): String? {
        return setupLang
    }

    fun setSetupLang(setupLang: String?) {
        this.setupLang = setupLang
    }

    fun isDisplayOriginal(): Boolean {
        return displayOriginal
    }

    fun setDisplayOriginal(displayOriginal: Boolean) {
        this.displayOriginal = displayOriginal
    }

    /**
     * A position of 2 means below. Any other value, including the default 1, makes this false.
     */
    fun isOriginalBelow(): Boolean {
        return originalPos == 2
    }

    fun getOriginalPos(): Int {
        return originalPos
    }

    fun setOriginalPos(originalPos: Int) {
        this.originalPos = originalPos
    }

    /**
     * Same rule as the original position: only 2 counts as below.
     */
    fun isTransBelow(): Boolean {
        return transPos == 2
    }

    fun getTransPos(): Int {
        return transPos
    }

    fun setTransPos(transPos: Int) {
        this.transPos = transPos
    }

    fun getFontSize(): Int {
        return fontSize
    }

    fun setFontSize(fontSize: Int) {
        this.fontSize = fontSize
    }

    fun isApplyToLearner(): Boolean {
        return applyToLearner
    }

    fun setApplyToLearner(applyToLearner: Boolean) {
        this.applyToLearner = applyToLearner
    }

    fun getTransLang(): List<String>? {
        return transLang
    }

    /**
     * A LinkedHashSet keeps the order lang, then setupLang, and drops duplicates. For example,
     * lang "en", setupLang "en" and displayOriginal true give {"en"}, while lang "en", setupLang
     * "fr" and displayOriginal false give {"fr"}.
     */
    fun getAvailableLangs(): Set<String> {
        val langs: MutableSet<String> = LinkedHashSet<String>()
        if (ListUtil.isNotEmpty(this.lang) && displayOriginal) {
            langs.add(this.lang!!)
        }
        if (ListUtil.isNotEmpty(this.setupLang)) {
            langs.add(this.setupLang!!)
        }
        return langs
    }

    override fun toString(): String {
        return "SubtitleSetup(lang=$lang, setupLang=$setupLang, displayOriginal=$displayOriginal, originalPos=$originalPos, transPos=$transPos, fontSize=$fontSize, applyToLearner=$applyToLearner, transLang=$transLang, isSimpleMode=$simpleMode, sessionId='" + sessionId + "')"
    }
}
