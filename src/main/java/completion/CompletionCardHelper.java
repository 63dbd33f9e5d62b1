package completion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The course-completion card at the top of a course's detail list. Nothing in the app reports a
 * completion to it, so it stays hidden; while shown, its row is a plain view, and onChanged lets
 * the list rebuild its top rows when the card goes away.
 */
public class CompletionCardHelper {
    private boolean visible;
    private Runnable onChanged;

    public boolean isVisible() {
        return visible;
    }

    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, Runnable onChanged) {
        this.onChanged = onChanged;
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /** Hides the card; the list drops its row. */
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            visible = false;
            if (onChanged != null) {
                onChanged.run();
            }
        });
    }
}
