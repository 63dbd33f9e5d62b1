// Stand-in for material-dialogs' MDButton (com.afollestad.material-dialogs, not served here).
package com.afollestad.materialdialogs.internal;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for material-dialogs' dialog button (the library is not served): a clickable text.
 */
public class MDButton extends AppCompatTextView {

    public MDButton(Context context) {
        super(context);
    }
}
