/*
 * Robolectric tests for touch gestures fed to the activity's onTouchEvent. A short tap opens the
 * guide, and with the list-style setting on it opens the channel popup instead. A press held 1 s
 * opens the menu panel. Vertical swipes switch channel on the right side of the screen and change
 * the volume on the left. A horizontal swipe switches line, or opens the seek overlay when the
 * stream has a duration.
 */
package app.channelmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.player.activity.Harness;
import com.player.activity.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerGestureControllerTest {
    static void touch(PlayerActivity activity, long down, int action, float x, float y) {
        // Every event of one gesture shares its down time, while the event time is the current
        // clock.
        activity.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        Harness.idle();
    }

    /** A swipe from (x, y) by (dx, dy) pixels. */
    static void swipe(PlayerActivity activity, float x, float y, float dx, float dy) {
        // A down, 50 ms, then one MOVE straight to the end point and an UP there, with no moves in
        // between.
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, x, y);
        Harness.later(50);
        touch(activity, down, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(activity, down, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    @Test
    public void aTapOpensTheGuideAndALongPressTheMenu() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, 100, 100);
        // Released after 50 ms, which counts as a tap and opens the guide.
        Harness.later(50);
        touch(activity, down, MotionEvent.ACTION_UP, 100, 100);
        assertTrue(activity.controller.popupWindow.isShowing());
        activity.controller.popupWindow.dismiss();
        down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, 100, 100);
        // Held 1000 ms with no UP: a long press opens the menu panel, not reversed.
        Harness.later(1000);
        assertTrue(activity.controlPanel.mainPopup.isShowing());
        assertEquals(false, activity.controlPanel.isReversed);
        // with the list-style setting a tap opens the channel list popup on the channel playing
        activity.controlPanel.mainPopup.dismiss();
        activity.settings.toggleShiJiListStyle();
        // DOWN makes row 1 the playing channel, so the popup the tap opens must mark that row.
        Harness.key(activity, android.view.KeyEvent.KEYCODE_DPAD_DOWN);
        down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, 100, 100);
        touch(activity, down, MotionEvent.ACTION_UP, 100, 100);
        assertTrue(activity.channelPopup.isPopupShowing());
        assertEquals(View.VISIBLE, ChannelListPopupTest.row(activity.channelPopup, 1).lottieView.getVisibility());
    }

    @Test
    public void swipesOnTheRightSwitchChannelAndOnTheLeftSetTheVolume() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        // Start points a quarter and three quarters across the screen, at half its height.
        float right = ScreenMetrics.screenSize.x * 3 / 4f, left = ScreenMetrics.screenSize.x / 4f, middle = ScreenMetrics.screenSize.y / 2f;
        // An upward swipe on the right moves from channel row 0 to row 1.
        swipe(activity, right, middle, 0, -100);
        assertEquals("http://c.example/3.m3u8", Harness.playing(activity));
        activity.settings.toggleSwitchStyle();
        // With the switch style toggled, the same upward swipe moves the other way, back to the
        // first channel.
        swipe(activity, right, middle, 0, -100);
        assertEquals("http://a.example/1.m3u8", Harness.playing(activity));
        // a swipe moves the device's volume, as it stands, by its distance
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Volume starts at 10, so a 20-pixel upward swipe must raise it above that.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        swipe(activity, left, middle, 0, -20);
        int raised = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(raised > 10);
        assertEquals(View.VISIBLE, activity.volumeText.getVisibility());
        // The label shows the volume as a percent of the stream's maximum.
        assertEquals("W" + PlayerGestureController.currentVolume * 100 / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + "xwmAHO", activity.volumeText.getText().toString());
        // The label hides again within 2 s.
        Harness.later(2000);
        assertEquals(View.GONE, activity.volumeText.getVisibility());
        swipe(activity, left, middle, 0, 20);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < raised);
    }

    @Test
    public void horizontalSwipesSwitchLineOrOpenTheSeekBar() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        // A 100-pixel left swipe switches to the channel's second URL.
        swipe(activity, 200, 100, -100, 0);
        assertEquals("http://b.example/2.m3u8", Harness.playing(activity));
        // Once the stream has a duration, a right swipe opens the seek overlay instead.
        Harness.streams(600_000);
        activity.refresh();
        Harness.idle();
        swipe(activity, 100, 100, 100, 0);
        assertTrue(activity.overlay.popupWindow.isShowing());
    }
}
