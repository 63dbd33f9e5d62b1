package com.melsanor.bean.subtitle

import com.google.gson.annotations.SerializedName

/**
 * The translated subtitles of a session (SubtitleRes.transLang): the translation task's status and
 * time, and one subtitle file per language.
 */
class TransLangInfo {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("update_ts")
    var updateTs: String? = null

    @SerializedName("list")
    var list: List<TransLangFile>? = null

    class TransLangFile {
        @SerializedName("lang")
        var lang: String? = null

        @SerializedName("file_url")
        var fileUrl: String? = null
    }
}
