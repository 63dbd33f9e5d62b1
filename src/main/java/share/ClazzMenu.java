/*
 * Drives the overflow menu for one class. show lazily builds an ItemListPopup and fetches the
 * class once to learn whether it is pinned. It then puts either the pin item or the unpin item in
 * the main category and shows the popup at the anchor. Selections are dispatched by their
 * localized title to navigation, sharing, the pin toggle or a delete confirmation. clazzId must be
 * set through setClazzId before show, because every request and navigation uses it.
 */
package share;

import android.content.DialogInterface;
import android.view.View;

import com.library.base.BaseActivity;
import com.melsanor.i18n.R;
import com.melsanor.activity.web.fragment.UmuWebWithActionBarFragment;
import com.melsanor.bean.Clazz;
import com.melsanor.http.api.body.clazz.ApiClazzDelete;
import com.melsanor.http.api.body.clazz.ApiClazzGet;
import com.melsanor.http.api.body.clazz.ApiClazzTop;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.NavigationUtil;
import com.melsanor.widget.iconfont.UmuIconFont;

import java.util.ArrayList;
import java.util.List;

import app.dialog3.DialogHelper;
import app.callback3.ObjectCallback;
import popup2.ItemListPopup;

public class ClazzMenu implements ItemListPopup.OnItemSelectListener {

    /**
     * Category names: updateMenu selects mainTag on the popup before showing it, and it moves
     * whichever of pin and unpin does not apply into hideTag.
     */
    public final String mainTag = "popupCategoryMain";
    public final String hideTag = "popupCategoryHide";

    public final View anchor;
    public final BaseActivity activity;
    public final UmuWebWithActionBarFragment fragment;
    public String clazzId;
    public Clazz clazz;
    /**
     * Set true only after a successful class fetch; while it is false, each show fetches again and
     * the popup appears only if that fetch returns a class.
     */
    public boolean loaded;
    /**
     * Pinned state of the class, read from is_top on load and flipped after a successful toggleTop
     * request.
     */
    public boolean top;

    public ItemListPopup menu;

    public ClazzMenu(BaseActivity activity, UmuWebWithActionBarFragment fragment, View anchor) {
        this.activity = activity;
        this.fragment = fragment;
        this.anchor = anchor;
    }

    /**
     * The pin and unpin items get ids instead of a category so updateMenu can find them; their
     * category is assigned there, and show reaches the popup only through updateMenu.
     */
    private void buildMenu() {
        menu = new ItemListPopup(activity, true);
        menu.setListener(this);
        menu.addIconFontItem(UmuIconFont.Edit, activity.getString(R.string.Edit))
                .setCategory(mainTag);
        menu.addIconFontItem(UmuIconFont.Share, activity.getString(R.string.share))
                .setCategory(mainTag);
        menu.addIconFontItem(UmuIconFont.Collaborate, activity.getString(R.string.cooperate))
                .setCategory(mainTag);
        menu.addIconFontItem(UmuIconFont.Create, activity.getString(R.string.add_member))
                .setCategory(mainTag);
        menu.addIconFontItem(UmuIconFont.Pin, activity.getString(R.string.top))
                .setId(com.melsanor.R.id.pop_top);
        menu.addIconFontItem(UmuIconFont.Unpin, activity.getString(R.string.top_cancel))
                .setId(com.melsanor.R.id.pop_top_cancel);
        menu.addIconFontItem(UmuIconFont.Delete, activity.getString(R.string.del))
                .setCategory(mainTag);
    }

    private void updateMenu() {
        if (menu == null) {
            return;
        }
        PopupItem top = menu.findItem(com.melsanor.R.id.pop_top);
        PopupItem topCancel = menu.findItem(com.melsanor.R.id.pop_top_cancel);
        // Exactly one of the pair lands in mainTag: for a pinned class (top true) unpin is offered
        // and pin is moved to hideTag, otherwise the reverse.
        if (this.top) {
            top.setCategory(hideTag);
            topCancel.setCategory(mainTag);
        } else {
            top.setCategory(mainTag);
            topCancel.setCategory(hideTag);
        }
        menu.setCategory(mainTag);
        menu.showAtAnchor(anchor);
    }

    @Override
    public void onItemSelected(PopupItem item, String title) {
        if (activity.getString(R.string.Edit).equals(title)) {
            NavigationUtil.goClazzEdit(activity, clazzId);
        } else if (activity.getString(R.string.share).equals(title)) {
            fragment.shareContent();
        } else if (activity.getString(R.string.cooperate).equals(title)) {
            NavigationUtil.goClassCooperate(activity, clazzId);
        } else if (activity.getString(R.string.add_member).equals(title)) {
            NavigationUtil.goClazzAddMember(activity, clazzId, false);
        } else if (activity.getString(R.string.top).equals(title) || activity.getString(R.string.top_cancel).equals(title)) {
            toggleTop();
        } else if (activity.getString(R.string.del).equals(title)) {
            showDeleteDialog();
        }
    }

    public final void showDeleteDialog() {
        // Empty title and no listener for Cancel; only the OK button starts deleteClazz.
        DialogHelper.showTwoButtonDialog(activity, "", activity.getString(R.string.dialog_content_clazz_delete),
                activity.getString(R.string.Cancel), activity.getString(R.string.OK), null,
                (di, i) -> deleteClazz(di, i));
    }

    /**
     * Sends a one-element request list for clazzId. On success the callback gets the clazz field
     * of the request object, and on failure it gets null. Neither case runs when the activity is
     * finishing, and loaded is set only on success.
     */
    public final void loadClazz(ObjectCallback callback) {
        List<ApiObj> list = new ArrayList<>();
        ApiClazzGet api = new ApiClazzGet();
        api.class_id = clazzId;
        list.add(api.buildApiObj());
        ApiAgent.requestList(list, new ApiCallback() {
            @Override
            public void start() {
                if (activity != null) {
                    activity.showProgressBar();
                }
            }

            @Override
            public void end() {
                if (activity != null) {
                    activity.hideProgressBar();
                }
            }

            @Override
            public void success(String mid, String path, ApiObj re) {
                if (activity.isFinishing()) {
                    return;
                }
                loaded = true;
                if (callback != null) {
                    callback.callback(api.clazz);
                }
            }

            @Override
            public void failure(String mid, String code, String message) {
                if (activity.isFinishing()) {
                    return;
                }
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * Has the dialog click signature so it can serve as the OK handler; di and which are unused,
     * and the result goes to ClazzDeleteCallback.
     */
    public final void deleteClazz(DialogInterface di, int which) {
        ApiClazzDelete api = new ApiClazzDelete();
        api.clazz_id = clazzId;
        ApiAgent.request(api.buildApiObj(), new ClazzDeleteCallback(this));
    }

    public void setClazzId(final String clazzId) {
        this.clazzId = clazzId;
    }

    public void show() {
        if (menu == null) {
            buildMenu();
        }
        // The fetch runs on the first show and after any failed fetch; a null class leaves the
        // menu hidden and top unchanged.
        if (!loaded) {
            loadClazz(new ObjectCallback() {
                @Override
                public void callback(Object data) {
                    Clazz clazz = (Clazz) data;
                    if (clazz != null) {
                        ClazzMenu.this.clazz = clazz;
                        // Only the exact string "1" counts as pinned; any other value or null
                        // reads as not pinned.
                        top = "1".equals(clazz.is_top);
                        updateMenu();
                    }
                }
            });
        } else {
            updateMenu();
        }
    }

    /**
     * Sends the negated pin state as the text "true" or "false". On success top is updated and a
     * message names the new state; the open popup is not rebuilt, but the next show takes the
     * loaded branch, where updateMenu reads the new top. On failure top keeps its old value.
     */
    public final void toggleTop() {
        final boolean newTop = !top;
        ApiClazzTop api = new ApiClazzTop();
        api.clazz_id = clazzId;
        api.top = String.valueOf(newTop);
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                activity.showProgressBar();
            }

            @Override
            public void end() {
                activity.hideProgressBar();
            }

            @Override
            public void success(String mid, String path, ApiObj re) {
                if (activity.isFinishing()) {
                    return;
                }
                top = newTop;

                DialogHelper.showMessage(activity, "",
                        top ? activity.getString(R.string.dialog_content_clazz_top) : activity.getString(R.string.dialog_content_clazz_top_cancel),
                        activity.getString(R.string.iknow));
            }

            @Override
            public void failure(String mid, String code, String message) {
                return;
            }
        });
    }

}
