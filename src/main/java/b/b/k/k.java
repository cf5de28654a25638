package b.b.k;

import android.widget.Toast;

import com.player.activity.MyApplication;

/** The program's helper: its folder name, and short messages on screen. */
public class k {
    public static final k i = new k();

    /** The program's folder name, on each storage volume and in its cache path. */
    public String b() {
        return "player";
    }

    /** Shows a short message. */
    public void b(Object message) {
        Toast.makeText(MyApplication.appContext, String.valueOf(message), Toast.LENGTH_SHORT).show();
    }
}
