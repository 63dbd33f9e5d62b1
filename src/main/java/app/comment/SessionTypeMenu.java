/*
 * Builds a bottom-sheet menu of expandable sections for adding a tiny item, a session, an OJT
 * phase or a template. Each entry pairs a localized label with a numeric type code. The item
 * builders decide which entries appear from enterprise state, feature flags and ojtMode. Every
 * item tap is forwarded unchanged to the single listener given to the constructor. setOjtMode
 * rebuilds the whole dialog when the mode changes.
 */
package app.comment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.library.util.AppInfo;
import com.sankuai.waimai.router.Router;
import com.melsanor.i18n.R;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.ItemSessionBean;
import com.melsanor.support.ui.dialog.IBottomSheetDialog;
import com.melsanor.view.ExpandView;

import calratro.FlutterPluginBridge;
import app.util.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SessionTypeMenu {

    private IBottomSheetDialog dialog;
    private final Activity activity;
    private NestedScrollView scrollView;
    /**
     * Adds the OJT section and removes homework from the session section. Changing it later
     * requires the rebuild in setOjtMode.
     */
    private boolean ojtMode;

    private final View.OnClickListener listener;

    public SessionTypeMenu(final Activity activity, final boolean ojtMode, final View.OnClickListener listener) {
        this.activity = activity;
        this.ojtMode = ojtMode;
        this.listener = listener;
        this.createContentView();
    }

    public void show() {
        // Scrolls back to the top so each opening starts at the first section.
        if (this.scrollView != null) {
            this.scrollView.fullScroll(View.FOCUS_UP);
        }
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * The enterprise entry is inserted between the personal and the platform templates, only for
     * enterprise accounts.
     */
    private List<ItemSessionBean> buildModelItems() {
        final List<ItemSessionBean> items = new ArrayList<>();
        items.add(new ItemSessionBean(this.activity.getString(R.string.My_Templates), 81));
        if (TeacherUtil.isEnterprise()) {
            items.add(new ItemSessionBean(this.activity.getString(R.string.enterprise_Templates), 83));
        }
        // The template label takes the custom app name as a format argument.
        items.add(new ItemSessionBean(this.activity.getString(R.string.UMU_Templates, AppInfo.getCustomAppNameOrUmu()), 82));
        return items;
    }

    private List<ItemSessionBean> buildOjtItems() {
        final List<ItemSessionBean> items = new ArrayList<>();
        items.add(new ItemSessionBean(this.activity.getString(R.string.session_phase_evaluation), 20));
        // In OJT mode homework sits here, gated by the same feature flag the session list uses.
        if (Router.getService(FlutterPluginBridge.class).isEnabled("element/homework")) {
            items.add(new ItemSessionBean(this.activity.getString(R.string.homework), 16));
        }
        return items;
    }

    private List<ItemSessionBean> buildSessionItems() {
        final List<ItemSessionBean> items = new ArrayList<>();
        items.add(new ItemSessionBean(this.activity.getString(R.string.Survey), 1));
        items.add(new ItemSessionBean(this.activity.getString(R.string.Q_A), 2));
        items.add(new ItemSessionBean(this.activity.getString(R.string.Discussion), 3));
        items.add(new ItemSessionBean(this.activity.getString(R.string.Flipchart_Slides_1), 4));
        items.add(new ItemSessionBean(this.activity.getString(R.string.Attendance), 6));
        items.add(new ItemSessionBean(this.activity.getString(R.string.examination), 10));
        // Homework appears in the session list only outside OJT mode. Combined with the OJT list,
        // it is never offered in two sections at once.
        if (!this.ojtMode && Router.getService(FlutterPluginBridge.class).isEnabled("element/homework")) {
            items.add(new ItemSessionBean(this.activity.getString(R.string.homework), 16));
        }
        items.add(new ItemSessionBean(this.activity.getString(R.string.Game_1), 5));
        return items;
    }

    private List<ItemSessionBean> buildTinyItems() {
        final List<ItemSessionBean> items = new ArrayList<>();
        items.add(new ItemSessionBean(this.activity.getString(R.string.voice_tiny_1), 7));
        items.add(new ItemSessionBean(this.activity.getString(R.string.tiny_video), 11));
        items.add(new ItemSessionBean(this.activity.getString(R.string.document), 14));
        items.add(new ItemSessionBean(this.activity.getString(R.string.article), 13));
        if (TeacherUtil.isImgOpened()) {
            items.add(new ItemSessionBean(this.activity.getString(R.string.imgtxt), 15));
        }
        // The AI entry appears only when its feature flag is on.
        if (Router.getService(FlutterPluginBridge.class).isEnabled("element/aiBelbeLor")) {
            items.add(new ItemSessionBean(this.activity.getString(R.string.ai_audio_slides_title_text_1), 19));
        }
        return items;
    }

    /**
     * Creates a new dialog and content view on every call, so setOjtMode can rebuild with the
     * other mode's sections.
     */
    private void createContentView() {
        final View contentView = LayoutInflater.from(this.activity).inflate(com.melsanor.R.layout.inflater_session_layout, null);
        this.scrollView = contentView.findViewById(com.melsanor.R.id.nestedScrollView);
        ((TextView) contentView.findViewById(com.melsanor.R.id.add_content)).setText(this.activity.getString(R.string.add_content));
        ((TextView) contentView.findViewById(com.melsanor.R.id.add_session)).setText(this.activity.getString(R.string.add_session));
        ((TextView) contentView.findViewById(com.melsanor.R.id.use_template)).setText(this.activity.getString(R.string.Use_template));
        // The dialog is created before the sections are populated. The populate calls only need
        // the content view, which the dialog already holds.
        this.dialog = new IBottomSheetDialog(this.activity);
        final int screenHeight = ScreenUtil.getScreenHeight(this.activity);
        // Multiplying before dividing keeps integer precision, for example 2340 * 3 / 4 = 1755 px
        // of peek height.
        this.dialog.setPeekHeight(screenHeight * 3 / 4);
        this.dialog.setContentView(contentView);

        ((ExpandView) contentView.findViewById(com.melsanor.R.id.ll_tiny)).populate(this.buildTinyItems(), this::onTinyItemClick);
        ((ExpandView) contentView.findViewById(com.melsanor.R.id.ll_session)).populate(this.buildSessionItems(), this::onSessionItemClick);

        // The OJT title and section are made visible only here, so outside OJT mode they keep
        // whatever visibility the layout gives them.
        if (this.ojtMode) {
            final TextView tvOjtCreate = contentView.findViewById(com.melsanor.R.id.tv_ojt_create);
            tvOjtCreate.setText(this.activity.getString(R.string.session_add_phase_evaluation));
            tvOjtCreate.setVisibility(View.VISIBLE);
            final ExpandView llOjtCreate = contentView.findViewById(com.melsanor.R.id.ll_ojt_create);
            llOjtCreate.setVisibility(View.VISIBLE);
            llOjtCreate.populate(this.buildOjtItems(), this::onOjtItemClick);
        }

        ((ExpandView) contentView.findViewById(com.melsanor.R.id.ll_model)).populate(this.buildModelItems(), this::onModelItemClick);
    }

    /**
     * Each section has its own handler, but all of them forward the clicked view to the shared
     * listener and ignore the tap when the listener is null.
     */
    private void onTinyItemClick(final View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    private void onSessionItemClick(final View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    private void onOjtItemClick(final View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    private void onModelItemClick(final View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it rebuilds the content, and
     * createContentView assigns a new scrollView from the fresh layout.
     */
    public void setOjtMode(final boolean ojtMode) {
        if (this.ojtMode == ojtMode) {
            return;
        }
        this.ojtMode = ojtMode;
        this.scrollView = null;
        this.createContentView();
    }

}
