/*
 * Ties a track result to entries and sources kept under arbitrary keys; release() frees the
 * entries, then the sources, each in insertion order, and empties both maps.
 */
package app.audio

class TrackHolder(val track: ApiResult) {

    val entries: MutableMap<Any, TrackEntry> = LinkedHashMap()

    val sources: MutableMap<Any, TrackSource> = LinkedHashMap()

    fun release() {
        entries.values.forEach { it.release() }
        entries.clear()
        sources.values.forEach { it.release() }
        sources.clear()
    }
}
