/*
 * Builds the labels for the day picker once, at construction: six weekday names taken relative to
 * today's weekday, then three fixed StringPool labels. Each label's position is compared directly
 * with static PlayerController.day, the same index ScheduleAdapter uses to choose its day, so
 * position 6 is the first fixed label. In mode 2 the current day gets the focus background.
 * Otherwise only its text is marked. Taps report the bind-time position through selectionListener.
 */
package app.channelmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.px.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import obfuse3.obfuse.StringPool;

public class WeekdayAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Filled only in the constructor, so the weekday names keep the date on which the adapter was
     * created.
     */
    public List<String> dayLabels;

    public ItemSelectListener selectionListener;

    public WeekdayAdapter(Context context) {
        this.context = context;
        dayLabels = new ArrayList<>();

        String[] weekdays = new String[]{
                StringPool.POImmB(), StringPool.XQgM(), StringPool.QTtNuKQNs(), StringPool.Oen(), StringPool.QfF(), StringPool.bTbuccJ(), StringPool.hO()
        };

        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        // For example, a DAY_OF_WEEK of 4 gives an offset of 3.
        int dayOffset = date.get(Calendar.DAY_OF_WEEK) - 1; // Calendar 1..7, offset to 0-based

        // For i from 1 to 6, the index is (offset + i) % 7, which covers every index except the
        // offset itself. With an offset of 3, the indices are 4, 5, 6, 0, 1, 2.
        for (int i = 1; i < 7; i++) {
            dayLabels.add(weekdays[(dayOffset + i) % 7]);
        }

        dayLabels.add(StringPool.aqsZ());
        dayLabels.add(StringPool.JzBwU());
        dayLabels.add(StringPool.uiL());
    }

    @Override
    public int getItemCount() {
        return dayLabels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.day_row, parent, false);
        return new DayHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DayHolder dayHolder = (DayHolder) holder;
        dayHolder.labelView.setText(dayLabels.get(position));

        // Mode 2 marks the current day with the background and keeps normal text. Other modes use
        // a transparent background and the marked text color.
        if (PlayerController.mode == 2) {
            if (PlayerController.day == position) {
                dayHolder.labelView.setTextColor(ContextCompat.getColor(this.context, R.color.text_normal));
                dayHolder.itemView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.focus_background));
            } else {
                dayHolder.labelView.setTextColor(ContextCompat.getColor(this.context, R.color.text_normal));
                dayHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            dayHolder.labelView.setTextColor(
                    PlayerController.day == position
                            ? ContextCompat.getColor(this.context, R.color.text_marked)
                            : ContextCompat.getColor(this.context, R.color.text_normal)
            );

            dayHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        // Passes the position captured at bind time. A null selectionListener means taps do
        // nothing.
        dayHolder.itemView.setOnClickListener(view -> {
            if (selectionListener != null) {
                selectionListener.onItemSelected(position);
            }
        });
    }

    public class DayHolder extends RecyclerView.ViewHolder {

        public TextView labelView;

        public DayHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.day_label);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // The row height is itemHeight, set once when the holder is created.
            layoutParams.height = ScreenMetrics.itemHeight;
            itemView.setLayoutParams(layoutParams);
        }

    }

}
