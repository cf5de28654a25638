/*
 * Turns touch gestures on the player into actions. A tap opens either the player controller or the
 * channel list popup, depending on a list-style setting, and a long press opens the control panel.
 * In onScroll, a horizontal drag seeks or calls the activity's swipe-left/right handlers, and a
 * vertical drag on the right half calls its swipe-up/down handlers. These navigation actions need
 * the static scrollEnabled flag, which every onScroll clears, so at most one fires until the flag
 * is set again. A vertical drag on the left half sets the music volume on each onScroll call and
 * shows the level for two seconds.
 */
package app.channelmenu;

import android.media.AudioManager;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.channel.ChannelList;
import app.text.TextBuilder;

import com.player.activity.MyApplication;
import com.player.activity.PlayerActivity;

import obfuse3.obfuse.StringPool;

import setting.MySettings;

public class PlayerGestureController implements GestureDetector.OnGestureListener{
    /**
     * Static gate for the navigation branch of onScroll, cleared at the end of every onScroll.
     */
    public static boolean scrollEnabled;

    public PlayerController controller;
    public ControlPanel controlPanel ;
    public Handler handler;
    public ChannelListPopup channelPopup;
    public Runnable hideRunnable;
    public AudioManager audioManager;
    public TextView volumeText;
    public int maxVolume;
    /**
     * Static and shared: the music volume that the last left-half swipe set, moved from the
     * device's volume of that moment.
     */
    public static int currentVolume;
    public GestureTarget listener;

    public interface GestureTarget {
    };

    public PlayerGestureController(PlayerController controller2, ChannelListPopup popup, ControlPanel panel, OverlayConfig mediaInfoShowTextView, TextView volumeText) {
        this.handler = new Handler();
        this.controller = controller2;
        this.channelPopup= popup;
        this.controlPanel=panel;
        this.volumeText = volumeText;
        audioManager = (AudioManager)MyApplication.appContext.getSystemService(StringPool.WJlUFYTk());
        // Stream 3 is AudioManager.STREAM_MUSIC; its maximum is the top of the range that the
        // volume swipe maps onto.
        maxVolume = audioManager.getStreamMaxVolume(3);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // isReversed is cleared before the control panel is shown.
        this.controlPanel.isReversed = false;
        this.controlPanel.show();

    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The list-style setting decides what a tap opens; openedByKey is cleared before the
        // controller is shown.
        if (!MySettings.get().isShiJiListStyle()) {
            this.controller.openedByKey = false;
            this.controller.show();
        } else {
            this.channelPopup.show();
        }
        if (this.listener != null) {
            PlayerActivity.onSingleTap(((PlayerActivity.GestureHandler)this.listener).activity);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scrollEnabled) {
            // Horizontal movement dominates. distanceX is the previous X minus the current X, so a
            // positive value means the finger moved left.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (distanceX > 0.0f) {
                    if (this.listener != null) {
                        PlayerActivity.GestureHandler listener = (PlayerActivity.GestureHandler) this.listener;
                        // While ChannelList.dirty is set, a swipe seeks. The seek bar is shown
                        // unless the list is locked, the seek-back setting is off and rawText is
                        // empty; in that case it seeks directly.
                        if (ChannelList.dirty) {
                            if (!ChannelList.locked || listener.activity.settings.isShowSeekBack() || !ChannelList.rawText.isEmpty()) {
                                listener.activity.showSeekBar();
                            } else {
                                listener.activity.seekForward();
                            }
                        } else {
                            PlayerActivity.onSwipeLeft(listener.activity);
                        }
                    }
                } else if (this.listener != null) {
                    PlayerActivity.GestureHandler listener2 = (PlayerActivity.GestureHandler) this.listener;
                    if (ChannelList.dirty) {
                        if (!ChannelList.locked || listener2.activity.settings.isShowSeekBack() || !ChannelList.rawText.isEmpty()) {
                            listener2.activity.showSeekBar();
                        } else {
                            listener2.activity.seekBackward();
                        }
                    } else {
                        PlayerActivity.onSwipeRight(listener2.activity);
                    }
                }
            } else if (e1.getX() > ScreenMetrics.screenSize.x / 2) {
                if (distanceY > 0.0f) {
                    if (MySettings.get().isReverseSwitchStyle()) {
                        if (this.listener != null) {
                            PlayerActivity.onSwipeDown(((PlayerActivity.GestureHandler)this.listener).activity);
                        }
                    } else if (this.listener != null) {
                        PlayerActivity.onSwipeUp(((PlayerActivity.GestureHandler)this.listener).activity);
                    }
                } else if (MySettings.get().isReverseSwitchStyle()) {
                    if (this.listener != null) {
                        PlayerActivity.onSwipeUp(((PlayerActivity.GestureHandler)this.listener).activity);
                    }
                } else if (this.listener != null) {
                    PlayerActivity.onSwipeDown(((PlayerActivity.GestureHandler)this.listener).activity);
                }
            }
        }
        // Runs on every vertical-dominant scroll that began on the left half, whatever the value
        // of scrollEnabled.
        if (Math.abs(distanceX) < Math.abs(distanceY) && e1.getX() < ScreenMetrics.screenSize.x / 2) {
            // Each step adds 3 × distanceY × maxVolume / screen height to the device's present
            // volume, truncated toward zero. With max 15 and height 1080, a 40 px step adds
            // 1800/1080 = 1, while a 20 px step adds 0. The result is clamped to 0..maxVolume.
            currentVolume = Math.min(maxVolume, audioManager.getStreamVolume(3) + (3 * ((int) distanceY) * maxVolume / ScreenMetrics.screenSize.y));
            currentVolume = Math.max(0, currentVolume);//音量不为负值
            // Shown as a percentage, e.g. 7 of 15 gives 46.
            int currentPercent = (currentVolume * 100) / maxVolume;
            // Flags 0, so the system volume UI stays hidden and volumeText is the only feedback.
            audioManager.setStreamVolume(3, currentVolume, 0);
            volumeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (ScreenMetrics.textSize * 3) / 2);
            volumeText.setText(TextBuilder.of(StringPool.W()).append(currentPercent).append(StringPool.xwmAHO()).toString());
            volumeText.setVisibility(View.VISIBLE);
            // A single hide task is reused; removing the pending one before reposting keeps the
            // label visible until 2 s after the last volume step.
            Runnable postDelayed = this.hideRunnable;
            if (postDelayed == null) {
                this.hideRunnable = () -> PlayerGestureController.this.volumeText.setVisibility(View.GONE);
            } else {
                this.handler.removeCallbacks(postDelayed);
            }
            this.handler.postDelayed(this.hideRunnable, 2000);
        }
        scrollEnabled = false;
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
