/*
 * Shows a session's photos in a RecyclerView and lets the user act on them from a per-row popup
 * menu: rotate (download, crop, re-upload), rename, and a tiny-explain reply. Each row can also be
 * blocked or allowed through a publish request. A menu tap stores the row's photo in
 * selectedPhoto, which the menu actions and the crop result read later. Server edits come back as
 * PhotoEditEvent posts, which onEventMainThread applies to the matching row. Row notifications go
 * through notifyPhotoChanged and notifyPhotoRemoved, so the adapter also works when nested inside
 * an outer adapter that has header rows. In edit mode each row shows a drag layout whose handle
 * starts itemTouchHelper drags.
 */
package com.melsanor.adapter;

import app.session.host.GroupDataProvider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.business.common.crop.CropImageActivity;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.constants.UserConfig;
import com.melsanor.dao.Teacher;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.GroupData;
import com.melsanor.model.PhotoResult;
import com.melsanor.model.PhotoUrl;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.imagehandler.cropper.CropImageView;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.util.FileUtil;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.NavigationUtil;

import app.event.PhotoEditEvent;
import app.event.TitledCountList;

import app.ui.helper.CooperationPermission;

import app.source.AuthGatewayFactory;

import app.progress2.ProgressListener;

import popup2.ItemListPopup;

import app.callback3.ObjectCallback;
import app.callback3.Transformer2;

import app.http.callback.ApiCallback2;
import app.http.callback.ResponseHandler;

import app.upload.UploadCallbackBase;

import imageload.ImageLoadRequestBuilder;
import imageload.TopCropTransformation;
import imageload.ImageUrlRules;

import logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 图片列表适配器
 */
public class SessionPhotoAdapter extends BaseRecyclerViewAdapter<PhotoResult> implements ItemListPopup.OnItemSelectListener, ProgressListener {

    /**
     * Set by the owner after construction; both drag listeners call startDrag on it, so it must be
     * assigned before edit mode lets the user touch a drag handle or long-press a drag row.
     */
    public ItemTouchHelper itemTouchHelper;

    /**
     * Built lazily by createPopupMenu on the first tap of a row's more button, then reused for
     * every row.
     */
    public ItemListPopup popupMenu;

    public final String sessionId;
    public final int sessionType;

    /**
     * The photo whose more button was tapped last; rename, tiny explain, rotate and the crop
     * result all act on this entry.
     */
    public PhotoResult selectedPhoto;
    /**
     * Holds UserConfig.getPhotoUrl() and is passed as the avatar argument when a row belongs to
     * the current teacher rather than a student.
     */
    public String userId;
    public String teacherName;
    public final GroupData groupData;

    /**
     * Reads the current user's avatar value and teacher name once, falling back to an empty name
     * when Teacher.newInstance() returns null, and registers for EventBus so PhotoEditEvent
     * updates reach onEventMainThread.
     */
    public SessionPhotoAdapter(BaseActivity activity, RecyclerView view,
                               String sessionId, int sessionType, GroupData groupData) {
        super(activity, view);
        inflater = LayoutInflater.from(activity);
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        userId = UserConfig.getPhotoUrl();
        Teacher teacher = Teacher.newInstance();
        teacherName = teacher == null ? "" : teacher.teacherName;
        this.groupData = groupData;
        registerEventBus();
    }

    /**
     * Always adds the rotate and rename entries; the tiny-explain entry is added only for session
     * types 3 and 1. onItemSelected matches entries by these same localized labels, so a label
     * change here must be made there too.
     */
    private void createPopupMenu() {
        popupMenu = new ItemListPopup(activity, true);
        popupMenu.addIconResItem(R.drawable.icon_session_more_editor, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.rotate_photo));
        popupMenu.addIconResItem(R.drawable.icon_rename, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Rename_Photo));
        if (this.sessionType == 3 ||
                this.sessionType == 1) {
            popupMenu.addIconResItem(R.drawable.icon_popup_tiny_reply, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.tiny_explain));
        }
        popupMenu.setListener(this);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, int position) {
        bindPhotoViewHolder((SessionPhotoAdapter.PhotoViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent);
    }

    /**
     * Picks the action by comparing the chosen label with the localized strings used to build the
     * menu, and always works on selectedPhoto, which ShowMenuClickListener set just before the
     * popup opened.
     */
    @Override
    public void onItemSelected(PopupItem model, String lastPickName) {
        if (XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Rename_Photo).equals(lastPickName)) {
            NavigationUtil.showInputDialogSimple(activity, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Rename),
                    null, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.OK), XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Cancel), XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Rename), selectedPhoto.photo_title, new Transformer2() {
                        @Override
                        public Object callback(Object input) {
                            String title = (String) input;
                            // A photo with no id has no server record yet, so the new title is
                            // stored on the item and the row is redrawn in place.
                            if (TextUtils.isEmpty(selectedPhoto.id)) {
                                selectedPhoto.photo_title = title;
                                notifyPhotoChanged(items.indexOf(selectedPhoto));
                            } else {
                                // Photos with an id are renamed on the server; on success the
                                // PhotoEditEvent goes back through onEventMainThread, which finds
                                // the row by id and sets the title there.
                                HttpRequestData.editSessionPhoto(selectedPhoto.id, null, title, new ResponseHandler() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onEnd() {
                                        activity.hideProgressBar();
                                    }

                                    @Override
                                    public void sendFailure(boolean success, String error, String code, String desc) {

                                    }

                                    @Override
                                    public void sendSuccess(boolean success, String msg, String dt) {
                                        EventBus.getDefault().post(new PhotoEditEvent(selectedPhoto.id, null, title));
                                    }
                                });
                            }
                            return Boolean.TRUE;
                        }
                    });
        } else if (XApplication.getTopContext().getString(com.melsanor.i18n.R.string.tiny_explain).equals(lastPickName)) {
            // Only runs when getTinyExplainPhoto returns a path and the hosting activity
            // implements GroupDataProvider, which supplies the group id; in any other case the
            // choice does nothing.
            String photoPath = selectedPhoto.getTinyExplainPhoto(activity);
            if (photoPath != null) {
                List<String> paths = new ArrayList<>();
                paths.add(photoPath);
                if (activity instanceof GroupDataProvider) {
                    String photoTitle = selectedPhoto.photo_title;
                    String groupId = ((GroupDataProvider) activity).getGroupId();
                    String title;
                    // With no title the label is the plain tiny-explain string; otherwise the
                    // photo title is inserted into the formatted variant.
                    if (photoTitle == null) {
                        title = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.tiny_explain);
                    } else {
                        title = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.tiny_explain_with_title_simple, photoTitle);
                    }
                    NavigationUtil.saveTinyReplyElement(activity, groupId, title, null, paths, selectedPhoto.student_id, null, selectedPhoto.id, this.sessionId);
                }
            }
        } else if (XApplication.getTopContext().getString(com.melsanor.i18n.R.string.rotate_photo).equals(lastPickName)) {
            // The download source is chosen in order: the thumb URL with width rules appended,
            // then the source URL, then the item's own path for photos that have no URL object.
            PhotoUrl photoUrl = selectedPhoto.getPhotoUrl();
            String url;
            if (photoUrl != null) {
                if (!TextUtils.isEmpty(photoUrl.thumb)) {
                    url = ImageUrlRules.appendWidthOrDp(photoUrl.thumb, false);
                } else {
                    url = photoUrl.source;
                }
            } else {
                url = selectedPhoto.path;
            }
            // The download goes to a new file in the pictures cache subdirectory, named after the
            // current time in milliseconds with a .jpg suffix, so repeated rotations do not
            // overwrite each other.
            String filePath = FileUtil.getCacheSubDirPath(activity, Environment.DIRECTORY_PICTURES).concat(File.separator)
                    .concat(String.valueOf(System.currentTimeMillis())).concat(".jpg");
            ImageUtil2.downloadImage(XApplication.getInstance(), url, filePath, true, new ObjectCallback() {
                @Override
                public void callback(Object data) {
                    String filePath = (String) data;
                    // Opens the crop screen with request code 231; its result comes back only if
                    // the hosting activity forwards onActivityResult to handleActivityResult.
                    CropImage.activity(filePath).setAutoZoomEnabled(true)
                            .setCropShape(CropImageView.CropShape.RECTANGLE)
                            .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                            .setShowCropOverlay(false)
                            .requestCode(231)
                            .start(activity, CropImageActivity.class);
                }
            });
        }
    }

    /**
     * Used as the drag-move callback. Items are indexed one below the positions passed in, so a
     * move from 1 to 3 swaps items 0 and 2, while the notification uses the raw positions 1 and 3.
     */
    @Override
    public void onProgress(int from, int to) {
        // 将两个条目交换位置
        Collections.swap(items, from - 1, to - 1);
        notifyItemMoved(from, to);
    }

    @Override
    public void onStatus(int code) {
        // The int argument selects remove(int), so code is treated as an index into items, not as
        // an element to remove.
        items.remove(code);
        notifyItemRemoved(code);
    }

    /**
     * PhotoEditEvent 后收到事件，刷新视图.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoEditEvent event) {
        // Events without an id are skipped, so rename and rotate updates apply only to photos
        // already saved on the server.
        if (event == null || TextUtils.isEmpty(event.id)) {
            return;
        }
        List<PhotoResult> list = items;
        if (list == null) {
            return;
        }
        // Finds the row whose entry equals a PhotoResult built from the event id; the event is
        // dropped when no row matches.
        int position = list.indexOf(new PhotoResult(event.id));
        if (position == -1) {
            return;
        }
        String title = event.title;
        String photoPath = event.path;
        // An event that carries neither a title nor a path changes nothing, so no redraw is
        // triggered.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(photoPath)) {
            return;
        }
        //修改 photo list
        final PhotoResult item = items.get(position);
        if (!TextUtils.isEmpty(title)) {
            item.photo_title = title;
        }
        if (!TextUtils.isEmpty(photoPath)) {
            //假定用户新上传的图片，优先级高于旧的缩略图。
            item.clearPhotoUrl();
            item.path = photoPath;
        }
        notifyPhotoChanged(position);
    }

    /**
     * Skips positions past the end of items. The same image is loaded into both the card photo and
     * the drag icon, because editMode decides which of the two layouts is visible.
     */
    public void bindPhotoViewHolder(PhotoViewHolder holder, int position) {
        if (items == null || items.size() <= position) {
            return;
        }
        final PhotoResult photoResult = items.get(position);
        holder.likeCountView.setText(NumberUtil.formatNumber(photoResult.likenumber, LanguageUtil.isLanguageChina()));
        PhotoUrl photoUrl = photoResult.getPhotoUrl();
        // Uses the same order as rotation: thumb when present, else source, else the item's path.
        if (photoUrl != null && !TextUtils.isEmpty(photoUrl.thumb)) {
            AuthGatewayFactory.create().submitTask(new ImageLoadRequestBuilder()
                    .setContext(activity)
                    .setUrl(photoUrl.thumb)
                    .setTransformation(new TopCropTransformation())
                    .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .setTarget(holder.photoView));
            AuthGatewayFactory.create().submitTask(new ImageLoadRequestBuilder()
                    .setContext(activity)
                    .setUrl(photoUrl.thumb)
                    .setTransformation(new TopCropTransformation())
                    .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .setTarget(holder.dragIcon));
        } else if (photoUrl != null && !TextUtils.isEmpty(photoUrl.source)) {
            AuthGatewayFactory.create().submitTask(new ImageLoadRequestBuilder()
                    .setContext(activity)
                    .setUrl(photoUrl.source)
                    .setTransformation(new TopCropTransformation())
                    .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .setTarget(holder.photoView));
            AuthGatewayFactory.create().submitTask(new ImageLoadRequestBuilder()
                    .setContext(activity)
                    .setUrl(photoUrl.source)
                    .setTransformation(new TopCropTransformation())
                    .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .setTarget(holder.dragIcon));
        } else {
            AuthGatewayFactory.create().submitTask(new ImageLoadRequestBuilder()
                    .setContext(activity)
                    .setUrl(photoResult.path)
                    .setTransformation(new TopCropTransformation())
                    .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .setTarget(holder.photoView));
            AuthGatewayFactory.create().submitTask(new ImageLoadRequestBuilder()
                    .setContext(activity)
                    .setUrl(photoResult.path)
                    .setTransformation(new TopCropTransformation())
                    .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .setTarget(holder.dragIcon));
        }
        // A null student id or the string "0" marks a photo posted by the teacher, so the current
        // user's avatar, level and medal are shown instead of the student's.
        if (photoResult.student_id != null && !photoResult.student_id.equals("0")) {
            holder.avatarLayout.setAvatarWithMedal(photoResult.getAvatar(), NumberUtil.parseInt(photoResult.student_id), photoResult.getLevel(), photoResult.isShowAchievement());
            holder.nameLayout.setName(photoResult.nickname);
            holder.nameLayout.setIconResourceIf(photoResult.getMedalRId(), photoResult.isShowAchievement());
        } else {
            holder.avatarLayout.setAvatarWithLevel(userId, UserConfig.getUserLevel(), UserConfig.isShowUserLevel());
            holder.nameLayout.setName(teacherName);
            holder.nameLayout.setIconResourceIf(UserConfig.getMedalTypeCode(), UserConfig.isShowUserLevel());
        }
        // A new listener is bound on every bind, so the menu always targets the photo now in this
        // recycled holder.
        holder.moreButton.setOnClickListener(new ShowMenuClickListener(photoResult));

        holder.titleView.setText(photoResult.photo_title);
        holder.dragTitle.setText(photoResult.photo_title);

        // Passes the whole list and this row's index so the browser can open at the tapped photo.
        holder.photoView.setOnClickListener(new PreviewClickListener(items, position));
        if (editMode) {
            holder.dragView.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.GONE);
        } else {
            holder.dragView.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.VISIBLE);
        }
        // Type 0 shows both buttons, types 1 and 3 show only block, and type 2 shows only allow,
        // relabelled as Unblock and recoloured.
        switch (sessionType) {
            case 0:
                holder.allowText.setVisibility(View.VISIBLE);
                holder.blockText.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.allowText.setVisibility(View.GONE);
                holder.blockText.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.allowText.setVisibility(View.GONE);
                holder.blockText.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.allowText.setVisibility(View.VISIBLE);
                holder.blockText.setVisibility(View.GONE);
                holder.allowText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Unblock));
                holder.allowText.setTextColor(activity.getResources().getColor(R.color.q_talk));
                break;
        }
        // Listeners are attached only to buttons left visible by the session-type switch above.
        if (holder.blockText.getVisibility() == View.VISIBLE) {
            holder.blockText.setOnClickListener(new BlockClickListener(photoResult));
        }
        if (holder.allowText.getVisibility() == View.VISIBLE) {
            holder.allowText.setOnClickListener(new AllowClickListener(photoResult));
        }
        // Runs last so it can hide views the switch just showed: the first two branches change
        // nothing, the third hides the more button, and the fourth also hides the allow and block
        // buttons.
        CooperationPermission.dispatchByGroupData(groupData,
                () -> { },
                () -> { },
                () -> holder.moreButton.setVisibility(View.GONE),
                () -> {
                    holder.moreButton.setVisibility(View.GONE);
                    holder.allowText.setVisibility(View.GONE);
                    holder.blockText.setVisibility(View.GONE);
                });
    }

    /**
     * Number of rows the outer adapter places before this adapter's items; added to every
     * forwarded position.
     */
    public int headerCount;
    /**
     * When set, change and remove notifications go to this adapter instead of this one, shifted by
     * headerCount.
     */
    public RecyclerView.Adapter outerAdapter;
    /**
     * True shows each row's drag layout and hides its card; the value is read only when a row is
     * bound.
     */
    public boolean editMode;

    /**
     * Example: with an outer adapter and headerCount 2, a change at item 3 is reported as outer
     * position 5; with no outer adapter, position 3 is reported here unchanged.
     */
    public final void notifyPhotoChanged(int pos) {
        if (outerAdapter == null) {
            notifyItemChanged(pos);
            return;
        }
        outerAdapter.notifyItemChanged(headerCount + pos);
    }

    public RecyclerView.ViewHolder createPhotoViewHolder(ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.adapter_question_photo, parent, false);
        SessionPhotoAdapter.PhotoViewHolder holder = new SessionPhotoAdapter.PhotoViewHolder(view);
        // Touching the handle and long-pressing the drag view both start a drag, so edit mode
        // offers two ways to reorder.
        holder.dragHandle.setOnTouchListener(new DragTouchListener(holder));
        holder.dragView.setOnLongClickListener(new DragLongClickListener(holder));
        return holder;
    }

    /**
     * Must be called from the hosting activity's result handler for crops launched by the rotate
     * action.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 231: 旋转图片时发起的裁剪请求
        if (requestCode == 231) {
            // 图片裁剪后回传结果
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (result != null) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    if (resultUri != null) {
                        String path = resultUri.getPath();
                        if (path != null) {
                            // selectedPhoto is copied now, so a later menu tap on another row
                            // while the upload runs cannot change which photo gets the rotated
                            // image.
                            final PhotoResult rotatedPhoto = selectedPhoto;
                            // A retry count of 3 allows up to three upload attempts before the
                            // failure toast.
                            uploadPhoto(activity, path, 3, new ObjectCallback() {
                                @Override
                                public void callback(Object object) {
                                    // Only an UploadObj result carries the uploaded resource path
                                    // that the edit request needs.
                                    if (object == null || !(object instanceof UploadObj)) {
                                        return;
                                    }
                                    final PhotoResult result = rotatedPhoto;
                                    if (result != null) {
                                        HttpRequestData.editSessionPhoto(
                                                result.id,
                                                ((UploadObj) object).getRequestUploadObj().getResourcePath(),
                                                null,
                                                new ResponseHandler() {
                                                    @Override
                                                    public void onStart() {
                                                        activity.showProgressBar();
                                                    }

                                                    @Override
                                                    public void onEnd() {
                                                        activity.hideProgressBar();
                                                    }

                                                    @Override
                                                    public void sendFailure(boolean success, String error, String code, String desc) {
                                                    }

                                                    @Override
                                                    public void sendSuccess(boolean success, String msg, String data) {
                                                        // Posts the local crop path, not the server path, so
                                                        // onEventMainThread clears the old URLs and shows
                                                        // the cropped file straight away.
                                                        EventBus.getDefault().post(new PhotoEditEvent(result.id, path, null));
                                                    }
                                                });
                                    }
                                }
                            });
                        }
                    }
                } else if (resultCode == 204) {
                    // For this result code the crop error is only logged, and only in debug
                    // builds; the user gets no message.
                    Exception error = result.getError();
                    if (AppInfo.isDebug()) {
                        Logger2.error(error.toString());
                    }
                }

            }
        }
    }

    /**
     * Caches the views of one row; the block and allow labels are set once here and may be
     * relabelled later during binding for session type 2.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public ImageView moreButton;

        public TextView titleView;
        public TextView likeCountView;

        public View cardView;
        public View dragView;

        public ImageView dragIcon;
        public TextView dragTitle;
        public ImageView dragHandle;
        public TextView allowText;
        public TextView blockText;

        public NameLayout nameLayout;
        public AvatarLayout avatarLayout;

        public PhotoViewHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.iv_photo);
            moreButton = (ImageView) view.findViewById(R.id.iv_more);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            cardView = view.findViewById(R.id.ll_card);
            dragView = view.findViewById(R.id.ll_drag);
            dragIcon = (ImageView) view.findViewById(R.id.drag_icon);
            dragTitle = (TextView) view.findViewById(R.id.drag_title);
            dragHandle = (ImageView) view.findViewById(R.id.iv_drag);
            blockText = (TextView) view.findViewById(R.id.tv_shield);
            blockText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Block));
            allowText = (TextView) view.findViewById(R.id.tv_pass);
            allowText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Allow));
            likeCountView = (TextView) view.findViewById(R.id.tv_like);
            nameLayout = (NameLayout) view.findViewById(R.id.tv_nick);
            avatarLayout = (AvatarLayout) view.findViewById(R.id.iv_avatar);
        }
    }

    /**
     * Uses the same headerCount offset as notifyPhotoChanged.
     */
    public final void notifyPhotoRemoved(int pos) {
        if (outerAdapter == null) {
            notifyItemRemoved(pos);
            return;
        }
        outerAdapter.notifyItemRemoved(headerCount + pos);
    }

    public class PreviewClickListener implements View.OnClickListener {
        public List photoList;
        public int position;

        public PreviewClickListener(List items, int pos) {
            photoList = items;
            position = pos;
        }

        @Override
        public void onClick(View v) {
            // The list is held by reference, so the browser gets the adapter's live items list.
            NavigationUtil.goPhotoSessionBrowse(activity, photoList, position);
        }
    }

    public final class ShowMenuClickListener implements View.OnClickListener {
        public final PhotoResult photoResult;

        public ShowMenuClickListener(PhotoResult photoResult) {
            this.photoResult = photoResult;
        }

        @Override
        public void onClick(View v) {
            // The popup is created on first use only, after sessionType is already fixed, so its
            // optional entry is correct for the whole adapter.
            if (popupMenu == null) {
                createPopupMenu();
            }
            selectedPhoto = photoResult;
            // The popup is measured with unspecified size before it is shown, so its width is
            // known. Its left edge is view left plus view width minus popup width, which lines up
            // its right edge with the button, and it sits one public padding above the button's
            // top.
            int[] viewLocal = new int[2];
            v.getLocationOnScreen(viewLocal);
            View popupView = popupMenu.getContentView();
            popupView.measure(0, 0);
            popupMenu.showAtLocation(v, Gravity.NO_GRAVITY,
                    viewLocal[0] + v.getMeasuredWidth() - popupView.getMeasuredWidth(),
                    viewLocal[1] - UserConfig.getPublicPadding8(activity));
        }
    }

    public class DragTouchListener implements View.OnTouchListener {
        public RecyclerView.ViewHolder holder;

        public DragTouchListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes every touch on the handle, so only ACTION_DOWN starts the
            // drag and later events do not reach other listeners.
            if (MotionEvent.ACTION_DOWN == event.getAction()) {
                itemTouchHelper.startDrag(holder);
            }
            return true;
        }
    }

    public class DragLongClickListener implements View.OnLongClickListener {
        public RecyclerView.ViewHolder holder;

        public DragLongClickListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            itemTouchHelper.startDrag(holder);
            return true;
        }
    }

    /**
     * Sends the block or allow choice for one photo; when the response comes back, the photo is
     * removed from this list and passed on to other lists.
     */
    public void publishPhoto(final PhotoResult photo, String event) {
        HttpRequestData.httpPhotoPublish(activity, photo.session_id, photo.id, event, new ApiCallback2() {
            @Override
            public void onStart() {
                activity.showProgressBar();
            }

            @Override
            public void onSuccess(boolean success, Object object) {
                onPublishDone(success, (String) object);
            }

            @Override
            public void onFailure(String errorMessage, String code) {
            }

            public void onPublishDone(boolean success, String response) {
                // When the photo is no longer in the list, nothing is removed and no event is
                // posted.
                int index = items.indexOf(photo);
                if (index != -1) {
                    items.remove(photo);
                    notifyPhotoRemoved(index);
                    final List<PhotoResult> dataList = new ArrayList<PhotoResult>();
                    dataList.add(photo);
                    // Example: allow sends event "1" and posts count type 2; block sends "3" and
                    // posts type 1.
                    EventBus.getDefault().post(new TitledCountList(sessionId, "1".equals(event) ? 2 : 1, dataList));
                }
            }

            @Override
            public void onFinish() {
                activity.hideProgressBar();
            }
        });
    }

    /**
     * Returns quietly for an empty path or a missing file. Each failure calls this method again
     * with one fewer retry until the count reaches 1, then shows a toast; the callback is given
     * the UploadObj only on success.
     */
    public void uploadPhoto(final BaseActivity activity, final String localPath, final int retryCount, final ObjectCallback callback) {
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        File file = new File(localPath);
        if (!file.exists()) {
            return;
        }
        // This local shadows the userId field; the upload is tagged with the teacher id, not the
        // avatar value the field holds.
        String userId = UserConfig.getTeacherId();
        final FileTypeUploadObj uploadObj = new FileTypeUploadObj(1, localPath, userId);
        uploadObj.uploadListener = new UploadCallbackBase(activity) {
            @Override
            public void onResourceUploaded(UploadObj obj, String handle, String code, ResourceObj resource) {
            }

            @Override
            public void onFailureMessage(String code) {
                if (retryCount > 1) {
                    uploadPhoto((BaseActivity) activity, localPath, retryCount - 1, callback);
                } else {
                    ToastUtil.showText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Upload_failed));
                }
            }

            @Override
            public void onSuccessMessage(String code) {
                if (callback != null) {
                    callback.callback(uploadObj);
                }
            }
        };

        AuthGatewayFactory.create().uploadFile(uploadObj);
    }

    public class BlockClickListener implements View.OnClickListener {
        public PhotoResult photoResult;

        public BlockClickListener(PhotoResult photoResult) {
            this.photoResult = photoResult;
        }

        @Override
        public void onClick(View v) {
            // Event code 3 is the block request; publishPhoto maps it to count type 1.
            publishPhoto(photoResult, String.valueOf(3));
        }
    }

    public class AllowClickListener implements View.OnClickListener {
        public PhotoResult photoResult;

        public AllowClickListener(PhotoResult photoResult) {
            this.photoResult = photoResult;
        }

        @Override
        public void onClick(View v) {
            // Event code 1 is the allow request; publishPhoto maps it to count type 2.
            publishPhoto(photoResult, String.valueOf(1));
        }
    }
}
