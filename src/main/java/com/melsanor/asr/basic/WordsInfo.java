package com.melsanor.asr.basic;

/** One recognised word with its start and end (ms); spoken is its spoken form where the vendor gives one. */
public class WordsInfo {

    public final long start;
    public final long end;
    public final String word;
    public final String spoken;

    public WordsInfo(long start, long end, String word, String spoken) {
        this.start = start;
        this.end = end;
        this.word = word;
        this.spoken = spoken;
    }

    @Override
    public String toString() {
        return "WordsInfo{start=" + start + ", end=" + end + ", word='" + word + "', spoken='" + spoken + "'}";
    }
}
