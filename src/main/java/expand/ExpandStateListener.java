package expand;

import com.melsanor.widget.expandable.tags.ExpandState;

/** Told when an expandable tag list changes between expanded and collapsed. */
public interface ExpandStateListener {
    void onStateChanged(ExpandState state);
}
