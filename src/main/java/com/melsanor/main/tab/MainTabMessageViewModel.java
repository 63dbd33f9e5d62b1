package com.melsanor.main.tab;

import com.melsanor.service.main.MainPageService;
import com.melsanor.service.main.OnUnreadMessageCountChangedListener;
import com.sankuai.waimai.router.Router;

/**
 * The message tab: its badge is the total of unread messages that MainPageService keeps.
 */
public class MainTabMessageViewModel extends MainTabViewModel {
    private final OnUnreadMessageCountChangedListener listener = count -> badge.postValue(count.total);

    public MainTabMessageViewModel(int position, MainTab tab) {
        super(position, tab);
    }

    @Override
    public void startObserving() {
        MainPageService service = Router.getService(MainPageService.class);
        if (service != null) {
            badge.setValue(service.getUnreadMessageCount().total);
            service.addUnreadMessageCountChangedListeners(listener);
        }
    }

    @Override
    public void refresh() {
        MainPageService service = Router.getService(MainPageService.class);
        if (service != null) {
            service.updateUnreadMessageCount();
        }
    }
}
