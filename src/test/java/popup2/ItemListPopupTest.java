package popup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.widget.iconfont.UmuIconFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemListPopupTest {

    @Test
    public void clickingAnItemReportsItAndMovesTheSelection() {
        Context context = RuntimeEnvironment.getApplication();
        ItemListPopup popup = new ItemListPopup(context);
        popup.selectable = true;
        List<String> picked = new ArrayList<>();
        popup.setListener((item, title) -> picked.add(title));
        PopupItem share = popup.addIconFontItem(UmuIconFont.Share, "Share");
        PopupItem copy = popup.addTextItem("Copy");

        share.performClick();
        copy.performClick();

        assertEquals(List.of("Share", "Copy"), picked);
        assertSame(copy, popup.selectedItem);
        assertTrue(copy.checked);
        assertFalse(share.checked);
    }
}
