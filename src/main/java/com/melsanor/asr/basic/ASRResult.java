package com.melsanor.asr.basic;

/**
 * One result of a recogniser: a partial (interim) or final sentence with its index, start and end (ms), and for final
 * results the word timings where the recogniser gives them.
 */
public class ASRResult {

    private boolean isFinal;
    private String result;
    private String spokenResult;
    private int index;
    private long startTime;
    private long endTime;
    private WordsGroup wordsGroup;

    public boolean isFinal() {
        return isFinal;
    }

    public void setFinal(boolean isFinal) {
        this.isFinal = isFinal;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSpokenResult() {
        return spokenResult;
    }

    public void setSpokenResult(String spokenResult) {
        this.spokenResult = spokenResult;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public WordsGroup getWordsGroup() {
        return wordsGroup;
    }

    public void setWordsGroup(WordsGroup wordsGroup) {
        this.wordsGroup = wordsGroup;
    }

    @Override
    public String toString() {
        return "ASRResult{isFinal=" + isFinal + ", result='" + result + "', index=" + index + ", startTime=" + startTime
                + ", endTime=" + endTime + '}';
    }
}
