/*
 * Shows a server-described launch dialog. bind parses the unread item's data into dialogInfo and,
 * when there is an image, waits for the cached image so its height can be derived. showDialog then
 * inflates the template layout, fills title, label, image, text and buttons, and shows it in a
 * MaterialDialog. The close icon and button taps dismiss that dialog through the shared dialog
 * field, and a button tap also opens its link in a web page screen. Analytics reports go out on
 * show and on button taps, each tagged with the dialog id.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.im.ui.common.util.media.BitmapDecoder;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.dialog.launch.base.DialogUnRead;
import com.melsanor.util.dialog.launch.base.LaunchDialog;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.atomic.button.UmuTextButton;
import com.melsanor.widget.iconfont.UmuIconFont;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.ActionParams;
import app.dialog2.ButtonItem;
import app.dialog2.DialogInfo;

import app.analytics.LogReporter;
import app.source.AuthGatewayFactory;
import app.util.screen.DensityUtils;

public class TemplateDialogPresenter implements LaunchDialog, DialogInfo.ButtonClickListener {

    public TextView titleView;
    public ImageView closeView;
    public TextView titleLabelView;
    public ImageView imageView;
    public TextView contentLabelView;
    public LinearLayout verticalButtons;
    public LinearLayout horizontalButtons;

    public Activity activity;
    public MaterialDialog dialog;
    public DialogInfo dialogInfo;

    /**
     * Pixel height for the image view, set in onImageSizeKnown from the image's aspect ratio; it
     * stays 0 when no size was decoded.
     */
    public int imageHeight;

    public TemplateDialogPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void bind(DialogUnRead dialogUnRead) {
        // dialogInfo must be set before either path below, since showDialog and every bind method
        // read it.
        setDialogInfo(DialogInfo.parse(dialogUnRead.data));
        if (TextUtils.isEmpty(dialogInfo.getDisplayImgUrl())) {
            showDialog();
        } else {
            // With an image, showing waits for the cached-image callback so that imageHeight is
            // known before the view is built; the callback value is cast to a String and handed to
            // BitmapDecoder.decodeBound.
            ImageUtil2.loadMd5CachedImageDefault(activity, dialogInfo.getDisplayImgUrl(), value -> onImageSizeKnown((String) value));
        }
    }


    public final void onImageSizeKnown(String url) {
        if (!TextUtils.isEmpty(url)) {
            int[] size = BitmapDecoder.decodeBound(url);
            // Scales the image to the dialog's 280dp content width using size[1]/size[0] as height
            // over width: a 600x300 bound gives 0.5 * dpToPx(280). An empty url leaves imageHeight
            // unchanged, and the dialog is still shown.
            imageHeight = (int) (size[1] * 1.0 / size[0] * DensityUtils.dpToPx(280.0F));
        }
        showDialog();
    }

    @Override
    public void onButtonClick(String url, boolean closeDialog) {
        if (closeDialog) {
            // dialog is assigned in showDialog, so this must only run once the dialog is shown.
            dialog.dismiss();
        }
        new UmuWebActivity.WebActivityBuilder(activity, url)
                .setFixTitle(true).setCanShare(false).setCanGoBack(true)
                .open();
    }

    public final TextView createButton(ButtonItem buttonItem) {
        AppCompatButton button;
        // The style name in type.app picks the inflater: names containing "TextButton" go to
        // UmuTextButton, the rest to UmuButton. horizontalButtons is passed as the parent, so it
        // must be bound first.
        if (buttonItem.type.app.contains("TextButton")) {
            button = UmuTextButton.inflateByStyleName(buttonItem.type.app, horizontalButtons, false);
        } else {
            button = UmuButton.Companion.inflateByName(buttonItem.type.app, horizontalButtons, false);
        }
        if (button == null) {
            // bindButtons skips a null result, so a style that inflates nothing drops that button.
            return null;
        }
        button.setText(buttonItem.content);
        button.setOnClickListener(v -> handleButtonClick(buttonItem, v));
        return button;
    }

    public final void bindButtons(View dialogView) {
        horizontalButtons = dialogView.findViewById(R.id.dialog_template_1_buttons_container_horizontal);
        verticalButtons = dialogView.findViewById(R.id.dialog_template_1_buttons_container_vertical);
        List<ButtonItem> buttonItems = dialogInfo.getButtons();
        List<TextView> buttons = new ArrayList<>();
        int width = 0;
        for (ButtonItem item : buttonItems) {
            TextView button = createButton(item);
            if (button == null) {
                continue;
            }
            // Measured with no constraints to get each button's natural width before it is
            // attached.
            button.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Each button adds its width plus 12dp, the last one included: two 100dp buttons sum
            // to 224dp and stay in a row, while three 90dp ones reach 306dp and exceed 280dp.
            width += button.getMeasuredWidth() + DensityUtils.dpToPx(12);
            buttons.add(button);
        }

        // Stack the buttons vertically when they don't fit in one row
        if (width > DensityUtils.dpToPx(280.0F)) {
            verticalButtons.setVisibility(View.VISIBLE);
            horizontalButtons.setVisibility(View.GONE);
            for (TextView button : buttons) {
                // The cast expects LinearLayout.LayoutParams on the inflated button; stacked
                // buttons get 12dp below each, and row buttons get 12dp at their end.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
                lp.bottomMargin = DensityUtils.dpToPx(12);
                button.setLayoutParams(lp);
                verticalButtons.addView(button);
            }
        } else {
            horizontalButtons.setVisibility(View.VISIBLE);
            verticalButtons.setVisibility(View.GONE);
            for (TextView button : buttons) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
                lp.setMarginEnd(DensityUtils.dpToPx(12));
                button.setLayoutParams(lp);
                horizontalButtons.addView(button);
            }
        }
    }

    public final void bindContentLabel(View dialogView) {
        contentLabelView = dialogView.findViewById(R.id.dialog_template_1_content_label);
        contentLabelView.setText(dialogInfo.getDisplayText());
    }

    public final void bindImage(View dialogView) {
        imageView = dialogView.findViewById(R.id.dialog_template_1_image_view);
        if (TextUtils.isEmpty(dialogInfo.getDisplayImgUrl())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = imageHeight;
            imageView.setLayoutParams(lp);
            AuthGatewayFactory.create().loadImage(imageView.getContext(), dialogInfo.getDisplayImgUrl(), imageView);
        }
    }

    public final void bindTitle(View dialogView) {
        titleView = dialogView.findViewById(R.id.dialog_template_1_dialog_title);
        closeView = dialogView.findViewById(R.id.dialog_template_1_dialog_close);
        String title = dialogInfo.getDialogTitle();
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        closeView.setImageDrawable(UmuIconFont.NavClose.asDrawable(dialogView.getContext(), DensityUtils.dpToPx(dialogView.getContext(), 22.0F)));
        closeView.setOnClickListener(this::onCloseClick);
    }

    public final void onCloseClick(View view) {
        dialog.dismiss();
    }

    public final void bindTitleLabel(View dialogView) {
        titleLabelView = dialogView.findViewById(R.id.dialog_template_1_dialog_title_label);
        if (TextUtils.isEmpty(dialogInfo.getDisplayTitle())) {
            titleLabelView.setVisibility(View.GONE);
        } else {
            titleLabelView.setVisibility(View.VISIBLE);
            titleLabelView.setText(dialogInfo.getDisplayTitle());
        }
    }

    public final View createView() {
        // Inflated without a root view. bindImage relies on imageHeight having been computed on
        // bind's image path.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_template_1, null);
        bindTitle(view);
        bindTitleLabel(view);
        bindImage(view);
        bindContentLabel(view);
        bindButtons(view);
        return view;
    }

    public final void showDialog() {
        ActionParams params = dialogInfo.params;
        // The show impression is reported only when params carries a non-empty action type.
        if (params != null && !TextUtils.isEmpty(params.actionType)) {
            LogReporter.reportToApi(dialogInfo.params.actionType, dialogInfo.id);
        }

        View view = createView();
        // Touches outside don't close the dialog; the close icon and the buttons dismiss it
        // through the stored reference.
        dialog = new MaterialDialog.Builder(activity)
                .customView(view, true)
                .canceledOnTouchOutside(false)
                .show();
    }

    public final void handleButtonClick(ButtonItem buttonItem, View view) {
        // Every button closes the dialog and opens its link before its click is reported.
        onButtonClick(buttonItem.link, true);

        // Each button item is expected to carry non-null params, since actionType is read from it
        // directly.
        String actionType = buttonItem.params.actionType;
        if (!TextUtils.isEmpty(actionType)) {
            LogReporter.reportToApi(actionType, dialogInfo.id);
        }
    }


    public final void setDialogInfo(DialogInfo info) {
        dialogInfo = info;
    }
}
