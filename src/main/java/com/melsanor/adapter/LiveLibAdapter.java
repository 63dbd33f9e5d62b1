/*
 * Shows a live material library as a RecyclerView of fixed-width cards, choosing an image card or
 * an element card from each LiveLib entry's type. getItemViewType passes types 1 and 2 through as
 * view types. onCreateViewHolder inflates the matching layout and applies the margins and width
 * computed once in the constructor. onBindViewHolder first fills the order badge and hide marker
 * that both card holders inherit, then the content for that card type. Entries of any other type
 * get view type 0, a holder from Views.createHolder and no binding, and setData replaces the whole
 * list and refreshes every row.
 */
package com.melsanor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.constants.ElementType;
import com.melsanor.R;
import com.melsanor.activity.live.LiveLibActivity;
import com.melsanor.bean.LiveLib;
import com.melsanor.business.widget.ElementIconView;
import com.melsanor.constants.Views;
import app.source.AuthGatewayFactory;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import java.util.ArrayList;

/**
 * 说明：直播素材库适配器
 */
public class LiveLibAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Horizontal margin in pixels, converted from 8dp for the activity, and applied to both the
     * start and the end of every card.
     */
    public final int margin;
    /**
     * Card width in pixels: the screen width minus six margins, split in two. Example: with a 24px
     * margin on a 1080px screen, (1080 - 144) / 2 = 468.
     */
    public final int itemWidth;
    /**
     * 请置空而非null，以防止null异常
     */
    public ArrayList items;
    public final LiveLibActivity activity;

    public LiveLibAdapter(LiveLibActivity activity) {
        this.activity = activity;
        margin = DensityUtils.dpToPx(activity, 8);
        // Computed once here, so every card created later gets this same width.
        itemWidth = (ScreenUtil.getScreenWidth(activity) - margin * 6) / 2;
        items = new ArrayList();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every element must be a LiveLib or the cast throws. Types 1 (image) and 2 (element) keep
        // their own view type, and anything else falls back to the default view type, which is 0.
        switch (((LiveLib) items.get(position)).type) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return super.getItemViewType(position);
        }
    }

    public void setData(ArrayList items) {
        // A null argument becomes an empty list, so getItemCount and getItemViewType never see
        // null. The given list is kept by reference, not copied.
        this.items = items == null ? new ArrayList() : items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // View type 0 rows have no card holder, so they are left unbound, and this return keeps
        // the casts below from running on them.
        if (viewType == 0) return;
        final LiveLib item = (LiveLib) items.get(position);

        // Both view types 1 and 2 create subclasses of BaseLiveCardViewHolder, so this cast holds
        // for every row that gets this far.
        BaseLiveCardViewHolder baseHolder = (BaseLiveCardViewHolder) holder;
        // 设置隐藏
        if (item.hide) {
            // Hidden entries show no order number, and visible ones show item.order as text. Both
            // branches set visibility because a recycled holder may carry the other state.
            BaseLiveCardViewHolder.getOrderView(baseHolder).setVisibility(View.GONE);
        } else {
            BaseLiveCardViewHolder.getOrderView(baseHolder).setVisibility(View.VISIBLE);
            BaseLiveCardViewHolder.getOrderView(baseHolder).setText(String.valueOf(item.order));
        }

        // The hide marker is the inverse of the order badge: it is shown only for hidden entries.
        BaseLiveCardViewHolder.getHideView(baseHolder).setVisibility(item.hide ? View.VISIBLE : View.GONE);

        // 设置卡片
        switch (viewType) {
            case 1:
                // 图片
                if (holder instanceof ImageLiveCardViewHolder && item.type == 1) {
                    // Reached only when both the holder class and the entry type agree with view
                    // type 1. A mismatched holder is skipped, not cast.
                    ImageLiveCardViewHolder viewHolder = (ImageLiveCardViewHolder) holder;
                    // 图片
                    final String imgUrl = item.getImageUrl();
                    // Loads the entry's image URL into the photo view, with the loading and
                    // failure drawables as placeholders.
                    AuthGatewayFactory.create().loadImage(activity, imgUrl,
                            R.drawable.ic_live_lib_loading, R.drawable.ic_live_lib_failure, ImageLiveCardViewHolder.getPhotoView(viewHolder));
                }
                break;

            case 2:
                // 元素
                if (holder instanceof ElementLiveCardViewHolder && item.type == 2) {
                    ElementLiveCardViewHolder viewHolder = (ElementLiveCardViewHolder) holder;
                    // 元素类型
                    final int elementType = item.elementType;

                    // 设置隐藏
                    if (item.hide) {
                        // Hidden element cards drop the icon and switch both texts to the
                        // text_display_50 colour. Visible ones restore the icon, set its type and
                        // use Text1, so a recycled card never keeps the other state.
                        ElementLiveCardViewHolder.getIconView(viewHolder).setVisibility(View.GONE);
                        ElementLiveCardViewHolder.getTypeView(viewHolder).setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.text_display_50));
                        ElementLiveCardViewHolder.getContentView(viewHolder).setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.text_display_50));
                    } else {
                        ElementLiveCardViewHolder.getIconView(viewHolder).setVisibility(View.VISIBLE);
                        ElementLiveCardViewHolder.getIconView(viewHolder).setType(elementType);
                        ElementLiveCardViewHolder.getTypeView(viewHolder).setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text1));
                        ElementLiveCardViewHolder.getContentView(viewHolder).setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text1));
                    }

                    // 元素类型
                    ElementLiveCardViewHolder.getTypeView(viewHolder).setText(ElementType.typeToTitle(activity, elementType));

                    // 元素内容
                    if (!TextUtils.isEmpty(item.title)) {
                        ElementLiveCardViewHolder.getContentView(viewHolder).setText(item.title);
                    } else {
                        // An empty or null title clears the text, so a recycled card does not keep
                        // the previous entry's content.
                        ElementLiveCardViewHolder.getContentView(viewHolder).setText("");
                    }
                }
                break;

            default:
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 1:
                View imageCardView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_live_lib_image, viewGroup, false);
                // margin
                ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams) imageCardView.getLayoutParams();
                // The layout params are cast to MarginLayoutParams, so the parent passed in must
                // supply margin-capable params. Both card types get identical margins and width.
                imageLayoutParams.setMarginStart(margin);
                imageLayoutParams.setMarginEnd(margin);
                // width
                imageLayoutParams.width = itemWidth;
                // Reapplies the changed params so the new margins and width take effect.
                imageCardView.setLayoutParams(imageLayoutParams);
                // newInstance
                return new ImageLiveCardViewHolder(imageCardView);
            case 2:
                View elementCardView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_live_lib_element, viewGroup, false);
                // margin
                ViewGroup.MarginLayoutParams elementLayoutParams = (ViewGroup.MarginLayoutParams) elementCardView.getLayoutParams();
                elementLayoutParams.setMarginStart(margin);
                elementLayoutParams.setMarginEnd(margin);
                // width
                elementLayoutParams.width = itemWidth;
                elementCardView.setLayoutParams(elementLayoutParams);
                // newInstance
                return new ElementLiveCardViewHolder(elementCardView);
            default:
                // Unknown view types get a holder from Views.createHolder with 0, and
                // onBindViewHolder leaves these rows alone.
                return Views.createHolder(viewGroup.getContext(), 0);
        }
    }

    /**
     * Base holder for both card kinds. It looks up the order badge and hide marker, so each card
     * layout must contain tv_order and v_state_hide.
     */
    public static class BaseLiveCardViewHolder extends RecyclerView.ViewHolder {

        public final TextView orderView;
        public final View hideView;

        public BaseLiveCardViewHolder(View itemView) {
            super(itemView);
            orderView = itemView.findViewById(R.id.tv_order);
            hideView = itemView.findViewById(R.id.v_state_hide);
        }

        /**
         * These static accessors return the holder's fields as they are, and onBindViewHolder
         * reaches the views through them.
         */
        public static TextView getOrderView(BaseLiveCardViewHolder holder) {
            return holder.orderView;
        }

        public static View getHideView(BaseLiveCardViewHolder holder) {
            return holder.hideView;
        }
    }

    public static class ImageLiveCardViewHolder extends BaseLiveCardViewHolder {

        public final ImageView photoView;

        public ImageLiveCardViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
        }

        public static ImageView getPhotoView(ImageLiveCardViewHolder holder) {
            return holder.photoView;
        }
    }

    public static class ElementLiveCardViewHolder extends BaseLiveCardViewHolder {

        public final ElementIconView iconView;
        public final TextView typeView;
        public final TextView contentView;

        public ElementLiveCardViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_element_type);
            typeView = itemView.findViewById(R.id.tv_element_type);
            contentView = itemView.findViewById(R.id.tv_content);
        }

        public static ElementIconView getIconView(ElementLiveCardViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getContentView(ElementLiveCardViewHolder holder) {
            return holder.contentView;
        }

        public static TextView getTypeView(ElementLiveCardViewHolder holder) {
            return holder.typeView;
        }
    }

}
