/*
 * Holds the subtitle response parsed by Gson, with "enable_ai_subtitles" and
 * "enable_ai_subtitles_trans" turned into booleans by BinStr2BooleanAdapter, and works out which
 * subtitle tracks and which player setup to use. Translated tracks count only when
 * isShowTransSubtitle holds: both AI flags are on, transLang is present and its status is "2".
 * getSubtitleUrlMap and isSubtitleAvailable both build their result through urlMapping with that
 * flag. getSetupWithSessionId needs setup to be non-null, or it throws.
 */
package com.melsanor.bean.subtitle

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.melsanor.json.adapter.BinStr2BooleanAdapter
import exo.bean.SubtitleSetup
import exo.bean.SubtitleSetupHelper
import app.util.ListUtil

class SubtitleRes {

    /**
     * 字幕会话id
     */
    @SerializedName("session_id")
    var sessionId: String? = null

    /**
     * 是否开启AI字幕
     */
    @SerializedName("enable_ai_subtitles")
    @JsonAdapter(BinStr2BooleanAdapter::class)
    var enableAiSubtitles: Boolean = false

    @SerializedName("setup")
    var setup: SubtitleSetup? = null

    /**
     * 媒体类型
     */
    @SerializedName("type")
    var type: String? = null

    @SerializedName("file_url")
    var fileUrl: String? = null

    @SerializedName("id")
    var id: String? = null
    @SerializedName("status")
    var status: String? = null
    @SerializedName("update_ts")
    var updateTs: String? = null

    /**
     * 是否开启多语言字幕
     */
    @JsonAdapter(BinStr2BooleanAdapter::class)
    @SerializedName("enable_ai_subtitles_trans")
    var enableAiSubtitlesTrans: Boolean = false

    @SerializedName("trans_lang")
    var transLang: TransLangInfo? = null

    /**
     * Status and update time of the translation info; both are null when transLang is absent.
     */
    val transLangStatus: String?
        get() = transLang?.status

    val transLangUpdateTs: String?
        get() = transLang?.updateTs

    /**
     * 便捷方法，直接获取字幕语言
     */
    val originalLanguage: String?
        get() = setup?.getLang()

    /**
     * 便捷方法，直接获取可翻译的语言
     */
    val transLanguages: List<String>?
        get() = setup?.getAvailableLangs()?.toList()

    /**
     * 是否开启多语言字幕
     */
    val isOpenTransLang: Boolean
        get() = enableAiSubtitlesTrans && enableAiSubtitles && transLang != null

    /**
     * 是否需要显示多语言字幕
     */
    val isShowTransSubtitle: Boolean
        get() = isOpenTransLang && "2" == transLangStatus

    /**
     * 将字幕文件的URL映射为一个Map对象。
     * @param showTrans 是否显示翻译后的字幕。
     * @return 返回一个Map对象，其中键为字幕语言，值为字幕文件的URL。
     */
    private fun urlMapping(showTrans: Boolean): MutableMap<String, String> {
        // LinkedHashMap keeps insertion order, so the original-language track comes first and the
        // translations follow in list order.
        val subMap = LinkedHashMap<String, String>()
        // The original track is added only when both the language from setup and fileUrl are
        // non-null.
        originalLanguage?.let { lang ->
            fileUrl?.let { url ->
                subMap[lang] = url
            }
        }

        if (showTrans) {
            // A translation whose language is already a key replaces that URL but keeps the key's
            // first position. For example, original "en" plus translations "zh", "en" gives the
            // keys "en", "zh", with "en" mapped to the translated URL.
            transLang?.list?.let { list ->
                list.filter {
                    // Entries with a null language or URL are dropped here, which makes the !!
                    // below unable to throw.
                    it.lang != null && it.fileUrl != null
                }.forEach {
                    subMap[it.lang!!] = it.fileUrl!!
                }
            }
        }
        return subMap
    }

    /**
     * 字幕是否可用：setup存在且字幕URL映射表不为空
     *
     * @return 如果字幕可用，则返回true；否则返回false。
     */
    fun isSubtitleAvailable(): Boolean {
        // Because the map comes from getSubtitleUrlMap, translated URLs count towards availability
        // only when isShowTransSubtitle holds.
        return setup != null && ListUtil.isNotEmpty(getSubtitleUrlMap())
    }

    /**
     * 获取字幕URL映射表。
     *
     * @return 字幕URL映射表，键为字幕语言，值为字幕URL。
     */
    fun getSubtitleUrlMap(): Map<String, String> = urlMapping(isShowTransSubtitle)

    /**
     * Throws if setup is null. When translations are shown, the received setup is returned as is.
     * Otherwise SubtitleSetupHelper builds a setup from only the original language.
     */
    private fun getPlayerSetup(): SubtitleSetup {
        return if (isShowTransSubtitle) {
            setup!!
        } else {
            SubtitleSetupHelper.createSetup(setup!!.getLang())
        }
    }

    /**
     * 直接获取播放器需要设置的setup，会有subsetup或单字幕setup进行判断
     */
    fun getSetupWithSessionId(sessionId: String): SubtitleSetup {
        // In the translated case the returned object is this instance's own setup, so its
        // sessionId is changed in place as well.
        return getPlayerSetup().also { it.sessionId = sessionId }
    }
}
