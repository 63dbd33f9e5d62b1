/*
 * Base text message item that shows the message content in a collapsible text view and keeps an
 * arrow icon in step with it. initViews finds both views, and bindListeners has CollapseTextView
 * report collapse and arrow-visibility changes to the arrow. onClick flips the collapsed state,
 * and the view's callback then swaps the arrow image.
 */
package com.melsanor.activity.home.msg.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsanor.R;
import com.melsanor.model.msg.MessageObj;
import com.melsanor.support.ui.CollapseTextView;

/**
 * 文字类样式
 *
 */
public class MessageTextItem extends MessageBaseItem implements View.OnClickListener {
  public CollapseTextView arrowContentView;
  public ImageView arrowView;

  public MessageTextItem(ViewGroup parent) {
    super(R.layout.adapter_message_text, parent);
  }

  /**
   * Subclasses pass their own layout, which must still contain tv_content and iv_content_arrow
   * because initViews looks both up.
   */
  public MessageTextItem(int layoutId, ViewGroup parent) {
    super(layoutId, parent);
  }

  public static ImageView getArrowView(MessageTextItem item) {
    return item.arrowView;
  }

  @Override
  public void bindListeners(Context context) {
    super.bindListeners(context);
    arrowContentView.setOnArrowShowListener(new CollapseTextView.OnArrowShowListener() {
      @Override
      public void onCollapsedChanged(boolean isCollapsed) {
        arrowView.setImageResource(isCollapsed ? R.drawable.ic_comment_arrow_down : R.drawable.ic_comment_arrow_up);
      }

      @Override
      public void onArrowVisibilityChanged(boolean isShow) {
        arrowView.setVisibility(isShow ? View.VISIBLE : View.GONE);
      }
    });
    arrowView.setOnClickListener(this);
  }

  @Override
  public void initViews() {
    super.initViews();
    // 内容文字
    arrowContentView = (CollapseTextView) findViewById(R.id.tv_content);

    arrowView = (ImageView) findViewById(R.id.iv_content_arrow);
  }

  @Override
  public void bindData(int position, MessageObj message) {
    super.bindData(position, message);
    if (message == null) {
      return;
    }
    CharSequence text = message.getContent(activity);
    // Empty or missing content hides the text view instead of showing a blank line.
    if (TextUtils.isEmpty(text)) {
      arrowContentView.setVisibility(View.GONE);
    } else {
      arrowContentView.setVisibility(View.VISIBLE);
      arrowContentView.setText(text);
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.iv_content_arrow) {
      boolean collapsed = arrowContentView.isCollapsed();
      arrowContentView.setCollapsed(!collapsed);
    }
  }
}
