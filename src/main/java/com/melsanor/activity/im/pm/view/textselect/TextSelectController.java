package com.melsanor.activity.im.pm.view.textselect;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * Text selection on a TextView. A long press selects the text (all of it when selectAll is set),
 * reports it, and shows the item menu (or hands over to the listener's onShowMenu when
 * selectedAllNoPop is set). A tap on a link reports its URL; reset() clears the selection.
 */
public class TextSelectController {

    public interface TextSelectListener {
        void onCancel();

        void onClickUrl(String url);

        void onSelectAll();

        void onShowMenu();

        void onTextSelected(CharSequence selectTextStr);

        void onPassThrough();

        void onClick(View v);

        void onLongClick(View v);

        void onDismiss();
    }

    private final TextView textView;
    private final boolean selectAllOnLongPress;
    private final boolean selectedAllNoPop;
    private final int popSpanCount;
    private final List<TextSelectMenu.MenuItem> items;
    private BackgroundColorSpan selectionSpan = new BackgroundColorSpan(Color.argb(0x66, 0x33, 0x99, 0xFF));
    private int cursorHandleColor = Color.BLUE;
    private TextSelectListener listener;
    private TextSelectMenu menu;
    private boolean selected;
    private int pressOffset;

    TextSelectController(TextSelectControllerBuilder b) {
        this.textView = b.textView;
        this.selectAllOnLongPress = b.selectAll;
        this.selectedAllNoPop = b.selectedAllNoPop;
        this.popSpanCount = b.popSpanCount;
        this.items = new ArrayList<>(b.items);
        textView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onLongClick(v);
            }
            if (selectAllOnLongPress) {
                selectAll();
            } else {
                selectWordAt(pressOffset);
            }
            return true;
        });
        textView.setOnTouchListener(this::onTouch);
    }

    private boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressOffset = textView.getOffsetForPosition(event.getX(), event.getY());
        }
        if (event.getAction() != MotionEvent.ACTION_UP || !(textView.getText() instanceof Spannable)) {
            return false;
        }
        int offset = textView.getOffsetForPosition(event.getX(), event.getY());
        URLSpan[] links = ((Spannable) textView.getText()).getSpans(offset, offset, URLSpan.class);
        if (links.length > 0 && listener != null && !selected) {
            listener.onClickUrl(links[0].getURL());
            return true;
        }
        return false;
    }

    public void setSelectListener(TextSelectListener listener) {
        this.listener = listener;
        textView.setOnClickListener(v -> {
            if (selected) {
                reset();
                if (this.listener != null) {
                    this.listener.onCancel();
                }
            } else if (this.listener != null) {
                this.listener.onClick(v);
            }
        });
    }

    /** Colour of the selection's handles. */
    public void setCursorHandleColor(int color) {
        this.cursorHandleColor = color;
    }

    public int getCursorHandleColor() {
        return cursorHandleColor;
    }

    /** Colour of the selected text's background; a selection on show takes it at once. */
    public void setSelectedColor(int color) {
        boolean wasSelected = selected;
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            ((Spannable) text).removeSpan(selectionSpan);
        }
        selectionSpan = new BackgroundColorSpan(color);
        if (wasSelected && text instanceof Spannable) {
            ((Spannable) text).setSpan(selectionSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void selectAll() {
        CharSequence text = textView.getText();
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        spannable.removeSpan(selectionSpan);
        spannable.setSpan(selectionSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (spannable != text) {
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        }
        selected = true;
        if (listener != null) {
            listener.onTextSelected(text.toString());
            listener.onSelectAll();
        }
        if (selectedAllNoPop) {
            if (listener != null) {
                listener.onShowMenu();
            }
        } else {
            showMenu();
        }
    }

    private void selectWordAt(int offset) {
        CharSequence text = textView.getText();
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        int start = 0;
        int end = spannable.length();
        if (end > 0) {
            BreakIterator words = BreakIterator.getWordInstance();
            words.setText(spannable.toString());
            int at = Math.min(Math.max(offset, 0), spannable.length() - 1);
            end = words.following(at);
            start = words.preceding(end);
        }
        spannable.removeSpan(selectionSpan);
        if (start < end) {
            spannable.setSpan(selectionSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (spannable != text) {
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        }
        selected = true;
        if (listener != null) {
            listener.onTextSelected(spannable.subSequence(start, end).toString());
        }
        showMenu();
    }

    private void showMenu() {
        if (menu != null && menu.isShowing()) {
            return;
        }
        TextSelectMenu.TextSelectMenuBuilder builder = new TextSelectMenu.TextSelectMenuBuilder(textView)
                .setSpanCount(popSpanCount);
        for (TextSelectMenu.MenuItem item : items) {
            builder.addItem(item.iconRes, item.title, item.action);
        }
        menu = builder.build();
        menu.show();
    }

    /** Clears the selection highlight and closes the menu. */
    public void reset() {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            ((Spannable) text).removeSpan(selectionSpan);
        }
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
            if (listener != null) {
                listener.onDismiss();
            }
        }
        selected = false;
    }

    public static class TextSelectControllerBuilder {
        final TextView textView;
        float cursorHandleSize;
        boolean selectAll;
        boolean selectedAllNoPop;
        boolean scrollShow;
        boolean magnifierShow;
        int popSpanCount = 1;
        final List<TextSelectMenu.MenuItem> items = new ArrayList<>();

        public TextSelectControllerBuilder(TextView textView) {
            this.textView = textView;
        }

        public TextSelectControllerBuilder setCursorHandleSize(float size) {
            this.cursorHandleSize = size;
            return this;
        }

        public TextSelectControllerBuilder setSelectAll(boolean selectAll) {
            this.selectAll = selectAll;
            return this;
        }

        public TextSelectControllerBuilder setSelectedAllNoPop(boolean noPop) {
            this.selectedAllNoPop = noPop;
            return this;
        }

        public TextSelectControllerBuilder setScrollShow(boolean scrollShow) {
            this.scrollShow = scrollShow;
            return this;
        }

        public TextSelectControllerBuilder setMagnifierShow(boolean magnifierShow) {
            this.magnifierShow = magnifierShow;
            return this;
        }

        public TextSelectControllerBuilder setPopSpanCount(int count) {
            this.popSpanCount = count;
            return this;
        }

        public TextSelectControllerBuilder addItem(int iconRes, String title, Runnable action) {
            items.add(new TextSelectMenu.MenuItem(iconRes, title, action));
            return this;
        }

        public TextSelectController build() {
            return new TextSelectController(this);
        }
    }
}
