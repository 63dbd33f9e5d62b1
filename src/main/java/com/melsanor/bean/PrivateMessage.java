/*
 * Represents one conversation in a private-message list, holding the other user's identity, the
 * unread count and the latest message. responseJson fills it from a JSON reply. getDisplayContent
 * builds the styled preview line from state and msgType, and compareTo orders conversations newest
 * first. equals and hashCode use only id, and the object is Parcelable, with writeToParcel and the
 * Parcel constructor sharing one field order that includes state.
 */
package com.melsanor.bean;

import app.config.RichTextUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.library.util.NumberUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.People;

import imageload.ImageUrlRules;

import java.util.Objects;

import org.json.JSONObject;

import app.util.screen.DensityUtils;

import app.common.TimeFormat;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

public class PrivateMessage implements People, Parcelable, JsonResponseCallback, Comparable<PrivateMessage> {

    public String id;

    public String umuId;

    public String userName;

    public String avatar;

    public int unreadCount;

    /**
     * 时间戳
     */
    public long msgTime;

    /**
     * 消息内容类型
     * <p>
     * 1:文本
     * 2:图片
     * 3:语音
     * 4:视频
     * 5:emoji
     */
    public int msgType;
    /***
     *消息文本内容
     */
    public String msgContent;

    /**
     * 0: 草稿  2:成功  3: 失败
     */
    public int state = 2;

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PrivateMessage that = (PrivateMessage) obj;
        // Only id decides equality, so two snapshots of the same conversation with different
        // content or counts are equal; hashCode hashes the same single field.
        return Objects.equals(id, that.id);
    }

    @Override
    public String getAvatar(Context context) {
        return ImageUrlRules.appendWidthOrDp(avatar, true);
    }


    public CharSequence getDisplayContent(Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Only states 0 and 3 add a prefix; the default 2 and any other value show the message
        // content alone.
        if (state == 0) {
            String draft = "[" + context.getString(R.string.draft) + "] ";
            SpannableString spannableString = new SpannableString(draft);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.red)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        } else if (state == 3) {
            // 失败
            SpannableString spannableString = new SpannableString("  ");
            Drawable drawable = context.getResources().getDrawable(com.melsanor.R.drawable.ic_chat_upload_failure);
            // The icon's width and height are both set to 18 dp converted to pixels, so it stays
            // the same square size on every screen density.
            int padding = DensityUtils.dpToPx(context, 18.0F);
            drawable.setBounds(0, 0, padding, padding);
            // The image span covers only index 0 of the two spaces, so the icon replaces the first
            // space and the second stays as a gap before the content.
            spannableString.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }
        // The content is appended after any prefix, so a failed image message reads as the icon
        // followed by the bracketed image label.
        builder.append(getMessageContent(context));
        return builder;
    }

    private CharSequence getMessageContent(Context context) {
        // Text messages are rendered with emoji spans, and each other listed type shows only a
        // bracketed localized label. Any unlisted type, such as 0 or 6, gets the undefined label.
        switch (msgType) {
            case 1:
                return RichTextUtils.buildEmojiText(context, msgContent, 0.6f, DynamicDrawableSpan.ALIGN_BOTTOM);
            case 2:
                return "[" + context.getString(R.string.chat_message_type_image) + "]";
            case 3:
                return "[" + context.getString(R.string.chat_message_type_audio) + "]";
            case 4:
                return "[" + context.getString(R.string.chat_message_type_video) + "]";
            case 5:
                return "[" + context.getString(R.string.emoticon_image) + "]";
            default:
                return "[" + context.getString(R.string.chat_message_type_undef) + "]";
        }
    }

    /**
     * Conversations carry no level, medal or achievement: getLevel and getMedalRId report 0, and
     * isShowAchievement reports false.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getMedalRId() {
        return 0;
    }

    @Override
    public String getName(Context context) {
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        return context.getString(R.string.tiny_anonymous);
    }

    @Override
    public String getStudentId() {
        return umuId;
    }

    @Override
    public String getTime(Context context) {
        return TimeFormat.formatRelativeDay(context, msgTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public boolean isShowAchievement() {
        return false;
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // state is not read from JSON, so parsed messages keep the default 2 unless it is set
            // afterwards.
            id = jsonObject.optString("id");
            unreadCount = jsonObject.optInt("unread_count");
            msgTime = jsonObject.optLong("last_msg_ts_3");
            msgContent = jsonObject.optString("last_msg_content");
            msgType = NumberUtil.parseInt(jsonObject.optString("last_msg_content_type"));
            // The other participant's details come from a nested object; when parseObject returns
            // null, umuId, userName and avatar keep their previous values.
            SimpleUserInfo userInfo = JsonUtil2.parseObject(jsonObject.optJSONObject("other_user_info"),
                    SimpleUserInfo.class);
            if (userInfo != null) {
                umuId = userInfo.umuId;
                userName = userInfo.userName;
                avatar = userInfo.avatar;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine values in fixed order, with state last. PrivateMessage(Parcel) must read them in
        // the same order and with the same types, reading msgTime as a long.
        dest.writeString(this.id);
        dest.writeString(this.umuId);
        dest.writeString(this.userName);
        dest.writeString(this.avatar);
        dest.writeInt(this.unreadCount);
        dest.writeLong(this.msgTime);
        dest.writeInt(this.msgType);
        dest.writeString(this.msgContent);
        dest.writeInt(this.state);
    }

    public PrivateMessage() {
    }

    public PrivateMessage(Parcel in) {
        this.id = in.readString();
        this.umuId = in.readString();
        this.userName = in.readString();
        this.avatar = in.readString();
        this.unreadCount = in.readInt();
        this.msgTime = in.readLong();
        this.msgType = in.readInt();
        this.msgContent = in.readString();
        this.state = in.readInt();
    }

    @Override
    public int compareTo(PrivateMessage o) {
        // A null argument returns 1, which places this message after it.
        if (o == null) {
            return 1;
        }
        // Sorts by msgTime descending: with this at 100 and o at 200, diff is 100, and the result
        // 1 puts this after the newer o.
        long diff = o.msgTime - msgTime;
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }

    public static final Parcelable.Creator<PrivateMessage> CREATOR = new Parcelable.Creator<PrivateMessage>() {
        @Override
        public PrivateMessage createFromParcel(Parcel source) {
            return new PrivateMessage(source);
        }

        @Override
        public PrivateMessage[] newArray(int size) {
            return new PrivateMessage[size];
        }
    };
}
