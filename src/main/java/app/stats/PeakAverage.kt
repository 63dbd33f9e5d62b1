package app.stats

import java.util.SortedMap

object PeakAverage {

    /**
     * Calculates "sliding window" average based on the peak frequency value in given histogram map.
     * Takes the weighted average of the given histogram, using a small sliding window before peak value.
     *
     * @param data Sorted map of histogram, with key:value entries representing [level, frequency].
     */
    fun weightedAverage(data: SortedMap<Int, Long>): kotlin.Double {
        // take top peak
        val topEntry = data.entries.maxByOrNull { it.value }?: return 0.0

        // grab at most 8 records before top peak, each with a frequency of at least 3
        val peakIndex = data.keys.indexOf(topEntry.key)
        // Only entries before the peak with frequency of at least 3 count. takeLast(8) keeps the
        // eight keys nearest to the peak.
        val subData = data.entries.filterIndexed { index, entry ->
            entry.value >= 3 && index < peakIndex
        }.takeLast(8)

        // calculate weighted average from histogram
        val sum = subData.sumOf { it.value }
        val weighted = subData.sumOf { it.key.toLong() * it.value }
        // E.g. {1:5, 2:2, 3:4, 4:10}: the peak is 4, the kept entries are {1:5, 3:4}, and (5+12)/9
        // ≈ 1.89. With nothing kept, the result is 0.0.
        return if (sum > 0) (1.0 * weighted) / sum else 0.0
    }
}
