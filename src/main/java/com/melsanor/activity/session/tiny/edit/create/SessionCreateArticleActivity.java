/*
 * Opens a web page for editing an article and hands the chosen article on to an attach screen.
 * ArticleEditBuilder builds the edit URL and puts the course id into the intent. When started from
 * an Activity, it first shows a replace dialog, and launching waits for that dialog's callback.
 * Inside the page, onIntentEvent stores courseId. The bridge binding routes a selected element to
 * onArticleSelected, which opens the attach screen and closes this page.
 */
package com.melsanor.activity.session.tiny.edit.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.library.constants.ElementType;
import com.library.util.HostUtil;
import com.melsanor.activity.session.tiny.edit.article.ArticleAttachActivity;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.util.UrlBuilder;

import bridge.BridgeCallbackBinder;

import app.dialog5.ReplaceDialogs;
import app.hybrid2.HybridClientDelegator;

import element.ElementData;

public class SessionCreateArticleActivity extends UmuWebActivity {

    /**
     * Read from the "courseId" extra in onIntentEvent; stays null if the builder never set it.
     */
    public String courseId;

    public final void openAttachPage(Activity activity, String chapterId, String elementId) {
        Intent intent = new Intent(activity, ArticleAttachActivity.class);
        intent.putExtra("parent_id", chapterId);
        intent.putExtra("element_id", elementId);
        activity.startActivity(intent);
    }

    public final void onArticleSelected(ElementData ed) {
        // The course id read from the intent is what goes out as the parent_id extra, together
        // with the selected element's id.
        openAttachPage(this, courseId, ed.getElementId());
        finish();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        courseId = intent.getStringExtra("courseId");
    }

    @Override
    public void onBridgeEvent(HybridClientDelegator binder) {
        super.onBridgeEvent(binder);
        // Bridge callbacks from the page reach onArticleSelected through this binding.
        new BridgeCallbackBinder(binder, this::onArticleSelected).bind();
    }

    public static final class ArticleEditBuilder extends WebActivityBuilder {

        public final String courseId;
        public final boolean needCheck;

        public ArticleEditBuilder(Context context, String courseId, String chapterId, String articleId, boolean needCheckDialog) {
            super(context, buildEditUrl(courseId, chapterId, articleId));
            this.courseId = courseId;
            this.needCheck = needCheckDialog;
        }

        /**
         * Only non-empty ids become query parameters: courseId "c1", chapterId "" and articleId
         * "a9" give just courseId=c1 and elementId=a9 on the session/articleEdit path.
         */
        public static String buildEditUrl(String courseId, String chapterId, String articleId) {
            UrlBuilder builder = new UrlBuilder(HostUtil.HOST_SCREEN, "session/articleEdit");
            if (!TextUtils.isEmpty(courseId)) builder.appendParam("courseId", courseId);
            if (!TextUtils.isEmpty(chapterId)) builder.appendParam("chapterId", chapterId);
            if (!TextUtils.isEmpty(articleId)) builder.appendParam("elementId", articleId);
            return builder.build();
        }

        @Override
        public void customizeIntent(Intent intent) {
            intent.putExtra("courseId", this.courseId);
        }

        @Override
        public Class getActivityClass() {
            return SessionCreateArticleActivity.class;
        }

        @Override
        public void open() {
            // A non-Activity context cannot host the replace dialog, so the page opens directly.
            if (!(this.context instanceof Activity)) {
                super.open();
                return;
            }

            Activity activity = (Activity) this.context;
            // Launching happens only through openWebPage, when the dialog calls back; needCheck is
            // passed through to the dialog.
            ReplaceDialogs.showReplaceDialog(activity, ElementType.ARTICLE.value(), this.needCheck, this::openWebPage);
        }

        public final void openWebPage() {
            super.open();
        }
    }
}
