/*
 * Binds the channels of one ChannelGroup to RecyclerView rows, each showing the channel's name, an
 * optional program line, a favourite mark and, on the row of the channel that is playing, an
 * animation. How a row looks depends on static fields shared with other classes
 * (ChannelListPopup.groupIndex and channelIndex, ChannelList.categoryIndex and channelIndex) and
 * on MySettings, so callers change those and then rebind, for example through setSelectedPosition.
 * Clicks, long clicks, keys and focus changes are passed to the optional listener fields along
 * with the holder's adapter position at the time of the event.
 */
package app.channelmenu;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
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
import com.player.diyp2020.hotfix.TelecastHotfix;
import com.player.views.ScrollTextView;
import com.px.R;

import obfuse3.obfuse.StringPool;

import setting.MySettings;

public class ChannelAdapter extends RecyclerView.Adapter {

    /**
     * Loaded once in the constructor and shared by every row that shows the favourite mark.
     */
    public Drawable favouriteMark;
    public Context context;
    public ChannelGroup channelGroup;
    /**
     * Each of these four listeners is optional. When one is null, that event type is ignored,
     * except that a key event then returns false.
     */
    public ItemFocusListener focusListener;
    public ItemLongClickListener longClickListener;
    public ItemKeyListener keyListener;
    public ItemClickListener clickListener;

    public ChannelAdapter(Context context, ChannelGroup channelGroup) {
        this.context = context;
        this.channelGroup = channelGroup;
        this.favouriteMark = context.getResources().getDrawable(R.drawable.favourite_mark);
    }

    @Override
    public int getItemCount() {
        // The count always follows channelGroup.channels, so any change to that list needs a
        // notify call before RecyclerView sees it.
        return this.channelGroup.channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(this.context).inflate(R.layout.channel_row, parent, false);
        return new ChannelHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ChannelHolder channelHolder = (ChannelHolder) holder;
        // The position indexes channelGroup.channels directly, so it must stay below getItemCount.
        final Channel channel = this.channelGroup.channels.get(position);

        channelHolder.titleView.setText(channel.name);
        channelHolder.subtitleView.setText(channel.logo);

        // The program line reads schedule entry 6, so the list needs at least seven entries. With
        // a size of exactly 6, the line stays hidden.
        if (FeatureFlags.epgEnabled && channel.schedule.size() > 6) {
            String epgStatus = channel.schedule.get(6).getCurrentName();
            // A current program name equal to this StringPool value counts as having nothing to
            // show.
            if (!epgStatus.equals(StringPool.WpQPkvRaB())) {
                channelHolder.detailView.setText(epgStatus);
                channelHolder.detailView.setVisibility(View.VISIBLE);
            } else {
                channelHolder.detailView.setVisibility(View.GONE);
            }
        } else {
            channelHolder.detailView.setVisibility(View.GONE);
        }

        if (channel.favored) {
            channelHolder.iconView.setImageDrawable(this.favouriteMark);
            channelHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            channelHolder.iconView.setVisibility(View.GONE);
        }

        // The EPG setting is checked after the feature flag branch, so turning the setting off
        // hides the line even when that branch made it visible.
        if (!MySettings.get().isEpg()) {
            channelHolder.detailView.setVisibility(View.GONE);
        }

        // With channel numbers hidden, the number box is removed and the badge animation marks the
        // playing row. Otherwise the number stays visible and the playing animation takes its
        // place on the playing row.
        boolean hideNumberMode = MySettings.get().isChannelNumHide();

        if (hideNumberMode) {
            channelHolder.rowLayout.setVisibility(View.GONE);
            // Focus is requested during bind, which is how setSelectedPosition moves focus: it
            // rebinds every row, and only the row at ChannelListPopup.channelIndex asks for focus.
            if (position == ChannelListPopup.channelIndex) {
                channelHolder.itemView.requestFocus();
            }

            // A row is the playing one when the popup shows the group that is playing (groupIndex
            // equal to categoryIndex) and the row's position equals ChannelList.channelIndex. A
            // focused playing row uses normal colors, and an unfocused one uses the marked color.
            if (ChannelListPopup.groupIndex == ChannelList.categoryIndex && ChannelList.channelIndex == position) {
                channelHolder.lottieBadgeView.setVisibility(View.VISIBLE);
                if (channelHolder.itemView.isFocused()) {
                    channelHolder.detailView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                    channelHolder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                } else {
                    channelHolder.detailView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                    channelHolder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                    channelHolder.detailView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    channelHolder.detailView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                }
            } else {
                // Rows that are not playing reset the badge and colors because holders are
                // recycled and may still carry the playing row's state.
                channelHolder.lottieBadgeView.setVisibility(View.GONE);
                channelHolder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                channelHolder.detailView.setTextColor(ContextCompat.getColor(context, R.color.text_dimmed));
            }
        } else {
            // The title is made visible again here because a recycled holder may have hidden it
            // while it was the playing row.
            channelHolder.lottieBadgeView.setVisibility(View.GONE);
            channelHolder.titleView.setVisibility(View.VISIBLE);

            if (position == ChannelListPopup.channelIndex) {
                channelHolder.itemView.requestFocus();
            }

            if (ChannelListPopup.groupIndex == ChannelList.categoryIndex && ChannelList.channelIndex == position) {
                channelHolder.titleView.setVisibility(View.GONE);
                channelHolder.lottieView.setVisibility(View.VISIBLE);
                if (channelHolder.itemView.isFocused()) {
                    channelHolder.detailView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                    channelHolder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                } else {
                    channelHolder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                    channelHolder.detailView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    channelHolder.detailView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                }
            } else {
                channelHolder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                channelHolder.detailView.setTextColor(ContextCompat.getColor(context, R.color.text_dimmed));
                channelHolder.lottieView.setVisibility(View.GONE);
            }
        }

        // END is the default. The focus handler below switches to a marquee only while the row has
        // focus.
        channelHolder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        TelecastHotfix.w0UpdateItem(this, channelHolder, position);
        // On gaining focus, the texts scroll and the listener receives the current adapter
        // position. On losing focus, the texts go back to truncation, and the playing row returns
        // to the marked color.
        channelHolder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                channelHolder.detailView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                channelHolder.subtitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                ItemFocusListener listener = this.focusListener;
                if (listener == null) {
                    return;
                }
                listener.onFocusChange(view, channelHolder.getAdapterPosition());
                channelHolder.detailView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
                channelHolder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            } else {
                channelHolder.detailView.setEllipsize(TextUtils.TruncateAt.END);
                channelHolder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
                // This uses the position captured at bind time, not the current adapter position,
                // so it stays right only while the row has not moved since it was last bound.
                if (ChannelListPopup.groupIndex == ChannelList.categoryIndex && ChannelList.channelIndex == position) {
                    channelHolder.detailView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                    channelHolder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.text_marked));
                }
            }
        });

        channelHolder.itemView.setOnClickListener(view -> {
            ItemClickListener listener = this.clickListener;
            if (listener != null) {
                listener.onClick(view, channelHolder.getAdapterPosition());
            }
        });

        channelHolder.itemView.setOnLongClickListener(view -> {
            ItemLongClickListener listener = this.longClickListener;
            if (listener != null) {
                listener.onLongClick(view, channelHolder.getAdapterPosition());
            }
            // The long click is always consumed, even with no listener set, so releasing after a
            // long press does not also trigger the click listener.
            return true;
        });

        channelHolder.itemView.setOnKeyListener((v, keyCode, event) -> {
            if (keyListener != null) {
                return keyListener.onKey(v, keyCode, event, channelHolder.getAdapterPosition());
            }
            // Returning false leaves the key to default handling, such as moving focus with the
            // arrow keys.
            return false;
        });
    }

    /** Marks the row at position as the selected one, which takes focus when bound again. */
    public void setSelectedPosition(int position) {
        // channelIndex is a static field, so this selection also applies to any other
        // ChannelAdapter that reads it on its next bind.
        ChannelListPopup.channelIndex = position;
        this.notifyDataSetChanged();
    }

    /**
     * These callbacks receive the holder's adapter position at event time, not the position captured at
     * bind.
     */
    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    public interface ItemFocusListener {
        void onFocusChange(View view, int position);
    }

    public interface ItemKeyListener {
        boolean onKey(View view, int keyCode, KeyEvent event, int position);
    }

    public interface ItemLongClickListener {
        void onLongClick(View view, int position);
    }

    /**
     * All sizes come from ScreenMetrics and are set once when the holder is created, so recycled
     * holders keep them and a change to ScreenMetrics only affects holders created afterwards.
     */
    public static class ChannelHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ScrollTextView detailView;
        public ScrollTextView subtitleView;
        public ImageView logoView;
        public ImageView iconView;
        public LottieAnimationView lottieView;
        public LottieAnimationView lottieBadgeView;
        public LinearLayout rowLayout;

        public ChannelHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.channel_number);
            subtitleView = view.findViewById(R.id.channel_name);
            detailView = view.findViewById(R.id.channel_program);
            lottieView = view.findViewById(R.id.channel_playing);
            iconView = view.findViewById(R.id.channel_favourite);
            logoView = view.findViewById(android.R.id.icon);
            lottieBadgeView = view.findViewById(R.id.channel_badge);
            rowLayout = view.findViewById(R.id.channel_number_box);

            // Text sizes are in pixels, with integer division. For example, a baseTextSize of 30
            // gives a title of 24, a subtitle of 30 and a program line of 20.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize * 4 / 5);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
            detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize * 2 / 3);

            ViewGroup.LayoutParams lottieParams = lottieView.getLayoutParams();
            // Both animation views are squares two fifths of itemHeight on each side. With an
            // itemHeight of 100, they are 40×40, the favourite icon is 25×25, and the logo height
            // is 700/9 = 77.
            lottieParams.height = ScreenMetrics.itemHeight * 2 / 5;
            lottieParams.width = ScreenMetrics.itemHeight * 2 / 5;
            lottieView.setLayoutParams(lottieParams);

            ViewGroup.LayoutParams badgeParams = lottieBadgeView.getLayoutParams();
            badgeParams.height = ScreenMetrics.itemHeight * 2 / 5;
            badgeParams.width = ScreenMetrics.itemHeight * 2 / 5;
            lottieBadgeView.setLayoutParams(badgeParams);

            ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
            iconParams.height = ScreenMetrics.itemHeight / 4;
            iconParams.width = ScreenMetrics.itemHeight / 4;
            iconView.setLayoutParams(iconParams);

            ViewGroup.LayoutParams logoParams = logoView.getLayoutParams();
            logoParams.height = ScreenMetrics.itemHeight * 7 / 9;
            logoView.setLayoutParams(logoParams);

            ViewGroup.LayoutParams rowParams = rowLayout.getLayoutParams();
            rowParams.width = ScreenMetrics.itemHeight;
            rowLayout.setLayoutParams(rowParams);

            Paint paint = titleView.getPaint();
            // The title width is fixed to the measured width of a StringPool sample text in the
            // title's own paint, so number columns line up across rows whatever each title's
            // length.
            int minWidth = (int) paint.measureText(StringPool.vwirjEiA());
            ViewGroup.LayoutParams titleParams = titleView.getLayoutParams();
            titleParams.width = minWidth;
            titleView.setLayoutParams(titleParams);

            ViewGroup.LayoutParams viewParams = view.getLayoutParams();
            // The row height uses cellHeight, which is separate from the itemHeight used for the
            // sizes inside the row.
            viewParams.height = ScreenMetrics.cellHeight;
            view.setLayoutParams(viewParams);
        }
    }
}
