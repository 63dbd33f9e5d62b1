/*
 * Queries and changes favorite status on the server for objects of one type, fixed per instance by
 * objType. Queries send ids joined by the separator and report the favoriteMap read back from the
 * same request object. Setting sends one numeric id and reports the resulting state as a boolean.
 * After a successful set it consults the persisted FavoriteConfig: the first successful add shows
 * a one-time guide dialog, while later adds and every removal show a toast, and both outcomes
 * record that favorites have been used.
 */
package app.favorite;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.ToastUtil;
import com.melsanor.bean.config.FavoriteConfig;
import com.melsanor.http.api.body.favorite.ApiFavoriteSet;
import com.melsanor.http.api.body.favorite.ApiIsFavoriteBatch;
import com.melsanor.i18n.R;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.TextTagParser;

import app.dialog3.DialogHelper;
import app.storage.FavoriteStore;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 收藏全局管理
 */
public class FavoriteManager {

    /**
     * Hosts the guide dialog and, when it is a BaseActivity, shows progress during setFavorite.
     */
    public Activity activity;

    /**
     * Sent as favoriteObjType with every request from this instance.
     */
    public int objType;

    /**
     * Placed after each id in queryFavoriteStatusBatch; its length is what gets trimmed off the
     * end.
     */
    public String separator = ",";

    public FavoriteManager(Activity activity, int objType) {
        this.activity = activity;
        this.objType = objType;
    }


    // interfaces

    public interface ItemIdConverter {
        String toId(Object item);
    }

    public interface FavoriteMapCallback {
        void onFavoriteMapReceived(HashMap map);
    }

    public interface FavoriteSetCallback {
        void onFavoriteSet(boolean isFavorite);
    }

    // apis start

    /**
     * @param favoriteObjIds: can contains separator, just like: 11,212,111
     * @param callback:       the result
     * @Description: 查是否已经被收藏
     */
    public void queryFavoriteStatus(String favoriteObjIds,
                                    FavoriteMapCallback callback) {
        // An empty id string returns without a request and without calling the callback.
        if (TextUtils.isEmpty(favoriteObjIds)) {
            return;
        }
        final ApiIsFavoriteBatch request = new ApiIsFavoriteBatch();
        request.favoriteObjIds = favoriteObjIds;
        request.favoriteObjType = objType;

        ApiObj apiObj = request.buildApiObj();
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void success(String code, String desc, ApiObj apiObj) {
                HashMap favMap = request.favoriteMap;
                if (callback != null) {
                    callback.onFavoriteMapReceived(favMap);
                }
            }

            // Unlike the batch query, a failure here never calls the callback, so the caller gets
            // no result.
            @Override
            public void failure(String code, String desc, String error) {
                // if failure, do nothing
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {
            }
        };
        ApiAgent.request(apiObj, apiCallback);
    }


    /**
     * @param converter:  used to convert object to ID
     * @param callback:   the result
     * @Description: 查是否已经被收藏
     */
    public void queryFavoriteStatusBatch(List objList,
                                         ItemIdConverter converter,
                                         FavoriteMapCallback callback) {
        // A null list reports a null map at once.
        if (objList == null) {
            if (callback != null) {
                callback.onFavoriteMapReceived(null);
            }
            return;
        }
        // Each id is followed by the separator. For example, ids 11 and 212 give "11,212," (length
        // 7), and the substring up to 7 - 1 = 6 yields "11,212".
        StringBuilder idArr = new StringBuilder();
        if (converter != null) {
            for (Object p : objList) {
                idArr.append(converter.toId(p));
                idArr.append(separator);
            }
        }
        // An empty list or a null converter leaves the builder empty, so a null map is reported
        // without a request.
        if (!"".equals(idArr.toString())) {
            final ApiIsFavoriteBatch request = new ApiIsFavoriteBatch();
            request.favoriteObjIds = idArr.substring(
                    0, idArr.length() - separator.length());
            request.favoriteObjType = objType;

            ApiObj apiObj = request.buildApiObj();
            ApiCallback apiCallback = new ApiCallback() {
                @Override
                public void success(String code, String desc, ApiObj apiObj) {
                    HashMap favMap = request.favoriteMap;
                    if (callback != null) {
                        callback.onFavoriteMapReceived(favMap);
                    }
                }

                @Override
                public void failure(String code, String desc, String error) {
                    // Failure reports a null map, as the empty-input paths do.
                    if (callback != null) {
                        callback.onFavoriteMapReceived(null);
                    }
                }

                @Override
                public void start() {
                }

                @Override
                public void end() {
                }
            };
            ApiAgent.request(apiObj, apiCallback);
        } else if (callback != null) {
            callback.onFavoriteMapReceived(null);
        }
    }

    /**
     * @param isAddFavorite: true add; false delete
     * @param callback:      the result
     * @Description: 收藏或者取消收藏
     */
    public void setFavorite(String favoriteObjId, final boolean isAddFavorite,
                            final FavoriteSetCallback callback) {
        // An empty id skips the request and reports !isAddFavorite, the state before the change,
        // as failure does.
        if (TextUtils.isEmpty(favoriteObjId)) {
            if (callback != null) {
                callback.onFavoriteSet(!isAddFavorite);
            }
            return;
        }
        final ApiFavoriteSet request = new ApiFavoriteSet();

        request.isAddFavorite = isAddFavorite;
        // A non-numeric id throws NumberFormatException here, before any request or callback.
        request.favoriteObjId = Integer.parseInt(favoriteObjId);
        request.favoriteObjType = objType;

        ApiObj apiObj = request.buildApiObj();
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void success(String code, String desc, ApiObj apiObj) {
                if (callback != null) {
                    // The callback runs before the toast or guide below.
                    callback.onFavoriteSet(isAddFavorite);
                }
                // 取消或添加收藏完成后 假如从未添加过收藏 那么展示收藏收藏名
                FavoriteConfig config = FavoriteStore.getInstance().getConfig();
                if (isAddFavorite) {
                    // "1" marks that favorites were used before; in that case only a toast
                    // confirms the add.
                    if ("1".equals(config.isHaveFavorite)) {
                        ToastUtil.showText(XApplication.getTopContext().getString(R.string.have_added_favorite));
                    } else {
                        // On the first successful add, show the guide and persist the flag so it
                        // is not shown again.
                        showFavoriteGuide();
                        config.isHaveFavorite = "1";
                        FavoriteStore.getInstance().saveConfig(config);
                    }
                } else {
                    ToastUtil.showText(XApplication.getTopContext().getString(R.string.have_canceled_favorite));
                    // A removal also sets the flag, so if the first successful action is a
                    // removal, the guide never appears.
                    if (!"1".equals(config.isHaveFavorite)) {
                        config.isHaveFavorite = "1";
                        FavoriteStore.getInstance().saveConfig(config);
                    }
                }
            }

            @Override
            public void failure(String code, String desc, String error) {
                if (callback != null) {
                    callback.onFavoriteSet(!isAddFavorite);
                }
            }

            @Override
            public void start() {
                // Progress shows only for BaseActivity hosts; end hides it again.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgressBar();
                }
            }

            @Override
            public void end() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgressBar();
                }
            }
        };
        ApiAgent.request(apiObj, apiCallback);
    }

    // apis end

    // help mehtods

    public final void showFavoriteGuide() {
        // Skipped when there is no activity or it is finishing; the caller still saves the flag.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View popView = LayoutInflater.from(activity).inflate(com.melsanor.R.layout.popwindow_dialog_add_favorite_guide, null);

        TextView title = popView.findViewById(com.melsanor.R.id.have_add_to_favorite);
        title.setText(XApplication.getTopContext().getString(R.string.have_add_to_favorite));
        ImageView btnClose = popView.findViewById(com.melsanor.R.id.iv_close);
        TextView okBtn = popView.findViewById(com.melsanor.R.id.btn_ok);
        okBtn.setText(XApplication.getTopContext().getString(R.string.OK));
        TextView descText = popView.findViewById(com.melsanor.R.id.tv_desc);
        descText.setText(XApplication.getTopContext().getString(R.string.view_favorite));
        // Replaces the plain text set just above with a styled version of the same string.
        styleFavoriteText(descText);

        // Only the custom view is passed; every other argument is null.
        Dialog builder = DialogHelper.buildDialogWithView(activity, null, null, null, null, null, null,
            null, null, popView);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon and the OK button both just dismiss; neither changes favorite
                // state.
                builder.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.show();
    }

    public final void styleFavoriteText(TextView textView){
        //我的-收藏-查看收藏 样式处理
        String text = XApplication.getTopContext().getString(R.string.view_favorite);
        // parseTags must run on the parser before buildSpannable produces the text set on the
        // view.
        TextTagParser textTagParser = new TextTagParser(text, "#FF737375");
        textTagParser.parseTags();
        textView.setText(textTagParser.buildSpannable());
    }
}
