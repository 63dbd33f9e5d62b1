/*
 * Chatbot screen that keeps the display awake and adds a font-size plugin to the Flutter channel.
 */
package com.melsanor.flutter.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;

import app.fontsettings.ChatbotFontSizePlugin;

public class ChatBotLightActivity extends FlutterDefaultLifeRecycleProxyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from turning off while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        channelHandler.registerHandler(new ChatbotFontSizePlugin());
    }
}
