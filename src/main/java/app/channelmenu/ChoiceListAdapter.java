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

import com.px.R;

/**
 * Lists the titles of the menu groups. Highlighting depends on ControlPanel.focusLevel and
 * ControlPanel.selectedGroup.
 */
public class ChoiceListAdapter extends s.e {
    public MenuItemListener listener;
    public Context context;
    public MenuGroupList menuGroups;

    public ChoiceListAdapter(Context context, MenuGroupList menuGroups) {
        this.context = context;
        this.menuGroups = menuGroups;
    }

    @Override
    public int a() {
        return menuGroups.size();
    }

    @Override
    public s.z a(ViewGroup v, int index) {
        return new ChoiceViewHolder(
                LayoutInflater.from(context).inflate(2131427371, v,
                        false));
    }

    @Override
    public void a(s.z holder, final int i) {
        ChoiceViewHolder v = (ChoiceViewHolder) holder;
        // Each element of menuGroups is cast, so it has to be a MenuGroup.
        v.textView.setText(((MenuGroup) menuGroups.get(i)).title);
        // At focus level 1 the selected group gets the highlight background with normal text. At
        // other levels there is no background and the selected group shows only through the
        // subhead colour.
        if (ControlPanel.focusLevel == 1 ) {
            v.textView.setTextColor(b.e.e.a.a(context, R.dimen.compat_button_inset_horizontal_material));
            v.a_3.setBackground(
                    ControlPanel.selectedGroup == i ? b.e.e.a.c(
                            context,
                            R.id.search_src_text)
                            : new ColorDrawable(Color.TRANSPARENT));
        } else {
            v.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if (ControlPanel.selectedGroup == i) {
                v.textView.setTextColor(b.e.e.a.a(context, R.dimen.abc_text_size_subhead_material));
            } else
                v.textView.setTextColor(b.e.e.a.a(context, R.dimen.compat_button_inset_horizontal_material));
        }
        // Passes the bind position to the listener; nothing happens while no listener is set.
        v.a_3.setOnClickListener((View.OnClickListener) view -> {
            if (this.listener != null) {
                this.listener.onItemClick(i);
            }
        });
    }



    public static class ChoiceViewHolder extends s.z {
        public TextView textView;

        public ChoiceViewHolder(View v) {
            super(v);
            textView = v.findViewById(2131231054);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = ScreenMetrics.rowHeight;
            v.setLayoutParams(params);
        }

    }
}
