/*
 * Shows a thrown exception's stack trace on its own screen, lets the user copy it to the
 * clipboard, and ends the whole app process when the user backs out. start packs the Throwable as
 * a serializable extra under the key "Exception". onCreate inflates the layout and applies insets
 * padding to main_layout. initView then reads that same extra back and wires the back and copy
 * buttons.
 */
package com.melsanor.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.library.util.ToastUtil;
import com.melsanor.componentffmpeg2.R;
import com.melsanor.util.WindowInsetsUtil;

public class ErrorActivity extends AppCompatActivity {

    public TextView errorText;
    public ImageView backButton;
    public TextView copyButton;

    /**
     * Does nothing when either argument is null. FLAG_ACTIVITY_NEW_TASK lets the activity be
     * started from a context that is not an activity, such as the application context.
     */
    public static void start(Context context, Throwable throwable) {
        if (context != null && throwable != null) {
            Intent intent = new Intent(context, ErrorActivity.class);
            intent.putExtra("Exception", throwable);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * After the normal back handling the process is killed and the VM exits, so leaving this
     * screen does not return to any earlier app state.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        WindowInsetsUtil.setInsetsPaddingListener(
                findViewById(R.id.main_layout),
                true,
                true,
                true,
                true,
                false,
                false);
        initView();
    }

    private void initView() {
        errorText = findViewById(R.id.tv_error);
        backButton = findViewById(R.id.iv_back);
        copyButton = findViewById(R.id.tv_copy);
        // If the extra is absent, the text view keeps its layout default. The key must match the
        // one written in start.
        if (getIntent() != null && getIntent().getSerializableExtra("Exception") != null) {
            Throwable e = (Throwable) getIntent().getSerializableExtra("Exception");
            errorText.setText(Log.getStackTraceString(e));
        }
        backButton.setOnClickListener(this::onBackClicked);
        copyButton.setOnClickListener(this::onCopyClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onCopyClicked(View view) {
        copyErrorInfo();
    }

    /**
     * Copies whatever the error text view currently shows, under the clip label ExceptionInfo, and
     * then shows a confirmation toast.
     */
    public final void copyErrorInfo() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("ExceptionInfo", errorText.getText());
        clipboardManager.setPrimaryClip(mClipData);
        ToastUtil.showText("已经复制到剪切板");
    }
}
