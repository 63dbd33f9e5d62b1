/*
 * Declares the hooks a session display implements to bind its views, set up a header, attach click
 * and footer listeners, and load data.
 */
package com.melsanor.activity.session.tiny.show;

import android.view.View;

public interface SessionShowView {

    void onViewBound(View v);

    void initHeadView(View headView);

    void loadData(boolean showLoading);

    void bindClickListeners(View v);

    void bindWatchMore(View footer);

    void bindViews2(View v);
}
