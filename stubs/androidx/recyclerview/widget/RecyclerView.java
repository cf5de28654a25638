package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the list view library's RecyclerView, with only the members that the program calls:
 * a vertical scrolling list that builds one row per adapter item. The library itself is served, but
 * it binds rows before attaching them, and under Robolectric a detached row counts as in touch mode,
 * so it cannot take focus while it is bound, which the channel list's wrap needs.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private final LayoutManager layoutManager = new LayoutManager();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.observable.lists.remove(this);
        this.adapter = adapter;
        rows.removeAllViews();
        holders.clear();
        if (adapter != null) {
            adapter.observable.lists.add(this);
            rebind(0, adapter.getItemCount());
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void smoothScrollToPosition(int position) {
        View row = rows.getChildAt(position);
        if (row != null) smoothScrollTo(0, row.getTop());
    }

    /** The holder of the row at position, or null when there is none. */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrollStateChanged(this, 1);
    }

    /** Binds count rows from start again, creating or dropping rows to match the adapter. */
    void rebind(int start, int count) {
        int size = adapter.getItemCount();
        while (holders.size() > size) {
            holders.remove(holders.size() - 1);
            rows.removeViewAt(holders.size());
        }
        for (int i = 0; i < size; i++) {
            boolean created = i >= holders.size();
            if (created) {
                ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
                holders.add(holder);
                rows.addView(holder.itemView);
            }
            if (created || i >= start && i - start < count) {
                holders.get(i).position = i;
                adapter.onBindViewHolder(holders.get(i), i);
            }
        }
    }

    /** The adapter: item count, holder creation and binding. */
    public abstract static class Adapter {
        final AdapterDataObservable observable = new AdapterDataObservable();

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public final void notifyDataSetChanged() {
            observable.notifyItemRangeChanged(0, Integer.MAX_VALUE);
        }

        public final void notifyItemChanged(int position) {
            observable.notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            observable.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    /**
     * Tells the lists that show an adapter to bind again. As in a real list, they bind at their
     * next pass, after the event that changed the data has been handled.
     */
    static class AdapterDataObservable {
        final List<RecyclerView> lists = new ArrayList<>();

        void notifyItemRangeChanged(int start, int count) {
            for (RecyclerView list : new ArrayList<>(lists)) list.post(() -> list.rebind(start, count));
        }
    }

    /** A row holder; itemView is the row's view. */
    public static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Called on each change of scroll state. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    public class LayoutManager {
        public void scrollToPosition(int position) {
            View row = rows.getChildAt(position);
            if (row != null) scrollTo(0, row.getTop());
        }
    }
}
