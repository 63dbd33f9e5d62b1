package expand;

import android.view.View;

/** Told when an expandable container is opened or closed; view is the control that was tapped. */
public interface ExpandListener {
    void onExpand(View view);

    void onCollapse(View view);
}
