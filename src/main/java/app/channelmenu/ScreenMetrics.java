package app.channelmenu;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** Sizes of the menus and rows, in pixels, taken from the screen. */
public class ScreenMetrics {
    public static Point screenSize = new Point(1920, 1080);
    public static int textSize = 36;
    public static int baseTextSize = 30;
    public static int baseSize = 90;
    public static int itemHeight = 90;
    public static int rowHeight = 90;
    public static int cellHeight = 90;

    /** Takes the sizes from the screen: with 1080 px of height, rows are 90 and text 30 to 36. */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenSize = new Point(metrics.widthPixels, metrics.heightPixels);
        int height = Math.min(metrics.widthPixels, metrics.heightPixels);
        textSize = height / 30;
        baseTextSize = height / 36;
        baseSize = itemHeight = rowHeight = cellHeight = height / 12;
    }
}
