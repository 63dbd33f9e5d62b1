/*
 * Lets the user pick a start date and an end date in a bottom sheet, using one shared date wheel
 * that writes to whichever side is active. Tapping the start or end field flips selectingEnd and
 * highlights that field; each wheel change then stores the parsed date in milliseconds in
 * startMillis or endMillis and refreshes that field and the hint. When a choice would put the
 * start after the end, the active side is snapped to the other side's date instead. Submitting
 * converts both bounds to seconds and passes them, with a label, to the listener; clearing nulls
 * both bounds.
 */
package app.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melsanor.R;
import com.melsanor.support.ui.dialog.IBottomSheetDialog;
import com.ycuwq.datepicker.date.DatePicker;

import java.util.Calendar;
import java.util.Date;

import app.common.TimeFormat;

public class DateIntervalPicker implements View.OnClickListener, DatePicker.OnDateSelectedListener {

    public interface IntervalListener {

        /**
         * 回调指定的日期区间：两个日期都为null表示清除
         * @param interval 区间的本地化描述
         * @param startSeconds 区间日期的起使时间(s)
         * @param endSeconds 区间日期的结束时间(s)
         */
        void onIntervalSelected(String interval, Long startSeconds, Long endSeconds);
    }

    public final Context context;
    public final IBottomSheetDialog dialog;
    public final TextView hintText, startText, endText;
    public final DatePicker picker;

    /**
     * Null means that bound is open; both null means no interval has been chosen.
     */
    public Long startMillis, endMillis;
    /**
     * False while editing the start date, true while editing the end; it starts false, so the
     * first wheel change sets the start.
     */
    public boolean selectingEnd;
    public IntervalListener listener;

    public DateIntervalPicker(Context context) {
        this.context = context;
        this.dialog = new IBottomSheetDialog(context);
        this.dialog.setAutoExpand(true);

        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_bottom_sheet_dialog_date_interval, null);
        this.hintText = contentView.findViewById(R.id.tv_hint);
        this.hintText.setText(context.getString(com.melsanor.i18n.R.string.select_data_interval));
        this.startText = contentView.findViewById(R.id.tv_start);
        this.endText = contentView.findViewById(R.id.tv_end);

        this.picker = contentView.findViewById(R.id.dp_picker);

        TextView submitText = contentView.findViewById(R.id.tv_submit);
        submitText.setText(context.getString(com.melsanor.i18n.R.string.OK));
        submitText.setOnClickListener(this);
        TextView clearText = contentView.findViewById(R.id.tv_clear);
        clearText.setText(context.getString(com.melsanor.i18n.R.string.clear));
        clearText.setOnClickListener(this);
        this.startText.setOnClickListener(this);
        this.endText.setOnClickListener(this);
        this.picker.setOnDateSelectedListener(this);
        this.dialog.setContentView(contentView);

        this.selectingEnd = false;
    }

    @Override
    public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
        // Month and day are zero-padded before parsing, so month 3 and day 7 become 03 and 07; the
        // same string is shown in the field.
        String dateStr = year + "-" + pad2(monthOfYear) + "-" + pad2(dayOfMonth);
        Date date = TimeFormat.parseDate(dateStr);
        // A string that does not parse leaves both bounds and every text unchanged.
        if (date == null) {
            return;
        }
        long millis = date.getTime();
        if (!selectingEnd) {
            startMillis = millis;
        } else {
            endMillis = millis;
        }
        if (startMillis != null && endMillis != null &&
                startMillis > endMillis) {
            //规定开始日期不得晚于结束日期
            if (!selectingEnd) {
                // The active side copies the other side's text and millis, so the start ends up
                // equal to the end rather than crossing it.
                startText.setText(endText.getText());
                startMillis = endMillis;
            } else {
                endText.setText(startText.getText());
                endMillis = startMillis;
            }
            Calendar calendar = Calendar.getInstance();
            // The wheel is moved back to the snapped date; Calendar months are zero-based, hence
            // the +1 to match the wheel's months.
            calendar.setTimeInMillis(selectingEnd ? startMillis : endMillis);
            picker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), false);
            // Returning here skips the hint update, so the hint keeps its previous text.
            return;
        }
        if (!selectingEnd) {
            startText.setText(dateStr);
        } else {
            endText.setText(dateStr);
        }
        hintText.setText(getIntervalText(true));
    }

    public final void reset() {
        startMillis = null;
        endMillis = null;
        hintText.setText(context.getString(com.melsanor.i18n.R.string.select_data_interval));
        startText.setText("");
        endText.setText("");
    }

    /**
     * Two-digit form for values 0 to 99: 5 gives 05 and 12 stays 12.
     */
    public final String pad2(int n) {
        return n > 9 ? String.valueOf(n) : "0" + n;
    }

    /**
     * Picks a label by which bounds are set; describe only affects the both-null case, giving the
     * selection prompt on screen and the create_time label on submit.
     */
    public final String getIntervalText(boolean describe) {
        if (startMillis == null && endMillis == null) {
            return describe ? context.getString(com.melsanor.i18n.R.string.select_data_interval) : context.getString(com.melsanor.i18n.R.string.create_time);
        } else if (startMillis == null) {
            return context.getString(com.melsanor.i18n.R.string.data_interval_before, TimeFormat.formatDateOf(endMillis));
        } else if (endMillis == null) {
            return context.getString(com.melsanor.i18n.R.string.data_interval_after, TimeFormat.formatDateOf(startMillis));
        } else {
            return context.getString(com.melsanor.i18n.R.string.data_interval_whole, TimeFormat.formatDateOf(startMillis), TimeFormat.formatDateOf(endMillis));
        }
    }

    public void setListener(IntervalListener listener) {
        this.listener = listener;
    }

    public void show() {
        this.dialog.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            if (listener != null) {
                String interval = getIntervalText(false);
                // Seconds since the epoch; the end gets one extra day added, so a date parsed to a
                // midnight becomes the following midnight and the whole end day is covered, adding
                // 86400 s.
                Long startTime = startMillis == null ? null : startMillis / 1000;
                Long endTime = endMillis == null ? null : (endMillis + 24 * 3600 * 1000L) / 1000;
                listener.onIntervalSelected(interval, startTime, endTime);
            }
            dialog.dismiss();
        } else if (id == R.id.tv_clear) {
            // Clearing only resets bounds and texts; the sheet stays open and the listener hears
            // nothing until submit, which then passes two null bounds.
            reset();
        } else if (id == R.id.tv_start) {
            selectingEnd = false;
            startText.setBackgroundResource(R.drawable.edittext_old_focused);
            endText.setBackgroundResource(R.drawable.edittext_old_normal);
        } else if (id == R.id.tv_end) {
            selectingEnd = true;
            startText.setBackgroundResource(R.drawable.edittext_old_normal);
            endText.setBackgroundResource(R.drawable.edittext_old_focused);
        }
    }
}
