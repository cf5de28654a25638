package com.warkiz.widget;

/** Stand-in for the seek bar library's event values (see IndicatorSeekBar). */
public class SeekParams {
    public IndicatorSeekBar seekBar;
    public long progress;
    public float progressFloat;
    public float thumbPosition;
    public boolean fromUser;
}
