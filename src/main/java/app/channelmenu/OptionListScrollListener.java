package app.channelmenu;

import androidx.recyclerview.widget.RecyclerView;

/** A scroll of the settings menu's option list restarts its hide timer. */
public class OptionListScrollListener extends RecyclerView.OnScrollListener {
    public final ControlPanel panel;

    public OptionListScrollListener(ControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        panel.scheduleHide();
    }
}
