/*
 * Builds and binds the shared header of a question card: question number, title with a type
 * suffix, media list, the divider below the media and an optional more button. create inflates the
 * header and gives it a white background and fresh layout params with an optional top margin; the
 * constructor caches the views and hides the more button until setMoreClickListener is called.
 * bindTitle fills these for one item: type 16 shows no number, no suffix and no divider, type 10
 * takes its suffix from the examination type string, and other types use the general type string.
 * It hands loadCallback to the media binding.
 */
package com.melsanor.util.question.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.questionnaire.view.QuestionMediaListWidget;
import com.melsanor.model.CacheMediaObj;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;

import app.callback3.ObjectCallback;

import app.dialog3.ActivityResolver;

import app.subtitle3.MediaPlaybackHolder;
import app.subtitle3.MediaPlaybackManager;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    public final TextView numberText; //第几题
    public final TextView nameText; //题名， 如：多选
    public final ImageView moreIcon; //更多操作按钮
    public final QuestionMediaListWidget mediaWidget; //多媒体组件
    public final View photoLine; //图片下方的分割线

    /**
     * 公共头部, 使用 {@link R.layout#include_question_header_with_img} 布局
     */
    public static TitleViewHolder create(@NonNull ViewGroup parent, boolean setTopPadding) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_question_header_with_img, parent, false);
        view.setBackgroundColor(ContextCompat.getColor(parent.getContext(), com.melsanor.support.ui.R.color.White));
        // New layout params replace those from inflation, so the header always matches the
        // parent's width and wraps its height.
        RecyclerView.LayoutParams margin = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        if (setTopPadding) {
            // The top gap is applied as a margin of spacing_small pixels, only when setTopPadding
            // is true.
            int topSpace = parent.getContext().getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_small);
            margin.topMargin = topSpace;
        }
        view.setLayoutParams(margin);
        return new TitleViewHolder(view);
    }

    public TitleViewHolder(@NonNull View itemView) {
        super(itemView);
        numberText = itemView.findViewById(R.id.tv_number);
        nameText = itemView.findViewById(R.id.tv_name);
        moreIcon = itemView.findViewById(R.id.iv_more);
        mediaWidget = itemView.findViewById(R.id.ml_widget);
        photoLine = itemView.findViewById(R.id.v_photo_line);
        // Hidden by default, so only headers that get a listener through setMoreClickListener show
        // the button.
        moreIcon.setVisibility(View.GONE);
    }

    /**
     * On a null item or question, loadCallback gets false and 0 is returned; otherwise the
     * callback is passed on to the media binding and the result of
     * ActivityResolver.measureHeight(itemView) is returned.
     */
    public int bindTitle(int position, int type, QuestionData itemData, ObjectCallback loadCallback) {
        if (null == itemData) {
            if(loadCallback != null){
                loadCallback.callback(false);
            }
            return 0;
        }
        QuestionInfo questionInfo = itemData.questionInfo;
        if (null == questionInfo) {
            if(loadCallback != null){
                loadCallback.callback(false);
            }
            return 0;
        }
        if (type == 16) {
            numberText.setVisibility(View.GONE);
        } else {
            numberText.setVisibility(View.VISIBLE);
            // The number line is formatted from the question's questionIndex through the
            // title_order string.
            numberText.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.title_order, questionInfo.questionIndex));
        }
        String questionTitle = questionInfo.questionTitle;
        // A null title is replaced by "" so the concat calls below cannot fail.
        if (questionTitle == null) {
            questionTitle = "";
        }
        // For type 10 the examination type string is appended to the title, for 16 the title is
        // left as is, and any other type appends the general type string.
        switch (type) {
            case 10:
                questionTitle = questionTitle.concat(itemData.getExaminationTypeString(nameText.getContext()));
                break;
            case 16:
                break;
            default:
                questionTitle = questionTitle.concat(itemData.getTypeString(nameText.getContext()));
                break;
        }
        nameText.setText(questionTitle);
        ExtendBean extendBean = questionInfo.extend;
        MediaPlaybackHolder mediaPlaybackHolder = MediaPlaybackManager.obtain();
        // extendBean may be null here; it is passed as is, together with the item position and a
        // holder obtained from MediaPlaybackManager.
        MediaPlaybackManager.bindWithCallback(extendBean, position, mediaWidget, mediaPlaybackHolder, "", loadCallback);
        //是否有多媒体, 设置照片下方的分割线, 段落不显示
        boolean linePhoto = false;
        CacheMediaObj cacheMediaObj;
        if (extendBean != null && (cacheMediaObj = extendBean.getMediaObj()) != null) {
            // The item position is written into the shared media object itself, so the model
            // records the row it was last bound to.
            cacheMediaObj.itemPosition = position;
            linePhoto = !TextUtils.isEmpty(cacheMediaObj.mediaUrl);
        }
        // The divider shows only when the type is not 16 and the media URL is non-empty.
        photoLine.setVisibility(type == 16 || !linePhoto ? View.GONE : View.VISIBLE);
        return ActivityResolver.measureHeight(itemView);
    }

    /**
     * 设置更多操作按钮的点击事件
     */
    public void setMoreClickListener(View.OnClickListener onClickListener){
        // Setting a listener also shows the icon, and nothing in this class hides it again, so a
        // recycled holder keeps the button visible.
        moreIcon.setVisibility(View.VISIBLE);
        moreIcon.setOnClickListener(onClickListener);
    }

}
