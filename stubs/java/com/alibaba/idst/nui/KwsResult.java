package com.alibaba.idst.nui;

/** Stand-in for the Alibaba IDST speech SDK (not served; its recogniser is native). A keyword-spotting result (the app reads none of it). */
public class KwsResult {
}
