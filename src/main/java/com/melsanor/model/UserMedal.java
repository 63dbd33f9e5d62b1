/*
 * Describes a medal by id, type and rank, filled from JSON or a Parcel, and builds a
 * SpannableString that shows the medal's small icon inline in text. getSpannableString looks up
 * the icon through ConstantDisplayUtil. It returns an empty span when the medal is null or when
 * the icon id is not above zero. resultJSONObj and resultJson both return null.
 */
package com.melsanor.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.json.JsonResponseCallback;
import app.span.BaseImageSpan;
import app.span.SpanClickListener;
import app.util.screen.DensityUtils;

import com.google.gson.annotations.SerializedName;
import com.melsanor.constants.ConstantDisplayUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 勋章信息
 */
public class UserMedal implements Serializable, Parcelable, JsonResponseCallback {
    /**
     * id
     */
    @SerializedName("id")
    public String id;
    /**
     * 勋章类型
     */
    @SerializedName("medal_type")
    public String medal_type;
    /**
     * 勋章等级
     */
    @SerializedName("medal_rank")
    public String medal_rank;

    public UserMedal() {
    }

    /**
     * 获取勋章Spannable
     *
     * @param medal medal
     */
    public static SpannableString getSpannableString(@NonNull Context context,
                                                     UserMedal medal, boolean hasSpace) {
        // Passes no listener, so tapping the icon does nothing.
        return getSpannableString(context, medal, hasSpace, null);
    }

    /**
     * 获取勋章Spannable
     *
     * @param medal medal
     */
    public static SpannableString getSpannableString(@NonNull Context context,
                                                     UserMedal medal, boolean hasSpace,
                                                     SpanClickListener listener) {
        if (medal == null) {
            return new SpannableString("");
        }
        int medalRId = ConstantDisplayUtil.getSmallMedalIconOf(medal);
        if (medalRId > 0) {
            // "m" is a placeholder character that the image span covers, and the trailing space
            // separates the icon from the text after it; hasSpace adds a leading space as well.
            String text = "m ";
            if (hasSpace) {
                text = " " + text;
            }
            SpannableString string = new SpannableString(text);

            //  添加勋章
            Drawable drawableLearn = context.getResources().getDrawable(medalRId);
            // The icon is sized in sp, 20sp converted to pixels, so it scales with the user's font
            // size, and its bounds are square.
            int imageSize = DensityUtils.spToPx(context, 20.0F);
            drawableLearn.setBounds(0, 0, imageSize, imageSize);

            // onClick forwards to the listener only when one was given; the icon's bottom aligns
            // with the line's bottom.
            BaseImageSpan learn_span = new BaseImageSpan(drawableLearn, DynamicDrawableSpan.ALIGN_BOTTOM) {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }
            };
            // Example: hasSpace true gives the text " m ", offset 1, and the span covers index 1
            // to 2, the "m"; with false it covers index 0 to 1.
            int offset = hasSpace ? 1 : 0;
            // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the placeholder is not
            // taken into the image span.
            string.setSpan(learn_span, offset, offset + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return string;

        } else {
            return new SpannableString("");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order id, medal_type, medal_rank must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.medal_type);
        dest.writeString(this.medal_rank);
    }

    /**
     * Leaves id null; only type and rank are set.
     */
    public UserMedal(String type, String rank) {
        this.medal_type = type;
        this.medal_rank = rank;
    }

    public UserMedal(Parcel in) {
        this.id = in.readString();
        this.medal_type = in.readString();
        this.medal_rank = in.readString();
    }

    public static final Creator<UserMedal> CREATOR = new Creator<UserMedal>() {
        @Override
        public UserMedal createFromParcel(Parcel source) {
            return new UserMedal(source);
        }

        @Override
        public UserMedal[] newArray(int size) {
            return new UserMedal[size];
        }
    };

    /**
     * optString gives "" for missing keys, so parsed fields are non-null; malformed JSON leaves
     * the old values.
     */
    @Override
    public void responseJson(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            this.id = obj.optString("id");
            this.medal_type = obj.optString("medal_type");
            this.medal_rank = obj.optString("medal_rank");

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }


}
