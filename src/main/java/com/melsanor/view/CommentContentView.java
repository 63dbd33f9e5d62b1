/*
 * Renders one LevelComment as a vertical stack of CommentContentItemView rows followed by an arrow
 * view that toggles collapsing. bindComment fills rows by comment_type, reusing existing children
 * through getOrCreateItemView and hiding leftover rows. It then decides on the arrow: the
 * tri-state comment.needShowArrow is stored on the comment, so the decision outlives the binding,
 * and while it is unknown it is measured after layout by checkNeedShowArrow. Clicking the arrow
 * flips comment.isCollapsed, shows or hides the extra image rows, and passes the state to every
 * visible row. Loops over rows skip the last child, which they treat as the arrow.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.R;
import com.melsanor.bean.PhotoInfo;
import com.melsanor.model.LevelComment;
import com.melsanor.util.NavigationUtil;

import java.util.ArrayList;
import java.util.List;

import app.span.SpanClickListener;

public class CommentContentView extends LinearLayout implements View.OnClickListener {


    public TextView arrowView;
    public String collapseText;
    public String expandText;

    /**
     * The comment currently bound; checkNeedShowArrow compares against it to ignore checks posted
     * for an earlier binding, and collapse changes are written into it.
     */
    public LevelComment comment;
    public String subjectId;


    public CommentContentView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CommentContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public final void initView(Context context) {
        collapseText = context.getString(com.melsanor.i18n.R.string.collapse);
        expandText = context.getString(com.melsanor.i18n.R.string.whole_text);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.partial_comment_content, this, true);

        arrowView = findViewById(R.id.tv_arrow);
        arrowView.setOnClickListener(this);
    }



    /**
     * 绑定数据显示
     * @param comment 评论数据，为空时不处理
     */
    public void bindComment(boolean showTranslateIcon, String subjectId, LevelComment comment) {
        if (comment == null) {
            return;
        }
        this.subjectId = subjectId;
        this.comment = comment;
        // 显示item，记录可见数量
        int count = 1;
        switch (comment.comment_type) {
            case 2:
                showItemView(0).setContent(false, comment.getContent(subjectId, false, showTranslateIcon));
                List<LevelComment.ImgTxt> imgtxts = comment.imgtxts;
                if (imgtxts != null && !imgtxts.isEmpty()) {
                    int imgCount = imgtxts.size();
                    // A collapsed picture comment renders only its first image row. Example: 4
                    // imgtxts while collapsed gives imgCount 1, rows 0 and 1 shown, count 2, and
                    // rows from 2 onward hidden.
                    if (comment.isCollapsed) {
                        imgCount = 1;
                    }
                    count = 1 + imgCount;
                    for (int i = 0; i < imgCount; i++) {
                        LevelComment.ImgTxt imgTxt = imgtxts.get(i);
                        int index = i;
                        CharSequence span = LevelComment.getImgTxtContent(index, subjectId, imgTxt, new SpanClickListener() {
                            @Override
                            public void onClick(View widget) {
                                onImgTxtClick(CommentContentView.this, imgTxt);
                            }
                        });
                        // Row 0 holds the main text, so image i goes into row i + 1.
                        CommentContentItemView itemView = showItemView(i + 1);
                        itemView.setContent(false, span);
                    }
                }
                break;
            case 3:
                List<LevelComment.RichText> selectedTexts = comment.selectedTexts;
                if (selectedTexts != null && !selectedTexts.isEmpty()) {
                    int selectTextCount = selectedTexts.size();
                    // Each selected text takes its own row starting at row 0, and isSelectText
                    // chooses the rich-text view for that row.
                    count = selectTextCount;
                    for (int i = 0; i < selectTextCount; i++) {
                        LevelComment.RichText selectedTextObj = selectedTexts.get(i);
                        // 传入被选中的字符串
                        CharSequence span = LevelComment.getHighlightContent(subjectId, selectedTextObj.content);
                        showItemView(i).setContent(selectedTextObj.isSelectText, span);
                    }
                }
                break;
            case 1:
                showItemView(0).setContent(false, comment.getContent(subjectId, false, showTranslateIcon));
                break;
            default:
                break;

        }
        // 下面的item都设置为不可见
        hideItemsFrom(count);

        // 处理折叠
        if (comment.needShowArrow == null) {
            // type为图文混排，而且数量 > 1，设置为true；后面不符合条件会改为false
            if (comment.comment_type == 2
                    && comment.imgtxts != null && !comment.imgtxts.isEmpty()
                    && comment.imgtxts.size() > 1) {
                comment.needShowArrow = true;
            }
            if (comment.needShowArrow == null) {
                // Deferred with post so the rows are laid out before their line state is read; the
                // comment captured here lets checkNeedShowArrow drop the result if the view was
                // rebound meanwhile.
                post(() -> checkNeedShowArrow(comment));
            } else {
                updateArrow();
            }
        } else {
            updateArrow();
        }
    }


    /**
     * 显示图片预览
     */
    public final void showImagePreview(LevelComment.ImgTxt item) {
        // Builds the photo list from every image of the comment and opens the browser at the
        // tapped image's position, found with indexOf.
        List<LevelComment.ImgTxt> imgtxts = comment.imgtxts;
        if (imgtxts == null || imgtxts.isEmpty()) {
            return;
        }
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        for (LevelComment.ImgTxt imgTxt : imgtxts) {
            photos.add(new PhotoInfo(imgTxt.imgUrl, imgTxt.content));
        }
        NavigationUtil.goPhotoBrowseWithDesc(getContext(), photos, imgtxts.indexOf(item));
    }


    /**
     * 显示item
     */
    public final CommentContentItemView showItemView(int index) {
        // Rows are made VISIBLE here because CommentContentItemView.setContent never makes itself
        // visible.
        CommentContentItemView itemView = getOrCreateItemView(index);
        itemView.setVisibility(VISIBLE);
        return itemView;
    }

    /**
     * 隐藏item
     */
    public final void hideItemsFrom(int index) {
        // Only CommentContentItemView children are hidden, so the arrow is left alone even when it
        // lies at or after index.
        int count = getChildCount();
        if (count - index <= 0) {
            return;
        }
        for (int i = index; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof CommentContentItemView) {
                child.setVisibility(GONE);
            }
        }
    }


    /**
     * 折叠
     */
    private void setCollapsed(boolean collapsed) {
        // Example with 3 imgtxts: collapsing hides rows 2 and 3 and keeps row 1, the first image;
        // expanding shows them again and rebuilds their spans, because bindComment does not fill
        // them while the comment is collapsed.
        if (comment != null) {
            comment.isCollapsed = collapsed;
        }
        // 设置箭头显示
        arrowView.setText(collapsed ? expandText : collapseText);

        if (comment.comment_type == 2) {
            List<LevelComment.ImgTxt> imgtxts = comment.imgtxts;
            if (imgtxts != null && !imgtxts.isEmpty()) {
                int count = imgtxts.size();
                boolean isCollapsed = comment.isCollapsed;
                for (int i = 1; i < count; i++) {
                    // showItemView creates the row if it is missing, and its visibility is then
                    // overridden; rows are filled in order, so the arrow is pushed after them.
                    CommentContentItemView itemView = showItemView(i + 1);
                    itemView.setVisibility(isCollapsed ? GONE : VISIBLE);
                    if (isCollapsed) {
                        continue;
                    }
                    LevelComment.ImgTxt imgTxt = imgtxts.get(i);
                    CharSequence span = LevelComment.getImgTxtContent(i, subjectId, imgTxt, new SpanClickListener() {
                        @Override
                        public void onClick(View widget) {
                            onImgTxtClick(CommentContentView.this, imgTxt);
                        }
                    });
                    itemView.setContent(false, span);
                }
            }
        }

        // Runs after the visibility changes above, so newly shown rows also receive the collapsed
        // state.
        applyCollapsed(collapsed);
    }

    /**
     * 文章图片点击
     * @param imgTxt 图片对象
     */
    public static void onImgTxtClick(CommentContentView contentView, LevelComment.ImgTxt imgTxt) {
        contentView.showImagePreview(imgTxt);
    }


    /**
     * 应用折叠，只折叠item，显示的item的数量通过折叠设置，超过折叠数量的item在上面已经处理
     */
    public final void applyCollapsed(boolean collapsed) {
        // The last child is left out as the arrow, and only visible item rows receive the state.
        int count = getChildCount();
        // 排除最后一个箭头
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE
                    && child instanceof CommentContentItemView) {
                CommentContentItemView itemView = (CommentContentItemView) child;
                itemView.setCollapsed(collapsed);
            }
        }
    }


    public final void updateArrow() {
        // needShowArrow is a Boolean, so it is checked for null before unboxing. When the arrow is
        // shown, its text and the rows' collapse state are restored from comment.isCollapsed.
        if (comment.needShowArrow != null && comment.needShowArrow) {
            arrowView.setVisibility(VISIBLE);
            boolean isCollapsed = comment.isCollapsed;
            arrowView.setText(isCollapsed ? expandText : collapseText);
            applyCollapsed(isCollapsed);
        } else {
            arrowView.setVisibility(GONE);
        }
    }


    /**
     * 检查是否需要显示箭头
     */
    public final void checkNeedShowArrow(LevelComment comment) {
        // Ignores a check posted for a comment that is no longer bound to this view.
        if (!comment.equals(this.comment)) {
            return;
        }
        // Decides only once: the value starts at false and becomes true when any visible row
        // reports isOverflowing() false; a value already set elsewhere is kept.
        if (comment.needShowArrow == null) {
            comment.needShowArrow = false;
            int count = getChildCount();
            // 排除最后一个箭头
            for (int i = 0; i < count - 1; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && child instanceof CommentContentItemView) {
                    CommentContentItemView itemView = (CommentContentItemView) child;
                    if (!itemView.isOverflowing()) {
                        comment.needShowArrow = true;
                        break;
                    }
                }
            }
        }
        updateArrow();
    }


    /**
     * 获取或创建itemView
     */
    public final CommentContentItemView getOrCreateItemView(int index) {
        int count = getChildCount();
        // If the child at index is not a row, such as the arrow, a new row is inserted at that
        // index and the arrow moves down by one. Example: children [row0, arrow] with index 1
        // become [row0, row1, arrow].
        if (count > index) {
            View child = getChildAt(index);
            if (child instanceof CommentContentItemView) {
                return (CommentContentItemView) child;
            }
        }
        CommentContentItemView itemView = new CommentContentItemView(getContext());
        itemView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(itemView, index);
        return itemView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_arrow) {
            // 切换折叠
            boolean isExpand = arrowView.getText().toString().equals(collapseText);
            setCollapsed(isExpand);
        }
    }



}
