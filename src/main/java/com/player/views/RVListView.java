package com.player.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The list view of the player's menus and panels. */
public class RVListView extends RecyclerView {
    public RVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
