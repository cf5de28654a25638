package com.player.activity;

import app.channel.ChannelList;
import app.channel.ProgramItem;
import app.channel.TimeSchedule;
import app.channelmenu.ChannelListPopup;
import app.channelmenu.PlayerController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Plays what the channel list popup and the programme guide pick. */
public class PlayerActivityCallback implements ChannelListPopup.ChannelSelectListener {
    public PlayerActivity activity;

    public PlayerActivityCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    /** A pick in the channel list popup plays that channel and closes the popup. */
    @Override
    public void onItemSelected(int groupIndex, int channelIndex) {
        selectChannel(groupIndex, channelIndex);
        activity.channelPopup.popupWindow.dismiss();
    }

    /** Plays a channel, and the guide shows its programmes. */
    public void selectChannel(int category, int channel) {
        ChannelList.categoryIndex = category;
        ChannelList.channelIndex = channel;
        ChannelList.sourceIndex = 0;
        activity.play();
        PlayerController.categoryIndex = category;
        PlayerController.channelIndex = PlayerController.focusIndex = channel;
        activity.controller.showPrograms();
        activity.controller.refresh();
    }

    public void playLive(int category, int channel) {
        selectChannel(category, channel);
    }

    /**
     * Plays a slot of a past day, or an earlier slot of today, back from its start on the channel's
     * first line: the window is the slot's own span, or the day when the slot spans the whole day
     * or has no title.
     */
    public void playBack(int category, int channel, int day, int position) {
        ChannelList.categoryIndex = category;
        ChannelList.channelIndex = channel;
        ChannelList.sourceIndex = 0;
        activity.play();
        TimeSchedule slots = PlayerActivity.channelList.getCurrentChannel().schedule.get(day);
        ProgramItem item = slots.get(position);
        long start = slotTime(day, item.startTime);
        long end = slotTime(day, item.endTime);
        ChannelList.locked = true;
        ChannelList.dirty = true;
        ChannelList.lastScanTime = start;
        ChannelList.lastLoadTime = end < start ? end + 24 * 60 * 60 : end;
        // a slot from 00:00 to 23:59 is a day window, which has no title
        ChannelList.rawText = ChannelList.lastLoadTime - start >= 24 * 60 * 60 - 60 ? "" : item.title;
        ChannelList.lastSaveTime = start;
        activity.overlay.loadPlayback(start);
    }

    /** Books a later slot: the player switches to the channel when it starts. */
    public void makeAppointment(int category, int channel, int day, int position) {
        ProgramItem item = PlayerActivity.channelList.get(category).channels.get(channel).schedule.get(day).get(position);
        activity.settings.saveAppointment(category, channel, day, position, slotTime(day, item.startTime));
        activity.scheduleAppointment();
    }

    /** Epoch seconds of a "HH:mm" time on a day of the guide, where day 6 is today. */
    public static long slotTime(int day, String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            Calendar clock = Calendar.getInstance();
            clock.setTime(new SimpleDateFormat("HH:mm").parse(time));
            calendar.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, day - 6);
        return calendar.getTimeInMillis() / 1000;
    }
}
