/*
 * Activity that finishes itself immediately on creation, showing no content.
 */
package com.melsanor.activity;

import android.app.Activity;
import android.os.Bundle;

public class SuperSettingsActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
