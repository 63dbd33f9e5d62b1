package com.melsanor.asr;

/**
 * Marker type of RecognizeResult.Builder's access constructor (the generated code passes only null). Abstract with no
 * members, so it cannot be instantiated.
 */
public abstract class AsrListener {
}
