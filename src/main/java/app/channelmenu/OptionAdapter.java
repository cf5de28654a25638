package app.channelmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.l.c.s;

import app.channel.ChannelGroup;
import app.channel.ChannelList;

import com.px.R;

/**
 * Lists channel groups by name. The entry at PlayerController.categoryIndex is the current one.
 */
public class OptionAdapter extends s.e {

    public Context context;
    public ChannelList options;

    public ItemSelectListener selectionListener;

    public OptionAdapter(Context context, ChannelList options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int a() {
        return options.size();
    }

    @Override
    public s.z a(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.string.search_menu_title, parent, false);
        return new OptionHolder(itemView);
    }

    @Override
    public void a(s.z holder, final int position) {
        OptionHolder optionHolder = (OptionHolder) holder;
        // Every entry is cast to ChannelGroup, so the list must hold only groups.
        optionHolder.labelView.setText(((ChannelGroup) options.get(position)).groupName);

        // In mode 0 the current group is marked by its background; otherwise it is marked by text
        // colour. Both branches set the background because holders are reused.
        if (PlayerController.mode == 0) {
            optionHolder.labelView.setTextColor(b.e.e.a.a(context, R.dimen.compat_button_inset_horizontal_material));
            if (position == PlayerController.categoryIndex) {
                optionHolder.a_3.setBackground(b.e.e.a.c(context, R.id.search_src_text));
            } else {
                optionHolder.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            optionHolder.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if (position == PlayerController.categoryIndex) {
                optionHolder.labelView.setTextColor(b.e.e.a.a(context, R.dimen.abc_text_size_subhead_material));
            } else {
                optionHolder.labelView.setTextColor(b.e.e.a.a(context, R.dimen.compat_button_inset_horizontal_material));
            }
        }

        optionHolder.a_3.setOnClickListener(view -> {
            if (selectionListener != null) {
                selectionListener.onItemSelected(position);
            }
        });
    }

    public static class OptionHolder extends s.z {

        public TextView labelView;

        public OptionHolder(View view) {
            super(view);
            labelView = view.findViewById(2131231035);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);

            // Here the height is set on the label, not on the row view as in the other holders.
            ViewGroup.LayoutParams layoutParams = labelView.getLayoutParams();
            layoutParams.height = ScreenMetrics.itemHeight;
            labelView.setLayoutParams(layoutParams);
        }

    }

}
