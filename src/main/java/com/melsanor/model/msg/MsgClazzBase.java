/*
 * Base for class messages. It builds a card from the class's cover image, name and member count,
 * and opens the class share page on either a card or an item tap. Subclasses supply only the
 * title.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import com.library.util.NumberUtil;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

public abstract class MsgClazzBase extends MsgBase {

    @Override
    public int getCardImgType() {
        return 1;
    }

    @Override
    public String getCardImgUrl() {
        return msgInfo.coverImg;
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(msgInfo.className);
        return builder;
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // total is held as text and parsed before the plural form is chosen. For example, "12"
        // selects the form for 12 and fills 12 into it.
        final int total = NumberUtil.parseInt(msgInfo.total);
        builder.append(context.getResources().getQuantityString(R.plurals.clazz_people_num, total, total));
        return builder;
    }

    @Override
    public CharSequence getContent(Context context) {
        return null;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public void onCardClick(Activity activity) {
        // Card taps reuse the item tap, so both open the same share page titled with the class
        // name.
        onItemClick(activity);
    }

    @Override
    public void onItemClick(Activity activity) {
        new UmuWebActivity.WebActivityBuilder(activity, msgInfo.classShareUrl)
                .setTitle(msgInfo.className)
                .open();
    }

}
