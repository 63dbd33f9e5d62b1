package app.loadcallbacks;

import com.melsanor.business.widget.load.callback.Callback;
import com.melsanor.support.ui.R;

/** The default loading page of a LoadLayout. */
public class DefaultLoadCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.widget_loading_view;
    }

    /** Taps while loading do nothing. */
    @Override
    public boolean onReloadEvent(android.content.Context context, android.view.View view) {
        return true;
    }
}
