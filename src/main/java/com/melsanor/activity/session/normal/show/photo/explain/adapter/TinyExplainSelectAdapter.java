/*
 * Backs a photo grid where tapping a cell toggles its selection, and selected photos are numbered
 * 1, 2, 3… in the order they were picked. Selection is held in two places: selectedList keeps the
 * order, and each ElementPhotoCartBean's number field marks it as selected.
 * refreshSelectionNumbers rewrites every number from list order, reports the count through
 * SelectCallback and rebinds all cells. The callback also supplies the cell page type and the
 * selection cap once, at construction, so it must be non-null there.
 */
package com.melsanor.activity.session.normal.show.photo.explain.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoInfoBean;
import com.melsanor.activity.session.normal.show.photo.util.PhotoDataBindHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.dialog3.DialogHelper;

public class TinyExplainSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ArrayList photoList;
    public final LayoutInflater inflater;
    public SelectCallback callback;
    public int viewType;
    public int maxCount;
    public List selectedList;

    public TinyExplainSelectAdapter(Activity activity, ArrayList photoList, SelectCallback callback) {
        this.activity = activity;
        this.photoList = photoList;
        // Page type and cap are read from the callback only here, so later changes on the callback
        // side are not seen.
        this.viewType = callback.getViewType();
        this.maxCount = callback.getMaxCount();
        this.callback = callback;
        this.inflater = LayoutInflater.from(activity);
        this.selectedList = new ArrayList();
        // Beans that come back numbered (the page recreated on rotation, or opened again on the same
        // photo wall) stay selected, in their number order.
        if (photoList != null) {
            for (Object o : photoList) {
                if (!TextUtils.isEmpty(((ElementPhotoCartBean) o).number)) {
                    selectedList.add(o);
                }
            }
            // Parses each stored number as an int, so a non-numeric number throws
            // NumberFormatException; numbers "3" and "1" sort to 1, 3 and are then renumbered 1,
            // 2, which closes any gaps.
            selectedList.sort(Comparator.comparingInt(o -> Integer.parseInt(((ElementPhotoCartBean) o).number)));
            // Also reports the initial count; with a null photoList this step is skipped and no
            // count is reported.
            refreshSelectionNumbers();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return photoList != null ? photoList.size() : 0;
    }
    public List getSelectedList() {
        return selectedList;
    }

    /**
     * Renumbers from list order: with A=1, B=2, C=3 selected, removing B gives A=1, C=2; the full
     * rebind is needed because cells other than the tapped one can change number.
     */
    public void refreshSelectionNumbers() {
        int index = 1;
        if (selectedList != null && !selectedList.isEmpty()) {
            Iterator iterator = selectedList.iterator();

            while(iterator.hasNext()) {
                ElementPhotoCartBean cartBean = (ElementPhotoCartBean)iterator.next();
                cartBean.number = String.valueOf(index);
                ++index;
            }
        }
        // Reports the size even when it is zero, so the caller sees the last deselection.
        callback.updateSelectedCount(selectedList.size());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ElementPhotoCartBean cartBean = (ElementPhotoCartBean)this.photoList.get(position);
        ElementPhotoInfoBean photoInfoBean = cartBean.photoInfoBean;
        // Rows whose bean has no photoInfoBean get no binding and no click listener.
        if (photoInfoBean != null) {
            ItemHolder itemHolder = (ItemHolder)holder;
            itemHolder.showPhoto(this.activity, photoInfoBean);
            // A non-empty number is what marks a cell as selected.
            if (!TextUtils.isEmpty(cartBean.number)) {
                itemHolder.selectFrame.setVisibility(View.VISIBLE);
                itemHolder.selectFrame.setBackgroundResource(R.drawable.shape_tiny_photo_rect_frame_select);
                itemHolder.selectFrame.setEnabled(true);
                itemHolder.numberText.setBackgroundResource(R.drawable.shape_tiny_photo_rect_solid_select);
                itemHolder.numberText.setText(cartBean.number);
            } else {
                itemHolder.selectFrame.setVisibility(View.GONE);
                itemHolder.selectFrame.setEnabled(true);
                itemHolder.numberText.setText("");
            }
            // A new listener is set on every bind and captures this row's bean, replacing the one
            // from the holder's previous row.
            itemHolder.touchView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(cartBean.number)) {
                        if (TinyExplainSelectAdapter.this.selectedList != null) {
                            TinyExplainSelectAdapter.this.selectedList.remove(cartBean);
                        }

                        cartBean.number = null;
                    } else {
                        if (TinyExplainSelectAdapter.this.selectedList != null) {
                            // Equivalent to size >= maxCount: with maxCount 9 and nine selected, a
                            // tenth tap shows the limit message and returns before any
                            // renumbering.
                            if (TinyExplainSelectAdapter.this.selectedList.size() > TinyExplainSelectAdapter.this.maxCount - 1) {
                                DialogHelper.showMessage(
                                        TinyExplainSelectAdapter.this.activity,
                                        TinyExplainSelectAdapter.this.activity.getString(com.melsanor.i18n.R.string.note),
                                        TinyExplainSelectAdapter.this.activity.getString(com.melsanor.i18n.R.string.photo_count_limit_once, TinyExplainSelectAdapter.this.maxCount)
                                        , TinyExplainSelectAdapter.this.activity.getString(com.melsanor.i18n.R.string.OK));
                                return;
                            }
                            TinyExplainSelectAdapter.this.selectedList.add(cartBean);
                        }
                    }

                    // New picks are appended, so they take the next number; after a removal the
                    // later picks each move down by one.
                    TinyExplainSelectAdapter.this.refreshSelectionNumbers();
                }
            });
        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder gets the callback's page type, whatever viewType argument RecyclerView
        // passes in.
        return new ItemHolder(inflater.inflate(R.layout.include_element_show_photo_tiny_explain, parent, false), this.viewType);
    }


    /**
     * Adds the selection number, mask, frame and whole-cell touch target to the photo-showing
     * holder it extends.
     */
    public static class ItemHolder extends PhotoDataBindHelper.ItemHolderSmall {

        public TextView numberText;   // 数字选中
        public View grayMask; // 灰色遮罩
        public View selectFrame; // 边框
        public View touchView; // 整体触控

        public ItemHolder(@NonNull View v, int pageType) {
            super(v, pageType);
            this.numberText = (TextView) v.findViewById(R.id.tv_select);
            this.grayMask = v.findViewById(R.id.v_gray_masking);
            this.selectFrame = v.findViewById(R.id.fl_select);
            this.touchView = v.findViewById(R.id.v_touch);
        }
    }

    // 图片被选中
    public interface SelectCallback {

        // 选中数量变化
        void updateSelectedCount(int selectedCount);

        // 获取最大选中的数量
        int getMaxCount();

        // 获取pageType
        int getViewType();
    }
}
