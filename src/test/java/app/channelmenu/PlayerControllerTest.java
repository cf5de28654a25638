/*
 * Robolectric tests for the programme guide that OK opens. It shows group, channel, day and
 * programme lists, with the mode, day and category held in static fields. Keys and clicks on these
 * lists play a channel. A past programme plays back through a playseek window and locks the list,
 * and the programme on air plays live. A later slot is stored as an appointment, which switches
 * back to its channel when its start time comes.
 */
package app.channelmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ChannelList;
import app.channel.ProgramItem;
import app.channel.TimeSchedule;

import com.player.activity.Harness;
import com.player.activity.PlayerActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {
    /**
     * Two groups: News with N1 and N2, and Sports with S1.
     */
    static final String JSON = "[{\"n\":\"News\",\"qmG\":["
            + "{\"cjAfNRoA\":\"1\",\"ZqE\":\"N1\",\"xRBSLNNf\":[\"http://n.example/1\"]},"
            + "{\"cjAfNRoA\":\"2\",\"ZqE\":\"N2\",\"xRBSLNNf\":[\"http://n.example/2\"]}]},"
            + "{\"n\":\"Sports\",\"qmG\":[{\"cjAfNRoA\":\"3\",\"ZqE\":\"S1\",\"xRBSLNNf\":[\"http://s.example/live.m3u8\"]}]}]";

    static void click(RecyclerView list, int position) {
        // Assumes the row is laid out; an unbound position gives a null holder.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Harness.idle();
    }

    static void key(PlayerController controller, int code) {
        controller.rootView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        Harness.idle();
    }

    @Test
    public void okOpensTheGuideWhoseKeysAndClicksPlayAChannel() throws Exception {
        PlayerActivity activity = Harness.start(JSON);
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlayerController controller = activity.controller;
        assertTrue(controller.popupWindow.isShowing());
        // The guide opens in mode 1 on day 6, which is today (day 5 is yesterday in the next
        // test), with the News channels listed.
        assertEquals(1, PlayerController.mode);
        assertEquals(6, PlayerController.day);
        assertEquals(2, controller.channelAdapter.getItemCount());
        // LEFT moves into the group column, and DOWN selects category 2, Sports. Groups are
        // numbered from 1 in the order parsed.
        key(controller, KeyEvent.KEYCODE_DPAD_LEFT);
        key(controller, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, PlayerController.currentCategory);
        // RIGHT moves back to the channels, and ENTER plays Sports' only channel.
        key(controller, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(controller, KeyEvent.KEYCODE_ENTER);
        assertEquals("http://s.example/live.m3u8", Harness.playing(activity));
        click(controller.groupList, 1);
        // Clicking News, then its row 1, plays N2 and sets the list's channel index to 1.
        click(controller.channelList, 1);
        assertEquals("http://n.example/2", Harness.playing(activity));
        assertEquals(1, ChannelList.channelIndex);
    }

    @Test
    public void aPastProgrammePlaysBackAndTheOneOnAirPlaysLive() throws Exception {
        PlayerActivity activity = Harness.start(JSON);
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlayerController controller = activity.controller;
        click(controller.groupList, 2);
        // Day position 5 is yesterday. With no schedule, its programme 0 spans the whole day,
        // 00:00 to 23:59.
        click(controller.dayList, 5);
        click(controller.programList, 0);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String day = new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime());
        assertEquals("http://s.example/live.m3u8?playseek=" + day + "000000l" + day + "235900", Harness.playing(activity));
        // Playing back locks the channel list, and playing live clears the lock.
        assertTrue(ChannelList.locked);
        click(controller.dayList, 6);
        click(controller.programList, 0);
        assertEquals("http://s.example/live.m3u8", Harness.playing(activity));
        assertEquals(false, ChannelList.locked);
    }

    @Test
    public void aLaterSlotIsBookedAndPlaysAtItsTime() throws Exception {
        PlayerActivity activity = Harness.start(JSON);
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
        long now = System.currentTimeMillis();
        TimeSchedule today = new TimeSchedule();
        // The first slot ends a minute from now and the second starts two minutes from now, so
        // programme 1 is still in the future.
        today.add(new ProgramItem("00:00", clock.format(new Date(now + 60_000)), "On air"));
        today.add(new ProgramItem(clock.format(new Date(now + 120_000)), "23:59", "Later"));
        // Day slot 6 (today) of N2.
        PlayerActivity.channelList.get(1).channels.get(1).schedule.set(6, today);
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlayerController controller = activity.controller;
        click(controller.channelList, 1);
        // Picking the future slot books it: the four appointment fields read 1, 1, 6, 1, and the
        // timestamp holds its start in seconds.
        click(controller.programList, 1);
        assertEquals(1, activity.settings.getAppointment(1));
        assertEquals(1, activity.settings.getAppointment(2));
        assertEquals(6, activity.settings.getAppointment(3));
        assertEquals(1, activity.settings.getAppointment(4));
        long start = activity.settings.getAppointTs();
        assertEquals(clock.format(new Date(now + 120_000)), clock.format(new Date(start * 1000)));
        assertEquals("FknHHZfo", ((ScheduleAdapter.ScheduleHolder) controller.programList.findViewHolderForAdapterPosition(1)).timeView.getText().toString());
        // The test switches away to N1 first, so the booking must bring back N2.
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("http://n.example/1", Harness.playing(activity));
        // Moves the clock to 1 s past the booked start; the appointment fires and clears its
        // timestamp.
        Harness.later(start * 1000 - System.currentTimeMillis() + 1000);
        assertEquals("http://n.example/2", Harness.playing(activity));
        assertEquals(0, activity.settings.getAppointTs());
    }
}
