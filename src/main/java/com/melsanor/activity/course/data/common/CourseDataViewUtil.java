/*
 * Static helpers for the course data chart lists. They measure column widths from text and number
 * sizes and bind one shared row layout. Widths come from a Paint set to the dimension font sizes,
 * so a caller can compute them once per list. bindChartItem then applies them as minimum widths,
 * which keeps the columns aligned across rows.
 */
package com.melsanor.activity.course.data.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.constants.ElementType;
import com.library.util.RtlUtil;
import com.melsanor.R;
import com.view.text.TextTagUtil;
import com.view.text.config.Type;

import app.base.BaseItem;

import app.tag.TagConfig;

import app.util.screen.DensityUtils;

/**
 * Declared abstract so it cannot be instantiated; every member is static.
 */
public abstract class CourseDataViewUtil {

    public static int measureTextWidth(Context context,String text)
    {
        int width;
        Paint paint = new Paint();
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.course_data_data_font_size);
        paint.setTextSize(textSize);
        float textLength = paint.measureText(text);
        // Adding 0.5 before truncating rounds to the nearest pixel, so a measured 41.6 becomes 42.
        width = (int)(textLength + 0.5);
        return width;
    }

    public static int measureNumberWidth(Context context,int dataNum)
    {
        int width;
        Paint paint = new Paint();
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.course_data_number_font_size);
        paint.setTextSize(textSize);
        String numStr = String.valueOf(dataNum);
        // The measured string is nines with the same digit count rather than the number itself. So
        // 57 and 10 both measure as 99, and every value with that many digits gets the same width.
        float textLength = paint.measureText(buildNines(numStr.length()));
        width = (int)(textLength + 0.5);
        return width;
    }

    public static int minTextLength(int minLength,String text)
    {
        // Returns the larger of minLength and the text length, and keeps minLength for a null
        // text; minLength 4 with abcdef gives 6.
        if(text != null && text.length() >= minLength)
            minLength = text.length();
        return minLength;
    }

    /**
     * Returns n nines, and an empty string when n is zero or less.
     */
    public static String buildNines(int n){
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < n; i++) {
            json.append("9");
        }
        return json.toString();
    }


    /**
     * Holds the views of the shared chart row; subclasses reuse these lookups, and bindChartItem
     * fills them.
     */
    public abstract static class ChartItemBaseViewHolder extends RecyclerView.ViewHolder{
        public View topLine;
        public TextView numberView;
        public TextView sessionView;
        public TextView dataView;
        public LinearLayout progressLayout;

        public ChartItemBaseViewHolder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.v_top_line);
            numberView = (TextView)itemView.findViewById(R.id.tv_number);
            sessionView = (TextView)itemView.findViewById(R.id.tv_session);
            dataView = (TextView)itemView.findViewById(R.id.tv_data);
            progressLayout = itemView.findViewById(R.id.ll_data_progress);
        }
    }

    public static View inflateChartItem(ViewGroup parent){
        // attachToRoot is false because RecyclerView adds the returned row to the parent itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_course_data_chart_item_base,parent,false);
    }

    public static void bindChartItem(
            Context context,
            CourseDataViewUtil.ChartItemBaseViewHolder itemHolder,
            int position,
            BaseItem item,
            int numTextWidth,
            int dataTextWidth){
        // The first row has no divider and no top margin. Other rows push the number and data text
        // down by the divider height so they sit below it.
        boolean hideTopLine = position == 0;
        itemHolder.topLine.setVisibility(hideTopLine ? View.GONE : View.VISIBLE);
        int topLineHeight = hideTopLine ? 0 : context.getResources().getDimensionPixelSize(R.dimen.course_data_top_line_height);
        ViewGroup.MarginLayoutParams mlpNumText = (ViewGroup.MarginLayoutParams)itemHolder.numberView.getLayoutParams();
        mlpNumText.topMargin = topLineHeight;
        itemHolder.numberView.setLayoutParams(mlpNumText);
        ViewGroup.MarginLayoutParams mlpDataText = (ViewGroup.MarginLayoutParams) itemHolder.dataView.getLayoutParams();
        mlpDataText.topMargin = topLineHeight;
        itemHolder.dataView.setLayoutParams(mlpDataText);
        // Minimum widths from measureNumberWidth and measureTextWidth keep the columns lined up,
        // and the number shown is one-based.
        itemHolder.numberView.setMinWidth(numTextWidth);
        itemHolder.numberView.setText(String.valueOf(position + 1));
        itemHolder.dataView.setMinWidth(dataTextWidth);
        itemHolder.dataView.setText(item.getName());
        // isEmpty treats null and empty alike, and both become a single space before the tag is
        // applied.
        itemHolder.sessionView.setText(TextUtils.isEmpty(item.label) ? " " : item.label);

        // The tag's title and background color both come from item.priority. Its sizes are given
        // in dp and converted to pixels for the current device.
        TagConfig config = new TagConfig(Type.TEXT);
        config.setText(ElementType.typeToTitle(context, item.priority));
        config.setTextColor(Color.WHITE);
        config.setTextSize(DensityUtils.dpToPx(context, 12));
        config.setBackgroundColor(context.getResources().getColor(ElementType.typeToColor(item.priority)));
        config.setRadius(DensityUtils.dpToPx(context, 2));
        int padding = DensityUtils.dpToPx(context, 4);
        config.setPaddingLeft(padding);
        config.setPaddingRight(padding);
        int margin = DensityUtils.dpToPx(context, 3);
        config.setMarginTop(margin);
        config.setMarginBottom(margin);
        // The gap between tag and text sits on the other side in right-to-left layouts
        if (RtlUtil.isRtl()) {
            config.setMarginLeft(DensityUtils.dpToPx(context, 4));
        } else {
            config.setMarginRight(DensityUtils.dpToPx(context, 4));
        }
        TextTagUtil.applyTagConfig(itemHolder.sessionView,config);
    }
}
