package com.melsanor.main.util;

import com.melsanor.service.AppLifecycleService;
import com.melsanor.service.main.MainPageService;
import com.sankuai.waimai.router.Router;

import app.callback3.ObjectCallback;

/**
 * The main page's part in the app's life (registered under "mainPage"): a start without a valid
 * account and a new login drop the unread counts of the account before; the main page, once
 * created, shows the counts it has.
 */
public class AppLifecycleServiceMainPageImpl implements AppLifecycleService {

    private static MainPageService mainPage() {
        return Router.getService(MainPageService.class);
    }

    @Override
    public void onSplash(boolean validAccount) {
        MainPageService service = mainPage();
        if (!validAccount && service instanceof MainPageServiceImpl) {
            ((MainPageServiceImpl) service).reset();
        }
    }

    @Override
    public void onLogin(ObjectCallback login) {
        MainPageService service = mainPage();
        if (service instanceof MainPageServiceImpl) {
            ((MainPageServiceImpl) service).reset();
        }
        login.callback(true);
    }

    @Override
    public void onMainPageCreate() {
        MainPageService service = mainPage();
        if (service != null) {
            service.updateUnreadMessageCount();
        }
    }
}
