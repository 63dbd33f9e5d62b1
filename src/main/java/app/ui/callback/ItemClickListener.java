package app.ui.callback;

import android.view.View;

/**
 * interface for item clicked
 */
public interface ItemClickListener {

    /**
     * item was clicked
     */
    void onItemClick(View view, int position, Object object);
}
