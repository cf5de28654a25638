package com.player.activity;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import app.channel.ChannelList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @Test
    public void startPlaysTheFirstChannelAndShowsItsInfo() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        assertEquals(3, PlayerActivity.channelList.size());
        assertEquals("http://a.example/1.m3u8", Harness.playing(activity));
        assertEquals("Channel One", activity.nameText.getText().toString());
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("http://c.example/3.m3u8", Harness.playing(activity));
        assertEquals(1, ChannelList.channelIndex);
    }
}
