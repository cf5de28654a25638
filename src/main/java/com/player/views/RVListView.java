package com.player.views;

import android.content.Context;
import android.util.AttributeSet;

import b.l.c.s;

/** The list view of the player's menus and panels. */
public class RVListView extends s {
    public RVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
