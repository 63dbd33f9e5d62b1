package account;

import static org.junit.Assert.assertEquals;

import com.library.base.XApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The login token across responses: kept by those without one, the listener told only on a flip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class AccountHelperTest {

    @After
    public void tearDown() {
        token.AccountHelper.listener = null;
    }

    @Test
    public void responsesWithoutTokenKeepTheLoginAndOnlyFlipsAreTold() {
        List<String> told = new ArrayList<>();
        token.AccountHelper.listener = (before, now) -> told.add(before + ">" + now);

        AccountHelper.saveToken("t1", "127.0.0.1");
        AccountHelper.saveToken("", "127.0.0.1");
        AccountHelper.saveToken("t2", "127.0.0.1");
        assertEquals("t2", app.account.AccountHelper.getToken());

        AccountHelper.startRequest();
        assertEquals("", AccountHelper.getToken());
        AccountHelper.onRequestFailure(null);
        assertEquals("t2", zq.AccountHelper.d());

        app.account.AccountHelper.clear();
        assertEquals("[false>true, true>false, false>true, true>false]", told.toString());
    }
}
