/*
 * A foreground color span that also carries a SpanClickListener callback, leaving onClick to
 * subclasses; the Parcel constructor restores the color the way ForegroundColorSpan does.
 */
package com.melsanor.support.ui.span;

import android.os.Parcel;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.span.SpanClickListener;

public abstract class ClickableForegroundColorSpan extends ForegroundColorSpan implements SpanClickListener {

    public ClickableForegroundColorSpan(int color) {
        super(color);
    }

    public ClickableForegroundColorSpan(@NonNull Parcel src) {
        super(src);
    }

    @Override
    public abstract void onClick(View view);
}
