/*
 * Plays a stream on a SurfaceView through an engine player, which is built on first use or after a
 * decoder change and reset for each later path. The view keeps track of its surface through the
 * holder callbacks, so a player made before the surface exists still gets it when surfaceCreated
 * runs. When preparation finishes, the player's duration is copied into ChannelList's playback
 * fields and playback starts. A static helper sizes this view, or the other video view, to a
 * chosen aspect ratio.
 */
package com.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import app.channel.ChannelList;
import app.channelmenu.ScreenMetrics;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/** The player's video view: plays a URL through the video engine on its surface. */
public class GVideoPlayer extends SurfaceView implements SurfaceHolder.Callback {
    /** Width to height of each screen scale; 0 fills the screen. */
    private static final float[] RATIOS = {0, 16f / 9, 4f / 3, 2.35f};
    /**
     * Null before the first path and after release; every getter below reads 0 or false in that
     * state.
     */
    public IMediaPlayer mediaPlayer;
    /** Set when the decoder changed: the next path builds a new engine player. */
    public boolean needsReload;
    /**
     * Updated by the engine's buffering callback and set back to 0 on each new path.
     */
    private int bufferPercent;
    /** The surface while it exists. */
    private SurfaceHolder surface;

    public GVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering for the holder callbacks is what lets surfaceCreated and surfaceDestroyed
        // track the surface.
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        // After release or a decoder change, the old engine player is released and a new one is
        // built with fresh listeners; otherwise the current one is only reset.
        if (mediaPlayer == null || needsReload) {
            release();
            needsReload = false;
            mediaPlayer = new AndroidMediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferPercent = percent);
            mediaPlayer.setOnPreparedListener(mp -> {
                // The duration is stored before dirty is worked out, because dirty is true when a
                // playback window is locked or the stream reports a positive duration.
                ChannelList.positionTotalTime = mp.getDuration();
                ChannelList.dirty = ChannelList.locked || ChannelList.positionTotalTime > 0;
                mp.start();
            });
        } else {
            mediaPlayer.reset();
        }
        bufferPercent = 0;
        try {
            // With no surface yet, the display is attached later in surfaceCreated.
            if (surface != null) mediaPlayer.setDisplay(surface);
            mediaPlayer.setDataSource(path);
            // prepareAsync returns at once; playback begins in the prepared listener.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaybackActive() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pausePlayback() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return bufferPercent;
    }

    public void release() {
        if (mediaPlayer != null) mediaPlayer.release();
        // Setting the field to null makes the next setVideoPath build a new player.
        mediaPlayer = null;
    }

    /** Screen scale as the settings menu gives it: 0 fills the screen, 1 16:9, 2 4:3, 3 2.35:1. */
    public void setScreenScale(int scale) {
        applyScale(this, scale);
    }

    public static void applyScale(View view, int scale) {
        int width = ScreenMetrics.screenSize.x, height = ScreenMetrics.screenSize.y;
        // Out-of-range scales are clamped, so -1 acts as 0 and 7 acts as 3.
        float ratio = RATIOS[Math.max(0, Math.min(RATIOS.length - 1, scale))];
        if (ratio > 0) {
            // The width is capped so the height fits the screen. For example, a 1920x1080 screen
            // at 2.35 gives min(1920, 2537) = 1920 and a height of 817.
            width = Math.min(width, (int) (height * ratio));
            height = (int) (width / ratio);
        }
        view.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        // A player that already exists gets the new surface at once.
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Later setVideoPath calls skip setDisplay until a new surface is created.
        surface = null;
    }
}
