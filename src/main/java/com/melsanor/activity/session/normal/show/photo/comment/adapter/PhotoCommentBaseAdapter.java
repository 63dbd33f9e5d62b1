/*
 * A RecyclerView adapter base that places a header row at position 0 and a load-more footer at the
 * last position, with item rows in between. Other row types are left to subclasses. A callback
 * supplies the activity once in the constructor and receives hooks as rows are created or when
 * more data is wanted. The footer's look follows an int load state: 0 idle with a tappable prompt,
 * 1 loading with a spinner, 2 nothing more to load, 3 footer hidden. setLoadState stores a state
 * set before the footer exists, and footer creation reapplies it. Subclasses implement loadMore
 * and add their own view types.
 */
package com.melsanor.activity.session.normal.show.photo.comment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.i18n.R;
import com.melsanor.activity.session.normal.show.comment.CommentOperateView;
import com.melsanor.activity.session.normal.show.photo.util.PhotoDataBindHelper;

import java.util.List;

import app.util.screen.ScreenUtil;

public abstract class PhotoCommentBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Implemented by the host; getActivity is read once in the constructor, so the adapter keeps
     * that activity even if the host later returns another.
     */
    public interface PhotoCommentCallback {

        void onHeaderHolderCreated(PhotoDataBindHelper.ItemHolderBig itemHolderBig);

        BaseActivity getActivity();

        void onOperateViewCreated(CommentOperateView commentOperateView);

        void onLoadMore();
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {

        protected HeadViewHolder() {
            super(null);
        }
    }

    public final class FooterClickListener implements View.OnClickListener {
        public FooterClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Taps start loading only from the idle state 0; while loading (1), after the end (2)
            // or when hidden, a tap does nothing.
            if (PhotoCommentBaseAdapter.this.loadState == 0) {
                PhotoCommentBaseAdapter.this.loadMore();
            }
        }
    }

    public BaseActivity activity;
    public final PhotoCommentCallback callback;
    public View footerView;
    public final LayoutInflater inflater;
    /**
     * 0 idle, 1 loading, 2 no more items, 3 footer hidden; setLoadState never stores 4.
     */
    public int loadState;
    /**
     * Left to subclasses to set; while it is null, getItemCount counts zero items.
     */
    public List<T> items;
    /**
     * The smaller screen dimension, passed to the header holder when it is built.
     */
    public final int itemSpacing;
    public final RecyclerView recyclerView;

    public ProgressBar footerProgressBar;
    public TextView footerText;

    public PhotoCommentBaseAdapter(PhotoCommentCallback callback, RecyclerView recyclerView) {
        this.callback = callback;
        this.activity = callback.getActivity();
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(this.activity);
        this.itemSpacing = ScreenUtil.getScreenMinSize();
    }

    public boolean canLoadMore() {
        // Needs the footer row to have been created; a state stored before it exists counts only
        // once the footer shows it.
        return this.footerView != null && this.loadState == 0;
    }

    @Override
    public int getItemCount() {
        // Two rows are added around the items, the header and the footer; for example, 5 items
        // give 7 rows with the footer at position 6.
        return (this.items == null ? 0 : this.items.size()) + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // Header and footer types are negative, which keeps them apart from the positive types
            // that subclasses return.
            return -10;
        }
        // There are always at least two rows, so position 0 never doubles as the footer.
        if (position == getItemCount() - 1) {
            return -11;
        }
        return -12;
    }

    public abstract void loadMore();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case -11:
                // Each footer inflation replaces the stored footer, spinner and text fields, so
                // setLoadState always drives the newest footer row.
                this.footerView = this.inflater.inflate(com.melsanor.support.ui.R.layout.widget_footer, parent, false);
                this.footerProgressBar = this.footerView.findViewById(com.melsanor.support.ui.R.id.footer_progressbar);
                this.footerText = this.footerView.findViewById(com.melsanor.support.ui.R.id.footer_textview);
                this.footerText.setText(this.activity.getString(R.string.footer_normal_public));
                this.footerView.setOnClickListener(new FooterClickListener());
                // The new footer shows the state set before it existed.
                setLoadState(this.loadState);
                return new RecyclerView.ViewHolder(this.footerView) {
                };
            case -10:
                PhotoDataBindHelper.ItemHolderBig holderBig = new PhotoDataBindHelper.ItemHolderBig(this.inflater.inflate(com.melsanor.R.layout.adapter_element_show_photo_item, parent, false), this.itemSpacing, 0);
                this.callback.onHeaderHolderCreated(holderBig);
                return holderBig;
            default:
                return null;
        }
    }

    public void setLoadState(int state) {
        // While no footer exists the state is only stored; the footer takes it when it is created.
        if (this.footerView == null) {
            if (state != 4) {
                this.loadState = state;
            }
            return;
        }
        // State 4 leaves both the stored state and the footer untouched.
        if (state != 4) {
            this.loadState = state;
            switch (state) {
                case 0:
                    this.footerView.setVisibility(View.VISIBLE);
                    // For states 0 and 2, the spinner and text change is posted through the
                    // RecyclerView to a later main-thread pass; visibility changes at once.
                    this.recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PhotoCommentBaseAdapter.this.footerProgressBar.setVisibility(View.GONE);
                            PhotoCommentBaseAdapter.this.footerText.setText(PhotoCommentBaseAdapter.this.activity.getString(R.string.footer_normal_public));
                        }
                    }, 0);
                    return;
                case 1:
                    this.footerView.setVisibility(View.VISIBLE);
                    this.footerProgressBar.setVisibility(View.VISIBLE);
                    this.footerText.setText(this.activity.getString(R.string.footer_loading_public));
                    return;
                case 2:
                    this.footerView.setVisibility(View.VISIBLE);
                    this.recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PhotoCommentBaseAdapter.this.footerProgressBar.setVisibility(View.GONE);
                            PhotoCommentBaseAdapter.this.footerText.setText(PhotoCommentBaseAdapter.this.activity.getString(R.string.footer_empty_public));
                        }
                    }, 0);
                    return;
                case 3:
                    // The whole footer is hidden, including its tap target.
                    this.footerView.setVisibility(View.GONE);
                    return;
                default:
                    return;
            }
        }
    }
}
