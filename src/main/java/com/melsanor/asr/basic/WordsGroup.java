package com.melsanor.asr.basic;

import java.util.List;

/** The words of one final sentence with the sentence's start and end (ms) and its text. */
public class WordsGroup {

    public final List<WordsInfo> words;
    public final long start;
    public final long end;
    public final String text;

    public WordsGroup(List<WordsInfo> words, long start, long end, String text) {
        this.words = words;
        this.start = start;
        this.end = end;
        this.text = text;
    }

    @Override
    public String toString() {
        return "WordsGroup{start=" + start + ", end=" + end + ", text='" + text + "', words=" + words + '}';
    }
}
