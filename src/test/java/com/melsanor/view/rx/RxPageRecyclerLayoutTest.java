package com.melsanor.view.rx;

import static org.junit.Assert.assertEquals;

import com.library.base.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The template list's page requests: each queued request keeps the page it was made for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class RxPageRecyclerLayoutTest {

    @Test
    public void aRefreshQueuedBeforeALoadMoreStillAsksForPageOne() {
        RxPageRecyclerLayout<Object> layout = new RxPageRecyclerLayout<>(RuntimeEnvironment.getApplication());
        layout.pageNum = 2;
        RxPageRecyclerLayout.RequestData2 refresh = layout.createRequestData(1);
        RxPageRecyclerLayout.RequestData2 loadMore = layout.createRequestData(3);
        assertEquals(1, refresh.queryMap.get("page"));
        assertEquals(3, loadMore.queryMap.get("page"));
    }
}
