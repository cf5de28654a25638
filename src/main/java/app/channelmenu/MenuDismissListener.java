package app.channelmenu;

import android.widget.PopupWindow;

/** When the settings menu closes, its focus and group go back to their start. */
public class MenuDismissListener implements PopupWindow.OnDismissListener {
    public final ControlPanel panel;

    public MenuDismissListener(ControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDismiss() {
        panel.resetSelection();
    }
}
