/*
 * Drives a preview list in which a header row and an add card come first, then one card per image
 * URL, then a blank card when needed, and a single video row at the end. An adapter position maps
 * to a URL index by subtracting the two leading rows. selectedIndex records which URL shows the
 * selected badge; tapping an image, addItemAtHead or setItemsAndSelect change it. Card sizes are
 * set once when a holder is created, while side margins depend on position parity and are
 * reapplied on every bind. The video row passes its player to the activity's initPlayer only while
 * playerInited is false.
 */
package com.melsanor.business.gsa.adpater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.business.gsa.R;
import com.melsanor.business.gsa.activity.GsaPreviewVideoActivity;
import com.melsanor.view.player.VideoMediaPlayer;
import imageload.ImageLoadRequestBuilder;
import imageload.TopCropTransformation;
import media2.CameraLauncher;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;
import app.source.AuthGatewayFactory;

import java.util.ArrayList;
import java.util.List;

public class GsaPreviewVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final GsaPreviewVideoActivity activity;
    private final LayoutInflater inflater;
    // item类型: url
    private List items;
    /**
     * Index into items, not an adapter position; the image at adapter position selectedIndex + 2
     * shows the selected badge.
     */
    private int selectedIndex;
    private final Drawable selectedDrawable;
    private final Drawable unselectedDrawable;
    /**
     * Set by the first bind of the video row and cleared only through setPlayerInited, so
     * initPlayer is not repeated when the row is rebound.
     */
    private volatile boolean playerInited = false;

    private static final int TYPE_HEAD = 1;
    private static final int TYPE_ADD = 2;
    private static final int TYPE_IMAGE = 3;
    private static final int TYPE_VIDEO = 4;
    private static final int TYPE_EMPTY = 5;

    /**
     * Rows before the first image: the header at 0 and the add card at 1.
     */
    private static final int HEAD_PLACEHOLDER = 2;
    /**
     * The video row, always the last position.
     */
    private static final int TAIL_PLACEHOLDER = 1;

    public GsaPreviewVideoAdapter(GsaPreviewVideoActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = new ArrayList();
        this.selectedIndex = 0;

        this.selectedDrawable = ContextCompat.getDrawable(activity, com.melsanor.support.ui.R.drawable.icon_pic_select);
        this.unselectedDrawable = ContextCompat.getDrawable(activity, com.melsanor.support.ui.R.drawable.icon_pic_unselect);
    }


    /**
     * True when the URL count is even; the list then gets a blank card before the video row, so
     * the add card, the images and the blank always make an even number of cards (2 URLs: add + 2
     * images + blank = 4).
     */
    public boolean shouldShowAddItem() {
        return items.size() % 2 == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed rows are tested first, then the blank slot, then the last row. With 2 URLs the
        // count is 6: 0 head, 1 add, 2–3 images, 4 blank, 5 video. With 3 URLs the count is also
        // 6: 0 head, 1 add, 2–4 images, 5 video.
        if (position == 0) {
            return TYPE_HEAD;
        }
        if (position == 1) {
            return TYPE_ADD;
        }
        if (shouldShowAddItem() && position == getItemCount() - TAIL_PLACEHOLDER - 1) {
            return TYPE_EMPTY;
        }
        if (position == getItemCount() - TAIL_PLACEHOLDER) {
            return TYPE_VIDEO;
        }
        return TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        // Two leading rows, one video row and the optional blank card; an empty list still gives 4
        // rows: head, add, blank, video.
        return items.size() + 2 + 1 + (shouldShowAddItem() ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEAD: {
                View view = inflater.inflate(R.layout.gsa_video_preview_head_item, parent, false);
                return new HeadViewHolder(view);
            }
            case TYPE_ADD: {
                View view = inflater.inflate(R.layout.gsa_video_preview_add_item, parent, false);
                view.setOnClickListener(new AddClickListener());
                CardViewHolder cardViewHolder = new CardViewHolder(view);
                applyCardSize(cardViewHolder);
                return cardViewHolder;
            }
            case TYPE_IMAGE: {
                View view = inflater.inflate(R.layout.gsa_video_preview_image_item, parent, false);
                ImageViewHolder imageViewHolder = new ImageViewHolder(view);
                view.setOnClickListener(new ImageClickListener(imageViewHolder));
                applyCardSize(imageViewHolder);
                return imageViewHolder;
            }
            case TYPE_VIDEO: {
                View view = inflater.inflate(R.layout.gsa_video_preview_video_item, parent, false);
                VideoViewHolder videoViewHolder = new VideoViewHolder(view);
                // 更新视频View 宽高比
                int screenWidth = ScreenUtil.getScreenWidth(activity);
                // Width is the screen minus 16dp on each side and height keeps 16:9; on a 1080px
                // screen at density 3, (1080 - 96) * 9 / 16 = 553px.
                int videoWidth = screenWidth - DensityUtils.dpToPx(activity, 16 * 2);
                int videoHeight = videoWidth * 9 / 16;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        videoHeight
                );
                videoViewHolder.player.setLayoutParams(layoutParams);
                return videoViewHolder;
            }
            case TYPE_EMPTY: {
                View view = inflater.inflate(R.layout.gsa_video_preview_empty_item, parent, false);
                CardViewHolder cardViewHolder = new CardViewHolder(view);
                applyCardSize(cardViewHolder);
                return cardViewHolder;
            }
        }
        // getItemViewType yields only the five handled types, so this return is not reached
        // through it.
        return null;
    }

    private void applyCardMargins(RecyclerView.ViewHolder holder) {
        if (holder == null || !(holder instanceof GsaPreviewVideoAdapter.CardViewHolder)) {
            return;
        }

        GsaPreviewVideoAdapter.CardViewHolder cardViewHolder = (GsaPreviewVideoAdapter.CardViewHolder) holder;
        View cardView = GsaPreviewVideoAdapter.CardViewHolder.getCardView(cardViewHolder);
        if (cardView == null) {
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();

        int marginDp = 15;
        int space = DensityUtils.dpToPx(activity, marginDp);
        int halfSpace = DensityUtils.dpToPx(activity, 4.5f);

        // Even positions get 4.5dp at the start and 15dp at the end, odd positions the reverse, so
        // the add card at position 1 starts with 15dp. Because this reads the holder's adapter
        // position, it runs on every bind rather than at creation.
        if (holder.getAdapterPosition() % 2 == 0) {
            layoutParams.setMarginStart(halfSpace);
            layoutParams.setMarginEnd(space);
        } else {
            layoutParams.setMarginStart(space);
            layoutParams.setMarginEnd(halfSpace);
        }

        cardView.setLayoutParams(layoutParams);
    }

    private void applyCardSize(RecyclerView.ViewHolder holder) {
        if (holder == null || !(holder instanceof CardViewHolder)) {
            return;
        }
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        View cardView = CardViewHolder.getCardView(cardViewHolder);
        if (cardView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();

        int height = 0;
        int width = 0;

        int screenWidth = ScreenUtil.getScreenWidth(activity);

        // Height is (screen width - 39dp) * 9 / 32; on a 1080px screen at density 3, (1080 - 117)
        // * 9 / 32 = 270px.
        int hMargin = DensityUtils.dpToPx(activity, 12 + 27);
        int maxHeight = (screenWidth - hMargin) * 9 / 32;

        // -1 is the value of MATCH_PARENT, so each card fills its cell's width.
        width = -1;

        height = maxHeight;


        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.topMargin = DensityUtils.dpToPx(activity, 8);

        cardView.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == TYPE_ADD || viewType == TYPE_EMPTY || viewType == TYPE_IMAGE) {
            applyCardMargins(holder);
        }

        if (viewType == TYPE_IMAGE) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Adapter position minus the two leading rows gives the URL index (position 2 → 0),
            // and the clamp keeps it within 0..size-1 for items.get.
            int targetPosition = Math.max(0, Math.min(items.size() - 1, position - HEAD_PLACEHOLDER));
            ImageLoadRequestBuilder request = new ImageLoadRequestBuilder()
                    .setContext(activity)
                    .setUrl((String)items.get(targetPosition))
                    .setTransformation(new TopCropTransformation())
                    .setTarget(ImageViewHolder.getPhotoView(imageViewHolder));
            AuthGatewayFactory.create().load(request);
            // Every image bind redraws the badge from selectedIndex, which is how a changed
            // selection clears the old badge.
            ImageViewHolder.getSelectView(imageViewHolder).setImageDrawable(selectedIndex == targetPosition ? selectedDrawable : unselectedDrawable);
        }

        // The flag is set before initPlayer, so a later rebind of the same row skips
        // initialization.
        if (viewType == TYPE_VIDEO && !playerInited) {
            playerInited = true;
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            activity.initPlayer(videoViewHolder.player);
        }
    }

    /**
     * Extends CardViewHolder so applyCardSize and applyCardMargins also act on image cards.
     */
    public static final class ImageViewHolder extends CardViewHolder {

        private final ImageView photoView;
        private final ImageView selectView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            selectView = itemView.findViewById(R.id.iv_select);
        }

        public static ImageView getPhotoView(ImageViewHolder holder) {
            return holder.photoView;
        }
        public static ImageView getSelectView(ImageViewHolder holder) {
            return holder.selectView;
        }
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {

        private final View cardView;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);

            // Cards whose layout has no v_card view are skipped by the size and margin helpers,
            // which return early on a null card view.
            cardView = (itemView.findViewById(R.id.v_card));
        }

        public static View getCardView(CardViewHolder holder) {
            return holder.cardView;
        }
    }

    /**
     * Both texts are fixed strings set once at creation; onBindViewHolder does nothing for this
     * row.
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);

            Context context = itemView.getContext();
            TextView coverText = ((TextView) itemView.findViewById(R.id.cover_text));

            String string = context.getString(com.melsanor.i18n.R.string.ushow_select_cover);

            coverText.setText(string);

            TextView reviewInfoText = ((TextView) itemView.findViewById(R.id.review_info_text));

            String info = context.getString(com.melsanor.i18n.R.string.ushow_training_review_info);

            reviewInfoText.setText(info);
        }
    }

    public static final class VideoViewHolder extends RecyclerView.ViewHolder {

        public VideoMediaPlayer player;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            player = ((VideoMediaPlayer) itemView.findViewById(R.id.player_view));

            TextView titleText = ((TextView) itemView.findViewById(R.id.preview_title));

            String reviewString = context.getString(com.melsanor.i18n.R.string.ushow_training_review);
            titleText.setText(reviewString);
        }
    }

    private class AddClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CameraLauncher.openCamera(activity, 100);
        }
    }

    private class ImageClickListener implements View.OnClickListener {

        private final ImageViewHolder holder;

        public ImageClickListener(ImageViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Converts the tapped row's adapter position to a URL index; tapping the image that is
            // already selected changes nothing.
            int targetPosition = holder.getAdapterPosition() - HEAD_PLACEHOLDER;
            if (targetPosition == selectedIndex) {
                return;
            }

            // 显示选择框
            selectedIndex = targetPosition;
            // Rebinds every image row starting at position 2, so each redraws its badge against
            // the new selectedIndex.
            notifyItemRangeChanged(HEAD_PLACEHOLDER, items.size());
        }
    }

    public void addItemAtHead(String imageUrl) {
        // Inserting at index 0 shifts every image down one position and flips whether the blank
        // card appears, so the whole list is refreshed; the new URL becomes the selected one.
        items.add(0, imageUrl);
        selectedIndex = 0;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list; changes made through it reach the screen only after the
     * adapter is notified.
     */
    public List getItems() {
        return items;
    }

    public String getSelectedItem() {
        // Returns null when selectedIndex falls outside the list, for example after the list was
        // replaced with a shorter one.
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            return (String) items.get(selectedIndex);
        }
        return null;
    }


    public void setItemsAndSelect(String videoUrl, List imageUrls) {
        if (imageUrls == null) {
            imageUrls = new ArrayList();
        }

        // The caller's list itself becomes the backing list; a null argument becomes an empty
        // list.
        items = imageUrls;

        int index = items.indexOf(videoUrl);
        // When videoUrl is not in the list, the previous selectedIndex is kept unchanged.
        if (index != -1) {
            selectedIndex = index;
        }

        notifyDataSetChanged();
    }

    public void setPlayerInited(boolean playerInited) {
        this.playerInited = playerInited;
    }
}
