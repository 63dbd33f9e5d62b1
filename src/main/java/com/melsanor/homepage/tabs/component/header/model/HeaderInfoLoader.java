package com.melsanor.homepage.tabs.component.header.model;

import io.reactivex.rxjava3.schedulers.Schedulers;

import reactive.ApiCall;

public class HeaderInfoLoader {

    public HeaderInfo headerInfo;

    public ApiCall<HeaderInfo> loadHeaderInfo() {
        return HeaderInfo.getHeaderInfo()
                .subscribeOn(Schedulers.b())
                .observeOn(kw.b_2.d())
                .map(this::storeHeaderInfo);
    }

    /**
     * Keeps the latest response and passes it on unchanged. headerInfo stays null until a load has
     * completed.
     */
    public final HeaderInfo storeHeaderInfo(HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
        return headerInfo;
    }
}
