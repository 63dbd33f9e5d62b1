/*
 * Drives a scrolling list for picking one captured image to submit as homework. The list has a
 * header row, an add card that opens the camera, one card per image path with a selection mark, a
 * filler card when the path count is even, and a bottom row with channel-submission options. Row
 * positions come from the path list alone: row 0 is the header, row 1 the add card, rows from 2 on
 * map to list index position − 2, and the last row is the bottom. The selection index and the
 * submit checkbox state live in this adapter, and the host reads them back through getSelectedItem
 * and isChannelSubmitChecked.
 */
package com.melsanor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.student.submit.MivoViaHomeworkSubmitActivity;
import com.melsanor.util.NavigationUtil;

import app.event.CameraStateEvent;
import imageload.ImageLoadRequestBuilder;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;
import app.source.AuthGatewayFactory;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * AI视频作业提交 - 列表 Adapter（含头部、添加按钮、图片项、底部区域）
 */
public class HomeworkVideoSubmitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final MivoViaHomeworkSubmitActivity activity;
    private final LayoutInflater inflater;
    /**
     * Image paths as String values; setItemsAndSelect keeps the caller's list object itself rather
     * than a copy of it.
     */
    private List items;
    /**
     * Index into items, not an adapter position; the card for index i sits at adapter position i +
     * 2. It starts at 0, so the first path is selected by default.
     */
    private int selectedPosition;
    private final Drawable checkedIcon;
    private final Drawable uncheckedIcon;

    /**
     * View types, which getItemViewType assigns by position only, never by item content.
     */
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_ADD = 2;
    private static final int TYPE_IMAGE = 3;
    private static final int TYPE_EMPTY = 4;
    private static final int TYPE_BOTTOM = 5;

    private final boolean channelSync;
    private final boolean autoSubmit;
    private final String channelName;
    /**
     * Current state of the bottom submit checkbox. It starts equal to channelSync, and the
     * checkbox listener keeps it updated, so a recreated bottom row shows the same state again.
     */
    private boolean channelSubmitChecked;

    /**
     * @param channelSync       是否有同步到频道项
     * @param autoSubmit        true=显示自动提交说明文案、隐藏手动勾选；false=显示手动勾选
     * @param channelName       频道名称，用于文案占位
     */
    public HomeworkVideoSubmitAdapter(MivoViaHomeworkSubmitActivity activity,
                                      boolean channelSync,
                                      boolean autoSubmit,
                                      String channelName) {
        this.activity = activity;
        this.channelSync = channelSync;
        this.channelSubmitChecked = channelSync;
        this.autoSubmit = autoSubmit;
        this.channelName = channelName;
        this.inflater = LayoutInflater.from(activity);
        this.items = new ArrayList<>();
        this.selectedPosition = 0;
        this.checkedIcon = ContextCompat.getDrawable(activity, com.melsanor.business.gsa.R.drawable.ic_homework_checkbox_on);
        this.uncheckedIcon = ContextCompat.getDrawable(activity, com.melsanor.business.gsa.R.drawable.ic_homework_checkbox_off);
    }

    /** 将 path 加入列表最前并设为当前选中 */
    public void addItemAtTop(String path) {
        // Inserting at index 0 shifts every existing path down by one, so the selection moves to
        // the new path instead of staying on an index that now names a different path.
        items.add(0, path);
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    public String getSelectedItem() {
        // Covers an empty list and an index left out of range after setItemsAndSelect swapped in a
        // shorter list; both cases return null.
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            return (String) items.get(selectedPosition);
        }
        return null;
    }

    /**
     * @param items 全量列表
     * @param selectPath 默认选中项，必须在 items 中才生效；否则保持当前选中项
     */
    public void setItemsAndSelect(String selectPath, List items) {
        this.items = (items != null) ? items : new ArrayList<>();
        // indexOf uses equals, so for a duplicate path the first occurrence is selected; an absent
        // selectPath gives −1 and leaves selectedPosition as it was.
        int idx = this.items.indexOf(selectPath);
        if (idx != -1) {
            this.selectedPosition = idx;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The bottom check must come before the filler check. Example with 2 paths: the count is
        // 6, giving 0 head, 1 add, 2–3 images, 4 empty and 5 bottom.
        if (position == 0) return TYPE_HEAD;
        if (position == 1) return TYPE_ADD;
        if (position == getItemCount() - 1) return TYPE_BOTTOM;
        if (isItemCountEven() && position == getItemCount() - 2) return TYPE_EMPTY;
        return TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEAD:
                View head = inflater.inflate(R.layout.adapter_video_homework_submit_head, parent, false);
                // The host activity fills in the header view each time a header holder is created,
                // not on each bind.
                activity.initHead(head);
                return new RecyclerView.ViewHolder(head) {};
            case TYPE_ADD:
                View add = inflater.inflate(R.layout.adapter_video_homework_submit_add, parent, false);
                add.setOnClickListener(new AddClickListener());
                CardViewHolder addHolder = new CardViewHolder(add);
                applyFullWidthCardLayout(addHolder);
                return addHolder;
            case TYPE_IMAGE:
                View photo = inflater.inflate(R.layout.adapter_video_homework_submit_image, parent, false);
                ImageViewHolder photoHolder = new ImageViewHolder(photo);
                photo.setOnClickListener(new ImageClickListener(photoHolder));
                applyFullWidthCardLayout(photoHolder);
                return photoHolder;
            case TYPE_EMPTY:
                View empty = inflater.inflate(R.layout.adapter_video_homework_submit_empty, parent, false);
                CardViewHolder emptyHolder = new CardViewHolder(empty);
                applyFullWidthCardLayout(emptyHolder);
                return emptyHolder;
            case TYPE_BOTTOM:
                View bottom = inflater.inflate(R.layout.adapter_video_homework_submit_bottom, parent, false);
                ((CheckBox) bottom.findViewById(R.id.cb_check_submit_practice)).setChecked(channelSubmitChecked);
                return new BottomViewHolder(bottom, channelSync, autoSubmit, channelName, this::onChannelSubmitChanged);
            default:
                return null;
        }
    }

    /** 将卡片设为全宽、高度=(屏幕宽度-3×16dp)×9/32；topMargin=16dp */
    private void applyFullWidthCardLayout(RecyclerView.ViewHolder holder) {
        // The header holder, and any holder whose layout has no v_card view, is left untouched.
        if (holder == null || !(holder instanceof CardViewHolder)) {
            return;
        }
        View card = ((CardViewHolder) holder).cardView;
        if (card == null) return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) card.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int marginPx = DensityUtils.dpToPx(activity, 16.0F);
        // Worked example: a 1080 px wide screen where 16 dp = 48 px gives (1080 − 144) × 9 / 32 =
        // 263 px after integer division. That is 9/16 of half the width left after three 16 dp
        // gaps.
        lp.height = (ScreenUtil.getScreenWidth(activity) - marginPx * 3) * 9 / 32;
        lp.topMargin = marginPx;
        card.setLayoutParams(lp);
    }

    /**
     * 左右交替边距：偶数位置 start=8dp、end=16dp；奇数位置 start=16dp、end=8dp
     */
    private void applyAlternatingMargins(RecyclerView.ViewHolder holder) {
        if (holder == null || !(holder instanceof CardViewHolder)) {
            return;
        }
        View card = ((CardViewHolder) holder).cardView;
        if (card == null) return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) card.getLayoutParams();
        int sixteen = DensityUtils.dpToPx(activity, 16.0F);
        // Uses the live adapter position. The add card at position 1 gets start 16 dp and end 8
        // dp, the first image at position 2 gets start 8 dp and end 16 dp, and so on alternately.
        if (holder.getAdapterPosition() % 2 == 0) {
            // 偶数位置
            lp.setMarginStart(sixteen / 2);
            lp.setMarginEnd(sixteen);
        } else {
            // 奇数位置
            lp.setMarginStart(sixteen);
            lp.setMarginEnd(sixteen / 2);
        }
        card.setLayoutParams(lp);
    }

    /**
     * 若卡片总数（item 个数）为偶数时，需在卡片内容的最后一个卡片后面再添加一个空白卡片
     */
    public boolean isItemCountEven() {
        // With an even path count, the add card plus the images make an odd number of cards, so
        // one filler card brings the total back to even. Zero paths also counts as even.
        return items.size() % 2 == 0;
    }

    @Override
    public int getItemCount() {
        // Header + add card + paths + optional filler + bottom. Example: 0 paths gives 4 rows
        // (head, add, empty, bottom), and 3 paths gives 6.
        return 1 + 1 + items.size() + (isItemCountEven() ? 1 : 0) + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Margins are applied again on every bind, because a recycled card may now sit at a
        // position of the other parity.
        if (type == TYPE_ADD || type == TYPE_IMAGE || type == TYPE_EMPTY) {
            applyAlternatingMargins(holder);
        }
        if (type == TYPE_IMAGE) {
            ImageViewHolder ph = (ImageViewHolder) holder;
            // Clamps the value to a valid list index; in the layouts getItemViewType produces,
            // position − 2 is already in range.
            int index = Math.max(0, Math.min(items.size() - 1, position - 2));
            String path = (String) items.get(index);
            AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                    .setContext(activity)
                    .setUrl(path)
                    .setCenterCrop(true)
                    .setTarget(ph.photoView));
            // Only the holder whose index equals selectedPosition shows the checked icon; the two
            // Drawable instances are shared by all holders.
            ph.selectView.setImageDrawable(selectedPosition == index ? checkedIcon : uncheckedIcon);
        }
    }

    private void onChannelSubmitChanged(CompoundButton buttonView, boolean isChecked) {
        // Only records the new state; no refresh is needed because the checkbox already shows it.
        channelSubmitChecked = isChecked;
    }

    public boolean isChannelSubmitChecked() {
        return channelSubmitChecked;
    }

    /** 持有 v_card 卡片视图的 ViewHolder */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up by the id v_card. It is null if the inflated layout has no view with that id,
         * and the margin helpers check for that.
         */
        private final View cardView;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.v_card);
        }
    }

    public static final class ImageViewHolder extends CardViewHolder {
        private final ImageView photoView;
        private final ImageView selectView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            selectView = itemView.findViewById(R.id.iv_select);
        }
    }

    /**
     * Sets up the bottom row once, when it is created. The sync row shows only when channelSync is
     * set, and autoSubmit switches between the instruction text and the manual checkbox row.
     */
    private static final class BottomViewHolder extends CardViewHolder {
        public BottomViewHolder(View itemView, boolean channelSync, boolean autoSubmit,
                                String channelName, CompoundButton.OnCheckedChangeListener submitCheckedListener) {
            super(itemView);
            final Context context = itemView.getContext();
            View syncLayout = itemView.findViewById(R.id.ll_practice_channel_sync);
            View submitLayout = itemView.findViewById(R.id.ll_check_submit_practice);
            TextView autoSubmitText = itemView.findViewById(R.id.tv_auto_submit_practice);
            TextView submitText = itemView.findViewById(R.id.tv_check_submit_practice);

            syncLayout.setVisibility(channelSync ? View.VISIBLE : View.GONE);
            submitLayout.setVisibility(autoSubmit ? View.GONE : View.VISIBLE);
            autoSubmitText.setVisibility(autoSubmit ? View.VISIBLE : View.GONE);
            // Both texts take channelName as their placeholder argument, including the one that
            // ends up hidden.
            autoSubmitText.setText(context.getString(
                    com.melsanor.i18n.R.string.relation_practice_instructor_settings, channelName));
            submitText.setText(context.getString(com.melsanor.i18n.R.string.relation_practice_submit_to_channel, channelName));

            CheckBox checkBox = itemView.findViewById(R.id.cb_check_submit_practice);
            checkBox.setOnCheckedChangeListener(submitCheckedListener);
        }
    }

    private final class ImageClickListener implements View.OnClickListener {

        private final ImageViewHolder holder;

        public ImageClickListener(ImageViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder has no current position, so the click is ignored.
            // Otherwise subtracting the head and add rows turns the adapter position back into a
            // list index.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            int position = adapterPosition - 2;
            // Clicking the image that is already selected does nothing. Any other click triggers a
            // full refresh, which redraws every selection mark because the card that was checked
            // before is not tracked by position.
            if (position == selectedPosition) return;
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    private final class AddClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Posts a camera state event on the default EventBus, then asks for the camera
            // permission and opens the camera through NavigationUtil.
            EventBus.getDefault().post(new CameraStateEvent(2));
            NavigationUtil.requestCameraPermissionAndOpen(activity, 0, true, 100);
        }
    }
}
