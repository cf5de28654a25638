package com.player.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import app.channel.ChannelList;
import app.channelmenu.MenuGroupList;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import setting.MySettings;

/** Starts the player on a list written by the test, and drives it. */
public class Harness {
    /** A text list: two groups, the first channel with two lines. */
    public static final String TEXT_LIST = "Sports,dmvlm\n"
            + "Channel One,http://a.example/1.m3u8|Line A#http://b.example/2.m3u8\n"
            + "Channel Two,http://c.example/3.m3u8\n"
            + "Movies,dmvlm\n"
            + "Film,http://d.example/4.m3u8\n";

    /** Resets the program's statics, points the list URL at a file holding list, and starts. */
    public static PlayerActivity start(String list) throws Exception {
        java.lang.reflect.Field settings = MySettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        MenuGroupList.instance = null;
        app.common.FeatureFlags.extraNames.clear();
        app.channelmenu.ControlPanel.selectedGroup = app.channelmenu.ControlPanel.selectedItem = 0;
        ChannelList.categoryIndex = ChannelList.channelIndex = ChannelList.sourceIndex = 0;
        ChannelList.locked = ChannelList.dirty = false;
        streams(0);
        File file = File.createTempFile("list", ".txt");
        Files.write(file.toPath(), list.getBytes("UTF-8"));
        MySettings.get().saveChannelUrl(file.toURI().toString());
        return restart();
    }

    /** Streams play for duration ms; 0 is a live stream. */
    public static void streams(int duration) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** Starts the player again on the stored settings. */
    public static PlayerActivity restart() throws Exception {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        activity.loader.join();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void key(PlayerActivity activity, int code) {
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle();
    }

    /** The URL handed to the engine player. */
    public static String playing(PlayerActivity activity) {
        android.media.MediaPlayer player = (android.media.MediaPlayer) read(activity.playerView.mediaPlayer, "player");
        return (String) read(shadowOf(player).getDataSource(), "dataSource");
    }

    public static Object read(Object target, String field) {
        try {
            java.lang.reflect.Field f = target.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
