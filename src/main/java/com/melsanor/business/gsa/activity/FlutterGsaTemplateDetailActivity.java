/*
 * Handles the Flutter call that starts a training session. It shows a full-screen prompt dialog,
 * and once the user picks an orientation it asks for storage, camera and microphone permissions,
 * then routes to the horizontal or the vertical recording page. The original RequestData is passed
 * along each step, so its args become the route parameters. The shown dialog is kept in
 * promptDialog so it can be dismissed after navigation or after a refusal.
 */
package com.melsanor.business.gsa.activity;

import android.Manifest;

import com.library.util.OS;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.business.gsa.view.GsaVideoPromptFullScreenDialog;
import com.melsanor.flutter.channel.model.RequestData;

import app.flutter4.ResultReplier;
import app.dialog3.ClickThrottle;
import app.report.ReportLogger;
import app.router3.RouterHelper;
import app.util.map.MapUtil;

import java.util.Map;

import app.route.RouteParams;

import permission.PermissionGroups;
import app.permission.PermissionRequester;

public class FlutterGsaTemplateDetailActivity extends FlutterDefaultLifeRecycleProxyActivity {

    public static final int DEFAULT_DETAIL_CODE = 0;
    public GsaVideoPromptFullScreenDialog promptDialog;

    @Override
    public boolean dispatch(RequestData requestData, ResultReplier resultReplier) {
        // The parent gets the first chance at every request; only methods it leaves unhandled
        // reach the check below.
        if(super.dispatch(requestData, resultReplier)){
            return true;
        }
        if ("gsaStartTraining".equals(requestData.method)) {
            // If ClickThrottle refuses within its 1000 ms window, keyed on the class name, nothing
            // is shown, but the request still counts as handled.
            if(ClickThrottle.canClick(getLocalClassName(), 1000)){
                showPromptDialog(requestData);
            }
            return true;
        }
        return false;
    }

    public final void jumpToRecordPage(boolean isH,RequestData requestData) {
        if(requestData == null){
            return;
        }
        Map<String, Object> args = requestData.args;
        RouteParams bundle = new RouteParams().putAll(args);
        String uri;

        if (isH) {
            uri = "umu://umu/gsa/jump_to_gsa_record";
        } else {
            uri = "umu://umu/gsa/jump_to_gsa_record_vertical";
        }
        RouterHelper.dispatchUriWithProvider(this,uri,bundle);
        // The dialog is closed 200 ms after the route is dispatched, so it stays visible while the
        // recording page opens.
        OS.delayRun(this::dismissPromptDialog,200L);
    }

    public final void showPromptDialog(RequestData requestData) {
        // train_mode defaults to 1 when it is absent. A value that is not an Integer makes the
        // cast throw ClassCastException.
        int mode = (int) MapUtil.getOrDefault(requestData.args, "train_mode", 1);
        GsaVideoPromptFullScreenDialog dialog = new GsaVideoPromptFullScreenDialog(this);
        dialog.setMode(mode);
        dialog.setModeListener(isHorizontal -> {
            onPromptConfirmed(requestData, isHorizontal);
        });
        dialog.show();
        // Stored only after show, so dismissPromptDialog has a dialog to close once permissions
        // resolve.
        promptDialog = dialog;
    }

    public final void onPromptConfirmed(RequestData requestData,boolean isHorizontal) {
        requestPermissions(isHorizontal,requestData);
    }

    public final void requestPermissions(boolean isHorizontal,RequestData requestData) {
        PermissionRequester.request(
                this,
                new String[]{
                        PermissionGroups.storage(),
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                },
                agreeAll -> onPermissionResult(isHorizontal, requestData, agreeAll)
        );
    }

    public final void onPermissionResult(boolean isHorizontal,RequestData requestData,boolean agreeAll) {
        // Any refused permission reports a log entry, closes the dialog and finishes the activity
        // instead of opening the recorder.
        if (agreeAll) {
            jumpToRecordPage(isHorizontal,requestData);
        } else {
            ReportLogger.reportLog("UShow_LOG", "record_enter", "Permission Reject --> finish", "error");
            dismissPromptDialog();
            finish();
        }
    }

    public final void dismissPromptDialog() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }
}
