/*
 * Loads the header settings and remembers the latest result in headerInfo, the same way
 * CategoryLoader keeps its categories.
 */
package com.melsanor.homepage.tabs.component.header.model;

import app.rx.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Observable;

public class HeaderInfoLoader {

    public HeaderInfo headerInfo;

    public Observable<HeaderInfo> loadHeaderInfo() {
        // The request runs on io and results arrive on the main thread; storeHeaderInfo runs after
        // observeOn, so headerInfo is written on the main thread, and only after someone
        // subscribes.
        return HeaderInfo.getHeaderInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::storeHeaderInfo);
    }

    public final HeaderInfo storeHeaderInfo(HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
        return headerInfo;
    }
}
