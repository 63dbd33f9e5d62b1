package stubserver;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What a test reads off a screen: a view laid out at a phone's size, and the texts of its visible views in order. */
public final class Screen {
    private Screen() {
    }

    public static <V extends View> V layout(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /** The view laid out, then its visible texts. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(layout(view), texts);
        return texts;
    }

    public static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // a session's type tag stands before its title as an image span (U+FFFC)
            texts.add(((TextView) view).getText().toString().replace("\uFFFC", ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
