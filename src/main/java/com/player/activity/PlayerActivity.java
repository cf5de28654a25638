/*
 * Starts the program and runs the player screen. onCreate finds the views, registers for list-file
 * broadcasts and calls loadList, which fetches the list URL on a background thread and hands the
 * text to onListLoaded on the main thread. The first load builds the popups, settings menu, guide,
 * overlay and gestures around one shared ChannelList and callback; later loads swap the new list
 * into them through refreshChannels. Key presses, swipes and typed numbers change the static
 * indices of ChannelList and end in play, which picks one of two player views by the decoder
 * setting. A ticker and delayed tasks on uiHandler drive the clock, info panel, number entry and
 * booked slot until onDestroy clears them.
 */
package com.player.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.channel.Channel;
import app.channel.ChannelList;
import app.channelmenu.ChannelListPopup;
import app.channelmenu.ControlPanel;
import app.channelmenu.OverlayConfig;
import app.channelmenu.PlayerController;
import app.channelmenu.PlayerGestureController;
import app.channelmenu.ScreenMetrics;
import app.channelmenu.VoicePopup;
import app.common.FeatureFlags;

import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;
import com.px.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import obfuse3.obfuse.StringPool;

import org.json.JSONArray;
import org.json.JSONException;

import p2p.P2pEngine;

import setting.MySettings;

/**
 * The player screen and the program's start: reads the channel list at the list URL setting,
 * plays the current channel and joins the popups, menus and gestures to the player.
 */
public class PlayerActivity extends AppCompatActivity {
    /**
     * The activity now alive; onDestroy clears it only while it still points at that activity.
     */
    public static PlayerActivity instance;
    /**
     * Null until the first list has loaded; onKeyDown leaves keys to the default handling until
     * then.
     */
    public static ChannelList channelList;
    /** The context that channel lists are built with. */
    public Context channelSource;
    public MySettings settings;
    /**
     * Only one of the two player views is visible at a time, chosen in play by the decoder
     * setting.
     */
    public GVideoPlayer playerView;
    public IjkVideoView secondPlayerView;
    public ChannelListPopup channelPopup;
    public ControlPanel controlPanel;
    public PlayerController controller;
    public OverlayConfig overlay;
    public PlayerGestureController gestureController;
    public GestureDetector gestureDetector;
    public VoicePopup voicePopup;
    /**
     * Made on the first load and shared by the channel list popup and the guide as the target of
     * their picks.
     */
    public PlayerActivityCallback callback;
    /**
     * Null while the web list editor is not running.
     */
    public WebDiyServer webServer;
    /** The thread reading the list, while it runs. */
    public Thread loader;
    public View infoPanel, eyeLayer;
    public TextView numberText, nameText, nowText, nextText, clockText, netSpeedText, volumeText, digitsText;
    public final StringBuilder digits = new StringBuilder();
    /**
     * The received-byte count at the previous tick, so each tick shows the bytes taken in over one
     * second.
     */
    private long lastRxBytes;

    /** Message 1003 reads the list again, after the settings were cleared. */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1003) loadList();
        }
    };

    /** The broadcasts of ChannelList.saveFile and deleteFile: the list files changed. */
    private final BroadcastReceiver listChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadList();
        }
    };

    /**
     * Hides the info panel; update posts it 5 s after each show.
     */
    private final Runnable hideInfo = () -> infoPanel.setVisibility(View.GONE);

    /**
     * Runs 2 s after the last digit key, so keys 1 then 5 typed within that time play channel 15.
     * digits is emptied after the pick, so the next entry starts fresh.
     */
    private final Runnable pickNumber = () -> {
        digitsText.setVisibility(View.GONE);
        selectIndex(Integer.parseInt(digits.toString()));
        digits.setLength(0);
    };

    /** The booked slot's channel plays when the slot starts. */
    private final Runnable appointment = () -> {
        // Both indices are read before the booking is overwritten, so the channel played is the
        // one that was booked.
        int category = settings.getAppointment(1), channel = settings.getAppointment(2);
        settings.saveAppointment(-1, -1, -1, -1, 0);
        callback.selectChannel(category, channel);
    };

    /** Each second: clock, net speed and eye-protect layer by their settings. */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            clockText.setVisibility(settings.isShowTime() ? View.VISIBLE : View.GONE);
            clockText.setText(new SimpleDateFormat("HH:mm:ss").format(new Date()));
            long rxBytes = TrafficStats.getTotalRxBytes();
            netSpeedText.setVisibility(settings.isShowNetSpeed() ? View.VISIBLE : View.GONE);
            // The byte difference over one second divided by 1024: 2,097,152 new bytes give 2048
            // KB/s. A counter that drops gives 0, not a negative speed.
            netSpeedText.setText(Math.max(0, rxBytes - lastRxBytes) / 1024 + " KB/s");
            lastRxBytes = rxBytes;
            eyeLayer.setVisibility(settings.isEyeProtectMode() ? View.VISIBLE : View.GONE);
            // Posts itself again, so it runs once a second until onDestroy removes all of
            // uiHandler's callbacks.
            uiHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        channelSource = this;
        settings = MySettings.get();
        setContentView(R.layout.activity_player);
        // Sizes are taken from the screen before any popup or row is built from them.
        ScreenMetrics.init(this);
        playerView = findViewById(R.id.player_view);
        secondPlayerView = findViewById(R.id.second_player_view);
        infoPanel = findViewById(R.id.info_panel);
        eyeLayer = findViewById(R.id.eye_layer);
        numberText = findViewById(R.id.channel_number_text);
        nameText = findViewById(R.id.channel_name_text);
        nowText = findViewById(R.id.program_now_text);
        nextText = findViewById(R.id.program_next_text);
        clockText = findViewById(R.id.clock_text);
        netSpeedText = findViewById(R.id.net_speed_text);
        volumeText = findViewById(R.id.volume_text);
        digitsText = findViewById(R.id.digits_text);
        playerView.setScreenScale(settings.getScreenScale());
        secondPlayerView.setScreenScale(settings.getScreenScale());
        secondPlayerView.setOnPreparedListener(mp -> {
            // A stream with a length can seek. dirty, which seekOrSwitch reads, turns true when
            // the length is above 0 or locked is already set.
            ChannelList.positionTotalTime = mp.getDuration();
            ChannelList.dirty = ChannelList.locked || ChannelList.positionTotalTime > 0;
            mp.start();
        });
        IntentFilter filter = new IntentFilter(StringPool.fKSY());
        filter.addAction(StringPool.F());
        // From Android 13 a runtime receiver must say whether it is exported; not exported means
        // only this program's own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(listChanged, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(listChanged, filter);
        if (settings.isUseP2P()) startP2p(this);
        if (settings.isUseWebDiy()) startWebDiy(this);
        // The popups and menus do not exist until this load finishes, which is why onKeyDown and
        // onTouchEvent check for them.
        loadList();
        uiHandler.post(ticker);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(listChanged);
        // Removes the ticker, the info and number timers, the booked slot and any pending reload
        // together.
        uiHandler.removeCallbacksAndMessages(null);
        if (webServer != null) webServer.stop();
        playerView.release();
        if (instance == this) instance = null;
    }

    /** Reads the list at the list URL setting on a thread, then builds the channel list from it. */
    public void loadList() {
        String url = settings.getChannelUrl();
        loader = new Thread(() -> {
            String text = "";
            // On an IOException text stays empty, and onListLoaded still runs with that empty
            // text.
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                text = out.toString("UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
            String list = text;
            // The result goes back to the main thread, because onListLoaded touches views and
            // popups.
            uiHandler.post(() -> onListLoaded(list));
        });
        loader.start();
    }

    /** A JSON array of groups goes to FeatureFlags.channelArray, any other text to channelText. */
    public void onListLoaded(String text) {
        FeatureFlags.channelArray = null;
        FeatureFlags.channelText = text;
        // Only text starting with '[' is tried as JSON: "[{...}]" fills channelArray and empties
        // channelText. Other text, or JSON that fails to parse, stays in channelText with
        // channelArray null.
        if (text.trim().startsWith("[")) {
            try {
                FeatureFlags.channelArray = new JSONArray(text.trim());
                FeatureFlags.channelText = "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        channelList = new ChannelList(channelSource);
        // A popup already exists only after an earlier load, so a reload keeps every popup and
        // only swaps in the new list.
        if (channelPopup != null) {
            refreshChannels();
            return;
        }
        // Without remembered play, group 1 and channel 0 play first.
        ChannelList.categoryIndex = settings.isRememberPlay() ? settings.getCategoryIndex() : 1;
        ChannelList.channelIndex = settings.isRememberPlay() ? settings.getChannelIndex() : 0;
        ChannelList.sourceIndex = settings.isRememberURLIndex() ? settings.getSourceIndex() : 0;
        // The callback is made before the popups and guide that are given it.
        callback = new PlayerActivityCallback(this);
        channelPopup = new ChannelListPopup(this, channelList);
        channelPopup.selectListener = callback;
        ChannelListPopup.dismissTarget = callback;
        controlPanel = new ControlPanel(this, channelList);
        controlPanel.callback = new PlayerActivityMenu(this);
        controller = new PlayerController(this, channelList, callback);
        overlay = new OverlayConfig(this, playerView, secondPlayerView);
        overlay.popupWindow = popup(overlay.controlView, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.listener = () -> {
            update();
            controller.refresh();
        };
        gestureController = new PlayerGestureController(controller, channelPopup, controlPanel, overlay, volumeText);
        gestureController.listener = new GestureHandler(this);
        gestureDetector = new GestureDetector(this, gestureController);
        voicePopup = new VoicePopup(this);
        voicePopup.listener = () -> voicePopup.popupWindow.dismiss();
        play();
        scheduleAppointment();
    }

    /** Points the popups and panels at the channel list built anew, and plays its current channel. */
    public void refreshChannels() {
        // The existing popups, menu and guide get the new list in place of the old one, keeping
        // their windows and listeners.
        channelPopup.groups = channelList;
        channelPopup.restoreSelection();
        controlPanel.dataSource = channelList;
        controller.data = channelList;
        play();
    }

    /** Plays line ChannelList.sourceIndex of the current channel, live. */
    public void play() {
        Channel channel = channelList.getCurrentChannel();
        if (ChannelList.sourceIndex >= channel.urls.size()) ChannelList.sourceIndex = 0;
        String url = channel.urls.isEmpty() ? "" : channel.urls.get(ChannelList.sourceIndex);
        ChannelList.locked = false;
        ChannelList.dirty = false;
        ChannelList.positionTotalTime = 0;
        ChannelList.keySecondary = url;
        ChannelList.keyPrimary = url.contains("?") ? url.substring(url.indexOf('?') + 1) : "";
        // Saved on each play, so remembered play can restore the group, channel and line at the
        // next start.
        settings.savePlaying(ChannelList.categoryIndex, ChannelList.channelIndex, ChannelList.sourceIndex);
        // decoders 3 and 4 play through the system's video view, the others through the engine
        boolean systemView = settings.getMediaCodec() >= 3;
        playerView.setVisibility(systemView ? View.GONE : View.VISIBLE);
        secondPlayerView.setVisibility(systemView ? View.VISIBLE : View.GONE);
        if (systemView) {
            // The view not in use is released or stopped, so only one stream plays.
            playerView.release();
            secondPlayerView.setVideoPath(url);
        } else {
            secondPlayerView.stopPlayback();
            Channel.setVideoPath(playerView, url);
        }
        update();
    }

    /** Waits for the booked slot, if one is booked. */
    public void scheduleAppointment() {
        // Removing the pending task first keeps only one booking waiting.
        uiHandler.removeCallbacks(appointment);
        long start = settings.getAppointTs();
        // The slot's start is in seconds: a slot 100 s ahead waits 100,000 ms, and one already
        // past fires at once.
        if (start > 0) uiHandler.postDelayed(appointment, Math.max(0, start * 1000 - System.currentTimeMillis()));
    }

    /** Shows the current channel's number, name and programmes now and next. */
    public void update() {
        Channel channel = channelList.getCurrentChannel();
        numberText.setText(channel.name);
        nameText.setText(channel.logo);
        nowText.setText(channel.getCurrentTitle());
        nextText.setText(channel.getNextProgramTitle());
        infoPanel.setVisibility(View.VISIBLE);
        // Each update restarts the 5 s timer, so the panel stays until 5 s after the last update.
        uiHandler.removeCallbacks(hideInfo);
        uiHandler.postDelayed(hideInfo, 5000);
    }

    /** Plays the current channel again. */
    public void refresh() {
        play();
    }

    /** Rebuilds the player, for a new decoder, and plays again. */
    public void restartPlayer() {
        playerView.release();
        play();
    }

    /** Plays the channel with number n. */
    public void selectIndex(int n) {
        Map<String, Integer> position = channelList.findCategoryPosition(n);
        // The map holds the group and channel of number n; the line restarts at 0.
        ChannelList.categoryIndex = position.get("category");
        ChannelList.channelIndex = position.get(StringPool.Plry());
        ChannelList.sourceIndex = 0;
        play();
    }

    /** The next (step 1) or previous (-1) channel, within the group or across all groups. */
    public void switchChannel(int step) {
        int size = channelList.getCurrentCategory().channels.size();
        int next = ChannelList.channelIndex + step;
        // Past either end with switching across all groups on, the group moves by step, skipping
        // empty groups and stopping once it is back at the start. With 3 groups, group 2 and step
        // 1, (2+1+3)%3 gives group 0.
        if ((next < 0 || next >= size) && settings.isSwitchChannelInAll()) {
            int category = ChannelList.categoryIndex;
            do {
                category = (category + step + channelList.size()) % channelList.size();
            } while (channelList.get(category).channels.isEmpty() && category != ChannelList.categoryIndex);
            ChannelList.categoryIndex = category;
            // Going forward starts at the new group's first channel, going back at its last.
            next = step > 0 ? 0 : channelList.get(category).channels.size() - 1;
        } else if (size > 0) {
            // Otherwise the index wraps within the group: with 10 channels, 9 plus 1 gives 0, and
            // 0 minus 1 gives 9.
            next = (next + size) % size;
        }
        // An empty group would give -1 here; the floor makes it channel 0.
        ChannelList.channelIndex = Math.max(0, next);
        ChannelList.sourceIndex = 0;
        play();
    }

    /** The next (step 1) or previous (-1) line of the current channel. */
    public void switchSource(int step) {
        int lines = channelList.getCurrentChannel().urls.size();
        if (lines > 0) ChannelList.sourceIndex = (ChannelList.sourceIndex + step + lines) % lines;
        play();
    }

    /** Opens the seek overlay on what plays. */
    public void showSeekBar() {
        // The seek bar is set up from what plays before the overlay shows, and the overlay takes
        // focus so the D-pad moves it.
        overlay.setupSeekBar();
        overlay.popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        overlay.controlView.requestFocus();
        overlay.scheduleHide();
    }

    /** A focusable popup of view, width wide and as high as its content. */
    private static PopupWindow popup(View view, int width) {
        PopupWindow window = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background keeps the window's own look; focusable lets the popup take
        // key presses.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFocusable(true);
        return window;
    }

    /** Catch-up moves forward one step, up to now. */
    public void seekForward() {
        // lastSaveTime is in seconds and never passes now: now 1000, last 950 and step 60 give
        // min(1000, 1010) = 1000.
        ChannelList.lastSaveTime = Math.min(System.currentTimeMillis() / 1000, ChannelList.lastSaveTime + overlay.seekStep);
        overlay.loadPlayback(ChannelList.lastSaveTime);
    }

    public void seekBackward() {
        ChannelList.lastSaveTime -= overlay.seekStep;
        overlay.loadPlayback(ChannelList.lastSaveTime);
    }

    /** Left and right seek what can seek, else switch line. */
    private void seekOrSwitch(int step) {
        // A stream that cannot seek changes line instead. Otherwise the seek bar opens, unless the
        // stream is locked, seek-back display is off and rawText is empty; only then does each
        // press seek one step directly.
        if (!ChannelList.dirty) {
            switchSource(step);
        } else if (!ChannelList.locked || settings.isShowSeekBack() || !ChannelList.rawText.isEmpty()) {
            showSeekBar();
        } else if (step > 0) {
            seekForward();
        } else {
            seekBackward();
        }
    }

    /** OK and a tap open the channel list popup with the list-style setting, else the guide. */
    public void openList(boolean byKey) {
        if (settings.isShiJiListStyle()) {
            channelPopup.restoreSelection();
            channelPopup.show();
        } else {
            // The guide takes focus only when opened by a key, not by a tap.
            controller.openedByKey = byKey;
            controller.show();
        }
    }

    /** Back exits at once with quick exit, else asks through the exit popup. */
    public void back() {
        if (settings.isQuickExitStyle()) {
            exitPlayer();
            return;
        }
        // The exit popup is made on first use and reused after that.
        if (voicePopup.popupWindow == null) voicePopup.popupWindow = popup(voicePopup.voiceView, ViewGroup.LayoutParams.WRAP_CONTENT);
        voicePopup.popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Focus on OK lets the centre key confirm at once.
        voicePopup.okButton.requestFocus();
    }

    public void exitPlayer() {
        // Both players stop before the activity finishes, so no stream plays on after it.
        playerView.release();
        secondPlayerView.stopPlayback();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (channelList == null) return super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                openList(true);
                return true;
            case KeyEvent.KEYCODE_MENU:
                // The menu key opens the settings menu with isReversed set first.
                controlPanel.isReversed = true;
                controlPanel.show();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                int step = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1;
                // Down is the next channel, up the previous; the reverse setting swaps them.
                switchChannel(settings.isReverseSwitchStyle() ? -step : step);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                seekOrSwitch(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1);
                return true;
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Each digit is added to the number shown and restarts the 2 s wait, so a multi-digit
            // number can be typed before pickNumber runs.
            digits.append(keyCode - KeyEvent.KEYCODE_0);
            digitsText.setText(digits);
            digitsText.setVisibility(View.VISIBLE);
            uiHandler.removeCallbacks(pickNumber);
            uiHandler.postDelayed(pickNumber, 2000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each new touch turns scrolling back on in the gesture controller.
        if (event.getAction() == MotionEvent.ACTION_DOWN) PlayerGestureController.scrollEnabled = true;
        // Before the first load there is no detector, and the touch goes to the default handling.
        return gestureDetector != null && Channel.handleTouch(gestureDetector, event) || super.onTouchEvent(event);
    }

    /** A tap shows the info; a channel list popup that the tap opened shows what plays now. */
    public static void onSingleTap(PlayerActivity activity) {
        // An open channel list popup moves back to the channel that plays.
        if (activity.channelPopup.isPopupShowing()) activity.channelPopup.restoreSelection();
        activity.update();
    }

    /**
     * Horizontal swipes always change line, unlike left and right keys, which seek when the stream
     * can; vertical swipes change channel.
     */
    public static void onSwipeLeft(PlayerActivity activity) {
        activity.switchSource(1);
    }

    public static void onSwipeRight(PlayerActivity activity) {
        activity.switchSource(-1);
    }

    public static void onSwipeUp(PlayerActivity activity) {
        activity.switchChannel(1);
    }

    public static void onSwipeDown(PlayerActivity activity) {
        activity.switchChannel(-1);
    }

    /** After the channel list popup closes, the info of what plays shows. */
    public static void onChannelListClosed(PlayerActivity activity) {
        activity.update();
    }

    public static void reloadSource(PlayerActivity activity) {
        activity.play();
    }

    public static void openChannelList(PlayerActivity activity) {
        activity.openList(false);
    }

    private static void openSettings(PlayerActivity activity, Intent intent) {
        // A device without the asked-for settings screen throws ActivityNotFoundException; it is
        // caught so the player stays open.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openSystemSettings(PlayerActivity activity) {
        openSettings(activity, new Intent(Settings.ACTION_SETTINGS));
    }

    public static void openNetworkSettings(PlayerActivity activity) {
        openSettings(activity, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void openDateSettings(PlayerActivity activity) {
        openSettings(activity, new Intent(Settings.ACTION_DATE_SETTINGS));
    }

    public static void openDisplaySettings(PlayerActivity activity) {
        openSettings(activity, new Intent(Settings.ACTION_DISPLAY_SETTINGS));
    }

    public static void openAppDetails(PlayerActivity activity) {
        // The application-details screen needs the package: URI to know which program to show.
        openSettings(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
    }

    public static void startP2p(PlayerActivity activity) {
        P2pEngine.start(activity);
    }

    /** Starts the web list editor on its loopback port. */
    public static void startWebDiy(PlayerActivity activity) {
        // A running server is kept, so a second call starts no second one.
        if (activity.webServer != null) return;
        try {
            activity.webServer = new WebDiyServer();
            activity.webServer.start();
        } catch (IOException e) {
            // After a failed start the field goes back to null, so a later call can try again.
            activity.webServer = null;
            e.printStackTrace();
        }
    }

    /** The settings menu's callback. */
    public static class PlayerActivityMenu implements ControlPanel.MenuCallback {
        /**
         * The activity whose methods the settings menu acts on.
         */
        public PlayerActivity activity;

        public PlayerActivityMenu(PlayerActivity activity) {
            this.activity = activity;
        }
    }

    /** The gesture controller's target. */
    public static class GestureHandler implements PlayerGestureController.GestureTarget {
        /**
         * The activity whose methods the gestures act on.
         */
        public PlayerActivity activity;

        public GestureHandler(PlayerActivity activity) {
            this.activity = activity;
        }
    }
}
