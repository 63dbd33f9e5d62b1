/*
 * Dark variant of the chatbot screen, which makes the navigation bar transparent and translucent
 * and switches the status bar to its dark style.
 */
package com.melsanor.flutter.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.melsanor.util.WindowInsetsUtil;

public class ChatBotDarkActivity extends ChatBotLightActivity {

    @Override
    public boolean shouldLockPortrait() {
        // API 26 上不启用
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Navigation bar colour and translucency are set on the window before super.onCreate runs;
        // the dark status bar is applied after it.
        Window window = getWindow();
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        super.onCreate(savedInstanceState);

        WindowInsetsUtil.setDarkStatusBar(window);
    }
}
