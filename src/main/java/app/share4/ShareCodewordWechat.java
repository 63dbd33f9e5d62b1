/*
 * WeChat version of the codeword share. Its dialog's positive button sends the formatted codeword
 * as text to a WeChat friend. The button label is built as a span: an 18dp WeChat icon, then the
 * "share to WeChat" text at 15dp in WeChat green. This subclass supplies no negative listener and
 * no suffix.
 */
package app.share4;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.util.WXHelper;

import app.span.CenteredTextSpan;
import app.span.NullSafeSpannableBuilder;
import app.span.NullSafeSpannableString;
import app.util.screen.DensityUtils;

/** 分享应用答题口令：分享到微信 */
public class ShareCodewordWechat extends ShareCodeword {

  @Override
  public DialogInterface.OnClickListener getPositiveListener() {
    // Reads the inherited skey when clicked, which by then holds the formatted codeword message.
    return (dialog, which) -> shareToWechatFriend(dialog, which);
  }

  @Override
  public DialogInterface.OnClickListener getNegativeListener() {
    return null;
  }

  @Override
  public CharSequence getSuffix() {
    return null;
  }

  @Override
  public CharSequence getPrefix() {
    // The label is built from three pieces in order: the icon span, the coloured text, and a
    // trailing space.
    NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
    // icon
    NullSafeSpannableString iconSpan = new NullSafeSpannableString("  ");
    Drawable icon = activity.getResources().getDrawable(R.drawable.ic_share_codeword_wechat);
    int size = DensityUtils.dpToPx(activity, 18.0F);
    // The icon needs bounds before an ImageSpan can draw it; here it is sized to 18dp square.
    icon.setBounds(0, 0, size, size);
    iconSpan.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.append(iconSpan);
    // text
    NullSafeSpannableString textSpan = new NullSafeSpannableString(
        XApplication.getTopContext().getString(com.melsanor.i18n.R.string.share_to_wx));
    textSpan.setSpan(new CenteredTextSpan(
            DensityUtils.dpToPx(activity, 15.0F),
            ContextCompat.getColor(activity, R.color.green_wechat)),
        0, textSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.append(textSpan);
    builder.append(" ");
    return builder;
  }

  public final void shareToWechatFriend(DialogInterface dialogInterface, int which) {
    WXHelper.shareText(activity, WXHelper.ShareType.friend, skey, callback);
  }

}
