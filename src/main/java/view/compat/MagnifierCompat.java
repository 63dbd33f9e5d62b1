/*
 * Creates a Magnifier for the given view; android.widget.Magnifier is available from API level 28.
 */
package view.compat;

import android.view.View;
import android.widget.Magnifier;

public abstract class MagnifierCompat {

    public static Magnifier createMagnifier(View view) {
        return new Magnifier(view);
    }

}
