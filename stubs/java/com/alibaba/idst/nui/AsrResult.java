package com.alibaba.idst.nui;

/** Stand-in for the Alibaba IDST speech SDK (not served; its recogniser is native). A recognition result: its JSON text. */
public class AsrResult {

    public String asrResult;
}
