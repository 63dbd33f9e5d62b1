/*
 * Stands in for paramsen's Noise (a native FFT library, not served): the same transforms done in
 * plain Java with a direct DFT. A config handle is the transform size; nothing is held, so the
 * dispose calls do nothing. real() writes size/2+1 complex bins as (re, im) pairs, so dst holds
 * src.length + 2 floats; imaginary() takes and gives interleaved (re, im) pairs.
 */
package com.paramsen.noise;

public final class NoiseNativeBridge {

    private NoiseNativeBridge() {
    }

    public static long realConfig(int size) {
        return size;
    }

    public static void realConfigDispose(long handle) {
    }

    public static void imaginaryConfigDispose(long handle) {
    }

    public static void real(float[] src, float[] dst, long handle) {
        int n = src.length;
        for (int k = 0; k <= n / 2; k++) {
            double re = 0;
            double im = 0;
            for (int t = 0; t < n; t++) {
                double angle = -2 * Math.PI * k * t / n;
                re += src[t] * Math.cos(angle);
                im += src[t] * Math.sin(angle);
            }
            dst[2 * k] = (float) re;
            dst[2 * k + 1] = (float) im;
        }
    }

    public static void imaginary(float[] src, float[] dst, long handle) {
        int n = src.length / 2;
        for (int k = 0; k < n; k++) {
            double re = 0;
            double im = 0;
            for (int t = 0; t < n; t++) {
                double angle = -2 * Math.PI * k * t / n;
                double cos = Math.cos(angle);
                double sin = Math.sin(angle);
                re += src[2 * t] * cos - src[2 * t + 1] * sin;
                im += src[2 * t] * sin + src[2 * t + 1] * cos;
            }
            dst[2 * k] = (float) re;
            dst[2 * k + 1] = (float) im;
        }
    }
}
