/*
 * Shows the group names of a ChannelList as rows and reports taps through selectionListener. The
 * highlighted row is the one at static PlayerController.categoryIndex. In mode 0 that row gets the
 * focus background. In any other mode it only gets the marked text color. Callers set those fields
 * and rebind to change the highlight.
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

import app.channel.ChannelGroup;
import app.channel.ChannelList;

import com.px.R;

public class OptionAdapter extends RecyclerView.Adapter {

    public Context context;
    public ChannelList options;

    /**
     * Optional. While it is null, taps on rows do nothing.
     */
    public ItemSelectListener selectionListener;

    public OptionAdapter(Context context, ChannelList options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.group_row, parent, false);
        return new OptionHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OptionHolder optionHolder = (OptionHolder) holder;
        optionHolder.labelView.setText((options.get(position)).groupName);

        // In mode 0 the text is always the normal color and the background marks the current
        // group. In other modes the background is always transparent and the text color marks the
        // group.
        if (PlayerController.mode == 0) {
            optionHolder.labelView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            if (position == PlayerController.categoryIndex) {
                optionHolder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.focus_background));
            } else {
                // The transparent background has to be set explicitly because a recycled holder
                // may still carry the focus background.
                optionHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            optionHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if (position == PlayerController.categoryIndex) {
                optionHolder.labelView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
            } else {
                optionHolder.labelView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        }

        optionHolder.itemView.setOnClickListener(view -> {
            if (selectionListener != null) {
                // This passes the position captured at bind time, which is correct as long as rows
                // are rebound whenever the list changes.
                selectionListener.onItemSelected(position);
            }
        });
    }

    public static class OptionHolder extends RecyclerView.ViewHolder {

        public TextView labelView;

        public OptionHolder(View view) {
            super(view);
            labelView = view.findViewById(R.id.group_label);
            // The text size and row height come from ScreenMetrics once, when the holder is
            // created.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);

            ViewGroup.LayoutParams layoutParams = labelView.getLayoutParams();
            layoutParams.height = ScreenMetrics.itemHeight;
            labelView.setLayoutParams(layoutParams);
        }

    }

}
