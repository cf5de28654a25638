package p2p;

import android.content.Context;

/**
 * Stand-in for the outside P2P streaming engine that the player starts when its P2P setting is
 * on. The engine itself is another program; this stand-in only keeps whether it was started.
 */
public class P2pEngine {
    private static boolean running;

    public static void start(Context context) {
        running = true;
    }

    public static boolean isRunning() {
        return running;
    }
}
