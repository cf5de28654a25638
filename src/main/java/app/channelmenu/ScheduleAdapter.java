/*
 * Lists one day of a channel's program schedule, picked by static PlayerController.day, where 6 is
 * treated as today, lower values as earlier days and higher values as later ones. Each row's
 * status text and colors come from comparing its position with the day's current slot, the
 * appointment stored in MySettings and the last played slot recorded in PlayerController. Later
 * steps in the bind override earlier ones: the last played marking comes after the status, and
 * mode 3 selection comes after that. A tap plays back an earlier slot, switches to live for the
 * current slot, or books an appointment for a later slot, through PlayerController.callback.
 */
package app.channelmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.Channel;
import app.channel.ChannelList;
import app.channel.ProgramItem;
import app.channel.TimeSchedule;

import com.player.activity.PlayerActivityCallback;
import com.player.views.ScrollTextView;
import com.px.R;

import obfuse3.obfuse.StringPool;

import setting.MySettings;

public class ScheduleAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Although named schedule, this field holds a Channel. Its schedule list is indexed by day.
     */
    public Channel schedule;

    public ScheduleAdapter(Context context, Channel schedule) {
        this.context = context;
        this.schedule = schedule;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the channel has no entry for the selected day. For example, with 7
        // entries and day 8, no rows are shown.
        return schedule.schedule.size() > PlayerController.day
                ? schedule.schedule.get(PlayerController.day).size()
                : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.schedule_row, parent, false);
        return new ScheduleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ScheduleHolder scheduleHolder = (ScheduleHolder) holder;

        // Bind only runs when getItemCount returned more than 0, so this index exists.
        final TimeSchedule dailySchedule = schedule.schedule.get(PlayerController.day);
        final ProgramItem item = dailySchedule.get(position);

        if (!item.title.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            // The title and time are joined with a StringPool separator on one line, and the
            // description goes in the scrolling view.
            sb.append(item.title).append(StringPool.eedjYv()).append(item.time);
            scheduleHolder.titleView.setText(sb.toString());
            scheduleHolder.subtitleView.setText(item.description);
        }

        // The current slot is only compared with positions when day is 6. On other days it is
        // still computed, and the click handler captures it.
        final int activeIndex = dailySchedule.currentSlotIndex();
        final boolean isToday = PlayerController.day == 6;

        // There are three cases. For today, the current slot is marked, later slots show
        // appointment state and earlier ones show a hint. Days after today always show appointment
        // state. Days before today always show the hint, depending on whether the day's schedule
        // is enabled.
        if (isToday) {
            if (activeIndex == position) {
                scheduleHolder.timeView.setText(StringPool.z());
                scheduleHolder.timeView.setVisibility(View.VISIBLE);
                scheduleHolder.timeView.setTextColor(ContextCompat.getColor(this.context, R.color.text_marked));
                scheduleHolder.titleView.setTextColor(ContextCompat.getColor(this.context, R.color.text_marked));
                scheduleHolder.subtitleView.setTextColor(ContextCompat.getColor(this.context, R.color.text_marked));
            } else if (activeIndex < position) {
                bindAppointmentCell(scheduleHolder, position);
            } else {
                setHintVisible(scheduleHolder, dailySchedule.enabled);
            }
        } else if (PlayerController.day > 6) {
            bindAppointmentCell(scheduleHolder, position);
        } else {
            setHintVisible(scheduleHolder, dailySchedule.enabled);
        }

        // The last played marking needs ChannelList.ready and a match on all of day, position,
        // category and channel with the playing channel. It overrides the status text and colors
        // set above.
        if (ChannelList.ready && PlayerController.lastDay == PlayerController.day && PlayerController.lastPosition == position && PlayerController.categoryIndex == ChannelList.categoryIndex && PlayerController.channelIndex == ChannelList.channelIndex) {
            scheduleHolder.titleView.setTextColor(ContextCompat.getColor(this.context, R.color.text_last_played));
            scheduleHolder.subtitleView.setTextColor(ContextCompat.getColor(this.context, R.color.text_last_played));
            scheduleHolder.timeView.setText(StringPool.PfggVFDdJ());
            scheduleHolder.timeView.setTextColor(ContextCompat.getColor(this.context, R.color.text_last_played));
        }

        // In mode 3, the row at selectedPosition gets the focus background and a scrolling
        // description. Every other row is reset because holders are recycled.
        if (PlayerController.mode == 3) {
            if (PlayerController.selectedPosition == position) {
                scheduleHolder.titleView.setTextColor(ContextCompat.getColor(this.context, R.color.text_normal));
                scheduleHolder.timeView.setTextColor(ContextCompat.getColor(this.context, R.color.text_normal));
                scheduleHolder.subtitleView.setTextColor(ContextCompat.getColor(this.context, R.color.text_normal));
                scheduleHolder.itemView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.focus_background));
                scheduleHolder.subtitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                scheduleHolder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
                scheduleHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            scheduleHolder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            scheduleHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        // The handler keeps the bind-time position and activeIndex, so a tap acts on the values
        // from the last bind.
        scheduleHolder.itemView.setOnClickListener(view -> {
            // lastDay and lastPosition are written before playBack, so the next bind marks this
            // row as last played.
            if (PlayerController.day < 6) {
                PlayerController.selectedPosition = position;
                PlayerController.lastDay = PlayerController.day;
                PlayerController.lastPosition = PlayerController.selectedPosition;
                ((PlayerActivityCallback) PlayerController.callback).playBack(PlayerController.categoryIndex, PlayerController.channelIndex, PlayerController.day, position);
            } else if (PlayerController.day == 6) {
                // For today, a tap on the current slot goes live, a tap on a later slot books it,
                // and a tap on an earlier slot plays it back.
                if (position >= activeIndex) {
                    if (position == activeIndex) {
                        ((PlayerActivityCallback) PlayerController.callback).playLive(PlayerController.categoryIndex, PlayerController.channelIndex);
                        return;
                    }

                    // The previous appointment's slot, field 4, is read before makeAppointment
                    // replaces it, so the old row can be rebound and lose its label.
                    MySettings settings = MySettings.get();
                    // redraw the row of the previous appointment
                    notifyItemChanged(settings.getAppointment(4));
                    ((PlayerActivityCallback) PlayerController.callback).makeAppointment(PlayerController.categoryIndex, PlayerController.channelIndex, PlayerController.day, position);
                    // redraw this row
                    this.notifyItemRangeChanged(position, 1);
                } else {
                    PlayerController.selectedPosition = position;
                    PlayerController.lastDay = PlayerController.day;
                    PlayerController.lastPosition = PlayerController.selectedPosition;
                    ((PlayerActivityCallback) PlayerController.callback).playBack(PlayerController.categoryIndex, PlayerController.channelIndex, PlayerController.day, position);
                }
            } else {
                // A tap on any day after today always books an appointment, using the same steps
                // as a later slot today.
                MySettings settings = MySettings.get();
                // redraw the row of the previous appointment
                notifyItemChanged(settings.getAppointment(4));
                ((PlayerActivityCallback) PlayerController.callback).makeAppointment(PlayerController.categoryIndex, PlayerController.channelIndex, PlayerController.day, position);
                // redraw this row
                this.notifyItemRangeChanged(position, 1);
            }
        });

    }

    /**
     * Reads the stored appointment fields 1 to 4 (category, channel, day and slot) and uses the
     * second StringPool label only when all four match this row and the current PlayerController
     * selection. Every other row gets the default label. The time view is always made visible
     * here.
     */
    public final void bindAppointmentCell(ScheduleHolder holder, int position) {
        holder.titleView.setTextColor(ContextCompat.getColor(this.context, R.color.text_normal));
        holder.subtitleView.setTextColor(ContextCompat.getColor(this.context, R.color.text_normal));
        holder.timeView.setTextColor(ContextCompat.getColor(this.context, R.color.text_normal));
        holder.timeView.setVisibility(View.VISIBLE);
        int category = MySettings.get().getAppointment(1);
        int channel = MySettings.get().getAppointment(2);
        int day = MySettings.get().getAppointment(3);
        int slot = MySettings.get().getAppointment(4);

        String label = StringPool.so();
        if (category == PlayerController.categoryIndex && channel == PlayerController.channelIndex && day == PlayerController.day && slot == position) {
            long target = MySettings.get().getAppointTs();
            long now = System.currentTimeMillis() / 1000;
            int scheduled = Long.compare(target, now);
            label = StringPool.FknHHZfo();
        }

        holder.timeView.setText(label);
    }

    /**
     * Shows the StringPool hint label when visible is true and removes the time view otherwise. In
     * both cases the colors are reset to normal, which undoes any marking left on a recycled
     * holder.
     */
    public final void setHintVisible(ScheduleHolder holder, boolean visible) {
        if (visible) {
            holder.timeView.setText(StringPool.V());
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        holder.titleView.setTextColor(ContextCompat.getColor(this.context, R.color.text_normal));
        holder.timeView.setTextColor(ContextCompat.getColor(this.context, R.color.text_normal));
        holder.subtitleView.setTextColor(ContextCompat.getColor(this.context, R.color.text_normal));
    }

    /**
     * Sizes are set once when the holder is created. With a baseTextSize of 30, the title is 21,
     * the description 24 and the status 18 pixels.
     */
    public static class ScheduleHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ScrollTextView subtitleView;
        public TextView timeView;

        public ScheduleHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.program_title);
            subtitleView = view.findViewById(R.id.program_description);
            timeView = view.findViewById(R.id.program_state);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize * 7 / 10);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize * 8 / 10);
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize * 3 / 5);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ScreenMetrics.rowHeight;
            view.setLayoutParams(layoutParams);

            Paint paint = timeView.getPaint();
            // The status column width is fixed to the measured width of a StringPool sample text,
            // so the column lines up across rows.
            int minWidth = (int) paint.measureText(StringPool.AsqLS());
            ViewGroup.LayoutParams timeParams = timeView.getLayoutParams();
            timeParams.width = minWidth;
            timeView.setLayoutParams(timeParams);
        }

    }

}
