package app.channelmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.ChannelGroup;
import app.channel.ChannelList;

import com.player.views.RVListView;
import com.px.R;

import setting.MySettings;

/**
 * The programme guide panel: four columns of groups, channels, days and programmes. Its state is
 * held in statics that the columns' adapters read on each bind.
 */
public class PlayerController {
    /** The column with focus: 0 groups, 1 channels, 2 days, 3 programmes. */
    public static int mode = 1;
    /** The day shown: 0 to 5 are the six days before today, 6 today, 7 and 8 the days after. */
    public static int day = 6;
    /** The group and channel whose programmes are shown. */
    public static int categoryIndex, channelIndex;
    /** The group whose channels are listed, and the channel row with focus. */
    public static int currentCategory, focusIndex;
    /** The list style setting; style 1 marks the focused channel row by its background. */
    public static int layoutStyle;
    /** The programme row with focus, and the day and row of the programme last played back. */
    public static int selectedPosition, lastDay = -1, lastPosition = -1;
    public static int actionType, actionValue;
    /** The player's PlayerActivityCallback, which plays what the panel picks. */
    public static Object callback;

    public boolean openedByKey;
    public Context context;
    public ChannelList data;
    public View rootView;
    public PopupWindow popupWindow;
    public RVListView groupList, channelList, dayList, programList;
    public OptionAdapter groupAdapter;
    public ChannelListAdapter channelAdapter;
    public WeekdayAdapter dayAdapter;
    public ScheduleAdapter programAdapter;
    public Handler handler = new Handler();
    public Runnable hideTask = () -> popupWindow.dismiss();

    public PlayerController(Context context, ChannelList data, Object callback) {
        this.context = context;
        this.data = data;
        PlayerController.callback = callback;
        rootView = LayoutInflater.from(context).inflate(R.layout.epg_panel, null);
        groupList = rootView.findViewById(R.id.epg_groups);
        channelList = rootView.findViewById(R.id.epg_channels);
        dayList = rootView.findViewById(R.id.epg_days);
        programList = rootView.findViewById(R.id.epg_programs);
        dayAdapter = new WeekdayAdapter(context);
        dayAdapter.selectionListener = position -> {
            mode = 2;
            day = position;
            selectedPosition = 0;
            showPrograms();
            refresh();
        };
        dayList.setAdapter(dayAdapter);
        rootView.setOnKeyListener((v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_DOWN && onKey(keyCode));
    }

    /** Opens the panel on the group and channel playing, today, with the channel column focused. */
    public void show() {
        categoryIndex = currentCategory = ChannelList.categoryIndex;
        channelIndex = focusIndex = ChannelList.channelIndex;
        day = 6;
        mode = 1;
        layoutStyle = MySettings.get().getChannelListStyle();
        groupAdapter = new OptionAdapter(context, data);
        groupAdapter.selectionListener = position -> {
            mode = 0;
            categoryIndex = currentCategory = position;
            channelIndex = focusIndex = 0;
            showChannels();
            refresh();
        };
        groupList.setAdapter(groupAdapter);
        showChannels();
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.START, 0, 0);
        if (openedByKey) rootView.requestFocus();
        refresh();
    }

    /** Lists the channels of currentCategory, then the programmes of the channel shown. */
    public void showChannels() {
        channelAdapter = new ChannelListAdapter(context, data.get(currentCategory));
        channelAdapter.listener = position -> {
            categoryIndex = currentCategory;
            channelIndex = focusIndex = position;
            showPrograms();
            refresh();
        };
        channelList.setAdapter(channelAdapter);
        showPrograms();
    }

    public void showPrograms() {
        ChannelGroup group = data.get(categoryIndex);
        if (channelIndex >= group.channels.size()) {
            programList.setAdapter(null);
            return;
        }
        programAdapter = new ScheduleAdapter(context, group.channels.get(channelIndex));
        programList.setAdapter(programAdapter);
    }

    /** Binds every column again, and restarts the 10 s hide timer. */
    public void refresh() {
        for (RecyclerView list : new RecyclerView[]{groupList, channelList, dayList, programList}) {
            if (list.getAdapter() != null) list.getAdapter().notifyDataSetChanged();
        }
        handler.removeCallbacks(hideTask);
        if (popupWindow != null && popupWindow.isShowing()) handler.postDelayed(hideTask, 10000);
    }

    /** D-pad left and right move between the columns, up and down within one, ENTER clicks. */
    public boolean onKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mode = Math.max(0, mode - 1);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mode = Math.min(3, mode + 1);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                move(keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1);
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                RVListView list = new RVListView[]{groupList, channelList, dayList, programList}[mode];
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(new int[]{categoryIndex, focusIndex, day, selectedPosition}[mode]);
                if (row != null) row.itemView.performClick();
                break;
            default:
                return false;
        }
        refresh();
        return true;
    }

    private void move(int step) {
        if (mode == 0 && data.size() > 0) {
            categoryIndex = currentCategory = (categoryIndex + step + data.size()) % data.size();
            channelIndex = focusIndex = 0;
            showChannels();
        } else if (mode == 1 && channelAdapter.getItemCount() > 0) {
            focusIndex = (focusIndex + step + channelAdapter.getItemCount()) % channelAdapter.getItemCount();
            categoryIndex = currentCategory;
            channelIndex = focusIndex;
            showPrograms();
            channelList.smoothScrollToPosition(focusIndex);
        } else if (mode == 2) {
            day = Math.max(0, Math.min(dayAdapter.getItemCount() - 1, day + step));
            selectedPosition = 0;
            showPrograms();
        } else if (mode == 3 && programList.getAdapter() != null) {
            selectedPosition = Math.max(0, Math.min(programList.getAdapter().getItemCount() - 1, selectedPosition + step));
            programList.smoothScrollToPosition(selectedPosition);
        }
    }
}
