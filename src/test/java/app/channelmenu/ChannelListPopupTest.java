/*
 * Robolectric tests for the channel list popup that the player activity shows on OK when the
 * list-style setting is on. Each test starts the activity through Harness with a channel text,
 * opens the popup and checks its group title, the playing-row marker, focus movement, favourite
 * toggles and the auto-dismiss timer. The helpers feed input in two ways. key hands a key straight
 * to the adapter's key listener, as a row would. press sends it through the window's view root, so
 * the framework's focus search also runs. open must change the setting before sending OK, because
 * that key chooses between the guide and this popup.
 */
package app.channelmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import app.channel.ChannelList;

import com.player.activity.Harness;
import com.player.activity.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelListPopupTest {
    /**
     * The cast assumes every row holder is a ChannelHolder. findViewHolderForAdapterPosition gives
     * null for a position that is not laid out, so callers must ask only for visible rows.
     */
    static ChannelAdapter.ChannelHolder row(ChannelListPopup popup, int position) {
        return (ChannelAdapter.ChannelHolder) popup.listView.findViewHolderForAdapterPosition(position);
    }

    /** A key on the row at position, as the row hands it to the popup. */
    static void key(ChannelListPopup popup, int position, int code) {
        // The row's own itemView and adapter position are passed, so the listener sees what a real
        // row would report. No focus search happens on this path.
        popup.adapter.keyListener.onKey(row(popup, position).itemView, code, new KeyEvent(KeyEvent.ACTION_DOWN, code), position);
        // Lets posted work such as group redraws and playback changes run before the caller
        // asserts.
        Harness.idle();
    }

    /** With the list-style setting on, OK opens the channel list popup. */
    static ChannelListPopup open(PlayerActivity activity) {
        // Without this setting, OK opens the guide controller instead, as PlayerControllerTest
        // shows.
        activity.settings.toggleShiJiListStyle();
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        return activity.channelPopup;
    }

    @Test
    public void okOpensThePopupOnThePlayingChannelAndAPickPlaysAnother() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        ChannelListPopup popup = open(activity);
        assertTrue(popup.isPopupShowing());
        assertEquals("Sports", popup.titleView.getText().toString());
        // Only the row of the playing channel shows the animation view: row 0 here, while row 1
        // stays GONE.
        assertEquals(View.VISIBLE, row(popup, 0).lottieView.getVisibility());
        assertEquals(View.GONE, row(popup, 1).lottieView.getVisibility());
        assertEquals("Channel Two", row(popup, 1).subtitleView.getText().toString());
        // right shows the next group, left wraps back past the first
        popup.nextButton.performClick();
        assertEquals("Movies", popup.titleView.getText().toString());
        // A RIGHT key on a row advances the group just as the next button does, taking Movies to
        // the group after it.
        key(popup, 0, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("TSZyAsR", popup.titleView.getText().toString());
        popup.prevButton.performClick();
        assertEquals("Movies", popup.titleView.getText().toString());
        key(popup, 0, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Sports", popup.titleView.getText().toString());
        // Clicking Sports row 1 plays its URL and closes the popup.
        row(popup, 1).itemView.performClick();
        Harness.idle();
        assertEquals("http://c.example/3.m3u8", Harness.playing(activity));
        assertFalse(popup.isPopupShowing());
        // The popup keeps the picked row's position in a static field, 1 here.
        assertEquals(1, ChannelListPopup.channelIndex);
    }

    @Test
    public void menuOnARowTogglesItsFavourite() throws Exception {
        PlayerActivity activity = Harness.start(Harness.TEXT_LIST);
        ChannelListPopup popup = open(activity);
        // MENU on Sports row 1 favours that channel. Group index 0 of the list then holds an entry
        // whose logo field is the row's name, and the channel itself sits at group 1, channel 1.
        key(popup, 1, KeyEvent.KEYCODE_MENU);
        assertEquals("Channel Two", PlayerActivity.channelList.get(0).channels.get(0).logo);
        assertTrue(activity.settings.isChannelFavored(PlayerActivity.channelList.get(1).channels.get(1)));
        assertEquals("Channel TwocScGsC", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(popup, 1).iconView.getVisibility());
        // A long click toggles the same favourite back. Group 0 empties, the row's icon hides and
        // a different toast shows.
        row(popup, 1).itemView.performLongClick();
        Harness.idle();
        assertEquals(0, PlayerActivity.channelList.get(0).channels.size());
        assertEquals("Channel TwoGr", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(popup, 1).iconView.getVisibility());
    }

    /** A key through the popup's focused window, which moves the focus on as a remote's key does. */
    static void press(ChannelListPopup popup, int code) {
        // Both the down and the up event are sent, so handlers acting on either one see a full
        // press. The view root also moves focus as a remote key would.
        popup.rootView.getRootView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        popup.rootView.getRootView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Harness.idle();
    }

    @Test
    public void eachOpenMarksThePlayingRowAndUpAndDownWrapTheFocus() throws Exception {
        // One group of three channels, so the popup has rows 0 to 2.
        PlayerActivity activity = Harness.start("News,dmvlm\nAlpha,http://a/1\nBeta,http://b/1\nGamma,http://g/1\n");
        // DOWN before opening makes Beta (row 1) the playing channel, as the next assert checks.
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        ChannelListPopup popup = open(activity);
        assertEquals(View.VISIBLE, row(popup, 1).lottieView.getVisibility());
        popup.popupWindow.dismiss();
        // After dismissing, a second DOWN moves playback to Gamma. OK then reopens the same popup
        // object, which must re-mark row 2 and clear row 1.
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        Harness.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, row(popup, 1).lottieView.getVisibility());
        assertEquals(View.VISIBLE, row(popup, 2).lottieView.getVisibility());
        // Gives the popup window focus, so requestFocus and the dispatched keys reach its rows.
        popup.rootView.getRootView().getViewRootImpl().windowFocusChanged(true);
        row(popup, 2).itemView.requestFocus();
        // DOWN on the last row (2) wraps to row 0, and UP on row 0 wraps back to row 2.
        press(popup, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(row(popup, 0).itemView.isFocused());
        press(popup, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(row(popup, 2).itemView.isFocused());
        // The popup is still up 9 s after the last key and gone by 10 s, so its timeout falls
        // within that second.
        Harness.later(9000);
        assertTrue(popup.isPopupShowing());
        Harness.later(1000);
        assertFalse(popup.isPopupShowing());
        // On closing, the popup's static row index matches the playing channel's index.
        assertEquals(ChannelList.channelIndex, ChannelListPopup.channelIndex);
    }

    @Test
    public void aDescribedGroupShowsOnePlaceholderRow() throws Exception {
        PlayerActivity activity = Harness.start("Notes,dmvlm\nA,http://a/1\nMoviesEpWenote,dmvlm\nB,http://b/1\nC,http://c/1\n");
        ChannelListPopup popup = activity.channelPopup;
        // showGroup is called without opening the popup first. Only one row is bound for the group
        // it shows, read through the same ChannelHolder fields as a channel row.
        popup.showGroup(2);
        assertEquals(1, popup.adapter.getItemCount());
        assertEquals("AtHTRRCG", row(popup, 0).subtitleView.getText().toString());
    }
}
