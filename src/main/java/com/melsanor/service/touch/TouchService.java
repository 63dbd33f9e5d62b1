package com.melsanor.service.touch;

import android.app.Activity;

import com.library.base.BaseActivity;
import com.melsanor.zenvorio.bean.ZenvoRioInfo;

import io.reactivex.rxjava3.core.Observable;
import flutter.bridge2.ChannelHandler;

/**
 * Points and paid features ("touch"): the points needed for an element, the purchase pages and the
 * Flutter handler of private messages. TouchServiceImpl implements it; callers get it from the
 * Router.
 */
public interface TouchService {
    Observable<ZenvoRioInfo> getZenvoRioForElement(String elementId, int pointType);

    ChannelHandler getFlutterHandler();

    void goLiveAiPersonalPurchase(Activity activity);

    void openLiveFeePurchaseOrQaPage(ZenvoRioInfo zenvoRioInfo, Activity activity);

    void requestZenvoRioTip(BaseActivity activity, Object groupData, int pointType, String console);
}
