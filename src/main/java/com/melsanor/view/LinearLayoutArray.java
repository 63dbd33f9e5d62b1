/*
 * Builds vertical lists of child rows inside one LinearLayout: answer options for a question, game
 * ranking entries, or tappable talk texts. The two answer binders reuse inflated rows by index.
 * They add rows only when too few exist and hide surplus rows instead of removing them, while the
 * game and talk builders clear and rebuild on every call. Each option row's photo goes through
 * bindPhoto, which waits for a measured width, and then through layoutImage. layoutImage loads the
 * image once to read its natural size, resizes the view to match, and loads it again into the
 * view. The cached viewWidth is shared by every photo row and every later bind.
 */
package com.melsanor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.GameResultInfo;
import com.melsanor.model.QuestionInfo;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.util.NavigationUtil;

import imageload.ImageLoadCallback;
import imageload.ImageLoadRequestBuilder;
import imageload.LoadListener;

import app.source.AuthGatewayFactory;
import app.callback3.ObjectCallback;
import app.util.screen.DensityUtils;
import question.ui.RightAnswerFormatter;
import image.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class LinearLayoutArray extends LinearLayout {
    public Context context;
    /**
     * Pixel width used to size photos, taken from a measured photo view; while it is positive
     * bindPhoto skips measuring, so later photos are sized against that earlier width.
     */
    public int viewWidth;

    public LinearLayoutArray(Context context) {
        super(context);
        init(context);
    }

    public LinearLayoutArray(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinearLayoutArray(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor funnels here after the superclass has applied XML attributes, so the
     * stored context (used for inflation and dp conversion) is set and children stack vertically
     * whatever orientation the XML gave.
     */
    public final void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Shows or hides one answer's photo view and reports through the optional callback. With no
     * photo the view is gone and the callback gets true at once; otherwise sizing and loading go
     * through layoutImage, whose final-load listener reports true or false.
     */
    public final void bindPhoto(final List list, final AnswerInfo info, final ImageView imageView, final boolean isClick,
                           final ObjectCallback callback) {
        if (info.isHavePhoto()) {
            imageView.setVisibility(View.VISIBLE);
            boolean ready = false;
            // A cached width from an earlier photo lets the layout run now without waiting for
            // measurement.
            if (viewWidth > 0) {
                ready = true;
            } else {
                // Before the first layout pass the measured width is 0, so the work is deferred
                // with post to a later turn of the UI thread; ready stays false so layoutImage is
                // not also called now.
                int measuredWidth = imageView.getMeasuredWidth();
                if (measuredWidth > 0) {
                    viewWidth = measuredWidth;
                    ready = true;
                } else {
                    //view还没有度量完成
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The width is read again only when the posted task runs; if it is
                            // still 0 then, viewWidth stays 0 and the next bind measures again.
                            viewWidth = imageView.getMeasuredWidth();
                            layoutImage(list, info, imageView, isClick, callback);
                        }
                    });
                }

            }
            if (ready) {
                layoutImage(list, info, imageView, isClick, callback);
            }
        } else {
            imageView.setVisibility(View.GONE);
            if (callback != null) {
                callback.callback(true);
            }
        }
    }

    /**
     * Sizes and loads one answer's photo in two passes: a first load only to learn the drawable's
     * intrinsic size, then a second load into the view after its layout params match that size.
     * The answer's index in list becomes the view's tag, and the callback and click handler both
     * use it to find the view and answer again. The photo view's parent must be a LinearLayout,
     * since its params are cast to LinearLayout.LayoutParams.
     */
    public final void layoutImage(final List list, final AnswerInfo info, final ImageView imageView, boolean isClick,
                             final ObjectCallback callback) {
        // Placeholder box of 120 by 61 dp, set before loading so the default logo shows at a fixed
        // size. Params are replaced only when they differ, which avoids a needless setLayoutParams
        // call.
        int imageWidth = DensityUtils.dpToPx(context, 120.0F);
        int imageHeight = DensityUtils.dpToPx(context, 61.0F);
        LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        if (layoutParams != null && (layoutParams.width != imageWidth ||
                layoutParams.height != imageHeight)) {
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            imageView.setLayoutParams(layoutParams);
        }
        imageView.setImageResource(R.drawable.ic_default_logo);
        GlideUtil.clearImageUrlTag(imageView);
        // Only the first URL is shown, so a photo-bearing answer needs at least one entry in
        // extend.picUrl.
        final String pic = info.extend.picUrl.get(0);
        final int position = list.indexOf(info);
        // The tag ties this view to the answer's index. If a reused row is rebound before the load
        // returns, the callback resolves whichever view now holds the old index, or none.
        imageView.setTag(position);
        //查询出原始的宽度和高度
        AuthGatewayFactory.create().loadImageWithCallback(new ImageLoadRequestBuilder()
                .setContext(context)
                .setUrl(pic)
                .setDiskCacheStrategy(DiskCacheStrategy.ALL), new ImageLoadCallback() {
            @Override
            public void onLoadStarted(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(Drawable resource) {
                // findViewWithTag searches this layout's own tree and compares tags with equals,
                // so any view tagged with an equal Integer matches. A null result skips both the
                // resize and the second load.
                ImageView taggedView = findViewWithTag(position);
                if (taggedView != null) {
                    Drawable d = resource;
                    // Example with density 2, a 400 by 200 image and viewWidth 600: 310 dp is 620
                    // px, the intrinsic height 200 taken as dp is 400 px, and 600*200/400 is 300,
                    // so fitWidth is 300 and fitHeight is 400*300/200 = 600.
                    int width = d.getIntrinsicWidth();
                    int height = d.getIntrinsicHeight();
                    //按原图比例计算显示尺寸
                    int fitWidth = Math.min(
                            DensityUtils.dpToPx(context, 310.0F),
                            Math.min(DensityUtils.dpToPx(context, height),
                                    viewWidth * height / width));
                    int fitHeight = width * fitWidth / height;
                    LayoutParams taggedParams = (LayoutParams) taggedView.getLayoutParams();
                    // The view gets fitHeight as its width and fitWidth as its height, so the
                    // example above lays out at 600 by 300 px, keeping the source's 2:1 ratio.
                    if (taggedParams != null && (taggedParams.width != fitHeight ||
                            taggedParams.height != fitWidth)) {
                        taggedParams.width = fitHeight;
                        taggedParams.height = fitWidth;
                        taggedView.setLayoutParams(taggedParams);
                    }
                    // The second request targets the found view with the same disk cache strategy,
                    // so the image fetched by the first request can come from cache; its size hint
                    // is viewWidth by viewWidth.
                    AuthGatewayFactory.create().loadInto(new ImageLoadRequestBuilder()
                            .setContext(context)
                            .setUrl(pic)
                            .setWidth(viewWidth)
                            .setHeight(viewWidth)
                            .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                            .setTarget(taggedView)
                            .setListener(new LoadListener() {

                                @Override
                                public boolean onFailed(Exception e, String key) {
                                    // Only this listener reports failure; a failed size-probing
                                    // first request calls no callback, since its onLoadFailed is
                                    // empty.
                                    if (callback != null) {
                                        callback.callback(false);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onSuccess(Object resource, String key) {
                                    // Success is routed through onDrawableReady, which reports
                                    // true; the cast requires the loaded resource to be a
                                    // Drawable.
                                    return onDrawableReady((Drawable) resource, key);
                                }

                                public boolean onDrawableReady(Drawable drawable, String key) {
                                    if (callback != null) {
                                        callback.callback(true);
                                    }
                                    return false;
                                }
                            }));
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {

            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }
        });
        // With isClick the photo opens a browser over all photos in the list; otherwise any
        // listener left by an earlier bind of this reused view is removed.
        if (isClick) {
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The photo list is built at tap time from the first URL of each photo-bearing
                    // answer, in list order.
                    List photoList = new ArrayList();
                    for (Object infoCopy : list) {
                        AnswerInfo quesInfo = (AnswerInfo) infoCopy;
                        if (quesInfo.isHavePhoto()) {
                            photoList.add(quesInfo.extend.picUrl.get(0));
                        }
                    }
                    int checkedId = 0;
                    // The index is read from the view's current tag rather than captured, so a tap
                    // follows the view's latest binding.
                    int position = NumberUtil.parseInt(v.getTag());
                    // An out-of-range index, or an answer without a photo, leaves checkedId at 0,
                    // so the browser opens on the first photo.
                    if (list.size() > position) {
                        AnswerInfo quesInfo = (AnswerInfo) list.get(position);
                        if (quesInfo != null && quesInfo.isHavePhoto()) {
                            String pic = quesInfo.extend.picUrl.get(0);
                            // Answers without photos are left out of photoList, so positions
                            // shift: answers [A, none, B] give photoList [A, B], and tapping the
                            // third answer yields checkedId 1.
                            checkedId = photoList.indexOf(pic);
                        }
                    }
                    NavigationUtil.goPhotoBrowse(context, photoList, checkedId);
                }
            });
        } else {
            // setOnClickListener makes a view clickable even when given null, so
            // setClickable(false) must follow it to disable taps.
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        }
    }

    /**
     * Binds option rows for one question. questionType picks the option icon and paragraph
     * handling, rights holds AnswerInfo items, and isPhotoBrowse decides whether photos open the
     * browser.
     */
    public void bindQuestion(final String questionType, QuestionInfo questionInfo, boolean isPhotoBrowse, List
            rights, int position) {
        // Paragraph mode ensures one row exists, shows only the first and hides the rest. It swaps
        // content, indicator and photo for the description view filled from questionInfo; rights
        // is not read.
        if ("paragraph".equals(questionType)) {
            if (getChildCount() < 1) {
                addView(getQuestionItemView());
            }
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                v.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            }
            View itemView = getChildAt(0);
            TextView contentView = itemView.findViewById(R.id.tv_content);
            ImageView indicatorView = itemView.findViewById(R.id.iv_indicator);
            ImageView photoView = itemView.findViewById(R.id.iv_photo);
            DescShowLinearLayout descShowLinearLayout = itemView.findViewById(R.id.descShowLinearLayout);
            contentView.setVisibility(View.GONE);
            indicatorView.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
            descShowLinearLayout.setVisibility(View.VISIBLE);
            descShowLinearLayout.setData(questionInfo, "");
            return;
        }
        // A null or empty rights list returns without touching existing rows, so rows from an
        // earlier bind stay as they were.
        List list = rights;
        if (list == null || list.isEmpty()) {
            return;
        }

        int size = rights.size();
        for (int i = 0; i < size; i++) {
            int required = i + 1;
            // A row is inflated only when the child count falls short of i+1, so rebinding reuses
            // rows and the child count never shrinks here.
            if (getChildCount() < required) {
                addView(getQuestionItemView());
            }
            View itemView = getChildAt(i);
            AnswerInfo answerInfo = (AnswerInfo) rights.get(i);
            // Invalid answers keep their slot but are hidden, so row i stays paired with element i
            // of rights.
            if (!AnswerInfo.isValid(answerInfo)) {
                itemView.setVisibility(GONE);
                continue;
            } else {
                itemView.setVisibility(VISIBLE);
            }
            TextView contentView = itemView.findViewById(R.id.tv_content);
            ImageView indicatorView = itemView.findViewById(R.id.iv_indicator);
            TextView questionIndexView = itemView.findViewById(R.id.tv_question_index);
            // The index label and both description views are hidden first, since a reused row may
            // have shown them for an earlier question.
            questionIndexView.setVisibility(View.GONE);
            DescEditLinearLayout descEditLinearLayout = itemView.findViewById(R.id.descEditLinearLayout);
            if (descEditLinearLayout != null) {
                descEditLinearLayout.setVisibility(GONE);
            }
            DescShowLinearLayout descShowLinearLayout = itemView.findViewById(R.id.descShowLinearLayout);
            if (descShowLinearLayout != null) {
                descShowLinearLayout.setVisibility(GONE);
            }
            Drawable optionIcon;
            // Only isRight equal to "1" gets the right-answer icon; empty or any other value falls
            // back to the type's option icon, and a null icon hides the indicator.
            if (TextUtils.isEmpty(answerInfo.isRight) || !answerInfo.isRight.equals("1")) {
                optionIcon = ConstantDisplayUtil.getOptionIcon(context, questionType);
            } else {
                optionIcon = context.getResources().getDrawable(R.drawable.icon_examination_right);
            }
            if (optionIcon == null) {
                indicatorView.setVisibility(View.GONE);
            } else {
                indicatorView.setVisibility(View.VISIBLE);
                indicatorView.setImageDrawable(optionIcon);
            }
            // The index label appears only when RightAnswerFormatter allows it for this type and
            // list, and getIndexText receives the zero-based position i.
            if (RightAnswerFormatter.shouldShowIndex(questionType, rights)) {
                questionIndexView.setVisibility(View.VISIBLE);
                questionIndexView.setText(RightAnswerFormatter.getIndexText(i));
            }
            String content = answerInfo.answerContent;
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
            }
            final ImageView photoView = itemView.findViewById(R.id.iv_photo);
            // Called for every valid row, even without a photo, so bindPhoto can hide a photo view
            // a previous binding left visible.
            bindPhoto(rights, answerInfo, photoView, isPhotoBrowse, null);
            TextView tvAnswerOther = itemView.findViewById(R.id.tv_answer_other);
            // Type "1" marks an answer with a free-text field. The hint reads the enter-answer
            // text, then required or optional in parentheses, and a non-empty extraLabel replaces
            // the content text set above. Without extend only the bare hint shows.
            if ("1".equals(answerInfo.type)) {//编辑框
                tvAnswerOther.setVisibility(VISIBLE);
                StringBuilder sb = new StringBuilder();
                sb.append(context.getResources().getString(com.melsanor.i18n.R.string.Please_enter_the_answer));
                if (answerInfo.extend != null) {
                    sb.append("(");
                    sb.append(context.getResources().getString(
                            "1".equals(answerInfo.extend.extraRequired)
                                    ? com.melsanor.i18n.R.string.required
                                    : com.melsanor.i18n.R.string.questionnaire_required_no));
                    sb.append(")");
                    if (!TextUtils.isEmpty(answerInfo.extend.extraLabel)) {
                        contentView.setText(answerInfo.extend.extraLabel);
                    }
                }
                tvAnswerOther.setText(sb.toString());
            } else {
                tvAnswerOther.setVisibility(GONE);
            }
        }
        // Rows beyond the current list are hidden rather than removed, so a shorter rebind keeps
        // them for later reuse.
        int realChild = getChildCount();
        if (realChild > size) {
            for (int i = size; i < realChild; i++) {
                View v = getChildAt(i);
                v.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Read-only variant: photos never open the browser.
     */
    public void bindAnswers(String type, String content, List rights, int position) {
        bindAnswersClickable(type, content, rights, false, position);
    }

    /**
     * Same row binding as bindQuestion, with type in place of questionType, except that paragraph
     * mode shows the given content string as plain text in the first row. isClick makes photos
     * open the browser.
     */
    public void bindAnswersClickable(String type, String content, List rights, boolean isClick, int position) {
        if ("paragraph".equals(type)) {
            if (getChildCount() < 1) {
                addView(getQuestionItemView());
            }
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                v.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            }
            View itemView = getChildAt(0);
            TextView contentView = itemView.findViewById(R.id.tv_content);
            ImageView indicatorView = itemView.findViewById(R.id.iv_indicator);
            ImageView photoView = itemView.findViewById(R.id.iv_photo);
            indicatorView.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
            return;
        }
        // Same early return as bindQuestion: rows from an earlier bind stay untouched.
        List list = rights;
        if (list == null || list.isEmpty()) {
            return;
        }

        int size = rights.size();
        for (int i = 0; i < size; i++) {
            int required = i + 1;
            if (getChildCount() < required) {
                addView(getQuestionItemView());
            }
            View itemView = getChildAt(i);
            AnswerInfo answerInfo = (AnswerInfo) rights.get(i);
            if (!AnswerInfo.isValid(answerInfo)) {
                itemView.setVisibility(GONE);
                continue;
            } else {
                itemView.setVisibility(VISIBLE);
            }
            TextView contentView = itemView.findViewById(R.id.tv_content);
            ImageView indicatorView = itemView.findViewById(R.id.iv_indicator);
            TextView questionIndexView = itemView.findViewById(R.id.tv_question_index);
            questionIndexView.setVisibility(View.GONE);
            Drawable optionIcon;
            if (TextUtils.isEmpty(answerInfo.isRight) || !answerInfo.isRight.equals("1")) {
                optionIcon = ConstantDisplayUtil.getOptionIcon(context, type);
            } else {
                optionIcon = context.getResources().getDrawable(R.drawable.icon_examination_right);
            }
            if (optionIcon == null) {
                indicatorView.setVisibility(View.GONE);
            } else {
                indicatorView.setVisibility(View.VISIBLE);
                indicatorView.setImageDrawable(optionIcon);
            }
            if (RightAnswerFormatter.shouldShowIndex(type, rights)) {
                questionIndexView.setVisibility(View.VISIBLE);
                questionIndexView.setText(RightAnswerFormatter.getIndexText(i));
            }
            String optionStr = answerInfo.answerContent;
            if (TextUtils.isEmpty(optionStr)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(optionStr);
            }
            final ImageView photoView = itemView.findViewById(R.id.iv_photo);
            bindPhoto(rights, answerInfo, photoView, isClick, null);
            TextView tvAnswerOther = itemView.findViewById(R.id.tv_answer_other);
            if ("1".equals(answerInfo.type)) {//编辑框
                tvAnswerOther.setVisibility(VISIBLE);
                StringBuilder sb = new StringBuilder();
                sb.append(context.getString(com.melsanor.i18n.R.string.Please_enter_the_answer));
                if (answerInfo.extend != null) {
                    sb.append("(");
                    sb.append(context.getString(
                            "1".equals(answerInfo.extend.extraRequired)
                                    ? com.melsanor.i18n.R.string.required
                                    : com.melsanor.i18n.R.string.questionnaire_required_no));
                    sb.append(")");
                    if (!TextUtils.isEmpty(answerInfo.extend.extraLabel)) {
                        contentView.setText(answerInfo.extend.extraLabel);
                    }
                }
                tvAnswerOther.setText(sb.toString());
            } else {
                tvAnswerOther.setVisibility(GONE);
            }
        }
        // As in bindQuestion, surplus rows are hidden and kept for reuse.
        int realChild = getChildCount();
        if (realChild > size) {
            for (int i = size; i < realChild; i++) {
                View v = getChildAt(i);
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears all children on every call, then adds one inflated row per GameResultInfo, numbered
     * from 1 in list order; null or empty input leaves the layout empty.
     */
    public void showGameResults(List list) {
        removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }
        int index = 1;
        int size = list.size();
        for (Object infoCopy : list) {
            GameResultInfo info = (GameResultInfo) infoCopy;
            View item = getGameView();
            TextView nameView = item.findViewById(R.id.name);
            TextView scoreView = item.findViewById(R.id.score);
            View lineView = item.findViewById(R.id.line_view);
            // The divider is hidden only under the last row: with three results, rows 1 and 2 show
            // it and row 3 does not.
            lineView.setVisibility(index == size ? View.GONE : View.VISIBLE);
            // For index 2 and an empty userName the text is " 2. " followed by the game_name
            // string.
            nameView.setText(" " + index + ". " + (!TextUtils.isEmpty(info.userName) ? info
                    .userName : context.getString(com.melsanor.i18n.R.string.game_name)));
            // An empty score leaves the inflated layout's default text in place.
            if (!TextUtils.isEmpty(info.score)) {
                scoreView.setText(info.score);
            }
            index++;
            addView(item);
        }
    }

    /**
     * Inflated without a parent, so the XML root's layout params are dropped and addView gives the
     * row LinearLayout's default vertical params of match-parent width and wrap-content height.
     */
    private View getGameView() {
        LayoutInflater staticUtil = LayoutInflater.from(context);
        return staticUtil.inflate(R.layout.inflater_show_game_item, null);
    }

    /**
     * Clears and rebuilds one clickable row per non-empty string, all sharing listener; each row's
     * tag holds its text so the listener can tell which row was tapped.
     */
    public void showTalkTexts(List list, OnClickListener listener) {
        removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }
        for (Object infoCopy : list) {
            String info = (String) infoCopy;
            if (TextUtils.isEmpty(info)) {
                continue;
            }
            LayoutInflater staticUtil = LayoutInflater.from(context);
            // Passing this as parent with attachToRoot false keeps the XML root's layout params
            // while leaving addView to attach the row.
            View view = staticUtil.inflate(R.layout.inflater_session_talk_text, this, false);
            TextView nameView = view.findViewById(R.id.session_talk_text);
            nameView.setText(info);
            view.setTag(info);
            view.setOnClickListener(listener);
            addView(view);
        }
    }

    /**
     * Like getGameView, inflated without a parent, so rows added by the binders get LinearLayout's
     * default params.
     */
    private View getQuestionItemView() {
        LayoutInflater staticUtil = LayoutInflater.from(context);
        return staticUtil.inflate(R.layout.inflater_session_quesion_show_item, null);
    }
}
