/*
 * Shows the titles of a MenuGroupList as a list with one row per group and reports taps to an
 * optional MenuItemListener by position. Highlighting depends on static ControlPanel state. At
 * focus level 1 the selected group gets the focus background; at any other level it keeps a
 * transparent background and is drawn in the marked color. Rows are sized once per holder from
 * ScreenMetrics.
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

public class ChoiceListAdapter extends RecyclerView.Adapter {
    /**
     * Optional; while it is null, taps on a row do nothing.
     */
    public MenuItemListener listener;
    public Context context;
    public MenuGroupList menuGroups;

    public ChoiceListAdapter(Context context, MenuGroupList menuGroups) {
        this.context = context;
        this.menuGroups = menuGroups;
    }

    @Override
    public int getItemCount() {
        // One row per group in menuGroups.
        return menuGroups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceViewHolder(
                LayoutInflater.from(context).inflate(R.layout.choice_row, parent,
                        false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        ChoiceViewHolder v = (ChoiceViewHolder) holder;
        // The cast requires each entry of menuGroups to be a MenuGroup, or binding throws
        // ClassCastException.
        v.textView.setText(((MenuGroup) menuGroups.get(i)).title);
        // Take selectedGroup 2 as an example. At focus level 1, row 2 gets the focus background
        // and all rows use normal text. At any other level, no row has a background, row 2 uses
        // the marked color and every other row uses normal text.
        if (ControlPanel.focusLevel == 1 ) {
            v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            v.itemView.setBackground(
                    ControlPanel.selectedGroup == i ? ContextCompat.getDrawable(
                            context,
                            R.drawable.focus_background)
                            : new ColorDrawable(Color.TRANSPARENT));
        } else {
            v.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if (ControlPanel.selectedGroup == i) {
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
            } else
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
        }
        // Captures the bound position and passes it to the listener, if one is set, on each tap.
        v.itemView.setOnClickListener(view -> {
            if (this.listener != null) {
                this.listener.onItemClick(i);
            }
        });
    }



    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ChoiceViewHolder(View v) {
            super(v);
            textView = v.findViewById(R.id.choice_text);
            // Text size in pixels and row height are fixed here once per holder; the inflated root
            // must already have layout params, which inflating with the parent provides.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = ScreenMetrics.rowHeight;
            v.setLayoutParams(params);
        }

    }
}
