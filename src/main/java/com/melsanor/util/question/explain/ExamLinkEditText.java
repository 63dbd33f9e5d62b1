/*
 * An edit text that holds explanation text with embedded link spans and treats each link as one
 * unit. Content enters through setLinkContent, which parses the link markup into
 * HomeworkSubmitModel spans, and leaves through getLinkContent, which serializes those spans back
 * to markup. savedLinkContent keeps the last loaded result for hasUnsavedLinkChanges. A
 * TextWatcher removes a whole link whenever an edit touches it, selection changes push a collapsed
 * caret out of a link, and a tap on a link without movement reports that link to the
 * OnEditLinkListener. The flags updatingText, selectionLocked, spanEditing and clickPending are
 * shared across these paths so that programmatic edits and selections do not trigger them again.
 */
package com.melsanor.util.question.explain;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melsanor.support.ui.R;
import com.melsanor.support.ui.widget.UMUEditText;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import richtext.HomeworkSubmitModel;

/**
 * <pre>
 * desc   : 考试题解答区链接编辑框
 * </pre>
 */
public class ExamLinkEditText extends UMUEditText {

    public int linkColor;
    /**
     * True while this class changes the text itself. The watcher then skips its link cleanup, and
     * onSelectionChanged does not snap the caret.
     */
    public boolean updatingText;
    /**
     * Set around programmatic setSelection calls so that onSelectionChanged ignores them.
     */
    public boolean selectionLocked;
    /**
     * True only while super.onTouchEvent handles an ACTION_UP without movement. This lets
     * onSelectionChanged tell a tap from other caret moves.
     */
    public boolean clickPending;
    /**
     * Set in beforeTextChanged and cleared in afterTextChanged for user edits, so selection
     * changes in the middle of an edit are ignored.
     */
    public boolean spanEditing;
    @Nullable
    public OnEditLinkListener linkListener;
    /**
     * The serialized content at the last setLinkContent call, which serves as the baseline for
     * unsaved changes.
     */
    public String savedLinkContent = "";
    /**
     * Computed in beforeTextChanged and used once in afterTextChanged. It is null when the edit
     * touches no link.
     */
    public List<int[]> rangesToDelete;
    public List<HomeworkSubmitModel> spansToRemove;
    public float touchDownX;
    public float touchDownY;
    public int touchSlop;
    public boolean touchMoved;

    public ExamLinkEditText(Context context) {
        super(context);
        initView();
    }

    public ExamLinkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExamLinkEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        linkColor = ContextCompat.getColor(getContext(), R.color.SubColor);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Every constructor runs this, so each instance gets exactly one watcher.
        addTextChangedListener(new SpanChangeWatcher());
    }

    /**
     * 设置题解内容中的链接片段，链接采用 a 标签格式保存。
     */
    public void setLinkContent(@Nullable String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (LinkHtmlUtils.LinkSegment segment : LinkHtmlUtils.parseLinks(content)) {
            int start = builder.length();
            builder.append(segment.text);
            if (segment.isLink) {
                builder.setSpan(createLinkSpan(segment.href, segment.title), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Without this flag, the watcher would treat the replacement as a user edit and delete the
        // links it just received.
        updatingText = true;
        try {
            setText(builder);
        } finally {
            updatingText = false;
        }
        // The baseline is taken from the serialized editor content, not the input string. Escaping
        // differences and invalid links dropped during parsing therefore do not count as unsaved
        // changes.
        savedLinkContent = getLinkContent();
    }

    /**
     * 把当前选区扩展到链接边界后，通知监听器编辑该处的链接。
     */
    public void toggleLinkAtSelection() {
        Editable editable = getText();
        if (editable == null) {
            return;
        }

        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        // A negative selection means there is no cursor, so the range falls back to an empty range
        // at the end of the text.
        if (start < 0) {
            start = editable.length();
            end = start;
        }

        int[] range = expandToSpanBounds(editable, start, end);
        start = range[0];
        end = range[1];
        if (end > start) {
            List<HomeworkSubmitModel> spans = getSpansInRange(editable, start, end);
            // Only when the expanded range is exactly one whole link is it edited as an existing
            // link, with that link's url and title.
            if (spans.size() == 1) {
                HomeworkSubmitModel span = spans.get(0);
                if (editable.getSpanStart(span) == start && editable.getSpanEnd(span) == end) {
                    notifyLinkEdit(editable.subSequence(start, end).toString(), span.getUrl(), span.getTitle(), start, end);
                    return;
                }
            }
        }

        // Otherwise the text is offered as a new link, with an empty url and the trimmed text as
        // its title. The range passed on is untrimmed.
        String text = LinkHtmlUtils.trimWhitespace(editable.subSequence(start, end).toString());
        notifyLinkEdit(text, "", text, start, end);
    }

    /**
     * 插入链接文本，如果替换范围内存在旧链接会先移除旧链接再写入。
     */
    public void insertLink(int replaceStart, int replaceEnd, String text, String url, String title) {
        Editable editable = getText();
        // An empty text or url makes this a no-op.
        if (editable == null || TextUtils.isEmpty(text) || TextUtils.isEmpty(url)) {
            return;
        }

        int length = editable.length();
        // An invalid range turns into an insertion at the end. For example, replaceStart 5 with
        // replaceEnd 3 in a 10-char text becomes 10..10.
        if (replaceStart < 0 || replaceEnd > length || replaceStart > replaceEnd) {
            replaceEnd = length;
            replaceStart = replaceEnd;
        }

        SpannableString linkText = new SpannableString(text);
        linkText.setSpan(createLinkSpan(url, title == null ? "" : title), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        updatingText = true;
        try {
            // The watcher is skipped under updatingText, so links overlapping the range are
            // removed here explicitly. This keeps any old link from surviving over the new text.
            if (replaceEnd > replaceStart) {
                for (HomeworkSubmitModel span : getSpansInRange(editable, replaceStart, replaceEnd)) {
                    editable.removeSpan(span);
                }
            }
            editable.replace(replaceStart, replaceEnd, linkText);
            // selectionLocked stops onSelectionChanged from moving the caret while it is placed
            // after the inserted link.
            selectionLocked = true;
            setSelection(Math.min(replaceStart + text.length(), editable.length()));
        } finally {
            selectionLocked = false;
            updatingText = false;
        }
    }

    /**
     * 获取题解正文，链接以 a 标签形式序列化。
     */
    @NonNull
    public String getLinkContent() {
        Editable editable = getText();
        if (editable == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        int lastEnd = 0;
        int textLength = editable.length();
        // Spans come sorted by start. An empty span, or one that starts inside a span already
        // written, is skipped, and its characters are copied later as plain text.
        for (HomeworkSubmitModel span : getSpansInRange(editable, 0, textLength)) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            if (start < lastEnd || start >= end) {
                continue;
            }
            builder.append(editable, lastEnd, start);
            builder.append(LinkHtmlUtils.buildLinkHtml(editable.subSequence(start, end).toString(), span.getUrl(), span.getTitle()));
            lastEnd = end;
        }
        builder.append(editable, lastEnd, editable.length());
        return builder.toString();
    }

    /**
     * 当前编辑器内容和最后一次设置的正文是否不同。
     */
    public boolean hasUnsavedLinkChanges() {
        // Both sides are serialized forms, so span objects are compared only by their text, url
        // and title.
        return !savedLinkContent.equals(getLinkContent());
    }

    public void setOnEditLinkListener(@Nullable OnEditLinkListener listener) {
        this.linkListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (inputConnection == null) {
            return null;
        }
        // The wrapper refuses to start composing over a range that contains a link. It finishes
        // the current composition instead, so the input method cannot rewrite link text in place.
        // An empty range never counts as containing a link.
        return new InputConnectionWrapper(inputConnection, true) {
            @Override
            public boolean setComposingRegion(int start, int end) {
                Editable editable = getText();
                if (editable != null && hasLinkInRange(editable, start, end)) {
                    return finishComposingText();
                }
                return super.setComposingRegion(start, end);
            }
        };
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a collapsed caret that was not placed programmatically is handled. Ranges and
        // changes made during an edit are left alone.
        if (updatingText || selectionLocked || spanEditing || selStart != selEnd) {
            return;
        }

        Editable editable = getText();
        if (editable == null) {
            return;
        }

        // findSpanAt matches only strictly inside a link, so a caret at either edge stays where it
        // is.
        HomeworkSubmitModel span = findSpanAt(editable, selStart);
        if (span == null) {
            return;
        }

        int start = editable.getSpanStart(span);
        int end = editable.getSpanEnd(span);
        selectionLocked = true;
        try {
            // The caret jumps to the link's end. For example, a caret at 7 inside a link at 4..10
            // moves to 10.
            setSelection(end);
        } finally {
            selectionLocked = false;
        }
        // Only a tap opens the editor for the link. Other caret moves just snap to the end.
        if (!clickPending) {
            return;
        }
        clickPending = false;
        notifyLinkEdit(editable.subSequence(start, end).toString(), span.getUrl(), span.getTitle(), start, end);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Any movement beyond the touch slop on either axis means the gesture is no longer
                // a tap.
                if (!touchMoved && (Math.abs(event.getX() - touchDownX) > touchSlop
                        || Math.abs(event.getY() - touchDownY) > touchSlop)) {
                    touchMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!touchMoved) {
                    // A selection change made while super handles this up event counts as a tap.
                    // The flag is reset afterwards even if super throws.
                    clickPending = true;
                    try {
                        return super.onTouchEvent(event);
                    } finally {
                        clickPending = false;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public final HomeworkSubmitModel createLinkSpan(String url, String title) {
        return new HomeworkSubmitModel(url, title, true, linkColor);
    }

    public final void notifyLinkEdit(String text, String url, String title, int start, int end) {
        if (linkListener != null) {
            linkListener.onEditLink(text, url, title, start, end);
        }
    }

    /**
     * 范围内是否包含链接，用于阻止输入法在链接上组词。
     */
    public static boolean hasLinkInRange(Spanned spanned, int start, int end) {
        return hasSpanInRange(spanned, start, end);
    }

    /**
     * 判断范围内是否存在链接，空范围视为不存在。
     */
    public static boolean hasSpanInRange(Spanned spanned, int start, int end) {
        // start and end may arrive in either order.
        int selectionStart = Math.min(start, end);
        int selectionEnd = Math.max(start, end);
        if (selectionStart == selectionEnd) {
            return false;
        }
        return !getSpansInRange(spanned, selectionStart, selectionEnd).isEmpty();
    }

    /**
     * 选中内容包含链接但没有完全覆盖时，统一扩展到链接边界。
     */
    public static int[] expandToSpanBounds(Spanned spanned, int start, int end) {
        // A caret inside a link moves to the link's end and gives an empty range there. A caret at
        // an edge or outside any link is returned unchanged.
        if (start == end) {
            HomeworkSubmitModel span = findSpanAt(spanned, start);
            return span == null ? new int[]{start, end} : new int[]{spanned.getSpanEnd(span), spanned.getSpanEnd(span)};
        }

        int rangeStart = start;
        int rangeEnd = end;
        // The range grows to cover every link it overlaps. For example, 6..12 with links at 4..8
        // and 11..15 becomes 4..15.
        for (HomeworkSubmitModel span : getSpansInRange(spanned, start, end)) {
            rangeStart = Math.min(rangeStart, spanned.getSpanStart(span));
            rangeEnd = Math.max(rangeEnd, spanned.getSpanEnd(span));
        }
        return new int[]{rangeStart, rangeEnd};
    }

    @Nullable
    public static HomeworkSubmitModel findSpanAt(Spanned spanned, int offset) {
        for (HomeworkSubmitModel span : spanned.getSpans(offset, offset, HomeworkSubmitModel.class)) {
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            // Edges do not count. A caret at the start or end of a link is outside it.
            if (start < offset && offset < end) {
                return span;
            }
        }
        return null;
    }

    public static List<HomeworkSubmitModel> getSpansInRange(Spanned spanned, int start, int end) {
        HomeworkSubmitModel[] spans = spanned.getSpans(start, end, HomeworkSubmitModel.class);
        List<HomeworkSubmitModel> result = new ArrayList<>();
        for (HomeworkSubmitModel span : spans) {
            int spanStart = spanned.getSpanStart(span);
            int spanEnd = spanned.getSpanEnd(span);
            // getSpans also returns spans that only touch the range or are empty. This check keeps
            // only non-empty spans with real overlap, so a link at 2..5 is dropped for the range
            // 5..9.
            if (spanStart < spanEnd && spanStart < end && spanEnd > start) {
                result.add(span);
            }
        }
        // Sorting by start lets getLinkContent write the links in text order.
        result.sort(Comparator.comparingInt(span -> spanned.getSpanStart(span)));
        return result;
    }

    /**
     * Receives the link text, url, title and the editor range the link covers or would cover.
     */
    public interface OnEditLinkListener {
        void onEditLink(String text, String url, String title, int replaceStart, int replaceEnd);
    }

    /**
     * Keeps links whole. Any user edit that touches a link removes its span and deletes the rest
     * of that link's text once the edit is applied.
     */
    public class SpanChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The lists are reset on every change, so results from a skipped programmatic change
            // never carry over.
            rangesToDelete = null;
            spansToRemove = null;

            if (updatingText) {
                return;
            }
            if (s instanceof Spanned) {
                spanEditing = true;
                Spanned spanned = (Spanned) s;
                // This is the end of the replaced range, not the view's selection.
                int selectionEnd = start + count;
                for (HomeworkSubmitModel span : spanned.getSpans(start, selectionEnd, HomeworkSubmitModel.class)) {
                    int spanStart = spanned.getSpanStart(span);
                    int spanEnd = spanned.getSpanEnd(span);
                    // A deletion or replacement overlaps a link when the ranges intersect. A pure
                    // insertion (count 0) counts only when it is strictly inside the link, so
                    // typing at a link's edge leaves the link intact.
                    boolean overlap = count > 0
                            ? spanStart < selectionEnd && spanEnd > start
                            : spanStart < start && start < spanEnd;
                    if (!overlap) {
                        continue;
                    }

                    if (rangesToDelete == null) {
                        rangesToDelete = new ArrayList<>();
                        spansToRemove = new ArrayList<>();
                    }
                    spansToRemove.add(span);
                    // The link's tail is recorded in post-edit offsets: it starts at start + after
                    // and its end shifts by after - count. For example, with a link at 4..10,
                    // deleting one char at 6 (count 1, after 0) gives a tail of 6..9.
                    if (spanEnd > selectionEnd) {
                        rangesToDelete.add(new int[]{start + after, spanEnd - count + after});
                    }
                    // The head before the edit keeps its offsets. In the example above it is 4..6.
                    if (spanStart < start) {
                        rangesToDelete.add(new int[]{spanStart, start});
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The pending lists are taken and cleared first, so a nested change cannot reuse them.
            List<int[]> removeRanges = rangesToDelete;
            List<HomeworkSubmitModel> removeSpans = spansToRemove;
            rangesToDelete = null;
            spansToRemove = null;

            if (updatingText) {
                return;
            }

            spanEditing = false;
            if (removeSpans != null) {
                // The deletions below change the text again, and this flag keeps them from
                // starting another cleanup.
                updatingText = true;
                try {
                    for (HomeworkSubmitModel span : removeSpans) {
                        s.removeSpan(span);
                    }
                    // Ranges are deleted from the highest start down, so one deletion does not
                    // shift the next. The example above deletes 6..9 and then 4..6.
                    removeRanges.sort((left, right) -> Integer.compare(right[0], left[0]));
                    for (int[] range : removeRanges) {
                        // Offsets are clamped into the current text, and empty or inverted ranges
                        // are skipped.
                        int start = Math.max(0, Math.min(range[0], s.length()));
                        int end = Math.max(start, Math.min(range[1], s.length()));
                        if (end > start) {
                            s.delete(start, end);
                        }
                    }
                } finally {
                    updatingText = false;
                }
            }
        }
    }
}
