package app.loadcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.melsanor.business.widget.load.callback.Callback;
import com.melsanor.business.widget.load.callback.SuccessCallback;
import com.melsanor.business.widget.load.core.LoadLayout;

import java.util.List;

/**
 * Puts a LoadLayout in place of a target (a view, or an activity's content) with the given default state
 * pages; the target becomes its content (SuccessCallback).
 */
public final class LoadServiceFactory {

    private final List<Callback> defaultCallbacks;

    private LoadServiceFactory(List<Callback> defaultCallbacks) {
        this.defaultCallbacks = defaultCallbacks;
    }

    @SuppressWarnings("unchecked")
    public static LoadServiceFactory create(Object target, List defaultCallbacks) {
        return new LoadServiceFactory((List<Callback>) defaultCallbacks);
    }

    public LoadLayout createLayout(Object target, Callback.OnReloadListener listener) {
        View content;
        if (target instanceof Activity) {
            ViewGroup parent = ((Activity) target).findViewById(android.R.id.content);
            content = parent.getChildAt(0);
        } else if (target instanceof View) {
            content = (View) target;
        } else {
            throw new IllegalArgumentException("a load target is an Activity or a View");
        }
        ViewGroup parent = (ViewGroup) content.getParent();
        LoadLayout layout = new LoadLayout(content.getContext(), listener);
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(layout, index, params);
        }
        layout.setupSuccessLayout(new SuccessCallback(content, content.getContext(), listener));
        if (defaultCallbacks != null) {
            for (Callback callback : defaultCallbacks) {
                layout.setupCallback(callback);
            }
        }
        return layout;
    }
}
