/*
 * Declares callbacks for the splash screen, for login with a non-null callback and for creation of
 * the main page.
 */
package com.melsanor.service;

import androidx.annotation.NonNull;

import app.callback3.ObjectCallback;

public interface AppLifecycleService {

    void onSplash(boolean finish);

    void onLogin(@NonNull ObjectCallback login);

    void onMainPageCreate();

}
