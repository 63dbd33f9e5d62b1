package com.melsanor.support.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * 开关：一个圆角轨道和一个圆形滑块。
 * A tap asks the listener to turn the switch on or off; the listener sets the state (setOpened) itself, e.g.
 * after a request. With no listener the tap toggles the switch. While not touchable, taps are ignored.
 */
public class SwitchView extends View {

    public interface SwitchStateListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private boolean touchable = true;
    private int primaryColor;
    private int offColor;
    private SwitchStateListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        primaryColor = ContextCompat.getColor(context, R.color.BrandNormal);
        offColor = 0xFFE3E3E3;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
            primaryColor = a.getColor(R.styleable.SwitchView_primaryColor, primaryColor);
            offColor = a.getColor(R.styleable.SwitchView_offColor, offColor);
            opened = a.getBoolean(R.styleable.SwitchView_isOpened, false);
            a.recycle();
        }
        setClickable(true);
        super.setOnClickListener(v -> onTap());
    }

    private void onTap() {
        if (!touchable || !isEnabled()) {
            return;
        }
        if (listener == null) {
            setOpened(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
    }

    public void setOnStateChangedListener(SwitchStateListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        if (this.opened != opened) {
            this.opened = opened;
            invalidate();
        }
    }

    public boolean isChecked() {
        return opened;
    }

    public void setChecked(boolean checked) {
        setOpened(checked);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (26 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(opened ? primaryColor : offColor);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        float inset = h * 0.1f;
        canvas.drawCircle(opened ? w - r : r, r, r - inset, paint);
    }
}
