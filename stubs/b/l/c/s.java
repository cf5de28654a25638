package b.l.c;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the obfuscated list view library class (a recycler-style list), with only the
 * members that the program calls: a vertical scrolling list that builds one row per adapter item.
 * Adapter {@link e}, holder {@link z}, scroll listener {@link q}, layout manager {@link o}.
 */
public class s extends ScrollView {
    private final LinearLayout rows;
    private final o layoutManager = new o();
    private final List<q> scrollListeners = new ArrayList<>();
    private final List<z> holders = new ArrayList<>();
    private e adapter;

    public s(Context context) {
        this(context, null);
    }

    public s(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(e adapter) {
        if (this.adapter != null) this.adapter.a_3.lists.remove(this);
        this.adapter = adapter;
        rows.removeAllViews();
        holders.clear();
        if (adapter != null) {
            adapter.a_3.lists.add(this);
            rebind(0, adapter.a());
        }
    }

    public e getAdapter() {
        return adapter;
    }

    public o getLayoutManager() {
        return layoutManager;
    }

    /** Adds a scroll listener. */
    public void a(q listener) {
        scrollListeners.add(listener);
    }

    /** Scrolls smoothly to the row at position. */
    public void d(int position) {
        View row = rows.getChildAt(position);
        if (row != null) smoothScrollTo(0, row.getTop());
    }

    /** The holder of the row at position, or null when there is none. */
    public z findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (q listener : new ArrayList<>(scrollListeners)) listener.a(this, 1);
    }

    /** Binds count rows from start again, creating or dropping rows to match the adapter. */
    void rebind(int start, int count) {
        int size = adapter.a();
        while (holders.size() > size) {
            holders.remove(holders.size() - 1);
            rows.removeViewAt(holders.size());
        }
        for (int i = 0; i < size; i++) {
            boolean created = i >= holders.size();
            if (created) {
                z holder = adapter.a(rows, 0);
                holders.add(holder);
                rows.addView(holder.a_3);
            }
            if (created || i >= start && i - start < count) {
                holders.get(i).position = i;
                adapter.a(holders.get(i), i);
            }
        }
    }

    /** The adapter: item count, holder creation and binding. */
    public abstract static class e {
        public final f a_3 = new f();

        public abstract int a();

        public abstract z a(android.view.ViewGroup parent, int viewType);

        public abstract void a(z holder, int position);

        /** The item at position changed. */
        public final void a(int position) {
            a_3.a(position, 1);
        }
    }

    /**
     * The adapter's observer: tells the lists that show the adapter to bind again. As in a real
     * list, they bind at their next pass, after the event that changed the data has been handled.
     */
    public static class f {
        final List<s> lists = new ArrayList<>();

        /** Everything changed. */
        public void a() {
            a(0, Integer.MAX_VALUE);
        }

        /** count items from start changed. */
        public void a(int start, int count) {
            for (s list : new ArrayList<>(lists)) list.post(() -> list.rebind(start, count));
        }
    }

    /** A row holder; a_3 is the row's view. */
    public static class z {
        public final View a_3;
        int position = -1;

        public z(View itemView) {
            a_3 = itemView;
        }

        public int c() {
            return position;
        }

        public int d() {
            return position;
        }
    }

    /** A scroll listener: a(list, newState) on each change of scroll state. */
    public abstract static class q {
        public void a(s recyclerView, int newState) {
        }
    }

    /** The layout manager: g(position) scrolls to the row at position. */
    public class o {
        public void g(int position) {
            View row = rows.getChildAt(position);
            if (row != null) scrollTo(0, row.getTop());
        }
    }
}
