/*
 * Drives a list for choosing a video homework cover image: a header, an add card, one card per
 * image URL, an optional blank card and a bottom row of submit options. Adapter positions map to
 * data by fixed offsets: items start at adapter position 2, so item index = position − 2.
 * selectedPosition and submitChecked are the state read back by callers; taps on image cards and
 * on the bottom checkbox change them. setItems and prependItem replace or grow the list and always
 * trigger a full rebind.
 */
package com.melsanor.activity.session.normal.show.homework.student.submit.multi.record;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.util.NavigationUtil;
import app.event.CameraStateEvent;
import org.greenrobot.eventbus.EventBus;
import app.source.AuthGatewayFactory;
import imageload.ImageLoadRequestBuilder;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeworkCoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
     * methods must agree on them.
     */
    private static final int VIEW_TYPE_HEAD = 1;
    private static final int VIEW_TYPE_ADD = 2;
    private static final int VIEW_TYPE_ITEM = 3;
    private static final int VIEW_TYPE_EMPTY = 4;
    private static final int VIEW_TYPE_BOTTOM = 5;

    public final MultiRecordVideoSubmitActivity activity;
    public final LayoutInflater inflater;
    public final boolean channelSyncEnabled;
    public final boolean autoSubmitEnabled;
    public final String practiceName;

    public final Drawable checkedDrawable;
    public final Drawable uncheckedDrawable;

    /**
     * Holds image URLs as Strings, cast on read; setItems stores the caller's list reference as
     * is.
     */
    public List items;
    /**
     * Index into items, not an adapter position; it can point past the list after setItems, in
     * which case getSelectedItem returns null.
     */
    public int selectedPosition;
    public boolean submitChecked;

    public HomeworkCoverAdapter(MultiRecordVideoSubmitActivity activity,
                                boolean channelSyncEnabled,
                                boolean autoSubmitEnabled,
                                String practiceName) {
        this.activity = activity;
        this.channelSyncEnabled = channelSyncEnabled;
        this.autoSubmitEnabled = autoSubmitEnabled;
        // The submit checkbox starts checked exactly when channel sync is enabled.
        this.submitChecked = channelSyncEnabled;
        this.practiceName = practiceName;
        inflater = LayoutInflater.from(activity);
        items = new ArrayList<>();
        selectedPosition = 0;
        checkedDrawable = ContextCompat.getDrawable(activity, com.melsanor.business.gsa.R.drawable.ic_homework_checkbox_on);
        uncheckedDrawable = ContextCompat.getDrawable(activity, com.melsanor.business.gsa.R.drawable.ic_homework_checkbox_off);
    }

    @Override
    public int getItemCount() {
        // One header, one add card, one bottom row, plus the blank card when the image count is
        // even. For example, 2 images give 2 + 3 + 1 = 6 positions (0 head, 1 add, 2–3 images, 4
        // blank, 5 bottom), while 3 images give 6 positions with no blank.
        return items.size() + 2 + 1 + (isAddTileVisible() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEAD;
        }
        if (position == 1) {
            return VIEW_TYPE_ADD;
        }
        // The last-position check must come before the blank check, since with no images the blank
        // sits at count − 2 and the bottom at count − 1.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_BOTTOM;
        }
        if (isAddTileVisible() && position == getItemCount() - 2) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * 添加item
     */
    public void prependItem(String url) {
        // Inserting at the front shifts every existing index by one, so the selection is reset to
        // the new URL rather than left on a shifted entry.
        items.add(0, url);
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    /**
     * 选中的图片url
     */
    public String getSelectedItem() {
        // Guards against a stale index left by setItems or an empty list.
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            return (String) items.get(selectedPosition);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // Margins are set on every bind, not at creation, because they depend on the holder's
        // current position, which changes as holders are recycled.
        if (itemViewType == VIEW_TYPE_ADD || itemViewType == VIEW_TYPE_ITEM || itemViewType == VIEW_TYPE_EMPTY) {
            applyCardMargins(holder);
        }
        if (itemViewType == VIEW_TYPE_ITEM) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            int photoPosition = position - 2;
            // Clamps the index into the list; for position 3 with 2 images the index is 1,
            // unchanged.
            int safeIndex = Math.max(0, Math.min(items.size() - 1, photoPosition));
            String url = (String) items.get(safeIndex);
            AuthGatewayFactory.create().loadImage(new ImageLoadRequestBuilder()
                    .setContext(activity)
                    .setUrl(url)
                    .setCenterCrop(true)
                    .setTarget(PhotoHolder.getPhotoView(photoHolder)));
            // Only the bound card's icon is updated here, which is why selection changes rebind
            // the whole list.
            PhotoHolder.getSelectView(photoHolder)
                    .setImageDrawable(selectedPosition == safeIndex ? checkedDrawable : uncheckedDrawable);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEAD) {
            View headView = inflater.inflate(R.layout.adapter_multi_video_record_submit_head, parent, false);
            // Each new header view is handed to the activity to fill in; the adapter keeps no
            // reference to it.
            activity.initHead(headView);
            return new RecyclerView.ViewHolder(headView) {
            };
        }
        if (viewType == VIEW_TYPE_ADD) {
            View view = inflater.inflate(R.layout.adapter_video_homework_submit_add, parent, false);
            view.setOnClickListener(new AddVideoClickListener());
            CardHolder cardHolder = new CardHolder(view);
            // Size is set once at creation because it depends only on screen width, not on
            // position.
            applyCardSize(cardHolder);
            return cardHolder;
        }
        if (viewType == VIEW_TYPE_ITEM) {
            View view = inflater.inflate(R.layout.adapter_video_homework_submit_image, parent, false);
            PhotoHolder photoHolder = new PhotoHolder(view);
            view.setOnClickListener(new PhotoClickListener(photoHolder));
            applyCardSize(photoHolder);
            return photoHolder;
        }
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = inflater.inflate(R.layout.adapter_video_homework_submit_empty, parent, false);
            CardHolder cardHolder = new CardHolder(view);
            applyCardSize(cardHolder);
            return cardHolder;
        }
        if (viewType == VIEW_TYPE_BOTTOM) {
            View view = inflater.inflate(R.layout.adapter_video_homework_submit_bottom, parent, false);
            CheckBox submitCheckBox = view.findViewById(R.id.cb_check_submit_practice);
            // Set before BottomHolder attaches its listener, so this initial state does not call
            // onSubmitCheckedChanged.
            submitCheckBox.setChecked(submitChecked);
            return new BottomHolder(view, channelSyncEnabled, autoSubmitEnabled, practiceName,
                    (buttonView, isChecked) -> onSubmitCheckedChanged(buttonView, isChecked));
        }
        // Reached only for a view type not listed above.
        return null;
    }

    /**
     * Image card holding the photo and the selection icon, both looked up in the inflated layout.
     */
    public static final class PhotoHolder extends CardHolder {

        public final ImageView photoView;
        public final ImageView selectView;

        public PhotoHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            selectView = itemView.findViewById(R.id.iv_select);
        }

        public static ImageView getPhotoView(PhotoHolder photoHolder) {
            return photoHolder.photoView;
        }

        public static ImageView getSelectView(PhotoHolder photoHolder) {
            return photoHolder.selectView;
        }
    }

    /**
     * Base holder exposing the v_card view that the sizing and margin methods adjust; it may be
     * null if the layout lacks that id.
     */
    public static class CardHolder extends RecyclerView.ViewHolder {

        public final View cardView;

        public CardHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.v_card);
        }

        public static View getCardView(CardHolder cardHolder) {
            return cardHolder.cardView;
        }
    }

    public boolean isAddTileVisible() {
        // Even image counts add the blank card, so the add card plus images plus blank is always
        // an even number: 2 images give add + 2 + blank = 4 cards, and 3 images give add + 3 = 4.
        return items.size() % 2 == 0;
    }

    public final void applyCardSize(RecyclerView.ViewHolder holder) {
        if (holder == null || !(holder instanceof CardHolder)) {
            return;
        }
        CardHolder cardHolder = (CardHolder) holder;
        View cardView = CardHolder.getCardView(cardHolder);
        if (cardView == null) {
            return;
        }
        // Assumes the card's parent supplies margin-capable layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int marginPx = DensityUtils.dpToPx(activity, 16.0F);
        // two cards per row at a 16:9 ratio
        params.height = (ScreenUtil.getScreenWidth(activity) - marginPx * 3) * 9 / 32;
        params.topMargin = marginPx;
        cardView.setLayoutParams(params);
    }

    public class PhotoClickListener implements View.OnClickListener {

        public final PhotoHolder holder;

        public PhotoClickListener(PhotoHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Converts the adapter position back to an item index using the two leading rows.
            int photoPosition = holder.getAdapterPosition() - 2;
            if (photoPosition == selectedPosition) {
                return;
            }
            selectedPosition = photoPosition;
            // A full rebind is needed so the previously selected card also switches to the
            // unchecked icon.
            notifyDataSetChanged();
        }
    }

    public class AddVideoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The event is posted before the permission request and camera launch are started.
            EventBus.getDefault().post(new CameraStateEvent(2));
            NavigationUtil.requestCameraPermissionAndOpen(activity, 0, true, 100);
        }
    }

    public static final class BottomHolder extends CardHolder {

        public BottomHolder(View itemView,
                            boolean channelSyncEnabled,
                            boolean autoSubmitEnabled,
                            String practiceName,
                            CompoundButton.OnCheckedChangeListener listener) {
            super(itemView);
            Context context = itemView.getContext();
            View channelSyncLayout = itemView.findViewById(R.id.ll_practice_channel_sync);
            View checkSubmitLayout = itemView.findViewById(R.id.ll_check_submit_practice);
            TextView autoSubmitTextView = itemView.findViewById(R.id.tv_auto_submit_practice);
            TextView checkSubmitTextView = itemView.findViewById(R.id.tv_check_submit_practice);

            // The channel-sync row shows only when sync is enabled; auto-submit swaps the checkbox
            // row for a text line, so exactly one of those two is visible.
            channelSyncLayout.setVisibility(channelSyncEnabled ? View.VISIBLE : View.GONE);
            checkSubmitLayout.setVisibility(autoSubmitEnabled ? View.GONE : View.VISIBLE);
            autoSubmitTextView.setVisibility(autoSubmitEnabled ? View.VISIBLE : View.GONE);
            autoSubmitTextView.setText(context.getString(com.melsanor.i18n.R.string.relation_practice_instructor_settings, practiceName));
            checkSubmitTextView.setText(context.getString(com.melsanor.i18n.R.string.relation_practice_submit_to_channel, practiceName));
            CheckBox checkBox = itemView.findViewById(R.id.cb_check_submit_practice);
            // The listener passed in writes through to submitChecked, so isSubmitChecked reflects
            // the user's latest toggle.
            checkBox.setOnCheckedChangeListener(listener);
        }
    }

    public boolean isSubmitChecked() {
        return submitChecked;
    }

    public final void onSubmitCheckedChanged(CompoundButton buttonView, boolean checked) {
        // Only the adapter's own flag changes; no rebind happens, so the existing checkbox keeps
        // its state.
        submitChecked = checked;
    }

    public void setItems(String selectItem, List items) {
        // A null list becomes empty, giving a layout of header, add card, blank card and bottom
        // row.
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
        int newPosition = items.indexOf(selectItem);
        // If selectItem is absent the old index is kept, even if it now exceeds the new list's
        // size.
        if (newPosition != -1) {
            selectedPosition = newPosition;
        }
        notifyDataSetChanged();
    }

    public final void applyCardMargins(RecyclerView.ViewHolder holder) {
        if (holder == null || !(holder instanceof CardHolder)) {
            return;
        }
        CardHolder cardHolder = (CardHolder) holder;
        View cardView = CardHolder.getCardView(cardHolder);
        if (cardView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        int margin = DensityUtils.dpToPx(activity, 16.0F);
        int position = holder.getAdapterPosition();
        // Even positions get a half start margin and a full end margin, and odd positions the
        // reverse. With the add card at position 1 and the first image at 2, a pair gets 16 dp on
        // its outer edges and 8 + 8 dp between its two cards.
        if (position % 2 == 0) {
            params.setMarginStart(margin / 2);
            params.setMarginEnd(margin);
        } else {
            params.setMarginStart(margin);
            params.setMarginEnd(margin / 2);
        }
        cardView.setLayoutParams(params);
    }
}
