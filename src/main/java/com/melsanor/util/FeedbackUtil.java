/*
 * Runs a two-stage rating prompt. When a remote feature switch is on, a check request decides
 * whether to show a like/unlike dialog. One choice records feedback code "1" and opens the store
 * page. The other records "2" and shows a second dialog whose active button records "3" and opens
 * a feedback route. Each record is a separate save request whose callbacks all do nothing.
 */
package com.melsanor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.library.base.XApplication;
import com.sankuai.waimai.router.Router;
import com.melsanor.http.api.body.ApiFeedbackCheck;
import com.melsanor.http.api.body.ApiFeedbackSave;
import com.melsanor.i18n.R;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import calratro.FlutterPluginBridge;

import app.router2.FlutterRouter;

import app.group.DialogUtil;

public abstract class FeedbackUtil {

    public static void promptRating(Activity activity){
        // Asks the bridge service obtained from Router whether the named feature is enabled; if it
        // is off, no request is made and no dialog is shown.
        if (!Router.getService(FlutterPluginBridge.class).isEnabled("account/encourageUs")){
            return;
        }

        // The same check object is read again in the success callback, so its isShow(), main and
        // unlike fields carry the server's answer.
        ApiFeedbackCheck check = new ApiFeedbackCheck();
        ApiAgent.request(check.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String code, String message, ApiObj apiObj) {

                // The reply arrives later, so the activity may have finished by then; the dialog
                // appears only if the activity is still alive and the server asked for it.
                if (!activity.isFinishing() && check.isShow()) {
                    String title = "";
                    String body = check.main;
                    String unlikeText = XApplication.getTopContext().getString(R.string.unlike);
                    String likeText = XApplication.getTopContext().getString(R.string.like);

                    // Records code "2", then opens the follow-up dialog with the server-supplied
                    // unlike text as its body.
                    DialogInterface.OnClickListener continueCallback = (di, pos) -> {
                        sendFeedback("2");
                        showFeedbackPrompt(activity, check.unlike);
                    };
                    // Records code "1", then sends the user to the app's store listing.
                    DialogInterface.OnClickListener openStoreCallback = (di, pos) -> {
                        sendFeedback("1");
                        openMarket(activity);
                    };
                    // Texts and listeners are passed in the same order: the unlike text with
                    // continueCallback, then the like text with openStoreCallback.
                    DialogUtil.showTwoButtonDialog(activity, title, body, unlikeText, likeText, continueCallback, openStoreCallback);
                }
            }

            @Override
            public void end() {

            }

            @Override
            public void failure(String code, String message, String path) {

            }

            @Override
            public void onToast(int code, String message) {

            }

            @Override
            public void start() {

            }
        });
    }

    /**
     * Passes straight through to showRefusePrompt.
     */
    public static void showFeedbackPrompt(Activity activity, String content) {
        showRefusePrompt(activity, content);
    }

    public static void sendFeedback(String type) {
        submitFeedback(type);
    }

    /**
     * Second-stage dialog with an empty title and the caller's text as body.
     */
    public static void showRefusePrompt(Activity activity, String content) {
        String title = "";
        String okTxt = activity.getString(R.string.refuse);
        String cancelTxt = activity.getString(R.string.go_to_feedback);
        // Records code "3" before opening the feedback route through FlutterRouter.
        DialogInterface.OnClickListener okCallback = (di, pos) -> {
            submitFeedback("3");
            FlutterRouter.openUrl(activity, "umu://setting/feedback");
        };
        // Only the listener passed second, next to the go-to-feedback text, does anything; the
        // refuse button has none.
        DialogUtil.showTwoButtonDialog(activity, title, content, okTxt, cancelTxt, null, okCallback);
    }

    public static void openMarket(Activity activity) {
        // A market: URI with this app's package name points the store app at this app's details
        // page.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send and forget: every callback below is empty, so a failed save is neither retried nor
     * shown.
     */
    public static void submitFeedback(String type) {
        ApiFeedbackSave save = new ApiFeedbackSave();
        save.type = type;
        ApiAgent.request(save.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String code, String message, ApiObj apiObj) {

            }

            @Override
            public void end() {

            }

            @Override
            public void failure(String code, String message, String path) {

            }

            @Override
            public void onToast(int code, String message) {

            }

            @Override
            public void start() {

            }
        });
    }
}
