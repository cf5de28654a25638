/*
 * Progress is kept as a long and drawn only as a grey track, a light-grey buffer bar, a white fill
 * and a round thumb. The library's bar instead takes float values and can draw tick marks and an
 * indicator above the thumb.
 */
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the seek bar library's bar: long min, max and progress, a buffer share, a drawn
 * track with a thumb, touch to move, and a listener told of each change.
 */
public class IndicatorSeekBar extends View {
    private long min, max = 100, progress;
    private int buffer;
    private OnSeekChangeListener listener;
    private final Paint paint = new Paint();

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMin(long min) {
        this.min = min;
        invalidate();
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public long getMax() {
        return max;
    }

    public long getProgress() {
        return progress;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(long progress) {
        move(progress, false);
    }

    /** Sets progress and the buffered percentage without telling the listener. */
    public void a(long progress, int buffer) {
        this.progress = progress;
        this.buffer = buffer;
        invalidate();
    }

    private void move(long value, boolean fromUser) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            SeekParams params = new SeekParams();
            params.seekBar = this;
            params.progress = progress;
            params.progressFloat = max > min ? 100f * (progress - min) / (max - min) : 0;
            params.thumbPosition = params.progressFloat;
            params.fromUser = fromUser;
            listener.onSeeking(params);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        long value = min + (long) ((max - min) * Math.max(0, Math.min(1, event.getX() / Math.max(1, getWidth()))));
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) listener.onStartTrackingTouch(this);
        move(value, true);
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) listener.onStopTrackingTouch(this);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float share = max > min ? (float) (progress - min) / (max - min) : 0;
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, paint);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, getHeight() / 3f, getWidth() * buffer / 100f, getHeight() * 2 / 3f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, getHeight() / 3f, getWidth() * share, getHeight() * 2 / 3f, paint);
        canvas.drawCircle(getWidth() * share, getHeight() / 2f, getHeight() / 2f, paint);
    }
}
