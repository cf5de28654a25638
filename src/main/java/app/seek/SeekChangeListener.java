package app.seek;

import com.warkiz.widget.OnSeekChangeListener;

/** The player's listener of the seek bar. */
public interface SeekChangeListener extends OnSeekChangeListener {
}
