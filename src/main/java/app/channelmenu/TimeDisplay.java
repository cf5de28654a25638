package app.channelmenu;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The time of day of an instant. */
public class TimeDisplay {
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(millis));
    }
}
