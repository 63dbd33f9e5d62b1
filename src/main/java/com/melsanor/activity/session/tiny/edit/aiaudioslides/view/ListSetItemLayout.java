package com.melsanor.activity.session.tiny.edit.aiaudioslides.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One row of the AI audio-slides create page: a state icon and a label on the left, a value (or a
 * preview picture) and an arrow on the right. What it shows is held in a ViewBean, set again with
 * setViewBean after each change.
 */
public class ListSetItemLayout extends LinearLayout {

    private final ImageView leftIcon;
    private final TextView leftTextView;
    private final TextView rightTextView;
    private final ImageView previewView;
    private final ImageView rightIcon;

    public ListSetItemLayout(Context context) {
        this(context, null);
    }

    public ListSetItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftIcon = new ImageView(context);
        leftTextView = new TextView(context);
        View space = new View(context);
        rightTextView = new TextView(context);
        rightTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        previewView = new ImageView(context);
        previewView.setVisibility(GONE);
        rightIcon = new ImageView(context);
        addView(leftIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(leftTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(space, new LayoutParams(0, 1, 1f));
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(previewView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(rightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewBean(ViewBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.leftRes != 0) {
            leftIcon.setImageResource(bean.leftRes);
        }
        leftTextView.setText(bean.leftText);
        if (bean.leftWidth > 0) {
            leftTextView.setMaxWidth(bean.leftWidth);
        }
        if (bean.rightRes != 0) {
            rightIcon.setImageResource(bean.rightRes);
        }
        if (bean.rightWidth > 0) {
            rightTextView.setMaxWidth(bean.rightWidth);
        }
        // A picture, once there is one, shows in place of the value text.
        if (!TextUtils.isEmpty(bean.previewUrl)) {
            rightTextView.setVisibility(GONE);
            previewView.setVisibility(VISIBLE);
            Glide.with(this).load(bean.previewUrl).into(previewView);
        } else {
            previewView.setVisibility(GONE);
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(bean.rightText);
        }
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /** What a row shows. */
    public static class ViewBean {
        private int leftRes;
        private String leftText;
        private String rightText;
        private int rightRes;
        private int leftWidth;
        private int rightWidth;
        private String previewUrl;

        public void setLeftRes(int leftRes) {
            this.leftRes = leftRes;
        }

        public void setRightText(String rightText) {
            this.rightText = rightText;
        }

        public void setPreviewUrl(String previewUrl) {
            this.previewUrl = previewUrl;
        }

        public String getRightText() {
            return rightText;
        }

        public static class ViewBeanBuilder {
            private final ViewBean bean = new ViewBean();

            public ViewBeanBuilder leftRes(int res) {
                bean.leftRes = res;
                return this;
            }

            public ViewBeanBuilder leftText(String text) {
                bean.leftText = text;
                return this;
            }

            public ViewBeanBuilder rightText(String text) {
                bean.rightText = text;
                return this;
            }

            public ViewBeanBuilder rightRes(int res) {
                bean.rightRes = res;
                return this;
            }

            public ViewBeanBuilder leftWidth(int width) {
                bean.leftWidth = width;
                return this;
            }

            public ViewBeanBuilder rightWidth(int width) {
                bean.rightWidth = width;
                return this;
            }

            public ViewBean build() {
                return bean;
            }
        }
    }
}
