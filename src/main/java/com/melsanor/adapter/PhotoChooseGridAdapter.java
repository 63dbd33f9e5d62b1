/*
 * Shows a grid of local images, optionally led by a camera cell, for picking one photo (selectMode
 * 1) or several with numbered badges. Data comes in through the base class's setData and
 * selectDirectory: directoryIndex -1 shows allImages, and any other index shows the images of that
 * entry in directories. getItemCount, getItemViewType and getPath all shift by one when showCamera
 * is set, so position 0 is the camera cell. Selection order is kept in the passed-in selectedPaths
 * list, which gives badge numbers. selectedViews maps each path to its badge TextView, so removing
 * one selection can renumber the visible cells without rebinding.
 */
package com.melsanor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.activity.common.photo.select.PhotoChooseActivity;
import com.melsanor.foundation.framework.DisplaySize;
import com.melsanor.model.ImageDirectoryInfo;
import com.melsanor.model.ImageInfo;
import com.melsanor.model.SingleImageDirectories;
import com.melsanor.util.NavigationUtil;

import imageload.ImageLoadRequestBuilder;

import java.util.HashMap;
import java.util.List;

import app.source.AuthGatewayFactory;

/**
 * Photo choose grid adapter.
 */
public class PhotoChooseGridAdapter extends PhotoChooseGridBaseAdapter {

    /** Activity */
    public final PhotoChooseActivity activity;

    /** LayoutInflater */
    public final LayoutInflater inflater;

    /** Is show camera */
    public final boolean showCamera;

    /** SelectMode */
    public final int selectMode;

    /** Whether items are checkable */
    public final boolean checkable;

    /** Paths of the selected images */
    public final List selectedPaths;

    /** Number of preselected images that can't be deselected */
    public int selectedLimit;

    /**
     * Create PhotoChooseGridAdapter.
     *
     * @param activity      Activity
     * @param recyclerView  RecyclerView
     * @param showCamera    Is show camera
     * @param checkable     Checkable ?
     * @param selectMode    Select Mode
     * @param limitToSelected whether the initially selected images are locked
     * @param selectedPaths selected paths
     */
    public PhotoChooseGridAdapter(final PhotoChooseActivity activity, final RecyclerView recyclerView,
                                  final boolean showCamera, final boolean checkable, final int selectMode,
                                  final boolean limitToSelected,
                                  final List selectedPaths) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.showCamera = showCamera;
        this.selectedPaths = selectedPaths;
        this.selectMode = selectMode;
        this.checkable = checkable;

        // The inflater is created once from the activity and reused for both cell layouts in
        // onCreateViewHolder.
        inflater = LayoutInflater.from(activity);
        // Starts on the "all images" view; getItemCount and getPath treat -1 as a request for
        // allImages instead of a directory.
        directoryIndex = -1;
        selectedViews = new HashMap<>();
        // When limitToSelected is set, the paths already selected at construction become locked.
        // onBindViewHolder disables every badge whose 1-based index is at most selectedLimit. With
        // two preselected paths, selectedLimit is 2, so badges 1 and 2 can't be cleared. Otherwise
        // selectedLimit stays 0, every index exceeds it, and all selections can be removed.
        if (limitToSelected) {
            selectedLimit = selectedPaths.size();
        }
    }

    @Override
    public int getItemCount() {
        // With the camera cell, the count is the image count plus one, and it falls back to 1
        // whenever the data or directory is missing, so the camera cell is always shown.
        if (showCamera) {
            if (directoryIndex == -1) {
                return allImages == null ? 1 : allImages.size() + 1;
            } else if (directories == null) {
                return 1;
            }

            // Guards an index past the end of directories, for example after setData replaces the
            // list with a shorter one.
            if (directories.size() <= directoryIndex) {
                return 1;
            }

            SingleImageDirectories directory = (SingleImageDirectories) directories.get(directoryIndex);
            if (directory == null) {
                return 1;
            }

            ImageDirectoryInfo dir = directory.images;
            if (dir == null) {
                return 1;
            }

            // A directory holding 5 images gives 6 cells: the camera at position 0, then images at
            // positions 1 to 5.
            return dir.getImageCounts() + 1;
        }

        // Without the camera cell, the same lookups apply with no offset, and missing data gives
        // an empty grid.
        if (directoryIndex == -1) {
            return allImages == null ? 0 : allImages.size();
        } else if (directories == null) {
            return 0;
        }

        if (directories.size() <= directoryIndex) {
            return 0;
        }

        SingleImageDirectories directory = (SingleImageDirectories) directories.get(directoryIndex);
        if (directory == null) {
            return 0;
        }
        ImageDirectoryInfo dir = directory.images;
        if (dir == null) {
            return 0;
        }

        return dir.getImageCounts();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the camera cell and only occurs at position 0 when showCamera is set. Every
        // other cell is type 2, and onCreateViewHolder inflates the matching layouts.
        if (showCamera && position == 0) {
            return 1;
        }
        return 2;
    }


    /**
     * GET PATH FOR POSITION.
     *
     * @param position int
     * @return String
     */
    public final String getPath(int position) {

        // Converts the adapter position to an image index by skipping the camera cell: position 3
        // becomes image 2.
        if (showCamera) {
            --position;
        }

        // Reads from allImages when no directory is chosen, or from the chosen directory's
        // ImageDirectoryInfo otherwise.
        if (directoryIndex == -1) {
            if (allImages != null && allImages.size() > position) {
                ImageInfo photo = (ImageInfo) allImages.get(position);
                if (photo != null) {
                    return photo.path;
                }
            }
        } else {
            if (directories != null && directories.size() > directoryIndex) {
                SingleImageDirectories directory = (SingleImageDirectories) directories.get(directoryIndex);
                if (directory != null) {
                    ImageDirectoryInfo dir = directory.images;
                    if (dir != null) {
                        return dir.getImagePath(position);
                    }
                }
            }
        }

        // Any out-of-range index or missing data falls through to an empty string instead of null.
        return "";
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PhotoViewHolder) {
            final PhotoViewHolder h = (PhotoViewHolder) viewHolder;
            final String path = getPath(position);
            // Local paths are turned into a file URL so the image loader can read them from disk.
            final String s = "file://" + path;
            final ImageLoadRequestBuilder builder = new ImageLoadRequestBuilder().setContext(activity).setUrl(s);
            AuthGatewayFactory.create().load(builder.setTarget(h.imageView));

            // Badges are only maintained in multi-select mode, and onCreateViewHolder hides the
            // badge text in single-select mode.
            if (selectMode != 1) {
                // The path's position in selectedPaths gives its badge number. A recycled cell for
                // an unselected path has its badge hidden and its text cleared.
                final int i = selectedPaths.indexOf(path);
                if (i == -1) {
                    h.selectFrame.setVisibility(View.GONE);
                    h.selectFrame.setEnabled(true);
                    h.selectText.setText("");
                } else {
                    h.selectFrame.setVisibility(View.VISIBLE);
                    final int index = i + 1;
                    // index is 1-based, so preselected paths occupying the first selectedLimit
                    // slots get the disabled style. A disabled frame is also what makes
                    // SelectClickListener ignore taps on them.
                    if (index > selectedLimit) {
                        h.selectFrame.setBackgroundResource(R.drawable.shape_tiny_photo_rect_frame_select);
                        h.selectFrame.setEnabled(true);
                        h.selectText.setBackgroundResource(R.drawable.shape_tiny_photo_rect_solid_select);
                    } else {
                        h.selectFrame.setBackgroundResource(R.drawable.shape_tiny_photo_rect_frame_disable);
                        h.selectFrame.setEnabled(false);
                        h.selectText.setBackgroundResource(R.drawable.shape_tiny_photo_rect_solid_disable);
                    }
                    h.selectText.setText(String.valueOf(index));
                    // Registers the badge so a later deselection can renumber it. The tag set just
                    // below lets that renumbering check that the recycled view still shows this
                    // path.
                    selectedViews.put(path, h.selectText);
                }
                // record the file-path
                h.selectText.setTag(path);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The camera cell gets a plain ViewHolder because nothing is bound to it later. Its touch
        // area opens the camera.
        if (viewType == 1) {
            final View view = inflater.inflate(R.layout.adapter_photo_choose_camera, parent, false);
            ((TextView) view.findViewById(R.id.camera_tv)).setText(activity.getString(com.melsanor.i18n.R.string.Camera2));
            final RecyclerView.ViewHolder h = new RecyclerView.ViewHolder(view) {
                // empty
            };
            view.findViewById(R.id.v_touch).setOnClickListener(new OpenCameraListener());
            return h;
        } else {
            final View view = inflater.inflate(R.layout.adapter_tiny_photo, parent, false);
            final PhotoViewHolder holder = new PhotoViewHolder(view);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_content);
            holder.selectText = (TextView) view.findViewById(R.id.tv_select);
            holder.selectFrame = (FrameLayout) view.findViewById(R.id.fl_select);
            // The listener keeps the holder instead of a position, so it reads the current adapter
            // position at click time.
            view.findViewById(R.id.v_touch).setOnClickListener(new SelectClickListener(holder));

            if (selectMode == 1) {
                holder.selectText.setVisibility(View.GONE);
            }
            return holder;
        }
    }


    /**
     * The class PhotoViewHolder.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView selectText;
        public FrameLayout selectFrame;

        /**
         * Create PhotoViewHolder.
         *
         * @param itemView View
         */
        public PhotoViewHolder(final View itemView) {
            super(itemView);
        }
}

/**
 * Toggles the selection of an image, or hands it to the activity in single select mode.
 */
public class SelectClickListener implements View.OnClickListener {
    public final PhotoViewHolder holder;

    public SelectClickListener(PhotoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Resolves the tapped image from the holder's current position, which stays correct after
        // items shift.
        final String path = getPath(holder.getAdapterPosition());

        // In multi-select mode the tap toggles the path. In single-select mode it is handed
        // straight to the activity.
        if (selectMode != 1) {
            final int indexOf = selectedPaths.indexOf(path);
            final int k = selectedPaths.size();
            if (indexOf == -1) {
                // A new selection is only made when activity.checkPhotoLimit() returns false.
                if (!activity.checkPhotoLimit()) {
                    holder.selectFrame.setVisibility(View.VISIBLE);
                    holder.selectFrame.setBackgroundResource(R.drawable.shape_tiny_photo_rect_frame_select);
                    holder.selectFrame.setEnabled(true);
                    holder.selectText.setBackgroundResource(R.drawable.shape_tiny_photo_rect_solid_select);
                    // The new path is appended, so its badge is the old size plus one: with 2
                    // selected, it shows 3.
                    holder.selectText.setText(String.valueOf(k + 1));
                    selectedViews.put(path, holder.selectText);
                    // The path is added only after the badge is drawn, and the activity is then
                    // told to refresh its data through onPrepareData.
                    selectedPaths.add(path);
                    activity.onPrepareData();
                }
            } else {
                // A disabled frame marks a locked preselected image, so the tap is ignored.
                if (!holder.selectFrame.isEnabled()) {
                    return;
                }

                // Clears this cell's badge and unregisters it before removing the path from the
                // shared list.
                holder.selectFrame.setVisibility(View.GONE);
                holder.selectText.setText("");
                selectedViews.remove(path);

                // remove path
                selectedPaths.remove(path);
                activity.onPrepareData();

                // Removing the last entry leaves the other numbers unchanged. Otherwise every
                // later entry moves down one slot and is renumbered.
                if (indexOf < k - 1) {
                    // remove not last item

                    // resort remain items
                    for (int i = indexOf; i < k - 1; i++) {
                        // After removal, the entries from indexOf onward are the ones that
                        // followed the removed path. With [a, b, c] and b removed (indexOf 1, k
                        // 3), the loop runs only for i = 1 and relabels c from 3 to 2.
                        String path2 = (String) selectedPaths.get(i);
                        TextView view = (TextView) selectedViews.get(path2);

                        // Only views still on screen are registered. The tag check skips a view
                        // that has been recycled to show another path, which avoids giving it a
                        // wrong number.
                        if (view != null && path2.equals(view.getTag())) {
                            view.setText(String.valueOf(i + 1));
                        }
                    }
                }
            }
        } else {
            // Single-select mode has no badges; the chosen path goes straight to the activity.
            activity.selectImage(path);
        }
    }
}

public class OpenCameraListener implements View.OnClickListener {
    public OpenCameraListener() {
    }

    @Override
    public void onClick(View v) {
        // The second argument is chosen by DisplaySize.isCompact(), and 102 is passed as the final
        // argument.
        NavigationUtil.openRecordCamera(activity, DisplaySize.isCompact() ? 2 : 0, 102);
    }
}
}
