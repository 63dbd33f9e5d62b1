/*
 * Loads one subtitle per type from a type-to-URL map, taking valid entries from a file cache and
 * fetching the rest, and counts each finished item until all are done. Status moves from
 * NOT_STARTED to LOADING to SUCCESS, or to FAILED when ListUtil finds the map empty.
 * getSubtitlesForTypes returns built items only after SUCCESS. reset clears the in-memory map but
 * not the file cache, the counters or cancelled.
 */
package app.subtitle4

import exo.plugin.subtitle.status.LoadStatus
import app.util.ListUtil
import app.subtitleio.SubtitleBuilder
import app.subtitleio.SubtitleFetcher
import app.subtitlecache.SubtitleCache
import app.subtitlemodel.SubtitleEntry
import zv.SubtitleItem

/**
 * 字幕内容加载器
 * 负责管理“面向指定目标地址，集中加载字幕内容”的全过程：
 * 1. 记录总数并暴露加载状态；
 * 2. 使用缓存减少重复下载；
 * 3. 对上层提供“已加载内容”和缓存重置 API。
 */
class SubtitleLoader {
    private var loadStatus: LoadStatus = LoadStatus.NOT_STARTED
    private var totalCount = 0
    private var loadedCount = 0
    private var urlMap: Map<String, String>? = null
    private val subtitleCache: MutableMap<String, SubtitleEntry> = HashMap()
    private val fileCache: SubtitleCache = SubtitleCache.create()
    var cancelled: Boolean = false

    /**
     * This returns null before SUCCESS, and a selected type with no loaded entry is built from
     * null content.
     */
    fun getSubtitlesForTypes(blockTime: Long, selectedTypes: Set<String>): Map<String, SubtitleItem?>? {
        if (!isSuccess) {
            return null
        }
        val result: MutableMap<String, SubtitleItem?> = LinkedHashMap()
        for (type in selectedTypes) {
            val content = subtitleCache[type]?.data()
            result[type] = SubtitleBuilder.build(blockTime, content)
        }
        return result
    }

    fun getUrlMap(): Map<String, String>? {
        return urlMap
    }

    fun loadSubtitles(urlMap: Map<String, String>, listener: SubtitleLoadListener?) {
        this.urlMap = urlMap
        this.totalCount = urlMap.size
        loadedCount = 0

        // When the map counts as empty, the listener is never called.
        if (ListUtil.isEmpty(urlMap)) {
            loadStatus = LoadStatus.FAILED
            return
        }

        loadStatus = LoadStatus.LOADING
        for ((type, url) in urlMap) {
            // 使用 SubtitleCache 获取或加载字幕内容
            val cachedEntry = fileCache.get(url)
            // Cache hits are counted synchronously, so if every URL is cached, SUCCESS is reached
            // before this method returns.
            if (cachedEntry != null && cachedEntry.isValid) {
                subtitleCache[type] = cachedEntry
                incrementLoaded(listener)
            } else {
                SubtitleFetcher.fetch(url, object : SubtitleFetcher.SubtitleFetchListener {
                    override fun onSuccess(entry: SubtitleEntry?) {
                        // A null entry is counted like an error but not stored; a success after
                        // cancelled is set is neither stored nor counted.
                        if (entry != null && !cancelled) {
                            subtitleCache[type] = entry
                            fileCache.put(url, entry)
                            incrementLoaded(listener)
                        } else if (entry == null) {
                            incrementLoaded(listener)
                        }
                    }

                    override fun onError(e: Exception) {
                        incrementLoaded(listener)
                    }
                })
            }
        }
    }

    val isSuccess: Boolean
        get() = loadStatus == LoadStatus.SUCCESS

    val isLoading: Boolean
        get() = loadStatus == LoadStatus.LOADING

    fun reset() {
        urlMap = null
        subtitleCache.clear()
        loadStatus = LoadStatus.NOT_STARTED
    }

    /**
     * Completion fires when the count reaches totalCount. For example, with 3 URLs and 1 cached,
     * the hit makes 1 and the two fetch callbacks make 2 then 3; SUCCESS is then set and true is
     * passed even if every fetch failed. A success dropped after cancelled is never counted, so in
     * that case the status stays LOADING.
     */
    private fun incrementLoaded(listener: SubtitleLoadListener?) {
        loadedCount++
        if (loadedCount >= totalCount) {
            loadStatus = LoadStatus.SUCCESS
            listener?.onComplete(true)
        }
    }
}
