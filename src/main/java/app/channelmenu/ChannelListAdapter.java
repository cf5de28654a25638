/*
 * Binds each channel of one ChannelGroup to an inflated channel row for a RecyclerView, sizing the
 * row's views from ScreenMetrics once per holder and restyling them on every bind. Binding reads
 * shared static state: ChannelList's category and channel indices, PlayerController's current
 * category, focus index and layout style, and MySettings flags. The list therefore shows changes
 * to that state only after it is rebound. A click asks PlayerController.callback to select the
 * channel in the current category, and a long press goes to the optional MenuItemListener.
 */
package app.channelmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.Channel;
import app.channel.ChannelGroup;
import app.channel.ChannelList;
import app.common.FeatureFlags;

import com.airbnb.lottie.LottieAnimationView;
import com.player.activity.PlayerActivityCallback;
import com.player.diyp2020.hotfix.TelecastHotfix;
import com.player.views.ScrollTextView;
import com.px.R;

import obfuse3.obfuse.StringPool;

import setting.MySettings;

/**
 * Extends the raw RecyclerView.Adapter, so binding casts the holder to ChannelViewHolder, the only
 * type onCreateViewHolder creates.
 */
public class ChannelListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Loaded once in the constructor and handed to every favoured row, so all rows share this one
     * drawable.
     */
    public Drawable favouriteMark;
    public ChannelGroup data;
    /**
     * Assigned from outside after construction and may stay null, in which case long presses are
     * consumed with no effect.
     */
    public MenuItemListener listener;

    public ChannelListAdapter(Context context, ChannelGroup data) {
        this.context = context;
        this.data = data;
        favouriteMark = context.getResources().getDrawable(R.drawable.favourite_mark);
    }

    @Override
    public int getItemCount() {
        // One row per entry of data.channels; data must be non-null before the list asks for its
        // count.
        return data.channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so the root gets layout params but is not attached; the holder
        // constructor relies on those params when it resizes the row.
        return new ChannelViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.epg_channel_row, parent,
                        false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        // Visibility and colors are set on both sides of most choices below because holders are
        // recycled and would otherwise keep the previous row's state.
        ChannelViewHolder v = (ChannelViewHolder) holder;
        Channel model = data.channels.get(i);
        // The title view shows the channel's name field and the name view shows its logo field.
        v.titleView.setText(model.name);
        v.nameView.setText(model.logo);
        // Needs more than six schedule entries so that index 6 exists; with exactly six entries,
        // or with the flag off, the info line is hidden.
        if (FeatureFlags.showProgramInfo && model.schedule.size() > 6){
            String title = model.schedule.get(6).getCurrentName();
            // A current name equal to the fixed StringPool text hides the info line instead of
            // showing it.
            if (!title.equals(StringPool.MTaXzKe())) {
                v.infoView.setText(title);
                v.infoView.setVisibility(View.VISIBLE);
            } else {
                v.infoView.setVisibility(View.GONE);
            }
        } else {
            v.infoView.setVisibility(View.GONE);
        }
        if (model.favored) {
            v.iconView.setImageDrawable(favouriteMark);
            v.iconView.setVisibility(View.VISIBLE);
        } else {
            v.iconView.setVisibility(View.GONE);
        }
        // Runs after the program-info block so that, with EPG off in MySettings, the info line
        // stays hidden even when a title was found.
        if (!MySettings.get().isEpg()) {
            v.infoView.setVisibility(View.GONE);
        }
        // With numbers hidden, the text container is removed and the playing channel is marked by
        // the right icon. Otherwise the title stays and the playing channel swaps its title for
        // the left icon. A row counts as playing only when ChannelList.categoryIndex equals
        // PlayerController.currentCategory and ChannelList.channelIndex equals this position. For
        // example, category 2 and channel 5 mark row 5 only in the list bound for category 2.
        boolean hideNumbers = MySettings.get().isChannelNumHide();
        if (hideNumbers) {
            v.container.setVisibility(View.GONE);
            // mark the channel that is currently playing
            if (ChannelList.categoryIndex == PlayerController.currentCategory &&
                    ChannelList.channelIndex == i) {
                v.rightIcon.setVisibility(View.VISIBLE);
            } else {
                v.rightIcon.setVisibility(View.GONE);
            }
        } else {
            // Shown first so that a recycled row which hid its title while it was the playing
            // channel gets the title back.
            v.titleView.setVisibility(View.VISIBLE);
            v.rightIcon.setVisibility(View.GONE);
            if (ChannelList.categoryIndex == PlayerController.currentCategory &&
                    ChannelList.channelIndex == i) {
                v.leftIcon.setVisibility(View.VISIBLE);
                v.titleView.setVisibility(View.GONE);
            } else {
                v.leftIcon.setVisibility(View.GONE);
            }
        }

        // In layout style 1 the focused row gets the focus background and scrolling text on both
        // lines. In any other style the background stays transparent, and focus is shown by the
        // marked text color with only the info line scrolling.
        if (PlayerController.layoutStyle ==1){
            v.infoView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            v.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            if (i == PlayerController.focusIndex) {
                v.itemView.setBackground(ContextCompat.getDrawable(context,R.drawable.focus_background));
                v.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                v.infoView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                v.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
                v.nameView.setEllipsize(TextUtils.TruncateAt.END);
                // Overrides the normal color set above, so only rows without focus dim their info
                // line.
                v.infoView.setTextColor(ContextCompat.getColor(context, R.color.text_dimmed));
                v.infoView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            v.nameView.setEllipsize(TextUtils.TruncateAt.END);
            v.infoView.setEllipsize(TextUtils.TruncateAt.END);
            v.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if (i == PlayerController.focusIndex) {
                v.infoView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                v.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                v.infoView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                v.infoView.setTextColor(ContextCompat.getColor(context, R.color.text_dimmed));
                v.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        }

        // Called after all default styling, so whatever it changes on the row is applied last.
        TelecastHotfix.x0UpdateItem(this,v,i);
        // Captures the bound position i and reads the current category when the click happens. It
        // sets PlayerController.actionType to 6 and actionValue to 0 before selecting. The
        // callback must be a PlayerActivityCallback, or the cast throws ClassCastException.
        v.itemView.setOnClickListener(view -> {
            PlayerController.actionType = 6;
            PlayerController.actionValue= 0;
            ((PlayerActivityCallback) PlayerController.callback).selectChannel(PlayerController.currentCategory,i);
        });
        v.itemView.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(i);
            }
            // Returning true consumes the long press, so the regular click handler does not also
            // run.
            return true;
        });
    }

    /**
     * Looks up the row's views and fixes their sizes from ScreenMetrics once per holder, so later
     * changes to ScreenMetrics affect only holders created afterwards.
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public ScrollTextView nameView;
        public ScrollTextView infoView;
        public TextView titleView;
        public ImageView iconView;
        public LottieAnimationView leftIcon;
        public LottieAnimationView rightIcon;
        public ImageView imageIcon;
        public LinearLayout container;

        public ChannelViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.title);
            nameView = v.findViewById(R.id.name);
            infoView = v.findViewById(R.id.info);
            leftIcon = v.findViewById(R.id.iconLeft);
            rightIcon = v.findViewById(R.id.iconRight);
            iconView = v.findViewById(R.id.iconChosen);
            imageIcon = v.findViewById(android.R.id.icon);
            container=v.findViewById(R.id.textContainer);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize * 4 / 5);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
            infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize * 2 / 3);
            // Icon and row sizes follow baseSize. At 180, both Lottie icons are 72 by 72, the
            // favourite icon is 45 by 45, the image is 160 high, the text container is 180 wide
            // and the row itself is 180 high.
            ViewGroup.LayoutParams params = leftIcon.getLayoutParams();
            params.height = ScreenMetrics.baseSize * 2 / 5;
            params.width = ScreenMetrics.baseSize * 2 / 5;
            leftIcon.setLayoutParams(params);
            params = rightIcon.getLayoutParams();
            params.height = ScreenMetrics.baseSize * 2 / 5;
            params.width = ScreenMetrics.baseSize * 2 / 5;
            rightIcon.setLayoutParams(params);
            params = iconView.getLayoutParams();
            params.height = ScreenMetrics.baseSize / 4;
            params.width = ScreenMetrics.baseSize / 4;
            iconView.setLayoutParams(params);
            params = imageIcon.getLayoutParams();
            params.height = ScreenMetrics.baseSize * 8 / 9;
            imageIcon.setLayoutParams(params);
            params = container.getLayoutParams();
            params.width = ScreenMetrics.baseSize;
            container.setLayoutParams(params);
            params = v.getLayoutParams();
            params.height = ScreenMetrics.baseSize;
            v.setLayoutParams(params);
            // the title column is as wide as a fixed sample text
            int width = (int) titleView.getPaint().measureText(StringPool.eFLA());
            params = titleView.getLayoutParams();
            params.width = width;
            titleView.setLayoutParams(params);
        }

    }
}
