/*
 * Robolectric tests for the menu panel opened by MENU. It has a group list and an option list, and
 * static fields track which list has focus (focusLevel) and which group and option are selected.
 * key sends events to the panel root, so only the panel's own key handling decides the outcome.
 * pick clicks a group and then one of its options. The group click must come first, because option
 * positions index the options of the selected group. The tests check each group's effect on
 * settings, playback, started activities, popups and toasts.
 */
package app.channelmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.channel.ChannelList;
import app.common.FeatureFlags;

import com.player.activity.Harness;
import com.player.activity.PlayerActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import p2p.P2pEngine;

@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {
    static void key(ControlPanel panel, int code) {
        panel.rootView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        Harness.idle();
    }

    /** Clicks option item of menu group group. */
    static void pick(ControlPanel panel, int group, int item) {
        // Selects the group first; the option list then holds that group's entries, so the item
        // position that follows is relative to it.
        panel.groupList.findViewHolderForAdapterPosition(group).itemView.performClick();
        panel.optionList.findViewHolderForAdapterPosition(item).itemView.performClick();
        Harness.idle();
    }

    static String option(ControlPanel panel, int item) {
        // Reads a label as the user sees it, including any text the adapter wraps around the
        // chosen option.
        return ((OptionListAdapter.OptionViewHolder) panel.optionList.findViewHolderForAdapterPosition(item)).textView.getText().toString();
    }

    static ControlPanel open(PlayerActivity activity) {
        Harness.key(activity, KeyEvent.KEYCODE_MENU);
        return activity.controlPanel;
    }

    @Test
    public void keysMoveAcrossGroupsAndOptionsAndEnterApplies() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        ControlPanel panel = open(activity);
        assertTrue(panel.mainPopup.isShowing());
        // The panel opens with focusLevel 1. At that level DOWN moves selectedGroup (0 to 1), and
        // LEFT drops to level 0.
        assertEquals(1, ControlPanel.focusLevel);
        key(panel, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, ControlPanel.selectedGroup);
        key(panel, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, ControlPanel.focusLevel);
        key(panel, KeyEvent.KEYCODE_DPAD_DOWN);
        key(panel, KeyEvent.KEYCODE_DPAD_DOWN);
        // At level 0 the keys move selectedItem: 0, then 1, then 2, then back to 1.
        key(panel, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1, ControlPanel.selectedItem);
        // ENTER applies option 1 of group 1, which sets screen scale 1. The player is then resized
        // to 16:9 from its height, and the 2-pixel delta absorbs integer division. The second
        // player view gets the same width.
        key(panel, KeyEvent.KEYCODE_ENTER);
        assertEquals(1, activity.settings.getScreenScale());
        assertEquals(activity.playerView.getLayoutParams().height * 16 / 9, activity.playerView.getLayoutParams().width, 2);
        assertEquals(activity.playerView.getLayoutParams().width, activity.secondPlayerView.getLayoutParams().width);
        key(panel, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, ControlPanel.focusLevel);
        // The applied option's label comes back wrapped in the same fixed prefix and suffix that
        // mark chosen options in the other tests.
        assertEquals("iarTkBIaNwCMutwXeCcDbVdksT", option(panel, 1));
        // After 10 s with no key the panel closes and selectedGroup resets to 0.
        Harness.later(10000);
        assertFalse(panel.mainPopup.isShowing());
        assertEquals(0, ControlPanel.selectedGroup);
    }

    @Test
    public void lineDecoderHiddenGroupAndListStyleOptions() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        ControlPanel panel = open(activity);
        // Group 0 lists the playing channel's lines, so picking entry 1 switches to its second
        // URL.
        assertEquals("J2", ((MenuGroup) panel.groups.get(0)).entries.get(1));
        pick(panel, 0, 1);
        assertEquals("http://b.example/2.m3u8", Harness.playing(activity));
        // Codec option 4 moves playback onto secondPlayerView and hides the main one; option 0
        // swaps them back.
        pick(panel, 2, 4);
        assertEquals(4, activity.settings.getMediaCodec());
        assertEquals(View.VISIBLE, activity.secondPlayerView.getVisibility());
        assertEquals(View.GONE, activity.playerView.getVisibility());
        pick(panel, 2, 0);
        assertEquals(View.VISIBLE, activity.playerView.getVisibility());
        pick(panel, 3, 1);
        assertEquals(1, activity.settings.getChannelListStyle());
        // Group 4 lists the channel groups. Picking Movies hides it: the list drops from 3 groups
        // to 2 and the label is struck through. A second pick restores it.
        pick(panel, 4, 1);
        assertEquals("MoviesNuosFcc", ShadowToast.getTextOfLatestToast());
        assertEquals(2, PlayerActivity.channelList.size());
        TextView movies = ((OptionListAdapter.OptionViewHolder) panel.optionList.findViewHolderForAdapterPosition(1)).textView;
        assertTrue((movies.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        pick(panel, 4, 1);
        assertEquals("MoviesvgiKqoS", ShadowToast.getTextOfLatestToast());
        assertEquals(3, PlayerActivity.channelList.size());
    }

    @Test
    public void toolsOpenSettingsScreensAndTheAboutPopup() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        ControlPanel panel = open(activity);
        // Tool options 0 to 4 each start an activity with these actions, in this order. Option 5
        // opens the about popup instead.
        String[] actions = {Settings.ACTION_SETTINGS, Settings.ACTION_WIRELESS_SETTINGS, Settings.ACTION_DATE_SETTINGS,
                Settings.ACTION_DISPLAY_SETTINGS, Settings.ACTION_APPLICATION_DETAILS_SETTINGS};
        for (int i = 0; i < actions.length; i++) {
            pick(panel, 5, i);
            assertEquals(actions[i], shadowOf(activity).getNextStartedActivity().getAction());
        }
        pick(panel, 5, 5);
        assertTrue(panel.subPopup.isShowing());
        assertNotNull(panel.qrImage.getDrawable());
        assertEquals("gMMx1.0csjGUrke2020", panel.copyrightText.getText().toString());
        // The about popup's button closes it and leaves the hint text shown.
        panel.actionButton.performClick();
        assertFalse(panel.subPopup.isShowing());
        assertTrue(panel.hintText.isShown());
    }

    @Test
    public void provinceAndPresetUrlsAreStoredAndMarked() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        // The names are added and the cached group list is cleared before open, so the panel built
        // next includes them. That inserts a group and shifts the later group positions.
        FeatureFlags.extraNames.add("North");
        FeatureFlags.extraNames.add("South");
        MenuGroupList.instance = null;
        ControlPanel panel = open(activity);
        // Group 5 now lists the added names, and item 1 stores South as the province.
        pick(panel, 5, 1);
        assertEquals("South", activity.settings.getProvince());
        assertEquals("iarTkBIaSouthCcDbVdksT", option(panel, 1));
        // Item 0 of group 7 stores the current channel URL, and item 4 stores the channel URL.
        // Both then show the chosen-option wrapping.
        pick(panel, 7, 0);
        assertEquals("uAPG", activity.settings.getCurrentChannelUrl());
        assertEquals("xY", ShadowToast.getTextOfLatestToast());
        pick(panel, 7, 4);
        assertEquals("LX", activity.settings.getChannelUrl());
        assertEquals("iarTkBIalYaA-NHikJEaCcDbVdksT", option(panel, 0));
        assertEquals("iarTkBIajLEbj-BQCnOdCcDbVdksT", option(panel, 4));
    }

    @Test
    public void displayAndOtherTogglesFlipTheirSettings() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        ControlPanel panel = open(activity);
        // Display options 0 to 7 each toggle a setting and toast a distinct message, in this
        // order.
        String[] onMessages = {"glZi", "IiCowfA", "jE", "ui", "DsRLR", "zOOPU", "ezv", "RZQ"};
        for (int i = 0; i < onMessages.length; i++) {
            pick(panel, 7, i);
            assertEquals(onMessages[i], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(activity.settings.isShowback());
        assertFalse(activity.settings.isEpg());
        assertTrue(option(panel, 5).startsWith("iarTkBIa"));
        // Options 0 to 8 of group 8 toast in turn; by the end the P2P engine runs and the web
        // server exists.
        String[] otherMessages = {"wzzDb", "rIpGM", "mblhBw", "uAAMgP", "EE", "aB", "Zx", "v", "rCZucgj"};
        for (int i = 0; i < otherMessages.length; i++) {
            pick(panel, 8, i);
            assertEquals(otherMessages[i], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(P2pEngine.isRunning());
        assertNotNull(activity.webServer);
        // Stops the server the toggle started, so it does not stay up after the test.
        activity.webServer.stop();
        assertTrue(activity.settings.isShowSeekBack());
        // Picking option 0 again toggles quick-exit style back off, with its own toast.
        pick(panel, 8, 0);
        assertEquals("TrwoeoxK", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.settings.isQuickExitStyle());
        // the last display entry opens the channel list, a popup by the list-style setting
        pick(panel, 7, 9);
        assertTrue(activity.channelPopup.isPopupShowing());
        // the image entry shows the image stored in the files folder
        Files.copy(new File("src/main/res/drawable/favourite_mark.png").toPath(), new File(activity.getFilesDir(), "AVnIJR").toPath());
        pick(panel, 7, 8);
        assertTrue(panel.infoView.getBackground() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void clearSettingsNeedsTheExactText() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        ControlPanel panel = open(activity);
        // A cached list file in ChannelList.cacheDir, which clearing must delete.
        File cacheFile = new File(ChannelList.cacheDir, "1#Cached.txt");
        cacheFile.getParentFile().mkdirs();
        Files.write(cacheFile.toPath(), "C,http://c/1\n".getBytes());
        // The wrong text goes first and must change nothing; only the exact text clears the
        // channel URL and the cache.
        for (String typed : new String[]{"wrong", "BHjXxDFmf"}) {
            pick(panel, 8, 9);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            ((EditText) shadowOf(dialog).getView()).setText(typed);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Harness.idle();
        }
        assertEquals("fDgvnsp", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.settings.getChannelUrl());
        assertFalse(cacheFile.exists());
        // Clearing starts a reload on the loader thread. It is joined and then idled before the
        // group count is read.
        activity.loader.join();
        Harness.idle();
        assertEquals(1, PlayerActivity.channelList.size());
    }
}
