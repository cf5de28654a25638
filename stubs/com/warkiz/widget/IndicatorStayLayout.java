package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the seek bar library's indicator layout: a vertical layout that shows the
 * indicator text above the seek bar it holds, moved along by the thumb position.
 */
public class IndicatorStayLayout extends LinearLayout {
    public final TextView indicator;

    public IndicatorStayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        indicator = new TextView(context);
        addView(indicator, 0);
    }

    /** Shows text at the thumb position (in percent of the bar's width). */
    public void setText(float position, String text) {
        indicator.setText(text);
        indicator.setTranslationX(getWidth() * Math.max(0, Math.min(100, position)) / 100f);
    }
}
