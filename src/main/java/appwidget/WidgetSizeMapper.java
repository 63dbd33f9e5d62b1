package appwidget;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.SizeF;
import android.widget.RemoteViews;

import java.util.Map;

/**
 * The size-mapped RemoteViews of API 31: one layout per size the launcher may show the widget
 * at, from which the system picks on resize without asking for a new update.
 */
public final class WidgetSizeMapper {

    private WidgetSizeMapper() {
    }

    @TargetApi(Build.VERSION_CODES.S)
    public static RemoteViews buildSizeMappedViews(Map<SizeF, RemoteViews> viewMapping) {
        return new RemoteViews(viewMapping);
    }
}
