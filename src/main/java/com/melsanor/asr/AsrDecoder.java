package com.melsanor.asr;

/**
 * Marker type of RecognizeResultWordInfo.Builder's access constructor (the generated code passes only null). Abstract with no
 * members, so it cannot be instantiated.
 */
public abstract class AsrDecoder {
}
