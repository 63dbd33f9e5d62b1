/*
 * Reads share codewords from the clipboard, resolves them through a server lookup, and shows an
 * entry dialog that leads to a session, a homework item or a generic codeword screen.
 * registerForegroundCheck starts the chain: on foreground it polls the clipboard through
 * checkClipboardDelayed, which hands non-empty text to handleShareCode. The lookup response then
 * picks showCommonDialog, showHomeworkEntry or showElementDialog, and the last two build their UI
 * through showTypedDialog and showCustomDialog. The static showing flag is shared by these paths
 * as a single-dialog guard. The clipboard is cleared when a dialog appears, so the next poll does
 * not resolve the same codeword again.
 */
package com.melsanor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.constants.ElementType;
import com.library.util.AppInfo;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.widget.ElementIconView;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.homework.ApiHomeworkGet;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.codeword.CodewordCommonData;
import app.codeword.CodewordDialog;
import app.codeword.CodewordParser;
import app.http.callback.ResponseHandler;
import app.lifecycle2.LifecycleDispatcher;
import app.lifecycle2.LifecycleListener;

import util.AiSubtitleCheck;
import account.AccountHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 口令
 */
public abstract class CodewordDialogs {

    /**
     * Guard shared by the dialog paths here. It is set to true when a dialog starts opening and
     * reset by that dialog's cancel, dismiss or error callbacks. While it is true,
     * handleShareCode, showCodewordDialog and showCustomDialog return at once.
     */
    public static boolean showing;

    public static void setShowing(boolean showing0) {
        CodewordDialogs.showing = showing0;
    }

    /**
     * Delegates to showCodewordDialog, so the showing guard applies here too.
     */
    public static void showCommonDialog(CodewordCommonData data) {
        CodewordDialogs.showCodewordDialog(data);
    }

    public static void showElementEntry(ElementDataBean data, int sessionType, String url, int authType) {
        CodewordDialogs.showElementDialog(data, sessionType, url, authType);
    }

    public static void showHomeworkEntry(String homeworkId, int authType, HomeworkItemBean item) {
        CodewordDialogs.showHomeworkDialog(homeworkId, authType, item);
    }

    /**
     * Empty or null links are ignored by openLinkIfPresent.
     */
    public static void openLink(Activity context, String link, String title) {
        openLinkIfPresent(context, link, title);
    }

    /**
     * Polls the clipboard up to time times, 200 ms apart, and stops at the first non-empty read,
     * which goes to handleShareCode. With time 6 the reads happen at about 200, 400 and so on up
     * to 1200 ms; after the sixth empty read the recursive call gets 0 and returns. Each retry is
     * scheduled from inside the previous delayed run, so one chain has only one poll pending at a
     * time.
     */
    public static void checkClipboardDelayed(int time) {
        // Zero or negative counts end the retry chain.
        if (time <= 0) {
            return;
        }
        OS.delayRun(() -> {
            CharSequence cb = MiscUtil.getClipboardText(XApplication.getInstance());
            if (!TextUtils.isEmpty(cb)) {
                handleShareCode(cb);
            } else {
                checkClipboardDelayed(time - 1);
            }
        }, 200L);
    }

    public static void showCodewordDialog(CodewordCommonData data) {
        // Returns without showing anything if a codeword dialog is already up.
        if (showing) {
            return;
        }
        showing = true;

        // 展示对话框
        new CodewordDialog().show(data, new CodewordDialog.DialogCallback() {
            @Override
            public void onShown() {
                UMULog.d("goCodewordCommonDialog", "onShow");
                // Clearing the clipboard once the dialog is shown keeps the next foreground poll
                // from resolving the same codeword again.
                MiscUtil.clearClipboard(XApplication.getInstance());
            }

            // Each way the dialog can end releases the guard; if any of them did not, no later
            // codeword dialog could open.
            @Override
            public void onCancel() {
                UMULog.d("goCodewordCommonDialog", "onCancel");
                setShowing(false);
            }

            @Override
            public void onDismiss() {
                UMULog.d("goCodewordCommonDialog", "onDismiss");
                setShowing(false);
            }

            @Override
            public void onError(Throwable throwable) {
                UMULog.d("goCodewordCommonDialog", "onError: " + throwable);
                setShowing(false);
            }
        });
    }


    /**
     * 实物入口弹窗
     *
     * @param sessionType 实物类型
     * @param shareUrl    分享链接
     * @param authType    来源
     */
    public static void showElementDialog(ElementDataBean item, int sessionType, String shareUrl, int authType) {
        // Uses the current top activity rather than a passed context; when no activity is in
        // front, nothing is shown.
        Activity ctx = XApplication.getInstance().getTopActivity();
        if (ctx == null) return;
        // A null item still clears the clipboard, so the unresolved codeword is dropped.
        if (item == null) {
            MiscUtil.clearClipboard(ctx);
            return;
        }
        // 没有标题的时候，拼接标题
        if (authType != 3 && TextUtils.isEmpty(item.title)) {
            item.title = ElementType.typeToTitle(ctx, sessionType);
        }
        String sessionId = item.elementId;
        String title = item.title;
        // Session type 18 gets the go-live label; every other type gets the watch-now label.
        String btStr = sessionType == 18 ? ctx.getString(com.melsanor.i18n.R.string.dialog_bt_go_live) : ctx.getString(com.melsanor.i18n.R.string.watch_now);
        showTypedDialog(sessionType, title, item.desc, btStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果是应用内部跳转
                if (authType == 1) {
                    switch (sessionType) {
                        case 16:
                            NavigationUtil.goHomeworkStudentShow(ctx, sessionId);
                            break;

                        case 17:
                            new UmuWebActivity.WebActivityBuilder(ctx, shareUrl).setTitle(title).open();
                            break;
                        case 18:
                            NavigationUtil.skipShow(ctx, sessionId);
                            break;
                    }
                } else {
                    openLink(ctx, shareUrl, title);
                }
            }
        });

    }

    /**
     * 作业入口弹窗
     *
     * @param authType 来源
     */
    public static void showHomeworkDialog(String homeworkId, int authType, HomeworkItemBean homeworkInfo) {
        // Returns before looking up the top activity when no homework data is given. Unlike
        // showElementDialog, this path leaves the clipboard as it is.
        if (homeworkInfo == null) {
            return;
        }
        Activity ctx = XApplication.getInstance().getTopActivity();
        if (ctx == null) return;
        String homeworkTitle = homeworkInfo.homework_title;
        // 没有标题的时候，拼接标题
        if (authType != 3 && TextUtils.isEmpty(homeworkTitle)) {
            homeworkTitle = ElementType.typeToTitle(ctx, 16);
        }
        String finalHomeworkTitle = homeworkTitle;
        String btStr = ctx.getString(com.melsanor.i18n.R.string.comment_now);
        // Always shown as type 16 with empty details, so the details line is hidden.
        showTypedDialog(16, finalHomeworkTitle, "", btStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果是应用内部跳转
                if (authType == 1) {
                    // homework_type is parsed as a number. A value of 15 opens the image-text
                    // feedback selection with both ids; any other value opens the homework comment
                    // screen.
                    boolean isImgText = NumberUtil.parseInt(homeworkInfo.homework_type) == 15;
                    if (isImgText) {
                        NavigationUtil.goImgtxtFeedbackSelect(ctx, homeworkId, homeworkInfo.homework_id, homeworkInfo.getResourceImgTextId());
                        return;
                    }

                    NavigationUtil.goHomeworkComment(ctx, true, homeworkId, homeworkInfo);
                } else {
                    // Opens the homework's share_url. handleShareCode fills it from the codeword
                    // response when the server copy lacks one.
                    openLink(ctx, homeworkInfo.share_url, finalHomeworkTitle);
                }
            }
        });
    }

    /**
     * 打开链接
     */
    public static void openLinkIfPresent(Activity ctx, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            NavigationUtil.openWebUrl(ctx, url, title);
        }
    }

    /**
     * Claims the showing guard and clears the clipboard, then builds a MaterialDialog around v.
     * Returns null when the guard is already held, when v is null, or when building throws. The
     * returned dialog is built but not shown, so the caller must show it; dismissing it releases
     * the guard.
     */
    public static MaterialDialog showCustomDialog(Activity ctx, View v, boolean wrapInScrollView) {
        MaterialDialog materialDialog = null;
        if (showing) {
            return materialDialog;
        }
        showing = true;
        // 清空剪切板
        MiscUtil.clearClipboard(ctx);
        if (v == null) {
            return materialDialog;
        }
        try {
            materialDialog = new MaterialDialog.Builder(ctx).customView(v, wrapInScrollView).build();
            // Resetting on dismiss covers cancel as well, because an Android dialog also dismisses
            // after it is cancelled.
            materialDialog.setOnDismissListener(dialog -> showing = false);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed build releases the guard so later codewords can still open a dialog.
            showing = false;
        }
        return materialDialog;
    }

    /**
     * 展示动态内容的对话框
     */
    public static void showTypedDialog(int type, String title, String details, String btStr, View.OnClickListener listener) {
        // Builds the entry dialog from the custom_dialog_live_skey layout. It shows an icon and
        // type label from type, title and details lines that are hidden when empty, and a go
        // button that closes the dialog and then runs listener.
        Activity ctx = XApplication.getInstance().getTopActivity();
        if (ctx == null) return;
        // Inflated without a parent because the view is handed to the dialog as its custom view.
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(ctx).inflate(R.layout.custom_dialog_live_skey, null);
        ((TextView) view.findViewById(R.id.bt_go)).setText(ctx.getString(com.melsanor.i18n.R.string.watch_now));

        MaterialDialog materialDialog = showCustomDialog(ctx, view, false);
        // Null means another dialog holds the guard or the build failed; either way the codeword
        // is dropped from the clipboard.
        if (materialDialog == null) {
            MiscUtil.clearClipboard(ctx);
            return;
        }
        // Only the go button or the cancel icon can close the dialog.
        materialDialog.setCanceledOnTouchOutside(false);
        ElementIconView iconView = view.findViewById(R.id.iv_type);
        TextView typeText = view.findViewById(R.id.tv_type);
        TextView titleText = view.findViewById(R.id.tv_title);
        TextView detailsText = view.findViewById(R.id.tv_details);
        TextView goBt = view.findViewById(R.id.bt_go);
        iconView.setType(type);
        typeText.setText(ElementType.typeToTitle(ctx, type));
        if (!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(details)) {
            detailsText.setVisibility(View.VISIBLE);
            detailsText.setText(details);
        } else {
            detailsText.setVisibility(View.GONE);
        }
        // An empty btStr keeps the watch-now label set right after inflation.
        if (!TextUtils.isEmpty(btStr)) {
            goBt.setText(btStr);
        }
        goBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled first, which leads its dismiss listener to free the
                // guard; the caller's listener runs after that.
                materialDialog.cancel();
                if (null != listener) {
                    listener.onClick(v);
                }
            }
        });
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.cancel();
            }
        });
        materialDialog.show();
    }

    /**
     * 解析剪切板内容中的口令
     *
     * @param cb 剪切板内容
     */
    public static void handleShareCode(CharSequence cb) {
        // Ignored while a dialog is open.
        if (showing) return;
        // A codeword is the literal text umu, a fixed marker, at least five other characters, the
        // same marker and umu again. find() takes the first such run anywhere in the clipboard
        // text. group(0) keeps the markers in the key sent for lookup.
        Pattern pattern = Pattern.compile("umu\uD83D\uDD11.{5,}\uD83D\uDD11umu");
        Matcher matcher = pattern.matcher(cb);
        if (matcher.find()) {
            String key = matcher.group(0);
            // Asks the server to resolve the codeword. The start, end, toast and failure callbacks
            // are empty, so a failed lookup shows nothing and leaves the clipboard untouched.
            HttpRequestData.getObjId(key, new ResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd() {
                }

                @Override
                public void onToast(int errNo, String errMsg) {
                }

                @Override
                public void sendSuccess(boolean fromCache, String errMsg, String data) {
                    // unused becomes true once the fallback switch branch starts, so an exception
                    // after that point no longer clears the clipboard.
                    boolean unused = false;
                    try {
                        JSONObject dataInfo = new JSONObject(data);
                        final String objId = dataInfo.optString("obj_id");
                        final String objType = dataInfo.optString("obj_type");
                        final int sessionType = dataInfo.optInt("obj_session_type");
                        final int authType = dataInfo.optInt("auth_code");
                        final String shareUrl = dataInfo.optString("share_url");
                        final String title = dataInfo.optString("obj_title");
                        final String desc = dataInfo.optString("obj_desc");
                        // A missing is_common_type defaults to 0.
                        final int isCommonType = dataInfo.optInt("is_common_type", 0);
                        // 通用口令
                        if (AiSubtitleCheck.isEnabled(isCommonType)) {
                            final CodewordCommonData commonData = CodewordParser.fromJsonObject(dataInfo.optJSONObject("common_data"));
                            if (commonData != null) {
                                CodewordDialogs.showCommonDialog(commonData);
                                return;
                            }
                        }
                        // Without an object id, an object type and a non-zero session type there
                        // is nothing to open.
                        if (TextUtils.isEmpty(objId) || TextUtils.isEmpty(objType) || sessionType == 0) {
                            return;
                        }

                        // 类型 15 的作业口令，先请求详情
                        if ("homework".equals(objType) && sessionType == 15) {

                            ApiHomeworkGet apihomeworkget = new ApiHomeworkGet();
                            apihomeworkget.homeworkId = objId;
                            ApiObj apiobj = apihomeworkget.buildApiObj();
                            ApiAgent.request(apiobj, new ApiCallback() {
                                @Override
                                public void start() {

                                }

                                @Override
                                public void success(String code, String msg, ApiObj item) {
                                    // The parsed result is read from the request object, not from
                                    // item; null means nothing is shown.
                                    HomeworkItemBean newHointerInfo = apihomeworkget.homeworkInfo;
                                    if (newHointerInfo == null) return;
                                    if (TextUtils.isEmpty(newHointerInfo.homework_title)) newHointerInfo.homework_title = title;
                                    if (TextUtils.isEmpty(newHointerInfo.share_url)) newHointerInfo.share_url = shareUrl;

                                    CodewordDialogs.showHomeworkEntry(objId, authType, newHointerInfo);
                                }

                                @Override
                                public void failure(String code, String msg, String data) {

                                }

                                @Override
                                public void end() {

                                }

                                @Override
                                public void onToast(int error, String errMsg) {

                                }
                            });


                        } else {
                            unused = true;
                            switch (objType) {
                                // Other homework codewords build a bean from only the response's
                                // title and share URL.
                                case "homework":
                                    HomeworkItemBean hb = new HomeworkItemBean();
                                    hb.homework_title = title;
                                    hb.share_url = shareUrl;
                                    CodewordDialogs.showHomeworkEntry(objId, authType, hb);
                                    return;
                                case "session":

                                    // Sessions map straight into an ElementDataBean.
                                    ElementDataBean data1 = new ElementDataBean();
                                    data1.elementId = objId;
                                    data1.type = sessionType;
                                    data1.title = title;
                                    data1.desc = desc;
                                    data1.shareUrl = shareUrl;
                                    showElementDialog(data1, sessionType, shareUrl, authType);
                                    return;
                                // Program, group and unknown object types are resolved but open no
                                // dialog.
                                case "program":
                                case "group":
                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse or dialog failure before the fallback switch clears the
                        // clipboard, so the same codeword is not resolved again on the next poll.
                        if (!unused) MiscUtil.clearClipboard(XApplication.getInstance());
                    }
                }

                @Override
                public void sendFailure(boolean fromCache, String errCode, String errMsg, String response) {

                }
            });
        }

    }

    /**
     * Adds a lifecycle listener that checks the clipboard each time the app comes to the
     * foreground. The check runs only when a user id is present, the top activity is a
     * BaseActivity whose shouldRunNormalForegroundRoutine returns true, and
     * AppInfo.isJPushEditState is false.
     */
    public static void registerForegroundCheck() {
        LifecycleDispatcher.INSTANCE.addListener(new LifecycleListener() {
            @Override
            public void onApplicationForeground(Application app) {
                String uid = AccountHelper.getUserId();
                boolean isUserLogin = !TextUtils.isEmpty(uid);
                if (!isUserLogin) {
                    return;
                }
                Activity ctx = XApplication.getInstance().getTopActivity();
                boolean matched = ctx instanceof BaseActivity && ((BaseActivity) ctx).shouldRunNormalForegroundRoutine();
                // Six polls 200 ms apart cover about 1.2 s after the app returns to the
                // foreground.
                if (matched && !AppInfo.isJPushEditState) {
                    // 如果剪切板中有内容
                    checkClipboardDelayed(6);
                }

            }
        });
    }
}
