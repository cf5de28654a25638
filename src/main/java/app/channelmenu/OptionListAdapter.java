/*
 * Lists the string entries of one MenuGroup and marks the entry that matches the current setting,
 * choosing the matching rule by comparing the group's title with fixed StringPool texts. A matched
 * entry is wrapped between two fixed StringPool texts and drawn in the marked color. Depending on
 * the group, an entry matches when its position equals a stored index, its text is paired with a
 * true MySettings flag, its position equals a list lookup, or its text contains the stored
 * province. Focus at ControlPanel level 0 then overrides the background and color of the selected
 * row, and taps go to an optional MenuItemListener.
 */
package app.channelmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ChannelList;

import com.player.diyp2020.DanyProxy;
import com.px.R;

import obfuse3.obfuse.StringPool;

import setting.MySettings;

/**
 * Uses the raw Adapter type, so binding casts the holder to OptionViewHolder, the only type
 * onCreateViewHolder makes.
 */
public class OptionListAdapter extends RecyclerView.Adapter {
    /**
     * Optional; while it is null, taps on an option are ignored.
     */
    public MenuItemListener listener;
    public Context context;
    /**
     * The group whose title selects the marking rule and whose entries become the rows.
     */
    public MenuGroup data;

    public OptionListAdapter(Context context, MenuGroup data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // One row per entry; entries are plain strings.
        return data.entries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(
                LayoutInflater.from(context).inflate(R.layout.option_row, parent,
                        false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        OptionViewHolder v = (OptionViewHolder) holder;
        // The local data is the entry text and shadows the field, which is why the group is
        // reached through this.data below.
        String data = this.data.entries.get(i);
        // Resets the plain text first so that a recycled row does not keep the wrapped form of the
        // entry it showed before.
        v.textView.setText(data);
        // Called before the marking rules, so the text and colors set below are applied after
        // anything it sets.
        DanyProxy.displayMenu(this,v,i);
        String title = this.data.title;
        // Marks the entry whose position equals the index of MySettings' channel URL in
        // ControlPanel.backupUrls; when the URL is not in that list, indexOf gives -1 and no row
        // is marked.
        if (title.equals(StringPool.bQcoE())) {
            if (ControlPanel.backupUrls.indexOf(MySettings.get().getChannelUrl()) == i) {
                // Every group wraps a marked entry with the same prefix and suffix texts, so all
                // marked entries look alike.
                v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
            } else {
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        } else if (title.equals(StringPool.gRrf())) {
            // Each entry text here is paired with one boolean setting, and the entry is marked
            // when that setting is true. An entry matching none of these texts gets no color set
            // in this block.
            if (data.equals(StringPool.NsnFWG())) {
                if (MySettings.get().isQuickExitStyle()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));

                }
            } else if (data.equals(StringPool.ikOID())) {
                if (MySettings.get().isUseP2P()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));

                }
            } else if (data.equals(StringPool.L())) {
                if (MySettings.get().isUseWebDiy()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));

                }
            } else if (data.equals(StringPool.oKhP())) {
                if (MySettings.get().isRememberPlay()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));

                }
            } else if (data.equals(StringPool.VPDdAw())) {
                if (MySettings.get().isRememberURLIndex()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));

                }
            } else if (data.equals(StringPool.znVDnI())) {
                if (MySettings.get().isSwitchChannelInAll()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));

                }
            } else if (data.equals(StringPool.oqFN())) {
                if (MySettings.get().isReverseSwitchStyle()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));

                }
            } else if (data.equals(StringPool.naOpymo())) {
                if (MySettings.get().isStartAtPowerOn()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));

                }
            }  else if (data.equals(StringPool.YXEycASJ())) {
                    if (MySettings.get().isShowSeekBack()) {
                        v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                        v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                    } else {
                        v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                    }
            }
        } else if (title.equals(StringPool.ye())) {
            // In index-based groups the row at the stored index is marked; for example, a screen
            // scale of 2 marks the third entry. The same rule follows for the retry count, media
            // codec, timeout and channel list style, so each group's entries must be listed in the
            // order of its stored values.
            if (i == MySettings.get().getScreenScale()) {
                v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
            } else {
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));

            }
        } else if (title.equals(StringPool.ttoeR())) {
            // Unlike its neighbours, this reads the static ChannelList.retryCount rather than a
            // MySettings value.
            if (i == ChannelList.retryCount) {
                v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
            } else {
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));

            }
        } else if (title.equals(StringPool.cmdZP())) {
            if (i == MySettings.get().getMediaCodec()) {
                v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
            } else {
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));

            }
        } else if (title.equals(StringPool.TRzMeCLc())) {
            if (i == MySettings.get().getTimeOut()) {
                v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
            } else {
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));

            }
        } else if (title.equals(StringPool.FZBt())) {
            // hidden categories are shown grey and struck through
            if (MySettings.get().isCategoryHide(data)) {
                v.textView.setTextColor(Color.GRAY);
                // Paint.setFlags replaces the whole flag set, so this leaves strike-through as the
                // only flag; the anti-aliasing it drops is turned back on after the branch.
                v.textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                v.textView.setTextColor(Color.WHITE);
                // Clears only the strike-through bit from the current flags and keeps the rest, so
                // a recycled row that was struck through is drawn plain again.
                v.textView.getPaint().setFlags(v.textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
            // Needed after either branch because setFlags may have cleared anti-aliasing.
            v.textView.getPaint().setAntiAlias(true);

        } else if (title.equals(StringPool.lvi())) {
            // Entries are told apart by which fixed text they contain. Entries containing the
            // first text are matched against the current channel URL, and entries containing the
            // second against the channel URL, both by position in ControlPanel.menuTitles. An
            // entry containing both texts follows only the first rule, and one containing neither
            // gets no color set here.
            if (data.contains(StringPool.My())) {
                if (ControlPanel.menuTitles.indexOf(MySettings.get().getCurrentChannelUrl()) == i) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                }
            } else if (data.contains(StringPool.MFqZlVLa())) {
                if (ControlPanel.menuTitles.indexOf(MySettings.get().getChannelUrl()) == i) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                }
            }
        } else if (title.equals(StringPool.dJrzk())) {
            // Same flag pattern as the earlier flag group; the EPG and channel-number flags marked
            // here are the ones ChannelListAdapter reads when it binds channel rows.
            if (data.equals(StringPool.Pog())) {
                if (MySettings.get().isShowTime()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                }
            } else if (data.equals(StringPool.hs())) {
                if (MySettings.get().isShowNetSpeed()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                }
            } else if (data.equals(StringPool.tYQoZAuz())) {
                if (MySettings.get().isEyeProtectMode()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                }
            } else if (data.equals(StringPool.uMIqjz())) {
                if (MySettings.get().isEpg()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                }
            } else if (data.equals(StringPool.AbRTWEhRM())) {
                if (MySettings.get().isChannelNumHide()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                }
            }else if (data.equals(StringPool.qgwuXkVPA())) {
                if (MySettings.get().isShiJiListStyle()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                }
            }else if (data.equals(StringPool.XapTI())) {
                if (MySettings.get().isShowEpgList()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                }
            }else if (data.equals(StringPool.U())) {
                if (MySettings.get().isShowback()) {
                    v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                } else {
                    v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                }
            }
        } else if (title.equals(StringPool.oYKziOA())) {
            // Marks every entry whose text contains the stored province, so more than one row can
            // be marked when several entries contain it.
            if (data.contains(MySettings.get().getProvince())) {
                v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
            } else {
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        } else if (title.equals(StringPool.YIMZf())) {
            if (i == MySettings.get().getChannelListStyle()) {
                v.textView.setText(StringPool.iarTkBIa() + data + StringPool.CcDbVdksT());
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
            } else {
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        }
        // Applied after the marking rules so that focus takes precedence. At level 0 the row at
        // ControlPanel.selectedItem gets the focus background and the normal text color even if it
        // was marked, though it keeps the wrapped text. For example, with selectedItem 1 and entry
        // 1 marked, entry 1 shows the wrapped text in the normal color on the focus background. At
        // any other level no row has a background.
        if (ControlPanel.focusLevel == 0) {
            if (ControlPanel.selectedItem == i) {
                v.itemView.setBackground(
                        ContextCompat.getDrawable(
                                context,
                                R.drawable.focus_background));
                v.textView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            } else {
                v.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            v.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        // Reports only the bound position; the group and entry are left for the listener to look
        // up.
        v.itemView.setOnClickListener(v1 -> {
            if (this.listener != null) {
                this.listener.onItemClick(i);
            }
        });
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public OptionViewHolder(View v) {
            super(v);
            textView = v.findViewById(R.id.option_text);
            // Text size and row height are fixed once per holder from the same ScreenMetrics
            // values that ChoiceListAdapter's rows use.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = ScreenMetrics.rowHeight;
            v.setLayoutParams(params);

        }

    }
}
