/*
 * Drives a RecyclerView of photos being prepared for upload; each row shows the image, an editable
 * title, and edit and delete actions. Binding writes title edits straight into the row's
 * ElementPhotoInfoBean and sizes the image from its stored dimensions. Edit starts the cropper,
 * either directly for local files or through ImageDownloadTask for http URLs, and records
 * cropPosition so updateCroppedPhoto can apply the result. Delete drops unsaved photos locally, or
 * asks the server through DeleteCallback after a confirmation dialog. Changes are reported through
 * PhotoListener.
 */
package com.melsanor.activity.session.normal.show.photo.upload.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoInfoBean;
import com.melsanor.activity.session.normal.show.photo.util.PhotoImageSizeLoader;
import com.melsanor.bean.ParticipateStudentBean;
import com.melsanor.business.common.crop.CropImageActivity;
import com.melsanor.business.common.model.ImageBannerParam;
import com.melsanor.constants.UserConfig;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.imagehandler.cropper.CropImageView;

import imageload.ImageLoadRequestBuilder;

import java.io.File;
import java.util.List;

import app.dialog3.ClickThrottle;
import app.dialog3.DialogHelper;

import app.source.AuthGatewayFactory;

import app.util.screen.DensityUtils;

import app.util.screen.ScreenUtil;

import app.photo.PhotoDataSourceImpl;

public class UploadPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds ElementPhotoCartBean items. The constructor stores the caller's list as is, and
     * removals change that same list in place.
     */
    public List data;
    public BaseActivity activity;
    public final LayoutInflater inflater;
    /**
     * The row whose photo the next crop result replaces. cropPhoto sets it for local files and
     * CropStartTask sets it for downloaded ones.
     */
    public int cropPosition;
    public PhotoListener listener;
    /**
     * The current teacher id, compared with each row's student teacher_id to decide whether the
     * delete action is shown.
     */
    public String userId;

    // 屏幕最小边宽
    public int screenWidth;
    // 左右或上下边距
    public int padding;

    public UploadPhotoAdapter(BaseActivity activity, List data) {
        this.activity = activity;
        this.data = data;
        this.inflater = LayoutInflater.from(activity);
        screenWidth = ScreenUtil.getScreenMinSize();
        padding = DensityUtils.dpToPx(activity, 16);
        userId = UserConfig.getTeacherId();
    }

    /**
     * These static accessors let CropStartTask, ImageDownloadTask and DeleteCallback reach the
     * adapter's state.
     */
    public static BaseActivity getActivity(UploadPhotoAdapter adapter) {
        return adapter.activity;
    }

    public static PhotoListener getListener(UploadPhotoAdapter adapter) {
        return adapter.listener;
    }

    public static void setCropPosition(UploadPhotoAdapter adapter, int position) {
        adapter.cropPosition = position;
    }

    public static void deleteBean(UploadPhotoAdapter adapter, ElementPhotoCartBean bean) {
        adapter.removeItem(bean);
    }

    public List getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    public void setListener(PhotoListener activity) {
        this.listener = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.adapter_photo_upload_item, parent, false),
                screenWidth);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ItemHolder itemHolder = (ItemHolder) holder;
        // Only the first row gets top padding and only the last gets bottom padding. With a single
        // row the first branch wins, so that row gets top padding only. The else branch resets
        // padding left over on a recycled view.
        if (position == 0) {
            itemHolder.itemView.setPaddingRelative(0, padding, 0, 0);
        } else if (position == getItemCount() - 1) {
            itemHolder.itemView.setPaddingRelative(0, 0, 0, padding);
        } else {
            itemHolder.itemView.setPaddingRelative(0, 0, 0, 0);
        }
        // Every element of data must be an ElementPhotoCartBean, or this cast throws.
        final ElementPhotoCartBean bean = (ElementPhotoCartBean) data.get(position);
        final ElementPhotoInfoBean photoInfo = bean.photoInfoBean;
        final ParticipateStudentBean stu = bean.participateStudentBean;

        // bindPhoto also records the bean, so a late size callback for an older bean does not
        // resize this row.
        itemHolder.bindPhoto(photoInfo);
        // 复用的条目先移除上一次绑定的监听，避免把标题写回旧数据
        if (itemHolder.titleWatcher != null) {
            itemHolder.titleEdit.removeTextChangedListener(itemHolder.titleWatcher);
        }
        itemHolder.titleEdit.setText(photoInfo.photoTitle);
        if (!TextUtils.isEmpty(photoInfo.photoTitle) && position == 0) {
            // 需将焦点定位到文本的结尾处
            EditTextUtil.setSelectionEnd(itemHolder.titleEdit);
        }
        // A new watcher is made on each bind and captures this row's photoInfo. It is added after
        // setText, so binding itself does not write the title back.
        itemHolder.titleWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                photoInfo.photoTitle = s.toString();
            }
        };
        itemHolder.titleEdit.addTextChangedListener(itemHolder.titleWatcher);
        itemHolder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because removeItem only calls
                // notifyItemRemoved, so rows below a removal keep the position they were bound
                // with. NO_POSITION means the holder is no longer in the list.
                final int currentPosition = itemHolder.getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    cropPhoto(photoInfo, currentPosition);
                }
            }
        });
        // Rows whose student belongs to another teacher cannot be deleted, while a missing student
        // or an empty teacher_id keeps delete available. Clearing the click listener stops a
        // recycled view from keeping an older row's handler.
        if (stu != null && !TextUtils.isEmpty(stu.teacher_id) && !stu.teacher_id.equals(userId)) {
            itemHolder.deleteView.setVisibility(View.GONE);
            itemHolder.lineView.setVisibility(View.GONE);
            itemHolder.deleteView.setOnClickListener(null);
        } else {
            itemHolder.deleteView.setVisibility(View.VISIBLE);
            itemHolder.lineView.setVisibility(View.VISIBLE);
            itemHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(bean);
                }
            });
        }

    }

    /**
     * A photo with an empty id is removed at once, with no dialog and no server call. Any other
     * photo needs confirmation, and the OK button then runs deleteOnServer.
     */
    public void confirmDelete(final ElementPhotoCartBean bean) {
        if (bean != null
                && bean.photoInfoBean != null
                && TextUtils.isEmpty(bean.photoInfoBean.id)) {
            // id为空表示本地图片未上传服务器
            removeItem(bean);
            return;
        }

        DialogHelper.showWithButtons(activity,
                activity.getString(com.melsanor.i18n.R.string.Sure_you_want_to_delete),
                activity.getString(com.melsanor.i18n.R.string.umu_hint_msg_delete),
                activity.getString(com.melsanor.i18n.R.string.Cancel),
                activity.getString(com.melsanor.i18n.R.string.OK),
                null,
                (dialog, which) -> deleteOnServer(bean, dialog, which),
                null);
    }

    /**
     * Does nothing without a listener, because the listener supplies both the activity id and the
     * progress bar. The request passes "del", and DeleteCallback removes the row on success and
     * hides the progress bar at the end.
     */
    public final void deleteOnServer(final ElementPhotoCartBean bean, DialogInterface dialog, int which) {
        if (listener == null) {
            return;
        }
        listener.showProgressBar();
        PhotoDataSourceImpl.setPhotoTop(listener.getActivityId(), bean.photoInfoBean.id, "del",
                new DeleteCallback(this, bean));
    }

    /**
     * indexOf relies on equals, so only the first matching bean is removed. An absent bean changes
     * nothing and triggers no notification.
     */
    public final void removeItem(ElementPhotoCartBean bean) {
        if (data == null || data.isEmpty() || bean == null) {
            return;
        }
        final int index = data.indexOf(bean);
        if (index > -1) {
            data.remove(index);
            notifyItemRemoved(index);
            if (listener != null) {
                listener.onListChanged(data);
            }
        }
    }


    /**
     * Taps go through ClickThrottle keyed on this class with 1000, and a false result drops the
     * tap. Paths starting with "http", which includes https, are fetched on a new thread and
     * cropped later from CropStartTask. Any other path is treated as a local file and cropped at
     * once, using the same cropper settings.
     */
    public void cropPhoto(ElementPhotoInfoBean photoInfo, int position) {
        if (!ClickThrottle.canClick(UploadPhotoAdapter.class, 1000)) {
            return;
        }
        String path = photoInfo.getImageUrl();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ImageBannerParam param = UserConfig.getImageBannerParam(activity);
        if (path.startsWith("http")) {
            new Thread(new ImageDownloadTask(this, path, position, param)).start();
        } else {
            cropPosition = position;
            CropImage.activity(Uri.fromFile(new File(path)))
                    .setAutoZoomEnabled(true)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setAspectRatio(param.getW(), param.getH())
                    .setFixAspectRatio(false)
                    .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                    .start(activity, CropImageActivity.class);
        }
    }

    /**
     * Ignores an empty path, an empty list or a cropPosition past the end. Setting both the server
     * sizes and the cached pixel sizes to zero makes the next bindPhoto measure the new image and
     * updateImageHeight recompute it. notifyDataSetChanged then rebinds every row.
     */
    public void updateCroppedPhoto(String path) {
        if (TextUtils.isEmpty(path) || data == null || data.isEmpty() || cropPosition >= data.size()) {
            return;
        }
        final ElementPhotoInfoBean photoInfo = ((ElementPhotoCartBean) data.get(cropPosition)).photoInfoBean;
        photoInfo.path = path;
        photoInfo.image_height = "0";
        photoInfo.image_width = "0";
        photoInfo.imgHeight = 0;
        photoInfo.imageWidth = 0;

        if (listener != null) {
            listener.onPhotoUpdated(photoInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Callbacks to the host: list and photo changes, the progress bar around server deletes, and
     * the activity id used in the delete request.
     */
    public interface PhotoListener {
        void onListChanged(List data);

        void onPhotoUpdated(ElementPhotoInfoBean photoInfo);

        void onPhotoDeleted(ElementPhotoInfoBean photoInfo);

        void showProgressBar();

        void hideProgressBar();

        String getActivityId();
    }

    /**
     * titleWatcher is kept so the next bind can detach it, and boundBean is the bean most recently
     * bound to this holder.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public Context context;
        public ImageView image;
        public EditText titleEdit;
        public View deleteView, editView, lineView;
        public int maxImageWidth;
        public TextWatcher titleWatcher;
        private ElementPhotoInfoBean boundBean;

        public ItemHolder(@NonNull View itemView, int screenWidth) {
            super(itemView);

            context = itemView.getContext();
            image = itemView.findViewById(R.id.iv_url);
            titleEdit = itemView.findViewById(R.id.et_detail);
            titleEdit.setHint(context.getString(com.melsanor.i18n.R.string.photo_upload_edit_hint));
            deleteView = itemView.findViewById(R.id.v_delete);
            editView = itemView.findViewById(R.id.v_edit);
            lineView = itemView.findViewById(R.id.v_line_vertical);
            ((TextView) itemView.findViewById(R.id.photo_delete_tv)).setText(context.getString(com.melsanor.i18n.R.string.photo_delete));
            ((TextView) itemView.findViewById(R.id.photo_edit_tv)).setText(context.getString(com.melsanor.i18n.R.string.photo_edit));

            // 两边各有16的边距
            maxImageWidth = screenWidth - DensityUtils.dpToPx(context, 32);
        }

        /**
         * DiskCacheStrategy.ALL is Glide's setting for caching both the source and the resized
         * result.
         */
        public final void displayImage(String url, ImageView image, int w, int h) {
            ImageLoadRequestBuilder requestBuilder = new ImageLoadRequestBuilder()
                    .setContext(context)
                    .setUrl(url)
                    .setWidth(w)
                    .setHeight(h)
                    .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                    .setTarget(image);
            AuthGatewayFactory.create().loadImage(requestBuilder);

        }

        public void bindPhoto(ElementPhotoInfoBean bean) {
            boundBean = bean;
            if (bean == null) {
                return;
            }

            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // If either size parses to 0, the rotated image URL is measured asynchronously before
            // sizing and loading. Known sizes are applied and loaded at once.
            if (NumberUtil.parseInt(bean.image_width) == 0 ||
                    NumberUtil.parseInt(bean.image_height) == 0) {
                // 服务器返回宽高缺失的图片取远程下载后的图片的宽高
                PhotoImageSizeLoader.loadImageSize(context, bean.getRotateImageUrl(),
                        new PhotoImageSizeLoader.OnSizeLoadedListener() {
                            @Override
                            public void onSizeLoaded(int width, int height) {
                                // The measured size is saved on the bean even if the holder has
                                // moved on, so a later bind of that bean skips measuring.
                                bean.image_width = String.valueOf(width);
                                bean.image_height = String.valueOf(height);
                                // The holder may have been rebound to another photo while the size
                                // was measured, so only the bean still bound updates the view.
                                if (boundBean != bean) {
                                    return;
                                }
                                updateImageHeight(bean, image, maxImageWidth);
                                displayImage(bean.getRotateImageUrl(), image, bean.imageWidth, bean.imgHeight);
                            }
                        });
            } else {
                updateImageHeight(bean, image, maxImageWidth);
                displayImage(bean.getRotateImageUrl(), image, bean.imageWidth, bean.imgHeight);
            }

        }


        /**
         * Sets the view's height from the bean and caches the scaled size in imgHeight and
         * imageWidth. A non-zero imgHeight is reused as is.
         */
        public final void updateImageHeight(ElementPhotoInfoBean bean, View image, int maxImageWidth) {
            if (bean == null || image == null) {
                return;
            }
            if (bean.imgHeight != 0) {
                // 已经计算过高度，直接复用
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
                if (params.height != bean.imgHeight) {
                    params.height = bean.imgHeight;
                    image.setLayoutParams(params);
                }
                return;
            }

            // 按最大宽度等比缩放后的高度
            int h = (int) (NumberUtil.parseInt(bean.image_height) * maxImageWidth * 1.0f
                    / NumberUtil.parseInt(bean.image_width));
            int w = maxImageWidth;
            // The height is capped at 16/9 of the width, and the width shrinks to keep the ratio.
            // With maxImageWidth 1000, a 1000x2000 photo gives h 2000 and maxHeight 1777, so the
            // result is height 1777 and width (int)(1777*1000/2000) = 888. A 1000x500 photo stays
            // 1000 by 500.
            final int maxHeight = (int) (maxImageWidth * 16f / 9);
            int width = w;
            int height = h;
            if (h > maxHeight) {
                height = maxHeight;
                width = (int) (maxHeight * w * 1.0f / h);
            }

            // If image_width parses to 0, the float division gives infinity or NaN, which the int
            // cast turns into Integer.MAX_VALUE or 0. Through the cap and these fallbacks, that
            // case and a zero height both end as w by (int)(w*16/9).
            if (width == 0) {
                width = w;
            }
            if (height == 0) {
                height = (int) (w * 16f / 9);
            }
            bean.imgHeight = height;
            bean.imageWidth = width;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
            if (params.height != bean.imgHeight) {
                params.height = bean.imgHeight;
                image.setLayoutParams(params);
            }
        }
    }

}
