/*
 * Single-line text view that scrolls its text as an endless marquee without real focus, by
 * reporting itself always focused and ignoring focus changes.
 */
package com.melsanor.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeText extends AppCompatTextView{
	public MarqueeText(Context context) {
		super(context);
		initMarquee(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMarquee(context);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initMarquee(context);
	}
	
	 /**
	  * Each constructor runs this after the superclass reads XML attributes, so these settings
	  * override any ellipsize, lines or focus attributes from layout XML.
	  */
	 private void initMarquee(Context context) {
		/* 文字只有单行，充满收个textview长度的时候，才会滚动 */
		setFocusable(true);
		setFocusableInTouchMode(true);
		setSingleLine();
		/* 设置跑马灯滚动样式 */
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		/* 设置滚动无限次 */
		setMarqueeRepeatLimit(-1);
	}

	/**
	  * 重写该方法，使函数永远返回true，让跑马灯始终滚动。
	  **/
	 @Override
	 public boolean isFocused() {
	  return true;
	 }

	 /**
	  * 与上面相同。焦点变化时调用，不做处理。
	  */
	 @Override
	 public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
	 }
}
