package app.util;

import android.widget.Toast;

import com.player.activity.MyApplication;

/** The program's helper: its folder name, and short messages on screen. */
public class AppHelper {
    /** The program's folder name, on each storage volume and in its cache path. */
    public static String folderName() {
        return "player";
    }

    /** Shows a short message. */
    public static void showMessage(String message) {
        Toast.makeText(MyApplication.appContext, message, Toast.LENGTH_SHORT).show();
    }
}
