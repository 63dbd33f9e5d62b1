package com.melsanor.asr.service.tencent.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The JSON of a recognised Tencent sentence (AudioRecognizeResult.getResultJson): its result with the word timings. */
@Keep
public class TencentAsrData {

    public ResultBean result;

    @Keep
    public static class ResultBean {

        @SerializedName("word_list")
        public List<WordBean> wordList;
    }

    @Keep
    public static class WordBean {

        public String word;

        @SerializedName("start_time")
        public long startTime;

        @SerializedName("end_time")
        public long endTime;
    }
}
