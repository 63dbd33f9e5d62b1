/*
 * Shows a full-screen, bottom-anchored dialog whose title, subtitle, three description lines,
 * preview image, preview text and two buttons are filled from a parcelable bean. Callers build the
 * bean with its Builder and pass it to newInstance, which stores it in the fragment arguments
 * under "key". onCreateDialog reads the bean back and fills each view, showing or hiding it. The
 * two button listeners and the action callback are held in fields; the button listeners are read
 * only while the dialog is created, so they must be set before it is shown. Tapping the background
 * dismisses the dialog and reports action 0.
 */
package com.melsanor.activity.session.tiny.edit.aiaudioslides.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melsanor.R;
import com.melsanor.util.PadLayoutUtil;

public class AIAudioUploadIconDialogFragment extends DialogFragment {
    public OnActionListener actionListener;
    public View.OnClickListener leftClickListener;
    public View.OnClickListener rightClickListener;

    public TextView titleTv;
    public TextView subTitleTv;
    public TextView subImgFirTv;
    public TextView subImgSecTv;
    public ImageView previewImg;
    public TextView previewTextView;
    public TextView leftButton;
    public TextView rightButton;

    /**
     * Keeping the bean in the arguments Bundle rather than a field lets the framework hand it back
     * when it recreates the fragment; onCreateDialog reads it under the same "key".
     */
    public static AIAudioUploadIconDialogFragment newInstance(AIAudioUploadBean bean) {
        AIAudioUploadIconDialogFragment fragment = new AIAudioUploadIconDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 点击弹窗区域：关闭弹窗并回调 0
     *
     * @param view 视图
     */
    public final void onDismissClick(View view) {
        // Dismisses first, then notifies the listener with 0; with no listener set, the tap only
        // dismisses.
        dismiss();
        OnActionListener listener = actionListener;
        if (listener != null) {
            listener.onAction(0);
        }
    }


    /**
     * Read only at tap time, so it can be set or replaced at any point before the background is
     * tapped.
     */
    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Applied to the left button only inside onCreateDialog, so a listener set after the dialog
     * exists never reaches the button; a null listener leaves the button without a click handler.
     */
    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    /**
     * Same timing rule as the left listener: it takes effect only if set before onCreateDialog
     * runs.
     */
    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /**
     * Builds a plain, titleless Dialog around the inflated layout and then sizes its window to
     * fill the screen with bottom gravity and a transparent background, so only the layout's own
     * views are drawn.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ai_audio_upload_icon, null);

        PadLayoutUtil.applyPadInsets(view.findViewById(R.id.half_bottom));

        // The root fills the window, so taps that no clickable child consumes reach this listener.
        // With touch-outside cancel turned off below, this listener is how a background tap closes
        // the dialog and reports 0.
        view.setOnClickListener(this::onDismissClick);

        titleTv = view.findViewById(R.id.ai_audio_title_tv);
        titleTv.getPaint().setFakeBoldText(true);
        subTitleTv = view.findViewById(R.id.ai_audio_sub_title_tv);
        subImgFirTv = view.findViewById(R.id.ai_audio_sub_img_fir_tv);
        subImgSecTv = view.findViewById(R.id.ai_audio_sub_img_sec_tv);
        // The third description view is kept only as a local, since nothing outside this method
        // changes it.
        TextView subImgThrTv = view.findViewById(R.id.ai_audio_sub_img_thr_tv);
        previewImg = view.findViewById(R.id.ai_audio_preview_img);
        previewTextView = view.findViewById(R.id.ai_audio_preview_text);
        leftButton = view.findViewById(R.id.ai_audio_left_button);
        rightButton = view.findViewById(R.id.ai_audio_right_button);

        leftButton.setOnClickListener(leftClickListener);
        rightButton.setOnClickListener(rightClickListener);

        if (getArguments() == null) {
            return dialog;
        }
        AIAudioUploadBean bean = getArguments().getParcelable("key");
        if (bean != null) {
            // Every text view follows the same rule. TextUtils.isEmpty treats null and "" alike,
            // so a field left unset in the Builder makes its view GONE, taking no space, while any
            // non-empty text shows it.
            titleTv.setVisibility(TextUtils.isEmpty(AIAudioUploadBean.getTitle(bean)) ? View.GONE : View.VISIBLE);
            titleTv.setText(AIAudioUploadBean.getTitle(bean));
            subTitleTv.setVisibility(TextUtils.isEmpty(AIAudioUploadBean.getSubTitle(bean)) ? View.GONE : View.VISIBLE);
            subTitleTv.setText(AIAudioUploadBean.getSubTitle(bean));
            subImgFirTv.setVisibility(TextUtils.isEmpty(AIAudioUploadBean.getSubDescFirText(bean)) ? View.GONE : View.VISIBLE);
            subImgFirTv.setText(AIAudioUploadBean.getSubDescFirText(bean));
            subImgSecTv.setVisibility(TextUtils.isEmpty(AIAudioUploadBean.getSubDescSecText(bean)) ? View.GONE : View.VISIBLE);
            subImgSecTv.setText(AIAudioUploadBean.getSubDescSecText(bean));
            subImgThrTv.setVisibility(TextUtils.isEmpty(AIAudioUploadBean.getSubDescThrText(bean)) ? View.GONE : View.VISIBLE);
            subImgThrTv.setText(AIAudioUploadBean.getSubDescThrText(bean));

            // The image is set from the resource id with no visibility check; a Builder that never
            // set it passes 0.
            previewImg.setImageResource(AIAudioUploadBean.getPreviewImageHolder(bean));
            previewTextView.setVisibility(TextUtils.isEmpty(AIAudioUploadBean.getPreviewText(bean)) ? View.GONE : View.VISIBLE);
            previewTextView.setText(AIAudioUploadBean.getPreviewText(bean));

            // Leaving a button's text empty hides that button, and a GONE button gets no clicks,
            // so its listener is never called.
            leftButton.setVisibility(TextUtils.isEmpty(AIAudioUploadBean.getLeftButtonText(bean)) ? View.GONE : View.VISIBLE);
            leftButton.setText(AIAudioUploadBean.getLeftButtonText(bean));
            rightButton.setVisibility(TextUtils.isEmpty(AIAudioUploadBean.getRightButtonText(bean)) ? View.GONE : View.VISIBLE);
            rightButton.setText(AIAudioUploadBean.getRightButtonText(bean));

        }


        // The transparent window background keeps the default dialog backdrop from showing around
        // the inflated layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // MATCH_PARENT in both directions makes the root view cover the whole screen, which is
        // what lets background taps reach onDismissClick.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * Callback for dialog-level actions; in this fragment the only code sent is 0, from
     * onDismissClick.
     */
    public interface OnActionListener {

        /**
         * 0 :关闭
         *
         * @param type 类型
         */
        void onAction(int type);
    }


    /**
     * Holds every text and the image resource shown by the dialog. It is created through Builder
     * and carried across the arguments Bundle as a Parcelable; the fragment reads it only through
     * the static getters.
     */
    public static class AIAudioUploadBean implements Parcelable {


        private String title;
        private String subTitle;
        private String subDescFirText;
        private String subDescSecText;
        private String subDescThrText;
        private String previewImgPath;
        private int previewImageHolder;
        private String previewText;

        private String leftButtonText;

        private String rightButtonText;

        /**
         * Private, so instances come only from Builder.build or from a Parcel.
         */
        private AIAudioUploadBean(String title, String subTitle, String subDescFirText, String subDescSecText, String subDescThrText, String previewImgPath, int previewImageHolder, String previewText, String leftButtonText, String rightButtonText) {
            this.title = title;
            this.subTitle = subTitle;
            this.subDescFirText = subDescFirText;
            this.subDescSecText = subDescSecText;
            this.subDescThrText = subDescThrText;
            this.previewImgPath = previewImgPath;
            this.previewImageHolder = previewImageHolder;
            this.previewText = previewText;
            this.leftButtonText = leftButtonText;
            this.rightButtonText = rightButtonText;
        }

        /**
         * Reads the ten values in exactly the order writeToParcel writes them, the seventh being
         * the int image id. Adding or reordering a field needs the same change here, in
         * readFromParcel and in writeToParcel, or every later value lands in the wrong field.
         */
        public AIAudioUploadBean(Parcel in) {
            title = in.readString();
            subTitle = in.readString();
            subDescFirText = in.readString();
            subDescSecText = in.readString();
            subDescThrText = in.readString();
            previewImgPath = in.readString();
            previewImageHolder = in.readInt();
            previewText = in.readString();
            leftButtonText = in.readString();
            rightButtonText = in.readString();
        }

        /**
         * Required by Parcelable so that getParcelable can rebuild the bean; it delegates to the
         * Parcel constructor.
         */
        public static final Creator<AIAudioUploadBean> CREATOR = new Creator<AIAudioUploadBean>() {
            @Override
            public AIAudioUploadBean createFromParcel(Parcel in) {
                return new AIAudioUploadBean(in);
            }

            @Override
            public AIAudioUploadBean[] newArray(int size) {
                return new AIAudioUploadBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Refills an existing instance, using the same field order as the Parcel constructor.
         */
        public void readFromParcel(Parcel source) {
            title = source.readString();
            subTitle = source.readString();
            subDescFirText = source.readString();
            subDescSecText = source.readString();
            subDescThrText = source.readString();
            previewImgPath = source.readString();
            previewImageHolder = source.readInt();
            previewText = source.readString();
            leftButtonText = source.readString();
            rightButtonText = source.readString();
        }

        /**
         * This write order defines the Parcel layout that both readers depend on.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(subTitle);
            dest.writeString(subDescFirText);
            dest.writeString(subDescSecText);
            dest.writeString(subDescThrText);
            dest.writeString(previewImgPath);
            dest.writeInt(previewImageHolder);
            dest.writeString(previewText);
            dest.writeString(leftButtonText);
            dest.writeString(rightButtonText);
        }

        /**
         * Fields start as null, or 0 for the image id, and each setter returns the Builder for
         * chaining. Any text field left unset hides its view in the dialog.
         */
        public static class Builder {
            public String title;
            public String subTitle;
            public String subDescFirText;
            public String subDescSecText;
            public String subDescThrText;
            public String previewImgPath;
            public int previewImageHolder;
            public String previewText;

            public String leftButtonText;

            public String rightButtonText;


            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setSubTitle(String subTitle) {
                this.subTitle = subTitle;
                return this;
            }

            public Builder setSubDescFirText(String subDescFirText) {
                this.subDescFirText = subDescFirText;
                return this;
            }

            public Builder setSubDescSecText(String subDescSecText) {
                this.subDescSecText = subDescSecText;
                return this;
            }

            public Builder setSubDescThrText(String subDescThrText) {
                this.subDescThrText = subDescThrText;
                return this;
            }

            public Builder setPreviewImgPath(String previewImgPath) {
                this.previewImgPath = previewImgPath;
                return this;
            }

            public Builder setPreviewImageHolder(int previewImageHolder) {
                this.previewImageHolder = previewImageHolder;
                return this;
            }

            public Builder setPreviewText(String previewText) {
                this.previewText = previewText;
                return this;
            }

            public Builder setLeftButtonText(String leftButtonText) {
                this.leftButtonText = leftButtonText;
                return this;
            }

            public Builder setRightButtonText(String rightButtonText) {
                this.rightButtonText = rightButtonText;
                return this;
            }

            /**
             * Copies the current values into a new bean, so the Builder can be changed or reused
             * afterwards without touching a bean that was already built.
             */
            public AIAudioUploadBean build() {
                return new AIAudioUploadBean(title, subTitle, subDescFirText, subDescSecText, subDescThrText, previewImgPath, previewImageHolder, previewText, leftButtonText, rightButtonText);
            }
        }

        /**
         * The static accessors take the bean as an argument and dereference it, so the caller must
         * pass a non-null bean, as onCreateDialog does after its null check.
         */
        public static String getTitle(AIAudioUploadBean bean) {
            return bean.title;
        }

        public static String getSubTitle(AIAudioUploadBean bean) {
            return bean.subTitle;
        }

        public static String getSubDescFirText(AIAudioUploadBean bean) {
            return bean.subDescFirText;
        }

        public static String getSubDescSecText(AIAudioUploadBean bean) {
            return bean.subDescSecText;
        }

        public static String getSubDescThrText(AIAudioUploadBean bean) {
            return bean.subDescThrText;
        }

        public static int getPreviewImageHolder(AIAudioUploadBean bean) {
            return bean.previewImageHolder;
        }

        public static String getPreviewText(AIAudioUploadBean bean) {
            return bean.previewText;
        }

        public static String getLeftButtonText(AIAudioUploadBean bean) {
            return bean.leftButtonText;
        }

        public static String getRightButtonText(AIAudioUploadBean bean) {
            return bean.rightButtonText;
        }
    }


}
