package expand;

import com.google.android.flexbox.FlexLine;

import com.melsanor.widget.expandable.tags.ExpandState;

/** Told the state of a line-limited flexbox and its last shown line after each layout. */
public interface LineCountListener {
    void onStateChanged(ExpandState state, FlexLine lastLine);
}
