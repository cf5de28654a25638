/*
 * Robolectric tests for the seek overlay and for catch-up URLs. A stream with a known duration
 * lets RIGHT open the overlay. Held right steps grow and are committed only on key release, and
 * ENTER toggles pause. Guide playback builds a playseek window from the static ChannelList times,
 * which LEFT, UP and DOWN shift. The last test fixes the time zone and the ChannelList statics,
 * then checks the URL loadPlayback builds for each URL shape and style value.
 */
package app.channelmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import app.channel.ChannelList;

import com.player.activity.Harness;
import com.player.activity.PlayerActivity;
import com.px.R;

import app.channel.ProgramItem;
import app.channel.TimeSchedule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayConfigTest {
    static void key(OverlayConfig overlay, int action, int code) {
        // The action is passed in, because the overlay treats down and up differently: down steps,
        // up commits.
        overlay.controlView.dispatchKeyEvent(new KeyEvent(action, code));
        Harness.idle();
    }

    @Test
    public void rightStepsGrowAndCommitOnReleaseAndEnterPauses() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        // A 600 000 ms stream makes the seek bar's max 600, in seconds.
        Harness.streams(600_000);
        activity.refresh();
        Harness.idle();
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        OverlayConfig overlay = activity.overlay;
        assertTrue(overlay.popupWindow.isShowing());
        assertEquals(600, overlay.seekBar.getMax());
        // Three held RIGHT presses step 30, 37 and 46 s, for 113 s, shown as 01:53.
        for (int i = 0; i < 3; i++) key(overlay, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(30 + 37 + 46, overlay.seekBar.getProgress());
        assertEquals("01:53", overlay.stayLayout.indicator.getText().toString());
        // Release seeks the player to 113 000 ms and resets the step to 30.
        key(overlay, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(113_000, activity.playerView.getCurrentPosition(), 1000);
        assertEquals(30, overlay.seekStep);
        // ENTER pauses and shows the pause drawable; a second ENTER resumes.
        key(overlay, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        assertFalse(activity.playerView.isPlaybackActive());
        assertEquals(R.drawable.state_pause, shadowOf(overlay.playButton.getDrawable()).getCreatedFromResId());
        key(overlay, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        assertTrue(activity.playerView.isPlaybackActive());
        Harness.later(10_000);
        assertFalse(overlay.popupWindow.isShowing());
    }

    static String playseek(String url, long start, long end) {
        // Formats in the default time zone, so the expected URL matches whatever zone the code
        // under test formats in.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return url + "?playseek=" + format.format(new Date(start * 1000)) + "l" + format.format(new Date(end * 1000));
    }

    @Test
    public void aGuidePlaybackOfAWholeDayIsADayWindowOnTheFirstLine() throws Exception {
        // One group of two channels, each with two URLs.
        PlayerActivity activity = Harness.start("[{\"n\":\"News\",\"qmG\":["
                + "{\"cjAfNRoA\":\"1\",\"ZqE\":\"One\",\"xRBSLNNf\":[\"http://h/one-a.m3u8\",\"http://h/one-b.m3u8\"]},"
                + "{\"cjAfNRoA\":\"2\",\"ZqE\":\"Two\",\"xRBSLNNf\":[\"http://h/two-a.m3u8\",\"http://h/two-b.m3u8\"]}]}]");
        // RIGHT then OK opens the guide; the following keys choose a whole-day past programme of
        // channel Two.
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        for (int code : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER}) {
            PlayerControllerTest.key(activity.controller, code);
        }
        // The window's start and end, in epoch seconds, come from the ChannelList statics after
        // playback starts.
        long start = ChannelList.lastSaveTime, end = ChannelList.lastLoadTime, day = 24 * 3600;
        // The window is built on the channel's first URL (two-a).
        assertEquals(playseek("http://h/two-a.m3u8", start, end), Harness.playing(activity));
        // A whole day ends one minute short: start + 86 400 − 60, that is 00:00 to 23:59.
        assertEquals(start + day - 60, end);
        assertEquals("", ChannelList.rawText);
        Harness.later(11_000);
        // with seek-back off, left seeks at once; with it on, the seek overlay opens
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        // With seek-back off, LEFT moves only the start back 30 s and keeps the end.
        assertEquals(playseek("http://h/two-a.m3u8", start - 30, end), Harness.playing(activity));
        activity.settings.toggleShowSeekBack();
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(activity.overlay.popupWindow.isShowing());
        // The overlay's max is the window end in epoch seconds.
        assertEquals(end, activity.overlay.seekBar.getMax());
        // UP moves both ends a day earlier, and DOWN moves them back.
        key(activity.overlay, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(playseek("http://h/two-a.m3u8", start - 30 - day, end - day), Harness.playing(activity));
        key(activity.overlay, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(playseek("http://h/two-a.m3u8", start - 30, end), Harness.playing(activity));
        // a slot with a span of its own keeps its title and its window
        TimeSchedule morning = new TimeSchedule();
        morning.add(new ProgramItem("08:00", "09:00", "Morning"));
        // A schedule with one 08:00 to 09:00 slot is placed at day index 5 of group 1, channel 0.
        PlayerActivity.channelList.get(1).channels.get(0).schedule.set(5, morning);
        activity.callback.playBack(1, 0, 5, 0);
        assertEquals("Morning", ChannelList.rawText);
        // The played window takes the slot's title and runs one hour, 3600 s, past lastScanTime.
        assertEquals(ChannelList.lastScanTime + 3600, ChannelList.lastLoadTime);
    }

    @Test
    public void catchUpUrlsOfEachStyle() throws Exception {
        // In UTC, 1700000000 formats as 20231114221320, 1700003600 as 23:13:20, and 1700010800 as
        // 01:13:20 the next day. The expected URLs rely on that.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        OverlayConfig overlay = activity.overlay;
        ChannelList.locked = true;
        ChannelList.rawText = "";
        // The end time for styles that use it: one hour after the 1700000000 start.
        ChannelList.lastLoadTime = 1700003600;
        String[][] cases = {
                {"http://h/RkMS/xCedOyPx/index.m3u8", "ecL", "http://h/lookback/xCedOyPx/20231114221320/20231114231320/index.m3u8?"},
                {"http://h/ZypFS/DwdRxZBwN/index.m3u8", "ftspjzo", "http://h//lookback//DwdRxZBwN/20231114221320/20231115011320/index.m3u8?"},
                {"http://h/jeECziaHK/FlqM/live", "ecL", "http://h/jeECziaHK/&livemode=4/live?starttime=20231114T221320uqgOGHNZf20231114T231320uqgOG"},
                {"http://h/jeECziaHK/QvqTw/live", "ftspjzo", "http://h/jeECziaHK//live?starttime=20231114T221320uqgOGHNZf20231115T011320uqgOG"},
                {"http://h/dJAvWcx/live", "ecL", "http://h/dJAvWcx/live?starttime=1700000000HNZf1700003600XhkDGBqsy"},
                {"http://h/dJAvWcx/live", "ftspjzo", "http://h/dJAvWcx/live?starttime=1700000000HNZf1700010800XhkDGBqsy"},
                {"http://h/OBJbmFS/live", "ecL", "http://h/OBJbmFS/live?starttime=1700000000HNZf1700003600XhkDGBqsy"},
                {"http://h/OBJbmFS/live", "ftspjzo", "http://h/OBJbmFS/live?starttime=1700000000HNZf1700010800XhkDGBqsy"},
                {"http://h/OZ/live", "ecL", "http://h//TVOD//live?playseek=20231114221320l20231114231320"},
                {"http://h/OZ/live", "ftspjzo", "http://h//TVOD//live?playseek=20231114221320HOXZW20231114231300"},
                {"XCyzop://h/live?a=1", "ftspjzo", "XCyzop://h/live?a=1&playseek=20231114221320vLB"},
        };
        for (String[] c : cases) {
            // Both keys are set from the case URL: the full URL, and its query part or "" when
            // there is none.
            ChannelList.keySecondary = c[0];
            ChannelList.keyPrimary = c[0].contains("?") ? c[0].substring(c[0].indexOf('?') + 1) : "";
            // The second column picks the style. In most pairs one value ends at lastLoadTime and
            // the other two hours later.
            ChannelList.defaultValue = c[1];
            overlay.loadPlayback(1700000000);
            // A prefix match is used, and the message shows the actual URL when it fails.
            assertTrue(Harness.playing(activity), Harness.playing(activity).startsWith(c[2]));
        }
        // The static is restored, since later tests share it.
        ChannelList.defaultValue = "ecL";
    }
}
