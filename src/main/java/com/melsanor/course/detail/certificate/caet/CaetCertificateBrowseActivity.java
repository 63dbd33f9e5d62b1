/*
 * Web preview screen that shows the certificate page for one group. start() puts the group id into
 * the intent extra "group_id", which onIntentEvent reads. The id is kept across recreation through
 * the saved-state bundle, and getPreviewUrl builds the page address from it with CaetUrls.
 */
package com.melsanor.course.detail.certificate.caet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melsanor.activity.expand.preview.BaseWebViewPreviewActivity;

import web.CaetUrls;

public class CaetCertificateBrowseActivity extends BaseWebViewPreviewActivity {

    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, CaetCertificateBrowseActivity.class);
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }

    public String groupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the id only when the activity is recreated; a null bundle leaves the field to
        // be set from the intent.
        if (savedInstanceState != null) {
            groupId = savedInstanceState.getString("group_id");
        }
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        groupId = intent.getStringExtra("group_id");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("group_id", groupId);
    }

    @Override
    public String getPreviewUrl() {
        return CaetUrls.getCertificateUrl(groupId);
    }
}
