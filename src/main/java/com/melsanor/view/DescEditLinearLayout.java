/*
 * Edits a description as either plain text or rich content inside a titled, fixed-height box.
 * Plain text goes into an editable UMUEditText. Rich content is fetched by its multiMediaId and
 * shown read-only in a MultiStateWebView, with an Edit button. Once the user confirms through a
 * dialog, the rich view gives way to the plain editor, seeded with `desc`. `setContent` picks the
 * mode and `createViews` lazily builds only the views that mode needs. The flags `isRichText` and
 * `contentEdited` then decide what `getContent`, `getDesc` and `getMultiMediaType` report.
 */
package com.melsanor.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.callback3.ObjectCallback;
import app.dialog3.DialogHelper;
import app.http.callback.ApiCallback2;
import app.util.screen.DensityUtils;

import com.library.base.XApplication;
import com.library.util.TouchDelegateUtil;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.MultiMedia;
import com.melsanor.model.RichTextParent;
import com.melsanor.support.framework.util.FontSizeManager;
import com.melsanor.support.ui.R;
import com.melsanor.support.ui.widget.UMUEditText;
import com.melsanor.util.MiscUtil;
import com.melsanor.view.webview.MultiStateWebView;

/**
 * Linear布局中设置描述文本或rt.
 */
public class DescEditLinearLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Record currently shown; `loadFullText` reads its `multiMediaId`, and null means plain mode
     * with nothing to fetch.
     */
    public RichTextParent richText;

    public LinearLayout titleRow;
    public TextView titleView;
    public RelativeLayout contentContainer;

    public UMUEditText editText;
    public TextView editButton;
    public MultiStateWebView webView;

    public CharSequence hint;
    public CharSequence title;
    public Drawable drawableLeft;
    public int drawablePadding;

    /**
     * Set by `setContent`; it picks which views `createViews` builds.
     */
    public boolean isRichText;
    /**
     * Set only by `onEditConfirmed`; once true, the getters below report the editor text instead
     * of the rich content.
     */
    public boolean contentEdited;
    /**
     * Plain description from the record, used to seed the editor.
     */
    public String desc;
    /**
     * `richContent` is HTML fetched by `loadFullText`, copied into `rawContent`; for plain records
     * `rawContent` is `desc`.
     */
    public String richContent;
    public String rawContent;

    public int tinySpacing;
    public int smallSpacing;
    public int normalSpacing;

    public View.OnClickListener contentClickListener;

    public DescEditLinearLayout(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public DescEditLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public DescEditLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Untouched rich content returns the fetched HTML, which is null until the fetch succeeds.
     * Otherwise it returns the trimmed editor text. `editText` exists from construction on,
     * because `initView` ends with `setContent(null)`.
     */
    public String getContent() {
        if (isRichText && !contentEdited) {
            return rawContent;
        }
        return editText.getText().toString().trim();
    }

    public String getDesc() {
        if (isRichText && !contentEdited) {
            return desc;
        }
        return editText.getText().toString().trim();
    }

    /**
     * 富文本且内容未修改时返回"1"，否则返回"0"
     */
    public String getMultiMediaType() {
        // The editor text is compared untrimmed, so with `desc` "abc", an edited text of "abc"
        // still gives "1" but "abc " gives "0". Both values empty also give "1".
        if (isRichText) {
            if (!contentEdited) {
                return "1";
            }
            String content = editText.getText().toString();
            if ((TextUtils.isEmpty(desc) && TextUtils.isEmpty(content)) || TextUtils.equals(desc, content)) {
                return "1";
            }
        }
        return "0";
    }

    public void addEditTextWatcher(TextWatcher textWatcher) {
        if (editText != null) {
            editText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * The context must be an Activity, and `webView` must already exist, which `createViews`
     * ensures in rich mode. The callbacks move the web view through its loading, error, empty and
     * content states.
     */
    public final void loadFullText() {
        if (richText == null) {
            return;
        }
        HttpRequestData.getMultimediaFullTextInfo((Activity) getContext(), richText.multiMediaId, new ApiCallback2<MultiMedia>() {
            @Override
            public void onStart() {
                webView.showLoading();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                webView.showError();
            }

            @Override
            public void onSuccess(boolean cache, MultiMedia multiMedia) {
                if (multiMedia == null) {
                    richContent = null;
                } else {
                    richContent = multiMedia.content;
                }
                // Mirrors the HTML so `getContent` returns it while the content is untouched.
                rawContent = richContent;
                if (TextUtils.isEmpty(rawContent)) {
                    webView.showEmpty();
                } else {
                    // The content state is shown only after the web view reports back through the
                    // callback.
                    webView.loadUrl(rawContent, new ObjectCallback() {
                        @Override
                        public void callback(Object data) {
                            webView.showContent();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Reads the XML attributes, then builds the title row and white content box once each, guarded
     * by null checks. The TypedArray is recycled in `finally`, so it is released even if a read
     * throws.
     */
    public final void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.melsanor.R.styleable.DescEditLinearLayout, defStyleAttr, 0);
        try {
            hint = a.getText(com.melsanor.R.styleable.DescEditLinearLayout_hint);
            title = a.getText(com.melsanor.R.styleable.DescEditLinearLayout_descTitle);
            drawableLeft = a.getDrawable(com.melsanor.R.styleable.DescEditLinearLayout_android_drawableLeft);
            drawablePadding = a.getDimensionPixelSize(com.melsanor.R.styleable.DescEditLinearLayout_android_drawablePadding, 0);
        } finally {
            a.recycle();
        }

        setOrientation(LinearLayout.VERTICAL);
        Resources res = getResources();
        tinySpacing = res.getDimensionPixelSize(R.dimen.spacing_tiny);
        smallSpacing = res.getDimensionPixelSize(R.dimen.spacing_small);
        normalSpacing = res.getDimensionPixelSize(R.dimen.spacing_normal);

        if (titleRow == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMarginStart(normalSpacing);
            params.setMarginEnd(0);
            params.topMargin = 0;
            params.bottomMargin = 0;
            addView(linearLayout, params);
            titleRow = linearLayout;
        }

        if (titleView == null) {
            TextView txt = new TextView(context);
            txt.setLineSpacing(0, 1.2f);
            txt.setTextColor(ContextCompat.getColor(context, R.color.Text1));
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.font_size_14));
            // An empty title leaves the view blank; `setTitle` can fill it later.
            if (!TextUtils.isEmpty(title)) {
                txt.setText(title);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            int spacingSmall = context.getResources().getDimensionPixelSize(R.dimen.spacing_small);
            params.topMargin = params.bottomMargin = spacingSmall;
            titleRow.addView(txt, params);
            titleView = txt;
        }

        if (contentContainer == null) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setBackgroundColor(Color.WHITE);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) (DensityUtils.dpToPx(context, 160) * FontSizeManager.scaleByFontSize(0.8f)));
            addView(relativeLayout, params);
            contentContainer = relativeLayout;
        }

        // Starts in empty plain mode, which creates the editor before any caller can use it.
        setContent(null);
    }

    /**
     * Safe to call repeatedly: each view is built only if missing and only for the current mode.
     * Views from an earlier mode stay attached, and callers toggle their visibility.
     */
    public final void createViews() {
        Context context = getContext();
        Resources res = getResources();

        if (editButton == null) {
            if (isRichText) {
                TextView btn = new TextView(context);
                btn.setTextColor(ContextCompat.getColor(context, R.color.SubColor));
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.font_size_14));
                btn.setBackgroundResource(MiscUtil.getSelectableBorderlessBackground(context));
                btn.setPaddingRelative(smallSpacing, tinySpacing, smallSpacing, tinySpacing);
                btn.setText(context.getString(com.melsanor.i18n.R.string.Edit));
                LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                titleRow.addView(btn, params);
                // Enlarges the button's touch area by `smallSpacing` on every side beyond its
                // drawn bounds.
                TouchDelegateUtil.expandViewTouchDelegate(btn, smallSpacing, smallSpacing, smallSpacing, smallSpacing);
                btn.setOnClickListener(this);
                editButton = btn;

                // A disabled layout hides the button, so a read-only form offers no way into
                // editing.
                boolean enabled = isEnabled();
                btn.setVisibility(enabled ? VISIBLE : GONE);
            }
        }

        if (editText == null) {
            if (!isRichText) {
                UMUEditText edit = new UMUEditText(context);
                // Returns early because `editText` is still null here; the call after assignment
                // is the one that applies.
                updateEditability();
                if (contentClickListener != null) {
                    edit.setOnClickListener(contentClickListener);
                }
                edit.setTextColor(ContextCompat.getColor(context, R.color.Text1));
                edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.font_size_16));
                if (!TextUtils.isEmpty(hint)) {
                    edit.setHint(hint);
                }
                edit.setGravity(Gravity.TOP);
                // Removes the editor's own background so the container's white shows through.
                edit.setBackgroundDrawable(null);
                if (drawableLeft == null) {
                    edit.setPaddingRelative(normalSpacing, smallSpacing, normalSpacing, smallSpacing);
                } else {
                    // Left padding reserves room for the 20dp icon plus `drawablePadding`. At
                    // density 2 the icon is 40px, so with `smallSpacing` 8 and `drawablePadding`
                    // 10, the text starts 58px in.
                    int drawableSize = DensityUtils.dpToPx(context, 20);
                    edit.setPaddingRelative(smallSpacing + drawableSize + drawablePadding, smallSpacing, normalSpacing, smallSpacing);
                    ImageView img = new ImageView(context);
                    img.setImageDrawable(drawableLeft);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(drawableSize, drawableSize);
                    params.setMarginStart(normalSpacing);
                    params.topMargin = smallSpacing;
                    contentContainer.addView(img, params);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                contentContainer.addView(edit, params);
                editText = edit;
                updateEditability();
            }
        }

        if (webView == null) {
            if (isRichText) {
                MultiStateWebView wv = new MultiStateWebView(context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.setMarginStart(normalSpacing);
                params.setMarginEnd(normalSpacing);
                params.bottomMargin = params.topMargin = smallSpacing;
                contentContainer.addView(wv, params);
                // Tapping the web view's no-data state retries the fetch.
                wv.setOnNoDataClickListener(this::loadFullText);
                webView = wv;
            }
        }
    }

    /**
     * Marks the content as edited and hides the Edit button for good. The editor is then seeded
     * with the plain `desc`, not the HTML.
     */
    public final void onEditConfirmed(DialogInterface dialogInterface, int i) {
        contentEdited = true;
        editButton.setVisibility(GONE);
        showEditText();
    }

    /**
     * Makes the plain editor the visible child and puts the cursor after the seeded text.
     */
    public final void showEditText() {
        createViews();
        if (editButton != null) {
            editButton.setVisibility(GONE);
        }
        editText.setVisibility(VISIBLE);
        if (webView != null) {
            webView.setVisibility(GONE);
        }
        editText.setText(desc);
        editText.setSelection(editText.length());
        editText.clearFocus();
    }

    /**
     * A disabled layout turns the editor into a read-only display: no cursor and no focus.
     * `contentClickListener` still receives taps.
     */
    public final void updateEditability() {
        if (editText == null) {
            return;
        }

        boolean favorableFocusAndLive = isEnabled();
        editText.setCursorVisible(favorableFocusAndLive);
        editText.setFocusable(favorableFocusAndLive);
        editText.setFocusableInTouchMode(favorableFocusAndLive);
    }

    @Override
    public void onClick(View v) {
        // Only the Edit button is handled. Confirming the two-button dialog calls
        // `onEditConfirmed`.
        if (v == editButton) {
            DialogHelper.showTwoButtonDialog((Activity) getContext(),
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.note),
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_content_edit_html),
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Cancel),
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Continue_Editing), null,
                    (dialog, which) -> onEditConfirmed(dialog, which));
        }
    }

    /**
     * Entry point for new data. Null resets to an empty plain editor. Rich data shows the web view
     * and starts the fetch. Plain data seeds the editor with `desc`.
     */
    public void setContent(RichTextParent data) {
        richText = data;
        if (data == null) {
            isRichText = false;
            desc = null;
            richContent = null;
            rawContent = null;
            showEditText();
            return;
        }

        isRichText = data.isRichText();
        desc = data.desc;

        if (isRichText) {
            createViews();
            // `createViews` has just built `editButton` because `isRichText` is true, so it is
            // non-null here.
            editButton.setVisibility(isEnabled() ? VISIBLE : GONE);
            if (editText != null) {
                editText.setVisibility(GONE);
            }
            webView.setVisibility(VISIBLE);
            loadFullText();
            return;
        }

        // Drops HTML from any earlier rich record so `getContent` and `rawContent` reflect the
        // plain description.
        richContent = null;
        rawContent = desc;
        showEditText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (editButton != null) {
            // The button shows only when enabled, rich, and not yet converted to plain editing.
            editButton.setVisibility(enabled && isRichText && !contentEdited ? VISIBLE : GONE);
        }

        updateEditability();
    }

    /**
     * Storing the hint lets an editor created later by `createViews` pick it up.
     */
    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    /**
     * Kept so an editor created later also gets the listener.
     */
    public void setOnContentClickListener(View.OnClickListener listener) {
        contentClickListener = listener;
        if (editText != null) {
            editText.setOnClickListener(listener);
        }
    }

    /**
     * `titleView` exists after construction, so the text applies at once.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
