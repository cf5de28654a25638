/*
 * Robolectric tests that start PlayerActivity through Harness on a list file, press keys, move the
 * main looper clock on, and then check the activity's views, the static ChannelList indices and
 * the URL handed to the media player. Each test begins with Harness.start, which clears the
 * statics and settings that earlier tests left behind, so no test depends on the order they run
 * in.
 */
package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import app.channel.ChannelList;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @Test
    public void startPlaysTheFirstChannelAndDownPlaysTheNext() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        // TEXT_LIST names two groups, yet the list holds three entries: index 0 sits ahead of the
        // listed groups, so Sports is 1 and Movies is 2, as the later tests that check get(1) and
        // categoryIndex 2 also show.
        assertEquals(3, PlayerActivity.channelList.size());
        assertEquals("http://a.example/1.m3u8", Harness.playing(activity));
        assertEquals("1", activity.numberText.getText().toString());
        assertEquals("Channel One", activity.nameText.getText().toString());
        assertEquals("ueKBWAC", activity.nowText.getText().toString());
        // Down from Channel One moves to Channel Two and plays its only line.
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("http://c.example/3.m3u8", Harness.playing(activity));
        assertEquals("Channel Two", activity.nameText.getText().toString());
        // down on the last channel of a group wraps within it, or goes on to the next group
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // Sports has just two channels, so with the default setting the second Down wraps back to
        // its first channel instead of going on to Movies.
        assertEquals("Channel One", activity.nameText.getText().toString());
        activity.settings.toggleSwitchChannelInAll();
        // Once switching runs over all groups, Up from the first channel of the first group goes
        // back to the last channel of the whole list, Film.
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("Film", activity.nameText.getText().toString());
        activity.settings.toggleSwitchStyle();
        // The switch-in-all toggle stays on here, so this Up starts from Film, in the last group.
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("Channel One", activity.nameText.getText().toString());
    }

    @Test
    public void digitsPickAChannelInAnotherGroup() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        Harness.key(activity, KeyEvent.KEYCODE_3);
        // A single digit only shows the typed number; the channel changes once no further key
        // arrives for 2000 ms.
        assertEquals(View.VISIBLE, activity.digitsText.getVisibility());
        Harness.later(2000);
        // Numbers run across groups: Sports holds 1 and 2, so 3 is Film, and categoryIndex becomes
        // 2 for Movies.
        assertEquals("http://d.example/4.m3u8", Harness.playing(activity));
        assertEquals(2, ChannelList.categoryIndex);
    }

    @Test
    public void rightPlaysTheSecondLineAndRememberedPlayResumes() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right moves to the channel's second line, the URL after the '#'.
        assertEquals("http://b.example/2.m3u8", Harness.playing(activity));
        activity.settings.toggleRememberPlay();
        activity.settings.toggleRememberURLIndex();
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_UP);
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Zeroing the statics first makes the restarted player take its channel and line from the
        // stored settings, not from values this run left in memory.
        ChannelList.channelIndex = ChannelList.sourceIndex = 0;
        activity = Harness.restart();
        assertEquals("http://b.example/2.m3u8", Harness.playing(activity));
    }

    @Test
    public void backShowsTheExitPopupWhoseCancelExits() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        Harness.key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.voicePopup.popupWindow.isShowing());
        // The OK button only closes the popup and keeps the activity running; the Cancel button is
        // the one that finishes it.
        activity.voicePopup.okButton.performClick();
        assertFalse(activity.voicePopup.popupWindow.isShowing());
        assertFalse(activity.isFinishing());
        Harness.key(activity, KeyEvent.KEYCODE_BACK);
        activity.voicePopup.cancelButton.performClick();
        assertTrue(activity.isFinishing());
        activity = Harness.restart();
        // With the other exit style, the first Back finishes the activity without waiting on the
        // popup.
        activity.settings.toggleExitStyle();
        Harness.key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitPopupShowsTheCustomImageWhenOneIsSet() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        // The image file and the exitPng setting are written after start, so the running popup
        // still shows its resource drawable.
        Files.copy(new File("src/main/res/drawable/favourite_mark.png").toPath(), new File(activity.getFilesDir(), "iXpuu").toPath());
        activity.getSharedPreferences("settings", 0).edit().putString("exitPng", "set").commit();
        assertTrue(shadowOf(activity.voicePopup.iconView.getDrawable()).getCreatedFromResId() > 0);
        activity = Harness.restart();
        // A resource id of -1 means the restarted popup built its drawable from the file, not from
        // a resource.
        assertEquals(-1, shadowOf(activity.voicePopup.iconView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void clockNetSpeedAndEyeProtectFollowTheirSettings() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        assertEquals(View.GONE, activity.clockText.getVisibility());
        activity.settings.toggleShowTime();
        activity.settings.toggleShowNetSpeed();
        activity.settings.toggleEyeProtectMode();
        // Moving the clock 1000 ms on lets the updates posted after the toggles run before the
        // views are checked.
        Harness.later(1000);
        assertEquals(View.VISIBLE, activity.clockText.getVisibility());
        assertTrue(activity.clockText.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, activity.netSpeedText.getVisibility());
        assertEquals(View.VISIBLE, activity.eyeLayer.getVisibility());
    }

    @Test
    public void clearedSettingsReloadTheListAndBootStartsThePlayerWhenSet() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        // Overwrites the file that the stored list URL points to, so a reload reads a list with a
        // single group.
        Files.write(new File(new java.net.URI(activity.settings.getChannelUrl())).toPath(), "Only,dmvlm\nSolo,http://s/1\n".getBytes());
        activity.uiHandler.sendEmptyMessage(1003);
        Harness.idle();
        // Idling runs the message, joining waits for the loader thread it starts, and the second
        // idle applies what that thread posted to the main looper.
        activity.loader.join();
        Harness.idle();
        assertEquals("Only", PlayerActivity.channelList.get(1).groupName);

        Application app = (Application) MyApplication.appContext;
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        new BootReceiver().onReceive(app, boot);
        // Drops whatever the first boot call may have started, so the later checks see only the
        // calls made after the setting changes.
        shadowOf(app).clearNextStartedActivities();
        // A fresh MySettings writes the flag to stored settings, which the receiver reads on each
        // call.
        new MySettings(app).toggleStartAtPowerOn();
        new BootReceiver().onReceive(app, boot);
        assertEquals(PlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        new MySettings(app).toggleStartAtPowerOn();
        new BootReceiver().onReceive(app, boot);
        // With the flag toggled back off, a boot no longer starts any activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
