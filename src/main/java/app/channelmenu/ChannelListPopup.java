/*
 * Shows a side popup that lists the channels of one channel group at a time. The user steps
 * between groups with the arrow buttons or D-pad left/right, and a chosen row is reported through
 * selectListener. The static groupIndex and channelIndex hold the browsed position and are shared
 * by all instances. restoreSelection resets them from ChannelList's current category and channel,
 * and showGroup rebuilds the adapter for a group and wires its click, focus, long-click and key
 * callbacks. Each interaction restarts a 10 second auto-dismiss timer, and dismissing restores the
 * selection and notifies the player activity through dismissTarget.
 */
package app.channelmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.AppHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.Channel;
import app.channel.ChannelGroup;
import app.channel.ChannelList;

import com.player.activity.PlayerActivity;
import com.player.activity.PlayerActivityCallback;
import com.player.views.RVListView;
import com.px.R;

import obfuse3.obfuse.StringPool;

import setting.MySettings;

public class ChannelListPopup {
    public PopupWindow popupWindow;
    public View rootView;
    public View contentView;

    public Context context;
    public ChannelList groups;

    public LinearLayout containerLayout;
    public TextView titleView;
    public ImageView prevButton;
    public ImageView nextButton;
    public RVListView listView;
    public Handler handler = new Handler();

    /**
     * Static, so the browsed group and row outlive a popup instance and are read by the adapter
     * callbacks of whichever group is shown; the constructor and each dismiss reset them through
     * restoreSelection.
     */
    public static int groupIndex;
    public static int channelIndex;
    public static int seedValue = -6797;

    public ChannelAdapter adapter;

    public interface ChannelSelectListener {
        void onItemSelected(int groupIndex, int channelIndex);
    }

    /**
     * Static target of the dismiss callback in show; it is cast to PlayerActivityCallback there,
     * so it must hold one before the popup is first dismissed.
     */
    public static ChannelSelectListener dismissTarget;
    public ChannelSelectListener selectListener;
    /**
     * Created by the first scheduleAutoDismiss and then reused, so removeCallbacks can find the
     * pending post.
     */
    public Runnable dismissRunnable;

    public ChannelListPopup(Context ctx, ChannelList data) {
        this.context = ctx;
        this.groups = data;

        LayoutInflater inflater = LayoutInflater.from(ctx);
        this.contentView = inflater.inflate(R.layout.anchor, null);
        this.rootView = inflater.inflate(R.layout.channel_list_popup, null);
        this.containerLayout = rootView.findViewById(R.id.activity_pandaxixi);
        this.titleView = rootView.findViewById(R.id.news9999);
        this.prevButton = rootView.findViewById(R.id.nineNine);
        this.nextButton = rootView.findViewById(R.id.nivsib);
        this.listView = rootView.findViewById(R.id.search9999);
        // The title is 10/9 of the shared text size with integer division, e.g. 36 px becomes 40
        // px.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize * 10 / 9);
        TextView helper = new TextView(context);
        helper.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);
        // The panel width is the pixel width of a fixed sample string measured at the list text
        // size; the unattached TextView is used only for its Paint.
        int measuredWidth = (int)helper.getPaint().measureText(StringPool.lGJAmALV());
        ViewGroup.LayoutParams layoutParams = this.containerLayout.getLayoutParams();
        layoutParams.height = ScreenMetrics.itemHeight;
        layoutParams.width = measuredWidth;
        this.containerLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams prevParams = this.prevButton.getLayoutParams();
        // Arrow icons are 3/5 of a row height, e.g. 100 px rows give 60 px icons.
        prevParams.height = ScreenMetrics.itemHeight * 3 / 5;
        this.prevButton.setLayoutParams(prevParams);
        ViewGroup.LayoutParams nextParams = this.nextButton.getLayoutParams();
        nextParams.height = ScreenMetrics.itemHeight * 3 / 5;
        this.nextButton.setLayoutParams(nextParams);

        // Must follow the view lookups above, because showGroup writes the title and sets the list
        // adapter; with null groups it returns early and no adapter is created.
        restoreSelection();

        prevButton.setOnClickListener(v -> selectPrevious());
        nextButton.setOnClickListener(v -> selectNext());
        // Any scroll state change, including the end of a scroll, restarts the auto-dismiss timer.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                ChannelListPopup.this.scheduleAutoDismiss();
            }
        });

        // D-pad left/right on the popup switches group; returning false lets the event continue to
        // other handlers.
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    selectNext();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    selectPrevious();
                    break;
                }
            }
            return false;
        });
    }

    /**
     * The static call helpers take Object arguments, cast them to the expected type and forward to
     * a single method, so an argument of the wrong type fails with ClassCastException.
     */
    public static void callSelectIndex(Object activity, int index) {
        ((PlayerActivity) activity).selectIndex(index);
    }

    public static boolean callIsRememberPlay(Object settings) {
        return ((MySettings) settings).isRememberPlay();
    }

    public static String callSubstring(Object text, int start, int end) {
        return ((String) text).substring(start, end);
    }

    public static boolean callCanDrawOverlays(Object ctx) {
        return Settings.canDrawOverlays((Context) ctx);
    }

    public static int callIndexOf(Object text, Object part) {
        return ((String) text).indexOf((String) part);
    }

    public static void callControllerRefresh(Object controller) {
        ((PlayerController) controller).refresh();
    }

    public static String callGetUserAgent(Object settings) {
        return ((MySettings) settings).getUserAgent();
    }

    public static void callRequestLayout(Object surfaceView) {
        ((SurfaceView) surfaceView).requestLayout();
    }

    public static Object callGetSystemService(Object activity, Object name) {
        return ((Activity) activity).getSystemService((String) name);
    }

    public static boolean alwaysTrue() {
        return true;
    }

    // XOR-decodes length chars of data starting at offset with key
    public static String decodeChars(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static Channel callCurrentChannel(Object list) {
        return ((ChannelList) list).getCurrentChannel();
    }

    public static void callSetLayoutParams(Object layout, Object params) {
        ((LinearLayout) layout).setLayoutParams((ViewGroup.LayoutParams) params);
    }

    /**
     * Keeps one 10 second timer that dismisses the popup. Any pending post is removed before
     * reposting, so repeated calls only push the deadline back.
     */
    public final void scheduleAutoDismiss() {
        Runnable runnable = this.dismissRunnable;
        if (runnable == null) {
            this.dismissRunnable = () -> ChannelListPopup.this.popupWindow.dismiss();
        } else {
            handler.removeCallbacks(runnable);
        }
        this.handler.postDelayed(this.dismissRunnable, 10000L);
    }

    /**
     * Flips the favorite state of row index in the browsed group, but only when that group's
     * description equals one fixed pooled string. Group 0 serves as the favorites list: the
     * channel is removed from it or appended to it, the setting is stored, and a message built
     * from the channel's logo field is shown.
     */
    public final void toggleFavorite(int index) {
        // Reads the static groupIndex rather than a parameter, so it acts on whichever group the
        // popup last showed.
        ChannelGroup group = this.groups.get(groupIndex);
        String desc = group.description;
        if (!StringPool.YrrHiVDRZ().equals(desc)) {
            return;
        }
        Channel channel = group.channels.get(index);
        if (MySettings.get().isChannelFavored(channel)) {
            this.groups.get(0).channels.remove(channel);
            MySettings.get().setFavoredChannel(channel, false);
            AppHelper.showMessage(channel.logo + StringPool.Gr());
        } else {
            this.groups.get(0).channels.add(channel);
            MySettings.get().setFavoredChannel(channel, true);
            AppHelper.showMessage(channel.logo + StringPool.cScGsC());
        }
        // XOR with true negates the flag, keeping the in-memory channel in step with the stored
        // setting; only that one row is then redrawn.
        channel.favored ^= true;
        this.adapter.notifyItemRangeChanged(index, 1);
        scheduleAutoDismiss();
    }

    /**
     * The starting row is the current channel when groupPos is ChannelList's current category, and
     * row 0 otherwise.
     */
    public final void showGroup(int groupPos) {
        if (groupPos == ChannelList.categoryIndex) {
            channelIndex = ChannelList.channelIndex;
        } else {
            channelIndex = 0;
        }
        this.titleView.setText(this.groups.get(groupPos).groupName);
        ChannelGroup group = this.groups.get(groupPos);
        // A group with a non-empty description is not listed directly; instead the list shows a
        // new group holding one channel whose logo and name come from the string pool.
        if (!group.description.isEmpty()) {
            ChannelGroup newGroup = new ChannelGroup();
            Channel channel = new Channel();
            channel.logo = StringPool.AtHTRRCG();
            channel.name = StringPool.R();
            newGroup.channels.add(channel);
            group = newGroup;
            this.adapter = new ChannelAdapter(this.context, group);
        } else {
            this.adapter = new ChannelAdapter(this.context, group);
        }
        this.listView.setAdapter(this.adapter);
        // Scrolls so that the selected row sits about four rows down: channelIndex 10 puts row 6
        // at the top, and channelIndex 2 clamps to row 0.
        this.listView.getLayoutManager().scrollToPosition(Math.max(0, channelIndex - 4));
        // The lambda captures groupPos, so it reports the group this adapter was built for even
        // after the static groupIndex changes.
        this.adapter.clickListener = (v, position) -> {
            if (selectListener != null) {
                selectListener.onItemSelected(groupPos, position);
            }
        };
        // Focusing a row records it as the browsed channel, scrolls to it and restarts the dismiss
        // timer.
        this.adapter.focusListener = (v, position) -> {
            channelIndex = position;
            listView.smoothScrollToPosition(position);
            scheduleAutoDismiss();
        };
        this.adapter.longClickListener = (v, position) -> toggleFavorite(position);
        // In rows, D-pad left/right changes group and Menu toggles the favorite. Down on the last
        // row and Up on the first wrap around, e.g. Up on row 0 of 12 rows moves to row 11. On any
        // other row false lets normal focus movement step one row, and every path returns false.
        this.adapter.keyListener = (v, keyCode, event, position) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    selectNext();
                    return false;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    selectPrevious();
                    return false;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (position == adapter.channelGroup.channels.size() - 1) {
                        channelIndex = 0;
                    } else {
                        return false;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (position == 0) {
                        channelIndex = adapter.channelGroup.channels.size() - 1;
                    } else {
                        return false;
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    toggleFavorite(position);
                    return false;
                default:
                    return false;
                }
                // Reached only from the two wrap cases, which jump the list and the selection to
                // the new channelIndex.
                this.listView.getLayoutManager().scrollToPosition(channelIndex);
                this.adapter.setSelectedPosition(channelIndex);
            }
            return false;
        };
    }

    /** Moves the selection to the row at position of the group shown. */
    public void select(int position) {
        channelIndex = position;
        this.listView.getLayoutManager().scrollToPosition(position);
        this.adapter.setSelectedPosition(position);
    }

    /**
     * Returns false before the first show, when no PopupWindow exists yet.
     */
    public boolean isPopupShowing() {
        if (this.popupWindow == null) {
            return false;
        }
        return this.popupWindow.isShowing();
    }

    /**
     * Steps to the previous group and wraps from the first to the last: groupIndex 0 with 5 groups
     * becomes 5, then 4.
     */
    public final void selectPrevious() {
        int prev = groupIndex;
        if (prev <= 0) {
            prev = this.groups.size();
        }
        prev--;
        groupIndex = prev;
        showGroup(groupIndex);
        scheduleAutoDismiss();
    }

    /**
     * Steps to the next group and wraps from the last to the first: groupIndex 4 with 5 groups
     * becomes 0.
     */
    public final void selectNext() {
        int next = groupIndex;
        if (next >= this.groups.size() - 1) {
            next = 0;
        } else {
            next++;
        }
        groupIndex = next;
        showGroup(groupIndex);
        scheduleAutoDismiss();
    }

    /**
     * Resets the browsed position to ChannelList's current category and channel. An out-of-range
     * category falls back to group 1 when there are several groups, or 0 otherwise, with channel
     * 0; e.g. categoryIndex 7 with 3 groups becomes 1.
     */
    public void restoreSelection() {
        if (groups == null) {
            return;
        }
        if (ChannelList.categoryIndex >= groups.size()) {
            if (this.groups.size() > 1) {
                ChannelList.categoryIndex = 1;
            } else {
                ChannelList.categoryIndex = 0;
            }
            ChannelList.channelIndex = 0;
        }
        groupIndex = ChannelList.categoryIndex;
        channelIndex = ChannelList.channelIndex;
        showGroup(groupIndex);
    }

    /**
     * The window is built on the first call and reused afterwards.
     */
    public void show() {
        View view;
        if (this.popupWindow == null) {
            this.popupWindow = new PopupWindow(this.rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Focusable so the popup receives D-pad and key events; together with the background
            // drawable, outside touches dismiss it.
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setClippingEnabled(false);
            this.popupWindow.update();
            this.popupWindow.setOnDismissListener(() -> {
                // On dismiss, the pending timer is cancelled and any browsing is dropped, so the
                // next open starts at the current channel; then the activity is notified.
                ChannelListPopup.this.handler.removeCallbacks(ChannelListPopup.this.dismissRunnable);
                ChannelListPopup.this.restoreSelection();
                PlayerActivity.onChannelListClosed(((PlayerActivityCallback)dismissTarget).activity);
            });
            // The first show anchors to the separately inflated anchor view, and later shows use
            // rootView.
            view = contentView;
        } else {
            view = rootView;
        }
        // The list opens at the leading edge.
        this.popupWindow.showAtLocation(view, Gravity.START, 0, 0);
        scheduleAutoDismiss();
    }
}
