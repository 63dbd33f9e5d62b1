package app.loadcallbacks;

import com.melsanor.business.widget.load.callback.Callback;
import com.melsanor.support.ui.R;

/** The default empty page of a LoadLayout; a tap on it reloads. */
public class DefaultEmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.widget_empty_view;
    }
}
