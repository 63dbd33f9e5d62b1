/*
 * Describes a PCM stream format as a value, where equality and hashing cover all four fields so
 * that two instances with matching fields compare equal and hash alike. fromMap builds one from a
 * loosely typed map.
 */
package app.audio

class RendererAudioFormat(
    val bitsPerSample: Int,
    val sampleRate: Int,
    val numberOfChannels: Int,
    val commonFormat: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RendererAudioFormat) return false

        if (bitsPerSample != other.bitsPerSample) return false
        if (sampleRate != other.sampleRate) return false
        if (numberOfChannels != other.numberOfChannels) return false
        if (commonFormat != other.commonFormat) return false

        return true
    }

    /**
     * Combines the same fields that equals compares, using a multiplier of 31, so equal formats
     * always share a hash.
     */
    override fun hashCode(): Int {
        var result = bitsPerSample
        result = 31 * result + sampleRate
        result = 31 * result + numberOfChannels
        result = 31 * result + commonFormat.hashCode()
        return result
    }

    override fun toString(): String {
        return "RendererAudioFormat(bitsPerSample=$bitsPerSample, sampleRate=$sampleRate, numberOfChannels=$numberOfChannels, commonFormat=$commonFormat)"
    }


    companion object {
        /**
         * Any key that is missing or whose value is not of the expected type falls back to a
         * default: 16 bits, 48000 Hz, 1 channel and "int16". A Long sampleRate, for example, fails
         * the Int cast and becomes 48000. The channel count is read from the key "channels".
         */
        fun fromMap(formatMap: Map<*, *>): RendererAudioFormat {
            val bitsPerSample = formatMap["bitsPerSample"] as? Int ?: 16
            val sampleRate = formatMap["sampleRate"] as? Int ?: 48000
            val numberOfChannels = formatMap["channels"] as? Int ?: 1
            val commonFormat = formatMap["commonFormat"] as? String ?: "int16"
            return RendererAudioFormat(bitsPerSample, sampleRate, numberOfChannels, commonFormat)
        }
    }
}
