package app.channelmenu;

import b.l.c.s;

/** A scroll of the settings menu's option list restarts its hide timer. */
public class ChannelListListener extends s.q {
    public final ControlPanel panel;

    public ChannelListListener(ControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void a(s recyclerView, int newState) {
        panel.scheduleHide();
    }
}
