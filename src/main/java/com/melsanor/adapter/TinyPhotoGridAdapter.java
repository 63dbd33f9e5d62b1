/*
 * Shows a photo picker grid whose items are image paths from either the full image list or one
 * chosen directory, with a DIY entry at adapter position 0 when no directory is chosen
 * (`directoryIndex == -1`). Bind and click code both shift adapter positions down by one in that
 * case and resolve paths through `resolvePhotoPath`. When mode is not 3, `selectedPaths` is an
 * ordered multi-selection shown as numbered badges, and `selectedViews` maps each path to its
 * badge so numbers can be rewritten after a removal. In every mode, the tapped path becomes
 * `activity.imgUrl`; the "mask_" view tags let the previous current item's highlight be hidden
 * without a rebind.
 */
package com.melsanor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.activity.session.tiny.edit.SessionCreateAudioPhotoActivity;
import com.melsanor.model.ImageInfo;
import com.melsanor.model.SingleImageDirectories;
import com.melsanor.util.ImageUtil2;

import imageload.ImageLoadRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.source.AuthGatewayFactory;

public class TinyPhotoGridAdapter extends PhotoChooseGridBaseAdapter {

    public final SessionCreateAudioPhotoActivity activity;
    public final int mode;
    public final List selectedPaths;
    public final List extraPaths;
    public final LayoutInflater inflater;
    /**
     * Paths whose 1-based number is at most this count are drawn disabled and cannot be
     * deselected. It stays 0 except in mode 2 without a directory, where it is the initial size of
     * `selectedPaths`.
     */
    public int selectableCount;

    public TinyPhotoGridAdapter(SessionCreateAudioPhotoActivity activity, RecyclerView recyclerView, List extraPaths, List selectedPaths, int mode, boolean showDirectory) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.selectedPaths = selectedPaths;
        this.extraPaths = extraPaths;
        this.mode = mode;
        inflater = LayoutInflater.from(activity);
        this.directoryIndex = -1;
        this.selectedViews = new HashMap<>();
        // For example, if mode 2 starts with two selected paths, numbers 1 and 2 are locked and a
        // third pick (number 3) stays removable.
        if (mode == 2 && !showDirectory) {
            selectableCount = selectedPaths.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Type 1 needs only a click hook to the activity; type 2 caches its child views on the
        // holder for binding and clicks.
        switch (type) {
            case 1: {
                View view = inflater.inflate(R.layout.adapter_tiny_photo_diy, viewGroup, false);
                View touchView = view.findViewById(R.id.v_touch);
                touchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onDiyMouldClicked();
                    }
                });
                return new DiyViewHolder(view);
            }
            case 2: {
                View view = inflater.inflate(R.layout.adapter_tiny_photo, viewGroup, false);
                PhotoViewHolder holder = new PhotoViewHolder(view);
                holder.imageView = view.findViewById(R.id.iv_content);
                holder.maskView = view.findViewById(R.id.v_gray_masking);
                holder.numberView = view.findViewById(R.id.tv_select);
                holder.selectLayout = view.findViewById(R.id.fl_select);
                View touchView = view.findViewById(R.id.v_touch);
                touchView.setOnClickListener(new PhotoClickListener(holder));
                // Mode 3 shows the frame only as the current-item marker and never shows a number.
                if (mode == 3) {
                    holder.selectLayout.setBackgroundResource(R.drawable.shape_tiny_photo_rect_frame_select);
                    holder.numberView.setVisibility(View.GONE);
                }
                return holder;
            }
            default:
                break;
        }
        // Not reached for the types `getItemViewType` produces, which are only 1 and 2.
        return null;
    }

    public class DiyViewHolder extends RecyclerView.ViewHolder {

        public DiyViewHolder(View itemView) {
            super(itemView);
            TextView diyView = itemView.findViewById(R.id.diy_ppt);
            diyView.setText(activity.getString(com.melsanor.i18n.R.string.diy_ppt));
        }

    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }

        public ImageView imageView;
        public TextView numberView;
        public FrameLayout selectLayout;
        public View maskView;
    }

    // Type 1 is the DIY entry shown first when no directory is chosen, type 2 a photo
    @Override
    public int getItemViewType(int position) {
        if (directoryIndex == -1 && position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    // Path from the full image list when no directory is chosen, else from the chosen directory
    private String resolvePhotoPath(int position) {
        if (directoryIndex == -1) {
            // Returns "" for out-of-range positions or missing data, so callers can use `equals`
            // on the result without a null check.
            if (allImages != null && allImages.size() > position) {
                ImageInfo info = (ImageInfo) allImages.get(position);
                if (info != null) {
                    return info.path;
                }
            }
        } else {
            if (directories != null && directories.size() > directoryIndex) {
                SingleImageDirectories directory = (SingleImageDirectories) directories.get(directoryIndex);
                if (directory != null && directory.images != null) {
                    return directory.images.getImagePath(position);
                }
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (directoryIndex == -1) {
            if (allImages != null) {
                size = allImages.size();
            }
            // Adds the DIY slot, so an empty or null image list still yields a count of 1.
            size++;
        } else {
            if (directories != null && directories.size() > directoryIndex) {
                SingleImageDirectories directory = (SingleImageDirectories) directories.get(directoryIndex);
                if (directory != null && directory.images != null) {
                    size = directory.images.getImageCounts();
                }
            }
        }
        return size;
    }

    @Override
    public void setData(ArrayList allImages, ArrayList directories) {
        super.setData(allImages, directories);
        if (extraPaths != null) {
            // Walks the list backwards while inserting at index 0, so `[x, y]` ends up as `[x, y,
            // ...]` in its original order ahead of the scanned images.
            for (int i = extraPaths.size() - 1; i >= 0; i--) {
                ImageInfo info = new ImageInfo();
                info.id = 0;
                // Extra paths get id 0 and the current time, as they do not come from a scanned
                // entry.
                info.date = System.currentTimeMillis();
                info.path = (String) extraPaths.get(i);
                allImages.add(0, info);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int viewPosition) {
        if (!(holder instanceof PhotoViewHolder)) {
            return;
        }
        int position = viewPosition;
        if (directoryIndex == -1) {
            // Converts the adapter position to a data index by removing the DIY slot, so adapter
            // position 1 binds image 0.
            position--;
        }
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        String imagePath = resolvePhotoPath(position);
        String uri = ImageUtil2.isHttpUrl(imagePath) ? imagePath : "file://" + imagePath;
        AuthGatewayFactory.create().load(new ImageLoadRequestBuilder().setContext(activity).setUrl(uri).setTarget(viewHolder.imageView));

        if (mode != 3) {
            // The badge number is the 1-based index in `selectedPaths`, so it reflects pick order
            // rather than grid order.
            int selectedIndex = selectedPaths.indexOf(imagePath);
            if (selectedIndex == -1) {
                viewHolder.selectLayout.setVisibility(View.GONE);
                viewHolder.selectLayout.setEnabled(true);
                viewHolder.numberView.setText("");
            } else {
                viewHolder.selectLayout.setVisibility(View.VISIBLE);
                int number = selectedIndex + 1;
                if (number > selectableCount) {
                    viewHolder.selectLayout.setBackgroundResource(R.drawable.shape_tiny_photo_rect_frame_select);
                    viewHolder.selectLayout.setEnabled(true);
                    viewHolder.numberView.setBackgroundResource(R.drawable.shape_tiny_photo_rect_solid_select);
                } else {
                    viewHolder.selectLayout.setBackgroundResource(R.drawable.shape_tiny_photo_rect_frame_disable);
                    viewHolder.selectLayout.setEnabled(false);
                    viewHolder.numberView.setBackgroundResource(R.drawable.shape_tiny_photo_rect_solid_disable);
                }
                viewHolder.numberView.setText(String.valueOf(number));
                // Records which `TextView` now shows this path's badge so a later removal can
                // renumber it without a rebind.
                selectedViews.put(imagePath, viewHolder.numberView);
            }
            // The tag lets renumbering confirm that a recycled `TextView` still belongs to this
            // path.
            viewHolder.numberView.setTag(imagePath);
            if (imagePath.equals(activity.imgUrl)) {
                viewHolder.maskView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.maskView.setVisibility(View.GONE);
            }
            // The tag uses the data index; `updateSelection` builds the same string to find this
            // mask.
            viewHolder.maskView.setTag("mask_" + position);
        } else {
            if (imagePath.equals(activity.imgUrl)) {
                viewHolder.selectLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectLayout.setVisibility(View.GONE);
            }
            viewHolder.selectLayout.setTag("mask_" + position);
        }
    }

    public class PhotoClickListener implements View.OnClickListener {

        public final PhotoViewHolder holder;

        public PhotoClickListener(PhotoViewHolder viewHolder) {
            this.holder = viewHolder;
        }

        /**
         * Hides the marker of the previous current item if that item is on screen, marks the
         * tapped holder, then stores the new path and asks the activity to preview it.
         */
        public final void updateSelection(String targetPath) {
            String selected = activity.imgUrl;
            if (!targetPath.equals(selected)) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int start = layoutManager.findFirstVisibleItemPosition();
                int end = layoutManager.findLastVisibleItemPosition();
                // Only visible rows are scanned; an off-screen previous item gets the right state
                // when it is next bound.
                for (int i = start; i <= end; i++) {
                    // Visible positions are adapter positions; skip the DIY slot and map to data.
                    int dataPosition = (directoryIndex == -1) ? (i - 1) : i;
                    if (dataPosition < 0) {
                        continue;
                    }
                    String path = resolvePhotoPath(dataPosition);
                    if (path.equals(selected)) {
                        View view = recyclerView.findViewWithTag("mask_" + dataPosition);
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        // Only one row can match the stored path, so the scan stops at the first
                        // match.
                        break;
                    }
                }
            }
            if (mode == 3) {
                holder.selectLayout.setVisibility(View.VISIBLE);
            } else {
                holder.maskView.setVisibility(View.VISIBLE);
            }
            activity.imgUrl = targetPath;
            activity.showPhotoPreview();
        }

        @Override
        public void onClick(View view) {
            int viewPosition = holder.getAdapterPosition();
            // Uses the same DIY offset as binding, so the resolved path matches what the tapped
            // row displays.
            int targetPosition = (directoryIndex == -1) ? (viewPosition - 1) : viewPosition;
            String targetPath = resolvePhotoPath(targetPosition);
            if (mode != 3) {
                int targetIndex = selectedPaths.indexOf(targetPath);
                int selectedSize = selectedPaths.size();
                if (targetIndex == -1) {
                    // An unselected photo is added only when the activity reports the limit is not
                    // reached.
                    boolean isMax = activity.checkPhotoLimit();
                    if (!isMax) {
                        updateSelection(targetPath);
                        holder.selectLayout.setVisibility(View.VISIBLE);
                        holder.selectLayout.setBackgroundResource(R.drawable.shape_tiny_photo_rect_frame_select);
                        holder.selectLayout.setEnabled(true);
                        holder.numberView.setBackgroundResource(R.drawable.shape_tiny_photo_rect_solid_select);
                        // `selectedSize` is read before the add, so the new badge shows the next
                        // number in pick order.
                        int number = selectedSize + 1;
                        holder.numberView.setText(String.valueOf(number));
                        selectedViews.put(targetPath, holder.numberView);
                        selectedPaths.add(targetPath);
                        activity.onPrepareData();
                    }
                } else {
                    updateSelection(targetPath);
                    // Locked rows, which have `selectLayout` disabled, still become the current
                    // item but stay selected.
                    if (holder.selectLayout.isEnabled()) {
                        holder.selectLayout.setVisibility(View.GONE);
                        holder.numberView.setText("");
                        selectedViews.remove(targetPath);
                        selectedPaths.remove(targetPath);
                        activity.onPrepareData();
                        // With picks `[a, b, c, d]`, removing `b` (index 1) gives `lastIndex` 3,
                        // and the loop renumbers `c` to 2 and `d` to 3 in the shortened list.
                        int lastIndex = selectedSize - 1;
                        if (targetIndex < lastIndex) {
                            for (int i = targetIndex; i < lastIndex; i++) {
                                String path = (String) selectedPaths.get(i);
                                TextView textView = (TextView) selectedViews.get(path);
                                // Skips badges that are off screen or whose view has been recycled
                                // to another path.
                                if (textView != null && path.equals(textView.getTag())) {
                                    textView.setText(String.valueOf(i + 1));
                                }
                            }
                        }
                    }
                }
            } else {
                // In mode 3, a tap only changes the current item; `selectedPaths` is not touched.
                updateSelection(targetPath);
            }
        }

    }

}
