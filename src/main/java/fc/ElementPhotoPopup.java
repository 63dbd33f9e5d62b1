/*
 * Shows a per-photo action popup and turns the chosen entry into a callback or a photo action. A
 * PhotoItemClickListener is attached per photo. Its click builds the shared menu on first use,
 * records the photo in selectedPhoto, retags the items for the current mode, ownership and pinned
 * state, and shows the menu beside the tapped view. The selection callback then reads
 * selectedPhoto, so a click must come before any selection. It routes by the item's label text to
 * the listener, the upload screen or PhotoDataSourceImpl.
 */
package fc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.melsanor.R;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;
import com.melsanor.constants.UserConfig;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.NavigationUtil;

import popup2.ItemListPopup;

import java.util.ArrayList;
import java.util.List;

import app.photo.PhotoDataSourceImpl;

public class ElementPhotoPopup implements ItemListPopup.OnItemSelectListener {

    public Activity activity;
    /**
     * Only the value 1 changes the menu: it moves tiny_explain and block to categoryHide.
     */
    public int mode;
    /**
     * Item tags. onClick moves items between these two on each tap and then sets the popup itself
     * to categoryMain.
     */
    public final String categoryHide = "popupCategoryHide";
    public final String categoryMain = "popupCategoryMain";
    public PopupActionListener listener;
    public ItemListPopup popupMenu;

    /**
     * Set by the most recent click and read when an item is chosen, including later by the
     * PhotoActionView adapter.
     */
    public ElementPhotoCartBean selectedPhoto;

    public ElementPhotoPopup(Activity activity, int mode, PopupActionListener listener) {
        this.activity = activity;
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * One instance per photo. All instances share the outer popup and selectedPhoto, so the most
     * recent click decides what a selection acts on.
     */
    public final class PhotoItemClickListener implements View.OnClickListener {

        public final ElementPhotoCartBean photo;

        public PhotoItemClickListener(ElementPhotoCartBean photo) {
            this.photo = photo;
        }

        @Override
        public void onClick(View v) {
            if (popupMenu == null) {
                // The menu is built lazily on the first tap and reused afterwards.
                buildMenu();
            }

            selectedPhoto = photo;

            PopupItem item_tiny_explain = popupMenu.findItem(com.melsanor.foundation.framework.R.id.tiny_explain);
            PopupItem item_edit = popupMenu.findItem(R.id.edit);
            PopupItem item_top = popupMenu.findItem(com.melsanor.foundation.framework.R.id.top);
            PopupItem item_top_cancel = popupMenu.findItem(com.melsanor.foundation.framework.R.id.top_cancel);
            PopupItem item_block = popupMenu.findItem(com.melsanor.foundation.framework.R.id.block);
            PopupItem item_del = popupMenu.findItem(com.melsanor.foundation.framework.R.id.del);

            // Edit is not retagged in mode 1; since nothing sets it to categoryHide, it keeps the
            // categoryMain tag from buildMenu.
            if (mode == 1) {
                item_tiny_explain.setCategory(categoryHide);
                item_block.setCategory(categoryHide);
            } else {
                item_tiny_explain.setCategory(categoryMain);
                item_edit.setCategory(categoryMain);
                item_block.setCategory(categoryMain);
            }

            // Delete is offered only when the photo's participant has a teacher_id equal to the
            // listener's non-empty teacher id. A null photo, null participant or empty id falls to
            // hide. The listener must be non-null here.
            if (photo != null
                    && (photo.participateStudentBean != null)
                    && !TextUtils.isEmpty(listener.getTeacherId())
                    && listener.getTeacherId().equals(photo.participateStudentBean.teacher_id)) {
                item_del.setCategory(categoryMain);
            } else {
                item_del.setCategory(categoryHide);
            }

            // Exactly one of top and cancel-top is offered: an isTop of "1" offers cancel-top,
            // while any other value or missing photo info offers top.
            if (photo != null && photo.photoInfoBean != null && "1".equals(photo.photoInfoBean.isTop)) {
                item_top.setCategory(categoryHide);
                item_top_cancel.setCategory(categoryMain);
            } else {
                item_top.setCategory(categoryMain);
                item_top_cancel.setCategory(categoryHide);
            }

            popupMenu.setCategory(categoryMain);

            int[] viewLocation = new int[2];
            v.getLocationOnScreen(viewLocation);
            View contentView = popupMenu.getContentView();
            // measure(0, 0) passes unspecified size specs so the content reports its natural width
            // before it is shown, which the x offset below needs.
            contentView.measure(0, 0);

            // x aligns the popup's right edge with the view's right edge: a view at 100 with width
            // 300 and content width 200 gives x = 200. y places the popup the getPublicPadding8
            // amount above the view's top.
            popupMenu.showAtLocation(v,
                    Gravity.NO_GRAVITY,
                    viewLocation[0] + v.getMeasuredWidth() - contentView.getMeasuredWidth(),
                    viewLocation[1] - UserConfig.getPublicPadding8(activity));
        }
    }

    /**
     * Adds the six items, all tagged categoryMain, with the ids onClick looks up; top and
     * cancel-top share one icon. Registering this object routes selections to onItemSelected.
     */
    private void buildMenu() {
        popupMenu = new ItemListPopup(activity, true);
        popupMenu.addIconResItem(R.drawable.ic_photo_tiny, activity.getString(com.melsanor.i18n.R.string.tiny_explain)).setCategory(categoryMain).setId(com.melsanor.foundation.framework.R.id.tiny_explain);
        popupMenu.addIconResItem(R.drawable.ic_photo_edit, activity.getString(com.melsanor.i18n.R.string.Edit)).setCategory(categoryMain).setId(R.id.edit);
        popupMenu.addIconResItem(R.drawable.ic_photo_top, activity.getString(com.melsanor.i18n.R.string.top)).setCategory(categoryMain).setId(com.melsanor.foundation.framework.R.id.top);
        popupMenu.addIconResItem(R.drawable.ic_photo_top, activity.getString(com.melsanor.i18n.R.string.top_cancel)).setCategory(categoryMain).setId(com.melsanor.foundation.framework.R.id.top_cancel);
        popupMenu.addIconResItem(R.drawable.ic_photo_del, activity.getString(com.melsanor.i18n.R.string.del)).setCategory(categoryMain).setId(com.melsanor.foundation.framework.R.id.del);
        popupMenu.addIconResItem(R.drawable.ic_block, activity.getString(com.melsanor.i18n.R.string.Block)).setCategory(categoryMain).setId(com.melsanor.foundation.framework.R.id.block);

        popupMenu.setListener(this);
    }

    @Override
    public void onItemSelected(PopupItem item, String name) {
        // With no listener, no selected photo or no photo info there is nothing to act on, so the
        // selection is ignored.
        if (listener == null
                || selectedPhoto == null
                || selectedPhoto.photoInfoBean == null) {
            return;
        }

        // Entries are matched by their localized label, not by item id, so the label strings must
        // stay distinct for routing to reach the right branch.
        if (activity.getString(com.melsanor.i18n.R.string.tiny_explain).equals(name)) {
            List<String> list = new ArrayList<>();
            list.add(selectedPhoto.photoInfoBean.getRotateImageUrl());
            listener.onTinyExplain(list);
        } else if (activity.getString(com.melsanor.i18n.R.string.Edit).equals(name)) {
            List<ElementPhotoCartBean> list = new ArrayList<>();
            list.add(selectedPhoto);
            // Edit opens the upload screen with a one-photo list and the listener's session id.
            NavigationUtil.goUploadPhotos(activity, listener.getSessionId(), list);
        } else if (activity.getString(com.melsanor.i18n.R.string.top_cancel).equals(name)
                || activity.getString(com.melsanor.i18n.R.string.del).equals(name)
                || activity.getString(com.melsanor.i18n.R.string.top).equals(name)
                || activity.getString(com.melsanor.i18n.R.string.Block).equals(name)) {
            // The adapter reads selectedPhoto when called, not when built, so a later click before
            // the action finishes changes which photo it reports.
            PhotoDataSourceImpl.PhotoActionView actionView = new PhotoDataSourceImpl.PhotoActionView() {
                @Override
                public ElementPhotoCartBean getPhotoCart() {
                    return selectedPhoto;
                }

                @Override
                public void onActionDone(String action, ElementPhotoCartBean photoCart) {
                    listener.onPhotoAction(action, photoCart);
                }

                @Override
                public String getPhotoId() {
                    return listener.getSessionId();
                }

                @Override
                public Activity getActivity() {
                    return activity;
                }

                @Override
                public void hideProgressBar() {
                    listener.hideProgressBar();
                }

                @Override
                public void showProgressBar() {
                    listener.showProgressBar();
                }
            };

            // Maps the label to an action key: cancel-top to un_top, delete to del, top to top and
            // block to shield. The outer condition guarantees one of them matches.
            String actionType = null;
            if (activity.getString(com.melsanor.i18n.R.string.top_cancel).equals(name)) {
                actionType = "un_top";
            } else if (activity.getString(com.melsanor.i18n.R.string.del).equals(name)) {
                actionType = "del";
            } else if (activity.getString(com.melsanor.i18n.R.string.top).equals(name)) {
                actionType = "top";
            } else if (activity.getString(com.melsanor.i18n.R.string.Block).equals(name)) {
                actionType = "shield";
            }

            PhotoDataSourceImpl.onPhotoMenuAction(actionType, actionView);
        }
    }

    /**
     * Supplies the teacher and session ids to the popup and receives its results and progress-bar
     * requests.
     */
    public interface PopupActionListener {

        void onTinyExplain(List<String> list);

        void onPhotoAction(String action, ElementPhotoCartBean photoCart);

        String getTeacherId();

        String getSessionId();

        void hideProgressBar();

        void showProgressBar();

    }
}
