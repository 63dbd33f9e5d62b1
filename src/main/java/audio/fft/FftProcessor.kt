/*
 * Wraps a native FFT configuration handle. The companion builds a real-input processor, transform
 * checks array sizes before each native call, and close frees the handle with the dispose call
 * that matches the transform kind.
 */
package audio.fft

import com.paramsen.noise.NoiseNativeBridge
import java.io.Closeable

class FftProcessor private constructor(
        private val configHandle: Long, private val realTransform: Boolean) :
        Closeable {
    fun transform(src: FloatArray, dst: FloatArray): FloatArray {
        if (realTransform) {
            // A real transform of n samples fills n+2 outputs, so 512 inputs need a 514-element
            // dst.
            require(dst.size == src.size + 2) { "Cannot compute FFT, dst length must equal src length + 2" }
            NoiseNativeBridge.real(src, dst, configHandle)
        } else {
            require(src.size == dst.size) { "Cannot compute FFT, dst length must equal src length" }
            NoiseNativeBridge.imaginary(src, dst, configHandle)
        }
        return dst
    }

    override fun close() {
        if (realTransform) NoiseNativeBridge.realConfigDispose(configHandle) else NoiseNativeBridge
                .imaginaryConfigDispose(configHandle)
    }

    companion object {
        fun createRealProcessor(size: Int): FftProcessor {
            return FftProcessor(
                    NoiseNativeBridge.realConfig(size),
                    true)
        }
    }
}
