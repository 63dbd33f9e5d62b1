/*
 * Builds the on-screen view of one question inside a LinearLayout and loads its images in two
 * sizing passes. loadQuestionViews adds a title holder, then answer, explanation, fill-in,
 * text-area or number holders according to the question's domType. It adds up the heights each
 * bind returns and reports the total through its callback once every counted holder has signalled.
 * The image methods show a placeholder, fetch the image once to learn its intrinsic size and
 * resize the view, then load it again into the view, reporting false on start and failure and true
 * on success. The view's tag holds the requested URL, which guards against stale results and is
 * reused by the click handlers that open the photo browser.
 */
package question.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.question.viewholders.AnswerExplainViewHolder;
import com.melsanor.util.question.viewholders.AnswerViewHolder;
import com.melsanor.util.question.viewholders.ExamTextAreaViewHolder;
import com.melsanor.util.question.viewholders.FillBlankViewHolder;
import com.melsanor.util.question.viewholders.NumViewHolder;
import com.melsanor.util.question.viewholders.TextAreaViewHolder;
import com.melsanor.util.question.viewholders.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.callback3.ObjectCallback;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import app.source.AuthGatewayFactory;

import image.glide.GlideUtil;

import imageload.ImageLoadCallback;
import imageload.ImageLoadRequestBuilder;
import imageload.LoadListener;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import player.QuestionListener;

/**
 * 试题 view 加载辅助工具
 */

public class QuestionViewHelper {

    /**
     * Host activity; bindAnswerView passes it to each answer holder's bind.
     */
    public final Activity activity;
    public final LayoutInflater inflater;

    public int imageSize;

    public QuestionListener listener;

    public QuestionViewHelper(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Hides the photo view and reports false when the answer has no photo; otherwise makes it
     * visible and hands off to bindAnswerPhoto, whose callback then reports load progress.
     */
    public static void showAnswerPhoto(Activity activity, List<AnswerInfo> answers, AnswerInfo answerInfo, ImageView answerPhoto, int screenWidth, ObjectCallback callback) {
        if (!answerInfo.isHavePhoto()) {
            if (callback != null) {
                callback.callback(false);
            }
            answerPhoto.setVisibility(View.GONE);
            return;
        }
        answerPhoto.setVisibility(View.VISIBLE);
        bindAnswerPhoto(activity, answers, answerInfo, answerPhoto, screenWidth, callback);
    }

    /**
     * Sizes and loads the first picture of answerInfo into answerPhoto. The width limit is the
     * smaller of the given width and the device width, and that value is passed as both width and
     * height of each request. The cast requires answerPhoto's layout params to be
     * LinearLayout.LayoutParams. The callback can fire several times: false when loading starts or
     * fails, true when the final load into the view succeeds.
     */
    public static void bindAnswerPhoto(Activity activity, List<AnswerInfo> answers, AnswerInfo answerInfo, ImageView answerPhoto, int screenWidth, ObjectCallback callback) {
        int imageMaxWidth = Math.min(screenWidth, ScreenUtil.getScreenWidth(activity));
        int defaultWidth = DensityUtils.dpToPx(activity, 120);
        int defaultHeight = DensityUtils.dpToPx(activity, 61);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) answerPhoto.getLayoutParams();
        // Resets the view to the 120x61 dp placeholder size only when neither dimension already
        // matches it; if either the width or the height equals its default, the params are left as
        // they are.
        if (null == layoutParams || layoutParams.width == defaultWidth || layoutParams.height == defaultHeight) {
            // ignore
        } else {
            layoutParams.width = defaultWidth;
            layoutParams.height = defaultHeight;
            answerPhoto.setLayoutParams(layoutParams);
        }

        // Shows the default logo until the sized image arrives, and clears any URL tag left by the
        // image library before the new URL is stored.
        answerPhoto.setImageResource(R.drawable.ic_default_logo);
        GlideUtil.clearImageUrlTag(answerPhoto);

        // Only the first entry of extend.picUrl is used; the tag records it so later callbacks and
        // the click handler can tell which URL this view now belongs to.
        String photoUrl = answerInfo.extend.picUrl.get(0);
        answerPhoto.setTag(photoUrl);

        // First pass: loads the drawable only to learn its intrinsic size; this request has no
        // target, so nothing is put into the view here.
        AuthGatewayFactory.create().loadImageWithCallback(new ImageLoadRequestBuilder()
                .setContext(activity)
                .setUrl(photoUrl)
                .setWidth(imageMaxWidth)
                .setHeight(imageMaxWidth)
                .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL), new ImageLoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            // Reports false when the first pass begins, before any image is available; a failed
            // first pass also reports false.
            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void onResourceReady(Drawable resource) {
                // Skips the result if the view's tag has since been set to another URL, so a slow
                // response cannot resize or fill a view that was rebound.
                if (photoUrl.equals(answerPhoto.getTag())) {
                    // 显示高度取 310dp、原图高度对应的 dp 值、按最大宽度等比缩放后的高度三者中的最小值
                    int originalWidth = resource.getIntrinsicWidth();
                    int originalHeight = resource.getIntrinsicHeight();

                    int maxHeight = DensityUtils.dpToPx(activity, 310);
                    // Example with imageMaxWidth 1080, an 800x400 image and 3 px per dp: maxHeight
                    // is 930, the converted height is 1200, the width-scaled height is
                    // 1080*400/800 = 540, so targetH is 540 and targetW is 800*540/400 = 1080,
                    // keeping the aspect ratio.
                    int targetH = Math.min(maxHeight, Math.min(DensityUtils.dpToPx(activity, originalHeight), imageMaxWidth * originalHeight / originalWidth));
                    int targetW = originalWidth * targetH / originalHeight;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) answerPhoto.getLayoutParams();
                    // Layout params are written only when the size actually changes, avoiding a
                    // needless setLayoutParams call.
                    if (null == layoutParams ||
                            (layoutParams.width == targetW && layoutParams.height == targetH)) {
                        // ignore
                    } else {
                        layoutParams.width = targetW;
                        layoutParams.height = targetH;
                        answerPhoto.setLayoutParams(layoutParams);
                    }

                    // Second pass: loads the same URL with the same size and disk cache policy,
                    // now targeting the view, and reports the final outcome through the listener.
                    ImageLoadRequestBuilder builder = new ImageLoadRequestBuilder()
                            .setContext(activity)
                            .setUrl(photoUrl)
                            .setWidth(imageMaxWidth)
                            .setHeight(imageMaxWidth)
                            .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .setTarget(answerPhoto)
                            .setListener(new LoadListener() {
                                @Override
                                public boolean onFailed(Exception e, String tag) {
                                    if (callback != null) {
                                        callback.callback(false);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onSuccess(Object resource, String tag) {
                                    return onDrawableLoaded((Drawable) resource, tag);
                                }

                                public boolean onDrawableLoaded(Drawable resource, String tag) {
                                    if (callback != null) {
                                        callback.callback(true);
                                    }
                                    return false;
                                }
                            });
                    AuthGatewayFactory.create().load(builder);
                }
            }
        });

        // Opens the photo browser over the first picture of every answer that has one, in answer
        // order, starting at this view's URL; indexOf gives the first match, so duplicate URLs
        // open at the earliest one, and gives -1 if the tag is not in the list.
        answerPhoto.setOnClickListener(v -> {
            List<String> urlList = new ArrayList<>();
            for (AnswerInfo answerInfo1 : answers) {
                if (answerInfo1.isHavePhoto()) {
                    urlList.add(answerInfo1.extend.picUrl.get(0));
                }
            }
            ActivityNavigator.goPhotoBrowse(activity, urlList, urlList.indexOf(v.getTag()));
        });
    }

    /**
     * Fills container with the views for question and reports their summed height via callback.
     * Returns without calling callback if the question, its info, its domType, the container or
     * the callback is null. chapterType 10 selects the exam text-area holder and is also passed to
     * the title holder; lv2ResType and multiRadio go to the fill-in and exam holders.
     */
    public static void loadQuestionViews(Activity activity,
                                         QuestionData question,
                                         LinearLayout container,
                                         int maxQuestionHeight,
                                         int chapterType,
                                         String lv2ResType,
                                         boolean multiRadio,
                                         final ObjectCallback callback) {
        if (null == question ||
                null == question.questionInfo ||
                null == question.questionInfo.domType ||
                null == container ||
                null == callback) {
            return;
        }
        // With no scheduler, Observable.create runs subscribe on the calling thread as soon as the
        // observer below subscribes.
        Observable.create(new ObservableOnSubscribe() {
            // totalHeight accumulates the heights returned by each bind; holderDone counts holders
            // whose completion signal is still pending.
            public int totalHeight = 0;
            public int holderDone = 0;

            @Override
            public void subscribe(ObservableEmitter emitter) {
                // Every counted holder gets this callback; its value is ignored, so true and false
                // both count as a completion.
                final ObjectCallback mCallback = o -> postDone(container, emitter, o);
                QuestionInfo questionInfo = question.questionInfo;
                QuestionViewHelper helper = QuestionViewHelper.create(activity);
                TitleViewHolder titleViewHolder = TitleViewHolder.create(container, false);
                container.addView(titleViewHolder.itemView);
                // Each counted holder is expected to call mCallback once; the count is raised
                // before bind so the holder is already included when it signals.
                holderDone++;
                int titleHeight = titleViewHolder.bindTitle(-1, chapterType, question, mCallback);
                totalHeight = totalHeight + titleHeight;
                // 题型控件
                View typeView = null;
                String domTypeVal = questionInfo.domType;
                if (null != domTypeVal) {
                    switch (domTypeVal) {
                        case "radio":
                        case "checkbox":
                            List<AnswerInfo> answerArr = question.answerArr;
                            if (null != answerArr) {
                                // Each answer holder is told whether any answer is marked correct
                                // (isRight equal to "1"); for answers with isRight values "0",
                                // "1", "0" the flag is true for all three.
                                boolean isHasCorrectAnswer = false;
                                for (AnswerInfo answerInfo : answerArr) {
                                    if ("1".equals(answerInfo.isRight)) {
                                        isHasCorrectAnswer = true;
                                        break;
                                    }
                                }
                                int len = answerArr.size();
                                for (int i = 0; i < len; i++) {
                                    AnswerViewHolder viewHolder = new AnswerViewHolder(container);
                                    container.addView(viewHolder.itemView);
                                    holderDone++;
                                    totalHeight += helper.bindAnswerView(viewHolder, question, i, isHasCorrectAnswer, mCallback);
                                }
                            }
                            // 解析
                            if (questionInfo.isHaveAnswerExplain()) {
                                // 追加答案解析
                                AnswerExplainViewHolder explainViewHolder = new AnswerExplainViewHolder(container);
                                container.addView(explainViewHolder.itemView);
                                holderDone++;
                                totalHeight += explainViewHolder.bind(question, mCallback, activity);
                            }
                            break;
                        case "input":
                            FillBlankViewHolder viewHolder = new FillBlankViewHolder(container);
                            container.addView(viewHolder.itemView);
                            holderDone++;
                            totalHeight += viewHolder.bindAnswerSection(question, lv2ResType, multiRadio, false, null, mCallback, activity, true);
                            break;
                        case "textarea":
                            // 章节类型 10 为考试
                            if (10 == chapterType) {
                                ExamTextAreaViewHolder examTextAreaViewHolder = new ExamTextAreaViewHolder(container);
                                container.addView(examTextAreaViewHolder.itemView);
                                holderDone++;
                                totalHeight += examTextAreaViewHolder.bind(question, lv2ResType, multiRadio, false, null, mCallback, activity, true);
                            } else {
                                // Non-exam text areas are bound without mCallback and are not
                                // counted; their view is kept in typeView so its height can be
                                // capped below.
                                TextAreaViewHolder textAreaViewHolder = new TextAreaViewHolder(container);
                                typeView = textAreaViewHolder.itemView;
                                container.addView(typeView);
                                totalHeight += textAreaViewHolder.bindTextArea(question);
                            }
                            break;
                        case "number":
                            // Number questions are likewise bound without mCallback and not
                            // counted, so completion waits only on the title holder.
                            NumViewHolder numViewHolder = new NumViewHolder(container);
                            container.addView(numViewHolder.itemView);
                            totalHeight += numViewHolder.bindNumStatistics(question);
                            break;
                        // Any other domType adds only the title.
                        default:
                            break;
                    }
                }
                // Over the limit the hint is always shown, but only a non-exam text area that is a
                // TextView is shrunk. Example: maxQuestionHeight 2000 and titleHeight 300 cap the
                // text area at 1700 and report 2000; other types report the full, larger total.
                if (totalHeight > maxQuestionHeight) {
                    ToastUtil.showText(activity.getString(com.melsanor.i18n.R.string.share_image_violation_hint));
                    if ("textarea".equals(domTypeVal) && null != typeView && typeView instanceof TextView) {
                        // 超出最大高度时限制问答题控件的高度
                        TextView textTypeView = (TextView) typeView;
                        textTypeView.setMaxHeight(Math.max(0, maxQuestionHeight - titleHeight));
                        totalHeight = maxQuestionHeight;
                    }
                }
            }

            // Runs once per completion signal; when the count reaches zero it emits totalHeight
            // and completes. When loadQuestionViews is called on the UI thread, the posted signals
            // run after subscribe returns, so totalHeight already includes every bind and the
            // over-limit adjustment.
            public final void onItemDone(ObservableEmitter emitter) {
                holderDone = holderDone - 1;
                if (0 == holderDone) {
                    emitter.onNext(totalHeight);
                    emitter.onComplete();
                }
            }

            public final void postDone(LinearLayout container, ObservableEmitter emitter, Object o) {
                // Defers each decrement by 100 ms on the container's UI thread, which also keeps a
                // holder that signals during its bind from ending the count before later holders
                // are added.
                container.postDelayed(() -> onItemDone(emitter), 100);
            }
        }).subscribe(new Observer() {
            // Holds the height from onNext; onItemDone emits onNext right before onComplete, so
            // onComplete passes that height to callback.
            public Integer result = null;

            public void setResult(Integer result) {
                this.result = result;
            }

            @Override
            public void onComplete() {
                callback.callback(result);
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onNext(Object o) {
                setResult((Integer) o);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /**
     * Returns a new helper on each call; loadQuestionViews creates one per question to bind its
     * answer holders.
     */
    public static QuestionViewHelper create(Activity activity) {
        return new QuestionViewHelper(activity);
    }

    /**
     * Same as loadImageOrHide with no callback.
     */
    public static void loadImage(Activity activity, ImageView imageView, String url) {
        loadImageOrHide(activity, imageView, url, null);
    }

    /**
     * 加载图片资源，没有资源时隐藏图片控件
     */
    public static void loadImageOrHide(Activity activity, ImageView imageView, String url, ObjectCallback callback) {
        // A null or empty URL counts as success: the callback gets true with no load started, and
        // the view is hidden.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.callback(true);
            }
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // The width limit is the screen width minus 16 dp on each side; for example, a 1080 px
        // screen at 3 px per dp gives 1080 - 96 = 984.
        int imageMaxWidth = ScreenUtil.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 16 * 2);
        loadImageSized(activity, imageView, url, imageMaxWidth, callback);
    }

    /**
     * Same two-pass sizing as bindAnswerPhoto, but works with any ViewGroup.LayoutParams, and its
     * click handler opens only this image.
     */
    public static void loadImageSized(Activity activity, ImageView imageView, String url, int screenWidth, ObjectCallback callback) {
        int imageMaxWidth = Math.min(screenWidth, ScreenUtil.getScreenWidth(activity));
        int defaultWidth = DensityUtils.dpToPx(activity, 120);
        int defaultHeight = DensityUtils.dpToPx(activity, 61);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (null == layoutParams || layoutParams.width == defaultWidth || layoutParams.height == defaultHeight) {
            // ignore
        } else {
            layoutParams.width = defaultWidth;
            layoutParams.height = defaultHeight;
            imageView.setLayoutParams(layoutParams);
        }

        imageView.setImageResource(R.drawable.ic_default_logo);
        GlideUtil.clearImageUrlTag(imageView);
        imageView.setTag(url);

        AuthGatewayFactory.create().loadImageWithCallback(new ImageLoadRequestBuilder()
                .setContext(activity)
                .setUrl(url)
                .setWidth(imageMaxWidth)
                .setHeight(imageMaxWidth)
                .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL), new ImageLoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void onResourceReady(Drawable resource) {
                // A result whose URL no longer matches the view's tag is ignored.
                if (url.equals(imageView.getTag())) {
                    // 显示高度取 310dp、原图高度对应的 dp 值、按最大宽度等比缩放后的高度三者中的最小值
                    int originalWidth = resource.getIntrinsicWidth();
                    int originalHeight = resource.getIntrinsicHeight();

                    int maxHeight = DensityUtils.dpToPx(activity, 310);

                    // Example with imageMaxWidth 984, a 2000x1000 image and 3 px per dp: min(930,
                    // 3000, 492) gives a height of 492 and a width of 2000*492/1000 = 984.
                    int targetH = Math.min(maxHeight, Math.min(DensityUtils.dpToPx(activity, originalHeight), imageMaxWidth * originalHeight / originalWidth));
                    int targetW = originalWidth * targetH / originalHeight;
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    if (null == layoutParams ||
                            (layoutParams.width == targetW && layoutParams.height == targetH)) {
                        // ignore
                    } else {
                        layoutParams.width = targetW;
                        layoutParams.height = targetH;
                        imageView.setLayoutParams(layoutParams);
                    }

                    ImageLoadRequestBuilder builder = new ImageLoadRequestBuilder()
                            .setContext(activity)
                            .setUrl(url)
                            .setWidth(imageMaxWidth)
                            .setHeight(imageMaxWidth)
                            .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .setTarget(imageView)
                            .setListener(new LoadListener() {
                                @Override
                                public boolean onFailed(Exception e, String tag) {
                                    if (callback != null) {
                                        callback.callback(false);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onSuccess(Object resource, String tag) {
                                    return onDrawableLoaded((Drawable) resource, tag);
                                }

                                public boolean onDrawableLoaded(Drawable resource, String tag) {
                                    if (callback != null) {
                                        callback.callback(true);
                                    }
                                    return false;
                                }
                            });
                    AuthGatewayFactory.create().load(builder);
                }
            }
        });
        // The tag holds the URL set above, which the single-photo browser opens.
        imageView.setOnClickListener(v -> {
            ActivityNavigator.goPhotoBrowseSingle(activity, (String) v.getTag());
        });
    }

    /**
     * Binds one answer row using this helper's activity and returns the value from holder.bind,
     * which loadQuestionViews adds to the total height.
     */
    public int bindAnswerView(AnswerViewHolder holder, QuestionData question, int position, boolean isHasCorrectAnswer, ObjectCallback callback) {
        return holder.bind(question, position, isHasCorrectAnswer, callback, activity);
    }
}
