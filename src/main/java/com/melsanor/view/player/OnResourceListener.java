/*
 * Callback contract that hands an ApiResourceGet body to its implementer.
 */
package com.melsanor.view.player;

import com.melsanor.http.api.body.resource.ApiResourceGet;

public interface OnResourceListener {
    void onResource(ApiResourceGet resourceGet);
}
