package app.util;

/**
 * Version and time helpers. check and init stand where the program checks what this repository
 * does not say; they have no effect.
 */
public class Crypto {
    public static void check(String value) {
    }

    public static void init() {
    }

    /** The version shown in the about text and its QR code. */
    public static String getValue() {
        return "1.0";
    }

    /** Seconds as H:MM:SS, or MM:SS under an hour. */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
}
