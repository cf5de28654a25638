package com.player.views.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.player.views.GVideoPlayer;

/** The player's second video view, for the decoders that play through the system's view. */
public class IjkVideoView extends VideoView {
    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Screen scale as the settings menu gives it: see GVideoPlayer.setScreenScale. */
    public void setScreenScale(int scale) {
        GVideoPlayer.applyScale(this, scale);
    }
}
