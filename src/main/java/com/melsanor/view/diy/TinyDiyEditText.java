/*
 * An edit text that keeps its lines in one of three list formats: 0 none, 1 bullet prefixes of a
 * bullet plus a space, 2 numbered "n. " prefixes. applyListFormat rebuilds the whole text when the
 * format changes. It strips the old prefix and adds the new one line by line, shifting the cursor
 * by the prefixes before it. The key listener intercepts Enter in list modes to insert the next
 * prefix itself. In numbered mode it also renumbers the following lines, using lineNumberAt to get
 * the new line's number. listFormat must describe the text as it stands, since both the rewrite
 * and the Enter handling read it.
 */
package com.melsanor.view.diy;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.melsanor.support.ui.SizeAdjustingEditText;

import app.util.screen.DensityUtils;

public class TinyDiyEditText extends SizeAdjustingEditText implements View.OnKeyListener {
    /**
     * The format currently applied to the text; in this class it changes only at the end of
     * applyListFormat.
     */
    public int listFormat;

    public TinyDiyEditText(Context context) {
        super(context);
        init(context);
    }

    public TinyDiyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TinyDiyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        setMinimumWidth(DensityUtils.dpToPx(context, 6.0F));
        ViewCompat.setBackground(this, null);
        setPadding(0, 0, 0, 0);
        setTextColor(Color.WHITE);
        setHintTextColor(Color.WHITE);
        float fontSize = DensityUtils.dpToPx(context, 29.0F);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // The starting size doubles as the upper bound for automatic size adjustment until a
        // template sets its own.
        setMaxTextSize(fontSize);
        // Registers onKey below so Enter is seen before the default newline insertion.
        setOnKeyListener(this);
    }

    /**
     * Gives the number for a new numbered line inserted at selectionStart; the result is always
     * the value found plus one.
     */
    public final int lineNumberAt(String text, int selectionStart) {
        String ta = text.substring(0, selectionStart);
        int i = ta.lastIndexOf("\n");
        // Start of the line holding the cursor, or 0 when there is no earlier newline.
        int startPoint = i != -1 ? i + 1 : 0;
        String ta2 = text.substring(startPoint, selectionStart);
        int result;
        if (ta2.matches("")) {
            result = Integer.parseInt(ta2.substring(0, ta2.indexOf(". ")));
        } else if (i != -1) {
            // Otherwise the previous line decides: recursing at its newline index adds one for
            // each line walked back.
            result = lineNumberAt(text, i);
        } else {
            // There is no earlier line, so the count starts at 0 and the first line yields 1.
            result = 0;
        }
        return result + 1;
    }

    /**
     * 应用指定的格式
     */
    public void applyListFormat(int listType, boolean needRewrite) {
        // The same format is a no-op, so neither the text nor the cursor moves.
        if (listFormat == listType) {
            return;
        }
        if (needRewrite) {
            int oldSelStart = getSelectionStart();
            // selectionEnd starts at the old cursor and is shifted by every prefix removed or
            // added before it.
            int selectionEnd = oldSelStart;
            // Running end of the processed lines, each counted with its newline, used to find the
            // line that holds the cursor.
            int length = 0;
            int num = 0;
            boolean isBefore = true;
            boolean beforeSelectionEnd = false;
            String text = getText().toString();

            String[] lines = text.split("\n");
            StringBuilder sb = new StringBuilder();
            for (String line : lines) {
                length = length + line.length() + 1;
                if (isBefore) {
                    isBefore = false;
                } else {
                    sb.append("\n");
                }
                // Strips the old prefix up to its first space, but only when the line fits the
                // previous format's prefix pattern.
                if (listFormat == 1 && line.matches("^" + String.valueOf(new char[]{}) + " .*$")
                        || listFormat == 2 && line.matches("")) {
                    int oriSpaceAt = line.indexOf(" ");
                    line = line.substring(oriSpaceAt + 1);
                    if (!beforeSelectionEnd) {
                        selectionEnd -= (oriSpaceAt + 1);
                    }
                }
                String prex = null;
                if (listType == 1) {
                    prex = "\u2022" + " ";
                } else if (listType == 2) {
                    // Numbering counts every line and restarts at 1 on each rewrite.
                    num++;
                    prex = num + ". ";
                }
                if (prex != null) {
                    line = prex + line;
                    // Only lines up to and including the cursor's line shift the cursor; prefixes
                    // on later lines do not move it.
                    if (!beforeSelectionEnd) {
                        selectionEnd += prex.length();
                    }
                }
                sb.append(line);
                // Set after the cursor's line is finished so that line's own prefix still shifts
                // the cursor. Example: "ab\ncd" with cursor 4, going from none to numbered: each
                // line adds 3, giving "1. ab\n2. cd" with cursor 10, still just after "c".
                if (length >= oldSelStart) {
                    beforeSelectionEnd = true;
                }
            }
            if (listType == 0) {
                // 抵消当前行列表前缀的偏移量
                String ta = text.substring(0, oldSelStart);
                int j = ta.lastIndexOf("\n");
                int length1 = ta.length();
                int offset = 0;
                if (j != length1 - 1) {
                    int fromI = text.substring(oldSelStart).indexOf(" ");
                    if (j != -1 && fromI != -1) {
                        int endI = fromI + length1;
                        String ta2 = text.substring(j + 1, endI + 1);
                        if (ta2.matches("") || ta2.matches("^" + String.valueOf(new char[]{}) + " $")) {
                            offset = endI - oldSelStart + 1;
                        }
                    }
                }
                selectionEnd += offset;
            }
            String newText = sb.toString();
            setText(newText);
            int newTextLength = length();
            // Clamped into the new text; with no cursor (-1) it goes to the end.
            this.setSelection(oldSelStart != -1 ? Math.max(0, Math.min(newTextLength, selectionEnd)) : newTextLength);
            // 如果是从none切换-光标在行首且当前行有格式时，移到格式之后
            if (listFormat == 0) {
                String newTextStr = getText().toString();
                int selectionStart = getSelectionStart();
                String ta = newTextStr.substring(0, selectionStart);
                int i = ta.lastIndexOf("\n");
                int length1 = ta.length();
                if (i == length1 - 1) {
                    // 再次获取当前行内容
                    String ta2 = newTextStr.substring(selectionStart);
                    int fromI = ta2.indexOf("\n");
                    if (fromI != -1) {
                        ta2 = ta2.substring(0, fromI);
                    }
                    if (ta2.matches("") || ta2.matches("^" + String.valueOf(new char[]{}) + " .*$")) {
                        int oriSpaceAt = ta2.indexOf(" ");
                        setSelection(selectionStart + oriSpaceAt + 1);
                    }
                }
            }
        }
        // Assigned last so the steps above still see the old format; with needRewrite false only
        // this assignment happens and the text is left alone.
        listFormat = listType;
    }

    /**
     * enter键处理
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter is handled; the key-up and all other keys return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_ENTER == keyCode) {
            String text = getText().toString();
            int length = this.getSelectionStart();
            String newText = null;
            // Inserts a newline and bullet prefix at the cursor and moves the cursor past them.
            if (listFormat == 1) {
                String listStr = "\n" + "\u2022" + " ";
                newText = text.substring(0, length) + listStr + text.substring(length);
                length += listStr.length();
            } else if (listFormat == 2) {
                // 有序模式--后续行的序号依次顺延
                StringBuilder sb = new StringBuilder();
                int lineNumber = lineNumberAt(text, length);
                String listStr = "\n" + lineNumber + ". ";
                // Everything after the cursor, split into lines; lines[0] is the rest of the
                // current line and moves unchanged onto the new line.
                String[] lines = text.substring(length).split("\n");
                // Becomes true at the first later line copied without renumbering, and from then
                // on every line is copied as is.
                boolean lastIsLiner = false;
                for (int i = 0; i < lines.length; i++) {
                    String newLine = lines[i];
                    if (i == 0) {
                        sb.append(newLine);
                    } else {
                        if (newLine.matches("")) {
                            if (lastIsLiner) {
                                sb.append(newLine);
                            } else {
                                lineNumber++;
                                // Replaces whatever comes before the first "." with the next
                                // number, e.g. "2. x" with lineNumber 3 becomes "4. x".
                                sb.append(lineNumber).append(newLine.substring(newLine.indexOf(".")));
                            }
                        } else {
                            sb.append(newLine);
                            lastIsLiner = true;
                        }
                    }
                    // 除了最后一次--每次都需要加换行
                    if (i != lines.length - 1) {
                        sb.append("\n");
                    }
                }
                // Text before the cursor, then the new prefix, then the renumbered rest.
                newText = text.substring(0, length) + listStr + sb.toString();
                length += listStr.length();
            }
            if (newText != null) {
                setText(newText);
                setSelection(length);
                // Consuming the event stops the default newline from being added too; in none mode
                // newText stays null and the key is handled normally.
                return true;
            }
        }
        return false;
    }
}
