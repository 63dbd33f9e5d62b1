/*
 * Drives a RecyclerView editor for an ordered list of image and text entries, with an "add" row
 * before, between and after the entries, all under one header row. Rows map to list indices by
 * arithmetic: position 0 is the header, odd positions are add rows that insert at index
 * position/2, and even positions from 2 show the entry at (position-1)/2. Row buttons pass an
 * action code and their bound position to the activity's setPendingAction, using the same numbers
 * that handleAction interprets: 1 edit, 2 add, 3 delete, 4 move up, 5 move down. Image cards cache
 * a height computed from the loaded picture, and the ids of deleted entries are collected for
 * serialisation.
 */
package com.melsanor.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.activity.expand.preview.QuestionPreviewActivity;
import com.melsanor.activity.session.tiny.edit.imgtxt.ImgtxtCreateActivity;
import com.melsanor.business.common.crop.CropImageActivity;
import com.melsanor.business.common.model.ImageBannerParam;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.ImgtxtItem;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.imagehandler.cropper.CropImageView;
import com.melsanor.support.imagehandler.cropper.ImageCropper;

import imageload.ImageLoadRequestBuilder;
import imageload.LoadListener;

import app.dialog3.ClickThrottle;
import app.dialog3.DialogHelper;
import app.router2.FlutterRouter;
import app.source.AuthGatewayFactory;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 图文组件 内部图文
 */
public class ImgtxtCreateAdapter extends AloneRecycleViewAdapter<ImgtxtItem> {
    /**
     * The owning activity is the context and also receives the header view, pending actions and
     * item-change callbacks, and is used to start the editor and crop screens.
     */
    public final ImgtxtCreateActivity createActivity;
    /**
     * When true, the add, edit, delete and move buttons are created disabled; holders read it only
     * when they are created.
     */
    public final boolean readOnly;
    /**
     * Width of an image card: screen width less 62dp on each side, e.g. a 1080px screen at density
     * 3 gives 1080 - 186*2 = 708px.
     */
    public final int imageWidth;
    /**
     * Lowest card height: the card width scaled by the banner's h/w ratio with integer division,
     * e.g. 708px and a banner param of w=16, h=9 give 708*9/16 = 398px.
     */
    public final int minCardHeight;
    /**
     * Highest card height, taken from the cropper's maximum size.
     */
    public final int maxCardHeight;
    /** 已删除的图文 id */
    public final Set deletedIds = new HashSet<>();

    /**
     * Whether add rows show the image-required mark; it is read only in onBindItem, so a change
     * shows on the next bind of each add row.
     */
    public boolean imgRequired;
    /**
     * Same as imgRequired, for the text-required mark.
     */
    public boolean txtRequired;

    /**
     * Card sizes are computed once here from the screen width and banner parameters; they do not
     * follow later screen or parameter changes.
     */
    public ImgtxtCreateAdapter(ImgtxtCreateActivity createActivity, RecyclerView recycleView,boolean isReadonly) {
        super(createActivity, recycleView, createActivity);
        this.createActivity = createActivity;
        this.readOnly = isReadonly;
        this.imageWidth = ScreenUtil.getScreenWidth(createActivity) - DensityUtils.dpToPx(createActivity, 62) * 2;
        ImageBannerParam param = TeacherUtil.getImageBannerParam(createActivity);
        this.minCardHeight = imageWidth * param.getH() / param.getW();
        this.maxCardHeight = ImageCropper.getMaxSize();
        showEmptyFooter();
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // Each holder stores the position it was bound at, and its click handler later passes that
        // position to the activity.
        int commonPosition = position;
        switch (getItemViewType(commonPosition)) {
            case 2:
                AddViewHolder addViewHolder = (AddViewHolder) holder;
                addViewHolder.setPosition(commonPosition);
                addViewHolder.addImgRequiredMark.setVisibility(imgRequired ? View.VISIBLE : View.GONE);
                addViewHolder.addTxtRequiredMark.setVisibility(txtRequired ? View.VISIBLE : View.GONE);
                break;
            case 3:
                final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.setPosition(commonPosition);
                // Item rows sit at even positions, so (p-1)/2 gives the list index: position 2 is
                // index 0, 4 is 1, 6 is 2.
                int itemIndex = (commonPosition - 1) / 2;
                final ImgtxtItem imgTxtItem = items.get(itemIndex);
                if (imgTxtItem != null) {
                    final ImageView imageView = imageViewHolder.imageView;
                    // Tagging the view with its item lets the asynchronous load callback tell
                    // whether a recycled view now shows another item.
                    imageView.setTag(imgTxtItem);
                    imageViewHolder.setImagePath(imgTxtItem.content);
                    final ImageLoadRequestBuilder builder = new ImageLoadRequestBuilder()
                            .setContext(createActivity)
                            .setUrl(imgTxtItem.content)
                            .setTarget(imageViewHolder.imageView);
                    // A non-zero cardHeight was computed by an earlier load, so it is applied at
                    // once and no size listener is needed.
                    if (imgTxtItem.cardHeight != 0) {
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // The layout params are reassigned only when the height differs, which
                        // avoids a layout request on every bind.
                        if (params.height != imgTxtItem.cardHeight) {
                            params.height = imgTxtItem.cardHeight;
                            imageView.setLayoutParams(params);
                        }
                    } else {
                        // First bind of this item: the card starts at the lowest height until the
                        // picture's real size is known.
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        if (params.height != minCardHeight) {
                            params.height = minCardHeight;
                            imageView.setLayoutParams(params);
                        }
                        builder.setListener(new LoadListener() {
                            @Override
                            public boolean onFailed(Exception e, String url) {
                                return false;
                            }

                            @Override
                            public boolean onSuccess(Object resource, String url) {
                                Drawable drawable = ((Drawable) resource);
                                int intrinsicWidth = drawable.getIntrinsicWidth();
                                int intrinsicHeight = drawable.getIntrinsicHeight();
                                // Scales the picture to the card width, e.g. an 600x800 image on a
                                // 708px card gives 800*708/600 = 944px, which is then clamped
                                // between minCardHeight and maxCardHeight.
                                int result = intrinsicHeight * imageWidth / intrinsicWidth;
                                result = Math.max(minCardHeight, Math.min(maxCardHeight, result));
                                // The height is cached on the item even when the view was
                                // recycled, so the next bind of this item uses it directly.
                                imgTxtItem.cardHeight = result;
                                // The view is resized only if it still shows this item; otherwise
                                // a recycled view would take another item's height.
                                if (imgTxtItem.equals(imageView.getTag())) {
                                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                    if (params.height != result) {
                                        params.height = result;
                                        imageView.setLayoutParams(params);
                                    }
                                }
                                return false;
                            }
                        });
                    }
                    // The load is issued on every bind, with or without the size listener.
                    AuthGatewayFactory.create().load(builder);
                }
                // The first item hides "up" and shows "down" only when a second item exists; the
                // last hides "down"; middle items show both. A single item takes the first branch
                // and shows neither.
                if (itemIndex == 0) {
                    imageViewHolder.moveUpView.setVisibility(View.GONE);
                    imageViewHolder.moveDownView.setVisibility(items.size() != 1 ? View.VISIBLE : View.GONE);
                } else if (itemIndex == items.size() - 1) {
                    imageViewHolder.moveUpView.setVisibility(View.VISIBLE);
                    imageViewHolder.moveDownView.setVisibility(View.GONE);
                } else {
                    imageViewHolder.moveUpView.setVisibility(View.VISIBLE);
                    imageViewHolder.moveDownView.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.setPosition(commonPosition);
                // Same index arithmetic as image rows: position 4 shows index 1.
                int itemIndex2 = (commonPosition - 1) / 2;
                ImgtxtItem imgTxtItem2 = items.get(itemIndex2);
                if (imgTxtItem2 != null) {
                    textViewHolder.textView.setText(imgTxtItem2.content);
                }
                if (itemIndex2 == 0) {
                    textViewHolder.moveUpView.setVisibility(View.GONE);
                    textViewHolder.moveDownView.setVisibility(items.size() != 1 ? View.VISIBLE : View.GONE);
                } else if (itemIndex2 == items.size() - 1) {
                    textViewHolder.moveUpView.setVisibility(View.VISIBLE);
                    textViewHolder.moveDownView.setVisibility(View.GONE);
                } else {
                    textViewHolder.moveUpView.setVisibility(View.VISIBLE);
                    textViewHolder.moveDownView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // A view type other than 1 to 4 returns null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 2:
                View addView = inflater.inflate(R.layout.adapter_imgtxt_add, parent, false);
                AddViewHolder addViewHolder = new AddViewHolder(addView);
                if (readOnly) {
                    addViewHolder.addImgView.setEnabled(false);
                    addViewHolder.addTxtView.setEnabled(false);
                }
                // Holders report every click through the activity they are given here.
                addViewHolder.setActivity(createActivity);
                holder = addViewHolder;
                break;
            case 3:
                View itemView = inflater.inflate(R.layout.adapter_imgtxt_img, parent, false);
                ImageViewHolder viewHolder = new ImageViewHolder(itemView);
                if (readOnly) {
                    viewHolder.deleteView.setEnabled(false);
                    viewHolder.moveUpView.setEnabled(false);
                    viewHolder.editView.setEnabled(false);
                    viewHolder.moveDownView.setEnabled(false);
                }
                viewHolder.setActivity(createActivity);
                // The minimum height keeps a card from collapsing before onBindItem sets its
                // layout height.
                viewHolder.imageView.setMinimumHeight(minCardHeight);
                holder = viewHolder;
                break;
            case 4:
                View txtView = inflater.inflate(R.layout.adapter_imgtxt_txt, parent, false);
                final TextViewHolder textViewHolder = new TextViewHolder(txtView);
                if (readOnly) {
                    textViewHolder.deleteView.setEnabled(false);
                    textViewHolder.moveUpView.setEnabled(false);
                    textViewHolder.editView.setEnabled(false);
                    textViewHolder.moveDownView.setEnabled(false);
                }
                textViewHolder.setActivity(createActivity);
                holder = textViewHolder;
                break;
            case 1:
                View headView = inflater.inflate(R.layout.adapter_imgtxt_head, parent, false);
                // The inflated header is handed to the activity; its holder keeps no view
                // references.
                createActivity.setHeadView(headView);
                HeadViewHolder viewHolder2 = new HeadViewHolder(headView);
                holder = viewHolder2;
                break;
        }
        return holder;
    }

    @Override
    public void setItems(List<ImgtxtItem> items, boolean showEmpty) {
        // After the base adapter stores the list, the activity is told the items changed;
        // appendItems, insertImages, handleAction code 2 and removeItem send the same call.
        super.setItems(items, showEmpty);
        createActivity.onItemsChanged();
    }

    @Override
    public void appendItems(List<ImgtxtItem> items) {
        super.appendItems(items);
        createActivity.onItemsChanged();
    }

    @Override
    public int getDataItemViewType(int position) {
        int commonPosition = position;
        // Position 0 is the header row.
        if (commonPosition == 0) {
            return 1;
        }
        // Odd positions are add rows; even positions take their type from the item at (p-1)/2,
        // where only the exact type "img" gives an image row and any other value gives a text row.
        if (commonPosition % 2 == 1) {
            return 2;
        } else {
            if (items.get((commonPosition - 1) / 2).type.equals("img")) {
                return 3;
            } else {
                return 4;
            }
        }
    }

    @Override
    public int getDataSize() {
        // A header plus one add row per gap: a null or empty list gives 2 rows (header and one add
        // row inserting at index 0), three items give 2 + 3*2 = 8.
        return items == null || items.isEmpty() ? 2 : 2 + items.size() * 2;
    }

    /**
     * Image card holder; its four buttons all go through onClick, which uses the position and
     * imagePath stored at bind time.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public View deleteView;
        public View moveUpView;
        public View editView;
        public View moveDownView;
        public ImgtxtCreateActivity activity;
        public int position;
        /**
         * Content of the bound item; edit uses it to choose between downloading and opening a
         * local file.
         */
        public String imagePath;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_photo);
            deleteView = itemView.findViewById(R.id.iv_delete);
            moveUpView = itemView.findViewById(R.id.iv_move_up);
            editView = itemView.findViewById(R.id.iv_edit);
            moveDownView = itemView.findViewById(R.id.iv_move_down);
            deleteView.setOnClickListener(this);
            editView.setOnClickListener(this);
            moveUpView.setOnClickListener(this);
            moveDownView.setOnClickListener(this);
        }

        public void setActivity(ImgtxtCreateActivity activity) {
            this.activity = activity;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Delete only records code 3 here; the confirmation dialog is shown by handleAction
            // for that code.
            if (id == R.id.iv_delete) {
                activity.setPendingAction("img", 3, position);
            } else if (id == R.id.iv_edit) {
                // The pending action is recorded before the throttle check, so a throttled click
                // still records it but opens no cropper.
                activity.setPendingAction("img", 1, position);
                if (!ClickThrottle.isClickAllowed(QuestionPreviewActivity.class, 1000)) {
                    return;
                }

                // With an empty path there is nothing to crop and the click does nothing more.
                if (!TextUtils.isEmpty(imagePath)) {
                    final ImageBannerParam bannerParam = TeacherUtil.getImageBannerParam(activity);
                    // 网络图
                    if (imagePath.startsWith("http")) {
                        // The file for a network image is fetched on a separate thread, and the
                        // crop screen is then started through the activity's handler.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // A one-element array lets the anonymous listener write the file
                                // into a local that this thread reads afterwards.
                                final File[] file = {null};
                                try {
                                    AuthGatewayFactory.create().getImageFile(activity, imagePath, 100, 100, null, new LoadListener() {
                                        @Override
                                        public boolean onFailed(Exception e, String url) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onSuccess(Object resource, String url) {
                                            file[0] = ((File) resource);
                                            return false;
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // file[0] is read right after getImageFile returns, so cropping
                                // starts only if onSuccess ran before that return; a failure or an
                                // exception leaves it null and the click ends here.
                                if (file[0] == null) {
                                    return;
                                }
                                final Uri uri = Uri.fromFile(file[0]);
                                // Starting the crop screen is handed to the activity's handler
                                // instead of being run on the worker thread.
                                activity.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        CropImage.activity(uri)
                                                .setAutoZoomEnabled(true)
                                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                                .setAspectRatio(bannerParam.getW(), bannerParam.getH())
                                                .setFixAspectRatio(false)
                                                .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                                                .start(activity, CropImageActivity.class);
                                    }
                                });
                            }
                        });
                        thread.start();
                    } else {
                        // Local paths are opened directly as file URIs on the calling thread.
                        Uri uri = Uri.fromFile(new File(imagePath));
                        CropImage.activity(uri)
                                .setAutoZoomEnabled(true)
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .setAspectRatio(bannerParam.getW(), bannerParam.getH())
                                .setFixAspectRatio(false)
                                .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                                .start(activity, CropImageActivity.class);
                    }
                }
            } else if (id == R.id.iv_move_up) {
                // Moves mark the activity modified at click time, while a delete marks it only
                // after confirmDelete.
                activity.markModified();
                activity.setPendingAction("img", 4, position);
            } else if (id == R.id.iv_move_down) {
                activity.markModified();
                activity.setPendingAction("img", 5, position);
            }

        }
    }

    /**
     * Text card holder, with the same four buttons as the image card and codes recorded under type
     * "txt".
     */
    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;
        public View deleteView;
        public View moveUpView;
        public View editView;
        public View moveDownView;
        public ImgtxtCreateActivity activity;
        public int position;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_txt);
            deleteView = itemView.findViewById(R.id.iv_delete);
            moveUpView = itemView.findViewById(R.id.iv_move_up);
            editView = itemView.findViewById(R.id.iv_edit);
            moveDownView = itemView.findViewById(R.id.iv_move_down);
            deleteView.setOnClickListener(this);
            editView.setOnClickListener(this);
            moveUpView.setOnClickListener(this);
            moveDownView.setOnClickListener(this);

            // 上下边距取 48dp 与 24sp 之差的一半
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            Context context = itemView.getContext();
            // E.g. at density 2 and scaled density 2 this gives (96 - 48)/2 = 24px above and below
            // the text.
            int topMargin = (DensityUtils.dpToPx(context, 48) - DensityUtils.spToPx(context, 24)) / 2;
            params.setMargins(params.leftMargin, topMargin, params.rightMargin, topMargin);
        }

        public void setActivity(ImgtxtCreateActivity activity) {
            this.activity = activity;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_delete) {
                activity.setPendingAction("txt", 3, position);
            } else if (id == R.id.iv_edit) {
                activity.setPendingAction("txt", 1, position);
                // The displayed text fills the editor; a null textView sends null content.
                String text = (textView != null) ? textView.getText().toString() : null;
                openTextEditor(text);
            } else if (id == R.id.iv_move_up) {
                activity.markModified();
                activity.setPendingAction("txt", 4, position);
            } else if (id == R.id.iv_move_down) {
                activity.markModified();
                activity.setPendingAction("txt", 5, position);
            }
        }
    }

    /**
     * Add row holder; its stored position is odd, and handleAction code 2 or insertImages turns it
     * into list index position/2.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View addImgRequiredMark;
        public final View addTxtRequiredMark;
        public final View addImgView;
        public final View addTxtView;

        public ImgtxtCreateActivity activity;
        public int position;

        public AddViewHolder(View itemView) {
            super(itemView);
            addImgView = itemView.findViewById(R.id.rl_add_img);
            addTxtView = itemView.findViewById(R.id.rl_add_txt);
            addImgRequiredMark = itemView.findViewById(R.id.add_img_required_mark);
            addTxtRequiredMark = itemView.findViewById(R.id.add_txt_required_mark);
            addImgView.setOnClickListener(this);
            addTxtView.setOnClickListener(this);
        }

        public void setActivity(ImgtxtCreateActivity activity) {
            this.activity = activity;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_add_img) {
                // Image picking is left to the activity after the pending action is recorded.
                activity.setPendingAction("img", 2, position);
                activity.pickImages();
            } else if (id == R.id.rl_add_txt) {
                activity.setPendingAction("txt", 2, position);
                // A new text entry opens the editor with null content.
                ImgtxtCreateAdapter.this.openTextEditor(null);
            }
        }
    }

    /**
     * Header holder with no views of its own.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setImgRequired(boolean imgRequired) {
        this.imgRequired = imgRequired;
    }

    public void setTxtRequired(boolean txtRequired) {
        this.txtRequired = txtRequired;
    }

    /**
     * Opens the text input route with request code 104: multi-line input, a 2000-character limit
     * with the counter hidden, empty text allowed, and content pre-filled from text, null for a
     * new entry.
     */
    public final void openTextEditor(String text) {
        Map<String, Object> params = new HashMap<>();
        params.put("title", createActivity.getString(com.melsanor.i18n.R.string.session_img_edit_description));
        params.put("placeholder", createActivity.getString(com.melsanor.i18n.R.string.hint_content_limit));
        params.put("content", text);
        params.put("singleLine", false);
        params.put("allowEmptyText", true);
        params.put("submitText", createActivity.getString(com.melsanor.i18n.R.string.done_save));
        params.put("limitCount", 2000);
        params.put("showLimitCount", false);
        FlutterRouter.routeUrl(
                createActivity,
                "umu://profile/edit/text_input",
                params,
                104,
                null
        );
    }

    /**
     * Inserts one image entry per path, in path order, at the add row's index targetPosition/2;
     * null paths do nothing. E.g. targetPosition 3 with two paths inserts at indices 1 and 2,
     * which then show at positions 4 and 6.
     */
    public void insertImages(int targetPosition, List<String> paths) {
        if (paths == null) {
            return;
        }
        try {
            List<ImgtxtItem> itemList = new ArrayList<>();
            ImgtxtItem item;
            for (String imgUrl : paths) {
                item = new ImgtxtItem();
                item.type = "img";
                item.content = imgUrl;
                itemList.add(item);
            }
            items.addAll((targetPosition / 2), itemList);
            createActivity.onItemsChanged();
            // The range notices are followed by notifyDataSetChanged, which rebinds every row so
            // stored positions and move arrows match the shifted list.
            notifyItemRangeInserted(targetPosition + 1, paths.size() * 2);
            notifyItemRangeRemoved(targetPosition, 2);
            notifyDataSetChanged();
        } catch (Exception e) {
            // Any exception, such as an index beyond the list, is printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * 按动作处理指定位置的条目：编辑、添加、删除、上移、下移
     */
    public void handleAction(String type, int action, int position, String content) {
        // update
        if (action == 1) {
            // position is an item row; only the item's content changes, so only that row is
            // rebound. A bad index throws and is printed.
            try {
                int targetPosition = (position - 1) / 2;

                items.get(targetPosition).content = content;
                notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // insert image or text
        } else if (action == 2) {
            try {
                ImgtxtItem item = new ImgtxtItem();
                item.type = type;
                item.content = content;
                // Here position is an add row: position 5 inserts at index 2, after the second
                // item, and then every row is rebound.
                items.add((position / 2), item);
                createActivity.onItemsChanged();
                notifyItemRangeInserted(position + 1, 2);
                notifyItemRangeRemoved(position, 2);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // delete
        } else if (action == 3) {
            // Deletion waits for the two-button dialog; its last listener calls confirmDelete with
            // the same row position.
            DialogHelper.showTwoButtonDialog(createActivity, createActivity.getString(com.melsanor.i18n.R.string.please_confirm), createActivity.getString(com.melsanor.i18n.R.string.dialog_content_sure_delete),
                    createActivity.getString(com.melsanor.i18n.R.string.Cancel), createActivity.getString(com.melsanor.i18n.R.string.del), null, (dialog1, button) -> confirmDelete(position, dialog1, button));
            // move up
        } else if (action == 4) {
            try {
                int targetPosition = (position - 1) / 2;
                // Move up: position 4 is index 1 and is swapped with index 0; at index 0 the swap
                // gets -1, throws and is printed, and the first item's up arrow is hidden anyway.
                Collections.swap(items, targetPosition - 1, targetPosition);
                // The two moves swap the item rows around the add row between them, then rows
                // position-2 to position are rebound to refresh stored positions and arrows.
                notifyItemMoved(position, position - 2);
                notifyItemMoved(position - 1, position);
                notifyItemRangeChanged(position - 2, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // move down
        } else if (action == 5) {
            try {
                int targetPosition = (position - 1) / 2;
                // Move down: position 2 is index 0 and is swapped with index 1; for the last item
                // index+1 is out of range, so the swap throws and is printed.
                Collections.swap(items, targetPosition, targetPosition + 1);
                notifyItemMoved(position, position + 2);
                notifyItemMoved(position + 1, position);
                // Rebinds rows position to position+2, the two items and the add row between them.
                notifyItemRangeChanged(position, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将已删除的图文 id 用逗号拼接
     * @return 例如 "123,345,456,567"
     */
    public String serializeDeletedIds() {
        // Ids come out in HashSet iteration order, not deletion order; an empty set gives an empty
        // string.
        StringBuilder result = new StringBuilder();
        for (Object id : deletedIds) {
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(id);
        }
        return result.toString();
    }

    /**
     * 把逗号分隔的 id 加入已删除列表
     */
    public void restoreDeletedIds(String ids) {
        // Null or empty input leaves the set unchanged; otherwise each piece is added as a String,
        // e.g. "12,34" adds "12" and "34", and repeats collapse in the set.
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        String[] split = ids.split(",");
        deletedIds.addAll(Arrays.asList(split));
    }

    /**
     * Records the item's id only when it is non-empty, so entries without an id are removed
     * without a record, then removes the rows and marks the activity modified; an exception skips
     * both steps.
     */
    public final void confirmDelete(int position, DialogInterface dialog1, int button) {
        try {
            int targetPosition = (position - 1) / 2;

            ImgtxtItem imgtxtItem = items.get(targetPosition);
            String id = imgtxtItem.id;
            if (!TextUtils.isEmpty(id)) {
                this.deletedIds.add(id);
            }
            removeItem(position);
            createActivity.markModified();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the item at (position-1)/2 together with the add row after it: position 4 removes
     * index 1 and rows 4 and 5, then every row is rebound so stored positions shift.
     */
    public final void removeItem(int position) {
        int targetPosition = (position - 1) / 2;

        items.remove(targetPosition);
        createActivity.onItemsChanged();
        notifyItemRangeRemoved(position, 2);
        notifyDataSetChanged();
    }
}
