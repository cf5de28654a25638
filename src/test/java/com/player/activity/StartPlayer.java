/*
 * Runs the player once under Robolectric on a chosen list file, with a mounted storage volume
 * registered, and prints the groups it loaded, the channel it shows and the URL it hands to the
 * media player. Harness.start writes the list to a temporary file, so the source file itself is
 * only read.
 */
package com.player.activity;

import android.os.storage.StorageManager;

import app.channel.ChannelGroup;
import app.channel.ChannelList;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.StorageVolumeBuilder;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs PlayerActivity under Robolectric on the list at -Dlist (stubs/lists/
 * sample.txt by default), with the storage volume stubs/lists/volume, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPlayer {
    @Test
    public void start() throws Exception {
        File volume = new File("stubs/lists/volume").getAbsoluteFile();
        StorageManager storage = MyApplication.appContext.getSystemService(StorageManager.class);
        // The shadow StorageManager reports this folder as a mounted volume, so the activity can
        // find files on it.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("volume", volume, "volume", android.os.UserHandle.getUserHandleForUid(0), "mounted").build());
        // The -Dlist system property picks the list file; without it the sample list is used.
        String list = new String(Files.readAllBytes(new File(System.getProperty("list", "stubs/lists/sample.txt")).toPath()), "UTF-8");
        PlayerActivity activity = Harness.start(list);
        for (ChannelGroup group : PlayerActivity.channelList) {
            System.out.println("group " + group.groupName + ": " + group.channels.size() + " channels");
        }
        // categoryIndex counts the extra entry at index 0, so the first listed group shows as 1.
        System.out.println("playing " + activity.numberText.getText() + " " + activity.nameText.getText()
                + " (group " + ChannelList.categoryIndex + ")");
        System.out.println("url " + Harness.playing(activity));
    }
}
