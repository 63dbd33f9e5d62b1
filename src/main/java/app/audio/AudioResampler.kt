/*
 * Changes the sample rate of interleaved 16-bit PCM, where frame f of channel ch sits at index
 * f*channels+ch. resample() works out the output frame count and then calls downsample(), which
 * averages ranges of frames, when the rate drops, or upsample(), which interpolates linearly, when
 * it rises. It returns the samples together with that frame count.
 */
package app.audio

object AudioResampler {
    fun resample(src: ShortArray, srcFrameCount: Int, srcRate: Int, dstRate: Int, channels: Int): ResampleResult {
        // Equal rates, an empty input or no channels return the caller's own array untouched.
        if (srcRate == dstRate || srcFrameCount <= 0 || channels <= 0) {
            return ResampleResult(src, srcFrameCount)
        }
        // Multiplying in Long avoids Int overflow; for example 441 frames at 44100 to 48000 gives
        // 441*48000/44100 = 480 frames, truncated.
        val dstFrameCount = ((srcFrameCount.toLong() * dstRate) / srcRate).toInt()
        // A very short input that is downsampled can truncate to zero frames, so it yields an
        // empty result.
        if (dstFrameCount <= 0) {
            return ResampleResult(ShortArray(0), 0)
        }

        val dst = if (dstRate > srcRate) {
            upsample(src, srcFrameCount, dstFrameCount, channels)
        } else {
            downsample(src, srcFrameCount, dstFrameCount, srcRate, dstRate, channels)
        }
        return ResampleResult(dst, dstFrameCount)
    }

    // 降采样：区间平均
    fun downsample(
        input: ShortArray, srcFrameCount: Int, dstFrameCount: Int,
        srcRate: Int, dstRate: Int, channels: Int
    ): ShortArray {
        val output = ShortArray(dstFrameCount * channels)
        // Output frame di averages source frames from floor(di*ratio) up to, but not including,
        // floor((di+1)*ratio); with 48000 to 16000 the ratio is 3, so di=2 covers frames 6 to 8.
        val ratio = srcRate.toDouble() / dstRate
        for (di in 0 until dstFrameCount) {
            val srcStart = (di * ratio).toInt()
            val srcEnd = ((di + 1) * ratio).toInt().coerceAtMost(srcFrameCount)
            for (ch in 0 until channels) {
                var sum = 0L
                for (si in srcStart until srcEnd) {
                    sum += input[si * channels + ch]
                }
                val count = (srcEnd - srcStart)
                // An empty range writes silence for that sample.
                output[di * channels + ch] = if (count > 0) {
                    (sum / count).toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
                } else 0
            }
        }
        return output
    }

    // 升采样：线性插值
    fun upsample(
        input: ShortArray, srcFrameCount: Int, dstFrameCount: Int,
        channels: Int
    ): ShortArray {
        val output = ShortArray(dstFrameCount * channels)
        // With a single source frame there is nothing to interpolate between, so its first frame
        // is copied into every output frame.
        if (srcFrameCount <= 1) {
            for (di in 0 until dstFrameCount) {
                for (ch in 0 until channels) {
                    output[di * channels + ch] = input[ch]
                }
            }
            return output
        }
        // The step is the ratio of frame counts; for example 2 frames to 4 gives 0.5, so di=1
        // lands at 0.5 and produces the midpoint of frames 0 and 1.
        val ratio = srcFrameCount.toDouble() / dstFrameCount
        for (di in 0 until dstFrameCount) {
            val srcPos = di * ratio
            // Capping the index at srcFrameCount-2 keeps srcIdx+1 inside the input.
            val srcIdx = srcPos.toInt().coerceAtMost(srcFrameCount - 2)
            val frac = (srcPos - srcIdx).toFloat()
            for (ch in 0 until channels) {
                val v0 = input[srcIdx * channels + ch].toFloat()
                val v1 = input[(srcIdx + 1) * channels + ch].toFloat()
                output[di * channels + ch] = (v0 + (v1 - v0) * frac).toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
            }
        }
        return output
    }

    /**
     * frameCount counts frames, not samples; samples holds frameCount*channels values.
     */
    data class ResampleResult(val samples: ShortArray, val frameCount: Int)
}
